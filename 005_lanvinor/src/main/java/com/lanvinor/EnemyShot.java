/*
 * Models one enemy projectile in three kinds that share the same fields: a straight shot falling
 * 10 pixels per update, an aimed shot stepping toward the player's box, and a seeker that re-aims
 * a few times while cycling four animation frames. Each kind pairs an init method with an update
 * and a draw method (init/update/draw, initAim/updateTracking/drawHit,
 * initSeeker/updateSeeker/drawSeeker), and calls should stay within one set because width and
 * height come from different images. Touching the player box subtracts from
 * GameScreen.instance.timer and starts a six-update explosion, after which alive goes false so the
 * owner stops driving the shot.
 */
package com.lanvinor;

import javax.microedition.lcdui.Graphics;

public final class EnemyShot {
	private int width;
	private int height;
	private int x;
	private int y;
	private int dx;
	private int dy;
	/**
	 * Explosion frame from 0 to 5; when drawn it also picks a 6-pixel row band of bulletDieImage.
	 */
	private int explodeStep;
	/**
	 * Read by the enemy groups to end tracking; once false, every update and draw call does
	 * nothing until the next init.
	 */
	boolean alive;
	private boolean hit;
	/**
	 * Seeker animation frame from 0 to 3, used as a row offset into the four-frame bulletGImage
	 * strip.
	 */
	private int frame;
	/**
	 * Counts seeker re-aims; updateSeeker caps it at 3.
	 */
	private int shots;
	private int tick;

	public final void init(int x, int y) {
		this.width = Assets.bulletNImage.getWidth();
		this.height = Assets.bulletNImage.getHeight();
		this.x = x;
		this.y = y;
		this.dy = 10;
		this.alive = true;
		this.hit = false;
		this.explodeStep = 0;
	}

	public final void draw(Graphics canvas) {
		if (this.alive) {
			if (this.hit) {
				canvas.setClip(this.x, this.y, 6, 6);
				canvas.drawImage(Assets.bulletDieImage, this.x,
						this.y + this.height - 6 - this.explodeStep * 6, 0);
			} else {
				canvas.setClip(this.x, this.y, this.width, this.height);
				canvas.drawImage(Assets.bulletNImage, this.x, this.y, 0);
			}

		}
	}

	public final void update() {
		if (this.alive) {
			if (this.hit) {
				// A hit shot stops moving: explodeStep climbs from 1 to 5 over five updates, and
				// the sixth update clears alive.
				if (this.explodeStep < 5) {
					++this.explodeStep;
				} else {
					this.alive = false;
				}
			} else {
				if (this.y < 300) {
					this.y += this.dy;
				} else {
					this.alive = false;
				}

				// Tested after the move, so the new position counts; the 6-point timer cost is
				// taken once, because later updates take the hit branch above.
				if (Assets.overlapsPlaneY(this.y, this.height) && Assets.overlapsPlaneX(this.x, this.width)) {
					GameScreen.instance.timer -= 6;
					this.hit = true;
				}
			}

		}
	}

	public final void drawHit(Graphics g) {
		if (this.alive) {
			if (this.hit) {
				g.setClip(this.x, this.y, 6, 6);
				// The strip is drawn shifted up by explodeStep*6 so the 6x6 clip shows that frame,
				// e.g. step 2 shows rows 12 to 17.
				g.drawImage(Assets.bulletDieImage, this.x, this.y - this.explodeStep * 6, 0);
			} else {
				g.setClip(this.x, this.y, this.width, this.height);
				g.drawImage(Assets.bulletSImage, this.x, this.y, 0);
			}
		}
	}

	public final void initAim(int x, int y, int playerX, int playerY) {
		this.width = Assets.bulletSImage.getWidth();
		this.height = Assets.bulletSImage.getHeight();
		this.x = x;
		this.y = y;
		this.aim();
		this.alive = true;
		this.hit = false;
		this.explodeStep = 0;
	}

	public final void updateTracking() {
		if (this.alive) {
			if (this.hit) {
				if (this.explodeStep < 5) {
					++this.explodeStep;
				} else {
					this.alive = false;
				}
			} else {
				// Bounds are checked before moving, so a shot can end one step outside 0..240 and
				// dies on the next update, e.g. x 240 with dx 1 becomes 241.
				if (this.x >= 0 && this.x <= 240) {
					this.x += this.dx;
				} else {
					this.alive = false;
				}

				if (this.y >= 0 && this.y <= 280) {
					this.y += this.dy;
				} else {
					this.alive = false;
				}

				if (Assets.overlapsPlaneX(this.x, this.width) && Assets.overlapsPlaneY(this.y, this.height)) {
					this.hit = true;
					GameScreen.instance.timer -= 3;
				}

				// Touching the active platform ends the shot with no timer cost.
				if (GameScreen.instance.platformActive
						&& GameScreen.instance.platform.y <= this.y + this.height
						&& GameScreen.instance.platform.y
								+ GameScreen.instance.platform.height >= this.y
						&& GameScreen.instance.platform.x <= this.x + this.width
						&& GameScreen.instance.platform.x
								+ GameScreen.instance.platform.width >= this.x) {
					this.hit = true;
				}
			}

		}
	}

	public final void drawSeeker(Graphics g) {
		if (this.alive) {
			if (this.hit) {
				g.setClip(this.x, this.y, 6, 6);
				g.drawImage(Assets.bulletDieImage, this.x, this.y - this.explodeStep * 6, 0);
			} else {
				g.setClip(this.x, this.y, this.width, this.height);
				// height is a quarter of the image, so frame 2 shifts the image up 2*height and
				// shows the third frame in the clip.
				g.drawImage(Assets.bulletGImage, this.x, this.y - this.frame * this.height, 0);
			}
		}
	}

	public final void initSeeker(int x, int y, int playerX, int playerY) {
		this.width = Assets.bulletGImage.getWidth();
		// bulletGImage holds four frames stacked vertically.
		this.height = Assets.bulletGImage.getHeight() / 4;
		this.x = x;
		this.y = y;
		this.aim();
		this.frame = 0;
		this.shots = 0;
		this.tick = 0;
		this.alive = true;
		this.hit = false;
		this.explodeStep = 0;
	}

	// steer one step toward the player's current box
	private void aim() {
		// Each axis picks its sign on its own; inside the box on both axes dx and dy are 0, and
		// the shot stands still until it is re-aimed or hit.
		if (this.x < GameScreen.instance.x) {
			this.dx = 1;
		} else if (this.x > GameScreen.instance.x + GameScreen.instance.width) {
			this.dx = -1;
		} else {
			this.dx = 0;
		}

		if (this.y < GameScreen.instance.y) {
			// Vertical speed is twice the horizontal, e.g. a shot above and left of the box moves
			// by (1, 2) per update.
			this.dy = 2;
		} else if (this.y > GameScreen.instance.y
				+ GameScreen.instance.height) {
			this.dy = -2;
		} else {
			this.dy = 0;
		}

	}

	public final void updateSeeker() {
		if (this.alive) {
			if (this.hit) {
				if (this.explodeStep < 5) {
					++this.explodeStep;
				} else {
					this.alive = false;
				}
			} else {
				if (this.frame == 3) {
					this.frame = 0;
				} else {
					++this.frame;
				}

				// re-aim every 30 ticks, at most three times
				++this.tick;
				// With tick reset at each multiple of 30, re-aims fall 30, 60 and 90 updates after
				// initSeeker; after that the last direction is kept.
				if (this.tick % 30 == 0) {
					this.tick = 0;
					if (this.shots < 3) {
						++this.shots;
						this.aim();
					}
				}

				if (this.x >= 0 && this.x <= 240) {
					this.x += this.dx;
				} else {
					this.alive = false;
				}

				if (this.y >= 0 && this.y <= 280) {
					this.y += this.dy;
				} else {
					this.alive = false;
				}

				if (Assets.overlapsPlaneX(this.x, this.width) && Assets.overlapsPlaneY(this.y, this.height)) {
					this.hit = true;
					GameScreen.instance.timer -= 3;
				}

				if (GameScreen.instance.platformActive
						&& GameScreen.instance.platform.y <= this.y + this.height
						&& GameScreen.instance.platform.y
								+ GameScreen.instance.platform.height >= this.y
						&& GameScreen.instance.platform.x <= this.x + this.width
						&& GameScreen.instance.platform.x
								+ GameScreen.instance.platform.width >= this.x) {
					this.hit = true;
				}
			}

		}
	}
}
