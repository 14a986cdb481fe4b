/*
 * Draws one elf enemy from the shared sheet game.elfImage and moves it on screen. paint walks the
 * elf 2 pixels per call, cycling five walk frames and turning around every 31 calls. While hurt,
 * paint instead holds one still frame. Both modes add the game's camera deltas to posX and posY on
 * each call. paintStanding draws an alternating two-frame pose at coordinates the caller gives,
 * and sets done once the shared stateCounter passes 80; after that, paint draws nothing. All
 * pictures go through drawRegion, which cuts a rectangle out of a sheet by clipping; drawHint uses
 * it the same way with game.hintImage.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Elf extends Sprite
{
  /**
   * Canvas that supplies elfImage, hintImage and the camera deltas camDeltaX and camDeltaY read on
   * every paint.
   */
  GameCanvas game;

  /**
   * Walk-cycle step in 0..4; paint draws the matching frame, then advances it, wrapping 4 back to
   * 0.
   */
  public int animFrame = 0;
  /**
   * 0 walks left and 1 walks right; any other value makes paint and paintStanding draw nothing and
   * leave the position alone.
   */
  public int direction = 0;
  /**
   * Paint calls in the current walking leg; once it exceeds 30, paint flips direction and restarts
   * it.
   */
  public int tick = 0;

  /**
   * Uses Sprite's single-image constructor with no image: velocityY is 5, boundWidth and hitWidth
   * are passed straight through, and hitHeight is 0.
   */
  public Elf( int x, int y, int boundWidth, int hitWidth, GameCanvas game){

    super( null, 0, 1, 0, x,  y,  0, 5,  boundWidth,  hitWidth, 0);
    this.game = game;
    
    
  }

  /**
   * Each call both moves and draws, so walking speed is tied to how often this is called; nothing
   * happens while done is set.
   */
  public void paint(Graphics g ){
    if(!done){
      if(!hurt){
         switch (direction){
           case 0: //walk left

                 // The turn check runs before drawing. tick goes 0..30 over 31 calls, and the 32nd
                 // call sees 31. That call flips direction, resets tick and animFrame, and already
                 // draws frame 0 of the new direction. So every leg lasts 31 calls, about 62
                 // pixels at 2 per call.
                 if(tick>30){
                           direction =1;
                           animFrame =0;
                           tick = 0;
                 }

                // The own 2-pixel step plus the camera delta, so camera movement shifts the elf on
                // screen too; posY changes only by the camera delta.
                posX = posX - 2 + game.camDeltaX;
                posY = posY +game.camDeltaY;

                // Five-frame cycle taken from sheet x 19, 0, 36, 0, 36, each 31 pixels high from
                // the top row; tick rises on every frame so the turn timer and animation stay in
                // step.
                switch(animFrame){
                      case 0:

                        drawRegion( g,  posX, posY, game.elfImage, 19, 0, 16, 31);
                        animFrame++;
                        tick++;
                        break;
                      case 1:

                        drawRegion( g,  posX, posY , game.elfImage, 0, 0, 18, 31);
                        animFrame++;
                        tick++;
                        break;
                      case 2:

                        drawRegion( g,  posX, posY, game.elfImage, 36, 0, 18, 31);
                        animFrame++;
                        tick++;
                        break;
                      case 3:

                        drawRegion( g,  posX, posY, game.elfImage, 0, 0, 18, 31);
                        animFrame++;
                         tick++;

                        break;
                      case 4:

                        drawRegion( g,  posX, posY, game.elfImage, 36, 0, 18, 31);
                        animFrame = 0;
                        tick++;

                        break;
                }

               break;
         case 1: //walk right
                if(tick>30){
                           direction =0;
                           animFrame =0;
                           tick = 0;
                }

                posX = posX + 2 + game.camDeltaX;
                posY = posY +game.camDeltaY;

                // Alternates sheet x 74 and 91, starting and ending on 74, so case 4 followed by
                // case 0 shows the 74 frame twice in a row.
                switch(animFrame){
                      case 0:

                        drawRegion( g,  posX, posY, game.elfImage, 74, 0, 16, 31);
                        animFrame++;
                        tick++;

                        break;
                      case 1:

                        drawRegion( g,  posX, posY, game.elfImage, 91, 0, 18, 31);
                        animFrame++;
                        tick++;

                        break;
                      case 2:

                        drawRegion( g,  posX, posY, game.elfImage, 74, 0, 16, 31);
                        animFrame++;
                        tick++;

                        break;
                      case 3:

                        drawRegion( g,  posX, posY, game.elfImage, 91, 0, 18, 31);
                        animFrame++;
                        tick++;

                        break;
                      case 4:

                        drawRegion( g,  posX, posY, game.elfImage, 74, 0, 16, 31);
                        animFrame = 0;
                        tick++;

                        break;
                }

               break;

         }

      }else if(hurt){


                // While hurt the elf takes no walking step and tick does not advance, so the turn
                // timer pauses; it still follows the camera and shows the first walk frame of its
                // direction.
                switch (direction){
              

                             case 0: //walk left

                                  posX = posX + game.camDeltaX;
                                  posY = posY +game.camDeltaY;
                                  drawRegion( g,  posX, posY, game.elfImage, 19, 0, 16, 31);
                               break;
                            case 1:
                                   posX = posX + game.camDeltaX;
                                   posY = posY +game.camDeltaY;
                                   drawRegion( g,  posX, posY, game.elfImage, 74, 0, 16, 31);
                               break;


                          }
       }

       

    }
 }



   /**
    * Clips to the destination rectangle and draws the whole image shifted so that (x_src, y_src)
    * lands on (x_dest, y_dest). For example, source x 36 drawn at x 100 places the image at 64,
    * showing its columns 36..53 for width 18.
    */
   public void drawRegion( Graphics g, int x_dest, int y_dest, Image src,
int x_src, int y_src, int width, int height){

    // Any exception, for example from a null image, is printed and the region is left undrawn
    // instead of stopping the paint.
    try{

        g.setClip(x_dest, y_dest, width, height);
        g.drawImage(src, x_dest -x_src, y_dest - y_src, 0);
        // Resets the clip to the full screen rather than to any earlier clip, so callers cannot
        // rely on a clip they set before this call.
        g.setClip(0, 0, GameCanvas.screenW, GameCanvas.screenH);

    }catch(Exception ex){

        System.out.println("elves get_Image "+ex);
    }

 }

 /**
  * Overlays pieces of game.hintImage at offsets from (x, y). Values 1 to 4 all include the 23 by
  * 12 piece at (0,16); 5 uses only the 48 by 28 piece; any other value draws nothing. Always
  * returns true.
  */
 public boolean drawHint( Graphics g,  int x, int y, int hint){
    switch(hint){

            case 1:

               drawRegion(g, x - 4, y +6, game.hintImage, 0, 16, 23, 12);

               break;

            case 2:

               drawRegion(g, x - 4, y +6, game.hintImage, 0, 16, 23, 12);
               drawRegion(g, x - 1, y + 4, game.hintImage, 0,16, 23, 12);
               break;

            case 3:
               drawRegion(g, x - 4, y +6, game.hintImage, 0, 16, 23, 12);
               drawRegion(g, x - 12, y +5, game.hintImage, 24, 14, 33, 14);
               break;
            case 4:

               drawRegion(g, x -8, y - 12, game.hintImage, 58, 0, 33, 28);
               drawRegion(g, x - 4, y +6, game.hintImage, 0, 16, 23, 12);
               break;

            case 5:
               drawRegion(g, x -10, y - 10, game.hintImage, 92,0, 48, 28);
               break;



     }

   return true;
 }

  /**
   * Draws at the caller's (x, y), not at posX/posY, and moves nothing. animStep cycles 0..11 and
   * the frame changes every three calls: direction 0 alternates x 110 and 19, direction 1
   * alternates x 128 and 74. Every call raises the static stateCounter, which is shared by all
   * sprites.
   */
  public void paintStanding(Graphics g, int x, int y){

     
     if(!done){

        if(direction ==0){
             switch(animStep){
                     case 0:
                        drawRegion(g, x, y, game.elfImage, 110, 0, 17, 31);

                        animStep++;
                        stateCounter++;

                        break;
                     case 1:

                       drawRegion(g, x, y, game.elfImage, 110, 0, 17, 31);
                       animStep++;
                       stateCounter++;

                       break;

                   case 2:
                        drawRegion(g, x, y, game.elfImage, 110, 0, 17, 31);

                        animStep++;
                        stateCounter++;

                       break;
                   case 3:
                        drawRegion(g, x, y, game.elfImage, 19, 0, 16, 31);
                        animStep++;
                        stateCounter++;
                       break;
                   case 4:
                        drawRegion(g, x, y, game.elfImage, 19, 0, 16, 31);
                        animStep++;
                        stateCounter++;
                       break;
                   case 5:
                        drawRegion(g, x, y, game.elfImage, 19, 0, 16, 31);
                        animStep++;
                        stateCounter++;
                       break;


                   case 6:
                        drawRegion(g, x, y, game.elfImage, 110, 0, 17, 31);
                        animStep++;
                        stateCounter++;
                       break;
                   case 7:
                        drawRegion(g, x, y, game.elfImage, 110, 0, 17, 31);
                        animStep++;
                        stateCounter++;
                       break;
                   case 8:
                        drawRegion(g, x, y, game.elfImage, 110, 0, 17, 31);
                        animStep++;
                         stateCounter++;
                       break;
                   case 9:
                        drawRegion(g, x, y, game.elfImage, 19, 0, 16, 31);
                        animStep++;
                         stateCounter++;
                       break;
                   case 10:
                        drawRegion(g, x, y, game.elfImage, 19, 0,16, 31);
                        animStep++;
                         stateCounter++;
                       break;
                   case 11:
                        drawRegion(g, x, y, game.elfImage, 19, 0, 16, 31);
                        animStep =0;
                         stateCounter++;
                       break;
                   
            }

            // Checked after the draw: with the counter starting at 0, the 81st call still draws
            // and then sets done, so later calls here and in paint draw nothing.
            if(stateCounter >80){
                         done =true;
            }

         }else if(direction ==1){
                  if(done){
                      done = false;
                  }

                 switch(animStep){
                     case 0:

                        drawRegion(g, x, y, game.elfImage, 128, 0, 17, 31);

                        animStep++;
                         stateCounter++;
                        break;
                     case 1:

                       drawRegion(g, x, y, game.elfImage, 128, 0, 17, 31);
                       animStep++;
                        stateCounter++;
                       break;
                     case 2:

                       drawRegion(g, x, y, game.elfImage, 128, 0, 17, 31);
                       animStep++;
                        stateCounter++;
                       break;
                     case 3:

                       drawRegion(g, x, y, game.elfImage, 74, 0, 16, 31);
                       animStep++;
                        stateCounter++;
                       break;
                     case 4:

                       drawRegion(g, x, y, game.elfImage, 74, 0, 16, 31);
                       animStep++;
                        stateCounter++;
                       break;
                     case 5:

                       drawRegion(g, x, y, game.elfImage, 74, 0, 16, 31);
                       animStep++;
                        stateCounter++;
                       break;

                    case 6:

                        drawRegion(g, x, y, game.elfImage, 128, 0, 17, 31);

                        animStep++;
                         stateCounter++;
                        break;
                    case 7:

                       drawRegion(g, x, y, game.elfImage, 128, 0, 17, 31);
                       animStep++;
                        stateCounter++;
                       break;
                    case 8:

                       drawRegion(g, x, y, game.elfImage, 128, 0, 17, 31);
                       animStep++;
                        stateCounter++;
                       break;
                    case 9:

                       drawRegion(g, x, y, game.elfImage, 74, 0, 16, 31);
                       animStep++;
                        stateCounter++;
                       break;
                    case 10:

                       drawRegion(g, x, y, game.elfImage, 74, 0, 16, 31);
                       animStep++;
                        stateCounter++;
                       break;
                    case 11:

                       drawRegion(g, x, y, game.elfImage, 74, 0, 16, 31);
                       animStep =0;
                        stateCounter++;
                       break;

                }

                if(stateCounter >80){
                      done =true;
                }
         }
    }

  }
}
