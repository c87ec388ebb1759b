/*
 * Builds the engine helpers in order: first the debug wrapper, whose constructor stores the WT in
 * WTGame.wt_object, then a stage manager with one directional light, a camera on that stage, and
 * an IO manager bound to the game. The IO manager is then registered for render, keyboard and
 * mouse callbacks.
 */
import wildtangent.webdriver.WT;

//---------------------------------------------------------------------------------------------------
//	WTMain
//---------------------------------------------------------------------------------------------------

public class WTMain implements WTConsts
{
	private WTDebug wt_debug;
    private WTIoMgr wt_ioMgr;
    private WTStageMgr wt_stageMgr;
    private WTCam wt_cam;

    public WTMain(WT wt, WTGame wt_game)
    {
    	wt_debug = new WTDebug(wt);
        wt_debug.setDebugState(false);

        //--default 3D Stage Manager--
        wt_stageMgr = new WTStageMgr();
		wt_stageMgr.addDirLight(0xf0, 0xdc, 0xe1);	//light pinkish color as the key light source
        wt_cam = new WTCam(wt_stageMgr);            				
        wt_ioMgr = new WTIoMgr(wt_game);
                
        //--callback initialization--
        wt.setOnRenderEvent(wt_ioMgr);
        // Each handler registration is paired with a notify call for that kind of event; mouse
        // takes an int flag instead of a boolean.
        wt.setNotifyRenderEvent(true);
        wt.setOnKeyboardEvent(wt_ioMgr);
        wt.setNotifyKeyboardEvent(true);
        wt.setOnMouseEvent(wt_ioMgr);
        wt.setNotifyMouseEvent(1);                        
         // Caps rendering at 100 frames per second, which limits how often WTIoMgr forwards
         // intervals to renderLoop.
         wt.setMaxFramesPerSecond(100);
    }
    
    public void cleanUp()
    { 
    	// The stage manager is released first, then the IO manager drops its game reference;
    	// wt_debug and wt_cam are left as they are.
    	wt_stageMgr.cleanUp();
		wt_ioMgr.cleanUp();
        
        //memory cleanup
        System.gc();
    }

	public				WTCam getCam() { return wt_cam; }

	public				WTDebug getDebug() { return wt_debug; }

	public				WTStageMgr getStageMgr() { return wt_stageMgr; }

	public				WTIoMgr getIoMgr() { return wt_ioMgr; }
}
