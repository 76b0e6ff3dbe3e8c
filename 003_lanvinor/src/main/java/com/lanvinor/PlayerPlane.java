/*
 * Holds the player plane's state: position, hit points, bombs, score and death flags, plus the
 * bullet generator cb and the bomb. init resets all of it and creates cb and bomb, so it must run
 * before drawing, input or logic. Key and touch handlers step the plane by plane_speed and pick
 * its tilt frame. PlayerPlaneLogic updates the score digits, clamps the position, runs the death
 * sequence and then the paid revive, and always advances cb. drawPlayerPlane paints the plane or
 * its death frame, the bomb, cb's bullets and the status bar.
 */
package com.lanvinor;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import uc.payment.PayPlatform;

public class PlayerPlane {
	final Font f = Game.f;

	final int f_height = Game.f_height;

	int plane_loop;

	int plane_x;

	int plane_y;

	int plane_w;

	int plane_h;

	int plane_speed;

	int Bomb_number;

	int blood;

	int die_loop;

	int score;

	boolean isBomb;

	boolean isLive;

	boolean isOver;

	boolean canFire;

	boolean isAudio;

	/**
	 * Digit fields filled by getScore from score and drawn as the six-digit counter by
	 * drawPlayerBlood.
	 */
	int ge;

	int shi;

	int bai;

	int qian;

	int wan;

	int shiwan;

	/**
	 * Shared with the bullet and enemy classes, which read it directly, so getPlane and init must
	 * run before those are used.
	 */
	static PlayerPlane instance;

	CreatBullet cb;

	Bomb bomb;

	public static PlayerPlane getPlane() {
		if (instance == null) {
			instance = new PlayerPlane();
		}
		return instance;
	}

	public final void init() {
		plane_loop = 1;
		plane_w = RM.player.getWidth();
		// RM.player holds three frames stacked vertically; plane_loop 0, 1 and 2 select the frames
		// shown while moving left, idle and moving right.
		plane_h = RM.player.getHeight() / 3;
		plane_x = RM.HALF_WIDTH - (plane_w >> 1);
		// 215 is the lowest point the bottom of the plane may reach; PlayerPlaneLogic clamps to
		// the same limit.
		plane_y = 215 - plane_h;
		plane_speed = 5;
		isBomb = false;
		blood = 40;
		isLive = true;
		die_loop = 0;
		isOver = false;
		cb = null;
		cb = new CreatBullet();
		canFire = false;
		Bomb_number = 4;
		bomb = new Bomb();
		isAudio = false;
		score = 0;
		ge = 0;
		shi = 0;
		bai = 0;
		qian = 0;
		wan = 0;
		shiwan = 0;
	}

	public final void drawPlayerPlane(Graphics g) {
		if (!isOver) {

			if (isLive) {
				g.setClip(plane_x, plane_y, plane_w, plane_h);
				g.drawImage(RM.player, plane_x, plane_y - plane_h * plane_loop,
						0);
			} else {
				g.setClip(plane_x, plane_y, RM.die.getWidth(), RM.die
						.getHeight() / 6);
				g.drawImage(RM.die, plane_x, plane_y - die_loop
						* RM.die.getHeight() / 6, 0);
			}

			if (isBomb) {
				bomb.paint(g);
			}
		}
		cb.draw(g);

		drawPlayerBlood(g);
	}

	public final void drawPlayerBlood(Graphics g) {
		g.setClip(10, 10, 16, 25);
		// RM.digit is a row of 16-pixel glyphs; each slot shifts it left by digit times 16 inside
		// its own clip, so shi 7 in the slot at 74 draws the image at -38.
		g.drawImage(RM.digit, 10 - shiwan * 16, 10, 0);

		g.setClip(26, 10, 16, 25);
		g.drawImage(RM.digit, 26 - wan * 16, 10, 0);

		g.setClip(42, 10, 16, 25);
		g.drawImage(RM.digit, 42 - qian * 16, 10, 0);

		g.setClip(58, 10, 16, 25);
		g.drawImage(RM.digit, 58 - bai * 16, 10, 0);

		g.setClip(74, 10, 16, 25);
		g.drawImage(RM.digit, 74 - shi * 16, 10, 0);

		g.setClip(90, 10, 16, 25);
		g.drawImage(RM.digit, 90 - ge * 16, 10, 0);

		g.setClip(20, 225, 40, 10);
		// The bar image slides left one pixel per lost point inside the 40-pixel clip starting at
		// x 20; at 40 blood its left edge sits at 20. blood2 is drawn after it, on top.
		g.drawImage(RM.blood, -20 + blood, 225, 0);
		g.drawImage(RM.blood2, 20, 225, 0);
		// The clip fits the icon plus the label and bomb count; drawing the icon a third of its
		// height higher shows its middle frame.
		g.setClip(120, 220, RM.treasure.getWidth()
				+ (b_s.length() + 1) * f_height + 5, RM.treasure.getHeight()
				/ 3 + 5);
		g.drawImage(RM.treasure, 120, 220 - RM.treasure.getHeight() / 3,
				0);
		g
				.drawString(b_s + Bomb_number, 120 + RM.treasure.getWidth(),
						220, 0);

	}

	String b_s = "ExampleDev-Games";

	/**
	 * Bounds are checked only before a step, so a move may overshoot the screen; PlayerPlaneLogic
	 * clamps the position on its next run.
	 */
	public final void PlayerPlaneKeyPressed(int k) {
		if (isLive) {
			if (k == RM.KEY_LEFT || k == RM.KEY_4) {
				if (plane_x > 0) {
					plane_x -= plane_speed;
				}
				plane_loop = 0;
			} else if (k == RM.KEY_RIGHT || k == RM.KEY_6) {
				if (plane_x < RM.WIDTH) {
					plane_x += plane_speed;
				}
				plane_loop = 2;
			} else if (k == RM.KEY_UP || k == RM.KEY_2) {
				if (plane_y > 0) {
					plane_y -= plane_speed;
				}
			} else if (k == RM.KEY_DOWN || k == RM.KEY_8) {
				if (plane_y < RM.HEIGHT) {
					plane_y += plane_speed;
				}
			} else if ((k == RM.KEY_MIDDLE || k == RM.KEY_5) && !isOver
					&& !isBomb && Bomb_number > 0) {

				isBomb = true;
				bomb.init();
				Bomb_number--;
			}
		}

		MainCanvas.isKey = false;
	}

	public final void PlayerPlanePointPressed(int x, int y) {
		// Each touch event moves one step per axis toward the point; a point within the plane's
		// span on an axis causes no move on that axis, and a downward step also needs the touch
		// above y 215.
		if (x < plane_x) {
			if (plane_x > 0) {
				plane_x -= plane_speed;
			}
			plane_loop = 0;
		} else if (x > plane_x + plane_w) {
			if (plane_x < RM.WIDTH) {
				plane_x += plane_speed;
			}
			plane_loop = 2;
		}
		if (y < plane_y) {
			if (plane_y > 0) {
				plane_y -= plane_speed;
			}
		} else if (y > plane_y + plane_h) {
			if (y < 215 && plane_y < RM.HEIGHT) {
				plane_y += plane_speed;
			}
		}

		// A touch in this area pauses the game, sets gamestate 2 and stops the background music if
		// it was playing.
		if (RM.pointArea(x, y, 200, 280, 40, 40)) {
			Game.initPause();
			Game.gamestate = 2;
			if (MainCanvas.isPlayAudio) {
				MainCanvas.StopBG();
			}
			

		}

		if (RM.pointArea(x, y, 100, 280, 80, 40) && !isOver && !isBomb
				&& Bomb_number > 0) {
			isBomb = true;
			bomb.init();
			Bomb_number--;

		}
	}

	public final void PlayerPlanePointReleased(int x, int y) {
		if (isLive) {
			plane_loop = 1;
		}
	}

	public final void PlayerPlaneKeyReleased(int k) {
		if (isLive) {
			if (k == RM.KEY_LEFT || k == RM.KEY_RIGHT || k == RM.KEY_UP
					|| k == RM.KEY_DOWN || k == RM.KEY_2 || k == RM.KEY_4
					|| k == RM.KEY_6 || k == RM.KEY_8) {
				plane_loop = 1;
			}
		}
	}

	public final void PlayerPlaneLogic() {
		getScore();
		if (!isOver) {
			if (isLive) {
				if (blood <= 0) {
					isLive = false;
				}

			} else {
				// isAudio lets the explosion sound start once per death; the death frames then run
				// for five ticks before isOver is set.
				if (MainCanvas.isPlayAudio && !isAudio) {
					MainCanvas.PlayAudio(MainCanvas.PerfetchAudio(Audio.BOMB));
					isAudio = true;
				}
				if (die_loop < 5) {
					die_loop++;
				} else {
					isOver = true;
				}
			}
			// Clamping keeps the whole plane on screen; if RM.WIDTH were 240 and plane_w 40,
			// plane_x would stop at 200.
			if (plane_x < 0) {
				plane_x = 0;
			} else if (plane_x > RM.WIDTH - plane_w) {
				plane_x = RM.WIDTH - plane_w;
			}
			if (plane_y < 0) {
				plane_y = 0;
			} else if (plane_y > 215 - plane_h) {
				plane_y = 215 - plane_h;
			}

			if (isBomb) {
				bomb.logic();
			}
		} else {
			
			 // While over, every tick calls the payment. Success revives the plane with 40 blood
			 // and 4 bombs, sets the death frames and sound up again for the next death, and
			 // clears isOver, which stops further calls.
			 boolean result = PayPlatform.launchPay(MainMidlet.m,
					 MainMidlet.m.mainCanvas,"Chi\u1ebfn tranh l\u00e0 ph\u1ea3i hi sinh.B\u1ea1n s\u1ebd \u0111\u01b0\u1ee3c h\u1ed3i sinh mi\u1ec5n ph\u00ed.", "220", "03", "06",
					 "01", 20); if (result) { // Thanh toan thanh cong
			 PayPlatform.updatePaidMoney("06", 0);
			 Bomb_number = 4;
				blood = 40;
				isLive = true;
				isOver = false;				
				die_loop = 0;
				isAudio = false;
				Game.gamestate = 1;
			 }
			 else {
			 	// Thanh toan that bai
			 MainCanvas.Init();
			 }
			
		}
		
		// Runs on every call, also after death and while over, so bullets already fired keep
		// moving.
		cb.logic();
	}

	/**
	 * This splits the score into six decimal digits for display, highest first, since each lower
	 * digit is taken from the remainder of the higher ones. A score of 1,000,000 or more leaves the
	 * digits as they were.
	 */
	public void getScore() {
		if (score < 10) {
			ge = score;
			shi = 0;
			bai = 0;
			qian = 0;
			wan = 0;
			shiwan = 0;
		} else if (score < 100) {
			shi = score / 10;
			ge = score - shi * 10;
			bai = 0;
			qian = 0;
			wan = 0;
			shiwan = 0;
		} else if (score < 1000) {
			bai = score / 100;
			shi = (score - bai * 100) / 10;
			ge = score - bai * 100 - shi * 10;
			qian = 0;
			wan = 0;
			shiwan = 0;
		} else if (score < 10000) {
			qian = score / 1000;
			bai = (score - qian * 1000) / 100;
			shi = (score - qian * 1000 - bai * 100) / 10;
			ge = score - qian * 1000 - bai * 100 - shi * 10;
			wan = 0;
			shiwan = 0;
		} else if (score < 100000) {
			// For a score of 23456: wan 2, qian 3456 / 1000 = 3, bai 4, shi 5, ge 6.
			wan = score / 10000;
			qian = (score - wan * 10000) / 1000;
			bai = (score - wan * 10000 - qian * 1000) / 100;
			shi = (score - wan * 10000 - qian * 1000 - bai * 100) / 10;
			ge = score - wan * 10000 - qian * 1000 - bai * 100 - shi * 10;
			shiwan = 0;
		} else if (score < 1000000) {
			shiwan = score / 100000;
			wan = (score - shiwan * 100000) / 10000;
			qian = (score - shiwan * 100000 - wan * 10000) / 1000;
			bai = (score - shiwan * 100000 - wan * 10000 - qian * 1000) / 100;
			shi = (score - shiwan * 100000 - wan * 10000 - qian * 1000 - bai
					* 100)
					/ 10;
			ge = score - shiwan * 100000 - wan * 10000 - qian * 1000 - bai
					* 100 - shi * 10;
		}
	}
}
