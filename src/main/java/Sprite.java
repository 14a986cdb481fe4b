/*
 * Base class for drawable game objects, holding position, velocity, size, bounds and flags that
 * subclasses such as Elf read and change directly. One constructor takes an array of frames and a
 * draw position; the other takes a single image and posX/posY. Both take width and height from the
 * image when one is given, and otherwise leave them at 0. paint draws frames[imageIndex] at
 * drawX/drawY unless hidden, so it needs the array constructor or setFrames; the other drawing
 * methods do nothing here and are overridden by subclasses. frameCounter and stateCounter are
 * static, so every sprite shares them.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite {
 
  public static int frameCounter = 0;
  public boolean visible = true;
  public boolean paused = false;
  public boolean finished = false;

  protected Image frames[]; // frames of the sequence

  protected Image image;

  public char key;

  int frozenTicks = 0; // frames an elf has been frozen

  int posX; // current x position value

  int posY; // current y position value

  int frameIndex = 0; // index of current frame in sequence

  int hitCount = 0;

  protected int imageIndex; // index of this sprite's default image

  protected int imageRow;

  protected int lastFrameStride;

  protected int frameStride;

  protected int drawX;

  protected int drawY;

  protected int width;

  protected int height;

  protected int gap;

  public int state = 1;

  public int velocityX;

  public int velocityY;

  public int scrollX = 0;

  public int scrollY = 0;
  public int animStep = 0;

  protected int boundLeft;

  protected int boundTop;

  protected int boundWidth;

  protected int hitWidth;

  protected int hitHeight;

  protected boolean hidden = false;
 
  /**
   * Elf.paintStanding increments this on every call and sets done once it passes 80; nothing shown
   * resets it.
   */
  public static int stateCounter = 0;
  /**
   * When true, Elf's paint and paintStanding draw nothing.
   */
  public boolean done = false;
  public boolean stopped = false;
  public boolean hurt  = false;
  public boolean collected = false;



public Sprite() {
  }

  public Sprite(Image[] frames, int imageIndex, int imageRow,
          int frameStride, int drawX, int drawY, int velocityX,
          int velocityY, int gap, int boundWidth, int hitWidth, int hitHeight) {


    this.frames = frames;
    if(frames !=null){
     width = frames[imageIndex].getWidth();
     height = frames[imageIndex].getHeight();
    }
    this.imageIndex = imageIndex;
    this.imageRow = imageRow;
    this.frameStride = frameStride;
    lastFrameStride = frameStride;
    this.gap = gap;
    // Both constructors start boundLeft and boundTop at 20000 instead of deriving them from the
    // position.
    boundLeft = 20000;
    boundTop = 20000;

    this.boundWidth = boundWidth;
    this.hitWidth = hitWidth;
    this.hitHeight = hitHeight;
    setVelocity(velocityX, velocityY);
    setDrawPosition(drawX, drawY);

  }

  public Sprite(Image image, int imageIndex, int imageRow,
          int frameStride, int posX, int posY, int velocityX,
          int velocityY, int boundWidth, int hitWidth, int hitHeight) {


    this.image = image;
    if(image !=null){
     width = image.getWidth();
     height = image.getHeight();
    }
    this.imageIndex = imageIndex;
    this.imageRow = imageRow;
    this.frameStride = frameStride;
    lastFrameStride = frameStride;
   
    boundLeft = 20000;
    boundTop = 20000;
   
    this.boundWidth = boundWidth;
    this.hitWidth = hitWidth;
    this.hitHeight = hitHeight;
    setVelocity(velocityX, velocityY);
    setPosition(posX, posY);
   

  }

  /**
   * Size comes from frames[0] whatever imageIndex is, so the array must have at least one element.
   */
  public void setFrames(Image[] frames) {
    this.frames = frames;
    width = frames[0].getWidth();
    height = frames[0].getHeight();
  }

  public void setVelocity(int x, int y) {
    velocityX = x;
    velocityY = y;
  }

  public void setDrawPosition(int x, int y) {
    drawX = x;
    drawY = y;
  }

  public void setPosition(int x, int y) {
    posX = x;
    posY = y;
  }


  public void paint(Graphics g ) {
  
    if (!hidden) {
       g.drawImage(frames[imageIndex], drawX, drawY, Graphics.LEFT | Graphics.TOP);
    }
  }

  public void paintOverlay(Graphics g ) {

  }

 public boolean drawHint( Graphics g,  int x, int y, int hint){
    return true;
 }

  public void paintStanding(Graphics g, int x, int y){

 }

}
