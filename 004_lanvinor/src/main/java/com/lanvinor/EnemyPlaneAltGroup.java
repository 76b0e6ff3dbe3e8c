/*
 * Runs a wave of eight EnemyPlaneAlt planes that share one type and spawn point and enter about
 * one per 10 updates. Each update either spawns the next slot or, once all exist, flags planes
 * that are gone. It then advances every plane still alive or with a shot in flight: ramming, aimed
 * fire, movement, and damage from the player's missile and the stage's three shot arrays. render
 * draws the state update leaves, and release drops the references.
 */
package com.lanvinor;

import javax.microedition.lcdui.Graphics;

public final class EnemyPlaneAltGroup {

    /**
     * Eight slots filled in index order; a dead plane stays in its slot, so the dead-flag pass can
     * read all of them.
     */
    EnemyPlaneAlt[] planes;
    private int type;
    /**
     * Every plane starts here, so all get the same dx and dy from spawn and follow one path spaced
     * out in time.
     */
    private int spawnX;
    private int spawnY;
    /**
     * Once true, update and render skip everything.
     */
    boolean allDead;
    /**
     * Flags a slot whose plane is not alive and has no shot out; a flag is never cleared.
     */
    private boolean[] deadFlags;
    private boolean finished;
    /**
     * Grows by 3 per update while spawning; slot k needs at least 30 times k.
     */
    private int spawnTimer;

    public EnemyPlaneAltGroup(int X, int Y, int Type) {
        planes = new EnemyPlaneAlt[8];
        this.spawnX = X;
        this.spawnY = Y;
        this.type = Type;
        finished = false;
        deadFlags = new boolean[8];
        for (int i = 0; i < deadFlags.length; i++) {
            deadFlags[i] = false;
        }
        allDead = false;
        spawnTimer = 0;
    }

    /**
     * An exploding plane draws one sixth-height strip of die. A plane with hit set is
     * skipped for that frame, and a dead plane's shot is still drawn through renderAimed.
     */
    public final void render(Graphics gr) {
        if (!allDead) {
            for (int i = 0; i < planes.length; i++) {
                if (planes[i] != null) {
                    if (planes[i].alive) {
                        if (planes[i].exploding) {
                            // Example: a die image 120 high gives 20-pixel strips; at explodeFrame
                            // 3 it is drawn 60 pixels up, so the clip shows rows 60 to 79.
                            gr.setClip(planes[i].x, planes[i].y, GameAssets.die.getWidth(), GameAssets.die.getHeight() / 6);
                            gr.drawImage(GameAssets.die, planes[i].x, planes[i].y - (planes[i].explodeFrame * GameAssets.die.getHeight() / 6), 0);
                        } else if (!planes[i].hit) {
                            gr.setClip(planes[i].x, planes[i].y, planes[i].width, planes[i].height);
                            gr.drawImage(planes[i].image, planes[i].x, planes[i].y, 0);
                        }
                    }
                    if (planes[i].shotActive) {
                        planes[i].shot.renderAimed(gr);
                    }

                }
            }
        }
    }

    public final void update() {
        if (!this.allDead) {
            //Spawn
            if (!finished) {
                if (!finished) {
                    spawnTimer += 3;
                }

                // Only the first empty slot is looked at, so at most one plane appears per update.
                // Trace: call 1 (timer 3) fills slot 0, call 10 (timer 30) slot 1, call 70 (timer
                // 210) slot 7, and call 71 sets finished.
                if (planes[0] == null) {
                    planes[0] = new EnemyPlaneAlt();
                    planes[0].spawn(this.spawnX, this.spawnY, this.type);
                } else if (planes[1] == null) {
                    if (spawnTimer >= 30) {
                        planes[1] = new EnemyPlaneAlt();
                        planes[1].spawn(this.spawnX, this.spawnY, this.type);
                    }
                } else if (planes[2] == null) {
                    if (spawnTimer >= 60) {
                        planes[2] = new EnemyPlaneAlt();
                        planes[2].spawn(this.spawnX, this.spawnY, this.type);
                    }
                } else if (planes[3] == null) {
                    if (spawnTimer >= 90) {
                        planes[3] = new EnemyPlaneAlt();
                        planes[3].spawn(this.spawnX, this.spawnY, this.type);
                    }
                } else if (planes[4] == null) {
                    if (spawnTimer >= 120) {
                        planes[4] = new EnemyPlaneAlt();
                        planes[4].spawn(this.spawnX, this.spawnY, this.type);
                    }
                } else if (planes[5] == null) {
                    if (spawnTimer >= 150) {
                        planes[5] = new EnemyPlaneAlt();
                        planes[5].spawn(this.spawnX, this.spawnY, this.type);
                    }
                } else if (planes[6] == null) {
                    if (spawnTimer >= 180) {
                        planes[6] = new EnemyPlaneAlt();
                        planes[6].spawn(this.spawnX, this.spawnY, this.type);
                    }
                } else if (planes[7] == null) {
                    if (spawnTimer >= 210) {
                        planes[7] = new EnemyPlaneAlt();
                        planes[7].spawn(this.spawnX, this.spawnY, this.type);
                    }
                } else {
                    finished = true;
                }
            } else { // all planes spawned: mark the ones that are gone
                for (int i = 0; i < planes.length; i++) {
                    // Waiting for shotActive to clear lets a destroyed plane's last shot finish
                    // before the wave counts as gone.
                    if (!deadFlags[i] && !planes[i].shotActive) {
                        if (!planes[i].alive) {
                            deadFlags[i] = true;
                        }
                    }
                }
                //Check if all dead
                if (deadFlags[0] && deadFlags[1] && deadFlags[2] && deadFlags[3] && deadFlags[4] && deadFlags[5] && deadFlags[6] && deadFlags[7]) {
                    allDead = true;
                }
            }
            // Update
            for (int i = 0; i < planes.length; i++) {
                if (planes[i] != null) {
                    // A dead plane with a shot out stays in this loop, but only the shot step
                    // below runs for it.
                    if (planes[i].alive || planes[i].shotActive) {
                        if (planes[i].alive) {
                            if (planes[i].exploding) {
                                // explodeFrame steps 0 to 5, so render shows each of the six
                                // strips once, and alive clears on the sixth update after
                                // exploding was set.
                                if (planes[i].explodeFrame < 5) {
                                    planes[i].explodeFrame++;

                                } else {
                                    planes[i].alive = false;
                                }
                            } else {
                                // Cleared before this update's hit checks can set it again, so a
                                // struck plane is hidden for only the next render and appears to
                                // flash.
                                planes[i].hit = false;
                                // While the game runs, ramming costs the player the plane's
                                // remaining health, e.g. 9 for an undamaged type 3.
                                if (!GameView.instance.gameOver && GameAssets.touchesPlayerX(planes[i].x, planes[i].width) && GameAssets.touchesPlayerY(planes[i].y, planes[i].height)) {
                                    planes[i].exploding = true;
                                    GameView.instance.health -=  planes[i].health;
                                }
                                // Catches health lost to shots in the previous update; the plane
                                // still gets this update's fire roll and move before its explosion
                                // frames begin.
                                if (planes[i].health <= 0) {
                                    planes[i].exploding = true;
                                }
                                // Fires only with no shot out and y from 51 to 599, at odds of
                                // fireChance/400, e.g. 20/400 = 5% per update for type 3. The shot
                                // starts at the plane's bottom centre and aims at the player's
                                // current position.
                                if (planes[i].shotActive == false && planes[i].y > 50 && planes[i].y < 600
                                        && GameAssets.getRandom().nextInt(400) < planes[i].fireChance) {
                                    planes[i].shot.spawnAimed(planes[i].x + (planes[i].width / 2), planes[i].y + planes[i].height, GameView.instance.x, GameView.instance.y);
                                    planes[i].shotActive = true;
                                }
                                // x moves every update, but once y is 600 or more the plane stops
                                // descending and alive clears.
                                planes[i].x += planes[i].dx;
                                if (planes[i].y < 600) {
                                    planes[i].y += planes[i].dy;
                                } else {
                                    planes[i].alive = false;
                                }
                            }
                        }
                        // Clearing shotActive when the shot ends lets the plane fire again.
                        if (planes[i].shotActive) {
                            planes[i].shot.updateAimed();
                            if (planes[i].shot.active == false) {
                                planes[i].shotActive = false;
                            }
                        }

                        // Exploding or dead planes take no more hits, so they add no score.
                        if (!planes[i].exploding && planes[i].alive) {
                            if (GameView.instance.firing) {
                                // The missile box runs from x to x + width and from y to y +
                                // frames, with touching edges counted; each overlapping update
                                // costs 10 health and scores 10.
                                if ((GameView.instance.missile.y <= (planes[i].y + planes[i].height))
                                        && ((GameView.instance.missile.y + GameView.instance.missile.frames) >= planes[i].y)
                                        && GameView.instance.missile.x <= (planes[i].x + planes[i].width)
                                        && (GameView.instance.missile.x + GameView.instance.missile.width) >= planes[i].x) {
                                    planes[i].health -= 10;
                                    GameView.instance.score+=10;
                                    planes[i].hit = true;
                                }
                            }
                            // centerShots' length is used to index leftShots and rightShots, so they must be
                            // at least as long.
                            for (int j = 0; j < GameView.instance.stage.centerShots.length; j++) {
                                // Each overlapping shot from any array subtracts its damage, adds
                                // it to score, sets hit and is marked not alive.
                                if (GameView.instance.stage.centerShots[j] != null && collidesWith(planes[i], GameView.instance.stage.centerShots[j])) {
                                    planes[i].health -= GameView.instance.stage.centerShots[j].damage;
                                    GameView.instance.score+=GameView.instance.stage.centerShots[j].damage;
                                    planes[i].hit = true;
                                    GameView.instance.stage.centerShots[j].alive = false;
                                }
                                if (GameView.instance.stage.leftShots[j] != null && collidesWith(planes[i], GameView.instance.stage.leftShots[j])) {
                                    planes[i].health -= GameView.instance.stage.leftShots[j].damage;
                                    GameView.instance.score+=GameView.instance.stage.leftShots[j].damage;
                                    planes[i].hit = true;
                                    GameView.instance.stage.leftShots[j].alive = false;
                                }
                                if (GameView.instance.stage.rightShots[j] != null && collidesWith(planes[i], GameView.instance.stage.rightShots[j])) {
                                    planes[i].health -= GameView.instance.stage.rightShots[j].damage;
                                    GameView.instance.score+=GameView.instance.stage.rightShots[j].damage;
                                    planes[i].hit = true;
                                    GameView.instance.stage.rightShots[j].alive = false;
                                }
                            }

                        }

                    }
                }
            }
        }
    }

    /**
     * Nulls each spawned plane's image, shot and slot, then deadFlags; update must not run
     * afterwards, since finished stays true and the dead-flag pass would index the null array.
     */
    public final void release() {
        for (int i = 0; i < planes.length; i++) {
            if (planes[i] != null) {
                 planes[i].image = null;
                planes[i].shot = null;
                planes[i] = null;
            }
        }
        deadFlags = null;
    }

    /**
     * Overlap on both axes: the y values go to overlapY and the x values to overlapX.
     */
    private static boolean collidesWith(EnemyPlaneAlt plane, Bomb bomb) {
        //rectangular collision
        if (GameAssets.overlapY(bomb.y, bomb.height, plane.y, plane.height)) {
            if (GameAssets.overlapX(bomb.x, bomb.width, plane.x, plane.width)) {
                return true;

            }
        }
        return false;
    }
}
