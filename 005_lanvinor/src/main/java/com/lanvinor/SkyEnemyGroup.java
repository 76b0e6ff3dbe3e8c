/*
 * Runs one wave of eight small planes that leave from a fixed origin at a fixed speed, each able
 * to fire one seeker EnemyShot at a time that re-aims at the player. update first launches planes
 * on a timer; once all eight exist it latches each plane as spent when neither it nor its seeker
 * is live, and marks the wave finished when all eight are spent. Every update also moves each live
 * plane, handles its explosion and contact with the player, may fire a seeker, and applies damage
 * from the platform and the weapon's three shot arrays. draw shows the same state, and release
 * drops the planes and their links.
 */
package com.lanvinor;

import javax.microedition.lcdui.Graphics;

public final class SkyEnemyGroup {
	/**
	 * Filled in index order by update; a slot stays null until its launch time.
	 */
	private SmallPlane[] missiles = new SmallPlane[8];
	/**
	 * Set one update after the eighth missile is out; the spent loop then relies on no slot being
	 * null.
	 */
	private boolean full;
	boolean finished;
	private boolean[] spent;
	private int originX;
	private int originY;
	private int speed;
	/**
	 * Launch clock, advanced by 3 per update only while launching; at that rate thresholds of 30*k
	 * release one missile every 10 updates.
	 */
	private int timer;

	public SkyEnemyGroup(int originX, int originY, int speed) {
		this.originX = originX;
		this.originY = originY;
		this.speed = speed;
		this.full = false;
		// spent[i] latches once missile i is neither active nor tracking; all eight latched ends
		// the wave.
		this.spent = new boolean[8];

		for (int i = 0; i < this.spent.length; ++i) {
			this.spent[i] = false;
		}

		this.finished = false;
		this.timer = 0;
	}

	public final void draw(Graphics g) {
		if (!this.finished) {
			for (int i = 0; i < this.missiles.length; ++i) {
				if (this.missiles[i] != null) {
					SmallPlane missile = this.missiles[i];
					Graphics canvas = g;
					SmallPlane item = missile;
					if (missile.active) {
						if (item.exploding) {
							// dieImage is a vertical strip of six frames; the clip is one frame
							// tall and the image is shifted up by explodeFrame sixths of its
							// height.
							canvas.setClip(item.x, item.y, Assets.dieImage.getWidth(),
									Assets.dieImage.getHeight() / 6);
							canvas.drawImage(Assets.dieImage, item.x,
									item.y - item.explodeFrame * Assets.dieImage.getHeight() / 6, 0);
						} else if (!item.hit) {
							canvas.setClip(item.x, item.y, item.width, item.height);
							canvas.drawImage(item.image, item.x, item.y, 0);
						}
					}

					if (item.tracking) {
						// The seeker is drawn even after its missile is inactive.
						item.tracker.drawSeeker(canvas);
					}
				}
			}

		}
	}

	public final void update() {
		if (!this.finished) {
			if (!this.full) {
				// launch one missile every 30 timer units until all eight are out
				SkyEnemyGroup group = this;
				if (!this.full) {
					group.timer += 3;
				}

				// Only the first empty slot is looked at each update, so at most one missile
				// launches per update, and missile 0 leaves at once.
				if (group.missiles[0] == null) {
					group.missiles[0] = new SmallPlane();
					group.missiles[0].launch(group.originX, group.originY, group.speed);
				} else if (group.missiles[1] == null) {
					if (group.timer >= 30) {
						group.missiles[1] = new SmallPlane();
						group.missiles[1].launch(group.originX, group.originY, group.speed);
					}
				} else if (group.missiles[2] == null) {
					if (group.timer >= 60) {
						group.missiles[2] = new SmallPlane();
						group.missiles[2].launch(group.originX, group.originY, group.speed);
					}
				} else if (group.missiles[3] == null) {
					if (group.timer >= 90) {
						group.missiles[3] = new SmallPlane();
						group.missiles[3].launch(group.originX, group.originY, group.speed);
					}
				} else if (group.missiles[4] == null) {
					if (group.timer >= 120) {
						group.missiles[4] = new SmallPlane();
						group.missiles[4].launch(group.originX, group.originY, group.speed);
					}
				} else if (group.missiles[5] == null) {
					if (group.timer >= 150) {
						group.missiles[5] = new SmallPlane();
						group.missiles[5].launch(group.originX, group.originY, group.speed);
					}
				} else if (group.missiles[6] == null) {
					if (group.timer >= 180) {
						group.missiles[6] = new SmallPlane();
						group.missiles[6].launch(group.originX, group.originY, group.speed);
					}
				} else if (group.missiles[7] == null) {
					if (group.timer >= 210) {
						group.missiles[7] = new SmallPlane();
						group.missiles[7].launch(group.originX, group.originY, group.speed);
					}
				} else {
					group.full = true;
				}
			} else {
				SkyEnemyGroup group = this;

				for (int index = 0; index < group.missiles.length; ++index) {
					// The latch is set once and never cleared, so a missile counts as spent for
					// good once both it and its seeker are over.
					if (!group.spent[index] && !group.missiles[index].tracking
							&& !group.missiles[index].active) {
						group.spent[index] = true;
					}
				}

				if (group.spent[0] && group.spent[1] && group.spent[2]
						&& group.spent[3] && group.spent[4] && group.spent[5]
						&& group.spent[6] && group.spent[7]) {
					group.finished = true;
				}
			}

			for (int i = 0; i < this.missiles.length; ++i) {
				if (this.missiles[i] != null) {
					SmallPlane missile = this.missiles[i];
					SkyEnemyGroup skyEnemyRef = this;
					if (missile.active || missile.tracking) {
						SmallPlane item = missile;
						if (missile.active) {
							if (item.exploding) {
								// Exploding missiles run frames 1 to 5 over five updates and are
								// deactivated on the sixth.
								if (item.explodeFrame < 5) {
									++item.explodeFrame;
								} else {
									item.active = false;
								}
							} else {
								// hit only marks the update in which damage landed; clearing it
								// here lets draw show the missile again.
								item.hit = false;
								if (!GameScreen.instance.gameOver
										&& Assets.overlapsPlaneX(item.x, item.width)
										&& Assets.overlapsPlaneY(item.y, item.height)) {
									item.exploding = true;
									// Ramming the player costs the timer the missile's remaining
									// health, e.g. 20 health left takes 20.
									GameScreen.instance.timer -= item.health;
								}

								// Damage dealt by shots in the previous update takes effect here,
								// so a destroyed missile starts exploding one update later.
								if (item.health <= 0) {
									item.exploding = true;
								}

								// fireChance is out of 1000 per update, tried only between y 50
								// and 260 with no live seeker; the seeker starts at the missile's
								// bottom centre and aims from there.
								if (!item.tracking && item.y > 50 && item.y < 260
										&& Assets.getRandom().nextInt(1000) < item.fireChance) {
									item.tracker.initSeeker(item.x + item.width / 2,
											item.y + item.height,
											GameScreen.instance.x,
											GameScreen.instance.y);
									item.tracking = true;
								}

								item.x += item.dx;
								// Only passing y 300 retires a missile; x is never bounds-checked.
								if (item.y < 300) {
									item.y += item.dy;
								} else {
									item.active = false;
								}
							}
						}

						// The seeker keeps updating after its missile is inactive. Clearing
						// tracking when it dies is what lets spent latch.
						if (item.tracking) {
							item.tracker.updateSeeker();
							if (!item.tracker.alive) {
								item.tracking = false;
							}
						}

						// Collisions use the position after this update's move, and an exploding
						// or retired missile takes no further damage.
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

							// leftShots and rightShots are walked with shots' length, so they must be at least as
							// long. Each shot hit deals and scores its damage and hides the
							// shot. Several hits can land in one update.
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
		for (int i = 0; i < this.missiles.length; ++i) {
			if (this.missiles[i] != null) {
				SmallPlane missile = this.missiles[i];
				// Breaks each missile's links to its seeker and image and empties every slot.
				missile.tracker = null;
				missile.image = null;
				this.missiles[i] = null;
			}
		}

		this.spent = null;
	}

	private static boolean collides(SmallPlane a, PlayerShot b) {
		// Shots are tested by hitX and hitY, not x and y; a spent (hidden) shot hits nothing.
		if (b.visible && Assets.rangesOverlapY(b.hitY, b.height, a.y, a.height)
				&& Assets.rangesOverlapX(b.hitX, b.width, a.x, a.width)) {
			return true;
		}
		return false;
	}
}
