import wildtangent.webdriver.WTConstants;
import wildtangent.webdriver.WTContainer;
import wildtangent.webdriver.WTLight;
import wildtangent.webdriver.WTStage;

/**
* This is the StageManager class file.
*/
public class WTStageMgr implements WTConstants {
	// used to manage the stage
	private WTStage wt_stage;
	// the ambient and dir lighting for the GameStage
	private WTLight wt_lightAMB, wt_lightDIR;

	/**
	* This constructs a stage object manager.
	*/
	public WTStageMgr() {
		wt_stage = WTGame.wt_object.createStage();
	}

	/**
	* This method adds 3d models, particle system, drops etc. to the stage.
	*/
	public void add(WTContainer container) {
		wt_stage.addObject(container);
	}

	/**
	* This will return the stage.
	*/
	public WTStage getStage() {
		return wt_stage;
	}

	/**
	* This sets up the stage to receive ambient lighting on all models.
	*/
	public void enableAmbient(boolean enable) {
		
		// create the ambient light (light type 0)
		if(enable) {
			// Passing false neither creates nor removes a light; setAmbientColor throws
			// NullPointerException until a call with true.
			wt_lightAMB = WTGame.wt_object.createLight(0);
			wt_stage.addObject(wt_lightAMB);
		}
	}
	
	/**
	* Release the stage and its lights.
	*/
	public void cleanUp() {
		// free up resources
		wt_lightDIR = null;
		wt_lightAMB = null;
		wt_stage = null;
	}

	/**
	* Set the ambient light color. Make sure you have called enableAmbient first to
	* bring in an ambient light to the board.
	*/
	public void setAmbientColor(int r, int g, int b) {
		wt_lightAMB.setColor(r, g, b);
	}
	
	/**
	* This adds a directional light of the given color to the stage.
	*/
	public void addDirLight(int r, int g, int b) {
		
		// create the directional light (light type 3)
		wt_lightDIR = WTGame.wt_object.createLight(3);
		wt_lightDIR.setColor(r, g, b);
		wt_stage.addObject(wt_lightDIR);
	}
	
	/**
	* This method removes 3d models, particle system, drops etc. From the stage.
	*/
	public void remove(WTContainer container) {
		wt_stage.removeObject(container);
	}
	
}
