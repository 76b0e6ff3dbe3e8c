/*
 * A bonus pickup that spawns inside a 240x280 field and moves 3 px per tick on each axis, bouncing
 * off the edges. When it touches the player, it applies its effect. initT must run before draw or
 * logic, since it takes the size from the sprite sheet and sets the live state.
 */
package com.lanvinor;

import javax.microedition.lcdui.Graphics;

public class Treasure {
	boolean isLive;
	boolean isTouch;
	int x;
	int y;
	int w;
	int h;
	int speedx;
	int speedy;
	int t_style;
	int touchtime;

	public final void initT(int bp_x, int bp_y, int style) {
		w = RM.treasure.getWidth();
		// The sheet holds three frames stacked vertically.
		h = RM.treasure.getHeight() / 3;
		if (bp_x < 0) {
			bp_x = 10;
		} else {
			if (bp_x >= 240) {
				bp_x = 230 - w;
			}
		}
		if (bp_y < 0) {
			bp_y = 10;
		} else {
			if (bp_y >= 280) {
				bp_y = 270 - h;
			}
		}
		x = bp_x;
		y = bp_y;
		t_style = style;
		speedx = 3;
		speedy = 3;
		touchtime = 0;
		isLive = true;
		isTouch = false;
	}

	public void draw(Graphics g) {
		g.setClip(x, y, w, h);
		// The image is shifted up by one frame per style, so the clip shows only that frame; with
		// h 20, style 2 draws at y − 40.
		g.drawImage(RM.treasure, x, y - t_style * h, 0);
	}

	public void logic() {
		if (isLive) {
			// touchtime counts bounces on both axes. After six bounces the pickup stops reversing,
			// drifts off the field and dies.
			if (((x <= 0) || (x + w >= 240)) && touchtime <= 5) {
				speedx = -speedx;
				touchtime++;
			}
			if (((y <= 0) || (y + h >= 280)) && touchtime <= 5) {
				speedy = -speedy;
				touchtime++;
			}
			if ((x + w >= 0) && (x <= 240) && (y <= 280)
					&& (y + h >= 0)) {
				x += speedx;
				y += speedy;
			} else {
				isLive = false;
			}
			if ((RM.TouchY(y, h)) && (RM.TouchX(x, w))) {
				isTouch = true;
				isLive = false;
				// style 2: weapon level, 0: blood, 1: bomb
				if (t_style == 2) {
					if (PlayerPlane.instance.cb.changeLevel < 11) {
						PlayerPlane.instance.cb.changeLevel++;
					}
				} else if (t_style == 0) {
					// Health gains 20 but is capped at 40: 15 becomes 35, while 25 becomes 40.
					if (PlayerPlane.instance.blood <= 20) {
						PlayerPlane.instance.blood += 20;
					} else
						PlayerPlane.instance.blood = 40;
				} else if (t_style == 1) {
					if (PlayerPlane.instance.Bomb_number < 4) {
						PlayerPlane.instance.Bomb_number++;
					}
				}
			}
		}

	} // end logic;

}
