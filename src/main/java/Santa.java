/*
 * Draws a Santa sprite on a MIDP canvas from sprite strips, picking a walking, sled-with-gift,
 * firing or paused look from flags on the shared GameCanvas world. paintOverlay draws a bullet
 * with a growing trail and then moves it. Every cell is cut out by drawRegion, which clips to the
 * cell and draws the whole strip shifted. The static santaImages array holds two pairs of strips,
 * and paint loads the pair the current look needs and nulls the other pair. Drawing also changes
 * game state: the paused branch lowers world.health and ends the pause, and paintOverlay clears
 * the world bullet flags once the bullet leaves the screen.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Santa extends Sprite
{
	/**
	 * Slots 0 and 1 feed the walking and paused-walking drawing: slot 1 when state is -1, slot 0
	 * otherwise. Slots 2 and 3 feed the sled and firing drawing: slot 2 when state is -1, slot 3
	 * otherwise. The array is static, so every Santa instance draws from whichever pair paint last
	 * loaded.
	 */
	public static Image[] santaImages = new Image[4];
	/**
	 * Assigned only by loadImages and never reloaded in paint. If a load fails, the field keeps
	 * its earlier value, which is null if no load has succeeded, and Graphics.drawImage throws on
	 * a null image, so the drawRegion calls using it fall into drawRegion's catch.
	 */
	public static Image bulletImage,giftImage;
	 public int frameHeight=35;
	 /**
	  * Shared canvas whose flags (carrying, firing, jumpHeld, inAir, facingLeft, fireRight,
	  * fireLeft) choose what this class draws and how the bullet moves. Its health and
	  * bulletActive fields are also written from here.
	  */
	 GameCanvas world;
	 /**
	  * Frame counter for the paused drawing. paint advances and wraps it, and the constructor
	  * starts it at 0.
	  */
	 public int pauseFrame;
	 public int pauseFlag;
	 /**
	  * cycleCount counts completed pauseFrame passes while paused and is set back to 0 when paint
	  * ends the pause.
	  */
	 public int walkTimer,fireTimer,cycleCount;
	 public Santa(int px, int py, int boundWidth, int hitWidth, GameCanvas world)
	 {
		 // The meaning of each argument is set by Sprite's constructor. boundWidth and hitWidth
		 // are passed straight through, and the image slot is null because the frames are set
		 // below by setFrames.
		 super(null,0,1,0,px,py,0,5,10,boundWidth,hitWidth,0);
		 pauseFlag=0;walkTimer=0;fireTimer=0;cycleCount=0;pauseFrame=0;
		 this.world = world;
		 // loadImages must run before setFrames so the array handed on already holds the four
		 // strips. If a load throws, the slots after the failing one keep whatever they held
		 // before.
		 loadImages();
		 setFrames(santaImages);
		 // Assigned after super(...), so these replace any width or height the Sprite constructor
		 // set.
		 height=30;width=20;
	 }

	/**
	 * All six loads share one try block, so the first createImage that throws skips every
	 * assignment after it and only a fixed message is printed. Because the fields are static, each
	 * new Santa replaces the images every instance draws from.
	 */
	public void loadImages()
	{try{
			santaImages[0] = Image.createImage("/snwR.png");
			santaImages[1] = Image.createImage("/snwL.png");
			santaImages[2] = Image.createImage("/swL.png");
			santaImages[3] = Image.createImage("/swR.png");
			bulletImage= Image.createImage("/bulets.png");
			giftImage=Image.createImage("/gift_strip.png");
	 }
	catch(Exception e)
	{
		System.out.println("Hero's initResources");	}
	}
	 
	/**
	 * Runs four separate if-blocks in order (walking, sled, firing, paused) rather than an if/else
	 * chain, so the sled and firing blocks can both draw in one call when their flags are both
	 * set. An exception not caught inside a block, such as a failed createImage in the sled or
	 * paused code, goes to the outer catch. That skips every later block and the pause counters
	 * for this call.
	 */
	public void paint(Graphics g)
	{
	    try
	    {if( visible && world.carrying==false&& world.firing==false && paused==false )
	    {
	    	  // Loads the walking pair if missing and drops the sled pair, so the static array
	    	  // holds only the strips this look uses. This inner try lets drawing continue with a
	    	  // null slot after a failed load, and drawRegion then catches the failure.
	    	  try{if(santaImages[0]==null) santaImages[0]=Image.createImage("/snwR.png");
	    	   if(santaImages[1]==null) santaImages[1]=Image.createImage("/snwL.png");
	    	   if(santaImages[2]!=null) santaImages[2]=null;
	    	   if(santaImages[3]!=null) santaImages[3]=null;
	    	  }catch(Exception e){System.out.println("In normalwalk reading images");}
	    	
        	 // state -1 selects the left strip santaImages[1], and any other state uses
        	 // santaImages[0]. imageIndex values outside 0..4 match no case and draw nothing.
        	 if(state==-1)
         {
 	   	      switch( this.imageIndex)
 	   	      {
 	   	      	case 0: //1st frame
	   		             // Cases 0, 2 and 4 draw the same grounded cell (x 22, width 21), so the
	   		             // walk alternates it with the cells at x 0 and x 44. Whenever
	   		             // world.jumpHeld or world.inAir is set, every case draws the 28-wide cell
	   		             // at x 70 instead.
	   		             if(world.jumpHeld==false&&world.inAir==false)
	   		             {drawRegion(g, drawX,drawY,santaImages[1],22,0,21,35);}
	   		             else  //Jumping side view
	   		             {drawRegion(g, drawX,drawY,santaImages[1],70, 0, 28, 35);};
	   		             break;
	   	      		case 1:
	   	      			if(world.jumpHeld==false&&world.inAir==false)
	   	      			{drawRegion(g,drawX,drawY,santaImages[1],0, 0, 21, 35);}
	   	      			else {drawRegion(g,drawX,drawY,santaImages[1],70, 0, 28, 35);};
	   	      			break;
	   	      		case 2:
	   	      			if(world.jumpHeld==false&&world.inAir==false)
	   	      			{drawRegion(g,drawX,drawY,santaImages[1],22, 0, 21, 35);}
	   		        else {drawRegion(g,drawX,drawY,santaImages[1],70, 0, 28, 35);};
	   		        break;
	   	      		case 3:
	   	      			if(world.jumpHeld==false&&world.inAir==false)
	   	      			{drawRegion(g,drawX,drawY,santaImages[1],44, 0, 25, 35);}
	   	      			else {drawRegion(g,drawX,drawY,santaImages[1],70, 0, 28, 35);};
	   	      			break; 
	   	      		case 4:
	   	      			if(world.jumpHeld==false&&world.inAir==false)
	   	      			{drawRegion(g,drawX,drawY,santaImages[1],22,0,21,35);}
	   	      			else {drawRegion(g,drawX,drawY,santaImages[1],70,0,28,35);};
	   	      			break;
     	   	      }
         }
        	 else
        	 {//normalWalk movement to right
        	      switch( this.imageIndex)
        	      {
        	      	case 0:
        	      		    // Here the grounded cell depends on world.facingLeft and world.inAir,
        	      		    // not world.jumpHeld. When both are false the cycle draws cells at x
        	      		    // 55, 29, 55, 77 and 55 for frames 0 to 4. Otherwise the 28-wide cell
        	      		    // at x 0 is drawn.
        	      		    if(world.facingLeft==false&&world.inAir==false)
       	   		             {drawRegion(g,drawX,drawY,santaImages[0],55, 0, 21, 35);}
       	   		             else
       	   		             {drawRegion(g,drawX,drawY,santaImages[0],0, 0, 28, 35);};
       	   		             break;
        	      	case 1:
        	      				 if(world.facingLeft==false&&world.inAir==false)
      	   	      			{drawRegion(g,drawX,drawY,santaImages[0],29, 0, 25, 35);}
 	   	      			  else 
        	      			 	{drawRegion(g,drawX,drawY,santaImages[0],0, 0, 28, 35);};
        	      			 	break;
      	      		case 2:
      	      				if(world.facingLeft==false&&world.inAir==false)
      	   		             {drawRegion(g,drawX,drawY,santaImages[0],55, 0, 21, 35);}
      		        	else {drawRegion(g,drawX,drawY,santaImages[0],0, 0, 28, 35);};
      		        	break;
      	      		case 3:
      	      				if(world.facingLeft==false&&world.inAir==false)
      	   	      			{drawRegion(g,drawX,drawY,santaImages[0],77, 0, 21, 35);}
      	   	      			else {drawRegion(g,drawX,drawY,santaImages[0],0, 0, 28, 35);};
      	   	      			break; 
      	      		case 4:
      	      				if(world.facingLeft==false&&world.inAir==false)
      	   	      			{drawRegion(g,drawX,drawY,santaImages[0],55,0,21,35);}
      	   	      			else {drawRegion(g,drawX,drawY,santaImages[0],0,0,28,35);};
      	   	      			break;

        	      	}
        	 }
        }
        	  
	    // Sled drawing needs both finished and world.carrying; with only carrying set and
	    // Santa not finished, nothing is drawn in this block.
	    if(finished && world.carrying && paused==false)
	    {
	    	// The sled pair replaces the walking pair. These loads have no inner try, so a failure
	    	// here is caught only by the outer catch and ends paint for this call.
	    	if(santaImages[0]!= null)santaImages[0]=null; if(santaImages[1]!= null)santaImages[1]=null;
	    	if(santaImages[2]==null) santaImages[2]=Image.createImage("/swL.png");
	    	if(santaImages[3]==null) santaImages[3]=Image.createImage("/swR.png");
  	         if(state==-1)
  	         {
  	        	 try{
	   		      switch( this.imageIndex)
	   		      {
	   		      	case 0: //1st frame
	   		      		    // The gift is drawn before Santa, so Santa's cell is painted over it.
	   		      		    // A key other than 'a' to 'e' draws no gift. The gift sits 10 pixels
	   		      		    // left of drawX, and its y offset is 6 on even frames and 5 on odd
	   		      		    // ones, giving a one-pixel bob.
	   		      		    switch(key)
	   		      		    {
	   		      		    	case 'a':drawRegion(g,drawX-10,drawY+6, giftImage, 52, 2, 13, 17);break; //TNT
	   		      		    	case 'b':drawRegion(g,drawX-10,drawY+6, giftImage, 38, 2, 13, 17);break; //LandMin
	   		      		    	case 'c':drawRegion(g,drawX-10,drawY+6, giftImage, 21, 3, 16, 16);break; //APB
	   		      		    	case 'd':drawRegion(g,drawX-10,drawY+6, giftImage, 66, 5, 16, 14);break; //Time Bomb
	   		      		    	case 'e':drawRegion(g,drawX-10,drawY+6, giftImage, 0, 0, 20, 19);break; //AirForce
	   		      		    }
	   		             // Frames 0, 2 and 4 share the grounded cell at x 26 and the jumping cell
	   		             // at x 100, alternating with the cells at x 0 and x 51 on frames 1 and 3.
	   		             if(world.jumpHeld==false&&world.inAir==false)
	   		             {drawRegion(g, drawX,drawY,santaImages[2], 26, 0, 24, 35);}
	   		             else {drawRegion(g,drawX,drawY,santaImages[2],100, 0, 27, 35);};
	   		             break;
	   		      		case 1:
	   		      			  switch(key)
	   		      		    {
	   		      		    	case 'a':drawRegion(g,drawX-10,drawY+5, giftImage, 52, 2, 13, 17);break; //TNT
	   		      		    	case 'b':drawRegion(g,drawX-10,drawY+5, giftImage, 38, 2, 13, 17);break; //LandMin
	   		      		    	case 'c':drawRegion(g,drawX-10,drawY+5, giftImage, 21, 3, 16, 16);break; //APB
	   		      		    	case 'd':drawRegion(g,drawX-10,drawY+5, giftImage, 66, 5, 16, 14);break; //Time Bomb
	   		      		    	case 'e':drawRegion(g,drawX-10,drawY+5, giftImage, 0, 0, 20, 19);break; //AirForce
	   		      		    }
	   	      			  // Both branches here draw the same cell at x 0, so frame 1 looks the
	   	      			  // same in the air. Frame 3 below works the same way with the cell at x
	   	      			  // 51.
	   	      			  if(world.jumpHeld==false&&world.inAir==false)
	   	      			{drawRegion(g,drawX,drawY,santaImages[2],  0, 0, 25, 35);}
	   		        	else {drawRegion(g,drawX,drawY,santaImages[2], 0, 0, 25, 35);};
	   		        	break;
	   		      		case 2:
	   		      			  switch(key)
	   		      		    {
	   		      		    	case 'a':drawRegion(g,drawX-10,drawY+6, giftImage, 52, 2, 13, 17);break; //TNT
	   		      		    	case 'b':drawRegion(g,drawX-10,drawY+6, giftImage, 38, 2, 13, 17);break; //LandMin
	   		      		    	case 'c':drawRegion(g,drawX-10,drawY+6, giftImage, 21, 3, 16, 16);break; //APB
	   		      		    	case 'd':drawRegion(g,drawX-10,drawY+6, giftImage, 66, 5, 16, 14);break; //Time Bomb
	   		      		    	case 'e':drawRegion(g,drawX-10,drawY+6, giftImage, 0, 0, 20, 19);break; //AirForce
	   		      		    }
	   	      			  if(world.jumpHeld==false&&world.inAir==false)
	   	      			{drawRegion(g,drawX,drawY,santaImages[2], 26, 0, 24, 35);}
	   		        	else {drawRegion(g,drawX,drawY,santaImages[2],100,0,27,35);};
	   		        	break;
	   		      		case 3:
	   		      			  switch(key)
	   		      		    {
	   		      		    	case 'a':drawRegion(g,drawX-10,drawY+5, giftImage, 52, 2, 13, 17);break; //TNT
	   		      		    	case 'b':drawRegion(g,drawX-10,drawY+5, giftImage, 38, 2, 13, 17);break; //LandMin
	   		      		    	case 'c':drawRegion(g,drawX-10,drawY+5, giftImage, 21, 3, 16, 16);break; //APB
	   		      		    	case 'd':drawRegion(g,drawX-10,drawY+5, giftImage, 66, 5, 16, 14);break; //Time Bomb
	   		      		    	case 'e':drawRegion(g,drawX-10,drawY+5, giftImage, 0, 0, 20, 19);break; //AirForce
	   		      		    }
		   		        	if(world.jumpHeld==false&&world.inAir==false)
	   	      				{drawRegion(g,drawX,drawY,santaImages[2], 51, 0, 23, 35);}
	   	      				else {drawRegion(g,drawX,drawY,santaImages[2],51,0,23,35);};
	   	      				break; 
	   		      		case 4:
	   		      			switch(key)
	   	      		    {
	   	      		    	case 'a':drawRegion(g,drawX-10,drawY+6, giftImage, 52, 2, 13, 17);break; //TNT
	   	      		    	case 'b':drawRegion(g,drawX-10,drawY+6, giftImage, 38, 2, 13, 17);break; //LandMin
	   	      		    	case 'c':drawRegion(g,drawX-10,drawY+6, giftImage, 21, 3, 16, 16);break; //APB
	   	      		    	case 'd':drawRegion(g,drawX-10,drawY+6, giftImage, 66, 5, 16, 14);break; //Time Bomb
	   	      		    	case 'e':drawRegion(g,drawX-10,drawY+6, giftImage, 0, 0, 20, 19);break; //AirForce
	   	      		    }
	   	      				if(world.jumpHeld==false&&world.inAir==false)
	   	      				{drawRegion(g,drawX,drawY,santaImages[2], 26, 0, 24, 35);}
	   	      				else {drawRegion(g,drawX,drawY,santaImages[2],100,0,27,35);};
	   	      				break;
  	   	      			}}
	   		      catch(Exception e){System.out.println("Error is "+e);}
  	         }
  	         else{//Moving right with SnowSled
  	        	   // Facing right, the gift moves to drawX+18, ahead of Santa, with the same 6/5 y
  	        	   // alternation. Frame 0 tests world.jumpHeld, while frames 1 to 4 test
  	        	   // world.facingLeft. Frames 0, 2 and 4 share the cells at x 24 and x 100.
  	        	   switch( this.imageIndex)
  	        	      {
  	        	      	case 0:
  	        	      		    switch(key)
  	        	      		    {
  	        	      		    	case 'a':drawRegion(g,drawX+18,drawY+6, giftImage, 52, 2, 13, 17);break; //TNT
  	        	      		    	case 'b':drawRegion(g,drawX+18,drawY+6, giftImage, 38, 2, 13, 17);break; //LandMin
  	        	      		    	case 'c':drawRegion(g,drawX+18,drawY+6, giftImage, 21, 3, 16, 16);break; //APB
  	        	      		    	case 'd':drawRegion(g,drawX+18,drawY+6, giftImage, 66, 5, 16, 14);break; //Time Bomb
  	        	      		    	case 'e':drawRegion(g,drawX+18,drawY+6, giftImage, 0, 0, 20, 19);break; //AirForce
  	        	      		    }
  	        	            if(world.jumpHeld==false&&world.inAir==false)
  	        	            {drawRegion(g,drawX,drawY,santaImages[3],24, 0, 24, 35);}
  	        	            else {drawRegion(g,drawX,drawY,santaImages[3],100, 0, 27, 35);};
  	        	            break;
  	        	      		case 1:
  	        	      			  switch(key)
  	        	      		    {
  	        	      		    	case 'a':drawRegion(g,drawX+18,drawY+5, giftImage, 52, 2, 13, 17);break; //TNT
  	        	      		    	case 'b':drawRegion(g,drawX+18,drawY+5, giftImage, 38, 2, 13, 17);break; //LandMin
  	        	      		    	case 'c':drawRegion(g,drawX+18,drawY+5, giftImage, 21, 3, 16, 16);break; //APB
  	        	      		    	case 'd':drawRegion(g,drawX+18,drawY+5, giftImage, 66, 5, 16, 14);break; //Time Bomb
  	        	      		    	case 'e':drawRegion(g,drawX+18,drawY+5, giftImage, 0, 0, 20, 19);break; //AirForce
  	        	      		    }
  	        	      			 if(world.facingLeft==false&&world.inAir==false)
  	        	      			{drawRegion(g,drawX,drawY,santaImages[3], 0, 0, 23, 35);}
  	        	      			 else {drawRegion(g,drawX,drawY,santaImages[3],0, 0, 23, 35);};
        	   		             break;
        	   	      		case 2:
        	   	      			  switch(key)
	   		      		    {
	   		      		    	case 'a':drawRegion(g,drawX+18,drawY+6, giftImage, 52, 2, 13, 17);break; //TNT
	   		      		    	case 'b':drawRegion(g,drawX+18,drawY+6, giftImage, 38, 2, 13, 17);break; //LandMin
	   		      		    	case 'c':drawRegion(g,drawX+18,drawY+6, giftImage, 21, 3, 16, 16);break; //APB
	   		      		    	case 'd':drawRegion(g,drawX+18,drawY+6, giftImage, 66, 5, 16, 14);break; //Time Bomb
	   		      		    	case 'e':drawRegion(g,drawX+18,drawY+6, giftImage, 0, 0, 20, 19);break; //AirForce
	   		      		    }
        	   	      			 if(world.facingLeft==false&&world.inAir==false)
        	   	      			{drawRegion(g,drawX,drawY,santaImages[3], 24, 0, 24, 35);}
        	   		        	else {drawRegion(g,drawX,drawY,santaImages[3],100, 0, 27, 35);};
        	   		        	break;
        	   	      		case 3:
        	   	      			  switch(key)
	   		      		    {
	   		      		    	case 'a':drawRegion(g,drawX+18,drawY+5, giftImage, 52, 2, 13, 17);break; //TNT
	   		      		    	case 'b':drawRegion(g,drawX+18,drawY+5, giftImage, 38, 2, 13, 17);break; //LandMin
	   		      		    	case 'c':drawRegion(g,drawX+18,drawY+5, giftImage, 21, 3, 16, 16);break; //APB
	   		      		    	case 'd':drawRegion(g,drawX+18,drawY+5, giftImage, 66, 5, 16, 14);break; //Time Bomb
	   		      		    	case 'e':drawRegion(g,drawX+18,drawY+5, giftImage, 0, 0, 20, 19);break; //AirForce
	   		      		    }
        	   	      		if((world.facingLeft==false&&world.inAir==false))
      	   	   				{drawRegion(g,drawX,drawY,santaImages[3], 49, 0, 25, 35);}
      	  	        	 	else {drawRegion(g,drawX,drawY,santaImages[3],49, 0, 25, 35);};
      	  	        	 	break; 
        	   	      		case 4:
        	   	      			  switch(key)
	   		      		    {
	   		      		    	case 'a':drawRegion(g,drawX+18,drawY+6, giftImage, 52, 2, 13, 17);break; //TNT
	   		      		    	case 'b':drawRegion(g,drawX+18,drawY+6, giftImage, 38, 2, 13, 17);break; //LandMin
	   		      		    	case 'c':drawRegion(g,drawX+18,drawY+6, giftImage, 21, 3, 16, 16);break; //APB
	   		      		    	case 'd':drawRegion(g,drawX+18,drawY+6, giftImage, 66, 5, 16, 14);break; //Time Bomb
	   		      		    	case 'e':drawRegion(g,drawX+18,drawY+6, giftImage, 0, 0, 20, 19);break; //AirForce
	   		      		    }
        	   	      			if(world.facingLeft==false&&world.inAir==false)
        	   	      			{drawRegion(g,drawX,drawY,santaImages[3], 24, 0, 24, 35);}
        	   		        	else {drawRegion(g,drawX,drawY,santaImages[3],100,0,27,35);};
        	   		        	break;
        	   	              }  
  	        	 }  
	       }
	    	
	// The firing block draws the collision piece from giftImage beside the sled and then forces
	// visible back to true, so Santa stays shown while firing even if visible was cleared.
	if(world.firing&&paused==false)
   	{
		// Drops the walking pair without checking it first. The separate try around each sled load
		// lets drawing go on if one strip fails.
		try{santaImages[0]= null; santaImages[1]= null;}catch(Exception e){System.out.println("In nullifying normal Santa");}
   		if(santaImages[2]==null)
  	  {
  	  	try{santaImages[2]=Image.createImage("/swL.png");}catch(Exception e){System.out.println("charImg[2] creating "+e);}
  	  }
  	  if(santaImages[3]==null)
  	  {
  	  	try{santaImages[3]=Image.createImage("/swR.png");}catch(Exception e){System.out.println("charImg[3] creating "+e);}
  	  }
 	   // No gift is drawn while firing. The collision piece sits at drawX-11 facing left and
 	   // drawX+18 facing right, with y offset 11 on even frames and 10 on odd ones. Frame 0 facing
 	   // left draws its Santa cell without testing the jump flags.
 	   if(state==-1)
 	   {
 		   switch( this.imageIndex)
 		      {
 		      	case 0: 
       		  // The collision piece is cut from giftImage at x=110 when facing left and at x=132 when
       		  // facing right.
       		  drawRegion(g,drawX-11,drawY+11, giftImage, 110, 7, 21, 12);//collision
	   		      	 drawRegion(g,drawX,drawY,santaImages[2], 26, 0, 24, 35);
	   		             break;
 		      	case 1:
       		  drawRegion(g,drawX-11,drawY+10, giftImage, 110, 7, 21, 12);//collision
      			  if(world.jumpHeld==false&&world.inAir==false)
	   	      			{drawRegion(g,drawX,drawY,santaImages[2],  0, 0, 25, 35);}
	   		        	else {drawRegion(g,drawX,drawY,santaImages[2], 0, 0, 25, 35);};
       		             break;
 		      	case 2:
       		  drawRegion(g,drawX-11,drawY+11, giftImage, 110, 7, 21, 12);//collision
	   	      			 if(world.jumpHeld==false&&world.inAir==false)
	   	      			{drawRegion(g,drawX,drawY,santaImages[2], 26, 0, 24, 35);}
	   		        	else {drawRegion(g,drawX,drawY,santaImages[2],100, 0, 27, 35);};
	   		        	 break;
 		      	case 3:
	   	      		  drawRegion(g,drawX-11,drawY+10, giftImage, 110, 7, 21, 12);//collision
	   	  	            if(world.jumpHeld==false&&world.inAir==false)
	   	  		       {drawRegion(g,drawX,drawY,santaImages[2],51, 0, 23, 35);}
	      	 	        	else {drawRegion(g,drawX,drawY,santaImages[2],51,0,23,35);};
	      	 	        	break; 
 		      	case 4:
	   	      		  drawRegion(g,drawX-11,drawY+11, giftImage, 110, 7, 21, 12);//collision
	   	  	            if(world.jumpHeld==false&&world.inAir==false)
	   		          {drawRegion(g,drawX,drawY,santaImages[2], 26, 0, 24, 35);}
	     	 	        	else {drawRegion(g,drawX,drawY,santaImages[2],100,0,27,35);};
	     	 	        	break;
 		      }
 	   }
 	   else//facing right
 	   {
 		   switch( this.imageIndex)
 		      {
 		      	case 0:
       		  drawRegion(g,drawX+18,drawY+11, giftImage, 132, 7, 21, 12);//collision
	   		      	 if(world.facingLeft==false&&world.inAir==false)
	   	      			{drawRegion(g,drawX,drawY,santaImages[3],24, 0, 24, 35);}
	   		        	 else {drawRegion(g,drawX,drawY,santaImages[3],100, 0, 27, 35);};
	   		        	   break;
 		      	case 1:
       		  drawRegion(g,drawX+18,drawY+10, giftImage, 132, 7, 21, 12);//collision
      			  if(world.facingLeft==false&&world.inAir==false)
	   	      			{drawRegion(g,drawX,drawY,santaImages[3], 0, 0, 23, 35);}
	   		        	else {drawRegion(g,drawX,drawY,santaImages[3], 0, 0, 23, 35);};
       		             break;
 		      	case 2:
       		  drawRegion(g,drawX+18,drawY+11, giftImage, 132, 7, 21, 12);//collision
	   	      			 if(world.facingLeft==false&&world.inAir==false)
	   	      			{drawRegion(g,drawX,drawY,santaImages[3], 24, 0, 24, 35);}
	   		        	else {drawRegion(g,drawX,drawY,santaImages[3],100, 0, 27, 35);};
	   		        	 break;
 		      	case 3:
	   	      		  drawRegion(g,drawX+18,drawY+10, giftImage, 132, 7, 21, 12);//collision
	   	  	            if(world.facingLeft==false&&world.inAir==false)
	   	  		       {drawRegion(g,drawX,drawY,santaImages[3],49, 0, 25, 35);}
	      	 	        	else {drawRegion(g,drawX,drawY,santaImages[3],49,0,25,35);};
	      	 	        	break; 
 		      	case 4:
	   	      		  drawRegion(g,drawX+18,drawY+11, giftImage, 132, 7, 21, 12);//collision
	   	  	            if(world.facingLeft==false&&world.inAir==false)
	   		          {drawRegion(g,drawX,drawY,santaImages[3], 24, 0, 24, 35);}
	     	 	        	else {drawRegion(g,drawX,drawY,santaImages[3],100,0,27,35);};
	     	 	        	break;
 		      }
  	   }visible=true;				
 	}
	    // Picks one look by priority: walking when visible and neither carrying nor firing, else
	    // carrying, else firing. Unlike the unpaused sled block it does not need finished, and it
	    // loads missing strips without nulling the other pair. The counters at the end still
	    // advance when none of the three draws.
	    if( this.paused==true)
	 {
		 if(this.visible && world.carrying==false && world.firing==false)
		 {if(santaImages[0]==null) santaImages[0]=Image.createImage("/snwR.png");
  	   	    if(santaImages[1]==null) santaImages[1]=Image.createImage("/snwL.png");
  	      if(state==-1)
  	      {
 	   	      // Paused walking alternates the cell at x 99 with an ordinary walk cell: x 22 facing
 	   	      // left, x 55 facing right.
 	   	      switch( this.pauseFrame)
 	   	      {
 	   	      	case 0: //1st frame
	   		              drawRegion(g, drawX,drawY,santaImages[1],99, 0, 22, 35);
	   		             break;
 	   		    case 1:
 	   		          drawRegion(g, drawX,drawY,santaImages[1],22,0,21,35);
 	   		             break;
 	   		 }
  	      }
  	      else
  	      {
  	      switch( this.pauseFrame)
    	      {
    	      	case 0: //1st frame
	   		              drawRegion(g, drawX,drawY,santaImages[0],99,0,21,35);
		             break;
   	   		    case 1:
   	   		          drawRegion(g, drawX,drawY,santaImages[0],55,0,21,35);
   	   		             break;
    	      }
  	      }
		 }
		 else if(world.carrying)
		 {
			 if(santaImages[2]== null) santaImages[2]=Image.createImage("/swL.png");
		    if(santaImages[3]== null) santaImages[3]=Image.createImage("/swR.png");
		    if(state==-1)                  //movement to left
		  {
			  // Paused carrying alternates the sled cell at x 75 with the grounded sled cell at x
			  // 26, keeping the gift and its 6/5 bob. Facing right, keys 'c' to 'e' use y offset 5
			  // on frame 0 too.
			  switch( this.pauseFrame)
	   	      {
			  case 0:
		          switch(key)
	   		    {
			  case 'a':drawRegion(g,drawX-10,drawY+6, giftImage, 52, 2, 13, 17);break; //TNT
			  case 'b':drawRegion(g,drawX-10,drawY+6, giftImage, 38, 2, 13, 17);break; //LandMin
			  case 'c':drawRegion(g,drawX-10,drawY+6, giftImage, 21, 3, 16, 16);break; //APB
			  case 'd':drawRegion(g,drawX-10,drawY+6, giftImage, 66, 5, 16, 14);break; //Time Bomb
			  case 'e':drawRegion(g,drawX-10,drawY+6, giftImage, 0, 0, 20, 19);break; //AirForce
	   		    }
	 		 	drawRegion(g,drawX,drawY,santaImages[2],75,0,24,35);
			  break;
			  case 1:
		          switch(key)
	   		    {
			  case 'a':drawRegion(g,drawX-10,drawY+5, giftImage, 52, 2, 13, 17);break; //TNT
			  case 'b':drawRegion(g,drawX-10,drawY+5, giftImage, 38, 2, 13, 17);break; //LandMin
			  case 'c':drawRegion(g,drawX-10,drawY+5, giftImage, 21, 3, 16, 16);break; //APB
			  case 'd':drawRegion(g,drawX-10,drawY+5, giftImage, 66, 5, 16, 14);break; //Time Bomb
			  case 'e':drawRegion(g,drawX-10,drawY+5, giftImage, 0, 0, 20, 19);break; //AirForce
	   		    }
	   			drawRegion(g,drawX,drawY,santaImages[2],  26, 0, 24, 35);
			  break;
	   			}
		  }
		    else        //movement to right
		  {switch( this.pauseFrame)
	   	      {
	   	      	case 0:
	   	      		switch(key)
		    {
	   	      		case 'a':drawRegion(g,drawX+18,drawY+6, giftImage, 52, 2, 13, 17);break; //TNT
	   	      		case 'b':drawRegion(g,drawX+18,drawY+6, giftImage, 38, 2, 13, 17);break; //LandMin
	   	      		case 'c':drawRegion(g,drawX+18,drawY+5, giftImage, 21, 3, 16, 16);break; //APB
	   	      		case 'd':drawRegion(g,drawX+18,drawY+5, giftImage, 66, 5, 16, 14);break; //Time Bomb
	   	      		case 'e':drawRegion(g,drawX+18,drawY+5, giftImage, 0, 0, 20, 19);break; //AirForce
		    				}
	   	      			drawRegion(g,drawX,drawY,santaImages[3],75,0,24,35);
	   		        	break;
	   	      		case 1:
	   	      			switch(key)
		    {
	   	      		case 'a':drawRegion(g,drawX+18,drawY+5, giftImage, 52, 2, 13, 17);break; //TNT
	   	      		case 'b':drawRegion(g,drawX+18,drawY+5, giftImage, 38, 2, 13, 17);break; //LandMin
	   	      		case 'c':drawRegion(g,drawX+18,drawY+5, giftImage, 21, 3, 16, 16);break; //APB
	   	      		case 'd':drawRegion(g,drawX+18,drawY+5, giftImage, 66, 5, 16, 14);break; //Time Bomb
	   	      		case 'e':drawRegion(g,drawX+18,drawY+5, giftImage, 0, 0, 20, 19);break; //AirForce
		    				}
	   	      			drawRegion(g,drawX,drawY,santaImages[3],24, 0, 24, 35);
	   		        	break; 
	   	              }  
	     	    }
		 }
		 else if(this.world.firing)
		 {
			 if(santaImages[2]== null) santaImages[2]=Image.createImage("/swL.png");
			    if(santaImages[3]== null) santaImages[3]=Image.createImage("/swR.png");
			    if(state==-1)                  //movement to left
			  {
				  // Paused firing alternates the cell at x 75 with a walk-width cell: x 22 facing
				  // left, x 55 facing right.
				  switch( this.pauseFrame)
		   	      {
				  case 0:
			  // While paused and firing, the collision piece is cut from the cell at
			  // (0,0,18,10), not from x=110/132 as in the unpaused firing drawing.
			  drawRegion(g,drawX-11,drawY+11, giftImage, 0, 0, 18, 10);//collision
			  drawRegion(g,drawX,drawY,santaImages[2],75,0,24,35);
				  break;
				  case 1:
				  drawRegion(g,drawX-11,drawY+10, giftImage, 0, 0, 18, 10);//collision
				  drawRegion(g,drawX,drawY,santaImages[2],  22, 0, 21, 35);
				  break;
		   			}
			  }
			    else        //movement to right
			  {switch( this.pauseFrame)
		   	      {
		   	      	case 0:
		   			  drawRegion(g,drawX+18,drawY+11, giftImage, 0, 0, 18, 10);//collision
		   	      			drawRegion(g,drawX,drawY,santaImages[3],75,0,24,35);
		   		        	break;
		   	      		case 1:
		   	      			drawRegion(g,drawX+18,drawY+10, giftImage, 0, 0, 18, 10);//collision
		   	      			drawRegion(g,drawX,drawY,santaImages[3],55, 0, 21, 35);
		   		        	break; 
		   	              }  
		     	    }
		 }
		 // While paused, pauseFrame counts 0..3 but only cases 0 and 1 draw anything, so frames 2
		 // and 3 show nothing. Each pass through 4 frames costs 2 health, and after cycleCount
		 // exceeds 3 (four full passes, 16 frames and 8 health) the pause ends.
		 this.pauseFrame+=1;
		 // Because these counters live in paint, the pause lasts a number of paint calls, not a
		 // span of time, and health falls only as often as paint runs while paused.
		 if(this.pauseFrame>3)
		 {
			 world.health-=2;
			 this.pauseFrame=0;
			 this.cycleCount+=1;
			 if(this.cycleCount>3)
			 {
			 this.paused=false;this.cycleCount=0;
			 }
		 }
	 }
	 } catch(Exception e){System.out.println("Error in drawing Santa "+e);}
      }  //end of paint

	/**
	 * scrollY is first shifted by world.camShiftY on every call so the bullet follows vertical
	 * camera movement. The direction of the trail comes from world.heroes[0].state, while the
	 * frame steps and movement below read this Santa's own state.
	 */
	public void paintOverlay(Graphics g)
	{
		 try {
			 this.scrollY+=world.camShiftY; //Fire facing left or right
			  switch(this.world.heroes[0].state) 
			  {
			  	case -1:
			  	  // frameIndex 1 draws a single 3 by 3 dot. Frames 2, 3 and 4 draw the same four
			  	  // pieces, growing from 3 by 3 to 7 by 7 and stepped 2 pixels apart to the left
			  	  // of scrollX. frameIndex 0 or any other value draws nothing.
			  	  switch(this.frameIndex)
			  	  {
			  	  	case 1:drawRegion(g, this.scrollX, this.scrollY, Santa.bulletImage, 0, 4, 3, 3);break;
			  	  	case 2:drawRegion(g, this.scrollX, this.scrollY, Santa.bulletImage, 0, 4, 3, 3);
			  	    drawRegion(g, this.scrollX-2, this.scrollY, Santa.bulletImage, 4, 3, 3, 4);
			  	    drawRegion(g, this.scrollX-4, this.scrollY, Santa.bulletImage, 8, 2, 5, 5);
			  	    drawRegion(g, this.scrollX-6, this.scrollY, Santa.bulletImage, 14, 0, 7, 7);
			  		break;
			  	    case 3:drawRegion(g, this.scrollX, this.scrollY, Santa.bulletImage, 0, 4, 3, 3);
			  	    drawRegion(g, this.scrollX-2, this.scrollY, Santa.bulletImage, 4, 3, 3, 4);
			  	    drawRegion(g, this.scrollX-4, this.scrollY, Santa.bulletImage, 8, 2, 5, 5);
			  	    drawRegion(g, this.scrollX-6, this.scrollY, Santa.bulletImage, 14, 0, 7, 7);
			  	    break;
			  	    case 4:drawRegion(g, this.scrollX, this.scrollY, Santa.bulletImage, 0, 4, 3, 3);
			  	    drawRegion(g, this.scrollX-2, this.scrollY, Santa.bulletImage, 4, 3, 3, 4);
			  	    drawRegion(g, this.scrollX-4, this.scrollY, Santa.bulletImage, 8, 2, 5, 5);
			  	    drawRegion(g, this.scrollX-6, this.scrollY, Santa.bulletImage, 14, 0, 7, 7);
			  		break;
			  	   }
			  	  break;
			  	case 1:
				  // For state 1 the same four pieces are spaced only 1 pixel apart and extend to
				  // the right of scrollX.
				  switch(this.frameIndex)
				  {
				  	case 1:drawRegion(g, this.scrollX, this.scrollY, Santa.bulletImage, 0, 4, 3, 3);break;
				  	case 2:drawRegion(g, this.scrollX, this.scrollY, Santa.bulletImage, 0, 4, 3, 3);
				    drawRegion(g, this.scrollX+1, this.scrollY, Santa.bulletImage, 4, 3, 3, 4);
				    drawRegion(g, this.scrollX+2, this.scrollY, Santa.bulletImage, 8, 2, 5, 5);
				    drawRegion(g, this.scrollX+3, this.scrollY, Santa.bulletImage, 14, 0, 7, 7);
				  		break;
				    case 3:drawRegion(g, this.scrollX, this.scrollY, Santa.bulletImage, 0, 4, 3, 3);
				    drawRegion(g, this.scrollX+1, this.scrollY, Santa.bulletImage, 4, 3, 3, 4);
				    drawRegion(g, this.scrollX+2, this.scrollY, Santa.bulletImage, 8, 2, 5, 5);
				    drawRegion(g, this.scrollX+3, this.scrollY, Santa.bulletImage, 14, 0, 7, 7);
				    break;
				    case 4:drawRegion(g, this.scrollX, this.scrollY, Santa.bulletImage, 0, 4, 3, 3);
				    drawRegion(g, this.scrollX+1, this.scrollY, Santa.bulletImage, 4, 3, 3, 4);
				    drawRegion(g, this.scrollX+2, this.scrollY, Santa.bulletImage, 8, 2, 5, 5);
				    drawRegion(g, this.scrollX+3, this.scrollY, Santa.bulletImage, 14, 0, 7, 7);
				  		break;
				   }
				  break;
          }
			  //Fire movement
			 try{
			 		if(this.state==1)
			 		{
			  			// The checks run in rising order, so the last true one wins: a bullet 40
			  			// pixels right of drawX passes >15 and >30 and ends on frame 2. These
			  			// lines only raise frameIndex and never reset it.
			  			if(this.scrollX-drawX>15)this.frameIndex=1;
			 		 	if(this.scrollX-drawX>30)this.frameIndex=2;
			 		 	if(this.scrollX-drawX>45)this.frameIndex=3;
			 		 	if(this.scrollX-drawX>60)this.frameIndex=4;
			 		}
			 		// Each call moves the bullet 10 pixels while it is left of the screen edge and
			 		// world.fireRight is set. With screenWidth 240, scrollX 235 becomes 245, and
			 		// the next test (246 > 240) clears world.bulletActive and world.fireRight in
			 		// the same call.
			 		if(this.scrollX<world.screenWidth&&world.fireRight)
			 			this.scrollX+=10;
			 		if(this.scrollX+1 > world.screenWidth){ world.bulletActive=false;world.fireRight=false;}
		 		}
		 		catch(Exception e)
		 		{System.out.println("Bullet movement goes wrong.............."+e);}
			// Shooting left movement
	 			if(this.state==-1)
	 			{
	 			 // The same steps as facing right, mirrored: a bullet 50 pixels left of drawX
	 			 // passes <-15, <-30 and <-45, so it ends on frame 3.
	 			 if(this.scrollX-drawX<-15)this.frameIndex=1;
	 			  	if(this.scrollX-drawX<-30)this.frameIndex=2;
	 			  	if(this.scrollX-drawX<-45)this.frameIndex=3;
	 			  	if(this.scrollX-drawX<-60)this.frameIndex=4;
	 			}
	 			// Moving left, the bullet steps 10 pixels while scrollX is above -11 and
	 			// world.fireLeft is set. From scrollX 5 it reaches -5, and the test below clears
	 			// both world flags at once. This part is outside the inner try, so an exception
	 			// here goes to the outer catch.
	 			if(this.scrollX>-11&&world.fireLeft)
	 				this.scrollX-=10;
			if(this.scrollX<0){ world.bulletActive=false;world.fireLeft=false;}
			  }
		 catch (Exception e) {System.out.println(" Error in bulletMove "+e); }
      }  //end paintOverlay
 
  /**
   * Shows one cell of a strip. The clip is set to the w by h target rectangle and the whole image
   * is drawn shifted by (-x1, -y1), so only source columns x1..x1+w-1 and rows y1..y1+h-1 appear
   * at (x, y). For example, x1 22 with w 21 draws the image at x-22 and shows its columns 22 to
   * 42. Anchor 0 is treated by MIDP as top-left.
   */
  public void drawRegion(Graphics g, int x, int y, Image image, int x1, int y1, int w, int h)
  {try{g.setClip(x,y,w,h);
       g.drawImage(image, x-x1, y-y1, 0);
       // Resets the clip to the full canvas size so later drawing is not cut to this cell. The
       // catch prints the cell's source rectangle.
       g.setClip(0,0,GameCanvas.screenW,GameCanvas.screenH);
      } catch(Exception e)
  {System.out.println(x1 + "  " +  y1 +"  "+w+"  "+h);
  }
  }//end drawRegion
}// end Santa
