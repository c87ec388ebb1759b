import wildtangent.webdriver.WTBitmap;
import wildtangent.webdriver.WTCamera;
import wildtangent.webdriver.WTDrop;

//---------------------------------------------------------------------------------------------------
//	WTCam
//---------------------------------------------------------------------------------------------------

public class WTCam
{
	private WTCamera wt_camera;

	/**
	 * One camera on the stage manager's stage. Every 2D drop of the game is shown on it.
	 */
	public WTCam(WTStageMgr wt_stageMgr)
	{
		wt_camera = wt_stageMgr.getStage().createCamera();
	}

	public void setViewRect(int x, int y, int width, int height)
	{
		wt_camera.setViewRect(x, y, width, height);
	}

	/**
	 * Returns the drop that shows bmp over the view.
	 */
	public WTDrop addBmp(WTBitmap bmp)
	{
		return wt_camera.addDrop(bmp);
	}

	public void removeBmp(WTDrop drop)
	{
		wt_camera.removeDrop(drop);
	}
}
