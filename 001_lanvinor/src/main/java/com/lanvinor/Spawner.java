/*
 * Releases a wave of up to eight enemies of one level from a single origin, one every ten steps,
 * and marks itself finished once every enemy has gone and its last bullet has died. step does all
 * the game logic for the wave: spawning, movement, explosion frames, contact with the player,
 * firing tracking bullets, and damage from the bomb and from the three shot arrays of GameScreen's
 * weapon. paint only draws what step left. Both work on the static GameScreen state, lowering
 * health and raising score.
 */
package com.lanvinor;

import javax.microedition.lcdui.Graphics;

public final class Spawner {
    /**
     * slots fill in index order and are never refilled during a wave. cleared[i] becomes true once
     * slot i's enemy is gone and its bullet is dead, and then stays true.
     */
    private Enemy[] slots;
    private boolean full;
    boolean finished;
    private boolean[] cleared;

    private int originX;
    private int originY;

    private int spawnLevel;

    /**
     * timer grows by 3 per step, but only until all slots are filled.
     */
    private int timer;

    public Spawner(int originX, int originY, int spawnLevel) {
        this.slots = new Enemy[8];

        this.originX = originX;
        this.originY = originY;
        this.spawnLevel = spawnLevel;

        this.full = false;
        this.cleared = new boolean[8];
        for (int i = 0; i < this.cleared.length; i++) // clear spots
            this.cleared[i] = false;
        this.finished = false;
        this.timer = 0;
    }

    public final void paint(Graphics g) {
        // A finished spawner draws nothing. finished is set only when no enemy is visible and no
        // bullet is in flight.
        if (this.finished)
            return;

        for (int i = 0; i < this.slots.length; i++) {
            if (this.slots[i] != null) {
                Enemy ch = this.slots[i];
                if (ch.visible) {
                    // The blast sheet stacks six frames. The clip shows one frame, and the
                    // image shifts up by frame*height/6.
                    if (ch.exploding) {
                        // The clip uses the blast sheet's width and one sixth of its height, not
                        // the enemy's size. With a 192px-tall sheet, each frame is 32px and frame
                        // 3 draws the image at posY-96.
                        g.setClip(ch.posX, ch.posY, GameAssets.blastImage.getWidth(),
                                GameAssets.blastImage.getHeight() / 6);
                        g.drawImage(GameAssets.blastImage, ch.posX, ch.posY - ch.frame * GameAssets.blastImage.getHeight() / 6, 0);
                    } else if (!ch.hit) {
                        g.setClip(ch.posX, ch.posY, ch.width, ch.height);
                        g.drawImage(ch.image, ch.posX, ch.posY, 0);
                    }
                }

                // firing means the enemy's bullet is in flight. The bullet is drawn even after
                // the enemy has vanished.
                if (ch.firing) {
                    ch.bullet.renderTracking(g);
                }
            }
        }
    }

    public final void step() {
        if (this.finished)
            return;

        // The timer reaches 3 on the first step, which fills slot 0, and slot k needs timer >=
        // 30k. So slot 1 arrives on step 10, slot 7 on step 70, and full is set on step 71. Each
        // call fills at most one slot.
        if (!this.full) {
            if (!this.full)
                this.timer += 3;

            if (this.slots[0] == null) {
                this.slots[0] = new Enemy();
                // Every enemy starts at the same origin and level, so Enemy.init gives all eight
                // the same speed and path.
                this.slots[0].init(this.originX, this.originY, this.spawnLevel);
            } else if (this.slots[1] == null) {
                if (this.timer >= 30) {
                    this.slots[1] = new Enemy();
                    this.slots[1].init(this.originX, this.originY, this.spawnLevel);
                }
            } else if (this.slots[2] == null) {
                if (this.timer >= 60) {
                    this.slots[2] = new Enemy();
                    this.slots[2].init(this.originX, this.originY, this.spawnLevel);
                }
            } else if (this.slots[3] == null) {
                if (this.timer >= 90) {
                    this.slots[3] = new Enemy();
                    this.slots[3].init(this.originX, this.originY, this.spawnLevel);
                }
            } else if (this.slots[4] == null) {
                if (this.timer >= 120) {
                    this.slots[4] = new Enemy();
                    this.slots[4].init(this.originX, this.originY, this.spawnLevel);
                }
            } else if (this.slots[5] == null) {
                if (this.timer >= 150) {
                    this.slots[5] = new Enemy();
                    this.slots[5].init(this.originX, this.originY, this.spawnLevel);
                }
            } else if (this.slots[6] == null) {
                if (this.timer >= 180) {
                    this.slots[6] = new Enemy();
                    this.slots[6].init(this.originX, this.originY, this.spawnLevel);
                }
            } else if (this.slots[7] == null) {
                if (this.timer >= 210) {
                    this.slots[7] = new Enemy();
                    this.slots[7].init(this.originX, this.originY, this.spawnLevel);
                }
            } else {
                this.full = true;
            }
        } else {
            // Once full is set, every slot holds an enemy, so slots[i] needs no null check. A slot
            // counts as cleared when its enemy is invisible and not firing.
            for (int i = 0; i < this.slots.length; i++) {
                if (this.cleared[i])
                    continue;
                if (this.slots[i].firing)
                    continue;
                if (this.slots[i].visible)
                    continue;
                this.cleared[i] = true;
            }

            if (this.cleared[0] && this.cleared[1] && this.cleared[2] && this.cleared[3] && this.cleared[4]
                    && this.cleared[5] && this.cleared[6] && this.cleared[7]) {
                this.finished = true;
            }
        }

        for (int i = 0; i < this.slots.length; i++) {
            if (this.slots[i] != null) {
                Enemy ch = this.slots[i];
                if (!(ch.visible || ch.firing)) // gone and no bullet in flight -> nothing to update
                    continue;

                if (ch.visible) {
                    // The explosion advances one frame per step. The step after frame reaches 5
                    // hides the enemy, so all six blast frames show once.
                    if (ch.exploding) {
                        if (ch.frame < 5) {
                            ch.frame++;
                        } else {
                            ch.visible = false;
                        }
                    } else {
                        // hit is cleared each step, so damage hides the enemy for a single
                        // frame.
                        ch.hit = false;
                        // Touching the player explodes the enemy and costs the player the enemy's
                        // remaining hit points, so an undamaged level-3 enemy costs 9. Contact is
                        // not checked once the game is over.
                        if (!GameScreen.gameOver && GameAssets.overlapX(ch.posX, ch.width)
                                && GameAssets.overlapY(ch.posY, ch.height)) {
                            ch.exploding = true;
                            GameScreen.health -= ch.damage;
                        }

                        // Damage applied at the end of a step is checked here on the next step, so
                        // an enemy killed on step n starts exploding on step n+1.
                        if (ch.damage <= 0)
                            ch.exploding = true;

                        // Fires only with no bullet in flight and only between y 50 and 260. The
                        // chance per step is fireChance/1000.
                        if ((!ch.firing) && ch.posY > 50 && ch.posY < 260
                                && GameAssets.random().nextInt(1000) < ch.fireChance) {
                            // The bullet starts at the centre of the enemy's bottom edge.
                            ch.bullet.spawnTracking(ch.posX + (ch.width / 2), ch.posY + ch.height, GameScreen.playerX,
                                    GameScreen.playerY);
                            ch.firing = true;
                        }

                        // Only the y position is bounded. An enemy leaves when posY reaches 300
                        // and then vanishes without exploding.
                        ch.posX += ch.speedX;

                        if (ch.posY < 300) {
                            ch.posY += ch.speedY;
                        } else {
                            ch.visible = false;
                        }
                    }

                }

                // The bullet outlives its enemy. Clearing firing when it dies lets the enemy
                // fire again and lets the slot count as cleared.
                if (ch.firing) {
                    ch.bullet.updateTracking();
                    if (!ch.bullet.alive) {
                        ch.firing = false;
                    }
                }

                // Only living, non-exploding enemies take damage. The bomb costs 10 on every step
                // of overlap, while a shot is used up on contact.
                if (!ch.exploding && ch.visible) {
                    // For example, a level-4 enemy with 15 points that stays under the bomb for
                    // two steps drops to -5 and starts exploding on the next step.
                    if (GameScreen.bombActive && GameScreen.instance.bombSprite.posY <= ch.posY + ch.height
                            && GameScreen.instance.bombSprite.posY + GameScreen.instance.bombSprite.height >= ch.posY
                            && GameScreen.instance.bombSprite.posX <= ch.posX + ch.width
                            && GameScreen.instance.bombSprite.posX + GameScreen.instance.bombSprite.width >= ch.posX) {

                        ch.damage -= 10;
                        GameScreen.score += 10;
                        ch.hit = true;
                    }
                    // leftShots and rightShots must be at least as long as shots.
                    for (int j = 0; j < GameScreen.instance.weapon.shots.length; j++) { // check all three
                                                                                           // shot arrays
                        if (GameScreen.instance.weapon.shots[j] != null
                                && collides(ch, GameScreen.instance.weapon.shots[j])) {
                            // A shot's damage is also added to score, so score counts the damage
                            // dealt, even beyond the enemy's remaining points.
                            ch.damage -= GameScreen.instance.weapon.shots[j].damage;
                            GameScreen.score += GameScreen.instance.weapon.shots[j].damage;
                            ch.hit = true;

                            GameScreen.instance.weapon.shots[j].alive = false;
                        }
                        if (GameScreen.instance.weapon.leftShots[j] != null
                                && collides(ch, GameScreen.instance.weapon.leftShots[j])) {
                            ch.damage -= GameScreen.instance.weapon.leftShots[j].damage;
                            GameScreen.score += GameScreen.instance.weapon.leftShots[j].damage;
                            ch.hit = true;

                            GameScreen.instance.weapon.leftShots[j].alive = false;
                        }
                        if (GameScreen.instance.weapon.rightShots[j] != null
                                && collides(ch, GameScreen.instance.weapon.rightShots[j])) {
                            ch.damage -= GameScreen.instance.weapon.rightShots[j].damage;
                            GameScreen.score += GameScreen.instance.weapon.rightShots[j].damage;
                            ch.hit = true;

                            GameScreen.instance.weapon.rightShots[j].alive = false;
                        }
                    }
                }
            }
        }
    }

    /**
     * Drops every enemy along with its bullet and image reference, and drops the cleared array.
     * slots keeps its length, with all entries null.
     */
    public final void reset() {
        for (int i = 0; i < this.slots.length; i++) {
            if (this.slots[i] != null) {
                this.slots[i].bullet = null;
                this.slots[i].image = null;
                this.slots[i] = null;
            }
        }
        this.cleared = null;
    }

    /**
     * drawnY is the shot's vertical start and drawnX its horizontal start.
     */
    private static boolean collides(Enemy e, PlayerShot shot) {
        if (GameAssets.spansOverlapY(shot.drawnY, shot.h, e.posY, e.height)
                && GameAssets.spansOverlapX(shot.drawnX, shot.w, e.posX, e.width)) {
            return true;
        }
        return false;
    }
}
