/*
 * A player shot that starts centred on the top edge of the player plane and climbs 10 pixels per
 * logic call until it is fully above the screen. Its image cycles through three sprites by the
 * bullet level of PlayerPlane.instance.cb, which must already exist when the constructor runs.
 */
package com.lanvinor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PlayerBullet {
	int harm;
	public PlayerBullet(int harm_blood)  {
		if (PlayerPlane.instance.cb.nowButtleLevel%3 == 0) {
			b = RM.playerBulletA;
		}else if (PlayerPlane.instance.cb.nowButtleLevel%3 == 1) {
			b = RM.playerBulletB;
		}else if (PlayerPlane.instance.cb.nowButtleLevel%3 == 2) {
			b = RM.playerBulletC;
		}
		b_w = b.getWidth();
		b_h = b.getHeight();
		// With plane_x 100, plane_w 40 and b_w 10, b_x is 100 + 20 - 5 = 115.
		b_x = PlayerPlane.getPlane().plane_x + (PlayerPlane.getPlane().plane_w >> 1) - (b_w >> 1);
		b_y = PlayerPlane.getPlane().plane_y - (b_h >> 1);
		wideBulletSpeed = 10;
		harm = harm_blood;
	}

	public void drawMiddle(Graphics g) {
		if (isLive) {
			g.setClip(b_x, b_y, b_w, b_h);
			g.drawImage(b, b_x, b_y, 0);
			nowX = b_x;
			nowY = b_y;
		}
	}

	public void drawLeft(Graphics g) {
		if (isLive) {
			// Side shots sit half a plane width off centre and half a bullet height lower; nowX
			// and nowY keep the spot actually drawn, not b_x and b_y.
			g.setClip(b_x - (PlayerPlane.getPlane().plane_w >> 1), b_y
					+ (b_h >> 1), b_w, b_h);
			g.drawImage(b, b_x - (PlayerPlane.getPlane().plane_w >> 1), b_y
					+ (b_h >> 1), 0);
			nowX = b_x - (PlayerPlane.getPlane().plane_w >> 1);
			nowY = b_y + (b_h >> 1);
		}
	}

	public void drawRight(Graphics g) {
		if (isLive) {
			g.setClip(b_x + (PlayerPlane.getPlane().plane_w >> 1), b_y
					+ (b_h >> 1), b_w, b_h);
			g.drawImage(b, b_x + (PlayerPlane.getPlane().plane_w >> 1), b_y
					+ (b_h >> 1), 0);
			nowX = b_x + (PlayerPlane.getPlane().plane_w >> 1);
			nowY = b_y + (b_h >> 1);
		}
	}

	public void logic() {
		if (b_y + b_h < 0) {
			isLive = false;
		} else {
			b_y -= wideBulletSpeed;
		}
	}

	int b_x;
	int b_y;
	int nowX;
	int nowY;
	int b_w;
	int b_h;
	int wideBulletSpeed;
	Image b;
	boolean isLive = true;
}
