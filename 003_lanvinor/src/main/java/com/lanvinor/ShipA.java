/*
 * Models one enemy ship that the game drives each frame by calling logic and then paint. logic
 * moves the ship one pixel per axis per tick, bouncing it inside x 0..RM.WIDTH and y 0..220. It
 * may fire one OtherBullet (S variant) at the player, and it takes damage from the player's bomb
 * and bullets through ShipTouch and Touch. At zero blood the ship plays a death animation and may
 * drop a Treasure. Its bullet and treasure keep updating after the ship itself is gone.
 */
package com.lanvinor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ShipA {
	int x;
	int y;
	int w;
	int h;
	int blood;// ship生命
	int speedx;
	int speedy;
	int die_loop;
	int percent;// 攻击概率（千分比）

	boolean isLive;// 是否存在
	boolean isDieing;// 是否在死亡动画中
	boolean isAtted;// 是否有受攻击
	boolean isFire;// 是否已攻击
	boolean isRounding;// 是否在显示掉落的宝物
	boolean canT;// 是否携带宝物
	boolean isAudio;// 是否发出声音

	Image img;

	OtherBullet s_ob;

	int type;
	Treasure t;

	public ShipA(int s_type, int ship_x, int ship_y, boolean haveTreasure) {
		this.type = s_type;
		if (type == 1) {// 根据type来获取图片，以及生命和攻击概率
			img = RM.ship;
			blood = 15;
			percent = 30;
		} else if (type == 2) {
			img = RM.ship2;
			blood = 30;
			percent = 60;
		}

		// s_type must be 1 or 2; any other value leaves img null and this call fails.
		w = img.getWidth();
		h = img.getHeight();
		this.x = ship_x;
		this.y = ship_y;

		speedx = 1;
		speedy = 1;
		isLive = true;
		isDieing = false;
		isFire = false;
		isAtted = false;

		s_ob = new OtherBullet();
		t = new Treasure();
		canT = haveTreasure;
		isAudio = false;
	}

	public void paint(Graphics g) {
		if (isLive) {
			// The death strip is drawn through a one-frame clip window; raising the image by one
			// frame height for each die_loop step brings the next frame into view.
			if (isDieing) {
				g.setClip(x, y + h / 2, RM.die.getWidth(), RM.die.getHeight()
						/ 6);
				g.drawImage(RM.die, x, y + h - die_loop
						* (RM.die.getHeight() / 6), Graphics.BOTTOM
						| Graphics.LEFT);
				// 绘制死亡效果
			} else if (!isAtted) {// 没被攻击才绘出本体
				g.setClip(x, y, w, h);
				g.drawImage(img, x, y, Graphics.LEFT | Graphics.TOP);
			}
		}
		if (isFire) {
			s_ob.S_paint(g);// ship发射的子弹
		}
		if (isRounding) {
			t.draw(g);// ship掉落的宝物
		}
	}

	public void logic() {
		if (isLive) {
			if (isDieing) {
				// die_loop climbs from 0 to 6 over six ticks, and on the seventh tick the ship
				// ends. ShipTouch runs only on the live branch, so there are no further hits
				// during the animation.
				if (die_loop < 6) {// 绘制死亡动画
					die_loop += 1;
				} else {
					if (canT) {// 如果携带宝物，设置宝物数据并显示
						t.initT(x, y, RM.getR().nextInt(3));// 随机生成宝物类型
						isRounding = true;
					}
					isLive = false;// 停止显示
				}
			} else {
				isAtted = false;
				if (!isFire) {// 判断是否有发射攻击，初始化子弹
					// The ship fires only while strictly inside the play area, with a chance of
					// percent/1000 per tick: type 1 gives 30/1000 = 3%. isFire limits it to one
					// bullet until that bullet dies.
					if (x >= 0) {
						if (x + w < RM.WIDTH) {
							if (y > 0) {
								if (y + h < 220) {
									if (RM.getR().nextInt(1000) < percent) {
										s_ob.S_init(x + w / 2, y + h / 2,
												PlayerPlane.instance.plane_x,
												PlayerPlane.instance.plane_y);
										isFire = true;
									}
								}
							}
						}
					}
				}
				if (x < 0) {
					speedx = 1;
				} else if (x + w > RM.WIDTH) {
					speedx = -1;
				}
				if (y < 0) {
					speedy = 1;
				} else if (y + h > 220) {
					speedy = -1;
				}
				x += speedx;
				y += speedy;
				ShipTouch();
				// 判断自己是否有被玩家的子弹打中

				if (blood <= 0) {
					isDieing = true;// 播放死亡动画
				}
			}
		} else if (isRounding) {
			t.logic();
			if (!t.isLive || t.isTouch) {// 宝物消失或被吃到则停止显示
				isRounding = false;
			}
		}
		if (isFire) {
			s_ob.S_logic();// 更新子弹逻辑
			if (!s_ob.isLive) {
				isFire = false;
			}
		}
	}

	/**
	 * Each tick the bomb's damage area overlaps the ship costs 10 blood and adds 10 score, so a
	 * type 1 ship (15 blood) starts dying after two such ticks.
	 */
	public final void ShipTouch() {
		if (PlayerPlane.instance.isBomb) {
			// 判断ship是否被炸弹杀伤到
			if (PlayerPlane.instance.bomb.y <= y + h
					&& PlayerPlane.instance.bomb.y
							+ PlayerPlane.instance.bomb.hurt_y >= y
					&& PlayerPlane.instance.bomb.x <= x + w
					&& PlayerPlane.instance.bomb.x + PlayerPlane.instance.bomb.w >= x) {
				blood -= 10;
				PlayerPlane.instance.score += 10;
				isAtted = true;
			}
		}
		// rightB and leftB are indexed with middleB's length, so they must be at least as long. A
		// bullet that hits is marked dead so it cannot hit again.
		for (int i = 0; i < PlayerPlane.instance.cb.middleB.length; i++) {
			// 玩家中路子弹
			if (PlayerPlane.instance.cb.middleB[i] != null
					&& Touch(PlayerPlane.instance.cb.middleB[i])) {
				blood -= PlayerPlane.instance.cb.middleB[i].harm;
				PlayerPlane.instance.score += PlayerPlane.instance.cb.middleB[i].harm;
				isAtted = true;
				PlayerPlane.instance.cb.middleB[i].isLive = false;
			}
			if (PlayerPlane.instance.cb.rightB[i] != null
					&& Touch(PlayerPlane.instance.cb.rightB[i])) {
				blood -= PlayerPlane.instance.cb.rightB[i].harm;
				PlayerPlane.instance.score += PlayerPlane.instance.cb.rightB[i].harm;
				isAtted = true;
				PlayerPlane.instance.cb.rightB[i].isLive = false;
			}
			if (PlayerPlane.instance.cb.leftB[i] != null
					&& Touch(PlayerPlane.instance.cb.leftB[i])) {
				blood -= PlayerPlane.instance.cb.leftB[i].harm;
				PlayerPlane.instance.score += PlayerPlane.instance.cb.leftB[i].harm;
				isAtted = true;
				PlayerPlane.instance.cb.leftB[i].isLive = false;
			}
		}
	}

	// 判断玩家发射的子弹是否打到了ship
	public final boolean Touch(PlayerBullet wb) {
		if (wb.isLive && RM.TouchY(wb.nowY, wb.b_h, y, h)) {
			if (RM.TouchX(wb.nowX, wb.b_w, x, w)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
}
