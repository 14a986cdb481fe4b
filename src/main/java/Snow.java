/*
 * Keeps 125 white square snowflakes, each of size 1 or 2, at random positions. On each drawFrame
 * it paints them and moves each down by its size, wrapping a flake to the top once it passes the
 * height.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public class Snow{

	private final int count = 125;
	private final int width, height;
	private int[] xs=new int[count];
	private int[] ys=new int[count];
	private int[] sizes=new int[count];
	private Random random = new Random();
	private int i;

	public Snow(int canvas_width, int canvas_height){
		width=canvas_width;
		height=canvas_height;

		for(i=count; i--!=0;){
			sizes[i] = randomInRange(1,2);
			xs[i] = randomInRange(1, width);
			ys[i] = randomInRange(1, height);
		}
	}

	private int randomInRange(int min, int max){
		// >>>1 makes the value non-negative before the modulo; for 1..2 this gives 1 + r % 2.
		return min+Math.abs(random.nextInt()>>>1)%(max-min+1);
	}

	public void drawFrame(Graphics g){

		for(i=count;i--!=0;){
			g.setColor(255,255,255);
			g.fillRect(xs[i],ys[i],sizes[i],sizes[i]);
			ys[i] += sizes[i];

			if(ys[i]>height){
				ys[i] = 0;
			}

			if(xs[i]>width){
				xs[i] = 0;
			}else if(xs[i]<0){
				xs[i] =width;
			}

		}

	}

}
