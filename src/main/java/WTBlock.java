/*
 * Models one brick of a ball-and-paddle game, keeping its position, hit points and behaviour flags
 * and drawing it either as a 3D model in a container group or as a 2D bitmap overlay, depending on
 * modeState. The constructor builds the scene objects once, and add() then configures them from a
 * type code. The game calls update() each frame, which runs deferred hits, falling, pulsing,
 * sliding, frame animations, bump and dodge recovery, plague movement and the death tumble.
 * inRect() sweeps the ball's path against the edge planes that updatePosition() recomputes.
 * setDead() decides what a destroyed block turns into and adds its score.
 */
import wildtangent.webdriver.WTContainer;
import wildtangent.webdriver.WTDrop;
import wildtangent.webdriver.WTGroup;
import wildtangent.webdriver.WTModel;

/**
 * Behaviour lives in many independent boolean flags rather than one state value; add() resets most
 * of them for each placement, and remove() clears the ones tied to being on screen.
 */
public class WTBlock implements WTGameConsts {

	/**
	 * Both containers sit in wt_blockGroup, and the group is what gets positioned; wt_block
	 * carries the brick model or the explosion plane in 3D.
	 */
	private WTContainer wt_block, wt_frame;
	private WTGroup wt_blockGroup;
	/**
	 * 2D overlay created through wt_cam; it carries brick, powerup, sparkle and explosion bitmaps
	 * when not in 3D mode.
	 */
	private WTDrop wt_blockDrop;
	private WTStageMgr wt_stageMgr;
	private WTCam wt_cam;
	private WTMath wt_math;
	private WTModel wt_explode;
	/**
	 * timeTracker accumulates elapsed time inside moveToOrigin; the velocities double as the home
	 * offset there and as per-frame steps in deathUpdate.
	 */
	private float xPos, yPos, zPos, totLength, timeTracker;
	private float xVel, yVel, zVel, xPosOrig, yPosOrig, zPosOrig, lastX, lastY;
	/**
	 * World-unit size of the brick; updatePosition derives the four edge planes from the centre
	 * plus or minus half of these.
	 */
	private float width = 6.11f, height = 1.4f, depth = 2f;
	private int blockType, hitPoints, score, block_column, block_row;
	private int powerWide, powerHigh, width2d, height2d;

	/**
	 * powerUp 500 means no powerup; swap2d and swap3d treat values below 20 as a powerup, so a
	 * bumper's 21 is not one.
	 */
	private int powerUp = 0, explodeCount, sparkleCount;
	/**
	 * timeKeeper is one timer shared by the powerup, explosion, sparkle, bump and dodge timings,
	 * and each of them resets it.
	 */
	private float timeToMove, timeKeeper;
	private int frameCounter;
	
	/**
	 * mPercent is the fraction of the ball's path at which the last hit occurred; MOVESPEED and
	 * FALLSPEED are world units per second.
	 */
	private float mPercent, MOVESPEED = 16f, FALLSPEED = -15f;
	private boolean destructable, dead, add, plagued = false, leftMax = false; 
	private boolean power = false, rightMax = false, falling = false; 

	private boolean largeScale = true, dodge = false, smallScale = false;
	private boolean checkOn = false, ballCheckOn = false, pulse = false, slider = false; 
	private boolean dodger = false, powerDropper = false, deathDropper = false, explode = false, exploded = false;
	private boolean chain = false, chainGo = false, multi = false, visible = true, hitState = true, plague = false;
	
	private boolean modeState = false, created = false, animate = false, loaded = false;
	private boolean bumper = false, sparkle = false, sparkled = false, bump = false, dropped = false;
	
	private float bottomPlane, upPlane, leftPlane, rightPlane, gameScale, gameWidth, gameHeight;
	private float leftMove, rightMove, ltest, scaleX2d, scaleX, collisionType;
	
	
	/**
	 * Recomputes the offset from the current position back to the stored home without changing the
	 * home.
	 */
	public void setStaticPosition(){
		xVel = xPosOrig - xPos;
		yVel = yPosOrig - yPos;
		zVel = zPosOrig - zPos;
	}
	
	/**
	 * Oscillates the horizontal scale by 0.01 per call between 0.25 and 1.0. Starting at scaleX
	 * 1.0 with largeScale set, about 75 calls bring it to 0.25, where the direction flips; the 2D
	 * width shrinks by 0.5 pixel per call over the same span.
	 */
	public void pulse(){
		if(smallScale){
			scaleX2d = scaleX2d + 0.5f;
			scaleX = scaleX + 0.01f;
		}
		if(largeScale){
			scaleX2d = scaleX2d - 0.5f;
			scaleX = scaleX - 0.01f;
		}

		if(scaleX <= 0.25f){
			largeScale = false;
			smallScale = true;
		}
		if(scaleX >= 1.00f){
			largeScale = true;
			smallScale = false;
		}

		// Only a live block resizes. width follows the scale (7.0 × scaleX), so the collision
		// planes shrink with the drawing.
		if(!dead){
			width = 7.0f * scaleX;

			wt_blockDrop.setSize((int)scaleX2d, 14);
			wt_block.setAbsoluteScale(scaleX, 1.0f, 1.0f);
			updatePosition();
		}

	}
	
	public float getX(){		
		return xPos;
	}
	
	/**
	 * frameCounter is incremented by update before this call, so the frames cycle 1, 2, 3, 4, 5,
	 * 0.
	 */
	public void powerUpAni(WTGame game){
		if(frameCounter > 5)
			frameCounter = 0;
		wt_blockDrop.attach(game.getPowerup2d(powerUp, frameCounter));
	}

	public boolean getState(){
		return dead;
	}
	
	public float getMovePercent() {
		return mPercent;
	}
	public float getDepth(){
		return depth;
	}
	
	/**
	 * Applies one hit. Reaching zero hit points hands off to setDead. An invisible block (type 21,
	 * 2 points) is revealed as type 0 on its first hit. A multi block swaps to damaged art indexed
	 * by the remaining points minus one; for example, type 11 goes from 3 to 2 points and shows
	 * art index 1.
	 */
	public void hit(WTGame game){
		if(destructable){
			if(--hitPoints == 0){
				setDead(game);
			}
			else{
				if(!visible){
					add = true;
					visible = true;
					blockType = 0;

					if(modeState){
						wt_block.attach(game.getBrick(blockType));
					}
					else{
						wt_blockDrop.attach(game.getBrickTexture(blockType));
						wt_blockDrop.setSize(width2d, height2d);
					}
				}
				else{	
					if(multi){
						if(modeState){
							wt_block.detach();
							wt_block.attach(game.getMultiBrick(hitPoints - 1));
						}
						else{
							wt_blockDrop.detach();
							wt_blockDrop.attach(game.getMultiBrick2d(hitPoints - 1));
						}
					}				
				}
			}
		}
	}
	
	/**
	 * Configures a pooled block for a new placement. It clears the flags to defaults, lets the
	 * switch override them per type code, then attaches the art for the current mode.
	 */
	public void add(WTGame game, int blockType){

		modeState = game.get3dModeState();
		timeToMove = 1f;
		this.blockType = blockType;
		multi = false;
		powerDropper = false;
		deathDropper = false;
		hitState = false;
		pulse = false;
		slider = false;
		dead = false;
		checkOn = true;
		explode = false;
		chain = false;
		ballCheckOn = true;
		add = true;
		falling = false;
		destructable = true;
		dodger = false;
		visible = true;
		plague = false;
		bumper = false;
		sparkle = false;
		explodeCount = 0;
		sparkleCount = 0;
		hitPoints = 0;
		powerUp = 500;
		width = 6.11f;
		height = 1.4f;
		depth = 2f;
		width2d = 47;
		height2d = 12;
		
		// Codes 0–9 are one-hit bricks that may drop a powerup. Codes 10 and 11 remap blockType to
		// 1 and 2, which then serve as the multi art index. Codes 12, 18, 20 and 24–27 cannot be
		// destroyed, and 24–27 also skip collision and drawing. Codes outside 0–27 keep the
		// defaults set above.
		switch(blockType){
			case 0:
				powerDropper = true;
				hitPoints = 1;
				score = 25;
				break;
			case 1:
				powerDropper = true;
				hitPoints = 1;
				score = 25;
				break;
			case 2: 
				powerDropper = true;
				hitPoints = 1;
				score = 25;
				break;
			case 3:
				powerDropper = true;
				hitPoints = 1;
				score = 25;
				break;
			case 4:
				powerDropper = true;
				hitPoints = 1;
				score = 25;
				break;
			case 5:
				powerDropper = true;
				hitPoints = 1;
				score = 25;
				break;
			case 6:
				powerDropper = true;
				hitPoints = 1;
				score = 25;
				break;
			case 7:
				powerDropper = true;
				hitPoints = 1;
				score = 25;
				break;
			case 8:
				powerDropper = true;
				hitPoints = 1;
				score = 25;
				break;
			case 9:
				powerDropper = true;
				hitPoints = 1;
				score = 25;
				break;
			case 10:
				multi = true;
				this.blockType = 1;
				hitPoints = 2;
				score = 50;
				break;	
			case 11:
				multi = true;
				this.blockType = 2;
				hitPoints = 3;
				score = 75;
				break;	
			case 12:
				bumper = true;
				powerUp = 21;
				dead = true;
				destructable = false;	
				break;	
			case 13:
				pulse = true;
				hitPoints = 1;
				score = 75;
				break;	
			case 14:
				deathDropper = true;
				hitPoints = 1;
				score = 50;
				break;	
			case 15:
				sparkle = true;
				hitPoints = 1;
				score = 300;	
				break;	
			case 16:
				dodger = true;
				hitPoints = 1;
				score = 100;
				break;			
			case 17:
				slider = true;
				hitPoints = 1;
				score = 50;
				break;	
			case 18:
				slider = true;
				score = 0;
				dead = true;
				destructable = false;	
				break;	
			case 19:
				plague = true;
				hitPoints = 1;
				score = 50;
				break;				
			case 20:
				score = 0;
				dead = true;
				destructable = false;	
				break;	
			case 21:
				visible = false;
				add = false;
				hitPoints = 2;
				score = 25;				break;	
			case 22:
				chain = true;
				hitPoints = 1;
				score = 35;
				break;	
			case 23:
				explode = true;
				hitPoints = 1;
				score = 65;		
				break;	
			case 24:
				score = 0;
				checkOn = false;
				ballCheckOn = false;
				add = false;
				dead = true;
				destructable = false;		
				break;	
			case 25:
				score = 0;
				checkOn = false;
				ballCheckOn = false;
				add = false;
				dead = true;
				destructable = false;		
				break;	
			case 26:
				score = 0;
				checkOn = false;
				ballCheckOn = false;
				add = false;
				dead = true;
				destructable = false;		
				break;	
			case 27:
				score = 0;
				checkOn = false;
				ballCheckOn = false;
				add = false;
				dead = true;
				destructable = false;		
				break;	
		}
		// 3D mode attaches a model to wt_block; 2D mode attaches a texture to the overlay and
		// marks the block created.
		if(modeState){
			if(add && !multi){
				wt_block.attach(game.getBrick(this.blockType));	
			}	
			else if(add && multi){
				wt_block.attach(game.getMultiBrick(this.blockType));	
			}
		}
		else{
			created = true;
			if(add && !multi){
				wt_blockDrop.attach(game.getBrickTexture(this.blockType));
			}	
			else if(add && multi){
				wt_blockDrop.attach(game.getBrickHitTexture(this.blockType));
				wt_blockDrop.setSize(width2d, height2d);
			}
		}
		// remove() takes wt_block out of the group, so each placement puts it back.
		wt_blockGroup.addObject(wt_block);
	}

	/**
	 * Decides what a destroyed block becomes, only while it is still added, trying the branches in
	 * the order written. roll is 0–99, so roll > 90 matches 91–99, a 9% chance to turn into a
	 * falling powerup (type 80) that the ball ignores but the paddle test in inRect still sees.
	 */
	public void setDead(WTGame game){

		if(add){
			int roll = (int)(Math.random() * 100);

			if(powerDropper){
				if(roll > 90){
					powerDropper = false;
					power = true;
					falling = true;
					ballCheckOn = false;
					checkOn = true;
					powerUp = game.getPowerupVal((int)(Math.random() * game.getTotPowerUpsForLevel()));			
					hitPoints = 1;
					blockType = 80;
					wt_block.detach();
					wt_blockDrop.detach();
					wt_blockDrop.attach(game.getPowerup2d(powerUp, 0));
					width2d = powerWide;
					height2d = powerHigh;
					wt_blockDrop.setSize(powerWide, powerHigh);	
				}
				else{
					add = false;
					checkOn = false;
					ballCheckOn = false;	
					animate = true;				
				}
			}
			else if(multi){
				multi = false;
				checkOn = false;
				ballCheckOn = false;	
				animate = true;
			}
			else if(deathDropper){
				blockType = 81;
				wt_block.setRotation(1f, 0f, 0f, 90f);
				deathDropper = false;
				falling = true;
				checkOn = true;
				ballCheckOn = false;	
				hitPoints = 1;
			}
			else if(explode){
				blockType = 24;
				game.explode(block_row, block_column);
				checkOn = false;
				ballCheckOn = false;	
				explode = false;
				exploded = true;
				wt_explode = game.wt_object.createPlane(10, 10, true);
			}
			else if(chain){
				blockType = 24;
				game.chain(block_row, block_column);
				checkOn = false;
				ballCheckOn = false;	
				chain = false;
				exploded = true;
				wt_explode = game.wt_object.createPlane(10, 10, true);
			}
			else if(plague){
				blockType = 24;
				game.plague(block_row, block_column);
				dead = true;
				checkOn = false;
				ballCheckOn = false;	
				plague = false;
				animate = true;
			}
			else if(slider){
				blockType = 24;
				dead = true;
				checkOn = false;
				ballCheckOn = false;	
				slider = false;
				animate = true;
			}
			else if(sparkle){
				checkOn = false;
				ballCheckOn = false;	
				sparkle = false;
				sparkled = true;
				wt_explode = game.wt_object.createPlane(7, 7, true);
			}			
			else if(power){
				wt_blockDrop.detach();
				power = false;
				falling = false;
				checkOn = false;
				ballCheckOn = false;	
				sparkled = true;
				wt_explode = game.wt_object.createPlane(7, 7, true);
			}
			else{
				remove();
				blockType = 24;
				dead = true;
				checkOn = false;
				ballCheckOn = false;		
			}
		}
		// Only the plain powerup dropper that failed its roll and the multi, plague and slider
		// branches set animate, starting the tumble.
		if(animate){
			setDeathVel();
		}
		// Score is added on every call, whichever branch ran.
		game.addScore(score);
	}
		
	public boolean getLoaded(){
		return loaded;
	}
		
	public int getScore(){
		return score;
	}
	
	/**
	 * Moves down at FALLSPEED, so dt 0.1 drops 1.5 units. Below -34 the block is removed, though
	 * this call still moves it. lastX and lastY keep the previous position for callers.
	 */
	public void fall(float dt){
		if(yPos <= -34){
			dead = true;
			powerDropper = false;
			falling = false;
			remove();
		}
		lastY = yPos;
		lastX = xPos;

		yPos = yPos + FALLSPEED * dt;
		 
		updatePosition();
	}

	public int getBlockType(){
		return blockType;
	}
	
	public boolean getPlague(){
		return plague;
	}
	
	/**
	 * Advances timeKeeper by dt and runs each active behaviour in a fixed order. A hit flagged by
	 * setHit is processed here exactly once.
	 */
	public void update(WTGame game, float dt){		
		
		timeKeeper += dt;
		if(hitState){
			hitState = false;
			hit(game);
		}

		if(falling){
			fall(dt);
			if(power  && timeKeeper >= 0.1f){
				frameCounter++;
				powerUpAni(game);
				timeKeeper = 0;
			}
		}
		
		if(pulse){
			pulse();
		}
		
		if(slider){
			move(dt);
		}
		
		// Explosion frames advance every 0.06 s, so 7 frames last about 0.42 s; sparkle frames
		// advance every 0.1 s, so 18 frames last about 1.8 s.
		if(exploded && timeKeeper >= 0.06){			
			explodeAni(game);
			timeKeeper = 0;
		}
		if(sparkled && timeKeeper >= 0.1){			
			sparkleAni(game);
			timeKeeper = 0;
		}
		
		// Bump and dodge last 0.5 s and then snap back to home. updatePosition runs every frame
		// meanwhile, which is where their offsets are applied.
		if(bump){
			if(timeKeeper >= 0.5f){
				xPos = xPosOrig;
				yPos = yPosOrig;
				zPos = zPosOrig;
				bump = false;
				timeKeeper = 0f;
			}
			updatePosition();
		}
		
		if(dodge){
			if(timeKeeper >= 0.5f){
				xPos = xPosOrig;
				yPos = yPosOrig;
				zPos = zPosOrig;
				dodge = false;
				timeKeeper = 0f;
			}
			updatePosition();
		}
		
		if(plagued){
			moveToOrigin(dt);
		}

		if(animate){
			deathUpdate(dt);
		}
	}
	
	/**
	 * Each frame moves the block down 0.25 and shows the next sparkle image, on the explosion
	 * plane in 3D or as a 40-pixel-wide bitmap in 2D. The block is removed after the 18th frame.
	 */
	public void sparkleAni(WTGame game){

		yPos = yPos - 0.25f;
		
		if(game.get3dModeState()){
			wt_block.detach();
			wt_block.attach(wt_explode);
			wt_explode.setTexture(game.getSparkle(sparkleCount));
		}
		else{
			wt_blockDrop.detach();
			wt_blockDrop.attach(game.getSparkle(sparkleCount));
			width2d = 40;
			scaleX2d = 40;
		}

		if(++sparkleCount == 18){
			sparkled = false;
			remove();
		}
		updatePosition();
	}

	public boolean getCheckState(){
		return checkOn;
	}
	
	public float getBottomPlane(){
		return bottomPlane;
	}
	
	public float getLastY(){
		return lastY;
	}
	
	/**
	 * Moves right, reflecting any overshoot past 16.35. For example, xPos 14 with width 6.11 puts
	 * the edge at 17.055; the overshoot of 0.705 is subtracted twice, giving xPos 12.59.
	 */
	public void right(float dt){
		xPos += MOVESPEED * dt;

		if(xPos + width/2 > 16.35f){
			xPos -= (xPos + width/2 - 16.35f) * 2f;
			leftMax = false;
			rightMax = true;
		}
		updatePosition();
	}
	
	private void setPowerup(int powerUp){
		this.powerUp = powerUp;
	}

	public int getPowerup(){
		return powerUp;
	}
	public void setExploded(){
		exploded = true;
	}
	
	public boolean getFalling(){
		return falling;
	}
	
	public float getWidth(){
		return width;
	}
	
	/**
	 * Random per-frame steps for the tumble: x in [-0.2, 0.3), y in [0.5, 1.5), z in (-0.5, 0].
	 * The block also gets a constant spin of 100 about z.
	 */
	public void setDeathVel(){
		xVel = (float)(Math.random() * 0.5f) - 0.2f;
		yVel = 0.5f + (float)(Math.random() * 1f);
		zVel = (float)(Math.random() * -0.5f);	
		wt_block.setConstantRotation(0.0f, 0.0f, 1.0f, 100.0f);
	}
	
	/**
	 * leftMax is set when the block bounces off the left bound, so it then heads right until the
	 * right bound clears it.
	 */
	public void move(float dt){		
		if(leftMax)
			right(dt);
		else
			left(dt);		
	}
	
	/**
	 * Clears the on-screen flags, detaches both visuals and takes both containers out of the
	 * group. add() re-adds only wt_block.
	 */
	public void remove() {
		powerUp = 500;
		blockType = 24;
		add = false;
		falling = false;
		multi = false;	
		explode = false;
		sparkle = false;
		dead = true;
		animate = false;
		power = false;
		wt_block.detach();
		wt_blockDrop.detach();
		wt_blockGroup.removeObject(wt_frame);
		wt_blockGroup.removeObject(wt_block);
	}
	
	public float getZ(){
	
		return zPos;
	}
	
	/**
	 * Returns 0 for no hit, 1 for the top or bottom face, 2 for a side face, 4 for a caught
	 * powerup and 5 for a caught death drop. A falling item with ballState 1 uses a simple
	 * containment test: x strictly between the side planes and y in [bottomPlane, upPlane).
	 */
	public int inRect(float x, float y, float prevX, float prevY, float radius, int ballState, WTGame game) {
		
		if(falling && ballState == 1){
			if(x > leftPlane && x < rightPlane){
				if(bottomPlane <= y && upPlane > y){
					if(blockType == 80)
						return 4;
					else if(blockType == 81)
						return 5;
					else
						return 0;
				}
				else{
					return 0;
				}
			}
			else{
				return 0;
			}
		}

		int yUpDown = 0, xRightLeft = 0, collideX = 0, collideY = 0;
		float minXCollideFactor, minYCollideFactor, edgeX, edgeY;
		// Swept test: the ball's leading edge is offset by radius toward its motion on each axis.
		if(ballCheckOn && checkOn){
			if(prevX < x)
				xRightLeft = 1;
			if(prevY < y)
				yUpDown = 1;		
			float minX = prevX;
			float maxX = x;
			float minY = prevY;
			float maxY = y;
			if(yUpDown == 1){
				minY = prevY + radius;
				maxY = y + radius;
			}
			else{
				minY = prevY - radius;
				maxY = y - radius;
			}
			if(xRightLeft == 1){
				minX = prevX + radius;
				maxX = x + radius;
			}
			else{
				minX = prevX - radius;
				maxX = x - radius;				
			}
			float deltaX = maxX - minX;
			float deltaY = maxY - minY;
			
			// Initialise variables, based on direction 
			edgeX = rightPlane;
			edgeY = upPlane;
			minXCollideFactor = 100.0f;
			minYCollideFactor = 100.0f;
		    if (xRightLeft == 1) 
		    	edgeX = leftPlane; 
		    if (yUpDown == 1) 
				edgeY = bottomPlane;

			// Calculate intercept-length factors: think of intercept factor as distance travelling along the trajectory line where the intercept with the line is located 
			// 0 to 1 is between start and end points, negative numbers or greater than 1 are outside of start and end points
			if(deltaX != 0) 
				minXCollideFactor = (edgeX - minX) / deltaX;
			if(deltaY != 0) 
				minYCollideFactor = (edgeY - minY) / deltaY;

			// Figure out which line has the nearest collision (note fudge factor of ball diameter)
			if(minXCollideFactor >= 0 && minXCollideFactor <= 1) {
				// A collision will occur on the X-axis
				float crossing = minY + (Math.abs(minXCollideFactor) * deltaY);
			    // The crossing must fall within the face span. The 2*radius retries test the
			    // trailing side, because crossing was taken at the leading edge.
			    if((crossing >= bottomPlane) && (crossing <= upPlane)) {
			    	collideX = 1;
				}		    
			    else if((yUpDown == 1) && (crossing - (2.0f * radius) >= bottomPlane) && (crossing - (2.0f * radius) <= upPlane)) {
						collideX = 1;
				}	
			    else if((yUpDown == 0) && (crossing + (2.0f * radius) >= bottomPlane) && (crossing + (2.0f * radius) <= upPlane)) {
		    		collideX = 1;
			    }
			 }
			if(minYCollideFactor >= 0 && minYCollideFactor <= 1) {
				// A collision will occur on the Y-axis
				float crossing = minX + (Math.abs(minYCollideFactor) * deltaX);
			    if(crossing >= leftPlane && crossing <= rightPlane) {
			    	collideY = 1;
				}
			    else if((xRightLeft == 1) && (crossing - (2.0f * radius) >= leftPlane) && (crossing - (2.0f * radius) <= rightPlane)){
			    		collideY = 1;
					}
			    else if((xRightLeft == 0) && (crossing + (2.0f * radius) >= leftPlane) && (crossing + (2.0f * radius) <= rightPlane)){
			    		collideY = 1;
					}
			}
			
			if(ballCheckOn){
			    // When both faces are crossed, the smaller factor is the face reached first. A
			    // dodger struck from below on its bottom face returns 0, letting the ball through
			    // while the block dodges.
			    if(collideX == 1 && collideY == 1){
					collisionType = 1.0f;
					if(Math.abs(minYCollideFactor) < Math.abs(minXCollideFactor)){
						if(yUpDown == 1){

							game.wt_object.outDebugString("DODGE SHOULD BE ON AT THIS POINT -BALLUP CHECK-");
							
				    		if(dodger){
				    			game.wt_object.outDebugString("DODGE SHOULD BE ON AT THIS POINT -DODGER CHECK-");
								dodge = true;
								timeKeeper = 0;
								return 0;
				    		}
				    	}
						if(bumper){
							bump = true;
							game.wt_object.outDebugString(" BUMP = TRUE ");
							timeKeeper = 0f;
						}
				    	mPercent = Math.abs(minYCollideFactor);
						return 1;
					}
					else{
						mPercent = minXCollideFactor;
						return 2;
					}
				}
				else if(collideX == 1){
					if(bumper){
						game.wt_object.outDebugString(" BUMP = TRUE ");
						bump = true;
						timeKeeper = 0f;
					}
					collisionType = 2.0f;
				mPercent = Math.abs(minXCollideFactor);
					return 2;
				}
				else if(collideY == 1){
					game.wt_object.outDebugString(" BROKE YPLANE.. TESTING FOR DODGE ");
					if(yUpDown == 1){

						game.wt_object.outDebugString(" BALL TRAVELLING UP IN YPLANE COLLISION CHECK ");
						
						if(dodger){
							game.wt_object.outDebugString("THIS IS A DODGER BRICK.. DODGE IS SET TO TRUE");
							dodge = true;
							timeKeeper = 0f;
							return 0;
				    	}
					}
					if(bumper){
						bump = true;
						timeKeeper = 0f;
					}
					collisionType = 1.0f;
					mPercent = Math.abs(minYCollideFactor);
					return 1;
				}
			}
		}
		return 0;
	}

	/**
	 * The 2D sizing for dodge, bump or normal applies only to a loaded block that is not tumbling.
	 * Each dodge call shifts the block -0.075 in x and y and +0.25 in z, so the shift accumulates
	 * until update restores home.
	 */
	private void updatePosition(){

		if(!animate){
			if(loaded){
				if(dodge){
					scaleX2d = width2d / 2;
					wt_blockDrop.setSize((int)scaleX2d, height2d / 2);
					xPos = xPos - (0.075f);
					yPos = yPos - (0.075f);
					zPos = zPos + (0.25f);
				}
				else if(bump){
					scaleX2d = width2d + 4;
					wt_blockDrop.setSize((int)scaleX2d, height2d + 4);
					zPos = -2.5f;
				}
				else if(!pulse){
					scaleX2d = width2d;
					wt_blockDrop.setSize(width2d, height2d);
					zPos = 0f;
				}
			}
		}

		// Edge planes come from the centre plus or minus half the size: xPos 0 with width 6.11
		// gives planes at -3.055 and 3.055.
		upPlane = this.yPos + (height/2);
		leftPlane = this.xPos - (width/2);
		rightPlane = xPos + (width/2);
		bottomPlane = yPos - (height/2);
	
		((WTContainer)wt_blockGroup).setPosition(xPos, yPos, zPos);
		// Map world coordinates onto the 2D screen overlay
		wt_blockDrop.setPosition((int)(((xPos - -38.75f)/(55.1f)) * (608-178) + 19) - ((int)scaleX2d / 2), (int)(((yPos - 21)/(55.0f)) * (-754 + 331) + 77) - height2d/2);
	}

	public float getLastX(){
		return lastX;
	}
	
	/**
	 * Returns the block to an unloaded, dead, unscaled and unrotated state so it can be placed
	 * again with add().
	 */
	public void resetBlock(){
		loaded = false;
		add = false;
		checkOn = false;
		dead = true;
		explode = false;
		sparkled = false;
		smallScale = false;
		largeScale = true;
		width2d = 47;
		height2d = 12;
		scaleX2d = width2d;
		scaleX = 1.0f;
		wt_block.setAbsoluteScale(1.0f, 1.0f, 1.0f);
		wt_block.setOrientation(0f,0f,0f,0f);
		wt_frame.setOrientation(0f,0f,0f,0f);
		wt_block.setConstantRotation(0f,0f,0f,0f);
		wt_frame.setConstantRotation(0f,0f,0f,0f);
		remove();
		created = false;
	}
	
	/**
	 * Only flags the hit; update() applies it on the next frame.
	 */
	public void setHit(){
		hitState = true;
	}

	public boolean getHitState(){
		return hitState;
	}

	/**
	 * A plagued block slides home in 0.25 s instead of the 1 s that add() sets.
	 */
	public void setPlagued() {
		plagued = true;
		timeToMove = 0.25f;
	}

	public boolean getMulti() {
		return multi;
	}
	
	public boolean getMoving() {
		return slider;
	}

	/**
	 * Builds the scene objects once and registers the group with the stage manager. The 2D bitmap
	 * starts blank and detached, so nothing shows until add() attaches art.
	 */
	public WTBlock(WTGame game, WTStageMgr wt_stageMgr, WTCam wt_cam, int block_row, int block_column){
		this.block_row = block_row;
		this.block_column = block_column;
		this.wt_stageMgr = wt_stageMgr;
		this.wt_cam = wt_cam;
		wt_math = new WTMath();
		powerWide = 25;
		powerHigh = 25;
		gameScale = game.getScale();
		gameHeight = game.getGameHeight();
		gameWidth = game.getGameWidth();
		scaleX2d = width2d;
		scaleX = 1.0f;
		wt_block = game.wt_object.createContainer();
		wt_frame = game.wt_object.createContainer();
		wt_blockGroup = game.wt_object.createGroup();
		wt_blockGroup.addObject(wt_block);
		wt_blockGroup.addObject(wt_frame);
		wt_stageMgr.add(wt_blockGroup);
		wt_blockDrop = this.wt_cam.addBmp(game.getBlankTexture());
		wt_blockDrop.setSize(width2d, height2d);
		wt_blockDrop.detach();
	}
	
	/**
	 * In 3D, gravity reduces yVel by dt each frame, and the velocities are applied as per-frame
	 * steps: yVel 1.0 with dt 0.5 becomes 0.5. The block is removed below -45. In 2D, the tumble
	 * is skipped and the block is removed at once.
	 */
	public void deathUpdate(float dt){
		
		if(modeState){			
			yVel = yVel - (1.0f * dt);
			dead = true;
			if(yPos <= -45f){
				animate = false;
				remove();
			}
			else{
				xPos += xVel;
				yPos += yVel;
				zPos += zVel;
			}	
		}
		else{
			animate = false;
			remove();
		}
		updatePosition();	
	}
	
	/**
	 * Switches to 2D art. A tumble in progress ends immediately. A powerup below 20 shows frame 0
	 * at 25×25 and drops wt_frame from the group.
	 */
	public void swap2d(WTGame game){

		if(animate){
			animate = false;
			remove();
		}

		wt_block.detach();

		if(powerUp < 20){
			game.wt_object.outDebugString("POWERUP SWAP");
			frameCounter = 0;
			wt_blockDrop.attach(game.getPowerup2d(powerUp, 0));
			wt_blockDrop.setSize(powerWide, powerHigh);
			wt_frame.detach();
			wt_blockGroup.removeObject(wt_frame);
		}
		// A falling death drop (81) keeps the art of type 14; an exploding block (24) gets none.
		else if(add && !multi && blockType != 24){
			game.wt_object.outDebugString("SWAP REGULAR");
			wt_blockDrop.attach(game.getBrickTexture(blockType == 81 ? 14 : blockType));
		}	
		else if(add && multi){
			game.wt_object.outDebugString("SWAP MULTI");
			wt_blockDrop.attach(game.getMultiBrick2d(hitPoints - 1));
		}		
		modeState = false;
	}

	/**
	 * Shows explosion frame explodeCount on the 3D plane or as a 60-pixel bitmap; after the 7th
	 * frame the block is removed.
	 */
	public void explodeAni(WTGame game){

		if(game.get3dModeState()){
			wt_block.detach();
			wt_block.attach(wt_explode);
			wt_explode.setTexture(game.getExplode(explodeCount));
		}
		else{
			wt_blockDrop.detach();
			wt_blockDrop.attach(game.getExplode(explodeCount));
			width2d = 60;
			scaleX2d = 60;
		}
		
		if(++explodeCount >= 7){
			exploded = false;
			remove();
		}
		updatePosition();
	}

	public float getUpPlane() {
		return upPlane;
	}

	public float getLeftPlane() {
		return leftPlane;
	}
	
	public void resetCollisionType(){
		collisionType = 0.0f;
	}

	public float getRightPlane() {
		return rightPlane;
	}

	public float getCollisionType() {
		return collisionType;
	}

	public boolean getBallCheck() {
		return ballCheckOn;
	}
	
	/**
	 * Moves linearly toward home over timeToMove, then snaps exactly onto it and sets loaded,
	 * which enables the 2D sizing in updatePosition. For example, an offset of 10 with timeToMove
	 * 0.25 and dt 0.05 moves 2 per frame for 5 frames.
	 */
	public void moveToOrigin(float dt) {

		xPos += xVel * (dt / timeToMove);
		yPos += yVel * (dt / timeToMove);
		zPos += zVel * (dt / timeToMove);
		timeTracker += dt;
		if(timeTracker >= timeToMove){
			loaded = true;
			plagued = false;
			xPos = xPosOrig;
			yPos = yPosOrig;
			zPos = zPosOrig;
			timeTracker = 0f;
		}		
		updatePosition();
	}

	/**
	 * Switches to 3D art. A powerup keeps its bitmap on the overlay, and other blocks reattach
	 * their model, with a death drop (81) shown as type 14.
	 */
	public void swap3d(WTGame game){
		
		wt_blockDrop.detach();
		if(powerUp < 20){

			wt_blockDrop.attach(game.getPowerup2d(powerUp, 0));
		}
		else if(add && !multi && blockType != 24)
			wt_block.attach(game.getBrick(blockType == 81 ? 14 : blockType));
		else if(add && multi)
			wt_block.attach(game.getMultiBrick(hitPoints - 1));
		modeState = true;
	}	
	
	/**
	 * Mirror of right(): overshoot past -38.75 is reflected back and leftMax is set.
	 */
	public void left(float dt){
		xPos -= MOVESPEED * dt;
	
		if(xPos - width/2 < -38.75f){
			xPos -= (xPos - width/2 - -38.75f) * 2f;
			rightMax = false;
			leftMax = true;
		}
		updatePosition();
	}
	
	public float getY(){
		return yPos;
	}
	
	public void setPosition(float xPos, float yPos, float zPos){
		this.xPos = xPos;
		this.yPos = yPos;
		this.zPos = zPos;
		updatePosition();
	}

	public float getHeight() {

		return height;
	}
	
	public void animate() {
		setDeathVel();
		animate = true;	
	}

	/**
	 * Stores the home position and the offset from the current position to it, so setPosition must
	 * run first for moveToOrigin to start from the right place.
	 */
	public void setStaticPosition(float xPosOrig, float yPosOrig, float zPosOrig){
		this.xPosOrig = xPosOrig;
		this.yPosOrig = yPosOrig;
		this.zPosOrig = zPosOrig;

		xVel = this.xPosOrig - xPos;
		yVel = this.yPosOrig - yPos;
		zVel = this.zPosOrig - zPos;
	}
}
