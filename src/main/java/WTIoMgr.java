import wildtangent.webdriver.WTEvent;
import wildtangent.webdriver.WTEventCallback;

//---------------------------------------------------------------------------------------------------
//	Generic WildTangent Input/Output Manager
//---------------------------------------------------------------------------------------------------

public class WTIoMgr implements WTEventCallback
{
	private WTGame wt_game;
	private WTDebug wt_debug;
	//-CONSTANTS---------------------------------------------------------------------------------------

	private final int frWIDTH = 60;
	private final int frHEIGHT = 30;

	/**
	 * KEY and MOUSE tell processEvent which device the stored state came from.
	 */
	private final int KEY = 0;
	private final int MOUSE = 1;

	private final int EVENTDOWN = 0;
	private final int EVENTUP = 1;

	private int wtHeight;
	private int wtWidth;

	//	void onExceptionEvent(WTEvent info):
	//	
	//	Handle exception events
	public void onExceptionEvent(WTEvent info)
	{
	}

	//-CONSTRUCTOR-------------------------------------------------------------------------------------

	//	WTIoMgr(WTGame noGame):
	//	
	//	Stores the game that receives the processed IO

	public WTIoMgr(WTGame noGame)
	{
		wt_game = noGame;
	}

	public void onKeyboardEvent(WTEvent info)
	{
		wt_game.setEvent(KEY);
		// A key state equal to EVENTDOWN (0) is sent as 0, processEvent's key down, and anything
		// else as 1, its key up.
		wt_game.setEventState((info.getKeyState() == EVENTDOWN)?0:1);
		wt_game.setEventType(info.getKey());
		// The setters above must run first, because processEvent reads the values they store.
		wt_game.processEvent(); //send off to events manager
	}

	public void cleanUp()
	{
		// Any callback arriving after this would dereference a null game.
		wt_game = null;
	}

	public				void onRenderEvent(WTEvent e)
	{
		wt_game.renderLoop(e.getInterval());						//get the number of milliseconds elapsed since the last frame
	}


	public void onMouseEvent(WTEvent info)
	{
		wt_game.setEvent(MOUSE);
		wt_game.setEventState((info.getButtonState() == EVENTDOWN)?0:1);
		wt_game.setEventType(info.getType());
        // The mouse position is stored before processEvent so it belongs to this event.
        wt_game.setMousePos(info.getX(), info.getY());
		wt_game.processEvent(); //send off to events manager
	}
}
