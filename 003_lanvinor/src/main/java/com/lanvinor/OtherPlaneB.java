/*
 * Models one enemy plane and its single bullet. sp_init takes the image, hit points and firing
 * chance from type 1 to 4 and the speed from the spawn spot. Each sp_logic call moves the plane,
 * starts its death when RM.TouchX and RM.TouchY both hold while the player is not over, may fire,
 * and steps the death frames; sp_paint draws the plane or its death frame. Bullet update and
 * drawing sit outside the isLive checks, so a shot keeps flying after its plane is gone.
 */
package com.lanvinor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class OtherPlaneB {
	public OtherPlaneB() {
	}

	public void clear() {
		s_bullet = null;
		op_img = null;
	}

	public final void sp_init(int op_x, int op_y, int OP_type) {
		type = OP_type;
		if (type == 1) {
			op_img = RM.smallPlaneA;
			blood = 3;
			percent = 5;
		} else if (type == 2) {
			op_img = RM.smallPlaneB;
			blood = 5;
			percent = 10;
		} else if (type == 3) {
			op_img = RM.smallPlaneC;
			blood = 9;
			percent = 20;
		} else if (type == 4) {
			op_img = RM.smallPlaneD;
			blood = 15;
			percent = 40;
		}
		x = op_x;
		y = op_y;
		w = op_img.getWidth();
		h = op_img.getHeight();
		// horizontal drift depends on the spawn column
		if (op_x < 50) {
			speedx = 3;
			speedy = 3;
		} else if (op_x < 100) {
			speedx = 1;
			speedy = 5;
		} else if (op_x < 140) {
			speedx = 0;
			speedy = 5;
		} else if (op_x < 190) {
			speedx = -1;
			speedy = 5;
		} else {
			speedx = -3;
			speedy = 3;
		}
		// Spawns lower down move slower vertically: a plane spawned at x 120, y 100 gets speedx 0
		// and speedy 5, then speedy 2 because y is over 80.
		if (y > 160) {
			speedy = 1;
		} else if (y > 80) {
			speedy = 2;
		}
		die_loop = 0;
		isLive = true;
		isFire = false;
		isDieing = false;
		s_bullet = new OtherBullet();
		isAtted = false;
		isAudio = false;
		isRounding = false;
	}

	public void sp_paint(Graphics g) {
		if (isLive) {
			if (isDieing) {
				// RM.die is a strip of six stacked frames; the clip shows one frame, and the image
				// is shifted up by die_loop frame heights to bring that frame into it.
				g.setClip(x, y, RM.die.getWidth(), RM.die.getHeight() / 6);
				g.drawImage(RM.die, x, y - die_loop * RM.die.getHeight() / 6, 0);
			} else if (!isAtted){
				g.setClip(x, y, w, h);
				g.drawImage(op_img, x, y, 0);

			}
		}

		if (isFire) {
			s_bullet.G_paint(g);
		}
	}

	public void sp_logic() {
		if (isLive) {
			if (isDieing) {
				// die_loop rises from 1 to 5 over five ticks, and the plane is removed on the tick
				// after that.
				if (die_loop < 5) {
					die_loop++;
				} else {
					isLive = false;
				}
			} else {
				isAtted = false;
				if ((!PlayerPlane.instance.isOver)
							&& (RM.TouchX(x, w))
							&& (RM.TouchY(y, h))) {
						isDieing = true;
						PlayerPlane.instance.blood -= blood*0;
					
				}

				if (blood <= 0) {
					isDieing = true;
				}

				// percent is out of 1000, so a type 1 plane fires with a 5 in 1000 chance on each
				// tick it spends inside the band.
				if ((!isFire) && (y > 50) && (y < 260)) {
					if (RM.getR().nextInt(1000) < percent) {
						s_bullet.G_init(x + w / 2, y + h,
								PlayerPlane.instance.plane_x,
								PlayerPlane.instance.plane_y);
						isFire = true;
					}
				}

				x += speedx;
				if (y < 300) {
					y += speedy;
				} else {
					isLive = false;
				}
			}
		}

		if (isFire) {
			s_bullet.G_logic();
			if (!s_bullet.isLive) {
				isFire = false;
			}
		}
	}

	int x;

	int y;

	int w;

	int h;

	int speedx;

	int speedy;

	int blood;

	int die_loop;

	int type;

	int percent;

	boolean isLive;

	boolean isFire;

	boolean isDieing;

	boolean isAtted;

	boolean isAudio;

	boolean isRounding;

	Image op_img;

	OtherBullet s_bullet;
}
