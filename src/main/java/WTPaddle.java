import wildtangent.webdriver.WT;
import wildtangent.webdriver.WTContainer;
import wildtangent.webdriver.WTDrop;
import wildtangent.webdriver.WTModel;

/**
* The player's paddle, shown either as a 3D model or as a 2D drop.
*/
public class WTPaddle implements WTGameConsts {

	private WTContainer wt_paddle = null;
	private WTContainer wt_explode = null;
	private WTDrop wt_paddleDrop = null;
	private WTDrop wt_explodeDrop = null;
	private WTModel wt_explodePlane = null;
	private WTStageMgr wt_stageMgr;
	private WTCam wt_cam;

	private boolean moveLeft, moveRight, magnet;
	private boolean modeState = false;
	private boolean active = false;
	private boolean explode = false;
	private boolean animate = false;
	private boolean reverseMode = false;
	private boolean dead = true;
	// true if the paddle died while the game was in 3D mode
	private boolean dead3d = false;
	private int timer;
	private int explodeCount = 0;
	/**
	 * 0 after shrink, 1 at normal size, 2 after grow.
	 */
	private int currentSize = 1;
	private int paddleState = 0;
	// the speed at which this paddle moves, in board units per second
	private final float MOVESPEED = 40.0f;
	private float upPlane, bottomPlane, leftPlane, rightPlane;
	// velocity, position and death position
	private float xVel, yVel, zVel, xPos, yPos, zPos, deadX, deadY, deadZ, mPercent, timeKeeper = 0.0f;
	// paddle dimensions
	private float width = 7.0f, height = 1.4f, gameWidth, gameHeight, scaleY, scaleZ, scaleX, gameScale;
	private int width2d = 58, height2d = 12, opacityValue = 0, scaleX2d;

	/**
	* Construct the paddle object in all the correct positions and with the correct
	* initial attributes.
	*/
	public WTPaddle(WTStageMgr wt_stageMgr, WTGame game, WTCam wt_cam) {
		
		scaleY = scaleZ = scaleX = 1.0f;
		
		this.wt_stageMgr = wt_stageMgr;
		this.wt_cam = wt_cam;

		// create the paddle, data etc
		gameScale = game.getScale();
		gameHeight = game.getGameHeight();
		gameWidth = game.getGameWidth();
		wt_paddle = WTGame.wt_object.createContainer();
		wt_stageMgr.add(wt_paddle);
		wt_paddleDrop = wt_cam.addBmp(game.getPaddle2d(0));
		wt_paddleDrop.setSize(width2d, height2d);
		wt_paddleDrop.detach();
		// scaleX2d is the drop's current pixel width, 58 until grow or shrink changes it.
		scaleX2d = width2d;

	}
	
	/**
	* Set the paddles x position. This ensures that the paddle won't go
	* off each side of the board.
	*/
	public void setX(float x) {
		xPos = x;
		// Keeps both paddle edges between the board edges -38.75 and 16.35; with width 7, xPos
		// stays within -35.25 to 12.85.
		if(xPos - width/2.0f < -38.75f)
			xPos = -38.75f + width/2.0f;
		else if(xPos + width/2.0f > 16.35f)
			xPos = 16.35f - width/2.0f;
		updatePosition();
	}
	
	/**
	* return the paddles X position.
	*/
	public float getX() {
		return xPos;
	}
	
	/**
	* Returns the fraction of the tested movement that was used up before the
	* collision found by the last inRect call.
	*/
	public float getMovePercent() {
		return mPercent;
	}

	/**
	* This returns true if the paddle has been killed.
	*/
	public boolean getState() {
		return dead;
	}

	/**
	* This method readies the paddle for gameplay. It is responsible for displaying it on the screen, so
	* call it again after the paddle has been killed or removed from the screen.
	*/
	public void add(WTGame game) {	
		
		// reset explosion counter for looking through explosion skins
		explodeCount = 0;
		
		// get whether the game is running in 3D
		modeState = game.get3dModeState();
		animate = false;
		dead = false;
		active = true;
		
		// depending on the mode of the game, show the 3D or 2D paddle
		if(modeState) {
			// In 3D mode the drop and any previous model are detached first, so only one paddle
			// graphic shows.
			wt_paddleDrop.detach();
			wt_paddle.detach();
			wt_paddle.attach(game.getPaddle(0));
		}
		else {
			wt_paddle.detach();
			// add always attaches the state 0 art, whatever paddleState holds.
			wt_paddleDrop.attach(game.getPaddle2d(0));
		}
	}

	/**
	* this method should be ran every single frame. It incrementally updates the paddle death mode timer
	* and also animates the exploding paddle. The object flies downward to the bottom and thus out of
	* the screen.
	*/
	public void update(WTGame game, float inc) {
		// update timekeeper
		timeKeeper += inc;
		// we are in death mode, fly graphic downward and out of view, then delete it
		if(animate)
			moveToDeath(game, inc);
		// update explosion animation
		if(explode && timeKeeper >= 0.06) {
			// timeKeeper also grows while no explosion runs, so the first frame appears on the
			// first update after dead(). Later frames come every 0.06 s or more.
			explodeAni(game);
			timeKeeper = 0.0f;
		}
	}

	/**
	* Set paddle state. The default state of paddle state is the base value 0. 
	*/
	public void setPaddleState(int s) {
		paddleState = s;
	}

	/**
	* Return the Y coord of the bottom of the paddle.
	*/
	public float getBottomPlane() {
		return bottomPlane;
	}

	/**
	* to ensure that the paddles are released from the garbage collector, we set obj
	* references to null.
	*/
	public void cleanUp() {
		// free up memory
		wt_paddle.detach();
		wt_paddleDrop.detach();
		// After cleanUp both references are null, so any later call that positions or attaches the
		// paddle throws NullPointerException.
		wt_paddle = null;
		wt_paddleDrop = null;
	}

	/**
	* Moves the dying paddle down the screen. When it goes off the screen, it is
	* removed and marked dead.
	*/
	public void moveToDeath(WTGame game, float inc) {
		// increment velocity and position
		yVel -= 1.0f*inc;
		// yVel starts at 0.5 from dead() and drops by inc each call, so the paddle first rises and
		// then falls. Positions advance by the velocity per call, not per second.
		yPos += yVel;
		zPos += zVel;
		// turn off animation and don't require it for collision detection on the ball
		if(yPos < -40.0f) {
			// Below -40 the paddle is marked dead and removed, and remove also ends any explosion
			// still running.
			animate = false;
			active = false;
			dead = true;
			remove(game);
		}
		updatePosition();
	}

	/**
	* Return the ScaleY factor
	*/
	public float getYScale() {
		return scaleY;
	}

	/**
	* Return the ScaleZ factor
	*/
	public float getZScale() {
		return scaleZ;
	}


	/**
	* Move the paddle to the right. Moves only if paddle has not gotten to the
	* edge of the board. This functions takes a value that is a weighted movement,
	* so distance is expressed as a fraction of time elapsed since last frame of
	* game.
	*/
	public void right(float inc) {
		// A step is MOVESPEED * inc, for example 0.8 units for inc 0.02. A step that would pass
		// the edge snaps the paddle flush against it.
		if(xPos+width/2.0f+MOVESPEED*inc < 16.35f)
			xPos += MOVESPEED*inc;
		else
			xPos = 16.35f - width/2.0f;
		updatePosition();
	}

	/**
	* This take an integer value describing a paddle size property for game logic,
	* there are 3 paddle sizes shrink, reset and grow.
	*/
	public void setSize(int size) {
		currentSize = size;
	}
	
	/**
	* This returns the current paddle size band. There are presently 3 common to paddles :-
	* shrink, grow and reset.
	*/
	public int getSize() {
		return currentSize;
	}

	/**
	* Set the width of the paddle. Careful now!
	*/
	public void setWidth(float w) {
		width = w;
	}
	
	/**
	* This returns the width of the paddle.
	*/
	public float getWidth() {
		return width;
	}
	
	/**
	* This method detaches the 3d model and the 2d sprite of the paddle. If the
	* paddle is in the middle of exploding, the explosion is removed as well.
	*/
	public void remove(WTGame game) {
		active = false;
		wt_paddle.detach();
		wt_paddleDrop.detach();
		// explodes are only removed if paddle was killed and is in the middle of an animation
		if(explode) {
			// dead3d selects which explosion object exists, as set in dead().
			if(dead3d) {
				wt_stageMgr.remove(wt_explode);
				wt_explode.detach();
			}
			else
				wt_explodeDrop.detach();
		}
		// reset flags so update knows not to animate the explosion
		explode = false;
		dead3d = false;
	}

	/**
	* This will set the paddle mode here, with this method you can take a
	* paddle which is in say state zero and switch it onto state 1 or 2
	* etc using the game's art data.
	*/
	public void setPaddle(WTGame game, int s) {
		
		// set the paddle state to the passed in state
		paddleState = s;
		// do the 3D switch over
		if(game.get3dModeState()) {
			wt_paddle.detach();
			wt_paddle.attach(game.getPaddle(paddleState));
		}
		// do the 2D switch over
		else {
			wt_paddleDrop.detach();
			wt_paddleDrop.attach(game.getPaddle2d(paddleState));
		}
	}

	/**
	* This will reset the orientation, rotation, magnet and state data for the paddle, so
	* that no data from a previous paddle carries over into a new one.
	*/
	public void resetPaddle() {
		// reset rotation and magnet state
		reverseMode = false;
		wt_paddle.setOrientation(0.0f, 0.0f, 0.0f, 0.0f);
		wt_paddle.setConstantRotation(0.0f, 0.0f, 0.0f, 0.0f);
		magnet = false;
		paddleState = 0;
	}

	/**
	* Bring back a dead paddle. This only changes the paddle animate states and makes it live again.
	*/
	public void setActive() {
		// No graphic is reattached here; add does that.
		explode = false;
		animate = false;
		active = true;
	}

	/**
	* This sets the Z position of the paddle.
	*/
	public void setZ(float z) {
		zPos = z;
		updatePosition();
	}

	/**
	* This method applies the scale to the paddle in 2D and 3D. Scaling the
	* container does not alter the side planes of the paddle, so after changing
	* scaleX the width must be adjusted and the paddle moved by left/right to
	* keep it inside the board.
	*/
	public void updateScale() {
		// redo the 2D scale
		wt_paddleDrop.setSize(scaleX2d, height2d);
		// scale the paddle in the 3D, but we look at x,y,z directions
		wt_paddle.setAbsoluteScale(scaleX, scaleY, scaleZ);
	}

	/**
	* This method has the job of determining what part of the ball intersects with the paddle frame, whether
	* the intersection occurs on the sides or the top of the frame. It does a quick line on line collision
	* against the paddle's top, bottom, left and right planes.
	* Returns 1 for a hit on a horizontal edge, 2 for a hit on a vertical edge and 0 for no hit.
	*/
	public int inRect(float pX1, float pY1, float pX2, float pY2, float radius) {
		// if we went from + to the - then we effectively reverse the dir
		// and top and bottom move in relation to
		boolean upward = false, rightward = false;
		// hits on the vertical and on the horizontal edges of the paddle
		boolean hitSide = false, hitEdge = false;
		// moving from left to right
		if(pX2 < pX1)
			rightward = true;
		// if pY2 is below pY1 then it is moving upward
		if(pY2 < pY1)
			upward = true;
		float pTop, pBot, pLeft, pRight;
		// if this ball is below the paddle, look for collisions with paddle bottom edge
		// default is to look at the balls top edge
		if(upward) {
			pBot = pY2+radius;
			pTop = pY1+radius;
		}
		else {
			pBot = pY2-radius;
			pTop = pY1-radius;
		}
		// if ball goes from left to right of screen as currenty placed, then we
		// inc the left and right edges of the frame
		if(rightward) {
			pRight = pX2+radius;
			pLeft = pX1+radius;
		}
		else {
			pRight = pX2-radius;
			pLeft = pX1-radius;
		}
		// ok now we see what kind of displacement there is
		float xDiff = pLeft - pRight, yDiff = pTop-pBot;
		// 100 lies outside 0 to 1, so an axis with no movement never counts as crossed.
		float yTimeKeeper = 100.0f, xTimeKeeper = 100.0f;
		float testTop = upPlane;
		float testRight = rightPlane;
		// in 2 of the instances we move in the -ve x direction
		// when we test with the normal sides of the frames sides,
		// we always move from -ve to +ve info, so instead of changing
		// algorithm, it is easier to shift the panels outside 
		// by the radius of the ball. however, remember to take
		// into account which direction we are coming from and not
		// just the upward and rightward variables
		if(upward)
			testTop = bottomPlane;
		if(rightward)
			testRight = leftPlane;
		// avoid dividing by zero when there is no movement along an axis
		if(xDiff != 0.0f)
			// x direction, use right and left planes
			xTimeKeeper = (testRight-pRight)/xDiff;
		if(yDiff != 0.0f)
			// y direction use upper or lower edge
			yTimeKeeper = (testTop-pBot)/yDiff;
		// Only a crossing within this step's segment counts.
		if(xTimeKeeper >= 0.0f && xTimeKeeper <= 1.0f) {
			// this is the y position of the ball frame top or bottom at the moment
			// it passes in line with the tested side of the paddle
			float x = pBot + Math.abs(xTimeKeeper)*yDiff;
			if(x >= bottomPlane && x <= upPlane)
				hitSide = true;
			// try again with bounding layer pushed down by
			// its diameter
			else if(upward && x-2.0f*radius >= bottomPlane && x-2.0f*radius <= upPlane)
				hitSide = true;
			else if(!upward && x+2.0f*radius >= bottomPlane && x+2.0f*radius <= upPlane)
				hitSide = true;
			
		}
		if(yTimeKeeper >= 0.0f && yTimeKeeper <= 1.0f) {
			// y is the x position of the ball when it passes on right edge or left edge
			// as it crosses the tested horizontal edge of the paddle frame area
			float y = pRight + Math.abs(yTimeKeeper)*xDiff;
			if(y >= leftPlane && y <= rightPlane)
				hitEdge = true;
			else if(rightward && y-2.0f*radius >= leftPlane && y-2.0f*radius <= rightPlane)
				hitEdge = true;
			else if(!rightward && y+2.0f*radius >= leftPlane && y+2.0f*radius <= rightPlane)
				hitEdge = true;
		}
		// if we intersect with a vertical and a horizontal edge then the edge that is
		// crossed first determines what direction we bounce
		if(hitSide && hitEdge) {
			// Both times are already within 0 to 1 here, so the abs calls change nothing. The
			// smaller time wins, and a tie goes to the side hit.
			if(Math.abs(yTimeKeeper) < Math.abs(xTimeKeeper)) {
				mPercent = Math.abs(yTimeKeeper);
				return 1;
			}
			mPercent = xTimeKeeper;
			return 2;
		}
		if(hitSide) {
			mPercent = Math.abs(xTimeKeeper);
			return 2;
		}
		if(hitEdge) {
			mPercent = Math.abs(yTimeKeeper);
			return 1;
		}
		// mPercent keeps its previous value on a miss, so getMovePercent means something only
		// after a nonzero return.
		return 0;
	}
	
	/**
	* This method is called to move the paddle around the screen, this method is responsible for
	* recalculating the values that define the sides of the paddle.
	*/
	private void updatePosition() {
		// recalculate the position of the hot-sides of the paddle
		upPlane = yPos+height/2.0f;
		// The planes are derived from xPos, yPos, width and height only here, so setWidth alone
		// leaves them stale until the next move or set call.
		leftPlane = xPos-width/2.0f;
		rightPlane = xPos+width/2.0f;
		bottomPlane = yPos-height/2.0f;
		// reposition the paddle model and the 2D drop, mapping board coordinates to screen pixels
		wt_paddle.setPosition(xPos, yPos, zPos);
		// Maps board to screen pixels: board x runs from -38.75 to 16.35, which is 55.1 units over
		// 430 pixels starting at pixel 19. The y axis is flipped, so a higher board y gives a
		// smaller pixel row. Subtracting half the drop size centers it; for example xPos -11.2
		// gives 234 - 29 = 205 at the default 58 pixel width.
		wt_paddleDrop.setPosition((int)((xPos - (-38.75f))/55.1f*430.0f + 19.0f)-(scaleX2d/2),
		(int)((yPos - 21.0f)/55.0f*-423.0f + 77.0f)-(height2d/2));

	}

	/**
	* This return the current Z position of the paddle.
	*/
	public float getZ() {
		return zPos;
	}
	
	/**
	* Return if the paddle is active
	*/
	public boolean getActive() {
		return active;
	}
	
	/**
	* This method starts the paddle's death: it creates the explosion at the paddle's position
	* and starts the paddle falling. Use getState to see if the paddle is finally dead.
	*/
	public void dead(WT wt, WTGame game) {
		// TESTING
		wt.outDebugString(" TRYING TO KILL THIS PADDLE ");
		// store positions
		deadX = xPos;
		deadY = yPos;
		deadZ = zPos;
		// create the explosion
		if(game.get3dModeState()) {
			dead3d = true;
			// The explosion is a 10 by 10 plane on its own container at the death position, and
			// explodeAni removes it again.
			wt_explodePlane = WTGame.wt_object.createPlane(10.0f, 10.0f, true);
			// create the animated explosion plane for the paddle
			wt_explodePlane.setTexture(game.getExplode(0));
			wt_explode = wt.createContainer();
			wt_explode.attach(wt_explodePlane);
			wt_explode.setPosition(deadX, deadY, deadZ);		
			// add the explosion container to the stage
			wt_stageMgr.add(wt_explode);
		}
		else {
			dead3d = false;
			wt_explodeDrop = wt_cam.addBmp(game.getExplode(0));
			wt_explodeDrop.setSize(60, 60);
			// The 60 by 60 drop starts detached; explodeAni attaches each frame and positions it.
			wt_explodeDrop.detach();
		}
	
		yVel = 0.5f;
		zVel = 0.5f;
		explode = true;
		animate = true;
		// getActive turns false at once, but getState reports dead only after moveToDeath finishes
		// the fall.
		active = false;
	}
	
	/**
	* This animates the explosion of the paddle, one frame per call, and releases the
	* explosion objects after the last frame.
	*/
	public void explodeAni(WTGame game) {
		
		// this moves the animate plane into the screen, or behind the current z pos
		if(dead3d) {
			wt_explodePlane.setTexture(game.getExplode(explodeCount));
			// Each frame places the explosion 5 units back in z from the death position.
			wt_explode.setPosition(deadX, deadY, deadZ-5.0f);
		}
		else {
			wt_explodeDrop.detach();
			wt_explodeDrop.attach(game.getExplode(explodeCount));
			// Same board-to-pixel mapping as updatePosition, centered on the 60 pixel drop by
			// subtracting 30.
			wt_explodeDrop.setPosition((int)((deadX - (-38.75f))/55.1f*430.0f + 19.0f)-(60/2),
			(int)((deadY - 21.0f)/55.0f*-423.0f + 77.0f)-(60/2));
		}
		// if the images has looped over completely then release resources
		if(++explodeCount == 7) {
			explode = false;
			if(dead3d) {
				wt_stageMgr.remove(wt_explode);
				wt_explode.detach();
				wt_explode = null;
				wt_explodePlane = null;
			}
			else {
				wt_explodeDrop.detach();
				wt_explodeDrop = null;
			}
		}
	}
	
	/**
	* This method will replace the current paddle model with a 2d one
	* of the same state.
	*/
	public void swap2d(WTGame game) {
		// Does nothing while inactive, and modeState is then left as it was.
		if(active) {
			wt_paddle.detach();
			wt_paddleDrop.attach(game.getPaddle2d(paddleState));
			modeState = false;
		}
	}

	/**
	* This turns on and off the magnet state, if this paddle can actually
	* hold the ball to it.
	*/
	public void setMagnetState(boolean state) {
		magnet = state;
	}

	/**
	* Returns the magnet state.
	*/
	public boolean getMagnetState() {
		return magnet;
	}
	
	/**
	* returns the y position of horizontal upper side of paddle.
	*/
	public float getUpPlane() {
		return upPlane;
	}

	/**
	* This resets to the default the paddles size.
	*/
	public void resetScale() {
		scaleX = 1.0f;
		scaleX2d = (int)(width2d*scaleX);
		currentSize = 1;
		// Each nudge is 40 * 0.001 = 0.04 units and they cancel out, except where the clamp in
		// left or right pulls the paddle back inside the board. They run after width is restored,
		// so the clamp uses the full width.
		width = 7.0f;
		left(0.001f);
		right(0.001f);
		updateScale();
		updatePosition();
	}
	
	/**
	* Set the paddle's scale factors.
	*/
	public void setScale(float x, float y, float z) {
		scaleX = x;
		scaleY = y;
		scaleZ = z;
		updateScale();
	}
	
	/**
	* Returns the paddles left side point on game screen.
	*/
	public float getLeftPlane() {
		return leftPlane;
	}
	
	/**
	* Returns the paddles right side point on game screen.
	*/
	public float getRightPlane() {
		return rightPlane;
	}

	/**
	* Return the ScaleX factor
	*/
	public float getXScale() {
		return scaleX;
	}
	
	/**
	* This method will replace the current paddle model with a 3d one
	* of the same state.
	*/
	public void swap3d(WTGame game) {
		if(active) {
			wt_paddleDrop.detach();
			wt_paddle.attach(game.getPaddle(paddleState));
			modeState = true;
		}
	}
	
	/**
	* Move the paddle to the left. Moves only if paddle has not gotten
	* to the edge of the board. This functions takes a value that is a
	* weighted movement, so distance is expressed as a fraction of time
	* elapsed since last frame of game.
	*/
	public void left(float inc) {
		// Mirrors right(): a step past the edge snaps the paddle flush against -38.75.
		if(xPos-width/2.0f-MOVESPEED*inc > -38.75f)
			xPos -= MOVESPEED*inc;
		else
			xPos = -38.75f + width/2.0f;
		updatePosition();
	}
	
	/**
	* Set the paddles y position.
	*/
	public void setY(float y) {
		yPos = y;
		updatePosition();
	}

	/**
	* return the paddles Y position.
	*/
	public float getY() {
		return yPos;
	}

	/**
	* Set the paddles x, y and z position.
	*/
	public void setPosition(float x, float y, float z) {
		xPos = x;
		yPos = y;
		zPos = z;
		updatePosition();
	}

	/**
	* Return the paddle height.
	*/
	public float getHeight() {
		return height;
	}

	/**
	* This method doubles the paddle size, used by PowerUps.
	*/
	public void grow() {
		// reset the scale and then double it
		resetScale();
		// Doubles the drop from 58 to 116 pixels and, below, the collision width from 7 to 14.
		scaleX = 2.0f;
		scaleX2d = (int)(width2d*scaleX);
		currentSize = 2;
		width = width*2.0f;
		// scaling the container does not move the side planes,
		// so we tweak the position by moving it left and right
		// .001 and then updating. They run after width doubles, so the clamp
		// keeps the whole paddle inside the board.
		left(0.001f);
		right(0.001f);
		updateScale();
		updatePosition();
	}
	
	/**
	* This method halves the paddle size, used by PowerUps.
	*/
	public void shrink() {
		// reset the scale and then half it
		resetScale();
		// Halves the drop to 29 pixels and, below, the collision width to 3.5.
		scaleX = 0.5f;
		scaleX2d = (int)(width2d*scaleX);
		currentSize = 0;
		// scaling the container does not move the side planes,
		// so we tweak the position by moving it left and right
		// .001 and then updating.
		left(0.001f);
		right(0.001f);
		width = (float)(width*0.5);
		updateScale();
		updatePosition();
	}
	
	/**
	* This will set the paddle to move either left or right. The event
	* manager will need to know when keys come up or down to change
	* this accordingly. Elapsed time will be needed too for the move
	* animation.
	*/
	public void setMove(boolean wentLeft, boolean wentRight, float inc) {
		moveLeft = wentLeft;
		if(moveLeft)
			left(inc);
		moveRight = wentRight;
		if(moveRight)
			right(inc);
	}
}
