/*
 * Builds and drives the game's 2D screen furniture: a loader with a progress bar, the ad and brand
 * strip, the walls around the play area, a right-hand column of stats and option panels, and
 * overlay images for game over, congratulations, warnings and high scores. load must run first,
 * because nearly every other method draws into bitmaps or moves drops that it creates; the
 * constructor only sets the camera view to 640x480. Score and level numbers are shown by copying
 * digit bitmaps into the stats panel bitmap. setMouse repaints the options panel on each pointer
 * update and hit-tests the pointer against the buttons' screen rectangles. It records pending
 * clicks in boolean fields and then dispatches at most one button action to the WTGame passed in.
 */
import wildtangent.webdriver.WTBitmap;
import wildtangent.webdriver.WTContainer;
import wildtangent.webdriver.WTDrop;
import wildtangent.webdriver.WTModel;

public class WTGui implements WTGameConsts {
    private WTCam wt_cam;
    private WTStageMgr wt_stageMgr;

    private WTBitmap wt_wallUp, wt_wallLeft, wt_wallRight;
    /**
     * Drops returned by wt_cam.addBmp, each placing one bitmap on the camera view and moved with
     * setPosition. wt_gameOver, wt_congrats and wt_safeWall start at (500,500), below the
     * 480-pixel view height, so they stay out of sight until win, lose or setWallPosition moves
     * them.
     */
    private WTDrop wt_wallDropLeft, wt_wallDropRight, wt_wallDropUp, wt_gameOver, wt_congrats,
                   wt_highScore, wt_warning, wt_brandDrop, wt_loader, wt_safeWall;
    /**
     * Frames for each option button, indexed by state as setMouse uses them: 0 idle, 1 hover, 2
     * pressed, 3 switched on, 4 hover while on. wt_bmpStart uses 0 to 2, and wt_bmpDiff holds 0
     * for unselected and 1 to 3 for the chosen difficulty. The red, green and gold arrays hold 0
     * for hover and 1 for pressed.
     */
    private WTBitmap wt_bmpStart[], wt_bmp3dmode[], wt_bmpScreen[], wt_bmpSound[],
                     wt_bmpScore[], wt_bmpHelp[], wt_bmpQuit[], wt_bmpDiff[], wt_bmpDiffRed[],
                     wt_bmpDiffGreen[], wt_bmpDiffGold[];
    private WTBitmap wt_bmpHighScore, wt_bmpBusters, wt_bmpLoader, wt_bmpProgress,
                     wt_bmpBackDrop,wt_bmpTitle, wt_bmpStats, wt_bmpOption, wt_bmpScoreHolder,
                     wt_bmpLCap, wt_bmpRCap, wt_bmpBlank, wt_bmpSafe, wt_bmpBrandHolder, wt_bmpAd,
                     wt_bmpBrand, wt_bmpCoBrand, wt_bmpGameOver, wt_bmpCongrats, wt_bmpCopyright,
                     wt_bmpWarning, wt_bmpSafeWall;
    /**
     * Ten digit images, where the index is the digit value, so a decimal digit d is drawn by
     * copying scoreNum[d].
     */
    private WTBitmap scoreNum[];

    private WTDrop wt_titleDrop, wt_statsDrop, wt_optionDrop, wt_adBanner, wt_brand, wt_coBrand;
    private WTModel wt_fadeModel, wt_backDropModel, wt_planetModel;
    private WTContainer wt_fade, wt_planet, wt_backDrop;
    private int gameWidth = 640;
    private int gameHeight = 480;
    /**
     * Width of the right-hand panel column. gameWidth - guiWidth also marks the right edge of the
     * play area in which a press starts the ball.
     */
    private int guiWidth = 172;
    private int guiHeight =480;
    /**
     * setScore and setHighScore split a value into exactly six digits, and setLevel and
     * setHighLevel split one into two, so these counts must match those splits.
     */
    private int scorePlaces = 6;
    private int levelPlaces = 2;
    /**
     * Last difficulty chosen, 0 to 3, where 0 highlights none. setMouse redraws the panel from it
     * on every call.
     */
    private int difficulty = 0;
    private int mouseX, mouseY, clickX, clickY;
    /**
     * warningOpen flips on each setWarning32Bit call. dead is set by dead() and cleared by
     * gameOver.
     */
    private boolean warningOpen = false, faded = false, dead = false;
    /**
     * Pending button clicks. They are set when the mouse is pressed over a button and cleared by
     * setMouse's dispatch once acted on, or by hovering over empty panel space.
     */
    private boolean quit = false;
    private boolean sound = false;
    private boolean full = false;
    private boolean mode = false;
    private boolean start = false;
    private boolean help = false;
    private boolean score = false;
    private boolean level = false;
    private boolean diff1 = false;
    private boolean diff2 = false;
    private boolean diff3 = false;
    /**
     * True between openHighScore and closeHighScore, so closeHighScore acts only when there is a
     * drop to detach.
     */
    private boolean highOpen = false;
    /**
     * Loop condition for load's wait on the panel bitmaps. Nothing resets it, so it stays true
     * after the first load.
     */
    private boolean allLoaded = false;
    
    public int getGameWidth() {
       return gameWidth;
    }
    
    /**
     * Draws points into the stats panel at y = 27 as six 17-pixel digits starting at x = 34, with
     * leading zeros shown blank. points must lie in 0 to 999999 so that every digit indexes one of
     * scoreNum's ten entries.
     */
    public void setScore(int points) {
        int track[] = new int[scorePlaces];
        boolean first = false;
        
        // Each step subtracts the higher places already taken, then divides. For 4072 this gives
        // 0, 0, 4, 0, 7, 2.
        track[0] = points / 100000;
        track[1] = (points - (track[0]*100000)) / 10000;
        track[2] = (points - (track[0]*100000) - (track[1]*10000)) / 1000;
        track[3] = (points - (track[0]*100000) - (track[1]*10000) - (track[2]*1000)) / 100;
        track[4] = (points - (track[0]*100000) - (track[1]*10000) - (track[2]*1000) - (track[3]*100)) / 10;
        track[5] = (points - (track[0]*100000) - (track[1]*10000) - (track[2]*1000) - (track[3]*100) - (track[4]*10))/ 1;

        for (int i = 0; i < scorePlaces; i++) {
            // first latches at the first nonzero digit, or at the last place, so 0 still shows a
            // single "0" and 4072 shows two blanks and then "4072".
            if (track[i] != 0 || i == scorePlaces-1) first = true;
            // Digit i lands at x = 34 + 17*i, so i = 5 lands at 119. The left cap at 25 and the
            // right cap at 136 that load draws enclose the six places.
            if (first) wt_bmpStats.copyRect(scoreNum[track[i]],0,0,0,17,16,34+(i*17),60-33,17,16);
            else wt_bmpStats.copyRect(wt_bmpBlank,0,0,0,17,16,34+(i*17),60-33,17,16);
        }
    }
    
    /**
     * Same six-digit split and blanking as setScore, drawn one row lower at y = 101.
     */
    public void setHighScore(int points) {
        int track[] = new int[scorePlaces];
        boolean first = false;
        
        track[0] = points / 100000;
        track[1] = (points - (track[0]*100000)) / 10000;
        track[2] = (points - (track[0]*100000) - (track[1]*10000)) / 1000;
        track[3] = (points - (track[0]*100000) - (track[1]*10000) - (track[2]*1000)) / 100;
        track[4] = (points - (track[0]*100000) - (track[1]*10000) - (track[2]*1000) - (track[3]*100)) / 10;
        track[5] = (points - (track[0]*100000) - (track[1]*10000) - (track[2]*1000) - (track[3]*100) - (track[4]*10))/ 1;
        
        for (int i = 0; i < scorePlaces; i++) {
            if (track[i] != 0 || i == scorePlaces-1) first = true;
            if (first) wt_bmpStats.copyRect(scoreNum[track[i]],0,0,0,17,16,34+(i*17),101,17,16);
            else wt_bmpStats.copyRect(wt_bmpBlank,0,0,0,17,16,34+(i*17),101,17,16);
        }
    }
       
    /**
     * Adds the high-score bitmap to the camera as a new drop at (48,110). Text written through
     * writeHighScore shows inside it.
     */
    public void openHighScore() {
        highOpen = true;
        wt_highScore = wt_cam.addBmp(wt_bmpHighScore);
        wt_highScore.setPosition(48,110); 
    }
    
    /**
     * Sets the drawing color to black, which is the bitmap's color key, and recopies the 374x30
     * header image from wt_bmpBusters into the top-left corner.
     */
    public void eraseHighScore() {
        wt_bmpHighScore.setColor(0,0,0);
        wt_bmpHighScore.copyRect(wt_bmpBusters,0,0,0,374,30,0,0,374,30);  
    }
    
    public boolean getDead() {
       return dead;
      }
            
    /**
     * Loads every option button frame from numbered files under images/sidegui. Magenta
     * (255,0,255) is set as the color key so those pixels stay transparent when the frames are
     * copied onto the panel. The loops run to each array's length: five frames for the switch
     * buttons, four for start and difficulty, three for help and quit, and two for each coloured
     * difficulty frame.
     */
    public void createClickButtons() {
        int i;
        
        wt_bmp3dmode = new WTBitmap[5];
        wt_bmpScreen = new WTBitmap[5];
        wt_bmpSound = new WTBitmap[5];
        wt_bmpScore = new WTBitmap[5];
        wt_bmpStart = new WTBitmap[4];
        wt_bmpDiff = new WTBitmap[4];
        wt_bmpQuit = new WTBitmap[3];
        wt_bmpHelp = new WTBitmap[3];
        wt_bmpDiffRed = new WTBitmap[2];
        wt_bmpDiffGreen = new WTBitmap[2];
        wt_bmpDiffGold = new WTBitmap[2];
        
        for (i = 0; i < 5; i++) {        // 75 * 18
            wt_bmp3dmode[i] = WTGame.wt_object.createBitmap("images/sidegui/3dmode"+i+".wpg");
            wt_bmp3dmode[i].setColorKey(255,0,255);
            wt_bmpScreen[i] = WTGame.wt_object.createBitmap("images/sidegui/screen"+i+".wpg");
            wt_bmpScreen[i].setColorKey(255,0,255);
            wt_bmpSound[i] = WTGame.wt_object.createBitmap("images/sidegui/sound"+i+".wpg");
            wt_bmpSound[i].setColorKey(255,0,255);
            wt_bmpScore[i] = WTGame.wt_object.createBitmap("images/sidegui/score"+i+".wpg");
            wt_bmpScore[i].setColorKey(255,0,255);
        }

        for (i = 0; i < 4; i++) {        // start 41 * 41, diff 16 * 17
            wt_bmpStart[i] = WTGame.wt_object.createBitmap("images/sidegui/start"+i+".wpg");
            wt_bmpStart[i].setColorKey(255,0,255);
            wt_bmpDiff[i] = WTGame.wt_object.createBitmap("images/sidegui/diff"+i+".wpg");
            wt_bmpDiff[i].setColorKey(255,0,255);
        }

        for (i = 0; i < 3; i++) {        // 75 * 18
            wt_bmpHelp[i] = WTGame.wt_object.createBitmap("images/sidegui/help"+i+".wpg");
            wt_bmpHelp[i].setColorKey(255,0,255);
            wt_bmpQuit[i] = WTGame.wt_object.createBitmap("images/sidegui/quit"+i+".wpg");
            wt_bmpQuit[i].setColorKey(255,0,255);
        }
        
        for (i = 0; i < 2; i++) {        // 16 * 17
            wt_bmpDiffRed[i] = WTGame.wt_object.createBitmap("images/sidegui/red"+i+".wpg");
            wt_bmpDiffRed[i].setColorKey(255,0,255);
            wt_bmpDiffGreen[i] = WTGame.wt_object.createBitmap("images/sidegui/green"+i+".wpg");
            wt_bmpDiffGreen[i].setColorKey(255,0,255);            
            wt_bmpDiffGold[i] = WTGame.wt_object.createBitmap("images/sidegui/gold"+i+".wpg");
            wt_bmpDiffGold[i].setColorKey(255,0,255);
        }
    }
    
    /**
     * Attaches the backdrop model to its container when state is true and detaches it otherwise.
     * wt_backDrop exists only after load.
     */
    public void enableBackGround(boolean state) {
        if (state) wt_backDrop.attach(wt_backDropModel);
        else wt_backDrop.detach();
    }
              
    /**
     * Loads all GUI art while showing a progress bar, then places the panels and draws their fixed
     * contents. The order matters: the loader images are awaited first so progress has something
     * to draw into, and the panel bitmaps are awaited before anything is copied into them.
     */
    public void load(WTGame game) {
        int i;
        
        wt_bmpLoader = game.wt_object.createBitmap("images/load/load.wpg");
        wt_bmpProgress = game.wt_object.createBitmap("images/load/loadprog.wpg");
        
        while(!wt_bmpLoader.isLoaded() || !wt_bmpProgress.isLoaded()) game.wt_object.sleep(100);  
        
        wt_loader = wt_cam.addBmp(wt_bmpLoader);
        wt_loader.setPosition(255,160);
        progress(1);

        // A blank 400x400 surface for high-score text. Black is both its fill and its color key,
        // so only the white text shows.
        wt_bmpHighScore = game.wt_object.createBlankBitmap(400,400);
        wt_bmpHighScore.setColor(0,0,0);
        wt_bmpHighScore.setColorKey(0,0,0);
        wt_bmpHighScore.setTextBkColor(0,0,0);
        wt_bmpHighScore.setTextColor(255,255,255);
        wt_bmpHighScore.setTextHeight(12);
        progress(2);                                
        
        wt_bmpBusters = game.wt_object.createBitmap("images/maingui/buster.wpg");
        wt_bmpBusters.setColorKey(255,0,255);

        // A warning surface set up the same way as the high-score one, with smaller 8-pixel text.
        wt_bmpWarning = game.wt_object.createBlankBitmap(300,400);
        wt_bmpWarning.setColor(0,0,0);
        wt_bmpWarning.setColorKey(0,0,0);
        wt_bmpWarning.setTextBkColor(0,0,0);
        wt_bmpWarning.setTextColor(255,255,255);
        wt_bmpWarning.setTextHeight(8);
        
        wt_bmpAd = game.wt_object.createBitmap("images/ads/ad.wjp");
        wt_bmpBrand = game.wt_object.createBitmap("images/ads/brand.wpg");
        wt_bmpCoBrand = game.wt_object.createBitmap("images/ads/cobrand.wpg");        
        wt_bmpCopyright = game.wt_object.createBitmap("images/ads/copyright.wpg");
        wt_bmpCopyright.setColorKey(255,0,255);
        
        wt_bmpBackDrop = game.wt_object.createBitmap("images/maingui/backdrop.wpg");  
        
        // The wall images use black as their transparent color, while most other art here uses
        // magenta.
        wt_wallUp = game.wt_object.createBitmap("images/maingui/roof.wpg");
        wt_wallUp.setColorKey(0,0,0);
        wt_wallLeft = game.wt_object.createBitmap("images/maingui/lwall.wpg");
        wt_wallLeft.setColorKey(0,0,0);
        wt_wallRight = game.wt_object.createBitmap("images/maingui/rwall.wpg");
        wt_wallRight.setColorKey(0,0,0);

        wt_bmpGameOver = game.wt_object.createBitmap("images/maingui/gameover.wpg");
        wt_bmpGameOver.setColorKey(255,0,255);
        wt_bmpCongrats = game.wt_object.createBitmap("images/maingui/congrats.wpg");
        wt_bmpCongrats.setColorKey(255,0,255);
        wt_bmpSafeWall = game.wt_object.createBitmap("images/maingui/safewall.wpg");
        wt_bmpSafeWall.setColorKey(255,0,255);
        // The safe-wall drop starts below the view until setWallPosition moves it.
        wt_safeWall = wt_cam.addBmp(wt_bmpSafeWall);
        wt_safeWall.setPosition(500,500);
                
        wt_backDropModel = game.wt_object.createPlane(160,160, true);
        wt_backDropModel.setTexture(wt_bmpBackDrop);
        wt_backDropModel.setTextureRect("",0,0,25,43);
        
        createClickButtons();
         
        // Digit bitmaps 0 to 9, loaded from numbers/0.wpg to numbers/9.wpg.
        scoreNum = new WTBitmap[10];
        for (i = 0; i < scoreNum.length; i++) {
            scoreNum[i] = game.wt_object.createBitmap("images/sidegui/numbers/"+(i)+".wpg");
            scoreNum[i].setColorKey(255,0,255);
        }
            
        wt_bmpLCap = game.wt_object.createBitmap("images/sidegui/lcap.wpg");
        wt_bmpLCap.setColorKey(255,0,255);
        wt_bmpRCap = game.wt_object.createBitmap("images/sidegui/rcap.wpg");
        wt_bmpRCap.setColorKey(255,0,255);
          
        wt_bmpBlank = game.wt_object.createBitmap("images/misc/blank.wpg");
        wt_bmpBlank.setColorKey(255,0,255);
        
        wt_bmpBrandHolder = game.wt_object.createBitmap("images/sidegui/panel0.wpg");
        wt_bmpBrandHolder.setColorKey(255,0,255);
        
        wt_bmpTitle = game.wt_object.createBitmap("images/sidegui/panel1.wpg");
        wt_bmpTitle.setColorKey(255,0,255);
        
        wt_bmpStats = game.wt_object.createBitmap("images/sidegui/panel2.wpg");
        wt_bmpStats.setColorKey(255,0,255);
        
        wt_bmpOption = game.wt_object.createBitmap("images/sidegui/panel3.wpg");
        wt_bmpOption.setColorKey(255,0,255);

        // Counts the seven panel bitmaps each pass and advances the bar to loaded + (10 - 7)
        // notches. It starts at 3 and reaches 10 when all seven are loaded, so with 4 loaded the
        // bar is at notch 7. Each pass sleeps 60 ms.
        while (!allLoaded) {
            int total = 0;   
            int loaded = 0;
             
            total++; if (wt_bmpLCap.isLoaded()) loaded++;
            total++; if (wt_bmpRCap.isLoaded()) loaded++;

            total++; if (wt_bmpBlank.isLoaded()) loaded++;
            
            total++; if (wt_bmpBrandHolder.isLoaded()) loaded++;
            total++; if (wt_bmpTitle.isLoaded()) loaded++;
            total++; if (wt_bmpStats.isLoaded()) loaded++;
            total++; if (wt_bmpOption.isLoaded()) loaded++;

             progress(loaded+(10-total)); 
 
             if (loaded == total) {
                 allLoaded = true;
                 game.wt_object.outDebugString("ALL LOADED");
             }
             
             game.wt_object.sleep(60);
        }
        
        // The backdrop container is turned 180 degrees and placed 50 units along z, then handed to
        // the stage manager. It shows nothing until swap3d or enableBackGround(true) attaches the
        // model.
        wt_backDrop = game.wt_object.createContainer();
        wt_backDrop.setRotation(0.0f, -180.0f, 0.0f, 0.0f);
        wt_backDrop.setPosition(0.0f, 0.0f, 50.0f);
        wt_stageMgr.add(wt_backDrop); 
        
        // The loader drop is removed and its bitmap destroyed once loading ends. wt_bmpProgress is
        // kept.
        wt_cam.removeBmp(wt_loader);
        wt_loader.detach();
        wt_loader = null;
        wt_bmpLoader.destroy();
        // Layout below the 60-pixel-high banner at (0,0): the roof at y = 60, and the side walls
        // from y = 78 with the right wall at x = 451. The panel column starts at x = 468 with
        // brand at y = 0, title at 60, stats at 113 and options at 270.
        wt_wallDropUp = wt_cam.addBmp(wt_wallUp);
        wt_wallDropUp.setPosition(0,60);
        wt_wallDropLeft = wt_cam.addBmp(wt_wallLeft);
        wt_wallDropLeft.setPosition(0,78);
        wt_wallDropRight = wt_cam.addBmp(wt_wallRight);
        wt_wallDropRight.setPosition(451,78);
        
        wt_adBanner = wt_cam.addBmp(wt_bmpAd);
        wt_adBanner.setPosition(0,0);
        wt_brandDrop = wt_cam.addBmp(wt_bmpBrandHolder);
        // gameWidth - guiWidth = 468 puts the 172-pixel GUI column against the right edge of the
        // 640-pixel view.
        wt_brandDrop.setPosition(gameWidth-guiWidth,0);
        wt_titleDrop = wt_cam.addBmp(wt_bmpTitle);
        wt_titleDrop.setPosition(gameWidth-guiWidth,60);
        wt_statsDrop = wt_cam.addBmp(wt_bmpStats);
        wt_statsDrop.setPosition(gameWidth-guiWidth,113);
        wt_optionDrop = wt_cam.addBmp(wt_bmpOption);
        wt_optionDrop.setPosition(gameWidth-guiWidth,270);
        wt_gameOver = wt_cam.addBmp(wt_bmpGameOver);
        wt_gameOver.setPosition(500,500);
        wt_congrats = wt_cam.addBmp(wt_bmpCongrats);
        wt_congrats.setPosition(500,500);
                
        // Caps frame each number field. For the six-digit score, the left cap sits at 25, just
        // before the first digit at 34, and the right cap at 136, just after the last digit ends
        // at 34 + 6*17 = 136.
        wt_bmpStats.copyRect(wt_bmpLCap,0,0,0,9,16,25,60-33,9,16);
        wt_bmpStats.copyRect(wt_bmpRCap,0,0,0,9,16,136,60-33,9,16);
        createScore();
        
        // The two-digit level field runs from x = 69 to 103, framed by caps at 60 and 103.
        wt_bmpStats.copyRect(wt_bmpLCap,0,0,0,9,16,60,60,9,16);
        wt_bmpStats.copyRect(wt_bmpRCap,0,0,0,9,16,103,60,9,16);
        createLevel();
        
        wt_bmpStats.copyRect(wt_bmpLCap,0,0,0,9,16,25,60+41,9,16);
        wt_bmpStats.copyRect(wt_bmpRCap,0,0,0,9,16,136,60+41,9,16);
        createHighScore();
        
        wt_bmpStats.copyRect(wt_bmpLCap,0,0,0,9,16,60,60+74,9,16);
        wt_bmpStats.copyRect(wt_bmpRCap,0,0,0,9,16,103,60+74,9,16);
        createHighLevel();
            
        // The two 80x52 brand images land at screen (472,4) and (556,4). These are the rectangles
        // that setMouse treats as the brand area, where pending clicks are kept.
        wt_bmpBrandHolder.copyRect(wt_bmpCoBrand,0,0,0,80,52,4,4,80,52);
        wt_bmpBrandHolder.copyRect(wt_bmpBrand,0,0,0,80,52,88,4,80,52);

        // The options panel is drawn in its idle state. These positions, offset by the panel's
        // screen origin (468,270), are the rectangles that setMouse hit-tests.
        wt_bmpOption.copyRect(wt_bmpDiff[0],0,0,0,16,17,52,47,16,17);  // difficulty 1
        wt_bmpOption.copyRect(wt_bmpDiff[0],0,0,0,16,17,79,36,16,17);  // difficulty 2
        wt_bmpOption.copyRect(wt_bmpDiff[0],0,0,0,16,17,106,47,16,17); // difficulty 3
        wt_bmpOption.copyRect(wt_bmpStart[0],0,0,0,41,41,66,59,41,41);    // start button
        wt_bmpOption.copyRect(wt_bmp3dmode[0],0,0,0,75,18,7,125,75,18);
        wt_bmpOption.copyRect(wt_bmpScreen[0],0,0,0,75,18,90,125,75,18);
        wt_bmpOption.copyRect(wt_bmpSound[0],0,0,0,75,18,7,125+23,75,18);
        wt_bmpOption.copyRect(wt_bmpScore[0],0,0,0,75,18,90,125+23,75,18);
        wt_bmpOption.copyRect(wt_bmpHelp[0],0,0,0,75,18,7,125+46,75,18);
        wt_bmpOption.copyRect(wt_bmpQuit[0],0,0,0,75,18,90,125+46,75,18);
        wt_bmpOption.copyRect(wt_bmpCopyright,0,0,0,118,18,27,191,118,18);
    }
    
    /**
     * Only the backdrop, wall, cap, blank, title, stats, options and digit bitmaps are destroyed
     * here. Because wt_bmpStats and wt_bmpOption become null, setScore, setLevel and setMouse must
     * not be called afterwards.
     */
    public void cleanUp() {   // destroy bitmaps, then drop the references
        wt_wallDropUp = null;
        wt_wallDropLeft = null;
        wt_wallDropRight = null;
        wt_titleDrop = null;
        wt_statsDrop = null;
        wt_optionDrop = null;
        
        wt_backDropModel = null;
        wt_bmpBackDrop.destroy();
        wt_bmpBackDrop = null;
        wt_wallUp.destroy();
        wt_wallUp = null;
        wt_wallLeft.destroy();
        wt_wallLeft = null;
        wt_wallRight.destroy();
        wt_wallRight = null;
        wt_bmpLCap.destroy();
        wt_bmpLCap = null;
        wt_bmpRCap.destroy();
        wt_bmpRCap = null;
        wt_bmpBlank.destroy();
        wt_bmpBlank = null;
        wt_bmpTitle.destroy();
        wt_bmpTitle = null;
        wt_bmpStats.destroy();
        wt_bmpStats = null;
        wt_bmpOption.destroy();
        wt_bmpOption = null;
    
        // Each digit is destroyed and its slot nulled, but the array itself is kept.
        for (int i = 0; i < scoreNum.length; i++) {
            scoreNum[i].destroy();
            scoreNum[i] = null;
        }
    }
        
    /**
     * Clears the dead flag, then shows the game-over image when game.getLevelsRemain() is false
     * and the congratulations image otherwise.
     */
    public void gameOver(WTGame game) {
         dead = false;
        
         if (!game.getLevelsRemain()) lose();
         else win();
        }
    
    /**
     * Moves only the game-over image to (-400,-400). The congratulations image is left where it
     * is.
     */
    public void removeGameOver() {
        wt_gameOver.setPosition(-400,-400);
    }
    
    /**
     * Hides both end-of-game images, and marks the game state true before asking the game to
     * start.
     */
    private void startGame(WTGame game) {
        wt_gameOver.setPosition(-100,-100);
        wt_congrats.setPosition(-100,-100);
        game.setGameState(true);
        game.startGame();
    }
           
    /**
     * Toggles the colour-depth warning. The first call adds the warning drop at (90,200) and
     * writes four lines into it. The next call detaches it and drops the reference.
     */
    public void setWarning32Bit() {       
         if (!warningOpen) {
             WTGame.wt_object.outDebugString("IN WARNING");
             warningOpen = true;
             wt_warning = wt_cam.addBmp(wt_bmpWarning);
             wt_warning.setPosition(90,200);
             wt_bmpWarning.drawText(10,10,"You are currently in a 24 or 32 bit color depth.");
             wt_bmpWarning.drawText(10,45,"If you experience poor performance please check");
             wt_bmpWarning.drawText(10,60,"our instructions from the help page on how to ");
             wt_bmpWarning.drawText(60,75,"change your color depth.");
             WTGame.wt_object.outDebugString("MADE IT THROUGH WARNING");
         }
         else {
             warningOpen = false;
             wt_warning.detach();
             wt_warning = null;
         }
    }   
        
    /**
     * Draws a level of 0 to 99 as two digits at y = 60. Unlike the score, there is no rule forcing
     * the last place, so 7 shows a blank and then "7", and 0 shows two blanks.
     */
    public void setLevel(int level) {
        int track[] = new int[levelPlaces];
        boolean first = false;
        
        track[0] = level / 10;
        track[1] = (level - (track[0]*10)) / 1;

        for (int i = 0; i < levelPlaces; i++) {
            if (track[i] != 0) first = true;
            if (first) wt_bmpStats.copyRect(scoreNum[track[i]],0,0,0,17,16,69+(i*17),60,17,16);
            else wt_bmpStats.copyRect(wt_bmpBlank,0,0,0,17,16,69+(i*17),60,17,16);
        }
    }
    
    /**
     * Same two-digit split as setLevel, drawn at y = 134 in the high-level field.
     */
    public void setHighLevel(int level) {
        int track[] = new int[levelPlaces];
        boolean first = false;
        
        track[0] = level / 10;
        track[1] = (level - (track[0]*10)) / 1;

        for (int i = 0; i < levelPlaces; i++) {
            if (track[i] != 0) first = true;
            if (first) wt_bmpStats.copyRect(scoreNum[track[i]],0,0,0,17,16,69+(i*17),101+33,17,16);
            else wt_bmpStats.copyRect(wt_bmpBlank,0,0,0,17,16,69+(i*17),101+33,17,16);
        }
    }        
    
    public int getGuiWidth() {
       return guiWidth;
    }
    
    /**
     * Fills both level places with the blank image so the field starts empty.
     */
    private void createLevel() {
        for (int i = 0; i < levelPlaces; i++) 
            wt_bmpStats.copyRect(wt_bmpBlank,0,0,0,17,16,69+(i*17),60,17,16);
    }

    private void createHighLevel() {
        for (int i = 0; i < levelPlaces; i++) 
            wt_bmpStats.copyRect(wt_bmpBlank,0,0,0,17,16,69+(i*17),101+33,17,16);   
    }

    /**
     * Restores the high-score button's idle frame on the options panel and removes the list drop.
     */
    public void closeHighScore() {
        if (highOpen) {
            highOpen = false;
            wt_bmpOption.copyRect(wt_bmpScore[0],0,0,0,75,18,90,125+23,75,18);
            wt_highScore.detach();
            wt_highScore = null;
        }
    }
   
    public int getGameHeight() {
       return gameHeight;
    }

    /**
     * Sets the flag that getDead reports. gameOver clears it again.
     */
    public void dead() {
        dead = true;
    }
    
    /**
     * Stores the camera and stage manager that load and the overlay methods use, and sets the
     * camera view to the full 640x480 game area.
     */
    public WTGui(WTCam wcam, WTStageMgr wmgr, WTGame game) {
        wt_cam = wcam;
        wt_stageMgr = wmgr;
        wt_cam.setViewRect(0,0,gameWidth,gameHeight);
    }
    
    /**
     * Removes the backdrop model from its container. swap3d attaches it again.
     */
    public void swap2d() {
        wt_backDrop.detach();
    }
    
    /**
     * When game.getScreenState() reports true, game.setFullScreen() is called before the help is
     * launched.
     */
    public void help(WTGame game) {
        if (game.getScreenState()) game.setFullScreen();
        game.launchHelp();
    }
    
    /**
     * Blanks all six score places at y = 27, the row that setScore later fills.
     */
    private void createScore() {        
        for (int i = 0; i < scorePlaces; i++) 
            wt_bmpStats.copyRect(wt_bmpBlank,0,0,0,17,16,34+(i*17),60-33,17,16);
    }
    
    /**
     * Blanks all six high-score places at y = 101.
     */
    private void createHighScore() {        
        for (int i = 0; i < scorePlaces; i++) 
            wt_bmpStats.copyRect(wt_bmpBlank,0,0,0,17,16,34+(i*17),101,17,16);        
    }
    
    /**
     * Clears the level flag.
     */
    public void levelOver() {    
         level = false;
    }
                
    /**
     * Resets all three difficulty buttons to frame 0, then draws the chosen one with its own
     * frame: click 2 copies wt_bmpDiff[2] to (79,36). A click outside 1 to 3 leaves none
     * highlighted but is still stored and passed to game.setDifficulty.
     */
    public void setDifficulty(WTGame game, int click) {
        wt_bmpOption.copyRect(wt_bmpDiff[0],0,0,0,16,17,52,47,16,17);
        wt_bmpOption.copyRect(wt_bmpDiff[0],0,0,0,16,17,79,36,16,17);
        wt_bmpOption.copyRect(wt_bmpDiff[0],0,0,0,16,17,106,47,16,17);

       difficulty = click;
       
       switch(click) {
          case 1: wt_bmpOption.copyRect(wt_bmpDiff[click],0,0,0,16,17,52,47,16,17);
                  break;
          case 2: wt_bmpOption.copyRect(wt_bmpDiff[click],0,0,0,16,17,79,36,16,17);
                  break;
          case 3: wt_bmpOption.copyRect(wt_bmpDiff[click],0,0,0,16,17,106,47,16,17);
                  break;          
          default: break;
       }
       game.setDifficulty(click);   
    }
    
    
    /**
     * pressed is true while the mouse button is down.
     */
    public void setMouse(WTGame game, int x, int y, boolean pressed) {
        // Each call works in three stages. First it repaints every button from the game's current
        // state, so hover frames from the last call are undone. Then it overlays a hover or
        // pressed frame on the button under the pointer, setting its pending flag when pressed.
        // Finally it performs at most one pending action.
        boolean screenOn, soundOn, modeOn, scoreOn;
        
        screenOn = soundOn = modeOn = scoreOn = false;
        mouseX = x;
        mouseY = y;
        
        // Frame 3 shows a switch that is currently on.
        if (game.getScreenState()) {
             screenOn = true;
             wt_bmpOption.copyRect(wt_bmpScreen[3],0,0,0,75,18,90,125,75,18);
        }
         else wt_bmpOption.copyRect(wt_bmpScreen[0],0,0,0,75,18,90,125,75,18);

        if (game.get3dModeState()) {
            modeOn = true;
            wt_bmpOption.copyRect(wt_bmp3dmode[3],0,0,0,75,18,7,125,75,18);
        }
        else wt_bmpOption.copyRect(wt_bmp3dmode[0],0,0,0,75,18,7,125,75,18);

        if (game.getSoundState()) {
             soundOn = true;
             wt_bmpOption.copyRect(wt_bmpSound[3],0,0,0,75,18,7,125+23,75,18);
        }
         else wt_bmpOption.copyRect(wt_bmpSound[0],0,0,0,75,18,7,125+23,75,18);
        
        if (game.getHighListState()) {
             scoreOn = true;
             wt_bmpOption.copyRect(wt_bmpScore[3],0,0,0,75,18,90,125+23,75,18);
        }
        else wt_bmpOption.copyRect(wt_bmpScore[0],0,0,0,75,18,90,125+23,75,18);

        // Redraws the stored difficulty selection. This also calls game.setDifficulty on every
        // pointer update.
        setDifficulty(game, difficulty);
                          
        wt_bmpOption.copyRect(wt_bmpStart[0],0,0,0,41,41,66,59,41,41);
        wt_bmpOption.copyRect(wt_bmpHelp[0],0,0,0,75,18,7,125+46,75,18);
        wt_bmpOption.copyRect(wt_bmpQuit[0],0,0,0,75,18,90,125+46,75,18);             

        // The difficulty flags are reset on every call.
        diff1 = false;
        diff2 = false;
        diff3 = false;
        
        // Diff 1 is drawn at (52,47) on the panel whose origin is (468,270), which gives screen x
        // 520 to 536 and y 317 to 334.
        if (mouseX >= 520 && mouseY > 317 && mouseX <= 536 && mouseY < 334) { // diff 1
            if (!pressed) 
                wt_bmpOption.copyRect(wt_bmpDiffGreen[0],0,0,0,16,17,52,47,16,17);
            else {
                wt_bmpOption.copyRect(wt_bmpDiffGreen[1],0,0,0,16,17,52,47,16,17);
                diff1 = true;
            }
        }
        
        // Panel position (79,36) maps to screen (547,306).
        if (mouseX >= 547 && mouseY > 306 && mouseX <= 563 && mouseY < 323) { // diff 2
            if (!pressed)   
                wt_bmpOption.copyRect(wt_bmpDiffGold[0],0,0,0,16,17,79,36,16,17);
            else {
                wt_bmpOption.copyRect(wt_bmpDiffGold[1],0,0,0,16,17,79,36,16,17);
                diff2 = true;
            }
        }
        
        // Panel position (106,47) maps to screen (574,317).
        if (mouseX >= 574 && mouseY > 317 && mouseX <= 590 && mouseY < 334) { // diff 3
            if (!pressed) 
                wt_bmpOption.copyRect(wt_bmpDiffRed[0],0,0,0,16,17,106,47,16,17);
            else {
                wt_bmpOption.copyRect(wt_bmpDiffRed[1],0,0,0,16,17,106,47,16,17);
                diff3 = true;
            }
        }

        // The else-if chain starts here, so exactly one of these regions, the brand area or the
        // final reset applies. A pointer over a difficulty button falls through to the reset.
        if (mouseX >= 534 && mouseY > 329 && mouseX <= 569 && mouseY < 370) { // start game
            if (!pressed) 
                wt_bmpOption.copyRect(wt_bmpStart[1],0,0,0,41,41,66,59,41,41);
            else {
                wt_bmpOption.copyRect(wt_bmpStart[2],0,0,0,41,41,66,59,41,41);
                start = true;
            }
        }
        
        else if (mouseX > 475 && mouseY > 395 && mouseX < 550 && mouseY < 413) {  // 3d
            // The 3d button at panel (7,125) covers screen x 475 to 550 and y 395 to 413. Hover
            // shows frame 4 when the mode is on and frame 1 otherwise.
            if (!pressed) {
                 if (modeOn) wt_bmpOption.copyRect(wt_bmp3dmode[4],0,0,0,75,18,7,125,75,18);
                 else wt_bmpOption.copyRect(wt_bmp3dmode[1],0,0,0,75,18,7,125,75,18);
            }
            else {
                wt_bmpOption.copyRect(wt_bmp3dmode[2],0,0,0,75,18,7,125,75,18);
                mode = true;
            }
        }
        
        else if (mouseX > 558 && mouseY > 395 && mouseX < 633 && mouseY < 413) {  // full screen
            // The screen button at panel (90,125) covers screen x 558 to 633.
            if (!pressed) {
                 if (screenOn) wt_bmpOption.copyRect(wt_bmpScreen[4],0,0,0,75,18,90,125,75,18);
                 else wt_bmpOption.copyRect(wt_bmpScreen[1],0,0,0,75,18,90,125,75,18);
            }
            else {
                wt_bmpOption.copyRect(wt_bmpScreen[2],0,0,0,75,18,90,125,75,18);
                full = true;
            }
        }
        else if (mouseX > 475 && mouseY > 418 && mouseX < 550 && mouseY < 436) {  // sound        
            // The sound button is one row down, 23 pixels below, at panel (7,148).
            if (!pressed) {
                 if (soundOn) 
                     wt_bmpOption.copyRect(wt_bmpSound[4],0,0,0,75,18,7,125+23,75,18);                 
                 else wt_bmpOption.copyRect(wt_bmpSound[1],0,0,0,75,18,7,125+23,75,18);
            }
            else {
                wt_bmpOption.copyRect(wt_bmpSound[2],0,0,0,75,18,7,125+23,75,18);
                sound = true;
            }
        }
        else if (mouseX > 558 && mouseY > 418 && mouseX < 633 && mouseY < 436) {  // high score
            // The high-score button responds only while game.getState() is true. Otherwise it
            // changes no frame and sets no flag, and the reset branch is not reached either.
            if (game.getState()) { 
                if (!pressed) {
                    if (scoreOn) wt_bmpOption.copyRect(wt_bmpScore[4],0,0,0,75,18,90,125+23,75,18);   
                    else wt_bmpOption.copyRect(wt_bmpScore[1],0,0,0,75,18,90,125+23,75,18);
                }
                else {
                    wt_bmpOption.copyRect(wt_bmpScore[2],0,0,0,75,18,90,125+23,75,18);
                    score = true;
                }
            }
        }
        else if (mouseX > 475 && mouseY > 441 && mouseX < 550 && mouseY < 459) {  // help
            // The help button is at panel (7,171), screen y 441 to 459.
            if (!pressed) 
                 wt_bmpOption.copyRect(wt_bmpHelp[1],0,0,0,75,18,7,125+46,75,18);
            else {
                wt_bmpOption.copyRect(wt_bmpHelp[2],0,0,0,75,18,7,125+46,75,18);
                help = true;
            }
        }
        else if (mouseX > 558 && mouseY > 441 && mouseX < 633 && mouseY < 459) {  // quit
            // The quit button is at panel (90,171).
            if (!pressed) 
                 wt_bmpOption.copyRect(wt_bmpQuit[1],0,0,0,75,18,90,125+46,75,18);
            else {
                wt_bmpOption.copyRect(wt_bmpQuit[2],0,0,0,75,18,90,125+46,75,18);
                quit = true;
            }
        }
        else if ((mouseX > 556 && mouseX < 636 && mouseY > 4 && mouseY < 56) || 
                 (mouseX > 472 && mouseX < 556 && mouseY > 4 && mouseY < 56)) {
            // over the brand panels: keep the pending click state
        }
        else {  // nothing clicked so reset to default and clear the clicked state
            // Hovering anywhere outside the buttons and brand area drops every pending click.
            score = full = quit = sound = start = mode = help = false;
        }
        
        // A press inside the play area, x from 1 to 467 and y from 61 to 479, starts the ball in
        // addition to any button action. A press at (200,300) does so.
        if (pressed && mouseX > 0 && mouseX < gameWidth-guiWidth && mouseY > 60 && mouseY < gameHeight)
            game.startBall();
        
        // Pending actions are checked in this fixed order, and only the first one set is run. Its
        // flag is cleared so the next update does not repeat it.
        if (full) {
            game.setFullScreen(); 
            full = false;
        }
        else if (mode) {
            game.set3dModeState();
            mode = false;
        }
        else if (quit) {
            endGame(game);
            quit = false;
        }
        else if (sound) {
            game.setSoundState();
            sound = false;
        }
        else if (score) {
            // The game-over image is cleared before the high-score list opens.
            removeGameOver();
            game.launchHighScoreList();
            score = false;
        }
        else if (start) {
            startGame(game);
            start = false;
        }
        else if (help) {
            help(game);
            help = false;
        }
        
        else if (diff1) {
            // setDifficulty both redraws the panel and informs the game.
            setDifficulty(game, 1);
            diff1 = false;
        }
        else if (diff2) {
            setDifficulty(game, 2);
            diff2 = false;
        }
        else if (diff3) {
            setDifficulty(game, 3);
            diff3 = false;
        }
    }   
    
    /**
     * Reattaches the backdrop model that swap2d removed.
     */
    public void swap3d() {
        wt_backDrop.attach(wt_backDropModel);         
    }   
                       
    /**
     * Brings the congratulations image into view at (60,250).
     */
    public void win() {
        wt_congrats.setPosition(60,250);
    }
    
    /**
     * Swaps the bitmap shown in the banner drop for the one given.
     */
    public void changeAd(WTBitmap ad) {
        wt_adBanner.detach();
        wt_adBanner.attach(ad);
    }   
    
    /**
     * The text height set here stays in effect for later writes to this bitmap.
     */
    public void writeHighScore(int x, int y, String text, int size) {
        wt_bmpHighScore.setTextHeight(size);
        wt_bmpHighScore.drawText(x,y,text);
    }  
    
    /**
     * Moves the safe-wall image, which load first placed at (500,500).
     */
    public void setWallPosition(int x, int y) {
        wt_safeWall.setPosition(x,y);   
    }
    
    /**
     * Brings the game-over image into view at (100,250).
     */
    public void lose() {
        wt_gameOver.setPosition(100,250);
    }
    
    public int getGuiHeight() {
        return guiHeight;
    }
    
    /**
     * Copies the first 54*notch/10 pixels of the 5-pixel-high progress strip into the loader at
     * (37,100). Notch 7 gives (int) 37.8 = 37 pixels, and notch 10 gives the full 54.
     */
    public void progress(int notch) {
        int loop;
        
        wt_bmpLoader.copyRect(wt_bmpProgress,0,0,0,(int)(54.0*(notch*.1)),5,37,100,
                                             (int)(54.0*(notch*.1)),5);
        
            // short busy wait so the progress bar gets drawn
            loop=0;
            while(++loop<2500);
    }    
    
    /**
     * Marks the game state false before asking the game to end, mirroring startGame.
     */
    private void endGame(WTGame game) {
        game.setGameState(false);
        game.endGame();
    }
}
