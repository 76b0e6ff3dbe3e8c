/*
 * A player bomb that sweeps sideways while rising. init places it using RM.bomb, logic moves it
 * each frame and, once it has left the top, clears PlayerPlane's isBomb flag, and paint draws it
 * only while it is active.
 */
package com.lanvinor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Bomb {
	int x;
	int y;
	int w;
	int h;
	int roundtime;
	int speedx;
	int speedy;
	int hurt_y;
	boolean isOver;
	Image img;

	public void init() {
		img = RM.bomb;
		x = 100;
		y = 280;
		w = img.getWidth();
		h = img.getHeight();
		hurt_y = 17;
		speedy = 3;
		speedx = 10;
		isOver = false;
	}

	public void paint(Graphics g) {
		if (!isOver) {
			g.setClip(x, y, w, h);
			g.drawImage(img, x, y, 0);
		}
	}

	public void logic() {
		if (!isOver) {
			if(x<120){
				speedx = 10;
			}else if(x+w>240){
				speedx = -10;
			}
			x += speedx;
			if (y + h > 0) {
				y -= speedy;
			} else {
				isOver = true;
				PlayerPlane.instance.isBomb = false;
			}
		}
	}
}
