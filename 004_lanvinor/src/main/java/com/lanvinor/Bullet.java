/*
 * Moves, draws and hit-tests one enemy shot for the game loop: a spawn method fills the shared
 * fields, then the matching update and render pair runs each tick until active turns false.
 * Straight shots fall 10 pixels per tick, while aimed and homing shots take a per-axis step from
 * aimAtPlayer, and the homing kind re-aims up to three times. A shot that touches the player, or
 * for the aimed and homing kinds the player's missile, turns exploded and plays six frames of
 * bulletDie before it is freed.
 */
package com.lanvinor;

import javax.microedition.lcdui.Graphics;

/**
 * One class serves three shot kinds: the gun bullet (spawn, update, render), the player-aimed shot
 * (spawnAimed, updateAimed, renderAimed) and the homing shot (spawnHoming, updateHoming,
 * renderHoming).
 */
public final class Bullet {
	// 飞机子弹/////////////////////
	boolean active;
	private int posX;
	private int posY;
	private int dx;
	private int dy;
	private int width;
	private int height;
	/**
	 * Explosion frame, 0 to 5; bulletDie is drawn shifted up frame*6 pixels, so frame 3 shows rows
	 * 18 to 23 of the strip.
	 */
	private int frame;
	private boolean exploded;
	private int animFrame;
	/**
	 * Re-aims already done by updateHoming, capped at 3; tick counts the update calls between
	 * them.
	 */
	private int retargets;
	private int tick;
	
	public final void spawn(int x, int y) {
		width = GameAssets.bulletN.getWidth();
		height = GameAssets.bulletN.getHeight();
		posX = x;
		posY = y;
		// Ten pixels per tick downward; a shot spawned at posY 0 is freed on the update after posY
		// reaches 600, its 61st.
		dy = 10;
		active = true;
		exploded = false;
		frame = 0;
	}

	public final void render(Graphics graphics) {

		if (active) {
			if (exploded) {
				graphics.setClip(posX, posY, 6, 6);
				graphics.drawImage(GameAssets.bulletDie, posX, posY
						- frame * 6, 0);
			} else {
				graphics.setClip(posX, posY, width, height);
				graphics.drawImage(GameAssets.bulletN, posX, posY, 0);
			}
		}

	}

	public final void update() {
		if (active) {
			if (exploded) {
				// Frames 0 to 5 each show for one tick, and the update after frame reaches 5 frees
				// the shot, so an explosion lasts six ticks.
				if (frame < 5) {
					frame++;
				} else {
					active = false;
				}
			} else {
				 if (posY < 600)
					 posY += dy;
				 else
					 active = false;
				if (GameAssets.touchesPlayerY(posY, height)) {
					if (GameAssets.touchesPlayerX(posX, width)) {
						// A gun bullet costs the player 6 health, while aimed and homing shots cost 3.
						GameView.instance.health -= 6;
						exploded = true;
					}
				}
			}
		}
	}

	// 敌机子弹//////////////////////////
	public final void renderAimed(Graphics graphics) {
		if (active) {
			if (exploded) {
				graphics.setClip(posX, posY, 6, 6);
				graphics.drawImage(GameAssets.bulletDie, posX, posY
						- frame * 6, 0);
			} else {
				graphics.setClip(posX, posY, width, height);
				graphics.drawImage(GameAssets.bulletS, posX, posY, 0);
			}
		}
	}

	public final void spawnAimed(int x, int y, int toX, int toY) {
		width = GameAssets.bulletS.getWidth();
		height = GameAssets.bulletS.getHeight();
		posX = x;
		posY = y;
		aimAtPlayer();
		active = true;
		exploded = false;
		frame = 0;
	}

	public final void updateAimed() {
		if (active) {
			if (exploded) {
				if (frame < 5) {
					frame++;
				} else {
					active = false;
				}
			} else {
				 // The bounds test uses the position before the step, so a shot at posX 360 with
				 // dx 1 still moves to 361 and is freed on the next tick.
				 if (posX >= 0 && posX <= 360)
					 posX += dx;
				 else
					 active = false;
				 if (posY >= 0 && posY <= 600)
					 posY += dy;
				 else
					 active = false;
				if (GameAssets.touchesPlayerX(posX, width)) {
					if (GameAssets.touchesPlayerY(posY, height)) {
						exploded = true;
						GameView.instance.health -= 3;
					}
				}
				// A player missile overlapping the shot destroys it without touching health; the
				// inclusive comparisons count touching edges as a hit.
				if (GameView.instance.firing) {
					if (GameView.instance.missile.y <= posY + height
							&& GameView.instance.missile.y
									+ GameView.instance.missile.height >= posY
							&& GameView.instance.missile.x <= posX + width
							&& GameView.instance.missile.x
									+ GameView.instance.missile.width >= posX) {
						exploded = true;
					}
				}
			}
		}
	}

	public final void renderHoming(Graphics graphics) {
		if (active) {
			if (exploded) {
				graphics.setClip(posX, posY, 6, 6);
				graphics.drawImage(GameAssets.bulletDie, posX, posY
						- frame * 6, 0);
			} else {
				graphics.setClip(posX, posY, width, height);
				graphics.drawImage(GameAssets.bulletG, posX, posY - animFrame * height, 0);
			}
		}
	}

	public final void spawnHoming(int x, int y, int toX, int toY) {
		width = GameAssets.bulletG.getWidth();
		// bulletG holds four animation frames stacked vertically, so one frame is a quarter of its
		// height; renderHoming shifts the image up animFrame * height to show frame animFrame.
		height = GameAssets.bulletG.getHeight()/4;
		posX = x;
		posY = y;
		aimAtPlayer();

		animFrame = 0;
		retargets = 0;
		tick = 0;
		active = true;
		exploded = false;
		frame = 0;

	}

	// 朝玩家当前位置设定速度方向
	private void aimAtPlayer() {
		// Each axis is chosen alone: -1, 0 or 1 horizontally and -2, 0 or 2 vertically, zero while
		// the shot lies within the player's span. With player x 150 and width 40, a shot at posX
		// 100 gets dx 1 and one at 170 gets dx 0; inside both spans the shot stands still.
		if (posX < GameView.instance.x)
			dx = 1;
		else if (posX > GameView.instance.x + GameView.instance.width)
			dx = -1;
		else
			dx = 0;
		if (posY < GameView.instance.y)
			dy = 2;
		else if (posY > GameView.instance.y + GameView.instance.height)
			dy = -2;
		else
			dy = 0;
	}

	public final void updateHoming() {
		if (active) {
			if (exploded) {
				if (frame < 5) {
					frame++;
				} else {
					active = false;
				}
			} else {
				if (animFrame == 3) {
					animFrame = 0;
				} else {
					animFrame++;
				}
				tick++;
				// tick is reset on each match, so re-aiming happens after 30, 60 and 90 updates;
				// after that retargets stays at 3 and the heading is kept.
				if (tick % 30 == 0) {
					tick = 0;
					if (retargets < 3) {
						retargets++;
						aimAtPlayer();
					}
				}
				if (posX >= 0 && posX <= 360)
					posX += dx;
				else
					active = false;
				if (posY >= 0 && posY <= 600)
					posY += dy;
				else
					active = false;
				if (GameAssets.touchesPlayerX(posX, width)) {// 左右
					if (GameAssets.touchesPlayerY(posY, height)) {// 上下
						exploded = true;
						GameView.instance.health -= 3;
					}
				}
				if (GameView.instance.firing) {
					if (GameView.instance.missile.y <= posY + height
							&& GameView.instance.missile.y
									+ GameView.instance.missile.height >= posY
							&& GameView.instance.missile.x <= posX + width
							&& GameView.instance.missile.x
									+ GameView.instance.missile.width >= posX) {
						exploded = true;
					}
				}
			}
		}
	}

}
