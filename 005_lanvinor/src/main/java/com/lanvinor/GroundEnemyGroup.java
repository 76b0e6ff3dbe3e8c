/*
 * Runs one wave of eight small planes that leave from a fixed origin at a fixed speed, each able
 * to fire one aimed EnemyShot at a time. update first launches planes on a timer; once all eight
 * exist it latches each plane as spent when neither it nor its shot is live, and marks the wave
 * finished when all eight are spent. Every update also advances each live plane through explosion
 * frames, contact with the player, random firing and movement, then applies damage from the
 * platform and from the weapon's three shot arrays. draw shows the same state, and release drops
 * the planes and their links.
 */
package com.lanvinor;

import javax.microedition.lcdui.Graphics;

public final class GroundEnemyGroup {
	/**
	 * Filled in index order by update; a slot stays null until its launch time.
	 */
	private SmallPlane[] bombs = new SmallPlane[8];
	/**
	 * Set one update after the eighth plane is out; from then on no slot is null, which the spent
	 * loop depends on.
	 */
	private boolean full;
	boolean finished;
	private boolean[] spent;
	private int originX;
	private int originY;
	private int speed;
	/**
	 * Launch clock, advanced by 3 per update only while planes are still being launched.
	 */
	private int timer;

	public GroundEnemyGroup(int originX, int originY, int speed) {
		this.originX = originX;
		this.originY = originY;
		this.speed = speed;
		this.full = false;
		this.spent = new boolean[8];

		for (int i = 0; i < this.spent.length; ++i) {
			this.spent[i] = false;
		}

		this.finished = false;
		this.timer = 0;
	}

	public final void draw(Graphics g) {
		if (!this.finished) {
			for (int i = 0; i < this.bombs.length; ++i) {
				if (this.bombs[i] != null) {
					SmallPlane bomb = this.bombs[i];
					Graphics canvas = g;
					SmallPlane item = bomb;
					if (bomb.active) {
						if (item.exploding) {
							// dieImage holds six frames stacked vertically; frame n is shown by
							// shifting the image up n sixths of its height under a one-frame clip.
							canvas.setClip(item.x, item.y, Assets.dieImage.getWidth(),
									Assets.dieImage.getHeight() / 6);
							canvas.drawImage(Assets.dieImage, item.x,
									item.y - item.explodeFrame * Assets.dieImage.getHeight() / 6, 0);
						} else if (!item.hit) {
							canvas.setClip(item.x, item.y, item.width, item.height);
							canvas.drawImage(item.image, item.x, item.y, 0);
						}
					}

					// The plane's shot is still drawn after the plane itself is inactive.
					if (item.tracking) {
						item.tracker.drawHit(canvas);
					}
				}
			}

		}
	}

	public final void update() {
		if (!this.finished) {
			if (!this.full) {
				// launch one bomb every 30 timer units until all eight are out
				GroundEnemyGroup group = this;
				if (!group.full) {
					// 3 units per update against thresholds of 30*k gives one launch every 10
					// updates. Plane 7 goes out on update 70 and full is set on update 71.
					group.timer += 3;
				}

				// Only the first empty slot is looked at each update, so at most one plane
				// launches per update; plane 0 leaves on the first update with no wait.
				if (group.bombs[0] == null) {
					group.bombs[0] = new SmallPlane();
					group.bombs[0].launch(group.originX, group.originY, group.speed);
				} else if (group.bombs[1] == null) {
					if (group.timer >= 30) {
						group.bombs[1] = new SmallPlane();
						group.bombs[1].launch(group.originX, group.originY, group.speed);
					}
				} else if (group.bombs[2] == null) {
					if (group.timer >= 60) {
						group.bombs[2] = new SmallPlane();
						group.bombs[2].launch(group.originX, group.originY, group.speed);
					}
				} else if (group.bombs[3] == null) {
					if (group.timer >= 90) {
						group.bombs[3] = new SmallPlane();
						group.bombs[3].launch(group.originX, group.originY, group.speed);
					}
				} else if (group.bombs[4] == null) {
					if (group.timer >= 120) {
						group.bombs[4] = new SmallPlane();
						group.bombs[4].launch(group.originX, group.originY, group.speed);
					}
				} else if (group.bombs[5] == null) {
					if (group.timer >= 150) {
						group.bombs[5] = new SmallPlane();
						group.bombs[5].launch(group.originX, group.originY, group.speed);
					}
				} else if (group.bombs[6] == null) {
					if (group.timer >= 180) {
						group.bombs[6] = new SmallPlane();
						group.bombs[6].launch(group.originX, group.originY, group.speed);
					}
				} else if (group.bombs[7] == null) {
					if (group.timer >= 210) {
						group.bombs[7] = new SmallPlane();
						group.bombs[7].launch(group.originX, group.originY, group.speed);
					}
				} else {
					group.full = true;
				}
			} else {
				GroundEnemyGroup group = this;

				for (int i = 0; i < group.bombs.length; ++i) {
					// A plane is spent only when its flight and its shot are both over; the latch
					// never resets.
					if (!group.spent[i] && !group.bombs[i].tracking && !group.bombs[i].active) {
						group.spent[i] = true;
					}
				}

				if (group.spent[0] && group.spent[1] && group.spent[2] && group.spent[3] && group.spent[4]
						&& group.spent[5] && group.spent[6] && group.spent[7]) {
					group.finished = true;
				}
			}

			for (int i = 0; i < this.bombs.length; ++i) {
				if (this.bombs[i] != null) {
					SmallPlane bomb = this.bombs[i];
					GroundEnemyGroup groundEnemyRef = this;
					// Planes whose flight is over but whose shot is still live stay in this pass
					// so the shot keeps moving.
					if (bomb.active || bomb.tracking) {
						SmallPlane item = bomb;
						if (bomb.active) {
							if (item.exploding) {
								// Six updates of explosion: frames 1 to 5, then the plane is
								// deactivated.
								if (item.explodeFrame < 5) {
									++item.explodeFrame;
								} else {
									item.active = false;
								}
							} else {
								// hit only marks the update in which damage landed; clearing it
								// here lets draw show the plane again.
								item.hit = false;
								if (!GameScreen.instance.gameOver
										&& Assets.overlapsPlaneX(item.x, item.width)
										&& Assets.overlapsPlaneY(item.y, item.height)) {
									item.exploding = true;
									// Ramming the player costs the timer the plane's remaining
									// health, e.g. a plane left with 30 health takes 30.
									GameScreen.instance.timer -= item.health;
								}

								// Health lowered by shots in the previous update is acted on here,
								// so a plane destroyed by shots starts exploding one update later.
								if (item.health <= 0) {
									item.exploding = true;
								}

								// fireChance is out of 1000 per update, tried only while the plane
								// is between y 50 and 260 with no live shot; the shot starts at
								// the plane's bottom centre.
								if (!item.tracking && item.y > 50 && item.y < 260
										&& Assets.getRandom().nextInt(1000) < item.fireChance) {
									item.tracker.initAim(item.x + item.width / 2,
											item.y + item.height,
											GameScreen.instance.x,
											GameScreen.instance.y);
									item.tracking = true;
								}

								item.x += item.dx;
								// x is never bounds-checked; only passing y 300 retires the plane.
								if (item.y < 300) {
									item.y += item.dy;
								} else {
									item.active = false;
								}
							}
						}

						if (item.tracking) {
							item.tracker.updateTracking();
							if (!item.tracker.alive) {
								item.tracking = false;
							}
						}

						// Collisions use the position after this update's move, and an exploding
						// or retired plane takes no further damage.
						if (!item.exploding && item.active) {
							if (GameScreen.instance.platformActive
									&& GameScreen.instance.platform.y <= item.y + item.height
									&& GameScreen.instance.platform.y
											+ GameScreen.instance.platform.height >= item.y
									&& GameScreen.instance.platform.x <= item.x
											+ item.width
									&& GameScreen.instance.platform.x
											+ GameScreen.instance.platform.width >= item.x) {
								// Platform contact deals 10 damage and scores 10 on every update
								// the overlap lasts.
								item.health -= 10;
								GameScreen.instance.score += 10;
								item.hit = true;
							}

							// leftShots and rightShots are indexed with shots' length, so they must be no shorter.
							// Each overlapping shot subtracts and scores its damage and is
							// hidden. Several can hit in one update.
							for (int j = 0; j < GameScreen.instance.weapon.shots.length; ++j) {
								if (GameScreen.instance.weapon.shots[j] != null
										&& collides(item, GameScreen.instance.weapon.shots[j])) {
									item.health -= GameScreen.instance.weapon.shots[j].damage;
									GameScreen.instance.score += GameScreen.instance.weapon.shots[j].damage;
									item.hit = true;
									GameScreen.instance.weapon.shots[j].visible = false;
								}

								if (GameScreen.instance.weapon.leftShots[j] != null
										&& collides(item, GameScreen.instance.weapon.leftShots[j])) {
									item.health -= GameScreen.instance.weapon.leftShots[j].damage;
									GameScreen.instance.score += GameScreen.instance.weapon.leftShots[j].damage;
									item.hit = true;
									GameScreen.instance.weapon.leftShots[j].visible = false;
								}

								if (GameScreen.instance.weapon.rightShots[j] != null
										&& collides(item, GameScreen.instance.weapon.rightShots[j])) {
									item.health -= GameScreen.instance.weapon.rightShots[j].damage;
									GameScreen.instance.score += GameScreen.instance.weapon.rightShots[j].damage;
									item.hit = true;
									GameScreen.instance.weapon.rightShots[j].visible = false;
								}
							}
						}
					}
				}
			}

		}
	}

	public final void release() {
		for (int i = 0; i < this.bombs.length; ++i) {
			if (this.bombs[i] != null) {
				SmallPlane bomb = this.bombs[i];
				// Breaks each plane's links to its shot and image and empties every slot.
				bomb.tracker = null;
				bomb.image = null;
				this.bombs[i] = null;
			}
		}

		this.spent = null;
	}

	private static boolean collides(SmallPlane a, PlayerShot b) {
		// Uses the shot's hitX and hitY rather than its x and y; a spent (hidden) shot hits nothing.
		if (b.visible && Assets.rangesOverlapY(b.hitY, b.height, a.y, a.height)
				&& Assets.rangesOverlapX(b.hitX, b.width, a.x, a.width)) {
			return true;
		}
		return false;
	}
}
