/*
 * A boss ship with two gun turrets and a central muzzle. initBoss sets position, health and bullet
 * pools, then each BossAI call moves the ship, applies player hits through BossTouch and launches
 * bullets, and paintBoss draws the result. Both turrets must fall before the hull takes damage.
 * The isAtted flags set by hits hide the struck part whenever paintBoss runs before the next
 * BossAI clears them.
 */
package com.lanvinor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BossA {
	final int gun1 = 1;
	final int gun2 = 2;
	final int gun3 = 3;
	int b_blood;
	int b_w;
	int b_h;
	int b_x;
	int b_y;
	Image b_img;
	boolean b_isLive;
	boolean b_isFire;
	int g_w;
	int g_h;
	Image g_img;
	int g_y;
	int g1_x;
	int g2_x;
	boolean g1_isLive;
	boolean g2_isLive;
	boolean g1_isDieing;
	boolean g2_isDieing;
	int g1_die_loop;
	int g2_die_loop;
	int g1_blood;
	int g2_blood;
	boolean g1_isFire;
	boolean g2_isFire;
	boolean canFire;
	/**
	 * Flips on every BossAI call, so the central muzzle launches at most one bullet every second
	 * call.
	 */
	boolean isDouble;
	boolean isWin;
	int speedX;
	int speedY;
	OtherBullet n_ob1;
	OtherBullet n_ob2;
	OtherBullet s_ob[];
	boolean isAtted1;
	boolean isAtted2;
	boolean isAtted3;
	Image g3_img;
	Image b_die_img;
	boolean isAudio1;
	boolean isAudio2;
	boolean isAudio3;

	public final void initBoss(int boss_x, int blood) {
		b_img = RM.bigPlaneA;
		g_img = RM.gun;
		g3_img = RM.gunB;
		b_die_img = RM.bigPlaneA_die;
		b_blood = blood;
		b_w = b_img.getWidth();
		b_h = b_img.getHeight();
		b_x = boss_x;// 绘制的位置
		b_y = 300;
		// 炮台尺寸
		g_w = g_img.getWidth();
		g_h = g_img.getHeight();
		g_y = b_y + 32;
		// 第一个炮台
		g1_blood = blood;
		g1_x = b_x + 25;
		// 第二个炮台
		g2_blood = blood;
		g2_x = b_x + 62;
		b_isLive = true;
		g1_isLive = true;
		g2_isLive = true;
		// A ship starting right of x 120 moves left, and any other start moves right; boss_x 200
		// gives speedX -2.
		if (b_x > 120) {
			speedX = -2;
		} else {
			speedX = 2;
		}
		speedY = 5;
		// 子弹
		n_ob1 = new OtherBullet();// 第一个炮台发射的子弹
		n_ob2 = new OtherBullet();// 第二个炮台发射的子弹
		s_ob = new OtherBullet[10];
		g1_isFire = false;
		g2_isFire = false;
		b_isFire = true;
		canFire = false;
		isDouble = false;
		// The array was just allocated, so every slot is filled here and later loops call into it
		// without null checks.
		for (int i = 0; i < s_ob.length; i++) {
			if (s_ob[i] == null) {
				s_ob[i] = new OtherBullet();// 同时发射的子弹
			}
		}
		isWin = false;// 击败Boss
	}

	public void paintBoss(Graphics g) {
		if (b_isLive) {
			g.setClip(b_x, b_y, b_w, b_h);
			g.drawImage(b_img, b_x, b_y, 0);
			if (b_isFire && !isAtted3) {
				g.setClip(b_x + 47, b_y + 30, 5, 11);
				g.drawImage(g3_img, b_x + 47, b_y + 30, 0);// 最上面的那个炮口
			}
		} else {// 炸掉主舰
			g.setClip(b_x, b_y, b_w, b_h);
			g.drawImage(b_die_img, b_x, b_y, 0);
		}
		if (g1_isLive) {
			if (!isAtted1) {
				g.setClip(g1_x, g_y, g_w, g_h);
				g.drawImage(g_img, g1_x, g_y, 0);
			}
		} else if (g1_isDieing) {
			// 爆炸图有6帧，纵向排列
			g.setClip(g1_x, g_y, RM.die.getWidth(), RM.die.getHeight() / 6);
			g.drawImage(RM.die, g1_x, g_y - g1_die_loop
					* (RM.die.getHeight() / 6), 0);
		}
		if (g2_isLive) {
			if (!isAtted2) {
				g.setClip(g2_x, g_y, g_w, g_h);
				g.drawImage(g_img, g2_x, g_y, 0);
			}
		} else if (g2_isDieing) {
			// 爆炸图有6帧，纵向排列
			g.setClip(g2_x, g_y, RM.die.getWidth(), RM.die.getHeight() / 6);
			g.drawImage(RM.die, g2_x, g_y - g2_die_loop
					* (RM.die.getHeight() / 6), 0);
		}

		// 绘制子弹
		for (int i = 0; i < s_ob.length; i++) {
			if (s_ob[i] != null && s_ob[i].isLive) {
				s_ob[i].S_paint(g);
			}
		}
		if (g1_isFire) {
			n_ob1.N_paint(g);
		}
		if (g2_isFire) {
			n_ob2.N_paint(g);
		}
	}

	public void BossAI() {
	    isAtted1 = false;
        isAtted2 = false;
        isAtted3 = false;
		isDouble = !isDouble;
		if (b_isLive) {
			// Reverse once the ship passes half its width beyond either edge, so up to half of it
			// may leave the screen.
			if (b_x < -b_w / 2) {
				speedX = -speedX;
			} else if (b_x > RM.WIDTH - b_w / 2) {
				speedX = -speedX;
			}

			// 进入游戏画面后停下，开火
			if (b_y < b_h / 3) {
				// speedY stays 0 and canFire stays true from here on, since nothing in this class
				// resets them before the next initBoss.
				speedY = 0;
				canFire = true;
			}
			b_x += speedX;
			g1_x = b_x + 25;
			g2_x = b_x + 62;
			b_y -= speedY;
			g_y = b_y + 30;

			// 主舰血量
			/**
			 * 解释：有2个炮台，只有当两个炮台干掉后，主舰才会扣血
			 */
			if (!g1_isLive && !g2_isLive) {
				// This reads turret states from the previous call, because the turret checks run
				// below, so the hull takes hits starting the call after the second turret falls.
				b_blood = BossTouch(b_x + 47, b_y + 30, 5, 11, b_blood, 3);
			}

			if (b_blood <= 0) {
				b_isFire = false;
			}
			// 炮台1血量
			if (g1_isLive) {
				g1_blood = BossTouch(g1_x, g_y, g_w, g_h, g1_blood, 1);
				if (g1_blood <= 0) {
					g1_isLive = false;
					g1_isDieing = true;
				}
			} else {
				if (g1_die_loop < 5) {
					g1_die_loop++;
				} else {
					g1_isDieing = false;
				}
			}
			// 炮台2血量
			if (g2_isLive) {
				g2_blood = BossTouch(g2_x, g_y, g_w, g_h, g2_blood, 2);
				if (g2_blood <= 0) {
					g2_isLive = false;
					g2_isDieing = true;
				}
			} else {
				if (g2_die_loop < 5) {
					g2_die_loop++;
				} else {
					g2_isDieing = false;
				}
			}
			// 干掉主舰
			if (!b_isFire && !g1_isLive && !g2_isLive) {
				b_isLive = false;
			}
		} else {// 炸掉主舰
			// After destruction the wreck only drifts, b_y growing by one per call, while bullets
			// already in flight keep updating below.
			b_y += 1;
		}

		for (int i = 0; i < s_ob.length; i++) {
			s_ob[i].S_logic();
			if (s_ob[i].isLive == false) {
			}
		}
		if (b_isFire) {
			for (int i = 0; i < s_ob.length; i++) {
				if (!s_ob[i].isLive && isDouble && canFire) {
					s_ob[i].S_init(b_x + 50, b_y + 41,
							PlayerPlane.instance.plane_x,
							PlayerPlane.instance.plane_y);
					break;
				}
			}
		}
		// 发射子弹
		if (g1_isFire) {// 第一个炮台
			// Each turret reuses one bullet: it flies until dead, the next call clears g1_isFire,
			// and the call after relaunches it, so shots are at least one idle call apart.
			if (n_ob1.isLive) {
				n_ob1.N_logic();
			} else {
				g1_isFire = false;
			}
		} else if (b_isLive && g1_isLive && canFire) {
			n_ob1.N_init(g1_x + g_img.getWidth() / 2, g_y + g_img.getHeight());
			g1_isFire = true;
		}

		if (g2_isFire) {// 第二个炮台
			if (n_ob2.isLive) {
				n_ob2.N_logic();
			} else {
				g2_isFire = false;
			}
		} else if (b_isLive && g2_isLive && canFire) {
			n_ob2.N_init(g2_x + g_img.getWidth() / 2, g_y + g_img.getHeight());
			g2_isFire = true;
		}
	}

	public int BossTouch(int x, int y, int w, int h, int blood, int gun) {
		// The bomb is not used up here, so while it overlaps the part, every call takes another 10
		// blood and adds 10 score; hurt_y acts as the bomb's hit height.
		if (PlayerPlane.instance.isBomb) {// 如果发出了炸弹

			if (PlayerPlane.instance.bomb.y <= y + h
					&& PlayerPlane.instance.bomb.y
							+ PlayerPlane.instance.bomb.hurt_y >= y

					&& PlayerPlane.instance.bomb.x <= x + w
					&& PlayerPlane.instance.bomb.x + PlayerPlane.instance.bomb.w >= x) {
				blood -= 10;
				PlayerPlane.instance.score += 10;
				if (gun == 1) {
					isAtted1 = true;
				} else if (gun == 2) {
					isAtted2 = true;
				} else if (gun == 3) {
					isAtted3 = true;
				}
			}
		}

		// rightB and leftB are read with middleB's length, so they must be at least as long; each
		// hit kills its bullet, so one shot counts once.
		for (int i = 0; i < PlayerPlane.instance.cb.middleB.length; i++) {
			if (PlayerPlane.instance.cb.middleB[i] != null) {
				if (Touch(x, y, w, h, PlayerPlane.instance.cb.middleB[i])) {
					blood -= PlayerPlane.instance.cb.middleB[i].harm;
					PlayerPlane.instance.score += PlayerPlane.instance.cb.middleB[i].harm;
					if (gun == 1) {
						isAtted1 = true;
					} else if (gun == 2) {
						isAtted2 = true;
					} else if (gun == 3) {
						isAtted3 = true;
					}
					PlayerPlane.instance.cb.middleB[i].isLive = false;
				}
			}
			if (PlayerPlane.instance.cb.rightB[i] != null) {
				if (Touch(x, y, w, h, PlayerPlane.instance.cb.rightB[i])) {
					blood -= PlayerPlane.instance.cb.rightB[i].harm;
					PlayerPlane.instance.score += PlayerPlane.instance.cb.rightB[i].harm;
					if (gun == 1) {
						isAtted1 = true;
					} else if (gun == 2) {
						isAtted2 = true;
					} else if (gun == 3) {
						isAtted3 = true;
					}
					PlayerPlane.instance.cb.rightB[i].isLive = false;
				}
			}
			if (PlayerPlane.instance.cb.leftB[i] != null) {
				if (Touch(x, y, w, h, PlayerPlane.instance.cb.leftB[i])) {
					blood -= PlayerPlane.instance.cb.leftB[i].harm;
					PlayerPlane.instance.score += PlayerPlane.instance.cb.leftB[i].harm;
					if (gun == 1) {
						isAtted1 = true;
					} else if (gun == 2) {
						isAtted2 = true;
					} else if (gun == 3) {
						isAtted3 = true;
					}
					PlayerPlane.instance.cb.leftB[i].isLive = false;
				}
			}
		}

		return blood;
	}

	/**
	 * A hit needs a live shot and overlap on both axes.
	 */
	public final boolean Touch(int x, int y, int w, int h, PlayerBullet wb) {
		// isLive is tested first, so a bullet already spent on an earlier part this call cannot
		// hit again.
		if (wb.isLive && RM.TouchY(wb.nowY, wb.b_h, y, h)
				&& RM.TouchX(wb.nowX, wb.b_w, x, w)) {
			return true;
		}
		return false;

	}
}
