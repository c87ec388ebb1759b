import wildtangent.webdriver.WTContainer;
import wildtangent.webdriver.WTDrop;

//---------------------------------------------------------------------------------------------------
//	WTBall
//---------------------------------------------------------------------------------------------------

public class WTBall implements WTGameConsts
{
	
	/**
	 * The ball has a 3D container and a 14x14 drop on the 2D map; xPos, yPos and zPos are the only
	 * position, and both views are moved from them.
	 */
	private WTContainer wt_ball;				//wildtangent call object
	private WTStageMgr wt_stageMgr;				//ball stagemanager object
	private WTCam wt_cam;
	private WTMath wt_math;
	private WTDrop wt_ballDrop;

	private float moveSpeed = 0.5f;
    private float xPos = 0f;					//x position of the ball
    private float yPos = -18f;					//y position of the ball
    private float zPos = 0f;					//z positioin of the ball

    private float gameScale;					//game scale of the ball
    private float gameHeight;					//height of the game
    private float gameWidth;					//width of the game
    private float caughtX;						//caught x position

    private float height = 1.4f;				//height of the ball
    private float width = 1.4f;					//width of the ball

    private float maxVelocity = 75f;			//starting value for the maximum velocity of the ball
    private float ballVelocity;					//ball's SPEED  -- it's an unfortunate name really
    
    //--MOVEMENT--
	private float angle;						//angle of the ball
    private float addAngle;
    private float caughtDist;					//caught distance away from the paddle center
    private float xBoundLeft;
    private float xBoundRight;
    private float yBoundUp;
    private float yBoundDown;
    private boolean moving = false;
    private boolean flipX = false;
    private boolean flipY = false;

    private boolean error = false;
    private boolean caught = false;				//boolean indicating that the ball is caught or not
    private boolean ballUp = false;
    private boolean ballRight = false;
    private boolean live = false;				//indicates whether the ball has been added to the scene manager or not
    private boolean modeState = false;

	//---------------------------------------------------------------------------------------------------
	//	per-frame movement state
	//---------------------------------------------------------------------------------------------------
    private float maxX, maxY;
    private float xForward, yForward;
	private float elapsedTime;                  //time elapsed since the last loop

    //---------------------------------------------------------------------------------------------------
	//	mutator methods
	//---------------------------------------------------------------------------------------------------
	public void setX(float setX) 
	{
		xPos = setX;
		wt_ball.setPosition(xPos, yPos, zPos);
	}

    public float getX() { return xPos; }

    public void setState(boolean state) { moving = state; }

    public boolean getRightState() { return ballRight; }
    public boolean getUpState()	{ return ballUp; }

    public boolean getState() { return moving; }

	//---------------------------------------------------------------------------------------------------
	//	Ball Methods
	//---------------------------------------------------------------------------------------------------
	public void add(WTGame wt_game) 
	{
		// The mode read here picks which view gets the ball; swap2d and swap3d change it later.
		modeState = wt_game.get3dModeState();
		live = true;
		if (modeState)
			wt_ball.attach(wt_game.getBall());	//attach the ball to the 3d object
		else
			wt_ballDrop.attach(wt_game.getBall2d());//attach the ball to the 2d drop
	}
	
	public void setPositionToPaddle(float theX, float theY, float theZ) 
	{
		xPos = theX;
        yPos = theY;
        zPos = theZ;

        wt_ball.setPosition(xPos, yPos, zPos);	//puts the ball in the correct position
        // Maps world to map pixels: x from -38.75 spans 55.1 units over 430 pixels, y from 21
        // spans 55 units over 423 pixels and is inverted, and -7 centers the 14 pixel drop. For
        // example, x -38.75 gives 12, and y -34 gives 493.
        wt_ballDrop.setPosition((int) (((xPos - (-38.75f)) / 55.1f * 430f) + 19f) - 7, (int) (((yPos - 21f) / 55f)*-423f + 77f) - 7 );	//puts the ball in the correct position
	}
	
	/**
	 * Predicts from the last frame's elapsedTime, which is 0 before the first update, so it then
	 * returns yPos unchanged.
	 */
	public float getNextY()
	{
		return yPos + (yForward*(ballVelocity*elapsedTime));
	}
	
	//---------------------------------------------------------------------------------------------------
	//	runtime method
	//---------------------------------------------------------------------------------------------------
	public void update(float frameTime)
	{ 	
		float oldY = yPos;
		float oldX = xPos;
		
		// The forward vector is rebuilt from angle each frame. A bounce takes effect only because
		// collisionX and collisionY write angle back, and the direction is truncated to whole
		// degrees.
		setForwardVect(angle);
		
		// Both flags describe only this frame's movement; a frame with no movement leaves both
		// false.
		ballUp = false;
		ballRight = false;
		
		elapsedTime = frameTime;

		// Clamping before moving means speedUp can never make the ball travel faster than
		// maxVelocity.
		if(ballVelocity > maxVelocity) {
			ballVelocity = maxVelocity;
			WTGame.wt_object.outDebugString("BALLVEL IN UPDATE: " + ballVelocity);
		}

		xPos +=  (xForward*(ballVelocity*elapsedTime));
		yPos +=  (yForward*(ballVelocity*elapsedTime));

		//position the 3d ball
        wt_ball.setPosition(xPos, yPos, zPos);

        //position the ball on the 2d gamemap
        wt_ballDrop.setPosition((int) (((xPos - (-38.75f)) / 55.1f * 430f) + 19f) - 7, (int) (((yPos - 21f) / 55f)*-423f + 77f) - 7 );	//puts the ball in the correct position

		//flagging up and right
		if(yPos > oldY)
			ballUp = true;

		if(xPos > oldX)
			ballRight = true;
	}

	/**
	 * Sets maxVelocity to curTimeAllowed/2*ballSpeed with a floor of 30, e.g. 40 and 2 give 40,
	 * while 10 and 2 give 30.
	 */
	public void start(float curTimeAllowed, float ballSpeed)
	{
		moving = true;
		caught = false;
		
		//maximum speed scales with the time allowed, but must be at least 30
		maxVelocity = ((curTimeAllowed/2.0f)*ballSpeed) < 30.0f ? 30.0f : ((curTimeAllowed/2.0f)*ballSpeed);
	}
			
	public WTContainer getBall() { return wt_ball; }

	public void setCaught(float caughtDist)
	{
		this.caughtDist = caughtDist;
		caught = true;
	}

	public float getCaughtDist() { return caughtDist; }

	public float getNextX() { return xPos + (xForward*(ballVelocity*elapsedTime)); }

	public boolean getCaught() { return caught; }

	public void speedUp()
	{
		// No cap is applied here; the next update clamps the speed to maxVelocity.
		ballVelocity += 4.5f;
		WTGame.wt_object.outDebugString("BALLVEL: " + ballVelocity);
	}

	public float getWidth()	{ return width; }

	public void setZ(float noZ)
	{
		zPos = noZ;
		wt_ball.setPosition(xPos, yPos, zPos);
	}

	public float getZ()	{ return zPos; }

	public void setForwardVect(float angle)
	{
		xForward = wt_math.getXVect(angle);
		yForward = wt_math.getYVect(angle);
	}

	public void collisionY()
	{
		// Angle is recomputed from the flipped vector so the next update's setForwardVect keeps
		// the reflection.
		yForward *= -1;
		
		//set the instantaneous angle of the ball
		angle = wt_math.vectToAng(xForward, yForward);
	}

	public float getForwardY() { return yForward; }

	public				void dead()
	{
		moving = false;
		live = false;
		// setAngle adds the offset, so the stored angle becomes 0.005.
		setAngle(0f);
		
		if (modeState) {
			wt_ball.detach();
			wt_ball.setConstantRotation(0f, 0.0f, 0f, 0f);
			// The 3D container is parked far below the play area as well as detached.
			wt_ball.setPosition(0f, -500f, 0f); 
		} else 
			wt_ballDrop.detach();
	}

	//---------------------------------------------------------------------------------------------------
	//	constructor method
	//---------------------------------------------------------------------------------------------------
	public WTBall(WTStageMgr noMgr, WTGame wt_game, WTCam noCam)
	{
		wt_stageMgr = noMgr;
		wt_cam = noCam;
        wt_math = new WTMath();
   
        //--initialization--
        gameScale = wt_game.getScale();
        gameHeight = wt_game.getGameHeight();
        gameWidth = wt_game.getGameWidth();
                           
		//--object creation--
        wt_ball = WTGame.wt_object.createContainer();//create the 'wildtangent object'
        wt_stageMgr.add(wt_ball);

        //create the ball for the 2d gamemap
        wt_ballDrop = wt_cam.addBmp(wt_game.getBall2d());
        // This 14 pixel size is why the map position formula subtracts 7.
        wt_ballDrop.setSize(14, 14);
        
        //keep the 2d drop hidden until the ball is added
        wt_ballDrop.detach();  
                
		// The angle starts at 0.005, which truncates to 0 degrees, giving a forward vector of (0,
		// 1).
		setAngle(0f);
	}
	
	public void swap2d(WTGame wt_game)
	{
		modeState = false;
        // When not live only the mode is recorded, and the next add attaches the ball to the
        // matching view.
        if (live) {
            wt_ballDrop.detach();
       		wt_ballDrop.attach(wt_game.getBall2d());
            wt_ball.detach();
	    }
	}
	

	public void setAngleAdd(float addAngle) { this.addAngle = addAngle; }

	public void swap3d(WTGame wt_game)
	{
		modeState = true;
        if (live) {
        	wt_ball.detach();
           	wt_ball.attach(wt_game.getBall());
			wt_ballDrop.detach();		
	    }
	}

	public void collisionX()
	{
		xForward *= -1;
		
		//set the instantaneous angle of the ball
		angle = wt_math.vectToAng(xForward, yForward);
	}

	public float getForwardX() { return xForward; }

	public void setAngle(float newAngle) 
	{
		// Because getXVect and getYVect truncate, the offset lifts a value just under a whole
		// degree past it, e.g. 44.996 becomes 45.001 and uses 45 rather than 44.
		angle = newAngle + 0.005f;	//small offset added to every angle
	}

	public void setY(float setY) 
	{
		yPos = setY;
		wt_ball.setPosition(xPos, yPos, zPos);
	}

	public float getAngle() { return angle; }

	public float getY() { return yPos; }

	public float getNextZ()	{ return zPos; }

	public void setPosition(float theX, float theY, float theZ) 
	{
		xPos = theX;
        yPos = theY;
        zPos = theZ;

        wt_ball.setPosition(xPos, yPos, zPos);
	}

	public void setVelocity(float newVelocity) { ballVelocity = newVelocity; }

	public void slowDown()
	{
		ballVelocity -= 3.0f;
	}

	public float getVelocity() { return ballVelocity; }

	public float getHeight() 
	{ 
		return height;
	}
}
