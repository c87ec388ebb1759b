import wildtangent.webdriver.WTBitmap;
import wildtangent.webdriver.WTDrop;
import wildtangent.webdriver.WTModel;

/**
* A projectile fired upward, shown as an animated 2D drop.
*/
public class WTProjectile implements WTGameConsts {

	// model, drop and bitmap of the projectile
	private WTModel wt_projectileModel;
	private WTDrop wt_projectile;
	private WTBitmap wt_bmpProjectile;
	// cam used to create the drops
	private WTCam wt_cam;
	// position of projectile
	private float xPos, yPos, zPos, lastX, lastY, lastZ, gameHeight, gameWidth, width, gameScale, velocity = 30.0f;
	// for animating the 2D sprite
	private float timeKeeper = 0.0f, maxHeight;
	// counter for the image, lets us know which image in the sprite to show
	private int imageCounter;
	// false if its been killed, else true
	boolean live, moving;
	
	/**
	* Construct the projectile object. It dies when it reaches maxHeight.
	*/
	public WTProjectile(WTCam wt_cam, WTGame game, float maxHeight) {
		// setup game variables
		this.wt_cam = wt_cam;
		gameWidth = game.getGameWidth();
		gameScale = game.getScale();
		gameHeight = game.getGameHeight();
		this.maxHeight = maxHeight;
	}
	
	/**
	* Return the old depth position that the projectile is at.
	*/
	public float getLastZ() {
		return lastZ;
	}
	/**
	* Return the horizontal old position that the projectile is at.
	*/
	public float getLastX() {
		return lastX;
	}
	/**
	* Return the horizontal position that the projectile is at.
	*/
	public float getX() {
		return xPos;
	}
	/**
	* Return if the projectile is alive or not.
	*/
	public boolean getState() {
		return live;
	}
	/**
	* This method sets live to false and detaches and releases the drop
	* of this projectile. The fire method will set live to true again.
	*/
	public void dead() {
		// The live check keeps a second call from detaching the already released drop.
		if(live) {
			live = false;
			timeKeeper = 0.0f;
			imageCounter = 0;
			wt_projectile.detach();
			wt_cam.removeBmp(wt_projectile);
			wt_projectile = null;
		}
	}

	/**
	* This creates the 2D drop showing the projectile.
	*/
	public void add(WTGame game) {
		// Needed before each update after fire, since dead releases the drop.
		wt_projectile = wt_cam.addBmp(game.getFire(0));
		wt_projectile.setSize(15, 40);
	}

	/**
	* This method should be run every frame if a projectile has been added to the board using the
	* call add projectile. This method adds the elapsed time in a counter, which is used to determine
	* which sub-image to show of the animated sprite. It increases the y position and updates the
	* old position variables.
	*/
	public void update(WTGame game, float inc) {
		// increase the time and then the y position
		timeKeeper += inc;
		lastY = yPos;
		// Moves 30 units per second, for example 0.6 units for inc 0.02.
		yPos += velocity*inc;
		// if the time is up, shift in the projectile time
		if(timeKeeper >= .1) {
			imageCounter++;
			swapImage(game);
			timeKeeper = 0.0f;
		}
		// map board coordinates to screen pixels
		wt_projectile.setPosition((int)((xPos - (-38.75f))/55.1f*430.0f + 19.0f)-(15/2),
		((int)((yPos - 21.0f)/55.0f*-423.0f + 77.0f))-20);
		// dead() releases the drop, so update must not run again until add and fire are called;
		// another call would throw NullPointerException.
		if(yPos >= maxHeight)
			dead();
	}

	/**
	* This returns the last Y position.
	*/
	public float getLastY() {
		return lastY;
	}

	/**
	* This returns the vertical position that the projectile is at.
	*/
	public float getY() {
		return yPos;
	}

	/**
	* This method swaps the image of the 2d sprite for whatever corresponds to the imageCounter value. The
	* imageCounter value is managed by the update method.
	*/
	public void swapImage(WTGame game) {
		wt_projectile.detach();
		if(imageCounter > 6)
			imageCounter = 0;
		wt_projectile.attach(game.getFire(imageCounter));
	}
	
	/**
	* Return the projectile height.
	*/
	public float getHeight() {
		return .5f;
	}
	
	/**
	* This method should only be called when a new projectile is to be created, it gives the
	* projectile its starting position, so you should pass the position of the paddle. The last
	* x and y will be set to the starting xy.
	*/
	public void fire(float currentX, float currentY) {
		live = true;
		xPos = currentX;
		yPos = currentY;
		// The starting last position equals the firing point, so the first step's path begins
		// there.
		lastX = xPos;
		lastY = yPos;
		zPos = 0.0f;
	}
}
