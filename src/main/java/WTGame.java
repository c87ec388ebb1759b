/*
 * Runs a paddle-and-ball block game as an applet on the WT engine, talking to its host page
 * through JSObject. init builds every model, bitmap, sound, paddle, ball and the 20 by 9 block
 * grid, reads settings from the page and then sets ALL_LOADED; startGame and renderLoop do nothing
 * until it is set. renderLoop runs once per frame with the elapsed milliseconds: it flies blocks
 * in, moves the paddle and balls, and calls checkCollisions for each ball, which hits blocks,
 * catches falling drops and changes lives and power-ups. Input is stored by setEvent,
 * setEventState, setEventType and setMousePos, and then acted on by processEvent. High-score
 * tables travel to and from the page as underscore-joined name and number pairs.
 */
import java.applet.Applet;
import java.util.StringTokenizer;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

import wildtangent.webdriver.WT;
import wildtangent.webdriver.WTAudioClip;
import wildtangent.webdriver.WTBitmap;
import wildtangent.webdriver.WTFile;
import wildtangent.webdriver.WTModel;
import wildtangent.webdriver.wt3dLib;

/***************************************************************************************************
 *                                                                                                  *
 *  CLASS: WTGame                                                                                   *
 *                                                                                                  *
 *  DESCRIPTION: Main game and master game class                                                    *
 *                                                                                                  *
 ***************************************************************************************************/
public class WTGame extends java.applet.Applet implements
                                                WTGameConsts,
                                                WTUsage

  {
  // Variables
  private JSObject js_hostPage;

  // Models
  private WTModel[]  wt_gamePaddle;
  /**
   * Ball model built once in createBall, textured, scaled to 1.4 and handed out by getBall;
   * destroyBalls drops the reference.
   */
  private WTModel    wt_ballModel,
                     wt_projectileModel,
                     wt_powerUpFrame,
                     wt_explodePlane;
  /**
   * createBricks fills wt_brick and wt_brickHit with 24 and 3 models of the same brick mesh, each
   * carrying the texture of the same index. getBrick and getMultiBrick index them directly, so
   * callers must stay within those counts.
   */
  private WTModel[]  wt_brick, wt_brickHit, wt_powerUp;

  // Textures
  private WTBitmap   wt_ballTexture,
                     wt_blankTexture,
                     wt_ball2d,
                     wt_powerUpFrameTexture;
  /**
   * Six 2D paddle bitmaps, and 24 brick textures whose indexes match wt_brick.
   */
  private WTBitmap[] wt_paddle2d,
                     wt_brickTexture;
  private WTBitmap[] wt_brickHitTexture;
  /**
   * Seven explosion frames; createExplosion gives each one the bitmap at the same index in
   * wt_bmpExplodeAlpha as its opacity mask.
   */
  private WTBitmap[] wt_bmpExplode;
  /**
   * Eighteen sparkle frames, masked the same way by wt_bmpSparkleAlpha in createSparkles.
   */
  private WTBitmap[] wt_bmpSparkle;
  private WTBitmap[] wt_bmpExplodeAlpha;
  private WTBitmap[] wt_bmpSparkleAlpha;
  /**
   * Seven projectile frames loaded in createBall and handed out by getFire.
   */
  private WTBitmap[] wt_bmpProjectile;
  private WTBitmap[] wt_gamePaddleTexture;
  /**
   * 13 rows by 6 columns of power-up bitmaps; createPowerups loads row j, column k from the file
   * named with r j and c k+1.
   */
  private WTBitmap[][] wt_powerUpTexture;

  // Strings
  private String inputString;
  private String strAdvertisement;

  // Objects
  public static WT     wt_object;
  private WTMain       wt_main;
  private WTDebug      wt_debug;
  private WTStageMgr   wt_stageMgr;
  private WTCam        wt_cam;
  private WTGui        wt_gui;
  private WTAsync      wt_async;
  private WTMath       wt_math;
  private WTFile       wt_mapFile;
  private WTAdStream   wt_adStream;
  private WTAudioClip[]  wt_sound;
  private WTBlock[]      wt_block;
  private WTBall[]       wt_ball;
  private WTProjectile[] wt_fire;
  private WTPaddle[]     wt_paddle;
  /**
   * Fixed at 20 rows by 9 columns and built once in createBlocks. A map uses only its top-left
   * mapHeight by mapWidth part, while clearMap, animateMap, chain and explode use the full grid or
   * its fixed bounds.
   */
  private WTBlock[][]    blockLayout;

  private boolean LEFT = false;
  private boolean RIGHT = false;
  private boolean GAME_OVER = true;
  private boolean collide = false;
  private boolean mapLoaded = false;
  private boolean superBall = false;
  private boolean ballControl = false;
  private boolean ballAlive = false;
  private boolean paddleShot = false;
  private boolean reversePaddle = false;
  private boolean collideX = false;
  private boolean collideY = false;
  private boolean doublePaddle = false;
  private boolean safetyWall = false;
  private boolean gameState = false;
  private boolean levelComplete = false;
  private boolean mouseMain = false;
  private boolean mouseGui  = false;
  private boolean bonusOne = false;
  private boolean bonusTwo = false;
  private boolean bonusThree = false;
  private boolean endingGame = false;
  private boolean endLevels = false;
  private boolean bumper = false;
  private boolean inputOpen = false;
  private boolean keyPressed = false;
  private boolean backPressed = false;
  private boolean madeScore = false;
  private boolean madeLevel = false;
  private boolean scoreTrack = false;
  private boolean warning = false;
  private boolean highScoreOn = false;
  private boolean paddleCreated = false;
  private boolean falling = false;
  private boolean shiftPressed = false;
  private boolean controlPressed = false;
  private boolean paddleDead = false;

  /**
   * One flag per ball index. checkCollisions sets it when a magnetic paddle catches that ball and
   * startBall clears it on release, so each catch plays its sound and records its offset only
   * once.
   */
  private boolean[] caught;

  /**
   * Set at the end of init; until then startGame and renderLoop return without doing anything.
   */
  private boolean ALL_LOADED = false;
  private boolean BALL;
  private boolean PADDLE;
  private boolean FULLSCREEN;
  private boolean BALLUP;
  private boolean BALLRIGHT;
  private boolean SOUND;
  private boolean MODE3D;

  /**
   * Paddles left, and also an index into wt_paddle. addPaddle decrements it and brings in the
   * paddle at the new value, so after a paddle arrives currentPaddle equals GAME_LIVES and paddles
   * 0 to GAME_LIVES-1 sit in the holder row.
   */
  private int GAME_LIVES;
  /**
   * Set to 1, 2 or 3 through setDifficulty or setDiff. startGame turns it into lives and bonus
   * thresholds, and renderLoop divides 24 by it, so it must be nonzero once a ball is live.
   */
  private int DIFFICULTY;
  /**
   * Rows, 0 to 9, where checkHighScore and checkHighLevel inserted the new entry; the initials
   * editor and setHighScoreOver write at these rows.
   */
  private int levelPlace,
              scorePlace;
  private int currentAd;
  /**
   * Milliseconds since the last forced garbage collection in renderLoop.
   */
  private int adTimer;
  private int totalAdCounter;
  private int loopCounter;
  private int[] explodeX,
                explodeY;
  /**
   * Ten names per table, parallel to highScore and highLevel and kept best first.
   */
  private String[] highScoreName,
                   highLevelName;
  private String nameScoreHolder,
                 nameLevelHolder,
                 BrowserName,
                 BrowserVersion,
                 BrowserInfo;
  private String product,
                 version;
  private int[] highScore,
                highLevel,
                powerUpsAvail;
  /**
   * How many entries at the front of powerUpsAvail hold real codes; loadMap packs the valid bytes
   * there, and the remaining slots stay at -1.
   */
  private int numPowerUpsAvail;
  /**
   * ioEvent picks keyboard (0) or mouse (1), ioEventState picks key down (0) or key up (1), and
   * ioEventType holds the key code or mouse action. processEvent reads all three, so the setters
   * must run before it. mapHeight and mapWidth come from the header of the current map file.
   */
  private int placeCounter,
              ioEvent,
              ioEventState,
              ioEventType,
              mapHeight,
              mapWidth,
              current_level,
              score,
              hScore,
              hLevel,
              mouseX,
              mouseY,
              ballChecking,
              currentPaddleType = 0,
              inputCounter = 0,
              bonus1 = 0,
              bonus2 = 0,
              bonus3 = 0;

  /**
   * numBalls counts balls in flight; at 0 the ball waits on the paddle for startBall. gameTicks
   * counts whole seconds of play and drives the periodic speed-up. currentPaddle and currentBall
   * are indexes into wt_paddle and wt_ball.
   */
  private int numPaddles = 0,
              numBalls = 0,
              currentPowerup = 0,
              currentBall = 0,
              currentCam = 0,
              currentCol = 0,
              currentRow = 0,
              currentPaddle = 0,
              counter = 0,
              totalTime = 0,
              gameTicks,
              timerTicks;

  /**
   * velocity is the launch speed, 17 plus 0.05 per level, so 17.05 on level 1. ballAngle is the
   * number of degrees per unit of offset from the paddle centre, used to aim a bounced or released
   * ball.
   */
  private float velocity,
                blockWidth,
                blockHeight,
                ballAngle,
                scale;
  private float[] rowVal,
                  colVal;
  /**
   * renderLoop writes these for each ball just before and just after the ball moves, and
   * checkCollisions treats last-to-current as the path swept this frame. oldPaddleX is the paddle
   * x before this frame's move.
   */
  private float   oldPaddleX,
                  lastBallX,
                  lastBallY,
                  currentBallX,
                  currentBallY;

  /**
   * Three initials; '.' marks an empty slot, and inputCounter points at the next slot to fill.
   */
  private char[] inputChar;
  private char   inputTempChar;

  /*************************************************************************************************
   * CONSTRUCTOR: init                                                                             *
   * Called first with the plug-in object                                                          *
   *************************************************************************************************/
  public void init(Object wt_PlugIn)
    {
    // define our strings and char input buffer
    product = new String();
    // version travels with product in every sendTrackingInfo call.
    version = new String("1.0");
    inputChar = new char[3];

    // Setting Global Variables for plugIn and Stand Alone
    wt_object = wt3dLib.getWT(wt_PlugIn);

    // If the window lookup fails, the error is only printed and js_hostPage may stay null. The
    // later eval calls sit in catch blocks for Exception, so they catch the resulting
    // NullPointerException and init carries on.
    try
      {
      // Get the host page window
      js_hostPage = JSObject.getWindow(this);

      // Get the java miscelaneous information
      BrowserInfo =
        (String)((JSObject)js_hostPage.getMember("navigator")).getMember("appVersion");
      // Picks one of the two browser labels by searching appVersion for a marker substring; the
      // label and version are sent with each tracking event.
      BrowserName = (BrowserInfo.indexOf("MSIE") == -1 ) ? "Netscape" : "MSIE";
      // Keeps appVersion up to its first space, so a value of 4.0 followed by a space and more
      // text gives 4.0.
      BrowserVersion = BrowserInfo.substring(0,BrowserInfo.indexOf(" "));
      }

    catch (JSException jse)
      { jse.printStackTrace(); }

    // grab our product ID from the webpage and form
    try
      {
      // Both calls share one try, so a failed eval also skips the tracking call after it.
      js_hostPage.eval("setProductID()"); // get the service ID
      sendTrackingInfo(product, version, 11, BrowserName + BrowserVersion);
      }

    catch (Exception ex)
      { ex.printStackTrace(); }

    // Async mechansim
    wt_async = new WTAsync(js_hostPage);

    // check whether 2d has been forced
    if (wt_object.getInitStatus(2))
      {
      // This branch tracks the forced case and asks the page's force2d function to act; a failure
      // there is printed and init goes on.
      sendTrackingInfo(product, version, 7, BrowserName + BrowserVersion);
      try
        {
        js_hostPage.eval("force2d();");
        }
      catch (Exception e)
        { e.printStackTrace(); }
      }

    else
      {
      sendTrackingInfo(product, version, 6, BrowserName + BrowserVersion);
      }

    // create our starting classes
    wt_main  = new WTMain(wt_object, this);
    // WTMain supplies the debug log, stage manager and camera, which WTGui and every game object
    // below are built from.
    wt_debug = wt_main.getDebug();
    wt_stageMgr = wt_main.getStageMgr();
    wt_cam = wt_main.getCam();
    wt_gui = new WTGui(wt_cam, wt_stageMgr, this);
    wt_math = new WTMath();

    // create our starting arrays
    explodeX = new int[7];
    explodeY = new int[7];
    rowVal = new float[20];
    colVal = new float[9];
    highScoreName = new String[10];
    highLevelName = new String[10];
    highScore = new int[10];
    highLevel = new int[10];
    caught = new boolean[3];
    powerUpsAvail = new int[13];
    inputString = new String();
    wt_debug.out("GOT SETTINGS");

    // Textures and models are loaded before the blocks, paddles and balls that are built with this
    // applet, so the getters over those arrays are already filled when the game objects are
    // constructed. Several loaders wait until their bitmaps report loaded before they return.
    createBricks();
    wt_debug.out("CREATE BRICKS");
    createExplosion();
    createSparkles();
    createPowerups();
    createBlocks();       // Setup the block objects
    createPaddles();
    createBall();
    createSounds();

    // start the game
    wt_object.start();

    // Load the GUI
    wt_gui.load(this);

    try
      {
      // The page is told that initialisation has finished before ALL_LOADED is set below.
      js_hostPage.eval("AppletInitComplete();");
      }

    catch (Exception e)
      {
      e.printStackTrace();
      }

    ALL_LOADED = true;

    // if the warning is set then put it up.....
    if (wt_object.getInitStatus(7))
      {
      wt_debug.out("GETSTATUS 7: WARNING ON"); // just for reference
      launchWarning();
      }

    // Either status shows the warning now. The second also sets warning, so the next startGame or
    // launchHighScoreList shows it once more and then clears the flag.
    if (wt_object.getInitStatus(8))
      {
      wt_debug.out("GETSTATUS 8: WARNING ON"); // just for reference
      warning = true;
      launchWarning();
      }

    // Runs last, once the GUI exists. It evaluates the page's setDefaults, getAudio, getVidMode
    // and getDiff functions, then shows the stored best score and level.
    getSettings();
    }

  /**
   * Resets lives, bonuses, high-score entry state, paddles and balls, then loads level 1. Called
   * while ALL_LOADED is false, it does nothing.
   */
  public void startGame()
    {
    if (ALL_LOADED)
      {
      // DIFFICULTY 1 gives 5 lives, 2 gives 4 and 3 gives 3; any other value leaves GAME_LIVES as
      // the previous game left it.
      switch(DIFFICULTY)
        {
        case 1:
          GAME_LIVES = 5;
          break;

        case 2:
          GAME_LIVES = 4;
          break;

        case 3:
          GAME_LIVES = 3;
          break;

        default:
          break;
        }

      wt_debug.out(GAME_LIVES);
      bonusOne = false;
      bonusTwo = false;
      bonusThree = false;
      // Each threshold grants one extra paddle through addScore; at DIFFICULTY 2 they are 10000,
      // 20000 and 40000.
      bonus1 = DIFFICULTY * 5000;
      bonus2 = DIFFICULTY * 10000;
      bonus3 = DIFFICULTY * 20000;
      // An initials entry still open from the last game is committed and written to the page
      // before its place indexes are reset below.
      if (inputOpen)
        {
        setHighScoreOver();
        }

      // Runs against the currentPaddle left by the previous game, before the paddles are removed
      // and rebuilt.
      resetPowerups();

      // Remove All Paddles
      for (int i = 0; i < wt_paddle.length; i++)
        wt_paddle[i].remove(this);

      scorePlace = 0;
      levelPlace = 0;

      madeScore = false;
      madeLevel = false;
      highScoreOn = false;
      wt_gui.closeHighScore();

      // Cleared so that the next initials entry starts empty at the first slot.
      inputCounter = 0;
      clearInputBuffer();

      // if the warning is set then put it up.....
      if ( warning )
        {
        wt_debug.out( "LAUNCHING WARNING: " + warning ); // just for reference
        warning = false;
        wt_gui.setWarning32Bit();
        }

      wt_debug.out("MADE IT PAST WARNING");

      // Must be false before addPaddle and scoring run, since addScore ignores points and
      // renderLoop skips play while it is true.
      GAME_OVER = false;
      endLevels = false;
      endingGame = false;
      score = 0;
      current_level = 1;
      // Gives 17.05 on level 1; levelUp repeats the same formula.
      velocity  = 17.00f + (0.05f * current_level);
      wt_gui.setScore(score);

      // readjust Paddle Holder given the number of game_lives
      wt_debug.out("PADDLE HOLDER");
      // Must come before addPaddle. It lays out GAME_LIVES small paddles, and addPaddle then takes
      // the highest-numbered one into play; for example, 4 lives leave paddles 0 to 2 in the
      // holder and paddle 3 in play.
      createPaddleHolder();  // also does a resetPaddle
      wt_debug.out("MADE IT PAST PADDLE HOLDER");

      // create a paddle and active the game
      // this comes after the paddle screen is created
      addPaddle();
      wt_debug.out("ADD PADDLE");

      // start the game with only one ball and add it to to the paddle
      removeExtraBalls();
      wt_debug.out("SET BALLS TO ONE");

      // Ball 0 is parked at (0, -20). With numBalls at 0, renderLoop then keeps it on the paddle
      // until startBall launches it.
      addBall(0);
      wt_debug.out("ADD SINGLE BALL TO PADDLE");

      // Depends on currentPaddle, which addPaddle has just set.
      updateBallAngle();
      wt_debug.out("RE-ADDED GAME COMPONENTS");

      // load in the first level
      wt_gui.setLevel(current_level);
      wt_debug.out("MADE IT TO LOAD MAP");
      // loadMap clears mapLoaded, so the blocks fly in over the next frames before any block
      // collision is checked.
      loadMap(current_level);
      }
    }

  /**
   * Called each frame with the elapsed milliseconds and does nothing until ALL_LOADED is set. The
   * ad banner and garbage collection run even after game over; the play logic runs only while
   * GAME_OVER is false.
   */
  public void renderLoop(int elapsedTime)
    {
    if (ALL_LOADED)
      {
      adTimer += elapsedTime;
      // the banner shows each new frame of the advertisement once it is decoded
      if (wt_adStream != null && wt_adStream.updateImage(this))
        wt_gui.changeAd(wt_adStream.getBitmap());
      // collect garbage every 15 seconds
      if (adTimer > 15000)
        {
        // Runs once more than 15000 ms have passed since the last run, after which the counter
        // starts again at 0.
        System.gc();
        adTimer = 0;
        }
      // These per-frame flags start false. The block pass sets falling, the ball pass sets BALLUP
      // and BALLRIGHT, and checkCollisions reads BALLUP.
      falling = false;
      BALLUP = false;
      BALLRIGHT = false;
      // Polled every frame; setFullScreen uses this value to decide whether to change or restore
      // the resolution.
      FULLSCREEN = wt_object.getInitStatus(5);
      if (!GAME_OVER)
        {
        // totalTime uses the unclamped time and drops to 0 each time it reaches 1000. For example,
        // 990 ms plus a 30 ms frame gives one tick and loses 20 ms.
        totalTime += elapsedTime;
        // clamp long frames so nothing jumps too far
        if (elapsedTime > 100)
          elapsedTime = 100;
        if (totalTime >= 1000)
          {
          totalTime = 0;
          gameTicks++;
          }
        // Taken after the clamp, so a 250 ms frame reaches every update as 0.1 seconds.
        float frameTime = elapsedTime;
        ballAlive = false;
        int blocksDone = 0;
        int blocksLoaded = 0;
        // Until every cell of the map reports loaded, the blocks only move toward their places. In
        // the meantime there is no block update and no level completion, and, through mapLoaded,
        // no block collision.
        if (!mapLoaded)
          {
          // move the blocks in until all of them have arrived
          for (int i = 0; i < mapHeight; i++)
            for (int j = 0; j < mapWidth; j++)
              {
              if (blockLayout[i][j].getLoaded())
                blocksLoaded++;
              else
                blockLayout[i][j].moveToOrigin(frameTime / 1000.0f);
              }
          if (blocksLoaded == mapHeight * mapWidth)
            mapLoaded = true;
          }
        else
          {
          // blocksDone counts cells whose getState is true, and falling notes any block still
          // dropping, which holds back the next paddle.
          for (int i = 0; i < mapHeight; i++)
            for (int j = 0; j < mapWidth; j++)
              {
              blockLayout[i][j].update(this, frameTime / 1000.0f);
              if (blockLayout[i][j].getState())
                blocksDone++;
              if (blockLayout[i][j].getFalling())
                falling = true;
              }
          }

        // Read before the paddle moves, so that ball control can shift a rising ball by the
        // paddle's displacement this frame.
        oldPaddleX = wt_paddle[currentPaddle].getX();
        // the paddle is dead, bring in the next one once nothing is falling
        if (wt_paddle[currentPaddle].getState() && !falling)
          {
          // endingGame blocks a new paddle once the game is ending, and addBall runs only if
          // addPaddle produced a paddle.
          if (!endingGame)
            addPaddle();
          if (paddleCreated)
            addBall(0);
          }
        // Keyboard movement is scaled to seconds and applies only to a living paddle.
        if (LEFT && !wt_paddle[currentPaddle].getState())
          wt_paddle[currentPaddle].left(frameTime / 1000.0f);
        if (RIGHT && !wt_paddle[currentPaddle].getState())
          wt_paddle[currentPaddle].right(frameTime / 1000.0f);
        if (!wt_paddle[currentPaddle].getState())
          wt_paddle[currentPaddle].update(this, frameTime / 1000.0f);

        // all blocks are done
        if (blocksDone == mapHeight * mapWidth)
          {
          // While endingGame is set by addPaddle or forceEndOfGame, a fully done grid ends the
          // game instead of loading the next level.
          if (!endingGame)
            levelUp();
          else
            {
            endingGame = false;
            sendTrackingInfo(product, version, 3, BrowserName + BrowserVersion);
            GAME_OVER = true;
            }
          }

        // A live, uncaught ball is moved and tested, and a caught one rides the paddle. Otherwise,
        // with no ball in play, the current ball is parked on the paddle.
        for (int i = 0; i < wt_ball.length; i++)
          {
          if (wt_ball[i].getState() && !wt_ball[i].getCaught())
            {
            currentBall = i;
            BALLUP = wt_ball[i].getUpState();
            // With integer division the speed-up period is 24 seconds at DIFFICULTY 1, 12 at 2 and
            // 8 at 3. gameTicks is cleared after the loop, so every live ball speeds up once per
            // period.
            if (gameTicks >= 24 / DIFFICULTY)
              {
              wt_ball[i].speedUp();
              wt_debug.out("speeding up ball");
              }
            // Projectile i belongs to ball i and moves only while that ball is live.
            if (wt_fire[i].getState())
              wt_fire[i].update(this, frameTime / 1000.0f);
            // Under ball control a rising ball follows the paddle: if the paddle moved 2 units
            // left, the ball moves 2 units left as well.
            if (ballControl && wt_ball[i].getUpState())
              wt_ball[i].setX(wt_ball[i].getX() - (oldPaddleX - wt_paddle[currentPaddle].getX()));
            // checkCollisions reads these four values as the segment the ball swept this frame, so
            // they must be set around update and before the call.
            lastBallX = wt_ball[i].getX();
            lastBallY = wt_ball[i].getY();
            wt_ball[i].update(frameTime / 1000.0f);
            currentBallX = wt_ball[i].getX();
            currentBallY = wt_ball[i].getY();
            if (currentBallX > lastBallX)
              BALLRIGHT = true;
            checkCollisions(i);
            }
          else if (wt_ball[i].getCaught())
            {
            // A caught ball sits on top of the paddle at the horizontal offset recorded when it
            // was caught, and it is still passed to checkCollisions.
            wt_ball[i].setPositionToPaddle( wt_paddle[currentPaddle].getX() + wt_ball[i].getCaughtDist(), wt_paddle[currentPaddle].getY() +
                                            wt_ball[i].getHeight()/2 + wt_paddle[currentPaddle].getHeight()/2,
                                            wt_paddle[currentPaddle].getZ());
            checkCollisions(i);
            }
          else if (numBalls == 0 && !GAME_OVER)
            {
            gameTicks = 0; //stops any ball speeds
            // The waiting ball rests on top of the paddle, an eighth of the paddle width right of
            // its x; startBall later aims it from that offset.
            wt_ball[currentBall].setPositionToPaddle(wt_paddle[currentPaddle].getX() + wt_paddle[currentPaddle].getWidth()/8,
                                                    wt_paddle[currentPaddle].getY() + wt_ball[currentBall].getHeight()/2 +
                                                    wt_paddle[currentPaddle].getHeight()/2,
                                                    wt_paddle[currentPaddle].getZ());
            }
          }
        if (gameTicks >= 24 / DIFFICULTY)
          gameTicks = 0;
        }
      }
    }

  /**
   * Brings the next paddle into play, or starts the end of the game when no lives remain.
   */
  public void addPaddle()
    {
    //check to see if you have exhausted your paddles
    if ( GAME_LIVES < 6 )
      {
      // only if we haven't ran out of paddles should we proceed
      if ( GAME_LIVES != 0 )
        {
        // Count Down the GAME_LIVES
        paddleCreated = true;
        paddleDead = false;
        if ( mouseX < 460 )
          {
          // Maps mouse x 30 to 438 onto playfield x -38.75 to 16.35. mouseX 234 gives -38.75 +
          // 55.1 * 204 / 408 = -11.2, the centre, which is also the value used from 460 upward.
          wt_paddle[--GAME_LIVES].setPosition(-38.75f + (55.1f * (mouseX - 30)) / 408.0f, -26.5f, 0.0f);
          }
        else
          {
          wt_paddle[--GAME_LIVES].setPosition(-38.75f + 55.1f/2, -26.5f, 0.0f);
          }
        wt_paddle[GAME_LIVES].resetScale();
        updateBallAngle();
        // From here on, renderLoop, input and collisions all act on this paddle.
        currentPaddle = GAME_LIVES;
        }

      // otherwise if there are no paddles left we auto end the game...
      else
        {
        // No lives are left: the tables are checked, animateMap is called, and endingGame makes
        // renderLoop end the game once the grid is done. Without a table entry the game-over
        // screen shows and both tables are written; with one, the initials entry opens instead.
        paddleCreated = false;
        endingGame = true;
        playSound(15);
        checkHighScore();
        checkHighLevel();
        setGameState(false);
        animateMap();
        if (!inputOpen)
          {
          wt_gui.gameOver(this);
          writeScores();
          writeLevels();
          }
        else
          {
          clearInputBuffer();
          checkHighScoreState();
          }
        }
      }
    else
      {
      // With six or more lives only the count drops. The current paddle is placed again at the
      // mouse position and added back, and currentPaddle does not change.
      GAME_LIVES--;
      wt_debug.out( "ADDING A PADDLE AND HAVE WAY TO MANY LIVES");
      paddleCreated = true;
      paddleDead = false;
      // As above, from mouseX 460 up the paddle starts in the middle; resetScale keeps it inside
      // the walls.
      wt_paddle[currentPaddle].setPosition(-38.75f + (mouseX < 460 ? (55.1f * (mouseX - 30)) / 408.0f
                                                                   : 55.1f/2), -26.5f, 0.0f);
      wt_paddle[currentPaddle].resetScale();
      wt_paddle[currentPaddle].add(this);
      }
    }

  /**
   * Inserts the score at place x by moving rows x to 8 down one and dropping the old row 9; with x
   * = 3, rows 4 to 9 receive old rows 3 to 8. The name stored here is the input buffer at this
   * moment, which setHighScoreOver later overwrites.
   */
  public void adjustHighScore(int x)
    {
    wt_debug.out( "ADJUSTING SCORE WITH PLACE VALUE: " + x );
    for ( int i = 9; i > x; i-- )
      {
      highScore[i] = highScore[i-1];
      highScoreName[i] = highScoreName[i-1];
      }
    highScore[x] = score;
    highScoreName[x] = inputString;
    }

  /**
   * Removes all six paddles, then shows GAME_LIVES shrunk ones as a row of spare lives running
   * leftward from the right wall at x 16.35. Paddle i is centred at 16.35 - (i + 0.5) * width, at
   * y -29. GAME_LIVES must be at most 6 here.
   */
  public void createPaddleHolder()
    {
    for ( int i = 0; i < 6; i++ )
      {
      wt_paddle[i].remove(this);
      }
    wt_debug.out( "REMOVED PADDLES" );
    for ( int i = 0; i < GAME_LIVES; i++ )
      {
      wt_paddle[i].setActive();
      wt_paddle[i].resetPaddle();
      wt_paddle[i].shrink();
      wt_paddle[i].setPosition(16.35f - (i * wt_paddle[i].getWidth() + wt_paddle[i].getWidth()/2), -29.0f, 0);
      wt_paddle[i].add(this);
      }
    wt_debug.out( "ADDED PADDLES" );
    }

  public void checkHighScore()
    {
    // first we will determine if we have a new score based on our current score;
    placeCounter = 0;
    // placeCounter counts entries strictly below the score; with a best-first table, the new place
    // is 10 - placeCounter. Beating the lowest four gives place 6, and a score equal to the lowest
    // entry does not qualify.
    for ( int i = 0; i < highScore.length; i++ )
      {
      if ( score > highScore[i] )
        {
        placeCounter++;
        }
      }

    // True exactly when placeCounter is above 0; madeScore and inputOpen then steer the
    // end-of-game path to initials entry.
    if ( 10 - placeCounter < 10)
      {
      madeScore = true;
      inputOpen = true;
      scorePlace = 10 - placeCounter;
      adjustHighScore(scorePlace);
      }
    }

  /**
   * Loads the ball and projectile graphics and builds three balls, each paired by index with its
   * own projectile.
   */
  public void createBall()
    {
    wt_debug.out( "TRYING TO MAKE BALLS" );
    //Load necessary ball components
    wt_ball2d = wt_object.createBitmap("images/ball/wt_ball2d.wpg");
    // Pixels of 255,0,255 become transparent; the same key is used for the projectile, paddle 2D
    // and power-up bitmaps.
    wt_ball2d.setColorKey(255,0,255);

    wt_bmpProjectile = new WTBitmap[7];

    wt_ballModel = wt_object.createModel("models/wt_ball.wt");
    wt_ballTexture = wt_object.createBitmap("images/ball/wt_ball.wpg");
    wt_ballModel.setTexture(wt_ballTexture);
    wt_ballModel.setAbsoluteScale(1.4f, 1.4f, 1.4f);

    // Three balls; caught holds one flag per ball, so the two sizes must stay equal.
    wt_ball = new WTBall[3];
    wt_fire = new WTProjectile[3];

    for (int i = 0; i < wt_ball.length; i++)
      {
      wt_fire[i] = new WTProjectile(wt_cam, this, 21.0f);
      wt_ball[i] = new WTBall(wt_stageMgr, this, wt_cam);
      }

    for (int j = 0; j < wt_bmpProjectile.length; j++)
      {
      wt_bmpProjectile[j] = wt_object.createBitmap("images/projectile/bullet"+j+".wpg");
      wt_bmpProjectile[j].setColorKey(255,0,255);
      }

    wt_debug.out( " FINISHED MAKING BALLS" );
    }

  public void setProductID(String strProductID)
    {
    product = strProductID;
    }

  /**
   * Adds points only while the game is running, and grants each bonus once per game. One large
   * addition can cross several thresholds and grant a paddle for each: going from 0 to 12000 at
   * DIFFICULTY 1 crosses both 5000 and 10000.
   */
  public void addScore(int points)
    {
    if (!GAME_OVER)
      {
      //Add the points to the score counter and then make way for text
      score += points;
      wt_gui.setScore(score);

      if ((score >= bonus1)&&(!bonusOne))
        {
        extraPaddle();
        playSound(13);
        bonusOne = true;
        }

      if ((score >= bonus2)&&(!bonusTwo))
        {
        extraPaddle();
        playSound(13);
        bonusTwo = true;
        }

      if ((score >= bonus3)&&(!bonusThree))
        {
        extraPaddle();
        playSound(13);
        bonusThree = true;
        }
      }
    }

  public float getGameHeight()
    {
    return wt_gui.getGameHeight();
    }

  public float getGameWidth()
    {
    return wt_gui.getGameWidth();
    }

  /**
   * Applies a power-up code taken from a block, or 100 from checkCollisions and levelUp to reset.
   * Unknown codes only update currentPowerup.
   */
  public void powerup(int power)
    {
    wt_debug.out("POWERUP ATTEMPT: " + power);
    switch (power)
      {
      case 0:   // level warp
        wt_debug.out("LEVEL WARP");
        // Adds 0, 1 or 2 to the level number before clearing the map.
        current_level = current_level + (int)(Math.random() * 3);
        clearMap();
        break;

      case 1:   // extra paddle
        extraPaddle();
        wt_debug.out( "EXTRA LIFE " );
        break;

      case 2:   // magnetic paddle
        // Paddle-type power-ups first launch a waiting ball or release caught ones. resetPowerups
        // then clears the old paddle type, so only one paddle type is active at a time.
        startBall();
        resetPowerups();
        currentPaddleType = 2;
        wt_paddle[currentPaddle].setPaddle(this,2);
        wt_paddle[currentPaddle].setMagnetState(true);
        break;

      case 3:   // multiball
        startBall();
        wt_debug.out( "MULTIBALL" );
        // Each idle ball is launched from the previously released one; see releaseBalls.
        releaseBalls();
        break;

      case 4:   // ball control
        startBall();
        resetPowerups();
        currentPaddleType = 1;
        wt_paddle[currentPaddle].setPaddle(this,1);
        wt_debug.out( "BALL CONTROL ON" );
        ballControl = true;
        break;

      case 5:   // paddle shot
        startBall();
        resetPowerups();
        currentPaddleType = 4;
        wt_paddle[currentPaddle].setPaddle(this,4);
        wt_debug.out( "PADDLE SHOT" );
        paddleShot = true;
        break;

      case 6:   // slow ball
        // Slow ball and fast ball change only balls that are live.
        for (int i = 0; i < wt_ball.length; i++)
          {
          if (wt_ball[i].getState())
            {
            wt_ball[i].slowDown();
            }
          }
        break;

      case 7:   // fast ball
        for (int i = 0; i < wt_ball.length; i++)
          {
          if (wt_ball[i].getState())
            {
            wt_ball[i].speedUp();
            }
          }
        break;

      case 8:   // super ball
        startBall();
        resetPowerups();
        currentPaddleType = 5;
        wt_paddle[currentPaddle].setPaddle(this,5);
        wt_debug.out( "SUPER BALL ON" );
        superBall = true;
        break;

      case 9:   // reverse paddle
        startBall();
        resetPowerups();
        currentPaddleType = 3;
        reversePaddle = true;
        wt_paddle[currentPaddle].setPaddle(this, 3);
        wt_debug.out( "REVERSE PADDLE" );
        break;

      case 10:  // tiny paddle
        startBall();
        wt_debug.out( "TINY PADDLE" );
        wt_paddle[currentPaddle].shrink();
        // A size change alters the bounce factor, so updateBallAngle runs again after both shrink
        // and grow.
        updateBallAngle();
        break;

      case 11:  // huge paddle
        startBall();
        wt_debug.out( "HUGE PADDLE" );
        wt_paddle[currentPaddle].grow();
        updateBallAngle();
        break;

      case 12:  // safety wall
        createSafetyWall();
        wt_debug.out("SAFETY WALL ENABLED");
        break;

      case 21:  // frame bumper
        bumper();
        break;

      case 100: // reset
        resetPowerups();
        break;

      default:
        break;
      }
    if (power != currentPowerup)
      currentPowerup = power;
    }

  public void setEvent(int iEvent)
    {
    ioEvent = iEvent;
    }

  public int getTotPowerUpsForLevel()
    {
    return numPowerUpsAvail;
    }

  public WTBitmap getPaddle2d( int count )
    {
    return wt_paddle2d[count];
    }

  public void setGameState(boolean state)
    {
    gameState = state;
    }

  public boolean getGameState()
    {
    return gameState;
    }

  public WTBitmap getExplode( int idx )
    {
    return wt_bmpExplode[idx];
    }

  public WTBitmap getSparkle( int idx )
    {
    return wt_bmpSparkle[idx];
    }

  public WTModel getPowerupFrame()
    {
    return wt_powerUpFrame;
    }

  public WTModel getPowerup(int count)
    {
    return wt_powerUp[count];
    }

  public float getScale()
    {
    return scale;
    }

  public WTModel getBall()
    {
    return wt_ballModel;
    }

  public WTBitmap getBall2d()
    {
    return wt_ball2d;
    }

  public WTModel getExplodePlane()
    {
    return wt_explodePlane;
    }

  public WTBitmap getPowerup2d(int row, int col)
    {
    return wt_powerUpTexture[row][col];
    }

  public WTBitmap getPaddleTexture(int count)
    {
    return wt_gamePaddleTexture[count];
    }

  public WTModel getPaddle(int count)
    {
    return wt_gamePaddle[count];
    }

  public WTModel getBrick(int count)
    {
    return wt_brick[count];
    }

  public WTModel getMultiBrick( int count)
    {
    return wt_brickHit[count];
    }

  public WTBitmap getMultiBrick2d( int count)
    {
    return wt_brickHitTexture[count];
    }

  public WTBitmap getFire(int count)
    {
    return wt_bmpProjectile[count];
    }

  public WTBitmap getBrickTexture(int count)
    {
    return wt_brickTexture[count];
    }

  public WTBitmap getBrickHitTexture(int count)
    {
    return wt_brickHitTexture[count];
    }

  /**
   * Switches to 640 by 480 when not in full screen, and otherwise restores the previous
   * resolution. renderLoop refreshes FULLSCREEN from the engine every frame.
   */
  public void setFullScreen()
    {
    if ( !FULLSCREEN )
      wt_object.setResolution(640,480);
    else
      wt_object.restoreResolution();
    }

  public boolean getScreenState()
    {
    return FULLSCREEN;
    }

  public void setEventState(int state)
    {
    ioEventState = state;
    }

  public void setEventType(int type)
    {
    ioEventType = type;
    }

  /**
   * Acts on the event stored by the setters. Keyboard events change movement and modifier flags,
   * trigger the control-shift shortcuts, launch the ball or edit initials; mouse events move the
   * paddle and forward clicks to the GUI. Afterwards, while initials entry is open, the buffer is
   * updated and redrawn.
   */
  public void processEvent()
    {
    switch (ioEvent)
      {
      ///////////////////////////////////// KEYBOARD /////////////////////////////////////////////
      case 0:
        switch (ioEventState)
          {
          case 0: // key down
            // store the key pressed temporarily
            // if inputOpen has been opened
            if ( inputOpen )
              {
              keyPressed = true;
              // Codes 48 to 90 are kept as their character, which covers digits, a few symbols and
              // capital letters; any other code becomes a space.
              if ( ioEventType >= 48 && ioEventType <= 90 )
                inputTempChar = (char)ioEventType;
              else
                inputTempChar = ' ';
              }
            wt_debug.out(ioEventType);
            switch(ioEventType)
              {
              case 8: // backspace
                if ( inputOpen )
                  {
                  // Backspace steps back one slot and writes '.' into it. Clearing keyPressed
                  // stops the typed-character step at the end of the method from storing a
                  // character.
                  inputTempChar = '.';
                  if ( inputCounter > 0)
                    {
                    inputCounter--;
                    inputChar[inputCounter] = inputTempChar;
                    }
                  keyPressed = false;
                  }
                break;

              case 13: // enter
                if( inputOpen )
                  {
                  // Enter commits the initials to the reserved table rows and shows the game-over
                  // screen.
                  setHighScoreOver();
                  wt_gui.gameOver(this);
                  keyPressed = false;
                  }
                break;

              case 37: // left arrow
                // Left and right cancel each other, so only the latest direction key moves the
                // paddle.
                LEFT = true;
                RIGHT = false;
                break;

              case 39: // right arrow
                RIGHT = true;
                LEFT = false;
                break;

              case 27: // escape
                wt_debug.out( "ESCAPE KEY HIT" );
                break;

              case 17:  // pressed really is control
                controlPressed = true;
                break;

              case 16: // shift
                shiftPressed = true;
                break;

              case 80: // pressed p
                // Control and shift held with p adds a paddle, but only during active play with a
                // living paddle; l below skips the level under the same rule.
                if (controlPressed && shiftPressed && !GAME_OVER && !endingGame && !endLevels && !paddleDead)
                  extraPaddle();
                break;

              case 76: // pressed l
                if (controlPressed && shiftPressed && !GAME_OVER && !endingGame && !endLevels && !paddleDead)
                  {
                  clearMap();
                  levelUp();
                  }
                break;

              case 32: // space
                startBall();
                break;
              }
            break;

          case 1: // key up
            // Set the keys off when released
            switch (ioEventType)
              {
              case 37:
                LEFT = false;
                break;

              case 39:
                RIGHT = false;
                break;

              case 17:
                controlPressed = false;
                break;

              case 16:
                shiftPressed = false;
                break;

              // start the game with the up arrow
              case 38:
                // Releasing the up arrow sets gameState.
                setGameState(true);
                break;
              }
            break;
          }
        break; // end of keyboard input

      ///////////////////////////////////// MOUSE /////////////////////////////////////////////
      case 1:
        switch (ioEventType)
          {
          case 2: // move
            wt_gui.setMouse(this, mouseX, mouseY, false);
            if ( !GAME_OVER && !(wt_gui.getDead()))
              {
              oldPaddleX = wt_paddle[currentPaddle].getX();
              // The paddle follows the mouse only for x from 18 to 459, using the same mapping as
              // addPaddle; outside that range it keeps its last position.
              if ( (mouseX < 460) && (mouseX > 17) )
                {
                wt_paddle[currentPaddle].setX(-38.75f + (55.1f * (mouseX - 30)) / 408.0f);
                }
              // Ball control also drags every rising ball by the paddle's displacement, as
              // renderLoop does each frame.
              if (ballControl)
                {
                for (int i = 0; i < wt_ball.length;i++ )
                  {
                  if (wt_ball[i].getState())
                    {
                    if (wt_ball[i].getUpState())
                      wt_ball[i].setX(wt_ball[i].getX() - ((oldPaddleX - wt_paddle[currentPaddle].getX())));
                    }
                  }
                }
              }
            break;

          case 6: // left button down
            wt_gui.setMouse(this, mouseX, mouseY, true);
            break;

          case 7: // left button up
            wt_gui.setMouse(this, mouseX, mouseY, false);
            break;
          }
        break;
      }

    if ( inputOpen )
      {
      inputString = "";
      // A character is stored only while fewer than 3 have been entered; further keys are ignored
      // until backspace frees a slot.
      if ( keyPressed && inputCounter < 3 )
        {
        inputChar[inputCounter] =  inputTempChar;
        inputCounter++;
        }
      // The string is rebuilt from all three slots, so empty slots show as dots; A, B and one
      // empty slot give AB followed by a dot.
      for (int i = 0; i < inputChar.length; i++)
        {
        inputString = inputString + String.valueOf(inputChar[i]);
        }
      // Each field is blanked with spaces before the new text is drawn over it. Table rows sit at
      // y = place * 20 + 90, so place 2 is drawn at 130.
      wt_gui.writeHighScore(165, 40, "                   ", 20);
      wt_gui.writeHighScore(165, 40, inputString, 20);
      if ( madeScore )
        {
        wt_debug.out(scorePlace);
        wt_gui.writeHighScore(30, scorePlace * 20 + 90, "                   ", 8);
        wt_gui.writeHighScore(30, scorePlace * 20 + 90, inputString, 8);
        }
      if ( madeLevel )
        {
        wt_debug.out(levelPlace);
        wt_gui.writeHighScore(220, levelPlace * 20 + 90, "                   ", 8);
        wt_gui.writeHighScore(220, levelPlace * 20 + 90, inputString, 8);
        }
      wt_debug.out(inputString.length());
      keyPressed = false;
      }
    }

  public void setAdvertisement (String strTemp)
    {
    strAdvertisement = strTemp;
    // renderLoop polls this stream every frame and passes each new frame bitmap to the GUI banner.
    wt_adStream = new WTAdStream(wt_object, strAdvertisement);
    }

  public boolean getState()
    {
    return GAME_OVER;
    }

  /**
   * Adds a life by moving play to the next paddle index. Paddle GAME_LIVES copies the current
   * paddle's position, scale, width, size and magnet state, and the old play paddle is shrunk, set
   * to type 0 and placed in the holder row at its own index. With paddle 2 in play, paddle 3 takes
   * over and paddle 2 joins the holder; at six or more lives only the count rises.
   */
  public void extraPaddle()
    {
    GAME_LIVES++;
    wt_debug.out( "GAME LIVES: " + GAME_LIVES);
    wt_debug.out( "CURRENT PADDLE: " + currentPaddle );
    if( GAME_LIVES < 6)
      {
      wt_paddle[GAME_LIVES].setPosition(wt_paddle[currentPaddle].getX(), wt_paddle[currentPaddle].getY(), wt_paddle[currentPaddle].getZ());
      wt_paddle[GAME_LIVES].setScale(wt_paddle[currentPaddle].getXScale(),wt_paddle[currentPaddle].getYScale(),wt_paddle[currentPaddle].getZScale());
      wt_paddle[GAME_LIVES].setWidth(wt_paddle[currentPaddle].getWidth());
      wt_paddle[GAME_LIVES].setSize(wt_paddle[currentPaddle].getSize());
      wt_paddle[GAME_LIVES].setMagnetState(wt_paddle[currentPaddle].getMagnetState());
      wt_paddle[currentPaddle].resetPaddle();
      wt_paddle[currentPaddle].shrink();
      wt_paddle[currentPaddle].setPaddle(this, 0);
      wt_paddle[currentPaddle].setPosition(16.35f - (currentPaddle * wt_paddle[currentPaddle].getWidth() + wt_paddle[currentPaddle].getWidth()/2), -29.0f, 0);
      wt_paddle[GAME_LIVES].add(this);
      wt_paddle[GAME_LIVES].setActive();
      if (GAME_LIVES > 6)
        {
        currentPaddle = 6;
        }
      else
        currentPaddle = GAME_LIVES;
      // The paddle now in play keeps the current power-up type.
      wt_paddle[currentPaddle].setPaddle(this, currentPaddleType);
      }
    }

  /**
   * Follows the same ending path as running out of lives in addPaddle, but first removes every
   * paddle and ball; loadMap calls it when no further map exists.
   */
  public void forceEndOfGame()
    {
    for (int i = 0; i < wt_paddle.length; i++)
      wt_paddle[i].remove(this);
    removeExtraBalls();
    paddleCreated = false;
    endingGame = true;
    checkHighScore();
    checkHighLevel();
    setGameState(false);
    animateMap();
    if (!inputOpen)
      {
      wt_gui.gameOver(this);
      writeScores();
      writeLevels();
      }
    else
      {
      clearInputBuffer();
      checkHighScoreState();
      }
    }

  private void checkHighScoreState()
    {
    // With no score or level place reserved, the game-over screen shows and entry closes;
    // otherwise the initials editor opens.
    if (!madeScore && !madeLevel )
      {
      wt_gui.gameOver(this);
      inputOpen = false;
      }
    else
      {
      // this is only set when a player gets a high score
      clearInputBuffer();
      launchHighScoreInput();
      }
    }

  /**
   * Stores the difficulty and sends it to the page; setDiff below stores it and updates the GUI
   * instead.
   */
  public void setDifficulty(int use)
    {
    DIFFICULTY = use;
    try
      {
      js_hostPage.eval("setDifficutly( " + DIFFICULTY + " );");
      }
    catch (Exception e)
      {
      e.printStackTrace();
      }
    }

  public void setDiff(int num)
    {
    DIFFICULTY = num;
    wt_gui.setDifficulty(this, num);
    wt_debug.out( "DIFFICULTY: " + DIFFICULTY);
    }

  public void setSound(boolean sound)
    {
    SOUND = sound;
    }

  /**
   * Flips SOUND and sends the new value to the page; playSound checks SOUND before every clip.
   */
  public void setSoundState()
    {
    if (!SOUND)
      SOUND = true;
    else
      SOUND = false;
    try
      {
      js_hostPage.eval("setAudio( " + SOUND + " );");
      }
    catch (Exception e)
      {
      e.printStackTrace();
      }
    }

  public void set3dModeState()
    {
    // swap3d ends with MODE3D true and swap2d with false. The page is sent the value after
    // the flip.
    if (!MODE3D)
      {
      wt_gui.enableBackGround(false);                   // turn off starryBackground
      swap3d();
      }
    else
      {
      wt_gui.enableBackGround(true);
      swap2d();
      }
    try
      {
      js_hostPage.eval("setVidMode( " + MODE3D + " );");
      }
    catch (Exception e)
      {
      e.printStackTrace();
      }
    }

  public boolean getSoundState()
    {
    return SOUND;
    }

  public boolean get3dModeState()
    {
    return MODE3D;
    }

  public boolean getLevelsRemain()
    {
    return endLevels;
    }

  public boolean getHighListState()
    {
    return highScoreOn;
    }

  /**
   * Sets the flag and the background directly, without swapping the game objects as set3dModeState
   * does.
   */
  public void setMode3d(boolean mode)
    {
    MODE3D = mode;
    wt_gui.enableBackGround(MODE3D);
    }

  /**
   * Parses alternating names and numbers separated by underscores, so AAA_900_BBB_800 fills rows 0
   * and 1. More than ten pairs run past the arrays, an odd token count makes nextToken throw, and
   * a non-number makes parseInt throw; none of these are caught here.
   */
  public void setHighScore(String score)
    {
    StringTokenizer st = new StringTokenizer(score, "_", false);
    int i = 0;
    while(st.hasMoreTokens())
      {
      highScoreName[i] = st.nextToken();
      highScore[i] = Integer.parseInt(st.nextToken());
      i++;
      }
    wt_debug.out( "STORED SCORE: " + score);
    }

  /**
   * Same format and limits as setHighScore, filling the level table instead.
   */
  public void setHighLevel( String level )
    {
    StringTokenizer st = new StringTokenizer(level, "_", false);
    int i = 0;
    while(st.hasMoreTokens())
      {
      highLevelName[i] = st.nextToken();
      highLevel[i] = Integer.parseInt(st.nextToken());
      i++;
      }
    wt_debug.out( "STORED LEVEL: " + level);
    }

  public int getPowerupVal(int num)
    {
    return powerUpsAvail[num];
    }

  public void writeScores()
    {
    wt_debug.out( "TRYING TO WRITE SCORES" );
    String sendString = new String();
    try
      {
      // Builds the string in the format setHighScore reads, with no underscore after the last
      // number.
      for ( int i = 0; i < highScore.length; i++ )
        {
        if ( i+1 == highScore.length )
          sendString = sendString + highScoreName[i] + "_" +
                                    String.valueOf(highScore[i]);
        else
          sendString = sendString + highScoreName[i] + "_" +
                                    String.valueOf(highScore[i]) + "_";
        }
      wt_debug.out(sendString);
      // The string is placed between single quotes in the script, so the whole table reaches the
      // page's setScore as one JavaScript string literal; the top score is then shown.
      js_hostPage.eval("setScore('"+sendString+"');");
      wt_gui.setHighScore(highScore[0]);
      }
    catch( Exception io )
      {
      io.printStackTrace();
      wt_debug.out( io.toString() );
      wt_debug.out( "ERROR IN WRITING SCORES" );
      }
    }

  public void writeLevels()
    {
    wt_debug.out( "TRYING TO WRITE LEVELS" );
    String sendString = new String();
    try
      {
      // highScore and highLevel both hold 10 entries, so this bound covers the level table.
      for ( int i = 0; i < highScore.length; i++ )
        {
        if ( i+1 == highScore.length )
          sendString = sendString + highLevelName[i] + "_" +
                                       String.valueOf(highLevel[i]);
        else
          sendString = sendString + highLevelName[i] + "_" +
                                    String.valueOf(highLevel[i]) + "_";
        }
      wt_debug.out(sendString);
      js_hostPage.eval("setLevel('"+sendString+"');");
      wt_gui.setHighLevel(highLevel[0]);
      }
    catch( Exception io )
      {
      io.printStackTrace();
      wt_debug.out( io.toString() );
      wt_debug.out( "ERROR IN WRITING SCORES" );
      }
    }

  /**
   * The same shift as adjustHighScore, but storing current_level at place x.
   */
  public void adjustHighLevel(int x)
    {
    wt_debug.out( "ADJUSTING LEVEL WITH PLACE VALUE: " + x );
    for ( int i = 9; i > x; i-- )
      {
      highLevel[i] = highLevel[i-1];
      highLevelName[i] = highLevelName[i-1];
      }
    highLevel[x] = current_level;
    highLevelName[x] = inputString;
    }

  public void checkHighLevel()
    {
    // first we will determine if we have a new level;
    placeCounter = 0;
    // Counts level entries strictly below current_level, so reaching a level equal to the lowest
    // entry does not qualify.
    for ( int i = 0; i < highScore.length; i++ )
      {
      if ( current_level > highLevel[i] )
        {
        placeCounter++;
        }
      }
    if ( 10 - placeCounter < 10)
      {
      madeLevel = true;
      inputOpen = true;
      levelPlace = 10 - placeCounter;
      adjustHighLevel(levelPlace);
      }
    }

  public void launchWarning()
    {
    wt_gui.setWarning32Bit();
    }

  /**
   * Each of these launchers logs a tracking event and starts a numbered WTAsync job: 3 for this
   * one, 5 for the co-brand, 4 for the brand and 1 for help.
   */
  public void launchAdMain()
    {
    sendTrackingInfo(product, version, 5, "Banner");
    wt_debug.out( "START MAIN BANNER" );
    wt_async.start(3);
    wt_debug.out( "END HELP" );
    }

  public void launchCoBrand()
    {
    sendTrackingInfo(product, version, 5, "CoBrand");
    wt_debug.out( "START COBRAND" );
    wt_async.start(5);
    wt_debug.out( "END HELP" );
    }

  public void launchBrand()
    {
    sendTrackingInfo(product, version, 5, "Brand");
    wt_debug.out( "START BRAND" );
    wt_async.start(4);
    wt_debug.out( "END HELP" );
    }

  public void launchHelp()
    {
    wt_debug.out( "START HELP" );
    wt_async.start(1);
    wt_debug.out( "END HELP" );
    }

  /**
   * Toggles the table view, but only after the game ends and with no initials entry open. The
   * first call draws both tables, scores at x 30 and 110 and levels at x 220 and 300, one row
   * every 20 pixels from y 90; the next call closes it.
   */
  public void launchHighScoreList()
    {
    if ( GAME_OVER && !inputOpen )
      {
      // if the warning is set then put it up.....
      if ( warning )
        {
        wt_debug.out( "LAUNCHING WARNING: " + warning ); // just for reference
        warning = false;
        wt_gui.setWarning32Bit();
        }

      if ( !highScoreOn )
        {
        wt_gui.removeGameOver();
        wt_gui.openHighScore();
        wt_gui.eraseHighScore();
        wt_gui.writeHighScore(30, 70, "Name:", 10);
        wt_gui.writeHighScore(110, 70, "Score:", 10);
        wt_gui.writeHighScore(220, 70, "Name:", 10);
        wt_gui.writeHighScore(300, 70, "Level:", 10);
        for ( int i = 0; i < 10; i++ )
          {
          wt_gui.writeHighScore(30, (i*20)+90, highScoreName[i], 8);
          wt_gui.writeHighScore(110, (i*20)+90, highScore[i] + "", 8);
          }
        for ( int i = 0; i < 10; i++ )
          {
          wt_gui.writeHighScore(220, (i*20)+90, highLevelName[i], 8);
          wt_gui.writeHighScore(300, (i*20)+90, highLevel[i] + "", 8);
          }
        wt_debug.out( "DONE WITH WRITING" );
        highScoreOn = true;
        }

      else
        {
        // Closing goes through setHighScoreOver, which writes a table only if madeScore or
        // madeLevel is still set.
        setHighScoreOver();
        highScoreOn = false;
        }
      }
    }

  /**
   * Writes the entered initials into the reserved places, replacing the placeholders that
   * adjustHighScore and adjustHighLevel stored there, sends the changed tables to the page and
   * ends entry.
   */
  private void setHighScoreOver()
    {
    if ( madeScore )
      {
      highScore[scorePlace] = score;
      highScoreName[scorePlace] = inputString;
      writeScores();
      }
    if ( madeLevel )
      {
      highLevel[levelPlace] = current_level;
      highLevelName[levelPlace] = inputString;
      writeLevels();
      }
    inputOpen = false;
    clearInputBuffer();
    wt_gui.closeHighScore();
    }

  /**
   * Fills all three slots with '.', so inputString becomes three dots.
   */
  private void clearInputBuffer()
    {
    for (int j = 0; j < inputChar.length; j++)
      {
      inputChar[j] = '.';
      }
    inputString = String.valueOf(inputChar);
    }

  /**
   * Draws the entry screen, showing dots together with the new score or level in the reserved
   * rows, and the saved entries everywhere else.
   */
  private void launchHighScoreInput()
    {
    clearInputBuffer();
    wt_gui.openHighScore();
    wt_gui.eraseHighScore();
    wt_gui.writeHighScore(85, 25, "Congratulations, Please enter your initials.", 8);
    wt_gui.writeHighScore(30, 70, "Name:", 10);
    wt_gui.writeHighScore(110, 70, "Score:", 10);
    wt_gui.writeHighScore(200, 70, "Name:", 10);
    wt_gui.writeHighScore(280, 70, "Level:", 10);

    for ( int i = 0; i < highScore.length; i++ )
      {
      wt_debug.out(current_level + "" + score);
      // The large initials field at (165, 40) starts as dots; processEvent redraws it as letters
      // are typed.
      wt_gui.writeHighScore(165, 40, "...", 20);
      if ( madeScore && i == scorePlace )
        {
        wt_gui.writeHighScore(30, (i*20)+90, "...", 8);
        wt_gui.writeHighScore(110, (i*20)+90, score + "", 8);
        }
      else
        {
        wt_gui.writeHighScore(30, (i*20)+90, highScoreName[i], 8);
        wt_gui.writeHighScore(110, (i*20)+90, highScore[i] + "", 8);
        }
      }

    for ( int i = 0; i < highLevel.length; i++ )
      {
      wt_debug.out(current_level + "" + score);
      if ( madeLevel && i == levelPlace )
        {
        wt_gui.writeHighScore(220, (i*20)+90, "...", 8);
        wt_gui.writeHighScore(300, (i*20)+90, current_level + "", 8);
        }
      else
        {
        wt_gui.writeHighScore(220, (i*20)+90, highLevelName[i], 8);
        wt_gui.writeHighScore(300, (i*20)+90, highLevel[i] + "", 8);
        }
      }
    wt_debug.out( "DONE WITH WRITING" );
    }

  public void createBricks()
    {
    // 24 plain brick models, plus 3 more textured from the brickhit files; all use the same mesh
    // scaled 6.11 wide, the column spacing used in loadMap.
    wt_brick = new WTModel[24];
    wt_brickHit = new WTModel[3];
    wt_brickTexture = new WTBitmap[24];
    wt_brickHitTexture = new WTBitmap[3];
    // Blank Color
    wt_blankTexture = wt_object.createBlankBitmap(0,0);
    wt_blankTexture.setColor(0,0,0);
    wt_blankTexture.setColorKey(0,0,0);

    for (int i = 0; i < wt_brick.length; i++)
      {
      wt_brickTexture[i] = wt_object.createBitmap("images/brick/brick" + i + ".wpg");
      wt_brick[i] = wt_object.createModel("models/brick.wt");                                               //Load and necessary brick info
      wt_brick[i].setAbsoluteScale(6.11f, 6.11f, 12.22f);
      wt_brick[i].setTexture(wt_brickTexture[i]);
      }
    for (int i = 0; i < wt_brickHit.length; i++)
      {
      wt_brickHitTexture[i] = wt_object.createBitmap("images/brick/brickhit" + i + ".wpg");
      wt_brickHit[i] = wt_object.createModel("models/brick.wt");                                               //Load and necessary brick info
      wt_brickHit[i].setAbsoluteScale(6.11f, 6.11f, 12.22f);
      wt_brickHit[i].setTexture(wt_brickHitTexture[i]);
      }
    }

  private void createExplosion()
    {
    wt_bmpExplode = new WTBitmap[7];
    wt_bmpExplodeAlpha = new WTBitmap[7];

    for (int i = 0; i < wt_bmpExplode.length; i++)
      {
      wt_bmpExplode[i] = wt_object.createBitmap("images/explode/explode"+i+".wjp");
      wt_bmpExplode[i].setColorKey(0,0,0);

      wt_bmpExplodeAlpha[i] = wt_object.createBitmap("images/explode/explode_a"+i+".wpg");

      // Waits in 20 ms sleeps until both bitmaps report loaded, and only then applies translucency
      // and the mask; init does not continue until they do.
      while(!wt_bmpExplode[i].isLoaded() ||
            !wt_bmpExplodeAlpha[i].isLoaded())
        {
        wt_object.sleep(20);
        }

      wt_bmpExplode[i].enableTextureTranslucency(true);
      wt_bmpExplode[i].setTextureOpacityMask(wt_bmpExplodeAlpha[i]);
      }
    }

  private void createSparkles()
    {
    wt_bmpSparkle = new WTBitmap[18];
    wt_bmpSparkleAlpha = new WTBitmap[18];

    for (int i = 0; i < wt_bmpSparkle.length; i++)
      {
      wt_bmpSparkle[i] = wt_object.createBitmap("images/sparkle/sparkle"+i+".wpg");
      wt_bmpSparkleAlpha[i] = wt_object.createBitmap("images/sparkle/sparkle_a"+i+".wpg");

      // The same wait as in createExplosion, for the 18 sparkle and mask pairs.
      while(!wt_bmpSparkle[i].isLoaded() ||
            !wt_bmpSparkleAlpha[i].isLoaded())
        {
        wt_object.sleep(20);
        }

      wt_bmpSparkle[i].enableTextureTranslucency(true);
      wt_bmpSparkle[i].setTextureOpacityMask(wt_bmpSparkleAlpha[i]);
      }
    }

  public WTBitmap getBlankTexture()
    {
    return wt_blankTexture;
    }

  /**
   * Six paddles in all, matching the six-slot holder row and the GAME_LIVES limit in addPaddle;
   * each has its own 2D bitmap, texture and model.
   */
  public void createPaddles()
    {
    wt_paddle = new WTPaddle[6];
    wt_paddle2d = new WTBitmap[6];
    wt_gamePaddleTexture = new WTBitmap[6];
    wt_gamePaddle = new WTModel[6];

    for (int i = 0; i < wt_gamePaddleTexture.length; i++)
      {
      wt_paddle2d[i] = wt_object.createBitmap("images/maingui/paddle2d_"+i+".wpg");
      wt_paddle2d[i].setColorKey(255,0,255);
      wt_gamePaddleTexture[i] = wt_object.createBitmap("images/maingui/paddle"+i+".wpg");
      wt_gamePaddleTexture[i].setDrawColor(240,220,240);
      wt_gamePaddle[i] = wt_object.createModel("models/paddle.wt");
      wt_gamePaddle[i].setTexture(wt_gamePaddleTexture[i]);
      wt_gamePaddle[i].setAbsoluteScale(6.0f, 3.5f, 3.5f);
      }
    wt_debug.out("MADE IT THROUGH PADDLE CREATION");
    int i = 0;
    do
      {
      wt_paddle[i] = new WTPaddle(wt_stageMgr,this, wt_cam);
      }while(++i < 6);
    }

  public void createPowerups()
    {
    wt_powerUpTexture = new WTBitmap[13][6];
    wt_debug.out("TOTAL POWERUP TYPES: " + 13);
    wt_debug.out(13);

    // Column index k loads file column k + 1, so the six columns come from c1 to c6 for each of
    // the 13 rows.
    int j = 0;
    do
      {
      int k = 0;
      do
        {
        wt_powerUpTexture[j][k] = wt_object.createBitmap("images/powerup/pow_r" +j +"_c"+(k+1)+".wpg");
        wt_powerUpTexture[j][k].setColorKey(255,0,255);
        }
      while(++k < 6);
      } while(++j < 13);
    }

  /**
   * Draws the wall at GUI y 470. While safetyWall is set, checkCollisions bounces a ball off it
   * once and then removes it.
   */
  public void createSafetyWall()
    {
    wt_gui.setWallPosition(17, 470);        // show safetyWall
    safetyWall = true;
    }

  /**
   * Moves the wall out of view to y 600, and only if it was up.
   */
  public void removeSafetyWall()
    {
    if (safetyWall)
      {
      safetyWall = false;
      wt_gui.setWallPosition(17, 600);        // hide safetyWall
      }
    }

  public void createSounds()
    {
    // Sixteen clips, so playSound takes indexes 0 to 15.
    wt_sound = new WTAudioClip[16];

    for (int j = 0; j < wt_sound.length; j++)
      wt_sound[j] = wt_object.createAudioClip( "sounds/sound" + j + ".wwv");
    }

  /**
   * Sets the bounce factor from the paddle size: size 0 gives -22.5, size 1 gives -15 and size 2
   * gives -7.5, and other sizes keep the previous value. A ball 2 units right of the centre of a
   * size 1 paddle leaves at (-2) * (-15) = 30.
   */
  public void updateBallAngle()
    {
    switch( wt_paddle[currentPaddle].getSize() )
      {
      case 0:
        ballAngle = -17.5f + -5.0f;
        break;
      case 1:
        ballAngle = -10.0f + -5.0f;
        break;
      case 2:
        ballAngle = -2.5f + -5.0f;
        break;
      default:
        break;
      }
    }

  public void setCam(int curCam)
    {
    currentCam = curCam;
    }

  /**
   * Calls remove on all 180 cells of the grid, not only the map area.
   */
  public void animateMap()
    {
    for (int i = 0; i < 20; i++)
      for (int j = 0; j < 9; j++)
        blockLayout[i][j].remove();
    }

  /**
   * Spreads the hit block into neighbours chosen by the bounce checkCollisions recorded. A
   * vertical bounce reaches left and right, plus the three cells above if ball ballChecking is
   * rising or the three below if not. A horizontal bounce reaches above and below, plus the three
   * cells on the side the ball is moving toward. The row and column guards skip cells outside the
   * map.
   */
  public void plague(int row, int col)
    {
    //add or replicate blocks around the block that has been hit
    wt_debug.out("Row: " + row + " Col: " + col);
    wt_debug.out("MapHeigh: " + mapHeight + " MapWidth: " + mapWidth);
    if (collideY)
      {
      wt_debug.out("MADE IT PAST COLLIDE Y, ATTEMPTING TO ADD BLOCKS");
      if (col + 1 == mapWidth)
        {
        // do nothing
        }
      else
        {
        wt_debug.out("Col " + col + " MapWidth " + mapWidth );
        // A neighbour is taken over only if its type is 24 or its getState is true. It is reset,
        // set to start at the hit block's position, added with type 0 and marked plagued; every
        // neighbour below goes through the same steps.
        if((blockLayout[row][col+1].getBlockType() == 24)||(blockLayout[row][col+1].getState()))
          {
          blockLayout[row][col+1].resetBlock();
          blockLayout[row][col+1].setPosition(blockLayout[row][col].getX(), blockLayout[row][col].getY(), blockLayout[row][col].getZ());
          blockLayout[row][col+1].setStaticPosition();
          blockLayout[row][col+1].add(this,0);
          blockLayout[row][col+1].setPlagued();
          }
        }
      if (col == 0)
        {
        // do nothing
        }
      else
        {
        if((blockLayout[row][col-1].getBlockType() == 24)||(blockLayout[row][col-1].getState()))
          {
          blockLayout[row][col-1].resetBlock();
          blockLayout[row][col-1].setPosition(blockLayout[row][col].getX(), blockLayout[row][col].getY(), blockLayout[row][col].getZ());
          blockLayout[row][col-1].setStaticPosition();
          blockLayout[row][col-1].add(this,0);
          blockLayout[row][col-1].setPlagued();
          }
        }
      // For a rising ball the spread goes to the row above, otherwise to the row below.
      if (wt_ball[ballChecking].getUpState())
        {
        if (row == 0 || col == 0)
          {
          // do nothing
          }
        else
          {
          if((blockLayout[row-1][col-1].getBlockType() == 24)||(blockLayout[row-1][col-1].getState()))
            {
            blockLayout[row-1][col-1].resetBlock();
            blockLayout[row-1][col-1].setPosition(blockLayout[row][col].getX(), blockLayout[row][col].getY(), blockLayout[row][col].getZ());
            blockLayout[row-1][col-1].setStaticPosition();
            blockLayout[row-1][col-1].add(this,0);
            blockLayout[row-1][col-1].setPlagued();
            }
          }
        if (row == 0 || col + 1 == mapWidth)
          {
          // do nothing
          }
        else
          {
          if((blockLayout[row-1][col+1].getBlockType() == 24)||(blockLayout[row-1][col+1].getState()))
            {
            blockLayout[row-1][col+1].resetBlock();
            blockLayout[row-1][col+1].setPosition(blockLayout[row][col].getX(), blockLayout[row][col].getY(), blockLayout[row][col].getZ());
            blockLayout[row-1][col+1].setStaticPosition();
            blockLayout[row-1][col+1].add(this,0);
            blockLayout[row-1][col+1].setPlagued();
            }
          }
        if (row == 0)
          {
          // do nothing
          }
        else
          {
          if((blockLayout[row-1][col].getBlockType() == 24)||(blockLayout[row-1][col].getState()))
            {
            blockLayout[row-1][col].resetBlock();
            blockLayout[row-1][col].setPosition(blockLayout[row][col].getX(), blockLayout[row][col].getY(), blockLayout[row][col].getZ());
            blockLayout[row-1][col].setStaticPosition();
            blockLayout[row-1][col].add(this,0);
            blockLayout[row-1][col].setPlagued();
            }
          }
        }
      else
        {
        if (row + 1 == mapHeight || col == 0 )
          {
          //do nothing
          }
        else
          {
          if((blockLayout[row+1][col-1].getBlockType() == 24)||(blockLayout[row+1][col-1].getState()))
            {
            blockLayout[row+1][col-1].resetBlock();
            blockLayout[row+1][col-1].setPosition(blockLayout[row][col].getX(), blockLayout[row][col].getY(), blockLayout[row][col].getZ());
            blockLayout[row+1][col-1].setStaticPosition();
            blockLayout[row+1][col-1].add(this,0);
            blockLayout[row+1][col-1].setPlagued();
            }
          }
        if (row + 1 == mapHeight || col + 1 == mapWidth)
          {
          //do nothing
          }
        else
          {
          if((blockLayout[row+1][col+1].getBlockType() == 24)||(blockLayout[row+1][col+1].getState()))
            {
            blockLayout[row+1][col+1].resetBlock();
            blockLayout[row+1][col+1].setPosition(blockLayout[row][col].getX(), blockLayout[row][col].getY(), blockLayout[row][col].getZ());
            blockLayout[row+1][col+1].setStaticPosition();
            blockLayout[row+1][col+1].add(this,0);
            blockLayout[row+1][col+1].setPlagued();
            }
          }
        if (row + 1 == mapHeight )
          {
          //do nothing
          }
        else
          {
          if((blockLayout[row+1][col].getBlockType() == 24)||(blockLayout[row+1][col].getState()))
            {
            blockLayout[row+1][col].resetBlock();
            blockLayout[row+1][col].setPosition(blockLayout[row][col].getX(), blockLayout[row][col].getY(), blockLayout[row][col].getZ());
            blockLayout[row+1][col].setStaticPosition();
            blockLayout[row+1][col].add(this,0);
            blockLayout[row+1][col].setPlagued();
            }
          }
        }
      }
    // A horizontal bounce spreads vertically first, then toward the side the ball is moving to.
    if (collideX)
      {
      if (row == 0)
        {
        //do nothing
        }
      else
        {
        if((blockLayout[row-1][col].getBlockType() == 24)||(blockLayout[row-1][col].getState()))
          {
          blockLayout[row-1][col].resetBlock();
          blockLayout[row-1][col].setPosition(blockLayout[row][col].getX(), blockLayout[row][col].getY(), blockLayout[row][col].getZ());
          blockLayout[row-1][col].setStaticPosition();
          blockLayout[row-1][col].add(this,0);
          blockLayout[row-1][col].setPlagued();
          }
        }
      if (row + 1 == mapHeight)
        {
        //do nothing
        }
      else
        {
        if((blockLayout[row+1][col].getBlockType() == 24)||(blockLayout[row+1][col].getState()))
          {
          blockLayout[row+1][col].resetBlock();
          blockLayout[row+1][col].setPosition(blockLayout[row][col].getX(), blockLayout[row][col].getY(), blockLayout[row][col].getZ());
          blockLayout[row+1][col].setStaticPosition();
          blockLayout[row+1][col].add(this,0);
          blockLayout[row+1][col].setPlagued();
          }
        }
      // getRightState picks the right-hand column; otherwise the left-hand one is used.
      if (wt_ball[ballChecking].getRightState())
        {
        if (row + 1 == mapHeight || col + 1 == mapWidth)
          {
          //do nothing
          }
        else
          {
          if((blockLayout[row+1][col+1].getBlockType() == 24)||(blockLayout[row+1][col+1].getState()))
            {
            blockLayout[row+1][col+1].resetBlock();
            blockLayout[row+1][col+1].setPosition(blockLayout[row][col].getX(), blockLayout[row][col].getY(), blockLayout[row][col].getZ());
            blockLayout[row+1][col+1].setStaticPosition();
            blockLayout[row+1][col+1].add(this,0);
            blockLayout[row+1][col+1].setPlagued();
            }
          }
        if (row == 0 || col + 1 == mapWidth)
          {
          //do nothing
          }
        else
          {
          if((blockLayout[row-1][col+1].getBlockType() == 24)||(blockLayout[row-1][col+1].getState()))
            {
            blockLayout[row-1][col+1].resetBlock();
            blockLayout[row-1][col+1].setPosition(blockLayout[row][col].getX(), blockLayout[row][col].getY(), blockLayout[row][col].getZ());
            blockLayout[row-1][col+1].setStaticPosition();
            blockLayout[row-1][col+1].add(this,0);
            blockLayout[row-1][col+1].setPlagued();
            }
          }
        if (col + 1 == mapWidth)
          {
          //do nothing
          }
        else
          {
          if((blockLayout[row][col+1].getBlockType() == 24)||(blockLayout[row][col+1].getState()))
            {
            blockLayout[row][col+1].resetBlock();
            blockLayout[row][col+1].setPosition(blockLayout[row][col].getX(), blockLayout[row][col].getY(), blockLayout[row][col].getZ());
            blockLayout[row][col+1].setStaticPosition();
            blockLayout[row][col+1].add(this,0);
            blockLayout[row][col+1].setPlagued();
            }
          }
        }
      else
        {
        if (row + 1 == mapHeight || col == 0)
          {
          //do nothing
          }
        else
          {
          if((blockLayout[row+1][col-1].getBlockType() == 24)||(blockLayout[row+1][col-1].getState()))
            {
            blockLayout[row+1][col-1].resetBlock();
            blockLayout[row+1][col-1].setPosition(blockLayout[row][col].getX(), blockLayout[row][col].getY(), blockLayout[row][col].getZ());
            blockLayout[row+1][col-1].setStaticPosition();
            blockLayout[row+1][col-1].add(this,0);
            blockLayout[row+1][col-1].setPlagued();
            }
          }
        if (row == 0 || col == 0)
          {
          //do nothing
          }
        else
          {
          if((blockLayout[row-1][col-1].getBlockType() == 24)||(blockLayout[row-1][col-1].getState()))
            {
            blockLayout[row-1][col-1].resetBlock();
            blockLayout[row-1][col-1].setPosition(blockLayout[row][col].getX(), blockLayout[row][col].getY(), blockLayout[row][col].getZ());
            blockLayout[row-1][col-1].setStaticPosition();
            blockLayout[row-1][col-1].add(this,0);
            blockLayout[row-1][col-1].setPlagued();
            }
          }
        if (col == 0)
          {
          //do nothing
          }
        else
          {
          if((blockLayout[row][col-1].getBlockType() == 24)||(blockLayout[row][col-1].getState()))
            {
            blockLayout[row][col-1].resetBlock();
            blockLayout[row][col-1].setPosition(blockLayout[row][col].getX(), blockLayout[row][col].getY(), blockLayout[row][col].getZ());
            blockLayout[row][col-1].setStaticPosition();
            blockLayout[row][col-1].add(this,0);
            blockLayout[row][col-1].setPlagued();
            }
          }
        }
      }
    }

  /**
   * Returns the current paddle to type 0, with no magnet and normal size and scale, and hides the
   * safety wall. It clears the paddle-shot, super-ball, ball-control and reverse flags, and
   * recomputes the bounce factor for the restored size.
   */
  public void resetPowerups()
    {
    //resets power ups
    currentPaddleType = 0;
    removeSafetyWall();
    wt_paddle[currentPaddle].setPaddle(this, 0);
    wt_paddle[currentPaddle].setMagnetState(false);
    wt_paddle[currentPaddle].resetPaddle();
    wt_paddle[currentPaddle].resetScale();
    updateBallAngle();
    paddleShot = false;
    superBall = false;
    ballControl = false;
    reversePaddle = false;
    wt_debug.out( "ALL POWERUPS OFF" );
    }

  /**
   * Starts each idle ball at the position of the previously released one, with the same velocity
   * and that ball's angle plus 5 to 10 degrees, so the angles fan out. From a ball at 30, ball 1
   * gets 35 to 40, and ball 2 gets another 5 to 10 on top of that. numBalls rises once per started
   * ball.
   */
  public void releaseBalls()
    {
    //releases all the available balls
    int curBall = currentBall;
    for( int i = 0; i < wt_ball.length; i++ )
      {
      if( !wt_ball[i].getState())
        {
        numBalls++;
        //release the ball
        wt_ball[i].add(this);
        wt_ball[i].setPosition(wt_ball[curBall].getX(), wt_ball[curBall].getY(), wt_ball[curBall].getZ());
        wt_ball[i].setAngle(wt_ball[curBall].getAngle() + (float)((Math.random()*5))+5);
        wt_ball[i].setVelocity(wt_ball[curBall].getVelocity());
        wt_ball[i].start(current_level,DIFFICULTY);
        curBall = i;
        }
      }
    }

  public void chain(int row, int col)
    {
    // hit the neighbouring chain blocks (type 22)
    if (row + 1 < 20 && blockLayout[row+1][col].getBlockType() == 22)
      {
      blockLayout[row+1][col].setHit();
      }
    if (row - 1 >= 0 && blockLayout[row-1][col].getBlockType() == 22)
      {
      blockLayout[row-1][col].setHit();
      }
    if (col - 1 >= 0 && blockLayout[row][col-1].getBlockType() == 22)
      {
      blockLayout[row][col-1].setHit();
      }
    if (col + 1 < 9 && blockLayout[row][col+1].getBlockType() == 22)
      {
      blockLayout[row][col+1].setHit();
      }
    playSound(8);
    }

  public void explode(int row, int col)
    {
    // hit the neighbouring blocks that are still standing
    if ((row + 1 < 20) && (!blockLayout[row+1][col].getState()))
      {
      blockLayout[row+1][col].setHit();
      }
    if ((row - 1 >= 0) && (!blockLayout[row-1][col].getState()))
      {
      blockLayout[row-1][col].setHit();
      }
    if ((col - 1 >= 0) && (!blockLayout[row][col-1].getState()))
      {
      blockLayout[row][col-1].setHit();
      }
    if ((col + 1 < 9) && (!blockLayout[row][col+1].getState()))
      {
      blockLayout[row][col+1].setHit();
      }
    playSound(8);
    }

  public void removeExtraBalls()
    {
    //removes all the balls
    numBalls = 0;
    for( int i = 0; i < wt_ball.length; i++ )
      {
      wt_ball[i].dead();
      wt_fire[i].dead();
      }
    }

  public void bumper()
    {
    // Speeds up the current ball and arms the bumper flag. checkCollisions clears the flag on any
    // x bounce and uses it on a y bounce from a block.
    wt_ball[currentBall].speedUp();
    bumper = true;
    }

  public void addBall(int position)
    {
    // Makes this ball the current one and places it at (0, -20, 0) without launching it.
    currentBall = position;
    wt_ball[position].setPosition(0, -20.0f, 0 );
    wt_ball[position].add(this);
    }

  public void checkCollisionsMoving(int ball)
    {
    }

  /**
   * Tests one ball against the paddle, the blocks, falling drops and the walls, using the segment
   * renderLoop recorded, then flips each axis at most once. Of the blocks hit, only the one
   * reached earliest along the segment decides the bounce, and the ball is moved back to that
   * contact point.
   */
  public void checkCollisions(int index)
    {
    // this function will check all active components for
    // collisions
    if (wt_ball[index].getState()) //only if the ball is in live
      {
      boolean fireActive = wt_fire[index].getState();
      float ballWidthDiv2 = wt_ball[index].getWidth()/2;
      int iBlockFireHit = 0,
          iBlockHit = 0, //states for block hit
          iPaddleHit = 0, // is paddle hit
          multiHit = 0, //checks if it is a multi block
          hitRow = -1,     // row of the block hit
          hitCol = -1;     // col of the block hit
      float minPercentMove = 1.0f;
      collideX = false;   // collided in any inclination on the x axis
      collideY = false;   // collided in any inclination on the y axis
      ballChecking = index;
      // BALLUP is the flag renderLoop set for this ball, so the paddle is tested only while the
      // ball moves down.
      if (!BALLUP)
        {
        iPaddleHit = wt_paddle[currentPaddle].inRect(currentBallX, currentBallY, lastBallX, lastBallY, wt_ball[index].getWidth()/2);
        }
      if (iPaddleHit != 0)
        {                                                           // paddle is hit
        // A projectile is launched from the paddle top only if this ball's projectile is idle.
        if (paddleShot && !fireActive)
          {                                            // if paddle has shot powerup generate projectile
          wt_fire[index].add(this);
          playSound(7);
          wt_fire[index].fire(wt_paddle[currentPaddle].getX(),wt_paddle[currentPaddle].getY() + wt_paddle[currentPaddle].getHeight()/2);
          }
        if (wt_paddle[currentPaddle].getMagnetState())
          {
          if (!caught[index])
            {
            // Stores the ball's offset from the paddle centre; renderLoop keeps the ball there
            // until startBall clears the flag.
            caught[index] = true;
            playSound(9);
            wt_ball[index].setCaught(wt_ball[index].getX() - wt_paddle[currentPaddle].getX());
            }
          }
        else
          {
          // sets the ball at the paddle position
           wt_ball[index].setPosition( (currentBallX-lastBallX)*wt_paddle[currentPaddle].getMovePercent()+lastBallX,
                                    (currentBallY-lastBallY)*wt_paddle[currentPaddle].getMovePercent()+lastBallY,
                                    0);
          // The ball has just been moved back along its path by the paddle's move percent: last y
          // -20, current y -22 and 0.5 give -21. Its y then flips, and its angle is set from the
          // hit offset times ballAngle, with the sign flipped under reverse paddle.
          wt_ball[index].collisionY();
          wt_debug.out( "SET ANGLE IN COLLIDEY" );
          //then change angle based on hit location in relation to paddle
          wt_ball[index].setAngle((wt_paddle[currentPaddle].getX() - currentBallX) * (reversePaddle ? -ballAngle : ballAngle));

          playSound(1);
          }
        iPaddleHit = 0;         // reset the paddle hit so we don't keep doing this
        }
      if (mapLoaded)              // only if the map has loaded do we go into the blocks check
        {
        for (int h = 0; h < mapHeight; h++)
          {
          // we start the ball check only if we know we can hit something
          for (int k = 0; k < mapWidth; k++)
            {
            iBlockHit = 0;          // block hit state starts fresh on every block
            // Only blocks whose getCheckState is true take part; currentRow and currentCol are
            // left at the last such block.
            if (blockLayout[h][k].getCheckState())
              {
              currentRow = h;
              currentCol = k;
              // The projectile's swept segment is tested first; a hit kills the projectile and
              // hits the block.
              if (fireActive)
                {
                iBlockFireHit = blockLayout[h][k].inRect(wt_fire[index].getX(), wt_fire[index].getY(), wt_fire[index].getLastX(), wt_fire[index].getLastY(), wt_fire[index].getHeight(),0, this);
                blockLayout[h][k].resetCollisionType();
                }
              if ((iBlockFireHit != 0))
                {
                wt_fire[index].dead();
                blockLayout[h][k].setHit();
                playSound(4);
                }
              // a caught drop falls on until its next update, so only its first catch counts
              if (blockLayout[h][k].getFalling() && !blockLayout[h][k].getHitState())
                iPaddleHit = wt_paddle[currentPaddle].inRect(blockLayout[h][k].getX(), blockLayout[h][k].getY(), blockLayout[h][k].getX(), blockLayout[h][k].getLastY(), 1.0f);
              if (iPaddleHit != 0)
                {
                if (blockLayout[h][k].getPowerup() != 500)           // 500 marks a block that kills the paddle
                  {
                  // Any other code is applied as a power-up and the drop is used up.
                  powerup(blockLayout[h][k].getPowerup());
                  blockLayout[h][k].setHit();
                  playSound(13);
                  iPaddleHit = 0;
                  }
                else
                  {
                  // The paddle-killing drop removes all balls, kills the paddle once and resets
                  // power-ups; renderLoop brings in the next paddle once nothing is falling.
                  blockLayout[h][k].setHit();     // block blow up
                  removeExtraBalls();
                  if (!paddleDead)
                    {
                    wt_paddle[currentPaddle].dead(wt_object, this);
                    }
                  paddleDead = true;
                  removeExtraBalls();     // remove any remaining balls
                  powerup(100);           // reset powerups
                  playSound(14);
                  iPaddleHit = 0;
                  }
                }
              iBlockHit = blockLayout[h][k].inRect(currentBallX,currentBallY,lastBallX,lastBallY,ballWidthDiv2, 0, this);

              if (iBlockHit != 0)
                {
                // we only remember the closest block here
                // the collide vars are set after all blocks are checked
                if (blockLayout[h][k].getMovePercent() < minPercentMove)
                  {
                  hitRow = h;
                  hitCol = k;
                  minPercentMove = blockLayout[h][k].getMovePercent();
                  }
                // multiHit keeps the type of the last hit block, in scan order, whose getState is
                // true, and that type picks the sounds below.
                if(blockLayout[h][k].getState())
                  multiHit = blockLayout[h][k].getBlockType();
                }
              }

            // Every hit block whose getState is true applies its power-up code, even if it is not
            // the nearest one.
            if ((iBlockHit != 0) && blockLayout[h][k].getState())
              {
              powerup(blockLayout[h][k].getPowerup());
              }
            }
          }

        if (hitRow != -1)
          {
          // Collision type 1 bounces in y and type 2 in x. Under super ball only block types 20,
          // 18 and 12 still cause a bounce; other blocks are hit and the ball passes through them.
          if (blockLayout[hitRow][hitCol].getCollisionType() == 1)
            {
            blockLayout[hitRow][hitCol].setHit();
            if (!superBall || blockLayout[hitRow][hitCol].getBlockType() == 20 || blockLayout[hitRow][hitCol].getBlockType() == 18 || blockLayout[hitRow][hitCol].getBlockType() == 12)
              collideY = true; // collide
            }
          else if (blockLayout[hitRow][hitCol].getCollisionType() == 2)
            {
            blockLayout[hitRow][hitCol].setHit();
            if (!superBall || blockLayout[hitRow][hitCol].getBlockType() == 20 || blockLayout[hitRow][hitCol].getBlockType() == 18 || blockLayout[hitRow][hitCol].getBlockType() == 12)
              collideX = true; // collide
            }

          if (multiHit >= 0 && multiHit < 9)
            {
            if (blockLayout[hitRow][hitCol].getMulti())
              playSound(13);
            else
              playSound(0);
            }
          if ((multiHit == 20)||(multiHit == 18))
            playSound(3);
          if (blockLayout[hitRow][hitCol].getPlague())
            playSound(4);
          if (multiHit == 13)
            playSound(12);
          if (multiHit == 12)
            playSound(14);

          // The ball goes back to the nearest block's contact point; a move percent of 0.25 puts
          // it a quarter of the way from last to current.
          wt_ball[index].setPosition( (currentBallX-lastBallX)*blockLayout[hitRow][hitCol].getMovePercent()+lastBallX,
                                      (currentBallY-lastBallY)*blockLayout[hitRow][hitCol].getMovePercent()+lastBallY,
                                       0);
          }
        }

      // The walls are at y 21 on top, x -38.75 on the left and x 16.35 on the right. The side
      // walls push the ball back by 1.01 half-widths, so the next frame starts clear of them.
      if (currentBallY + ballWidthDiv2 >= 21.0f   )       // ball hit top of wall
        {
        wt_debug.out("IN OR ON WALL.. SETTING POSITION UP");
        wt_ball[index].setY(21.0f - (ballWidthDiv2 * 1.0f) );
        wt_debug.out("POSITION SET.. UP");
        collideY = true;
        playSound(2);
        wt_debug.out(" COLLIDE Y =" + collideY);
        }

      if (currentBallX - ballWidthDiv2  <= -38.75f)      // ball hit left hand side of wall
        {
        wt_debug.out("IN OR ON WALL.. SETTING POSITION LEFT");
        wt_ball[index].setX(-38.75f + (ballWidthDiv2 * 1.01f));
        wt_debug.out("POSITION SET.. LEFT");
        collideX = true;
        playSound(2);
        wt_debug.out(" COLLIDE X =" + collideX);
        }

      if (currentBallX + ballWidthDiv2 >= 16.35f)         // ball hit right hand side of wall
        {
        wt_debug.out("IN OR ON WALL.. SETTING POSITION RIGHT");
        wt_ball[index].setX(16.35f - (ballWidthDiv2 * 1.01f));
        wt_debug.out("POSITION SET.. RIGHT");
        collideX = true;
        playSound(2);
        wt_debug.out(" COLLIDE X =" + collideX);
        }

      // if at or past the bottom.
      if ( wt_ball[index].getY() < -28.0f )
        {
        // the safety wall bounces the ball back once
        if ( safetyWall && currentBallY - wt_ball[index].getHeight() <= -31.0f )
          {
          // The wall is used up by this single bounce.
          removeSafetyWall();
          safetyWall =false;
          collideY = true;
          }

        // if not under protection then we go into this state
        if ( currentBallY - wt_ball[index].getHeight() <= -34.0f )
          {
          // the final step to ending a turn is to
          // take away one ball
          numBalls--;
          wt_debug.out("NumBalls:"+numBalls);
          wt_ball[index].dead();
          wt_fire[index].dead();
          // Losing the last ball kills the current paddle once and resets power-ups, and
          // renderLoop then brings in the next paddle.
          if ( numBalls == 0 )
            {
            if (!paddleDead)
              {
              wt_paddle[currentPaddle].dead(wt_object, this);
              }
            paddleDead = true;
            playSound(8);

            powerup(100);       // since a ball died we reset all power ups
            }
          }
        }
      // Bounces are applied only after every test, so a ball touching two things in one frame
      // still flips each axis at most once.
      if (collideX)
        {
        bumper = false;
        wt_ball[index].collisionX();   //collision in the x direction
        }
      if (collideY)
        {
        wt_ball[index].collisionY();
        // The bumper's bounce needs the block met this frame; a wall met alone bounces plainly.
        if (bumper && hitRow != -1)   // hit by frame bumper
          {
          // The new angle depends on where the block is relative to the ball. Moving down with the
          // block 1 unit right of the ball gives 1 * -15 = -15, less a jitter of 0 to 2; moving
          // up, the same offset is added to 180.
          int randomJitter = (int)(Math.random() * 3);
          float finalAngle;
          float ballLocation = blockLayout[hitRow][hitCol].getX() - wt_ball[index].getX();
          bumper = false;
          if (BALLUP)
            {
            finalAngle =  180.0f + ( ballLocation * 15.0f) + (ballLocation < 0.0f ? (randomJitter) : (randomJitter * -1));
            wt_ball[index].setAngle(finalAngle);
            }
          else
            {
            finalAngle = (ballLocation * -15.0f) + (ballLocation < 0.0f ? (randomJitter) : (randomJitter * -1));
            wt_ball[index].setAngle(finalAngle);
            }
          }
        // keep the ball from moving straight along the x axis
        if (((int)wt_ball[index].getAngle() >= 179) && (((int)wt_ball[index].getAngle() <= 181)))
          {
          // For example, 180.4 becomes 181, while 180.0 and 179.6 both become 179.
          wt_ball[index].setAngle((wt_ball[index].getAngle() > 180.0f) ? 181 : 179);
          }
        }
      }
    }

  public void levelUp()
    {
    // remove extra balls, reset the powerups and load the next map
    removeExtraBalls();
    powerup(100);
    addBall(0);
    removeSafetyWall();
    current_level++;
    velocity  = 17.00f + (0.05f * current_level);
    wt_gui.setLevel(current_level);
    loadMap(current_level);
    }

  /**
   * Reads map<level>.wtb, which holds a width byte, a height byte and then one block type byte per
   * cell, row by row. It then reads map<level>_p.wtp, which holds a header byte followed by 13
   * power-up bytes. Both files are waited for in 20 ms sleeps.
   */
  public void loadMap(int level)
    {
    mapLoaded = false;
    byte mapID;
    numPowerUpsAvail = 0;

    // first special functions
    clearMap();

    wt_mapFile = wt_object.readFile("maps/map" + level + ".wtb");
    wt_debug.out("LOADING MAP FILE");

    while(!wt_mapFile.isLoaded())
      {
      wt_object.sleep(20);
      }

    mapWidth = wt_mapFile.readByte();
    mapHeight = wt_mapFile.readByte();
    // A -1 in either header byte ends the levels: the shown level steps back to the last one
    // played, and forceEndOfGame runs.
    if ( mapWidth == -1 || mapHeight == -1)
      {
      endLevels = true;
      GAME_OVER = true;
      sendTrackingInfo(product, version, 2, BrowserName + BrowserVersion);
      playSound(15);
      wt_gui.setLevel(--current_level);
      forceEndOfGame();
      }
    else
      {
      wt_debug.out( "MAPWIDTH: " + mapWidth );
      wt_debug.out( "MAPHEIGHT: " + mapHeight );

      for (int i = 0; i < mapHeight; i++)                               // turn "byte" data into useable array
        {
        for (int j = 0; j < mapWidth; j++)
          {
          mapID = wt_mapFile.readByte();
          blockLayout[i][j].remove();
          blockLayout[i][j].resetBlock();
          blockLayout[i][j].add(this,mapID);
          // Each block starts at a random point, x in -45..0, y in -35..0 and z -55, and flies to
          // its cell at x = -38.75 + 6.11 j + 3.055, y = 16.5 - 1.75 i. Cell (0,0) sits at
          // (-35.695, 16.5) and cell (19,8) at (13.185, -16.75); width must be at most 9 and
          // height at most 20.
          blockLayout[i][j].setPosition((float)(Math.random()*-45),(float)(Math.random()*-35),-55);
          blockLayout[i][j].setStaticPosition(-38.75f + (j * 6.11f + 3.055f), 16.5f - i * 1.4f * 1.25f, 0);
          }
        }
      playSound(10);
      wt_mapFile.close();
      wt_debug.out("MAP LOADED");

    // now we will load in the power up stuff for this level
          wt_mapFile = wt_object.readFile("maps/map" + level + "_p.wtp");
          wt_debug.out("LOADING POWERUP FILE");

          while(!wt_mapFile.isLoaded())
            {
            wt_object.sleep(20);
            }

          // read the header byte
          byte powerUpHeader = wt_mapFile.readByte();
          wt_debug.out( powerUpHeader );

          // loop for all free space
          for ( int i = 0; i < powerUpsAvail.length; i++ )
            {
            // hold power up
            byte pow = wt_mapFile.readByte();

            // if not invalid we add and increase our count
            if ( pow != -1 )
              {
              wt_debug.out(pow);
              powerUpsAvail[numPowerUpsAvail] = pow;
              numPowerUpsAvail++;
              }
            }
          wt_debug.out("LOADED POWERUP FILE");
          wt_mapFile.close();
          }
    }

  /**
   * Resets all 180 cells and marks every power-up slot -1; it changes neither mapLoaded nor the
   * map size.
   */
  public void clearMap()
    {
    for (int i = 0; i < 20; i++)
      {
      for (int j = 0; j < 9; j++)
        {
        blockLayout[i][j].resetBlock();
        }
      }

    for ( int i = 0; i < powerUpsAvail.length; i++ )
      powerUpsAvail[i] = -1;
    }

  public void createBlocks()
    {
    blockLayout = new WTBlock[20][9];

    int i = 0;
    do
      {
      int j = 0;
      do
        {
        // Each block is given its own row and column when it is built.
        blockLayout[i][j] = new WTBlock(this,wt_stageMgr,wt_cam, i,j);
        } while (++j < 9);
      } while (++i < 20);
    }

  /**
   * Destroys the 24 brick textures and drops the brick models; the hit-brick arrays are not
   * touched.
   */
  public void destroyBricks()
    {
    for (int i = 0; i < wt_brickTexture.length; i++)
      {
      wt_brick[i] = null;
      wt_brickTexture[i].destroy();
      wt_brickTexture[i] = null;
      }
    wt_brick = null;
    wt_brickTexture = null;
    }

  public void destroyBalls()
    {
    wt_ball2d.destroy();
    wt_ball2d = null;
    wt_projectileModel = null;
    wt_ballModel = null;
    wt_ballTexture.destroy();
    wt_ballTexture = null;
    for (int i = 0; i < wt_ball.length; i++)
      {
      wt_fire[i] = null;
      wt_ball[i] = null;
      }
    wt_fire = null;
    wt_ball = null;
    }

  /**
   * Drops the cells of the current map area, then the whole grid.
   */
  public void destroyBlocks()
    {
      for (int i = 0; i < mapHeight; i++)
        {
      for (int j = 0; j < mapWidth; j++)
        blockLayout[i][j] = null;
        }
    blockLayout = null;
    }

  public void startBall()
    {
    // Launches only when the map is in place, the game is running, the GUI is not in its dead
    // state and an active paddle is in play.
    if ( mapLoaded && !GAME_OVER && !(wt_gui.getDead()) && paddleCreated && wt_paddle[currentPaddle].getActive())
      {
      // With no ball in flight, the current ball is launched at velocity. Its angle is -15 times
      // paddle x minus ball 0's x, so a ball parked 1 unit right of the paddle's x leaves at 15.
      if ( numBalls == 0 )
        {
        numBalls++;
        caught[0] = false;
        wt_ball[currentBall].setVelocity(velocity);
        float launchAngle = ((wt_paddle[currentPaddle].getX() - wt_ball[0].getX()) * -15);
        wt_debug.out(launchAngle);
        wt_debug.out( "Setting angle from start ball launch" );
        wt_ball[currentBall].setAngle( launchAngle );
        wt_debug.out( " LAUNCH ANGLE: " + wt_ball[0].getAngle() );
        wt_ball[currentBall].start(current_level, DIFFICULTY);
        }
      else
        {
        // Otherwise each caught ball is released and aimed as in a paddle bounce, using ballAngle.
        for( int i = 0; i < wt_ball.length; i++ )
          {
          if ( caught[i] )
            {
            caught[i] = false;
            wt_ball[i].setAngle((wt_paddle[currentPaddle].getX() - wt_ball[i].getX())*ballAngle);
            wt_debug.out( " LAUNCH ANGLE: " + wt_ball[i].getAngle() );
            wt_ball[i].start(current_level, DIFFICULTY);
            }
          }
        }
      }
    }

  /**
   * The four page functions run in order inside one try, so a failure skips the rest of them; the
   * stored best score and level are shown either way.
   */
  public void getSettings()
    {
    try
      {
      js_hostPage.eval("setDefaults()");
      wt_debug.out("GOT SETTINGS DEFAULTS");

      js_hostPage.eval("getAudio()");
      wt_debug.out("GOT SETTINGS AUDIO");

      js_hostPage.eval("getVidMode()");
      wt_debug.out("GOT SETTINGS VIDEO");

      js_hostPage.eval("getDiff()");
      wt_debug.out("GOT SETTINGS DIFFICULTY");
      }

    catch( Exception e )
      {
      wt_debug.out( e.toString());
      e.printStackTrace();
      }

    wt_gui.setHighScore(highScore[0]);
    wt_gui.setHighLevel(highLevel[0]);
    }

  /**
   * Switches the GUI, the map blocks, all balls and all paddles to 2D, and only then clears
   * MODE3D; swap3d mirrors this and sets the flag.
   */
  public void swap2d()
    {
    wt_gui.swap2d();
    for (int i = 0; i < mapHeight; i++)
      for(int j = 0; j < mapWidth; j++)
        blockLayout[i][j].swap2d(this);
    wt_debug.out("made it through block swap 2d");
    for (int i = 0; i < wt_ball.length; i++)
      wt_ball[i].swap2d(this);
    wt_debug.out("made it through ball swap 2d");
    for (int i = 0; i < wt_paddle.length; i++)
      wt_paddle[i].swap2d(this);
    wt_debug.out("made it through paddle swap 2d");
    MODE3D = false;
    }

  public void swap3d()
    {
    wt_gui.swap3d();
    for (int i = 0; i < mapHeight; i++)
      for(int j = 0; j < mapWidth; j++)
        blockLayout[i][j].swap3d(this);
    wt_debug.out("made it through block swap 3d");
    for (int i = 0; i < wt_ball.length; i++)
      wt_ball[i].swap3d(this);
    wt_debug.out("made it through ball swap 3d");
    for (int i = 0; i < wt_paddle.length; i++)
      wt_paddle[i].swap3d(this);
    wt_debug.out("made it through paddle swap 3d");
    MODE3D = true;
    }

  public void sendTrackingInfo(String product, String version, int eventID, String dataType)
    {
    }

  /**
   * Does nothing while SOUND is off. Any exception from starting the clip, including one from an
   * index outside 0 to 15, is logged rather than thrown.
   */
  public void playSound(int num)
    {
    if (SOUND)
      {
      try
        {
        wt_sound[num].start();
        }
      catch (Exception e)
        {
        wt_debug.out(e.toString());
        }
      }
    }

  /**
   * Only stores the position; processEvent and addPaddle read it later.
   */
  public void setMousePos(int x, int y)
    {
    mouseX = x;
    mouseY = y;
    }

  public void focus()
    {
    wt_debug.out( "GETTING WINDOW FOCUS" );
    wt_object.focus();
    }

  /**
   * Stops the async jobs and the ad stream first, then the GUI and the paddles. It then releases
   * bricks, balls and blocks, shuts down WTMain and finally the engine, and asks for garbage
   * collection.
   */
  public void cleanUp()
    {
    wt_async.stop();
    if (wt_adStream != null)
      wt_adStream.cleanUp();
    wt_gui.cleanUp();
    for (int i = 0; i < wt_paddle.length; i++)
      wt_paddle[i].cleanUp();
    destroyBricks();
    destroyBalls();
    destroyBlocks();
    wt_main.cleanUp();
    wt_object.shutdown();
    System.gc();
    }

  /**
   * Asks the page to close its window; a failure is only printed.
   */
  public void endGame()
    {
    try
      {
      js_hostPage.eval("window.close()");
      }
    catch(Exception e)
      {
      e.printStackTrace();
      }
    }
  }
