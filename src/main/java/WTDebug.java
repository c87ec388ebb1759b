/*
 * Sends debug output through the static WTGame.wt_object, which the constructor sets from the WT
 * it is given; each out overload turns its value into text by concatenating it with an empty
 * string and passes that to outDebugString.
 */
import wildtangent.webdriver.WT;

//---------------------------------------------------------------------------------------------------
//	WTDebug
//---------------------------------------------------------------------------------------------------

public class WTDebug
{
	/**
	 * Overwrites the shared static handle, so creating a WTDebug replaces the WT that WTBall and
	 * WTAdStream reach through WTGame.wt_object.
	 */
	public WTDebug(WT noObj)
	{
		WTGame.wt_object = noObj;
	}		

	public void setDebugState(boolean toggle)
	{
		WTGame.wt_object.debugWindow(toggle);
	}
	
	public void out(String words)
	{ 
		WTGame.wt_object.outDebugString(words);
	}
	
	public void out(char word)
	{ 
		WTGame.wt_object.outDebugString(word + "");
	}
	
	public void out(byte word)
	{ 
		WTGame.wt_object.outDebugString(word + "");
	}
	
	public void out(int word)
	{ 
		WTGame.wt_object.outDebugString(word + "");
	}
	
	public void out(float word)
	{ 
		WTGame.wt_object.outDebugString(word + "");
	}
	
	public void out(double word)
	{ 
		WTGame.wt_object.outDebugString(word + "");
	}
	
	public void out(boolean word)
	{ 
		WTGame.wt_object.outDebugString(word + "");
	}
}
