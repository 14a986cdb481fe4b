/*
 * Runs a side-scrolling Santa platform game on a MIDP Canvas, where a static state number decides
 * what paint draws and how keyPressed reacts. A thread calls repaint every 100 ms, so each paint
 * call is one game tick. In play, drawGame moves the camera rather than the hero, tests the hero
 * against tiles while drawing them, resolves ice shots and elf contact, and raises the snow.
 * Levels come from text blocks in levelData.udi, which become a char grid, and images are loaded
 * per screen and nulled again when the screen changes. High scores and one saved game are kept as
 * text records 1 to 4 in the record store "aa", which openRecordStore creates before anything
 * reads it.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

public class GameCanvas extends Canvas implements Runnable, CommandListener
{
    /**
     * Owning MIDlet. Its display switches between the name entry box and this canvas, and exitGame
     * runs from the last menu row.
     */
    ElvesHunter hunter;
    /**
     * Help screen text, wrapped by drawWrappedText into lines of up to 32 characters. The long
     * runs of spaces are part of the text; trim removes them from the ends of the wrapped lines.
     */
    static String helpText = "Press 1:To jump Left Up.            Press 3:To jump Right Up.       Press 5:To Fire ice.             Press 6:To Move Right.              Press 4:To Move Left.";
    String txt = null;
    private static String recordLevel;
    private static String recordScore;
    /**
     * Level of high-score record 1, read again each time drawHighScores runs.
     */
    private static int bestLevel = 0;
    int introX = 0;
    int introY = 0;
    int lineCount;
    int spareCount = 0;
    int score = 0;
    int bgScrollX = 0;
    /**
     * Screen position of the sledge, 25 px above the 'C' tile's top. It is refreshed whenever
     * drawTiles draws that tile, and drawGame draws the departing sled there.
     */
    int sledX;
    int sledY;
    int flashCount = 0;
    int fallTicks = 0;
    int flashStep = 0;
    int fireCount = 0;
    int bonusTimer = 0;
    int startFlag = 1;
    int sledStep = 0;
    int santaFrame = 0;
    int blinkTick = 0;
    int frameCounter = 0;
    /**
     * Next step for loadNextAsset, from 0 to 7. A value above loadStepCount (7) means all eight
     * game assets have been handled.
     */
    int loadStep = 0;
    int loadStepCount = 7;
    int camDeltaX;
    int camDeltaY;
    int camShiftY;
    /**
     * Where the floating gift points are drawn. It is set from the picked-up tile, and drawGame
     * moves it up each frame.
     */
    int popupX;
    int popupY;
    /**
     * Largest number of lines any drawWrappedText call has produced so far. It only grows.
     */
    static int maxLines;
    static int spareCounter = 0;
    static int bonusOffset = 0;
    /**
     * Slot index of the elf most recently removed after its fifth hit; it is -1 until the first
     * removal.
     */
    static int lastHitElf = -1;
    /**
     * Counts gift pickups. Above 30 the gift tune is stopped and the count starts again at 0.
     */
    static int giftPickups = 0;
    /**
     * Hero's health, which is also the width in pixels of the health bar. An 'M' pickup below 50
     * sets it back to 50, and paint ends the game once it is 0 or less.
     */
    static int health = 50;
    /**
     * Number of live entries at the front of elves. loadLevel and startLevel clear it and
     * createSprites fills it. When an elf is removed, the last live elf is moved into its slot.
     */
    static int elfCount = 0;
    String playerName = "Player";
   private int fontHeight;
   private char[] fontChars;
   private byte[] fontWidths;
   private int[] fontOffsets;
   public int[] recordValues = new int[10];
   public Image fontImage = null;
   public Image helpImage = null;
   public int[] spareInts = new int[15];
   private final int leftSoftKey;
   private final int rightSoftKey;
   private long lastTickMillis;
   private long pauseMillis;
   private long bestScore;
    private long startMillis;
    private long nowMillis;
    /**
     * Whole seconds since startMillis plus elapsedBase, worked out again at the start of each
     * drawGame frame.
     */
    private long elapsedSeconds;
    private long menuMillis;
    private long pauseStartMillis;
    private long scrollMillis;
    private long elapsedBase;
    private long spareMillisA;
    private long spareMillisB;
    public static int screenW;
    public static int screenH;
    public static int screenHeight;
    public static int screenWidth;
    public static int gameFlags = 0;
    public static int dFlag;
    public static int eFlag;
    private static RecordStore recordStore = null;
    /**
     * Current screen, shared by paint, keyPressed and hideNotify: 0 logo, 1 splash, 2 main menu,
     * 11 menu opened from play, 14 story, 13 stepwise loading, 4 play, 16 level done, 3 game won,
     * 19 game over, 18 high scores, 6 sound option, 7 help, 10 credits, 15 no saved game. paint
     * has no branch for any other number, so such a value draws nothing.
     */
    public static int state = 0;
    public static int menuFlags = 0;
    int stateTick;
    int iceTick;
    /**
     * One slot per gift, 'g' while uncollected. A pickup writes 'a' to 'e' into its slot, and the
     * sledge tile turns each filled slot into its collectedA to collectedE flag.
     */
    public char[] collectedLetters;
    /**
     * True when the menu was opened from play. Only then does the menu show row 0 (resume), and
     * the main-menu keys wrap over 0 to 7 instead of 1 to 7.
     */
    boolean menuOpen;
    boolean groundFlag;
    boolean jumpHeld;
    boolean gotGift;
    boolean giftTaken;
    boolean firing;
    boolean fireLocked;
    boolean fireActive;
    boolean healthFlash;
    boolean jumpLeftFlag;
    boolean jumpRightFlag;
    boolean scrollPending;
    public boolean collectedA;
    public boolean hopping;
    public boolean collectedB;
    public boolean collectedC;
    public boolean collectedD;
    public boolean bulletActive;
    public boolean fireRight;
    public boolean fireLeft;
    public boolean collectedE;
    private boolean loadedA;
    private boolean loadedB;
    /**
     * True from a gift pickup until the gift is delivered at the sledge. While set, no other gift
     * can be taken and the fire key does nothing.
     */
    public static boolean carrying = false;
    public static boolean soundLoaded = false;
    /**
     * Set once all five gifts sit on the sledge. From then on bonusOffset grows and the sled
     * drives off until levelComplete is set.
     */
    public static boolean bonusComplete = false;
    public static boolean showPoints = false;
    public static boolean showContinue = false;
    public static boolean showBonus = false;
    public static boolean levelComplete = false;
    public static boolean soundAvailable = false;
    /**
     * Selected menu row, a byte. activateMenuItem maps 0 to resume, 1 to the story and a new game,
     * 2 to loadGame, 3 to the sound option, 4 to high scores, 5 to help, 6 to credits and 7 to
     * exitGame.
     */
    byte menuIndex;
    private static TextBox nameBox;
    private static Command okCommand;
    Image splashImage;
    Image logoImage;
    Image spareImageA;
    Image iceImage;
    Image menuText;
    Image creditsImage;
    Image menuBg;
    Image menuTextSelected;
    Image levelBgImage;
    Image textImage;
    Image treeImage;
    Image elfImage;
    Image hintImage;
    Image winImage;
    /**
     * Off-screen buffer for gameplay. drawGame creates it once at the canvas size and copies it to
     * the screen each frame.
     */
    static Image offImage;
    static Image statusBarImage = null;
    static Image digitsImage = null;
    boolean soundOn;
    protected boolean needsRebuild;
    /**
     * Level map, indexed by row and then column, one char per 20 px tile. createSprites and the
     * pickups rewrite cells as the level is played, so startLevel reads the grid again for every
     * restart.
     */
    char[][] levelGrid;
    int level;
    /**
     * Horizontal pushback of 10 or -10, requested by checkHit when the hero meets an 'S' tile.
     * drawGame applies it to camX, the elves and the background, then clears it.
     */
    int cameraShift;
    private int colCount;
    private int rowCount;
    private int tileWidth;
    private int tileHeight;
    private int tileCols;
    private int tileRows;
    private int camX;
    private int camY;
    private int startCol;
    private int startRow;
    private int endCol;
    private int endRow;
    private int tileX;
    private int tileY;
    boolean skipDraw;
    /**
     * Starts at 1, and drawGame sets it to 0 at the end of every frame. Walk and jump keys act
     * only at 0, so none of them act before the first play frame.
     */
    int moveLock;
    private Player introPlayer;
    private Player giftPlayer;
    private Player levelUpPlayer;
    private Player gameOverPlayer;
    private Player gameWinPlayer;
    Snow snow;
    /**
     * Camera position stored at the start of a jump. advanceJump moves it by the horizontal step
     * and hands it to moveCamera on each frame of the arc.
     */
    public int savedCamX;
    private int savedCamY;
    public int shiftX;
    public int shiftY;
    public int moveDeltaX;
    public int moveDeltaY;
    public boolean facingLeft;
    public boolean moveRight;
    boolean idleFlag;
    /**
     * jumpStartY is the current camera y along the jump, and jumpTargetY is where the arc ends.
     * advanceJump takes 10 from jumpStartY until the two are equal.
     */
    int jumpStartY;
    int jumpTargetY;
    boolean moveActive;
    boolean jumpStarted;
    /**
     * 0 when no jump is running, 1 for a jump straight up and 2 for a diagonal jump. Keys 1 and 3
     * start mode 2, and drawGame runs updateJumpArc for modes 1 and 2.
     */
    int moveMode;
    boolean inAir;
    /**
     * Set when the hero meets a wall tile in the air; advanceJump then skips one horizontal step
     * and clears it.
     */
    boolean skipCamX;
    Thread gameThread;
    /**
     * Frames the current walk has run, up to 3. A new walk can start only at 0.
     */
    int moveTicks;
    public Image spareImageB;
    public Image buttonsImage;
    public Image brImage;
    public Image bgImage;
    public Image tilesImage;
    public Image scrollImage;
    public Image giftImage;
    public Image sledImage;
    Graphics offGraphics;
    /**
     * One slot, the player's sprite. createSprites puts a Santa in it, and the collision and
     * camera code reads its drawX, drawY, height and state.
     */
    Sprite[] heroes;
    /**
     * Room for ten elves; only the first elfCount entries are live.
     */
    Sprite[] elves;
    boolean keyDown;
    int drawCol;
    int drawRow;
    boolean pendingReset;
    /**
     * Screen y of the top of the rising snow. paint ends the game once it is at or above the
     * hero's bottom edge.
     */
    public int iceY;
    /**
     * Vertical camera movement gathered by moveCamera since the last drawIce. It is added to iceY
     * so the snow keeps its place in the world, then cleared.
     */
    public int iceSpeed;
    public int extraY;
    /**
     * Story page shown in state 14, either 1 or 2.
     */
    byte storyPage;
    int popupTick;
    int popupCounter;
    /**
     * Frame toggle shared by all health pickups; each pickup drawn flips it.
     */
    int blinkState;
    
    /**
     * Reads the screen size, loads the bitmap font and the MIDI players, builds the snow effect
     * and starts the repaint thread. Font and sound failures are only logged, so a missing font or
     * tune does not stop construction.
     */
    public GameCanvas(final ElvesHunter hunter) {
        this.leftSoftKey = -6;
        this.rightSoftKey = -7;
        this.lastTickMillis = 0L;
        this.pauseMillis = 0L;
        this.bestScore = 0L;
        this.startMillis = 0L;
        this.nowMillis = 0L;
        this.elapsedSeconds = 0L;
        this.menuMillis = 0L;
        this.pauseStartMillis = 0L;
        this.scrollMillis = 0L;
        this.elapsedBase = 0L;
        this.spareMillisA = 0L;
        this.spareMillisB = 0L;
        this.stateTick = 0;
        this.iceTick = 0;
        this.collectedLetters = new char[5];
        this.menuOpen = false;
        this.groundFlag = false;
        this.jumpHeld = false;
        this.gotGift = false;
        this.giftTaken = false;
        this.firing = false;
        this.fireLocked = false;
        this.fireActive = false;
        this.healthFlash = false;
        this.jumpLeftFlag = false;
        this.jumpRightFlag = false;
        this.scrollPending = false;
        this.collectedA = false;
        this.hopping = false;
        this.collectedB = false;
        this.collectedC = false;
        this.collectedD = false;
        this.bulletActive = false;
        this.fireRight = false;
        this.fireLeft = false;
        this.collectedE = false;
        this.loadedA = false;
        this.loadedB = false;
        this.menuIndex = 1;
        this.splashImage = null;
        this.logoImage = null;
        this.spareImageA = null;
        this.iceImage = null;
        this.menuText = null;
        this.creditsImage = null;
        this.menuBg = null;
        this.menuTextSelected = null;
        this.levelBgImage = null;
        this.textImage = null;
        this.treeImage = null;
        this.elfImage = null;
        this.hintImage = null;
        this.winImage = null;
        this.soundOn = true;
        this.needsRebuild = false;
        this.level = 1;
        this.cameraShift = 0;
        this.skipDraw = false;
        this.moveLock = 1;
        this.facingLeft = false;
        this.moveRight = false;
        this.idleFlag = true;
        this.jumpStartY = 0;
        this.jumpTargetY = 0;
        this.inAir = false;
        this.skipCamX = false;
        this.spareImageB = null;
        this.scrollImage = null;
        this.heroes = new Sprite[1];
        this.elves = new Sprite[10];
        this.pendingReset = false;
        this.iceSpeed = 0;
        this.extraY = 0;
        this.storyPage = 1;
        this.popupTick = 0;
        this.blinkState = 0;
        // Full-screen mode is set before getWidth and getHeight are read, so the stored sizes
        // describe the full-screen canvas that all later layout uses.
        this.setFullScreenMode(true);
        this.hunter = hunter;
        GameCanvas.screenWidth = this.getWidth();
        GameCanvas.screenHeight = this.getHeight();
        System.out.println("canvasHeight " + GameCanvas.screenHeight);
        try {
            this.loadFont("/12.bin");
        }
        catch (Exception ex) {}
        try {
            this.loadSounds();
        }
        catch (Exception a) {
            System.out.println("error is " + a.toString());
        }
        // Snow gets the size read above. screenW and screenH are copies of the same values, used
        // by the clip resets and by the gameplay code.
        this.snow = new Snow(GameCanvas.screenWidth, GameCanvas.screenHeight);
        GameCanvas.screenW = GameCanvas.screenWidth;
        GameCanvas.screenH = GameCanvas.screenHeight;
        // The thread starts last, after the fields, the font and the players are in place, because
        // its first repaint already runs paint in state 0.
        this.startThread();
    }
    
    /**
     * Drives the whole game: each repaint request leads to a paint call, and every screen advances
     * only inside paint. Exceptions are printed and the loop goes on, so it never ends.
     */
    public void run() {
        while (true) {
            try {
                this.repaint();
                Thread.sleep(100L);
            }
            catch (Exception ex) {
                System.out.println("Exception in run " + ex);
            }
        }
    }
    
    /**
     * Wraps Image.createImage but returns null instead of throwing when the resource can't be
     * read, so callers must allow for a null image.
     */
    public Image loadImage(final String path) {
        Image image = null;
        try {
            image = Image.createImage(path);
        }
        catch (Exception ex) {
            System.out.println("createImg " + path + " " + ex.toString());
        }
        return image;
    }
    
    /**
     * Runs when the canvas leaves the display. During play it frees the game images and opens the
     * in-game menu on its resume row (index 0). On the high-score screen it returns to the main
     * menu, and any failure also lands on the main menu. Other states are left unchanged.
     */
    protected void hideNotify() {
        try {
            if (state == 4) {
                this.unloadImages();
                this.loadMenuImages();
                this.menuOpen = true;
                this.menuIndex = 0;
                state = 11;
            }
            else if (state == 18) {
                System.out.println("In STATE_HIGHSCORE");
                this.unloadImages();
                this.loadMenuImages();
                this.menuOpen = false;
                state = 2;
            }
            else {
                System.out.println("In else" + state);
            }
        }
        catch (Exception ex) {
            state = 2;
        }
        this.repaint();
    }
    
    // Draws the screen belonging to the current game state.
    public void paint(final Graphics graphics) {
        // Logo screen: the image loads on the first frame, and each frame requests the next, so
        // stateTick counts painted frames.
        if (state == 0) {
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, GameCanvas.screenW, GameCanvas.screenH);
            if (this.logoImage == null) {
                this.logoImage = this.loadImage("/logo.png");
            }
            ++this.stateTick;
            graphics.drawImage(this.logoImage, GameCanvas.screenW / 2, GameCanvas.screenH / 2, Graphics.HCENTER | Graphics.VCENTER);
            // After 100 frames the record store is opened, which writes the default records on
            // first use. The intro tune starts, and the logo reference is dropped for the
            // collector before the splash image loads.
            if (this.stateTick >= 100) {
                state = 1;
                this.openRecordStore();
                this.playSound(0);
                this.stateTick = 0;
                this.logoImage = null;
                System.gc();
                this.splashImage = this.loadImage("/Splash_Elves-Hunter.png");
            }
            this.repaint();
        }
        else if (state == 1) {
            ++this.stateTick;
            graphics.drawImage(this.splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            // After 90 splash frames, startMillis is set and the menu images load, because states
            // 2 and 11 draw from menuBg, menuText and buttonsImage.
            if (this.stateTick >= 90) {
                state = 2;
                this.startMillis = System.currentTimeMillis();
                this.stateTick = 0;
                this.splashImage = null;
                System.gc();
                this.loadMenuImages();
            }
            this.repaint();
        }
        else if (state == 2 || state == 11) {
            // The same menu serves the main menu (2) and the in-game menu (11), and menuOpen
            // decides whether the resume row shows. The pink colour fills the screen underneath
            // the background image.
            graphics.setColor(255, 155, 200);
            this.drawMenu(graphics);
        }
        else if (state == 14) {
            this.drawStory(graphics);
        }
        else if (state == 4) {
            this.drawGame(graphics);
            // Below level 5, a finished level goes to the level-up screen with its tune, and
            // levelComplete stays set until the next level starts. On level 5 it goes straight to
            // the win screen and the flag is cleared.
            if (this.level < 5) {
                if (GameCanvas.levelComplete) {
                    this.unloadImages();
                    this.loadLevelImages();
                    state = 16;
                    this.playSound(2);
                }
            }
            else if (GameCanvas.levelComplete) {
                this.unloadImages();
                this.loadLevelImages();
                state = 3;
                this.playSound(4);
                GameCanvas.levelComplete = false;
            }
            // The game ends when health is used up or the snow top reaches the hero's bottom edge.
            // This test runs after the level checks, so in a frame that triggers both, game over
            // is the state that remains.
            if (GameCanvas.health <= 0 || this.iceY <= this.heroes[0].drawY + this.heroes[0].height) {
                this.unloadImages();
                this.loadLevelImages();
                state = 19;
                this.playSound(3);
            }
        }
        else if (state == 13) {
            // Loading screen: one asset per frame, so the bar fills over eight frames (steps 0 to
            // 7) before play starts.
            this.drawLoadingScreen(graphics);
            System.out.println("loadImageNo " + this.loadStep);
            this.loadNextAsset();
            if (this.loadStep > 7) {
                state = 4;
            }
        }
        else if (state == 6) {
            graphics.drawImage(this.menuBg, 0, 0, Graphics.TOP | Graphics.LEFT);
            this.drawMainMenu(graphics);
            drawImageClip(graphics, GameCanvas.screenWidth - 17, GameCanvas.screenHeight - 13, this.buttonsImage, 0, 0, 17, 13);
        }
        else if (state == 7) {
            graphics.drawImage(this.menuBg, 0, 0, Graphics.TOP | Graphics.LEFT);
            this.drawHelpScreen(graphics);
            drawImageClip(graphics, GameCanvas.screenWidth - 17, GameCanvas.screenHeight - 13, this.buttonsImage, 0, 0, 17, 13);
        }
        else if (state == 10) {
            graphics.drawImage(this.menuBg, 0, 0, Graphics.TOP | Graphics.LEFT);
            this.drawCredits(graphics);
            drawImageClip(graphics, GameCanvas.screenWidth - 17, GameCanvas.screenHeight - 13, this.buttonsImage, 0, 0, 17, 13);
        }
        else if (state == 16) {
            this.drawLevelUp(graphics);
            // The left button shows only until the game has been saved once on this screen, which
            // clears showContinue.
            if (GameCanvas.showContinue) {
                drawImageClip(graphics, 0, GameCanvas.screenHeight - 13, this.buttonsImage, 53, 0, 27, 13);
            }
            drawImageClip(graphics, GameCanvas.screenWidth - 17, GameCanvas.screenHeight - 13, this.buttonsImage, 0, 0, 17, 13);
        }
        else if (state == 18) {
            // loadMenuImages creates only the images still missing, so after the first frame this
            // call does no loading.
            try {
                this.loadMenuImages();
            }
            catch (Exception ex) {
                System.out.println("Error in creating image");
            }
            graphics.drawImage(this.menuBg, 0, 0, Graphics.TOP | Graphics.LEFT);
            this.drawHighScores(graphics);
            // The reset button shows only while the top record has a score above 0. bestScore was
            // read from record 1 by the drawHighScores call just before.
            if (this.bestScore > 0L) {
                drawImageClip(graphics, 0, GameCanvas.screenHeight - 14, this.buttonsImage, 38, 14, 32, 12);
            }
            drawImageClip(graphics, GameCanvas.screenWidth - 29, GameCanvas.screenHeight - 13, this.buttonsImage, 81, 0, 29, 13);
        }
        else if (state == 19) {
            this.drawGameOver(graphics);
            drawImageClip(graphics, GameCanvas.screenWidth - 17, GameCanvas.screenHeight - 13, this.buttonsImage, 0, 0, 17, 13);
        }
        else if (state == 3) {
            // Win screen: unloadImages runs every frame, while loadLevelImages creates only the
            // images still missing, so after the first frame it creates nothing.
            this.unloadImages();
            this.loadLevelImages();
            this.drawGameWin(graphics);
            drawImageClip(graphics, GameCanvas.screenWidth - 17, GameCanvas.screenHeight - 13, this.buttonsImage, 0, 0, 17, 13);
        }
        else if (state == 15) {
            graphics.drawImage(this.menuBg, 0, 0, Graphics.TOP | Graphics.LEFT);
            this.drawNoGameMessage(graphics);
            drawImageClip(graphics, GameCanvas.screenWidth - 30, GameCanvas.screenHeight - 13, this.buttonsImage, 81, 0, 29, 13);
        }
    }
    
    public boolean drawNoGameMessage(final Graphics graphics) {
        boolean b = false;
        try {
            this.drawWrappedText("No game to load", graphics, 1, 78, 145);
            b = true;
        }
        catch (Exception ex) {}
        return b;
    }
    
    /**
     * Creates each missing menu image and keeps the ones already held. createImage throws on a bad
     * resource, which skips the remaining images and returns false. buttonsImage goes through
     * loadImage, so a missing file leaves it null instead.
     */
    private boolean loadMenuImages() {
        boolean b = false;
        try {
            if (this.menuText == null) {
                this.menuText = Image.createImage("/menu_text.png");
            }
            if (this.menuTextSelected == null) {
                this.menuTextSelected = Image.createImage("/menu_text_selected.png");
            }
            if (this.menuBg == null) {
                this.menuBg = Image.createImage("/menu_bg.png");
            }
            if (this.scrollImage == null) {
                this.scrollImage = Image.createImage("/sc.png");
            }
            if (this.buttonsImage == null) {
                this.buttonsImage = this.loadImage("/butns.png");
            }
            if (this.creditsImage == null) {
                this.creditsImage = Image.createImage("/cr.png");
            }
            b = true;
        }
        catch (Exception ex) {
            System.out.println("Error in loadMenuImages() :\t" + ex.toString());
        }
        return b;
    }
    
    /**
     * Drops the menu text, background and scroll images. buttonsImage and creditsImage are kept;
     * the level-up, game-over and win screens also draw buttonsImage.
     */
    private boolean unloadMenuImages() {
        boolean b = false;
        try {
            this.menuText = null;
            this.menuTextSelected = null;
            this.menuBg = null;
            this.scrollImage = null;
            b = true;
        }
        catch (Exception ex) {
            System.out.println("Exception in\tunload Menu Images");
        }
        System.gc();
        return b;
    }
    
    // Reads the bitmap font table: character count, then each character with its width.
    public boolean loadFont(final String path) throws IOException {
        boolean b = false;
        try {
            // path.getClass() is String's class. The path starts with "/", so it resolves from the
            // root of the jar.
            final DataInputStream dataInputStream = new DataInputStream(path.getClass().getResourceAsStream(path));
            final int count = dataInputStream.readInt();
            this.fontChars = new char[count];
            this.fontWidths = new byte[count];
            this.fontOffsets = new int[count];
            for (int i = 0; i < count; ++i) {
                this.fontChars[i] = dataInputStream.readChar();
                this.fontWidths[i] = dataInputStream.readByte();
            }
            final int length = dataInputStream.readInt();
            final byte[] data = new byte[length];
            dataInputStream.read(data, 0, length);
            dataInputStream.close();
            try {
                this.fontImage = Image.createImage("/12.png");
            }
            catch (Exception ex) {}
            // Each glyph's x in the strip is the running sum of the widths before it: widths 5, 3,
            // 6 give offsets 0, 5, 8. If the strip image is missing, the offsets stay 0 and each
            // later glyph draw fails inside drawClipped.
            if (this.fontImage != null) {
                this.fontHeight = this.fontImage.getHeight();
                int j = 0;
                for (int k = 0; k < count; ++k) {
                    this.fontOffsets[k] = j;
                    j += this.fontWidths[k];
                }
            }
            b = true;
        }
        catch (Exception ex2) {}
        return b;
    }
    
    private void drawMenu(final Graphics graphics) {
        try {
            graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            graphics.drawImage(this.menuBg, 0, 0, Graphics.TOP | Graphics.LEFT);
            drawImageClip(graphics, 0, GameCanvas.screenHeight - 13, this.buttonsImage, 18, 0, 34, 13);
            // Row n sits at y 87 + 18n, and each label is centred by its own width. For example,
            // the 67 px label on a 240 px wide screen starts at x 86. The source y values step
            // through the label strip, one label per row.
            final int top = 87;
            final int spacing = 18;
            // Every row except the selected one is drawn from menuText, and the selected row is
            // then drawn from menuTextSelected at the same place. Row 0 appears only when the menu
            // was opened from play.
            if (this.menuOpen && this.menuIndex != 0) {
                drawClipped(graphics, (GameCanvas.screenWidth - 58) / 2, top, this.menuText, 0, 0, 58, 10);
            }
            if (this.menuIndex != 1) {
                drawClipped(graphics, (GameCanvas.screenWidth - 67) / 2, top + spacing, this.menuText, 0, 11, 67, 10);
            }
            if (this.menuIndex != 2) {
                drawClipped(graphics, (GameCanvas.screenWidth - 71) / 2, top + 2 * spacing, this.menuText, 0, 22, 71, 10);
            }
            if (this.menuIndex != 3) {
                drawClipped(graphics, (GameCanvas.screenWidth - 54) / 2, top + 3 * spacing, this.menuText, 0, 33, 54, 12);
            }
            if (this.menuIndex != 4) {
                drawClipped(graphics, (GameCanvas.screenWidth - 69) / 2, top + 4 * spacing, this.menuText, 0, 46, 69, 12);
            }
            if (this.menuIndex != 5) {
                drawClipped(graphics, (GameCanvas.screenWidth - 28) / 2, top + 5 * spacing, this.menuText, 0, 59, 28, 12);
            }
            if (this.menuIndex != 6) {
                drawClipped(graphics, (GameCanvas.screenWidth - 58) / 2, top + 6 * spacing, this.menuText, 0, 72, 58, 10);
            }
            if (this.menuIndex != 7) {
                drawClipped(graphics, (GameCanvas.screenWidth - 23) / 2, top + 7 * spacing, this.menuText, 0, 83, 23, 10);
            }
            switch (this.menuIndex) {
                case 0: {
                    drawClipped(graphics, (GameCanvas.screenWidth - 58) / 2, top, this.menuTextSelected, 0, 0, 58, 10);
                    break;
                }
                case 1: {
                    drawClipped(graphics, (GameCanvas.screenWidth - 67) / 2, top + spacing, this.menuTextSelected, 0, 11, 67, 10);
                    break;
                }
                case 2: {
                    drawClipped(graphics, (GameCanvas.screenWidth - 71) / 2, top + 2 * spacing, this.menuTextSelected, 0, 22, 71, 10);
                    break;
                }
                case 3: {
                    drawClipped(graphics, (GameCanvas.screenWidth - 54) / 2, top + 3 * spacing, this.menuTextSelected, 0, 33, 54, 12);
                    break;
                }
                case 4: {
                    drawClipped(graphics, (GameCanvas.screenWidth - 69) / 2, top + 4 * spacing, this.menuTextSelected, 0, 46, 69, 12);
                    break;
                }
                case 5: {
                    drawClipped(graphics, (GameCanvas.screenWidth - 28) / 2, top + 5 * spacing, this.menuTextSelected, 0, 59, 28, 12);
                    break;
                }
                case 6: {
                    drawClipped(graphics, (GameCanvas.screenWidth - 58) / 2, top + 6 * spacing, this.menuTextSelected, 0, 72, 58, 10);
                    break;
                }
                case 7: {
                    drawClipped(graphics, (GameCanvas.screenWidth - 23) / 2, top + 7 * spacing, this.menuTextSelected, 0, 83, 23, 10);
                    break;
                }
            }
            // Requests the next frame at once, so the menu keeps redrawing between the thread's
            // repaints.
            this.repaint();
        }
        catch (Exception ex) {
            System.out.println("error in draw menu " + ex.toString());
        }
    }
    
    /**
     * The argument is the key code. Negative codes are device keys used here as up (-1), down
     * (-2), left (-3), right (-4), select (-5) and the soft keys (-6, -7). Positive codes are the
     * digit keys KEY_NUM1 to KEY_NUM8.
     */
    protected void keyPressed(final int keyCode) {
        switch (GameCanvas.state) {
            case 14: {
                switch (keyCode) {
                    // The right soft key leaves the story and starts a new game: level, health and
                    // score go back to the start, the grid and sprites are built, and the images
                    // then load stepwise in state 13.
                    case -7: {
                        this.unloadMenuImages();
                        this.resetLevel();
                        this.startLevel();
                        this.loadStep = 0;
                        GameCanvas.state = 13;
                        break;
                    }
                    // Up and down switch between the two story pages.
                    case -1:
                    case KEY_NUM2: {
                        this.storyPage = 1;
                        break;
                    }
                    case -2:
                    case KEY_NUM8: {
                        this.storyPage = 2;
                        break;
                    }
                }
                break;
            }
            case 2: {
                switch (keyCode) {
                    case -6:
                    case -5:
                    // Selecting a row also stops the intro tune.
                    case KEY_NUM5: {
                        this.stopSound(0);
                        this.activateMenuItem();
                        break;
                    }
                    // Down wraps from 7 to 0 when the resume row exists and to 1 otherwise, and up
                    // wraps from the lowest row to 7. menuIndex is a byte, so stepping below 0
                    // gives -1, which the check catches.
                    case -2:
                    case KEY_NUM8: {
                        ++this.menuIndex;
                        if (this.menuOpen && this.menuIndex >= 8) {
                            this.menuIndex = 0;
                            break;
                        }
                        if (!this.menuOpen && this.menuIndex >= 8) {
                            this.menuIndex = 1;
                            break;
                        }
                        break;
                    }
                    case -1:
                    case KEY_NUM2: {
                        --this.menuIndex;
                        if (this.menuOpen && this.menuIndex < 0) {
                            this.menuIndex = 7;
                            break;
                        }
                        if (!this.menuOpen && this.menuIndex < 1) {
                            this.menuIndex = 7;
                            break;
                        }
                        break;
                    }
                }
                break;
            }
            case 4: {
                switch (keyCode) {
                    // The right soft key pauses: the game images are dropped and the in-game menu
                    // opens on its resume row.
                    case -7: {
                        this.unloadImages();
                        this.loadMenuImages();
                        this.menuOpen = true;
                        this.menuIndex = 0;
                        GameCanvas.state = 11;
                        break;
                    }
                    case -5:
                    case KEY_NUM5:
                        try {
                            if (!GameCanvas.carrying && !this.bulletActive) {
                                // A new shot starts 14 px below the hero's top, on the side it
                                // faces: 15 px left of drawX when facing left, 42 px right when
                                // facing right. The start point is set only when no shot is in
                                // flight.
                                this.heroes[0].scrollY = this.heroes[0].drawY + 14;
                                switch (this.heroes[0].state) {
                                    case -1: {
                                        this.heroes[0].scrollX = this.heroes[0].drawX - 15;
                                        break;
                                    }
                                    case 1: {
                                        this.heroes[0].scrollX = this.heroes[0].drawX + 42;
                                        break;
                                    }
                                }
                            }
                            // While no gift is carried, each press adds to fireCount and sets
                            // fireLocked, which blocks gift pickups until drawGame releases it 21
                            // frames later. The shot itself starts only while the hero is not
                            // paused by elf contact.
                            if (!GameCanvas.carrying) {
                                ++this.fireCount;
                                this.firing = true;
                                if (!this.heroes[0].paused) {
                                    this.bulletActive = true;
                                }
                                this.fireActive = true;
                                this.heroes[0].collected = true;
                                this.fireLocked = true;
                            }
                        }
                        catch (Exception a) {
                            System.out.println("In firing " + a);
                        }
                        // fireLeft or fireRight is set from the facing only when neither is
                        // already set; a hit in drawGame clears it again.
                        if (!this.fireRight && !this.fireLeft) {
                            switch (this.heroes[0].state) {
                                case -1: {
                                    this.fireLeft = true;
                                    break;
                                }
                                case 1: {
                                    this.fireRight = true;
                                    break;
                                }
                            }
                        }
                        break;
                    default: {
                        // Every other key, walking and jumping among them, goes to handleMoveKey.
                        this.handleMoveKey(keyCode);
                        break;
                    }
                }
                break;
            }
            case 6: {
                this.handleOptionKey(keyCode);
                this.repaint();
                break;
            }
            case 7: {
                switch (keyCode) {
                    case -7: {
                        GameCanvas.state = 2;
                        break;
                    }
                }
                this.repaint();
                break;
            }
            case 10:
            case 15: {
                switch (keyCode) {
                    case -7: {
                        GameCanvas.state = 2;
                        break;
                    }
                }
                this.repaint();
                break;
            }
            // The in-game menu always includes the resume row, so it wraps over 0 to 7 without
            // checking menuOpen.
            case 11: {
                switch (keyCode) {
                    case -1:
                    case KEY_NUM2: {
                        if (this.menuIndex <= 0) {
                            this.menuIndex = 7;
                            break;
                        }
                        --this.menuIndex;
                        break;
                    }
                    case -2:
                    case KEY_NUM8: {
                        if (this.menuIndex >= 7) {
                            this.menuIndex = 0;
                            break;
                        }
                        ++this.menuIndex;
                        break;
                    }
                    case -6:
                    case -5:
                    case KEY_NUM5: {
                        this.activateMenuItem();
                        break;
                    }
                }
                this.repaint();
                break;
            }
            case 3: {
                switch (keyCode) {
                    // Leaving the win screen: the level-screen images are dropped, all eight game
                    // assets load at once and the name box opens. Unlike the game-over path, the
                    // name box opens whatever isHighScore returns. Health is reset to 50 and the
                    // shot position is cleared.
                    case -7: {
                        this.stopSound(4);
                        this.unloadLevelImages();
                        this.loadStep = 0;
                        do {
                            this.loadNextAsset();
                        } while (this.loadStep <= this.loadStepCount);
                        this.openRecordStore();
                        this.showNameEntry();
                        this.isHighScore();
                        GameCanvas.state = 18;
                        GameCanvas.health = 50;
                        this.menuIndex = 1;
                        this.heroes[0].scrollX = 0;
                        this.heroes[0].scrollY = 0;
                        this.repaint();
                        break;
                    }
                }
                break;
            }
            case 18: {
                switch (keyCode) {
                    // The left soft key clears the three high scores; the saved game in record 4
                    // is kept.
                    case -6: {
                        this.resetRecords();
                        break;
                    }
                    case -7: {
                        GameCanvas.state = 2;
                        break;
                    }
                }
                break;
            }
            case 16: {
                switch (keyCode) {
                    // Saves progress once: record 4 gets the next level with the current health
                    // and score. showContinue is then cleared, so further presses do nothing until
                    // startLevel sets it again.
                    case -6:
                    case -5:
                    case KEY_NUM5: {
                        if (GameCanvas.showContinue) {
                            this.saveGame(this.level + 1, GameCanvas.health, this.score);
                            GameCanvas.showContinue = false;
                        }
                        this.repaint();
                        break;
                    }
                    // Continue: the game assets load at once, the level number goes up, and
                    // startLevel rebuilds the grid, sprites and flags before play resumes.
                    case -7: {
                        this.unloadLevelImages();
                        this.loadStep = 0;
                        do {
                            this.loadNextAsset();
                        } while (this.loadStep <= this.loadStepCount);
                        this.stopSound(2);
                        ++this.level;
                        GameCanvas.levelComplete = false;
                        if (this.level < 6) {
                            this.startLevel();
                            this.setLevelCamera(this.level);
                            GameCanvas.state = 4;
                            break;
                        }
                        break;
                    }
                }
                this.repaint();
                break;
            }
            case 19: {
                switch (keyCode) {
                    // Leaving game over: the assets reload. A score above any stored one opens the
                    // name box; otherwise the main menu returns and startLevel prepares the
                    // current level again. If the record store can't be opened, the state stays
                    // 19.
                    case -7: {
                        this.unloadLevelImages();
                        this.loadStep = 0;
                        do {
                            System.out.println("Loading.........");
                            this.loadNextAsset();
                        } while (this.loadStep <= this.loadStepCount);
                        this.stopSound(3);
                        if (this.openRecordStore()) {
                            if (this.isHighScore()) {
                                this.showNameEntry();
                            }
                            else {
                                this.menuIndex = 1;
                                this.menuOpen = false;
                                this.loadMenuImages();
                                GameCanvas.state = 2;
                                this.startLevel();
                            }
                        }
                        GameCanvas.health = 50;
                        this.menuIndex = 1;
                        this.heroes[0].scrollX = 0;
                        this.heroes[0].scrollY = 0;
                        break;
                    }
                }
                break;
            }
        }
    }
    
    /**
     * Sound option screen: any up or down key flips soundOn, since there are only two choices, and
     * the right soft key returns to the main menu. Turning sound off makes later playSound and
     * stopSound calls skip the players.
     */
    private boolean handleOptionKey(final int keyCode) {
        boolean b = false;
        try {
            switch (keyCode) {
                case -7: {
                    GameCanvas.state = 2;
                    break;
                }
                case -2:
                case -1:
                case KEY_NUM2:
                case KEY_NUM8: {
                    this.soundOn = !this.soundOn;
                    break;
                }
            }
            b = true;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return b;
    }
    
    public void activateMenuItem() {
        switch (this.menuIndex) {
            case 0: {
                // Resume: the assets reload in one go and play continues. startLevel is not
                // called, so the level, score and positions stay as they were.
                this.menuOpen = false;
                this.loadStep = 0;
                do {
                    this.loadNextAsset();
                } while (this.loadStep <= this.loadStepCount);
                GameCanvas.state = 4;
                this.repaint();
                return;
            }
            case 1: {
                // New game goes to the story screen; the level itself is set up when the story is
                // left with the right soft key.
                this.menuIndex = 0;
                GameCanvas.state = 14;
                this.repaint();
                return;
            }
            case 2: {
                // loadGame picks the next state itself: play, or the no-saved-game message.
                this.loadGame();
                this.repaint();
                return;
            }
            case 3: {
                GameCanvas.state = 6;
                this.repaint();
                return;
            }
            case 4: {
                // The record store is opened first, so drawHighScores has records to read.
                this.openRecordStore();
                GameCanvas.state = 18;
                this.repaint();
                return;
            }
            case 5: {
                GameCanvas.state = 7;
                this.repaint();
                return;
            }
            case 6: {
                GameCanvas.state = 10;
                return;
            }
            case 7: {
                this.hunter.exitGame();
                return;
            }
            default: {
                return;
            }
        }
    }
    
    // Draws the given region of a strip image at (x, y).
    public static void drawImageClip(final Graphics graphics, final int x, final int y, final Image image, final int srcX, final int srcY, final int width, final int height) {
        try {
            // Clips to the target rectangle and offsets the whole image by the source origin, so
            // only the region (srcX, srcY, width, height) shows. For example, source x 21 drawn at
            // screen x 100 places the image at x 79.
            graphics.setClip(x, y, width, height);
            graphics.drawImage(image, x - srcX, y - srcY, 0);
            // The clip goes back to the full screen (screenW by screenH) so later draws on the
            // same Graphics aren't cut off.
            graphics.setClip(0, 0, GameCanvas.screenW, GameCanvas.screenH);
        }
        catch (Exception a) {
            System.out.println("AppScreen get_Image " + a);
        }
    }
    
    /**
     * Creates one MIDI player per tune from jar resources. A failure turns soundOn off, so
     * playSound and stopSound skip every tune, while soundAvailable stays true.
     */
    public boolean loadSounds() {
        boolean b = false;
        this.soundOn = true;
        GameCanvas.soundAvailable = true;
        try {
            final String type = "audio/midi";
            this.introPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/sound/Intro.mid"), type);
            this.giftPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/sound/gift collected.mid"), type);
            this.levelUpPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/sound/LevelUp.mid"), type);
            this.gameOverPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/sound/GameOver.mid"), type);
            this.gameWinPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/sound/GameWin.mid"), type);
            b = true;
        }
        catch (Exception ex) {
            System.out.println("Err SoundManager " + ex.toString());
            this.soundOn = false;
        }
        return b;
    }
    
    /**
     * Starts the tune for the index (0 intro, 1 gift, 2 level up, 3 game over, 4 win, any other
     * value the intro) unless it is already playing, so a repeated call does not restart it. It
     * returns false only when starting throws; with sound off it returns true without playing.
     */
    public boolean playSound(final int sound) {
        boolean b = false;
        if (this.soundOn) {
            try {
                switch (sound) {
                    case 0: {
                        if (this.introPlayer.getState() != Player.STARTED) {
                            this.introPlayer.start();
                            break;
                        }
                        break;
                    }
                    case 1: {
                        if (this.giftPlayer.getState() != Player.STARTED) {
                            this.giftPlayer.start();
                            break;
                        }
                        break;
                    }
                    case 2: {
                        if (this.levelUpPlayer.getState() != Player.STARTED) {
                            this.levelUpPlayer.start();
                            break;
                        }
                        break;
                    }
                    case 3: {
                        if (this.gameOverPlayer.getState() != Player.STARTED) {
                            this.gameOverPlayer.start();
                            break;
                        }
                        break;
                    }
                    case 4: {
                        if (this.gameWinPlayer.getState() != Player.STARTED) {
                            this.gameWinPlayer.start();
                            break;
                        }
                        break;
                    }
                    default: {
                        if (this.introPlayer.getState() != Player.STARTED) {
                            this.introPlayer.start();
                            break;
                        }
                        break;
                    }
                }
                b = true;
            }
            catch (Exception ex) {}
        }
        else {
            b = true;
        }
        return b;
    }
    
    /**
     * Stops the tune for the index if it is playing; 0 and unknown values mean the intro. With
     * sound off nothing is stopped and false is returned.
     */
    public boolean stopSound(final int sound) {
        boolean b = false;
        if (this.soundOn) {
            try {
                switch (sound) {
                    case 1: {
                        if (this.giftPlayer.getState() == Player.STARTED) {
                            this.giftPlayer.stop();
                            break;
                        }
                        break;
                    }
                    case 2: {
                        if (this.levelUpPlayer.getState() == Player.STARTED) {
                            this.levelUpPlayer.stop();
                            break;
                        }
                        break;
                    }
                    case 3: {
                        if (this.gameOverPlayer.getState() == Player.STARTED) {
                            this.gameOverPlayer.stop();
                            break;
                        }
                        break;
                    }
                    case 4: {
                        if (this.gameWinPlayer.getState() == Player.STARTED) {
                            this.gameWinPlayer.stop();
                            break;
                        }
                        break;
                    }
                    default: {
                        if (this.introPlayer.getState() == Player.STARTED) {
                            this.introPlayer.stop();
                            break;
                        }
                        break;
                    }
                }
                b = true;
            }
            catch (Exception ex) {}
        }
        return b;
    }
    
    /**
     * Replaces the canvas with a text box holding the last name used; commandAction takes over
     * when OK is pressed. A new box and command are made each time, and commandAction compares
     * against the most recent ones.
     */
    public boolean showNameEntry() {
        boolean b = false;
        try {
            okCommand = new Command("OK", Command.OK, 1);
            // The name is at most 6 characters, and any input is allowed.
            nameBox = new TextBox("ENTER NAME", this.playerName, 6, TextField.ANY);
            nameBox.addCommand(okCommand);
            nameBox.setCommandListener(this);
            this.hunter.display.setCurrent(nameBox);
            b = true;
        }
        catch (Exception ex) {}
        return b;
    }
    
    /**
     * Keeps the entered name and writes the result into the score table, then shows the table
     * (state 18) and the canvas again. The store is opened again first, since saveScore writes
     * through recordStore and closes it when done.
     */
    public void commandAction(final Command command, final Displayable displayable) {
        if (command == okCommand && displayable == nameBox) {
            this.playerName = nameBox.getString();
            try {
                GameCanvas.recordStore = null;
                System.gc();
                this.openRecordStore();
                this.saveScore(this.playerName);
                this.menuOpen = false;
                this.loadMenuImages();
                GameCanvas.state = 18;
                this.menuIndex = 1;
            }
            catch (Exception ex) {}
            this.hunter.display.setCurrent(this);
            this.repaint();
        }
    }
    
    // Loads one game image per call, advancing loadStep.
    private boolean loadNextAsset() {
        boolean b = false;
        try {
            // Each step skips an image that is already held, so after unloadImages only the
            // dropped images are created again. If createImage throws, loadStep is not advanced,
            // so the next call retries the same step.
            switch (this.loadStep) {
                case 0: {
                    if (this.bgImage == null) {
                        this.bgImage = Image.createImage("/bg1.png");
                    }
                    break;
                }
                case 1: {
                    if (this.tilesImage == null) {
                        this.tilesImage = Image.createImage("/tiles-strip.png");
                    }
                    break;
                }
                case 2: {
                    // Step 2 depends on sledImage, which step 6 creates, so the elf and hint
                    // strips load again whenever the sled image has been dropped.
                    if (this.sledImage == null) {
                        this.elfImage = Image.createImage("/elf-walk.png");
                        this.hintImage = Image.createImage("/fstrip.png");
                    }
                    break;
                }
                case 3: {
                    // The digit and status-bar strips are static and load together, both depending
                    // on the digit strip.
                    if (GameCanvas.digitsImage == null) {
                        GameCanvas.digitsImage = Image.createImage("/fns.png");
                        GameCanvas.statusBarImage = Image.createImage("/statusbar.png");
                    }
                    break;
                }
                case 4: {
                    if (this.giftImage == null) {
                        this.giftImage = this.loadImage("/gift_strip.png");
                    }
                    break;
                }
                case 5: {
                    if (this.iceImage == null) {
                        this.iceImage = this.loadImage("/snow-strip.png");
                    }
                    break;
                }
                case 6: {
                    if (this.sledImage == null) {
                        this.sledImage = this.loadImage("/sld.png");
                    }
                    break;
                }
                case 7: {
                    if (this.brImage == null) {
                        this.brImage = this.loadImage("/br.png");
                    }
                    break;
                }
            }
            ++this.loadStep;
            b = true;
        }
        catch (Exception ex) {}
        return b;
    }
    
    /**
     * Draws one 6 px outlined box for each of the loadStepCount steps and fills one box per
     * finished step, 8 px apart. The outline offset starts at 11 and the fill at 12, one pixel
     * inside. On a 240 px wide screen, the first outline is at x 81 and its 5 px fill at x 82,
     * also one pixel lower.
     */
    private boolean drawLoadingScreen(final Graphics graphics) {
        boolean b = false;
        try {
            graphics.setColor(255, 255, 255);
            graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            graphics.setColor(0, 0, 0);
            int outlineX = 4;
            for (int i = 0; i < this.loadStepCount; ++i) {
                outlineX += 7;
                graphics.drawRect(GameCanvas.screenWidth / 2 - 50 + outlineX, GameCanvas.screenHeight / 2 - 50 + 69 - 1, 6, 6);
                ++outlineX;
            }
            int fillX = 5;
            graphics.setColor(0, 228, 255);
            for (int j = 0; j < this.loadStep; ++j) {
                fillX += 7;
                graphics.fillRect(GameCanvas.screenWidth / 2 - 50 + fillX, GameCanvas.screenHeight / 2 - 50 + 69, 5, 5);
                ++fillX;
            }
            graphics.setColor(255, 0, 0);
            graphics.drawString("Loading....", GameCanvas.screenWidth / 2 - 25, GameCanvas.screenHeight - 50, 0);
            b = true;
        }
        catch (Exception ex) {}
        return b;
    }
    
    /**
     * Drops the gameplay strips, including the static digit and status-bar strips, and asks for a
     * collection. elfImage, hintImage and the off-screen buffer are kept.
     */
    public boolean unloadImages() {
        boolean b = false;
        try {
            System.out.println("Unloading Images.................");
            this.bgImage = null;
            this.tilesImage = null;
            this.iceImage = null;
            this.brImage = null;
            this.giftImage = null;
            GameCanvas.statusBarImage = null;
            this.sledImage = null;
            GameCanvas.digitsImage = null;
            b = true;
            System.gc();
        }
        catch (Exception a) {
            b = false;
            System.out.println("Error in unloading Images " + a);
        }
        return b;
    }
    
    // Renders and updates one frame of gameplay.
    public void drawGame(final Graphics graphics) {
        // The off-screen buffer is made once, at the canvas size, and reused in every later frame.
        if (this.offGraphics == null) {
            try {
                GameCanvas.offImage = Image.createImage(this.getWidth(), this.getHeight());
                this.offGraphics = GameCanvas.offImage.getGraphics();
            }
            catch (Exception a) {
                System.out.println("This is an error in getting offImage " + a);
            }
        }
        this.offGraphics.setColor(155, 206, 254);
        this.offGraphics.fillRect(0, 0, GameCanvas.screenW, GameCanvas.screenH);
        if (!this.skipDraw) {
            // While a jump key is latched, stateTick counts frames; checkLanding releases the
            // latch once more than 10 have passed.
            if (this.jumpHeld) {
                ++this.stateTick;
            }
            this.nowMillis = System.currentTimeMillis();
            this.elapsedSeconds = (this.nowMillis - this.startMillis) / 1000L + this.elapsedBase;
            try {
                // bgScrollX is kept between -screenWidth (excluded) and 0, and the picture is
                // drawn twice side by side. On a 240 px wide screen, 30 becomes -210, and the
                // copies at -210 and 30 cover the screen.
                if (this.bgScrollX <= -GameCanvas.screenWidth) {
                    this.bgScrollX = 0;
                }
                if (this.bgScrollX > 0) {
                    this.bgScrollX = -(GameCanvas.screenWidth - this.bgScrollX);
                }
                this.offGraphics.drawImage(this.bgImage, this.bgScrollX, 0, Graphics.TOP | Graphics.LEFT);
                this.offGraphics.drawImage(this.bgImage, GameCanvas.screenWidth + this.bgScrollX, 0, Graphics.TOP | Graphics.LEFT);
            }
            catch (Exception a) {
                System.out.println("bg1 or bg2 " + a);
            }
            // The visible tile range is worked out from the current camera before drawTiles runs,
            // since drawTiles also does the collision checks for those tiles.
            this.computeVisibleRange();
            try {
                // Drawing order is tiles (with landing, wall and pickup tests), snow, elves, hero,
                // then the shot on top.
                this.drawTiles(this.offGraphics);
                this.snow.drawFrame(this.offGraphics);
                int i = 0;
                try {
                    while (i < GameCanvas.elfCount) {
                        this.elves[i].paint(this.offGraphics);
                        ++i;
                    }
                    // camDeltaX and camDeltaY collect every moveCamera shift since they were last
                    // cleared. They are cleared after the elves are drawn, so the hint and contact
                    // tests below see 0.
                    this.camDeltaX = 0;
                    this.camDeltaY = 0;
                }
                catch (Exception ex) {
                    System.out.println("Error in drawing elves..." + ex.toString());
                }
                this.heroes[0].paint(this.offGraphics);
                if (this.bulletActive) {
                    this.heroes[0].paintOverlay(this.offGraphics);
                }
                // camShiftY is cleared here, and moveCamera fills it again during the rest of the
                // frame.
                this.camShiftY = 0;
                try {
                    // Ice shot against elves.
                    for (int j = 0; j < GameCanvas.elfCount; ++j) {
                        // A hit needs the 7 by 7 shot box at the hero's scrollX, scrollY to
                        // overlap the elf's 19 by 28 box. It adds to hitCount, ends the shot,
                        // freezes the elf (hurt) and restarts its thaw count. The shot position is
                        // then put 18 px to the hero's side, and the matching direction flag is
                        // cleared.
                        if (!this.elves[j].done && this.bulletActive) {
                            if (this.heroes[0].state == 1 && intersects(this.elves[j].posX, this.elves[j].posY, 19, 28, this.heroes[0].scrollX, this.heroes[0].scrollY, 7, 7)) {
                                ++this.elves[j].hitCount;
                                this.bulletActive = false;
                                this.heroes[0].scrollX = 0;
                                this.heroes[0].scrollY = 0;
                                this.fireRight = false;
                                this.elves[j].hurt = true;
                                this.elves[j].collected = true;
                                if (this.elves[j].hurt) {
                                    this.elves[j].frozenTicks = 0;
                                }
                                this.heroes[0].scrollX = this.heroes[0].drawX + 18;
                            }
                            if (this.heroes[0].state == -1 && intersects(this.elves[j].posX, this.elves[j].posY, 19, 28, this.heroes[0].scrollX, this.heroes[0].scrollY, 7, 7)) {
                                ++this.elves[j].hitCount;
                                this.bulletActive = false;
                                this.elves[j].hurt = true;
                                this.elves[j].collected = true;
                                this.fireLeft = false;
                                if (this.elves[j].hurt) {
                                    this.elves[j].frozenTicks = 0;
                                }
                                this.heroes[0].scrollX = this.heroes[0].drawX - 18;
                            }
                        }
                    }
                    // Elves hit more than four times are removed.
                    for (int k = 0; k < GameCanvas.elfCount; ++k) {
                        // Each frozen elf shows its hit count as a hint drawn at the elf.
                        if (!this.elves[k].done && this.elves[k].hurt) {
                            if (this.elves[k].collected) {
                                this.elves[k].drawHint(this.offGraphics, this.elves[k].posX + this.camDeltaX, this.elves[k].posY + 14, this.elves[k].hitCount);
                            }
                            // The fifth hit removes the elf and resets the hero's shot counter. The last
                            // elf moves into the freed slot, so every other elf stays in the loops.
                            if (this.elves[k].hitCount > 4) {
                                this.elves[k].done = true;
                                this.elves[k].hitCount = 0;
                                this.elves[k].stopped = true;
                                while (this.fallTicks < 60) {
                                    this.elves[k].paintStanding(this.offGraphics, this.elves[k].posX, this.elves[k].posY - 28);
                                    ++this.fallTicks;
                                }
                                GameCanvas.lastHitElf = k;
                                if (GameCanvas.lastHitElf != -1) {
                                    this.elves[k] = this.elves[--GameCanvas.elfCount];
                                    this.fireCount = 0;
                                }
                            }
                        }
                    }
                }
                catch (Exception a2) {
                    System.out.println("Exception in bulletMove call " + a2);
                }
                // An unfrozen elf touching the hero's 19 by 28 box pauses the hero, and a paused
                // hero can't start a new shot. Frozen elves can be walked into.
                for (int l = 0; l < GameCanvas.elfCount; ++l) {
                    try {
                        if (!this.elves[l].hurt && !this.elves[l].done && !this.heroes[0].paused && intersects(this.elves[l].posX, this.elves[l].posY + this.camDeltaY, 19, 28, this.heroes[0].drawX, this.heroes[0].drawY + this.shiftY, 19, 28)) {
                            this.heroes[0].paused = true;
                        }
                    }
                    catch (Exception a3) {
                        System.out.println("InterSection of santa " + a3);
                    }
                }
            }
            catch (Exception ex2) {
                System.out.println("ERR paint draw " + ex2.toString());
            }
            // idleFlag is false while the hero isn't standing. jumpUp then moves the camera 10 px
            // down each frame, so the hero falls through the world until checkLanding, in a later
            // drawTiles, finds a tile top at the hero's feet.
            if (!this.idleFlag) {
                this.scrollPending = true;
                this.jumpUp();
            }
            // A walk moves the camera one step per frame through updateCamera.
            if (this.moveActive) {
                this.updateCamera(this.moveDeltaX, this.moveDeltaY);
            }
            // A wall push moves the camera and shifts each elf the opposite way, so the elves keep
            // their place in the world; the background moves a third as far. A shift of 10 raises
            // camX by 10, moves every elf 10 px left and moves bgScrollX 3 px left.
            if (this.cameraShift != 0) {
                this.camX += this.cameraShift;
                for (int i = 0; i < GameCanvas.elfCount; ++i) {
                    this.elves[i].posX -= this.cameraShift;
                }
                this.bgScrollX -= this.cameraShift / 3;
                this.cameraShift = 0;
            }
            // Both jump modes run the same arc; moveMode only changes the horizontal step inside
            // updateJumpArc.
            if (this.moveMode == 2) {
                this.updateJumpArc();
            }
            else if (this.moveMode == 1) {
                this.updateJumpArc();
            }
            // fireActive is set by the fire key. After 21 frames, and only while no gift is
            // carried, the fire lock and the shot counter reset so gifts can be taken again.
            if (this.fireActive) {
                ++this.bonusTimer;
                if (this.bonusTimer > 20 && !GameCanvas.carrying) {
                    this.heroes[0].visible = true;
                    this.fireLocked = false;
                    this.firing = false;
                    this.bonusTimer = 0;
                    this.fireActive = false;
                    this.fireCount = 0;
                }
            }
            // A frozen elf thaws once frozenTicks passes 50. It is nudged 2 px according to its
            // state (0 left, 1 right) and loses its hit count. Every hit resets frozenTicks, so
            // all five hits must each land within 50 frames of the one before.
            for (int i = 0; i < GameCanvas.elfCount; ++i) {
                if (this.elves[i].hurt) {
                    ++this.elves[i].frozenTicks;
                    if (this.elves[i].frozenTicks > 50) {
                        switch (this.elves[i].state) {
                            case 0: {
                                this.elves[i].posX -= 2;
                                break;
                            }
                            case 1: {
                                this.elves[i].posX += 2;
                                break;
                            }
                        }
                        this.elves[i].hurt = false;
                        this.elves[i].hitCount = 0;
                        this.elves[i].frozenTicks = 0;
                    }
                }
            }
        }
        // moveLock is cleared once a play frame has run, which lets walk and jump keys act.
        this.moveLock = 0;
        System.gc();
        // Everything after the buffer copy draws straight on the screen over it: the departing
        // sled, the snow, then the status bar.
        graphics.drawImage(GameCanvas.offImage, 0, 0, 0);
        if (GameCanvas.bonusComplete) {
            this.drawSled(graphics, this.sledX, this.sledY);
        }
        this.drawIce(graphics);
        // Score digits start at x 42 and the level digits 15 px from the right edge. Each digit is
        // 8 px wide, so a four-digit score spans x 42 to 73.
        drawImageClip(graphics, 5, 5, GameCanvas.statusBarImage, 0, 0, 30, 14);
        drawDigits(graphics, Integer.toString(this.score).toCharArray(), 42, 7);
        drawImageClip(graphics, GameCanvas.screenWidth - 50, 5, GameCanvas.statusBarImage, 0, 15, 30, 14);
        drawDigits(graphics, Integer.toString(this.level).toCharArray(), GameCanvas.screenWidth - 15, 7);
        drawImageClip(graphics, 81, 6, GameCanvas.statusBarImage, 0, 30, 22, 13);
        drawImageClip(graphics, 138, GameCanvas.screenHeight - 106, GameCanvas.statusBarImage, 69, 1, 9, 11);
        graphics.setColor(255, 0, 0);
        // The health bar's width equals health, so it is at most 50 px.
        this.drawHealthBar(graphics, 107, GameCanvas.screenHeight - 310);
        // The gift points float up 4 px per frame for 21 frames and then reset. From a tile at y
        // 200, the last frame is drawn at y 120.
        if (GameCanvas.showPoints) {
            this.drawPoints(graphics, this.popupX, this.popupY);
            ++this.popupCounter;
            ++this.popupTick;
            this.popupY -= 4;
            if (this.popupCounter > 20) {
                GameCanvas.showPoints = false;
                GameCanvas.showBonus = false;
                this.popupX = 0;
                this.popupY = 0;
                this.popupCounter = 0;
            }
        }
    }
    
    /**
     * Handles walking and jumping keys during play, and also walk key repeats from keyRepeated; it
     * returns true in every case.
     */
    public boolean handleMoveKey(final int keyCode) {
        switch (keyCode) {
            case -7: {
                switch (GameCanvas.state) {
                    case 11: {
                        this.pauseStartMillis = System.currentTimeMillis();
                        this.menuOpen = true;
                        this.menuIndex = 0;
                        this.repaint();
                        return true;
                    }
                    default: {
                        this.repaint();
                        return true;
                    }
                }
            }
            // A walk starts only after the first play frame and only when the previous walk has
            // finished (moveTicks 0). Walking right sets hero state 1 with a step of -3, or -5
            // while the key repeats; walking left mirrors this.
            case -4:
            case KEY_NUM6: {
                if (this.moveLock == 0 && this.moveTicks == 0) {
                    this.startMove(1, -3, -5, false, true, true, 0);
                    break;
                }
                break;
            }
            case -3:
            case KEY_NUM4: {
                if (this.moveLock == 0 && this.moveTicks == 0) {
                    this.startMove(-1, 3, 5, true, false, true, 0);
                    break;
                }
                break;
            }
            // Key 1 jumps up and left, but only from the ground while facing left (state -1); key
            // 3 is the mirror. The first press always sets jumpHeld, even if it starts no jump,
            // and checkLanding clears it later.
            case KEY_NUM1: {
                if (!this.jumpHeld) {
                    this.stateTick = 0;
                    if (this.moveLock == 0 && !this.inAir && this.heroes[0].state == -1) {
                        this.startMove(-1, 0, 0, false, false, false, 2);
                        this.jumpStarted = false;
                    }
                    this.jumpHeld = true;
                    break;
                }
                break;
            }
            case KEY_NUM3: {
                if (!this.jumpHeld) {
                    this.stateTick = 0;
                    if (this.moveLock == 0 && !this.inAir && this.heroes[0].state == 1) {
                        this.startMove(1, 0, 0, false, false, false, 2);
                        this.jumpStarted = false;
                    }
                    this.jumpHeld = true;
                    break;
                }
                break;
            }
        }
        this.repaint();
        return true;
    }
    
    /**
     * Repeat events are handled only for the walk keys. keyDown is set before handleMoveKey, so
     * startMove picks the fast step and updateCamera keeps the walk going past three frames.
     */
    public void keyRepeated(final int keyCode) {
        this.keyDown = true;
        switch (keyCode) {
            case -4:
            case -3:
            case KEY_NUM4:
            case KEY_NUM6: {
                this.handleMoveKey(keyCode);
                break;
            }
        }
    }
    
    /**
     * Ends fast walking; updateCamera stops the walk at its next check.
     */
    public void keyReleased(final int keyCode) {
        this.keyDown = false;
    }
    
    // Starts a walk or jump; a held key uses the faster step.
    public boolean startMove(final int state, final int stepX, final int fastStepX, final boolean moveLeft, final boolean moveRight, final boolean moveActive, final int moveMode) {
        boolean b = false;
        // Ignored while the hero is in the air, returning true. Otherwise it returns false unless
        // setting up throws.
        if (this.inAir) {
            b = true;
        }
        else {
            this.heroes[0].state = state;
            try {
                this.facingLeft = moveLeft;
                this.moveRight = moveRight;
                // Only walks pass moveActive as true, and they clear idleFlag so the next frame
                // checks the footing. A walk already under way keeps its step.
                if (moveActive) {
                    this.idleFlag = false;
                    if (!this.moveActive) {
                        // The step sign is the reverse of the walking direction because
                        // updateCamera moves the camera by -dx. For example, walking right uses -3,
                        // so camX rises by 3.
                        this.moveDeltaX = (this.keyDown ? fastStepX : stepX);
                        this.moveDeltaY = 0;
                        this.moveActive = true;
                    }
                }
                // Jumps set moveMode 2; walks set 0, which ends any arc mode left over.
                this.moveMode = moveMode;
            }
            catch (Exception a) {
                System.out.println("keyEventProcessing = " + a.toString());
                b = true;
            }
        }
        return b;
    }
    
    public boolean updateCamera(final int dx, final int dy) {
        // checkHit records the blocked direction in facingLeft and moveRight. A step whose delta
        // points that way stops the walk and resets the walk frame.
        if ((this.moveDeltaX > 0 && this.moveRight) || (this.moveDeltaX < 0 && this.facingLeft)) {
            this.moveActive = false;
            this.moveTicks = 0;
            this.heroes[0].imageIndex = 0;
        }
        // A press walks for four frames. moveTicks counts 1 to 3 with one step each, and the
        // fourth frame stops the walk unless a key repeat is in progress, yet it still moves the
        // camera. At 3 px a step, a single tap moves 12 px.
        if (this.moveActive) {
            if (this.moveTicks >= 3) {
                if (!this.keyDown) {
                    this.moveActive = false;
                    this.moveTicks = 0;
                    this.heroes[0].imageIndex = 0;
                }
                else {
                    this.setAnim(this.heroes[0].imageIndex + 1, this.heroes, 0);
                }
            }
            else {
                ++this.moveTicks;
                this.setAnim(this.heroes[0].imageIndex + 1, this.heroes, 0);
            }
            this.idleFlag = false;
            this.moveCamera(this.camX - dx, this.camY - dy);
        }
        else {
            // Without a walk the camera still moves; jumpUp's fall is applied this way.
            this.moveCamera(this.camX - dx, this.camY - dy);
        }
        return false;
    }
    
    /**
     * Moves the camera to (x, y) and records how far it went. Each delta is old minus new, which
     * is the way the world moves on screen: a step from camX 100 to 103 adds -3 to camDeltaX.
     * iceSpeed and camShiftY gather the vertical part. bgScrollX moves by half of camDeltaX as
     * gathered so far, so -3 moves it by -1, since Java division rounds toward zero.
     */
    public final boolean moveCamera(final int x, final int y) {
        this.camDeltaX = this.camDeltaX + this.camX - x;
        this.camDeltaY = this.camDeltaY + this.camY - y;
        this.iceSpeed = this.iceSpeed + this.camY - y;
        this.camShiftY = this.camShiftY + this.camY - y;
        this.bgScrollX += this.camDeltaX / 2;
        this.camX = x;
        this.camY = y;
        return false;
    }
    
    /**
     * Runs all three checks every time instead of stopping at the first hit, because each one can
     * change hero state. It returns true if any of them reports contact.
     */
    public boolean checkCollision(final int x, final int y, final char tile) {
        boolean b = false;
        if (this.checkLanding(x, y, tile)) {
            b = true;
        }
        if (this.checkFrontHit(x, y, tile)) {
            b = true;
        }
        if (this.checkSideHit(x, y, tile)) {
            b = true;
        }
        return b;
    }
    
    /**
     * Tests the tile against the hero's leading side. Facing left, the tile is taken as 20 px
     * right of its drawn x; facing right, 20 px left of it. The pushback sign moves the hero away
     * from the tile.
     */
    public boolean checkFrontHit(final int x, final int y, final char tile) {
        boolean b = false;
        switch (this.heroes[0].state) {
            case -1: {
                b = this.checkHit(tile, true, false, 10, 10, x + 20, y);
                break;
            }
            case 1: {
                b = this.checkHit(tile, false, true, -10, 10, x - 20, y);
                break;
            }
        }
        return b;
    }
    
    /**
     * Contact needs drawX + probeX inside the tile's horizontal span, and either the hero's top
     * inside the tile or the tile's top inside the hero. Facing left at drawX 100, the probe is at
     * 110, and a tile drawn at 85 is tested as 105 to 125, so it touches. Only 'S' acts: it
     * records the blocked direction, asks for a 10 px pushback and, in the air, cancels one
     * horizontal jump step. Other tiles only return true.
     */
    public boolean checkHit(final char tile, final boolean moveRight, final boolean moveLeft, final int cameraShift, final int probeX, final int tileX, final int tileY) {
        boolean b = false;
        if (this.heroes[0].drawX + probeX >= tileX && this.heroes[0].drawX + probeX <= tileX + this.tileWidth) {
            if ((this.heroes[0].drawY >= tileY && this.heroes[0].drawY <= tileY + this.tileHeight) || (this.heroes[0].drawY <= tileY && this.heroes[0].drawY + this.heroes[0].height > tileY)) {
                switch (tile) {
                    default: {
                        b = true;
                        break;
                    }
                    case 'S': {
                        this.moveRight = moveRight;
                        this.facingLeft = moveLeft;
                        if (this.inAir) {
                            this.skipCamX = true;
                        }
                        this.cameraShift = cameraShift;
                        b = true;
                        break;
                    }
                }
            }
        }
        return b;
    }
    
    // Checks whether the hero stands on the tile at (x, y).
    public boolean checkLanding(int x, final int y, final char tile) {
        boolean b = false;
        int span;
        // Tiles '1', '4' and '9' are tested a full tile wide around x + 10, all others half a tile
        // around x. With 20 px tiles and a tile at x 100, an ordinary tile accepts drawX from 91
        // to 110.
        switch (tile) {
            case '1':
            case '4':
            case '9': {
                span = this.tileWidth;
                x += 10;
                break;
            }
            default: {
                span = this.tileWidth / 2;
                break;
            }
        }
        // The hero's bottom must equal the tile top exactly; even one pixel off counts as no
        // landing.
        if (this.heroes[0].drawX > x - span && this.heroes[0].drawX <= x + span && this.heroes[0].drawY + this.heroes[0].height == y) {
            // 'C', 'M' and the gift tiles land without touching hopping, while 'P', 'R', 'S', 'X'
            // and 'L' fall through and clear it. Any other tile returns true at once without the
            // landing effects; the undrawn 'A' and 'B' tiles report contact this way.
            switch (tile) {
                case 'C':
                case 'M':
                case 'a':
                case 'b':
                case 'c':
                case 'd':
                case 'e': {
                    break;
                }
                case 'P': {
                    this.hopping = false;
                }
                case 'R':
                case 'S':
                case 'X': {
                    this.hopping = false;
                }
                case 'L': {
                    this.hopping = false;
                    break;
                }
                default: {
                    return true;
                }
            }
            // Landing ends the fall and clears any jump flags. A latched jump key is released,
            // with the frame reset, once it has been held for more than 10 frames.
            this.inAir = false;
            if (this.jumpLeftFlag) {
                this.jumpLeftFlag = false;
            }
            if (this.jumpRightFlag) {
                this.jumpRightFlag = false;
            }
            if (this.scrollPending) {
                this.scrollPending = false;
            }
            this.idleFlag = true;
            if (this.jumpHeld && this.stateTick > 10) {
                this.jumpHeld = false;
                this.setAnim(0, this.heroes, 0);
                this.stateTick = 0;
                this.repaint();
            }
            b = true;
        }
        return b;
    }
    
    /**
     * Puts a new game back at level 1 with full health and no score; callers run startLevel after
     * it.
     */
    public boolean resetLevel() {
        this.level = 1;
        this.loadStep = 0;
        this.loadStepCount = 7;
        GameCanvas.health = 50;
        this.score = 0;
        this.storyPage = 1;
        return true;
    }
    
    /**
     * Rebuilds the current level. loadLevel reads the grid; setTileSize and setLevelCamera must
     * come before createSprites, which places the sprites from the tile size and the camera. Level
     * flags, gifts, the snow and the jump state go back to their start values. Health, score and
     * level are left as they are, so a loaded game keeps its values.
     */
    public void startLevel() {
        this.collectedA = false;
        this.collectedB = false;
        this.collectedC = false;
        this.collectedD = false;
        this.collectedE = false;
        // showContinue allows one save on the next level-up screen.
        GameCanvas.showContinue = true;
        // The snow starts 50 px below the bottom of the screen.
        this.iceY = GameCanvas.screenHeight + 50;
        this.santaFrame = 0;
        for (int i = 0; i < this.collectedLetters.length; ++i) {
            this.collectedLetters[i] = 'g';
        }
        GameCanvas.elfCount = 0;
        try {
            this.loadLevel(this.level);
        }
        catch (Exception a) {
            System.out.println("AllocateResources" + a.toString());
        }
        this.setTileSize(20, 20, this.colCount, this.rowCount, GameCanvas.screenW + 40, GameCanvas.screenH + 20);
        this.setLevelCamera(this.level);
        this.createSprites(this.level);
        this.heroes[0].visible = true;
        for (int j = 0; j < GameCanvas.elfCount; ++j) {
            this.elves[j].hurt = false;
        }
        this.sledStep = 0;
        GameCanvas.carrying = false;
        this.idleFlag = false;
        GameCanvas.bonusComplete = false;
        this.camDeltaX = 0;
        this.camDeltaY = 0;
        GameCanvas.gameFlags = 0;
        GameCanvas.dFlag = 0;
        GameCanvas.eFlag = 0;
        this.iceTick = 0;
        this.jumpHeld = false;
        this.gotGift = false;
        this.giftTaken = false;
        this.firing = false;
        this.fireLocked = false;
        this.fireActive = false;
        this.jumpLeftFlag = false;
        this.jumpRightFlag = false;
        this.scrollPending = false;
        GameCanvas.levelComplete = false;
        this.jumpStartY = 0;
        this.savedCamX = 0;
        this.savedCamY = 0;
        this.jumpTargetY = 0;
        this.fireRight = false;
        this.fireLeft = false;
        this.camShiftY = 0;
        GameCanvas.bonusOffset = 0;
    }
    
    // Creates the hero ('H') and the elves ('2') from the level grid.
    public boolean createSprites(final int level) {
        try {
            for (int i = 0; i < this.rowCount; ++i) {
                for (int j = 0; j < this.colCount; ++j) {
                    switch (this.levelGrid[i][j]) {
                        case 'H': {
                            // Grid positions become screen positions by subtracting the camera.
                            // With camX 60 and camY 40, an 'H' at column 2, row 10 puts the hero
                            // at x 40 - 60 + 55 = 35 and y 200 - 20 - 40 = 140; its cell becomes
                            // '.'.
                            this.heroes[0] = new Santa(j * this.tileWidth - this.camX + 3 * this.tileWidth - 5, i * this.tileHeight - 20 - this.camY, GameCanvas.screenW, GameCanvas.screenH, this);
                            this.levelGrid[i][j] = '.';
                            continue;
                        }
                        case '2': {
                            try {
                                // An elf is placed 28 px above its cell's top so it stands on it,
                                // and the cell becomes 'P', so it is drawn and landed on like
                                // ground. An eleventh elf overflows the array: the exception is
                                // logged, elfCount stays at 10 and that cell keeps its '2'.
                                this.elves[GameCanvas.elfCount] = new Elf(j * this.tileWidth - this.camX, i * this.tileHeight - this.camY - 28, 19, 28, this);
                                this.levelGrid[i][j] = 'P';
                                ++GameCanvas.elfCount;
                            }
                            catch (Exception a) {
                                System.out.println("Error in creating Elves " + a);
                            }
                            continue;
                        }
                    }
                }
            }
            this.needsRebuild = false;
        }
        catch (Exception a2) {
            System.out.println("err in createHeroAndEnemy>>" + a2);
        }
        return false;
    }
    
    /**
     * Puts the camera at x 60 and y 40 for levels 1 to 5; for any other level only camX changes.
     */
    public boolean setLevelCamera(final int level) {
        this.camX = 60;
        switch (level) {
            case 1: {
                this.camY = 40;
                break;
            }
            case 2: {
                this.camY = 40;
                break;
            }
            case 3: {
                this.camY = 40;
                break;
            }
            case 4: {
                this.camY = 40;
                break;
            }
            case 5: {
                this.camY = 40;
                break;
            }
        }
        return false;
    }
    
    // Reads the "Level n" block (col=, row= and the tile rows) from levelData.udi.
    public int loadLevel(final int level) {
        final String header = "Level " + level;
        String[] rows = null;
        GameCanvas.elfCount = 0;
        try {
            // A missing resource is turned into an exception so the parse is skipped.
            final InputStream stream = this.getClass().getResourceAsStream("/levelData.udi");
            if (stream == null) {
                throw new Exception("File Does Not Exist");
            }
            final InputStreamReader reader = new InputStreamReader(stream);
            StringBuffer sb = new StringBuffer();
            int remaining = 0;
            int rowIndex = 0;
            boolean found = false;
            int ch;
            // Characters collect until a carriage return (13) ends a line; the line feed left at
            // the start of the next line is removed by trim.
            while ((ch = reader.read()) > -1) {
                sb.append((char)ch);
                if (ch != 13 || ch == 10) {
                    continue;
                }
                final String line = sb.toString().trim();
                sb = new StringBuffer();
                // Lines before the one starting with the header are skipped; every line after it
                // is used.
                if (!line.startsWith(header) && !found) {
                    continue;
                }
                found = true;
                if (line.startsWith("col")) {
                    this.colCount = Integer.parseInt(line.substring(line.indexOf("=") + 1));
                }
                else if (line.startsWith("row")) {
                    // row=n sets the grid height and reads n + 1 more lines, of which the first n
                    // become grid rows, and reading stops after them. Lines before row= count
                    // remaining down below zero, so they never reach the stop.
                    final int count = Integer.parseInt(line.substring(line.indexOf("=") + 1));
                    this.rowCount = count;
                    remaining = count + 1;
                    rows = new String[remaining];
                    continue;
                }
                if (remaining > 0) {
                    rows[rowIndex] = line;
                    ++rowIndex;
                }
                if (--remaining == 0) {
                    break;
                }
            }
            if (reader != null) {
                reader.close();
            }
        }
        catch (Exception ex) {
            System.out.println("In reading data from UDI file " + ex);
        }
        System.gc();
        // If no block was found, rows stays null. The grid then takes the last sizes read, the
        // copy fails and is logged, and every cell holds the zero char, for which drawTiles draws
        // nothing. A row shorter than colCount ends the copy the same way.
        this.levelGrid = new char[this.rowCount][this.colCount];
        try {
            for (int i = 0; i < this.rowCount; ++i) {
                for (int j = 0; j < this.colCount; ++j) {
                    this.levelGrid[i][j] = rows[i].charAt(j);
                }
            }
        }
        catch (Exception ex2) {
            System.out.println("levelData 1" + ex2.toString());
        }
        return 1;
    }
    
    // Draws the visible tiles and handles the hero's contact with them.
    public boolean drawTiles(final Graphics graphics) {
        try {
            // Only tiles inside the range from computeVisibleRange are drawn, and only they take
            // part in collisions, so tiles outside it can't stop or hold the hero.
            for (int i = this.startRow; i < this.endRow; ++i) {
                ++this.drawRow;
                this.drawCol = 0;
                for (int j = this.startCol; j < this.endCol; ++j) {
                    ++this.drawCol;
                    // World to screen: column 5 with camX 60 is drawn at x 40.
                    this.tileX = j * this.tileWidth - this.camX;
                    this.tileY = i * this.tileHeight - this.camY;
                    if (i >= 0 && j >= 0) {
                        // 'G' and 'Z' are only drawn; 'R' and 'L' are drawn and run every
                        // collision check, while 'P' runs only the landing check. 'X' and 'S' come
                        // from brImage, and only 'S' collides. 'A' and 'B' are not drawn, 'C' is
                        // the sledge, 'M' a health pickup and 'a' to 'e' gifts. '.' and any other
                        // char draw nothing.
                        switch (this.levelGrid[i][j]) {
                            default: {
                                continue;
                            }
                            case 'G': {
                                drawImageClip(graphics, this.tileX, this.tileY, this.tilesImage, 21, 0, 20, 20);
                                continue;
                            }
                            case 'R': {
                                drawImageClip(graphics, this.tileX, this.tileY, this.tilesImage, 42, 0, 20, 20);
                                this.checkCollision(this.tileX, this.tileY, this.levelGrid[i][j]);
                                continue;
                            }
                            case 'B': {
                                // 'B' and 'A' are not drawn. Touching one sets groundFlag to false
                                // or true, which picks a 60 px or a 10 px jump in updateJumpArc.
                                if (this.checkCollision(this.tileX, this.tileY, this.levelGrid[i][j])) {
                                    this.groundFlag = false;
                                    continue;
                                }
                                continue;
                            }
                            case 'A': {
                                if (this.checkCollision(this.tileX, this.tileY, this.levelGrid[i][j])) {
                                    this.groundFlag = true;
                                    continue;
                                }
                                continue;
                            }
                            case 'X': {
                                drawImageClip(graphics, this.tileX, this.tileY, this.brImage, 0, 0, 20, 20);
                                continue;
                            }
                            case 'S': {
                                drawImageClip(graphics, this.tileX, this.tileY, this.brImage, 0, 0, 20, 20);
                                this.checkCollision(this.tileX, this.tileY, this.levelGrid[i][j]);
                                continue;
                            }
                            case 'C': {
                                // Sledge: gifts delivered here are shown on it.
                                drawImageClip(graphics, this.tileX, this.tileY, this.tilesImage, 21, 0, 20, 20);
                                // The sledge position is kept every frame, so drawGame can draw
                                // the departing sled once bonusComplete is set.
                                this.sledX = this.tileX;
                                this.sledY = this.tileY - 25;
                                // Reaching the sledge tile delivers the carried gift: each filled
                                // slot turns on its collected flag, and carrying is cleared so
                                // another gift can be taken.
                                if (this.checkCollision(this.tileX, this.tileY, this.levelGrid[i][j])) {
                                    if (this.collectedLetters[0] == 'a') {
                                        this.collectedA = true;
                                    }
                                    if (this.collectedLetters[1] == 'b') {
                                        this.collectedB = true;
                                    }
                                    if (this.collectedLetters[2] == 'c') {
                                        this.collectedC = true;
                                    }
                                    if (this.collectedLetters[3] == 'd') {
                                        this.collectedD = true;
                                    }
                                    if (this.collectedLetters[4] == 'e') {
                                        this.collectedE = true;
                                    }
                                    this.heroes[0].finished = false;
                                    this.heroes[0].visible = true;
                                    GameCanvas.carrying = false;
                                    this.gotGift = true;
                                    this.giftTaken = true;
                                }
                                // Delivered gifts sit on the sledge at x offsets 40, 30, 20, 10
                                // and 5; once all five are in, they move with bonusOffset.
                                if (this.gotGift || this.heroes[0].visible) {
                                    if (this.collectedLetters[0] == 'a' && this.heroes[0].visible && this.collectedA) {
                                        if (GameCanvas.bonusComplete) {
                                            drawImageClip(graphics, this.tileX + GameCanvas.bonusOffset + 40, this.tileY - 25, this.giftImage, 52, 2, 13, 17);
                                        }
                                        else {
                                            drawImageClip(graphics, this.tileX + 40, this.tileY - 25, this.giftImage, 52, 2, 13, 17);
                                        }
                                    }
                                    if (this.collectedLetters[1] == 'b' && this.heroes[0].visible && this.collectedB) {
                                        if (GameCanvas.bonusComplete) {
                                            drawImageClip(graphics, this.tileX + GameCanvas.bonusOffset + 30, this.tileY - 25, this.giftImage, 38, 2, 13, 17);
                                        }
                                        else {
                                            drawImageClip(graphics, this.tileX + 30, this.tileY - 25, this.giftImage, 38, 2, 13, 17);
                                        }
                                    }
                                    if (this.collectedLetters[2] == 'c' && this.heroes[0].visible && this.collectedC) {
                                        if (GameCanvas.bonusComplete) {
                                            drawImageClip(graphics, this.tileX + GameCanvas.bonusOffset + 20, this.tileY - 25, this.giftImage, 21, 3, 16, 16);
                                        }
                                        else {
                                            drawImageClip(graphics, this.tileX + 20, this.tileY - 25, this.giftImage, 21, 3, 16, 16);
                                        }
                                    }
                                    if (this.collectedLetters[3] == 'd' && this.heroes[0].visible && this.collectedD) {
                                        if (GameCanvas.bonusComplete) {
                                            drawImageClip(graphics, this.tileX + GameCanvas.bonusOffset + 10, this.tileY - 25, this.giftImage, 66, 5, 16, 14);
                                        }
                                        else {
                                            drawImageClip(graphics, this.tileX + 10, this.tileY - 25, this.giftImage, 66, 5, 16, 14);
                                        }
                                    }
                                    if (this.collectedLetters[4] == 'e' && this.heroes[0].visible && this.collectedE) {
                                        if (GameCanvas.bonusComplete) {
                                            drawImageClip(graphics, this.tileX + GameCanvas.bonusOffset + 5, this.tileY - 25, this.giftImage, 0, 0, 20, 19);
                                        }
                                        else {
                                            drawImageClip(graphics, this.tileX + 5, this.tileY - 25, this.giftImage, 0, 0, 20, 19);
                                        }
                                    }
                                    if (GameCanvas.bonusComplete) {
                                        drawImageClip(graphics, this.sledX + GameCanvas.bonusOffset, this.sledY, this.sledImage, 0, 0, 63, 25);
                                    }
                                    else {
                                        drawImageClip(graphics, this.tileX, this.tileY - 25, this.sledImage, 0, 0, 63, 25);
                                    }
                                }
                                // With all five gifts delivered, bonusOffset grows by 5 px per
                                // frame, plus 1 every 30 drawSled calls. Past 35 the level is
                                // complete, at most 8 frames later: 5, 10, ..., 40.
                                if (this.collectedA && this.collectedB && this.collectedC && this.collectedD && this.collectedE) {
                                    GameCanvas.bonusComplete = true;
                                    GameCanvas.bonusOffset += 5;
                                }
                                if (GameCanvas.bonusOffset > 35) {
                                    GameCanvas.levelComplete = true;
                                    GameCanvas.bonusOffset = 0;
                                }
                                continue;
                            }
                            case 'M': {
                                drawImageClip(graphics, this.tileX, this.tileY, this.tilesImage, 21, 0, 20, 20);
                                this.drawHealthPickup(graphics, this.tileX, this.tileY - 12);
                                if (this.checkCollision(this.tileX, this.tileY, this.levelGrid[i][j])) {
                                    // The pickup is used up whether or not health was below 50.
                                    // Below 50, health returns to 50 and the bar flashes.
                                    if (GameCanvas.health < 50) {
                                        this.healthFlash = true;
                                        GameCanvas.health = 50;
                                    }
                                    this.levelGrid[i][j] = 'P';
                                    continue;
                                }
                                continue;
                            }
                            case 'Z': {
                                drawImageClip(graphics, this.tileX, this.tileY, this.tilesImage, 21, 0, 20, 20);
                                continue;
                            }
                            case 'L': {
                                drawImageClip(graphics, this.tileX, this.tileY, this.tilesImage, 0, 0, 20, 20);
                                this.checkCollision(this.tileX, this.tileY, this.levelGrid[i][j]);
                                continue;
                            }
                            case 'P': {
                                drawImageClip(graphics, this.tileX, this.tileY, this.tilesImage, 21, 0, 20, 20);
                                this.checkLanding(this.tileX, this.tileY, this.levelGrid[i][j]);
                                continue;
                            }
                            case 'd': {
                                drawImageClip(graphics, this.tileX, this.tileY, this.tilesImage, 21, 0, 20, 20);
                                this.checkCollision(this.tileX, this.tileY, this.levelGrid[i][j]);
                                drawImageClip(graphics, this.tileX, this.tileY - 11, this.giftImage, 66, 5, 16, 14);
                                // A gift is taken when the hero's box overlaps it, the hero is
                                // visible, nothing is carried and no shot lock is on. The cell
                                // becomes 'P', the score rises by 250 and the gift's slot is
                                // filled. Only one gift can be carried at a time.
                                if (intersects(this.heroes[0].drawX, this.heroes[0].drawY, this.heroes[0].width, this.heroes[0].height, this.tileX, this.tileY - 14, 16, 14) && this.heroes[0].visible && !GameCanvas.carrying && !this.fireLocked) {
                                    this.heroes[0].finished = true;
                                    this.levelGrid[i][j] = 'P';
                                    GameCanvas.carrying = true;
                                    this.heroes[0].key = 'd';
                                    this.popupX = this.tileX;
                                    this.popupY = this.tileY;
                                    this.playSound(1);
                                    ++GameCanvas.giftPickups;
                                    // Every pickup adds to giftPickups; above 30 the gift tune is
                                    // stopped and the count starts again.
                                    if (GameCanvas.giftPickups > 30) {
                                        this.stopSound(1);
                                        GameCanvas.giftPickups = 0;
                                    }
                                    this.score += 250;
                                    this.collectedLetters[3] = 'd';
                                    GameCanvas.showPoints = true;
                                    continue;
                                }
                                continue;
                            }
                            case 'b': {
                                drawImageClip(graphics, this.tileX, this.tileY, this.tilesImage, 21, 0, 20, 20);
                                this.checkCollision(this.tileX, this.tileY, this.levelGrid[i][j]);
                                drawImageClip(graphics, this.tileX, this.tileY - 12, this.giftImage, 38, 2, 13, 17);
                                if (intersects(this.heroes[0].drawX, this.heroes[0].drawY, this.heroes[0].width, this.heroes[0].height, this.tileX, this.tileY - 13, 13, 17) && this.heroes[0].visible && !GameCanvas.carrying && !this.fireLocked) {
                                    this.levelGrid[i][j] = 'P';
                                    this.heroes[0].finished = true;
                                    GameCanvas.carrying = true;
                                    this.heroes[0].key = 'b';
                                    this.popupX = this.tileX;
                                    this.popupY = this.tileY;
                                    this.playSound(1);
                                    ++GameCanvas.giftPickups;
                                    if (GameCanvas.giftPickups > 30) {
                                        this.stopSound(1);
                                        GameCanvas.giftPickups = 0;
                                    }
                                    this.collectedLetters[1] = 'b';
                                    this.score += 250;
                                    GameCanvas.showPoints = true;
                                    continue;
                                }
                                continue;
                            }
                            case 'c': {
                                drawImageClip(graphics, this.tileX, this.tileY, this.tilesImage, 21, 0, 20, 20);
                                this.checkCollision(this.tileX, this.tileY, this.levelGrid[i][j]);
                                drawImageClip(graphics, this.tileX, this.tileY - 11, this.giftImage, 21, 3, 16, 16);
                                if (intersects(this.heroes[0].drawX, this.heroes[0].drawY, this.heroes[0].width, this.heroes[0].height, this.tileX, this.tileY - 11, 16, 16) && this.heroes[0].visible && !GameCanvas.carrying && !this.fireLocked) {
                                    this.levelGrid[i][j] = 'P';
                                    this.heroes[0].finished = true;
                                    GameCanvas.carrying = true;
                                    this.heroes[0].key = 'c';
                                    this.popupX = this.tileX;
                                    this.popupY = this.tileY;
                                    this.playSound(1);
                                    ++GameCanvas.giftPickups;
                                    if (GameCanvas.giftPickups > 30) {
                                        this.stopSound(1);
                                        GameCanvas.giftPickups = 0;
                                    }
                                    this.collectedLetters[2] = 'c';
                                    this.score += 250;
                                    GameCanvas.showPoints = true;
                                    continue;
                                }
                                continue;
                            }
                            case 'a': {
                                drawImageClip(graphics, this.tileX, this.tileY, this.tilesImage, 21, 0, 20, 20);
                                this.checkCollision(this.tileX, this.tileY, this.levelGrid[i][j]);
                                drawImageClip(graphics, this.tileX, this.tileY - 12, this.giftImage, 52, 2, 13, 17);
                                if (intersects(this.heroes[0].drawX, this.heroes[0].drawY, this.heroes[0].width, this.heroes[0].height, this.tileX, this.tileY - 13, 13, 17) && this.heroes[0].visible && !GameCanvas.carrying && !this.fireLocked) {
                                    this.levelGrid[i][j] = 'P';
                                    this.heroes[0].finished = true;
                                    GameCanvas.carrying = true;
                                    this.heroes[0].key = 'a';
                                    this.popupX = this.tileX;
                                    this.popupY = this.tileY;
                                    this.playSound(1);
                                    ++GameCanvas.giftPickups;
                                    if (GameCanvas.giftPickups > 30) {
                                        this.stopSound(1);
                                        GameCanvas.giftPickups = 0;
                                    }
                                    this.collectedLetters[0] = 'a';
                                    this.score += 250;
                                    GameCanvas.showPoints = true;
                                    continue;
                                }
                                continue;
                            }
                            case 'e': {
                                drawImageClip(graphics, this.tileX, this.tileY, this.tilesImage, 21, 0, 20, 20);
                                this.checkCollision(this.tileX, this.tileY, this.levelGrid[i][j]);
                                drawImageClip(graphics, this.tileX, this.tileY - 14, this.giftImage, 0, 0, 20, 19);
                                // Gift 'e' is worth 500 instead of 250 and uses the wider 20 by 19
                                // image.
                                if (intersects(this.heroes[0].drawX, this.heroes[0].drawY, this.heroes[0].width, this.heroes[0].height, this.tileX, this.tileY - 14, 20, 19) && this.heroes[0].visible && !GameCanvas.carrying && !this.fireLocked) {
                                    this.levelGrid[i][j] = 'P';
                                    this.heroes[0].finished = true;
                                    GameCanvas.carrying = true;
                                    this.heroes[0].key = 'e';
                                    this.popupX = this.tileX;
                                    this.popupY = this.tileY;
                                    this.playSound(1);
                                    ++GameCanvas.giftPickups;
                                    if (GameCanvas.giftPickups > 30) {
                                        this.stopSound(1);
                                        GameCanvas.giftPickups = 0;
                                    }
                                    this.score += 500;
                                    this.collectedLetters[4] = 'e';
                                    GameCanvas.showPoints = true;
                                    continue;
                                }
                                continue;
                            }
                        }
                    }
                }
            }
            if (this.skipDraw) {
                this.drawCol = 0;
                this.drawRow = 0;
                return false;
            }
        }
        catch (Exception a) {
            System.out.println("Exception DrawTiles " + a.toString());
            this.drawCol = 0;
            this.drawRow = 0;
        }
        // drawRow and drawCol are set back to zero on every exit.
        this.drawCol = 0;
        this.drawRow = 0;
        return false;
    }
    
    /**
     * Adds a two-tile margin on each side and clamps the range to the grid. With camX 60 on a 240
     * px wide screen, the columns run from 1 up to, but not including, 17.
     */
    public boolean computeVisibleRange() {
        this.startCol = this.camX / this.tileWidth - 2;
        this.startRow = this.camY / this.tileHeight - 2;
        this.endCol = (Math.abs(this.camX) + GameCanvas.screenW) / this.tileWidth + 2;
        this.endRow = (Math.abs(this.camY) + GameCanvas.screenH) / this.tileHeight + 2;
        if (this.endCol > this.tileCols) {
            this.endCol = this.tileCols;
        }
        if (this.endRow > this.tileRows) {
            this.endRow = this.tileRows;
        }
        if (this.startCol < 0) {
            this.startCol = 0;
        }
        if (this.startRow < 0) {
            this.startRow = 0;
        }
        return false;
    }
    
    /**
     * Stores the tile size and the grid size, which bounds computeVisibleRange.
     */
    public boolean setTileSize(final int tileWidth, final int tileHeight, final int tileCols, final int tileRows, final int viewWidth, final int viewHeight) {
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        this.tileCols = tileCols;
        this.tileRows = tileRows;
        return false;
    }
    
    /**
     * Applies one frame of falling: the camera moves 10 px down, so the world rises past the hero.
     * While hopping, it also drifts 8 px toward the side the hero faces and clears groundFlag.
     */
    public boolean jumpUp() {
        this.inAir = true;
        if (!this.hopping) {
            this.shiftX = 0;
            System.out.println("00000000000000000000000000000000000");
        }
        else {
            switch (this.heroes[0].state) {
                case -1: {
                    this.shiftX = 8;
                    this.groundFlag = false;
                    break;
                }
                case 1: {
                    this.shiftX = -8;
                    this.groundFlag = false;
                    break;
                }
            }
        }
        this.shiftY = -10;
        this.updateCamera(this.shiftX, this.shiftY);
        return false;
    }
    
    /**
     * The first call of a jump stores the start camera and sets a target 60 px up, or 10 px when
     * groundFlag is set. Later calls step toward it: straight up in mode 1, or 8 px toward the
     * facing side in mode 2.
     */
    public boolean updateJumpArc() {
        this.inAir = true;
        if (!this.jumpStarted) {
            this.savedCamX = this.camX;
            this.savedCamY = this.camY;
            this.jumpStartY = this.camY;
            this.hopping = true;
            if (this.groundFlag) {
                this.jumpTargetY = this.camY - 10;
            }
            else {
                this.jumpTargetY = this.camY - 60;
            }
            this.jumpStarted = true;
        }
        if (this.moveMode == 1) {
            this.advanceJump(0, 10);
        }
        else if (this.moveMode == 2) {
            switch (this.heroes[0].state) {
                case -1: {
                    this.advanceJump(8, 10);
                    this.jumpLeftFlag = true;
                    break;
                }
                case 1: {
                    this.advanceJump(-8, 10);
                    this.jumpRightFlag = true;
                    break;
                }
            }
        }
        return false;
    }
    
    /**
     * Moves the camera up by dy per frame until jumpStartY reaches the target. Start and target
     * differ by 60 or 10, so steps of 10 meet it exactly: a 60 px jump takes 6 frames and,
     * diagonally, shifts 48 px. Reaching the target clears idleFlag, so jumpUp starts the fall on
     * the next frame.
     */
    public boolean advanceJump(final int dx, final int dy) {
        if (this.jumpStartY != this.jumpTargetY) {
            this.jumpStartY -= dy;
            // skipCamX, set by a wall hit in the air, cancels just one horizontal step.
            if (!this.skipCamX) {
                this.savedCamX -= dx;
            }
            this.skipCamX = false;
            this.moveCamera(this.savedCamX, this.jumpStartY);
            this.setAnim(5, this.heroes, 0);
        }
        else {
            this.idleFlag = false;
            this.jumpStarted = false;
            this.moveMode = 0;
            this.setAnim(5, this.heroes, 0);
        }
        return false;
    }
    
    public boolean checkSideHit(final int x, final int y, final char tile) {
        boolean b = false;
        if (this.moveMode == 2) {
            if (this.heroes[0].state == -1) {
                b = this.checkGround(0, this.tileWidth, tile, x, y);
            }
            else {
                b = this.checkGround(0, this.tileWidth, tile, x, y);
            }
        }
        else if (this.moveMode == 1) {
            b = this.checkGround(this.tileWidth / 2, this.tileWidth, tile, x, y);
        }
        return b;
    }
    
    public boolean checkGround(final int offset, final int span, final char tile, final int x, final int y) {
        if (this.heroes[0].drawX >= x && this.heroes[0].drawX <= x && this.heroes[0].drawY <= y + this.tileHeight && this.heroes[0].drawY > y) {
            System.out.println("Jump!");
        }
        return false;
    }
    
    /**
     * A latched jump key forces frame 2 on sprites[0]. Otherwise the current frame is checked: if
     * it is already past the end of frames it wraps to 0, else the requested frame is set, with 5
     * meaning frame 0. So with 4 frames, stepping from 3 stores 4, and the next call wraps to 0.
     */
    public void setAnim(final int frame, final Sprite[] sprites, final int index) {
        if (this.jumpHeld) {
            sprites[0].imageIndex = 2;
        }
        else if (sprites[index].imageIndex >= sprites[index].frames.length) {
            sprites[index].imageIndex = 0;
        }
        else {
            int imageIndex = 0;
            if (frame != 5) {
                imageIndex = frame;
            }
            sprites[index].imageIndex = imageIndex;
        }
    }
    
    /**
     * Draws 13 rows of 6 px lines. Row k starts k px right of x up to row 6 and then moves back by
     * 1 px per row, so row 12 lines up with row 0 and the shape points right.
     */
    public boolean drawMarker(final Graphics graphics, final int x, final int y) {
        int lineX = x;
        int lineY = y;
        final int width = 5;
        try {
            graphics.setColor(196, 125, 56);
            for (int row = 0; row <= 12; ++row) {
                graphics.drawLine(lineX, lineY, lineX + width, lineY);
                if (row > 5) {
                    --lineX;
                }
                else {
                    ++lineX;
                }
                ++lineY;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }
    
    /**
     * Sound option screen: both choices are drawn, and the marker points at ON while sound is on
     * and the players were set up, otherwise at OFF.
     */
    public boolean drawMainMenu(final Graphics graphics) {
        boolean b = false;
        try {
            System.out.println("sound " + this.soundOn);
            System.out.println("soundOn " + GameCanvas.soundAvailable);
            drawClipped(graphics, GameCanvas.screenWidth / 2 - 27, GameCanvas.screenHeight / 2 - 60, this.menuTextSelected, 0, 33, 54, 12);
            if (this.soundOn && GameCanvas.soundAvailable) {
                this.drawWrappedText("SOUND ON", graphics, 1, 90, 135);
                this.drawWrappedText("SOUND OFF", graphics, 1, 90, 160);
                this.drawMarker(graphics, 67, 136);
            }
            else {
                this.drawWrappedText("SOUND ON", graphics, 1, 90, 135);
                this.drawWrappedText("SOUND OFF", graphics, 1, 90, 160);
                this.drawMarker(graphics, 67, 160);
            }
            b = true;
        }
        catch (Exception ex) {}
        return b;
    }
    
    /**
     * The help strip image is loaded on first use and kept afterwards.
     */
    public boolean drawHelpScreen(final Graphics graphics) {
        boolean b = false;
        try {
            drawClipped(graphics, GameCanvas.screenWidth / 2 - this.menuText.getWidth() / 2 + 18, 85, this.menuTextSelected, 0, 59, 28, 12);
            this.drawWrappedText(GameCanvas.helpText, graphics, 1, 60, 110);
            if (this.helpImage == null) {
                this.helpImage = this.loadImage("/gift_strip2.png");
            }
            graphics.drawImage(this.helpImage, 58, 192, 0);
            this.drawWrappedText(": Santa's Life Increases", graphics, 1, 75, 196);
            b = true;
        }
        catch (Exception ex) {}
        return b;
    }
    
    public void drawCredits(final Graphics graphics) {
        try {
            drawClipped(graphics, GameCanvas.screenWidth / 2 - 28, 88, this.menuTextSelected, 0, 72, 58, 10);
            drawImageClip(graphics, GameCanvas.screenWidth - 28, GameCanvas.screenHeight - 20, this.buttonsImage, 0, 72, 58, 10);
            this.drawWrappedText("Sample Works is a company          dedicated to making fun games.  For more details                         Log on to", graphics, 1, 53, 110);
            graphics.drawImage(this.creditsImage, 55, GameCanvas.screenHeight / 2 + 30, Graphics.TOP | Graphics.LEFT);
        }
        catch (Exception ex) {}
    }
    
    public void startThread() {
        (this.gameThread = new Thread(this)).start();
    }
    
    // Rectangle overlap test.
    protected boolean intersects(final int x1, final int y1, final int w1, final int h1, final int x2, final int y2, final int w2, final int h2) {
        boolean b = false;
        // Ranges are half-open, so boxes that only touch don't count: (0, 0, 10, 10) and (10, 0,
        // 5, 5) give false.
        if ((x2 >= x1 && x2 < x1 + w1) || (x1 >= x2 && x1 < x2 + w2)) {
            if ((y2 >= y1 && y2 < y1 + h1) || (y1 >= y2 && y1 < y2 + h2)) {
                b = true;
            }
        }
        return b;
    }
    
    // Draws the rising snow; it climbs a little every tenth frame.
    public void drawIce(final Graphics graphics) {
        // iceY first takes the vertical camera shift gathered in iceSpeed, which keeps the snow in
        // place in the world, then rises 2 px every tenth frame. The strip is then repeated every
        // 10 px down to the screen height, twice across following bgScrollX, and iceSpeed is
        // cleared for the next frame.
        try {
            this.iceY += this.iceSpeed;
            if (this.iceTick % 10 == 0) {
                --this.iceY;
            }
            if (this.iceTick % 10 == 0) {
                --this.iceY;
            }
            graphics.drawImage(this.iceImage, this.bgScrollX, this.iceY, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(this.iceImage, GameCanvas.screenWidth + this.bgScrollX, this.iceY, Graphics.TOP | Graphics.LEFT);
        }
        catch (Exception a) {
            System.out.println("DrawIce " + a);
        }
        int i = 0;
        while (i <= GameCanvas.screenHeight) {
            graphics.drawImage(this.iceImage, this.bgScrollX, this.iceY + i, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(this.iceImage, GameCanvas.screenWidth + this.bgScrollX, this.iceY + i, Graphics.TOP | Graphics.LEFT);
            i += 10;
        }
        ++this.iceTick;
        this.iceSpeed = 0;
    }
    
    /**
     * Same clipping method as drawImageClip, as an instance method that returns false when the
     * draw throws.
     */
    public boolean drawClipped(final Graphics graphics, final int x, final int y, final Image image, final int srcX, final int srcY, final int width, final int height) {
        boolean b = true;
        try {
            graphics.setClip(x, y, width, height);
            graphics.drawImage(image, x - srcX, y - srcY, 0);
            graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        }
        catch (Exception a) {
            System.out.println("clipImage " + a);
            b = false;
        }
        return b;
    }
    
    /**
     * Draws the sled at its place and again shifted by bonusOffset. sledStep counts 0 to 29, and
     * every 30th call adds 1 to bonusOffset on top of the 5 per frame from drawTiles.
     */
    public void drawSled(final Graphics graphics, final int x, final int y) {
        drawImageClip(graphics, x, y - 25, this.sledImage, 0, 0, 63, 25);
        switch (this.sledStep) {
            case 0: {
                drawImageClip(graphics, x + GameCanvas.bonusOffset, y - 25, this.sledImage, 0, 0, 63, 25);
                ++this.sledStep;
                break;
            }
            case 1: {
                drawImageClip(graphics, x + GameCanvas.bonusOffset, y - 25, this.sledImage, 0, 0, 63, 25);
                ++this.sledStep;
                break;
            }
            case 2: {
                drawImageClip(graphics, x + GameCanvas.bonusOffset, y - 25, this.sledImage, 0, 0, 63, 25);
                ++this.sledStep;
                break;
            }
            case 3: {
                drawImageClip(graphics, x + GameCanvas.bonusOffset, y - 25, this.sledImage, 0, 0, 63, 25);
                ++this.sledStep;
                break;
            }
            case 4: {
                drawImageClip(graphics, x + GameCanvas.bonusOffset, y - 25, this.sledImage, 0, 0, 63, 25);
                ++this.sledStep;
                break;
            }
            case 5: {
                drawImageClip(graphics, x + GameCanvas.bonusOffset, y - 25, this.sledImage, 0, 0, 63, 25);
                ++this.sledStep;
                break;
            }
            case 6: {
                drawImageClip(graphics, x + GameCanvas.bonusOffset, y - 25, this.sledImage, 0, 0, 63, 25);
                ++this.sledStep;
                break;
            }
            case 7: {
                drawImageClip(graphics, x + GameCanvas.bonusOffset, y - 25, this.sledImage, 0, 0, 63, 25);
                ++this.sledStep;
                break;
            }
            case 8: {
                drawImageClip(graphics, x + GameCanvas.bonusOffset, y - 25, this.sledImage, 0, 0, 63, 25);
                ++this.sledStep;
                break;
            }
            case 9: {
                drawImageClip(graphics, x + GameCanvas.bonusOffset, y - 25, this.sledImage, 0, 0, 63, 25);
                ++this.sledStep;
                break;
            }
            case 10: {
                drawImageClip(graphics, x + GameCanvas.bonusOffset, y - 25, this.sledImage, 0, 0, 63, 25);
                ++this.sledStep;
                break;
            }
            case 11: {
                drawImageClip(graphics, x + GameCanvas.bonusOffset, y - 25, this.sledImage, 0, 0, 63, 25);
                ++this.sledStep;
                break;
            }
            case 12: {
                drawImageClip(graphics, x + GameCanvas.bonusOffset, y - 25, this.sledImage, 0, 0, 63, 25);
                ++this.sledStep;
                break;
            }
            case 13: {
                drawImageClip(graphics, x + GameCanvas.bonusOffset, y - 25, this.sledImage, 0, 0, 63, 25);
                ++this.sledStep;
                break;
            }
            case 14: {
                drawImageClip(graphics, x + GameCanvas.bonusOffset, y - 25, this.sledImage, 0, 0, 63, 25);
                ++this.sledStep;
                break;
            }
            case 15: {
                drawImageClip(graphics, x + GameCanvas.bonusOffset, y - 25, this.sledImage, 0, 0, 63, 25);
                ++this.sledStep;
                break;
            }
            case 16: {
                drawImageClip(graphics, x + GameCanvas.bonusOffset, y - 25, this.sledImage, 0, 0, 63, 25);
                ++this.sledStep;
                break;
            }
            case 17: {
                drawImageClip(graphics, x + GameCanvas.bonusOffset, y - 25, this.sledImage, 0, 0, 63, 25);
                ++this.sledStep;
                break;
            }
            case 18: {
                drawImageClip(graphics, x + GameCanvas.bonusOffset, y - 25, this.sledImage, 0, 0, 63, 25);
                ++this.sledStep;
                break;
            }
            case 19: {
                drawImageClip(graphics, x + GameCanvas.bonusOffset, y - 25, this.sledImage, 0, 0, 63, 25);
                ++this.sledStep;
                break;
            }
            case 20: {
                drawImageClip(graphics, x + GameCanvas.bonusOffset, y - 25, this.sledImage, 0, 0, 63, 25);
                ++this.sledStep;
                break;
            }
            case 21: {
                drawImageClip(graphics, x + GameCanvas.bonusOffset, y - 25, this.sledImage, 0, 0, 63, 25);
                ++this.sledStep;
                break;
            }
            case 22: {
                drawImageClip(graphics, x + GameCanvas.bonusOffset, y - 25, this.sledImage, 0, 0, 63, 25);
                ++this.sledStep;
                break;
            }
            case 23: {
                drawImageClip(graphics, x + GameCanvas.bonusOffset, y - 25, this.sledImage, 0, 0, 63, 25);
                ++this.sledStep;
                break;
            }
            case 24: {
                drawImageClip(graphics, x + GameCanvas.bonusOffset, y - 25, this.sledImage, 0, 0, 63, 25);
                ++this.sledStep;
                break;
            }
            case 25: {
                drawImageClip(graphics, x + GameCanvas.bonusOffset, y - 25, this.sledImage, 0, 0, 63, 25);
                ++this.sledStep;
                break;
            }
            case 26: {
                drawImageClip(graphics, x + GameCanvas.bonusOffset, y - 25, this.sledImage, 0, 0, 63, 25);
                ++this.sledStep;
                break;
            }
            case 27: {
                drawImageClip(graphics, x + GameCanvas.bonusOffset, y - 25, this.sledImage, 0, 0, 63, 25);
                ++this.sledStep;
                break;
            }
            case 28: {
                drawImageClip(graphics, x + GameCanvas.bonusOffset, y - 25, this.sledImage, 0, 0, 63, 25);
                ++this.sledStep;
                break;
            }
            case 29: {
                drawImageClip(graphics, x + GameCanvas.bonusOffset, y - 25, this.sledImage, 0, 0, 63, 25);
                this.sledStep = 0;
                ++GameCanvas.bonusOffset;
                break;
            }
        }
    }
    
    /**
     * Pages 1 and 2 each draw their text from y 90, with their own hint and button images at the
     * bottom.
     */
    public boolean drawStory(final Graphics graphics) {
        boolean b;
        try {
            try {
                if (this.menuBg == null) {
                    Image.createImage("/menu_bg.png");
                }
                graphics.drawImage(this.menuBg, 0, 0, Graphics.TOP | Graphics.LEFT);
            }
            catch (Exception a) {
                System.out.println("Error in drawing BG " + a);
            }
            switch (this.storyPage) {
                case 1: {
                    this.drawWrappedText("It is Xmas time again, folks! Santa is out, getting ready to distribute the Xmas gifts. It is snowing heavily and Santa  needs your assistance. Help Santa to load the gifts onto his sledge, keeping the evil Elves away, who are hellbent", graphics, 1, 50, 90);
                    drawClipped(graphics, GameCanvas.screenWidth / 2 - 5, GameCanvas.screenHeight - 8, this.scrollImage, 11, 2, 10, 5);
                    drawClipped(graphics, GameCanvas.screenWidth - 28, GameCanvas.screenHeight - 20, this.buttonsImage, 71, 14, 27, 16);
                    break;
                }
                case 2: {
                    this.drawWrappedText("to take away the gifts.Freeze the Elves and collect all the gifts before everything gets  buried under the snow. Best     of Luck & Merry Xmas!", graphics, 1, 50, 90);
                    drawClipped(graphics, GameCanvas.screenWidth / 2 - 5, GameCanvas.screenHeight - 14, this.scrollImage, 1, 1, 10, 5);
                    drawClipped(graphics, GameCanvas.screenWidth - 28, GameCanvas.screenHeight - 20, this.buttonsImage, 0, 0, 17, 13);
                    break;
                }
            }
            b = true;
        }
        catch (Exception a2) {
            System.out.println("Error in drawing story " + a2);
            b = false;
        }
        return b;
    }
    
    /**
     * The outline is health px wide and the fill health - 1, so 50 health gives a 50 px bar.
     * During a flash, flashStep counts frames and the fill is red only on steps 2 and 6. The other
     * steps keep the outline's white, and step 8 ends the flash.
     */
    public void drawHealthBar(final Graphics graphics, final int x, final int y) {
        graphics.setColor(255, 255, 255);
        graphics.drawRect(x, y, GameCanvas.health, 5);
        if (this.healthFlash) {
            ++this.flashStep;
            switch (this.flashStep) {
                case 2: {
                    graphics.setColor(255, 0, 0);
                    break;
                }
                case 4: {
                    graphics.setColor(255, 255, 255);
                    break;
                }
                case 6: {
                    graphics.setColor(255, 0, 0);
                    break;
                }
                case 8: {
                    graphics.setColor(255, 255, 255);
                    this.healthFlash = false;
                    this.flashStep = 0;
                    break;
                }
            }
        }
        else {
            graphics.setColor(255, 0, 0);
        }
        graphics.fillRect(x + 1, y + 1, GameCanvas.health - 1, 4);
    }
    
    // Saved game is record 4, stored as "level*health:score".
    public boolean saveGame(final int level, final int health, final int score) {
        boolean b = false;
        try {
            this.openRecordStore();
            // For example, level 3, health 42 and score 1750 give "3*42:1750". Record 4 must
            // already exist, and openRecordStore creates it.
            final String record = level + "*" + health + ":" + score;
            final byte[] bytes = record.getBytes();
            try {
                GameCanvas.recordStore.setRecord(4, bytes, 0, bytes.length);
                b = true;
            }
            catch (Exception ex) {
                System.out.println("Error in Save Game1111 " + ex.toString());
            }
        }
        catch (Exception ex2) {
            System.out.println("Error in Save Game " + ex2.toString());
        }
        return b;
    }
    
    // Records 1-3 hold the high scores ("name*level:score"); record 4 the saved game.
    public boolean openRecordStore() {
        final String defaultScore = "Player" + '*' + "0" + ":" + "0";
        boolean b;
        try {
            GameCanvas.recordStore = RecordStore.openRecordStore("aa", true);
            // A new store is filled in order, so the three score records get ids 1 to 3 and the
            // save slot gets id 4. The save slot starts at level 20, which loadGame reads as no
            // saved game.
            if (GameCanvas.recordStore.getNumRecords() == 0) {
                for (int i = 1; i <= 3; ++i) {
                    // The length passed is the string's char count, which equals its byte count
                    // for these ASCII strings.
                    GameCanvas.recordStore.addRecord(defaultScore.getBytes(), 0, defaultScore.length());
                }
                final String noSavedGame = "20" + '*' + "0" + ":" + "0";
                GameCanvas.recordStore.addRecord(noSavedGame.getBytes(), 0, noSavedGame.length());
            }
            b = true;
        }
        catch (Exception ex) {
            b = false;
        }
        return b;
    }
    
    /**
     * If the read fails, the 20 zero bytes come back as a string; the callers' parsing then throws
     * and is caught.
     */
    public static String readRecord(final int id) {
        byte[] record = new byte[20];
        try {
            record = GameCanvas.recordStore.getRecord(id);
        }
        catch (Exception ex) {}
        return new String(record);
    }
    
    // A saved level of 20 means no saved game.
    public boolean loadGame() {
        boolean b = false;
        try {
            this.openRecordStore();
            final String record = readRecord(4);
            try {
                // The store is closed right after the read; callers open it again before using it.
                GameCanvas.recordStore.closeRecordStore();
            }
            catch (Exception ex) {}
            final int star = record.indexOf('*');
            final int colon = record.indexOf(':');
            final String levelText = record.substring(0, star);
            final String healthText = record.substring(star + 1, colon);
            final String scoreText = record.substring(colon + 1);
            final int savedLevel = Integer.parseInt(levelText);
            final int health = Integer.parseInt(healthText);
            final int score = Integer.parseInt(scoreText);
            if (savedLevel == 20) {
                GameCanvas.state = 15;
                b = true;
            }
            else {
                this.level = savedLevel;
                GameCanvas.health = health;
                this.score = score;
                this.unloadMenuImages();
                this.loadStep = 0;
                do {
                    this.loadNextAsset();
                } while (this.loadStep <= this.loadStepCount);
                this.startLevel();
                GameCanvas.state = 4;
            }
            b = true;
        }
        catch (Exception ex2) {}
        return b;
    }
    
    /**
     * Animates a five-frame tree strip whose 136 px frames are 137 px apart, so frame n starts at
     * x 137(n - 1). It advances every third paint and wraps from 5 to 1; santaFrame 0, set by
     * startLevel, draws no tree at first. The text shows for 30 frames and then hides until
     * blinkTick passes 60 and restarts.
     */
    private boolean drawLevelUp(final Graphics graphics) {
        boolean b = false;
        final int treeX = (GameCanvas.screenWidth - 136) / 2;
        final int treeY = GameCanvas.screenHeight - 200;
        try {
            System.out.println("santaUpFrame " + this.santaFrame);
            graphics.drawImage(this.levelBgImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            switch (this.santaFrame) {
                case 1: {
                    drawClipped(graphics, treeX, treeY, this.treeImage, 0, 0, 136, 189);
                    break;
                }
                case 2: {
                    drawClipped(graphics, treeX, treeY, this.treeImage, 137, 0, 136, 189);
                    break;
                }
                case 3: {
                    drawClipped(graphics, treeX, treeY, this.treeImage, 274, 0, 136, 189);
                    break;
                }
                case 4: {
                    drawClipped(graphics, treeX, treeY, this.treeImage, 411, 0, 136, 189);
                    break;
                }
                case 5: {
                    drawClipped(graphics, treeX, treeY, this.treeImage, 548, 0, 136, 189);
                    break;
                }
            }
            ++this.blinkTick;
            if (this.blinkTick < 30) {
                drawClipped(graphics, (GameCanvas.screenWidth - 147) / 2, GameCanvas.screenHeight / 2 - 30, this.textImage, 0, 131, 147, 69);
            }
            if (this.blinkTick > 60) {
                this.blinkTick = 0;
            }
            ++this.frameCounter;
            if (this.frameCounter > 2) {
                ++this.santaFrame;
                this.frameCounter = 0;
            }
            if (this.santaFrame > 5) {
                this.santaFrame = 1;
            }
            b = true;
        }
        catch (Exception ex) {
            System.out.println("Error in levelUpAnimation() :\t" + ex.toString());
        }
        return b;
    }
    
    /**
     * Loads its two images when missing and centres the 166 by 74 text over the background.
     */
    private boolean drawGameOver(final Graphics graphics) {
        boolean b = false;
        try {
            if (this.levelBgImage == null) {
                this.levelBgImage = Image.createImage("/gbg.png");
            }
            if (this.textImage == null) {
                this.textImage = Image.createImage("/gtxt.png");
            }
            graphics.drawImage(this.levelBgImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            drawClipped(graphics, (GameCanvas.screenWidth - 166) / 2, (GameCanvas.screenHeight - 74) / 2, this.textImage, 0, 0, 166, 74);
            b = true;
        }
        catch (Exception ex) {
            System.out.println("Error in gameOverAnimation() :\t" + ex.toString());
        }
        return b;
    }
    
    /**
     * Plays seven frames of the win picture, each held for three paints, then stays on frame 6.
     */
    private boolean drawGameWin(final Graphics graphics) {
        boolean b = false;
        try {
            if (this.levelBgImage == null) {
                this.levelBgImage = Image.createImage("/gbg.png");
            }
            if (this.textImage == null) {
                this.textImage = Image.createImage("/gtxt.png");
            }
            if (this.winImage == null) {
                this.winImage = Image.createImage("/gWin.png");
            }
            graphics.drawImage(this.levelBgImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            drawClipped(graphics, GameCanvas.screenWidth / 2 - 70, GameCanvas.screenHeight / 2, this.textImage, 0, 75, 140, 55);
            switch (this.santaFrame) {
                case 0: {
                    drawClipped(graphics, 127, 157, this.winImage, 0, 46, 41, 23);
                    System.out.println("frame 0");
                    break;
                }
                case 1: {
                    drawClipped(graphics, 127, 154, this.winImage, 42, 43, 41, 26);
                    System.out.println("frame 1");
                    break;
                }
                case 2: {
                    drawClipped(graphics, 127, 147, this.winImage, 84, 36, 41, 33);
                    System.out.println("frame 2");
                    break;
                }
                case 3: {
                    drawClipped(graphics, 119, 123, this.winImage, 126, 12, 49, 57);
                    System.out.println("frame 3");
                    break;
                }
                case 4: {
                    drawClipped(graphics, 111, 111, this.winImage, 176, 0, 57, 69);
                    System.out.println("frame 4");
                    break;
                }
                case 5: {
                    drawClipped(graphics, 107, 124, this.winImage, 234, 13, 61, 56);
                    System.out.println("frame 5");
                    break;
                }
                case 6: {
                    drawClipped(graphics, 111, 119, this.winImage, 296, 8, 57, 61);
                    System.out.println("frame 6");
                    break;
                }
            }
            System.out.println("santaFrameCounter " + this.frameCounter);
            System.out.println("santaUpFrame " + this.santaFrame);
            ++this.frameCounter;
            if (this.frameCounter > 2) {
                ++this.santaFrame;
                this.frameCounter = 0;
            }
            if (this.santaFrame > 6) {
                this.santaFrame = 6;
            }
            b = true;
        }
        catch (Exception ex) {
            System.out.println("Error in gameWinAnimation() :\t" + ex.toString());
        }
        return b;
    }
    
    // Breaks text into lines of at most 32 characters, at spaces where possible, and draws them 16 pixels apart.
    public boolean drawWrappedText(final String text, final Graphics graphics, final int align, final int x, final int y) {
        final char[] chars = text.toCharArray();
        final int lineLength = 32;
        int lastSpaceInLine = 0;
        int lastSpaceInText = 0;
        int lastLineLength = 0;
        boolean finished = false;
        boolean hasSpace = true;
        int pos = 0;
        this.lineCount = 0;
        int lineY = y;
        final char[] readBuffer = new char[lineLength];
        final char[] lineBuffer = new char[lineLength];
        try {
            while (true) {
                int i = 0;
                // Reads up to 32 characters, noting the last space both in the chunk and in the
                // whole text.
                while (i < lineLength) {
                    if (pos > chars.length - 1) {
                        lastLineLength = i;
                        finished = true;
                        break;
                    }
                    readBuffer[i] = chars[pos];
                    if (readBuffer[i] == ' ') {
                        lastSpaceInLine = i;
                        lastSpaceInText = pos;
                        hasSpace = true;
                    }
                    ++i;
                    ++pos;
                }
                // At the end of the text, the rest is drawn. If the chunk holds a space, the line
                // ends there and reading resumes after it. Otherwise 31 characters and a hyphen
                // are drawn, and reading resumes at the 32nd. For example, "No game to load" fits
                // in one chunk and is drawn as one line.
                if (finished) {
                    for (int k = 0; k < lastLineLength; ++k) {
                        lineBuffer[k] = readBuffer[k];
                    }
                }
                else if (hasSpace) {
                    for (int l = 0; l < lastSpaceInLine; ++l) {
                        lineBuffer[l] = readBuffer[l];
                    }
                    pos = lastSpaceInText + 1;
                }
                else {
                    int k;
                    for (k = 0; k < lineLength - 1; ++k) {
                        lineBuffer[k] = readBuffer[k];
                    }
                    lineBuffer[k] = '-';
                    --pos;
                }
                // The line buffer is blanked after each use, so trim removes both leftovers and
                // the spaces at either end.
                final String line = new String(lineBuffer);
                for (int k = 0; k < lineLength; ++k) {
                    lineBuffer[k] = ' ';
                }
                ++this.lineCount;
                final String trimmed = line.trim();
                if (this.lineCount > GameCanvas.maxLines) {
                    GameCanvas.maxLines = this.lineCount;
                }
                // Align 0 centres the line assuming 6 px per character plus 15; align 1 starts it
                // at x. Any other value still wraps the text but draws nothing.
                switch (align) {
                    case 0: {
                        this.drawText(trimmed, graphics, (GameCanvas.screenWidth - trimmed.length() * 6) / 2 + 15, lineY);
                        lineY += 16;
                        break;
                    }
                    case 1: {
                        this.drawText(trimmed, graphics, x, lineY);
                        lineY += 16;
                        break;
                    }
                    default: {
                        System.out.println("in textbreak default case>>" + align);
                        break;
                    }
                }
                if (finished) {
                    return false;
                }
                hasSpace = false;
            }
        }
        catch (Exception ex) {}
        return false;
    }
    
    // Draws a string with the bitmap font.
    public boolean drawText(final String text, final Graphics graphics, final int x, final int y) {
        boolean b = false;
        try {
            int totalWidth = 0;
            final int length = text.length();
            final int[] indexes = new int[length];
            // Characters missing from the font table get -1 and are skipped without taking any
            // space.
            for (int i = 0; i < length; ++i) {
                final int charIndex = this.charIndex(text.charAt(i));
                indexes[i] = charIndex;
                if (charIndex != -1) {
                    totalWidth += this.fontWidths[charIndex];
                }
            }
            int offsetX = 0;
            for (int j = 0; j < indexes.length; ++j) {
                final int index = indexes[j];
                if (index != -1) {
                    // Each glyph is cut from the strip at its offset, and the pen then moves on by
                    // that glyph's width.
                    drawClipped(graphics, x + offsetX, y, this.fontImage, this.fontOffsets[index], 0, this.fontWidths[index], this.fontHeight);
                    offsetX += this.fontWidths[index];
                }
            }
            b = true;
        }
        catch (Exception ex) {}
        return b;
    }
    
    /**
     * Linear search of fontChars that returns -1 when the char is absent; if a char is listed
     * twice, the first match is used.
     */
    private int charIndex(final char c) {
        int index = 0;
        boolean b = false;
        while (!b && index < this.fontChars.length) {
            if (this.fontChars[index] == c) {
                b = true;
            }
            else {
                ++index;
            }
        }
        if (!b) {
            index = -1;
        }
        return index;
    }
    
    // Adds the current result to the three stored high scores, ordered by level and then by score.
    public boolean saveScore(String name) {
        boolean b = false;
        final int[] levels = new int[10];
        final long[] scores = new long[10];
        final String[] records = new String[10];
        // A blank name is stored as Player.
        if (name.trim().length() == 0) {
            name = "Player";
        }
        final String entry = name + "*" + this.level + ":" + this.score;
        try {
            int i;
            for (i = 0; i < 3; ++i) {
                final String record = readRecord(i + 1);
                // A record reads "name*level:score"; the last ':' and '*' are taken, since the
                // name may hold either.
                final int colon = record.lastIndexOf(':');
                final int star = record.lastIndexOf('*');
                final String scoreText = record.substring(colon + 1);
                final String levelText = record.substring(star + 1, colon);
                scores[i] = Integer.parseInt(scoreText);
                levels[i] = Integer.parseInt(levelText);
                records[i] = record;
            }
            // The new result goes in as the fourth entry.
            scores[i] = this.score;
            levels[i] = this.level;
            records[i] = entry;
            // The first pass orders all four entries by level, highest first; the second reorders
            // entries of equal level by score. Stored (3, 900), (2, 1500), (1, 0) and a new (2,
            // 2000) end as (3, 900), (2, 2000), (2, 1500), and the (1, 0) entry drops out.
            for (int j = 0; j < 4; ++j) {
                for (int k = j + 1; k < 4; ++k) {
                    if (levels[j] <= levels[k]) {
                        final int swappedLevel = levels[j];
                        levels[j] = levels[k];
                        levels[k] = swappedLevel;
                        final long swappedScore = scores[j];
                        scores[j] = scores[k];
                        scores[k] = swappedScore;
                        final String swappedRecord = records[j];
                        records[j] = records[k];
                        records[k] = swappedRecord;
                    }
                }
            }
            for (int j = 0; j < 4; ++j) {
                for (int k = j + 1; k < 4; ++k) {
                    if (scores[j] <= scores[k] && levels[j] == levels[k]) {
                        final int swappedLevel = levels[j];
                        levels[j] = levels[k];
                        levels[k] = swappedLevel;
                        final long swappedScore = scores[j];
                        scores[j] = scores[k];
                        scores[k] = swappedScore;
                        final String swappedRecord = records[j];
                        records[j] = records[k];
                        records[k] = swappedRecord;
                    }
                }
            }
            // Only the top three are written back, then the store is closed. A stored record that
            // fails to parse stops the save before anything is written and returns false.
            for (int rank = 0; rank < 3; ++rank) {
                final byte[] bytes = records[rank].getBytes();
                GameCanvas.recordStore.setRecord(rank + 1, bytes, 0, bytes.length);
            }
            GameCanvas.recordStore.closeRecordStore();
            b = true;
        }
        catch (Exception ex) {}
        return b;
    }
    
    /**
     * Overwrites records 1 to 3 with Player, level 0 and score 0; the saved game in record 4 is
     * kept.
     */
    public boolean resetRecords() {
        final String defaultScore = "Player" + '*' + "0" + ":" + "0";
        boolean b;
        try {
            GameCanvas.recordStore = RecordStore.openRecordStore("aa", true);
            for (int i = 1; i <= 3; ++i) {
                GameCanvas.recordStore.setRecord(i, defaultScore.getBytes(), 0, defaultScore.length());
            }
            b = true;
        }
        catch (Exception ex) {
            b = false;
        }
        return b;
    }
    
    /**
     * True when the current score beats any of the three stored scores, which means beating the
     * lowest one; the level text is parsed only as a check. A record that fails to parse makes the
     * whole result false.
     */
    public boolean isHighScore() {
        boolean b = false;
        try {
            for (int i = 1; i <= 3; ++i) {
                final String record = readRecord(i);
                final int star = record.lastIndexOf('*');
                final int colon = record.lastIndexOf(':');
                final String levelText = record.substring(star + 1, colon);
                final String scoreText = record.substring(colon + 1);
                Integer.parseInt(levelText);
                final long storedScore = Integer.parseInt(scoreText);
                if (this.score > storedScore) {
                    b = true;
                }
            }
        }
        catch (Exception ex) {
            b = false;
        }
        return b;
    }
    
    /**
     * Reads records 1 to 3 from the open store and draws name, level and score in three columns;
     * record 1 also updates bestLevel and bestScore. On a 320 px tall screen, the headings sit at
     * y 122, the first row at y 147, and the rows are 23 px apart.
     */
    public boolean drawHighScores(final Graphics graphics) {
        int rowY = GameCanvas.screenHeight / 6;
        drawClipped(graphics, GameCanvas.screenWidth / 2 - this.menuTextSelected.getWidth() / 2, 88, this.menuTextSelected, 0, 46, 69, 12);
        this.drawWrappedText("Name", graphics, 1, 60, rowY + GameCanvas.screenHeight / 8 + 29);
        this.drawWrappedText("Level", graphics, 1, 110, rowY + GameCanvas.screenHeight / 8 + 29);
        this.drawWrappedText("Score", graphics, 1, 151, rowY + GameCanvas.screenHeight / 8 + 29);
        int recordId = 1;
        boolean b;
        try {
            while (recordId <= 3) {
                final byte[] bytes = GameCanvas.recordStore.getRecord(recordId);
                final String record = new String(bytes);
                final int star = record.lastIndexOf('*');
                final int colon = record.lastIndexOf(':');
                final String name = record.substring(0, star);
                GameCanvas.recordLevel = record.substring(star + 1, colon);
                GameCanvas.recordScore = record.substring(colon + 1);
                if (recordId == 1) {
                    GameCanvas.bestLevel = Integer.parseInt(GameCanvas.recordLevel);
                    this.bestScore = Integer.parseInt(GameCanvas.recordScore);
                }
                this.drawWrappedText(name, graphics, 1, 60, rowY + GameCanvas.screenHeight / 5 + 30);
                this.drawWrappedText(GameCanvas.recordLevel, graphics, 1, 117, rowY + GameCanvas.screenHeight / 5 + 30);
                this.drawWrappedText(GameCanvas.recordScore, graphics, 1, 151, rowY + GameCanvas.screenHeight / 5 + 30);
                rowY += GameCanvas.screenHeight / 12 - 3;
                ++recordId;
            }
            b = true;
        }
        catch (Exception ex) {
            // A failed read still returns true, leaving any rows not yet drawn blank.
            b = true;
        }
        return b;
    }
    
    // Draws the points earned for a collected gift.
    public void drawPoints(final Graphics graphics, final int x, final int y) {
        // Draws the floating score from the digit strip, one 8 px cell per character. The
        // 250-point gifts show cells 2, 5 and 0 after the one in cell 10; gift 'e' shows 5, 0, 0
        // for its 500, and showBonus adds 1, 0, 0, 0.
        try {
            switch (this.heroes[0].key) {
                case 'a':
                case 'b':
                case 'c':
                case 'd': {
                    drawImageClip(graphics, x - 16, y, GameCanvas.digitsImage, 80, 0, 8, 10);
                    drawImageClip(graphics, x - 8, y, GameCanvas.digitsImage, 16, 0, 8, 10);
                    drawImageClip(graphics, x, y, GameCanvas.digitsImage, 40, 0, 8, 10);
                    drawImageClip(graphics, x + 8, y, GameCanvas.digitsImage, 0, 0, 8, 10);
                    break;
                }
                case 'e': {
                    drawImageClip(graphics, x - 16, y, GameCanvas.digitsImage, 80, 0, 8, 10);
                    drawImageClip(graphics, x - 8, y, GameCanvas.digitsImage, 40, 0, 8, 10);
                    drawImageClip(graphics, x, y, GameCanvas.digitsImage, 0, 0, 8, 10);
                    drawImageClip(graphics, x + 8, y, GameCanvas.digitsImage, 0, 0, 8, 10);
                    break;
                }
            }
            if (GameCanvas.showBonus) {
                drawImageClip(graphics, x - 16, y, GameCanvas.digitsImage, 80, 0, 8, 10);
                drawImageClip(graphics, x - 8, y, GameCanvas.digitsImage, 8, 0, 8, 10);
                drawImageClip(graphics, x, y, GameCanvas.digitsImage, 0, 0, 8, 10);
                drawImageClip(graphics, x + 8, y, GameCanvas.digitsImage, 0, 0, 8, 10);
                drawImageClip(graphics, x + 16, y, GameCanvas.digitsImage, 0, 0, 8, 10);
            }
        }
        catch (Exception a) {
            System.out.println("Error in flying points " + a);
        }
    }
    
    // Draws digit characters from the 8x10 digit strip.
    public static boolean drawDigits(final Graphics graphics, final char[] digits, int x, final int y) {
        final int cellWidth = 8;
        final int perRow = 10;
        final int cellHeight = 10;
        boolean b = false;
        try {
            int index = 0;
            // Each character is drawn as a digit in its own 8 px cell, from left to right, so
            // "1250" spans 32 px.
            while (index++ < digits.length) {
                // Digit d is drawn from x = (d % 10) * 8, y = (d / 10) * 10. For example, '7'
                // comes from x 56, y 0.
                final int digit = digits[index - 1] - '0';
                final int srcX = digit % perRow * cellWidth;
                final int srcY = digit / perRow * cellHeight;
                try {
                    graphics.setClip(x, y, cellWidth, cellHeight);
                    graphics.drawImage(GameCanvas.digitsImage, x - srcX, y - srcY, Graphics.TOP | Graphics.LEFT);
                    graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                    b = true;
                }
                catch (Exception ex) {}
                x += cellWidth;
            }
            b = true;
        }
        catch (Exception a) {
            System.out.println("err\tin drawChars() " + a.toString());
        }
        return b;
    }
    
    /**
     * Alternates between two 13 by 17 frames on each call. The state is shared, so two pickups
     * drawn in the same frame show different frames.
     */
    public void drawHealthPickup(final Graphics graphics, final int x, final int y) {
        switch (this.blinkState) {
            case 0: {
                drawImageClip(graphics, x, y, this.giftImage, 83, 2, 13, 17);
                this.blinkState = 1;
                break;
            }
            case 1: {
                drawImageClip(graphics, x, y, this.giftImage, 96, 2, 13, 17);
                this.blinkState = 0;
                break;
            }
        }
    }
    
    /**
     * Loads the tree, background and text images used by the level-up, game-over and win screens
     * when they are missing. loadImage returns null rather than throwing, so this returns true
     * even when an image is missing and only the later draw fails.
     */
    public boolean loadLevelImages() {
        boolean b;
        try {
            System.out.println("1");
            if (this.treeImage == null) {
                this.treeImage = this.loadImage("/tree.png");
            }
            System.out.println("2");
            if (this.levelBgImage == null) {
                this.levelBgImage = this.loadImage("/gbg.png");
            }
            System.out.println("3");
            if (this.textImage == null) {
                this.textImage = this.loadImage("/gtxt.png");
            }
            System.out.println("4");
            b = true;
        }
        catch (Exception ex) {
            b = true;
            System.out.println("Error in loadLevelImages " + ex);
        }
        return b;
    }
    
    /**
     * Drops the three level-screen images; loadLevelImages or drawGameOver creates them again when
     * next needed.
     */
    public boolean unloadLevelImages() {
        boolean b;
        try {
            this.treeImage = null;
            this.levelBgImage = null;
            this.textImage = null;
            b = true;
        }
        catch (Exception ex) {
            b = true;
            System.out.println("Error in unloadLevelImages " + ex);
        }
        return b;
    }
}
