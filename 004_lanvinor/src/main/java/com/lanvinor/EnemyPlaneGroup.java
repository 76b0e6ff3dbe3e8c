/*
 * Drives a wave of eight EnemyPlane planes of one type that all launch from the same point, about
 * one every 10 updates. An update spawns the next plane, or after the last spawn marks planes that
 * are finished. It then steps each plane that is alive or still has a shot out: collision with the
 * player, homing fire, movement, and hits from the player's missile and the stage's three shot
 * arrays. render draws what update left behind, and release clears the references.
 */
package com.lanvinor;

import javax.microedition.lcdui.Graphics;

public final class EnemyPlaneGroup {

    /**
     * Slots fill in index order and keep their plane after it dies, so every slot is non-null by
     * the time deadFlags is updated.
     */
    EnemyPlane[] planes;
    private int type;
    /**
     * Shared start point, so every plane gets the same velocity from spawn and they trail each
     * other along one line.
     */
    private int spawnX;
    private int spawnY;
    /**
     * Once set, update and render return without work.
     */
    boolean allDead;
    /**
     * Set for a slot once its plane is neither alive nor has a shot active; never reset.
     */
    private boolean[] deadFlags;
    private boolean finished;
    /**
     * Adds 3 each update until spawning ends; slot k is filled at 30 times k or more.
     */
    private int spawnTimer;

    public EnemyPlaneGroup(int X, int Y, int Type) {
        planes = new EnemyPlane[8];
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
     * skipped for that frame, and a dead plane's shot is still drawn.
     */
    public final void render(Graphics gr) {
        if (!this.allDead) {
            for (int i = 0; i < planes.length; i++) {
                if (planes[i] != null) {
                    if (planes[i].alive) {
                        if (planes[i].exploding) {
                            // With a die image 90 high, strips are 15 pixels; explodeFrame 2
                            // shifts the image up 30, so rows 30 to 44 show through the clip.
                            gr.setClip(planes[i].x, planes[i].y, GameAssets.die.getWidth(), GameAssets.die.getHeight() / 6);
                            gr.drawImage(GameAssets.die, planes[i].x, planes[i].y - (planes[i].explodeFrame * GameAssets.die.getHeight() / 6), 0);
                        } else if (!planes[i].hit) {
                            gr.setClip(planes[i].x, planes[i].y, planes[i].width, planes[i].height);
                            gr.drawImage(planes[i].image, planes[i].x, planes[i].y, 0);
                        }
                    }
                    if (planes[i].shotActive) {
                        planes[i].shot.renderHoming(gr);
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

                // The else-if chain checks only the lowest empty slot, so at most one plane spawns
                // per call: slot 0 at call 1, slot 1 at call 10 when the timer hits 30, slot 7 at
                // call 70, and finished is set on call 71.
                if (planes[0] == null) {
                    planes[0] = new EnemyPlane();
                    planes[0].spawn(this.spawnX, this.spawnY, this.type);
                } else if (planes[1] == null) {
                    if (spawnTimer >= 30) {
                        planes[1] = new EnemyPlane();
                        planes[1].spawn(this.spawnX, this.spawnY, this.type);
                    }
                } else if (planes[2] == null) {
                    if (spawnTimer >= 60) {
                        planes[2] = new EnemyPlane();
                        planes[2].spawn(this.spawnX, this.spawnY, this.type);
                    }
                } else if (planes[3] == null) {
                    if (spawnTimer >= 90) {
                        planes[3] = new EnemyPlane();
                        planes[3].spawn(this.spawnX, this.spawnY, this.type);
                    }
                } else if (planes[4] == null) {
                    if (spawnTimer >= 120) {
                        planes[4] = new EnemyPlane();
                        planes[4].spawn(this.spawnX, this.spawnY, this.type);
                    }
                } else if (planes[5] == null) {
                    if (spawnTimer >= 150) {
                        planes[5] = new EnemyPlane();
                        planes[5].spawn(this.spawnX, this.spawnY, this.type);
                    }
                } else if (planes[6] == null) {
                    if (spawnTimer >= 180) {
                        planes[6] = new EnemyPlane();
                        planes[6].spawn(this.spawnX, this.spawnY, this.type);
                    }
                } else if (planes[7] == null) {
                    if (spawnTimer >= 210) {
                        planes[7] = new EnemyPlane();
                        planes[7].spawn(this.spawnX, this.spawnY, this.type);
                    }
                } else {
                    finished = true;
                }
            } else { // all planes spawned: mark the ones that are gone
                for (int i = 0; i < planes.length; i++) {
                    // A plane whose shot is still out is not flagged, so the wave stays active
                    // until that shot ends.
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
                    // Planes that died with a shot still in flight remain here and run only the
                    // shot step.
                    if (planes[i].alive || planes[i].shotActive) {
                        if (planes[i].alive) {
                            if (planes[i].exploding) {
                                // The six frames 0 to 5 each get one render; on the sixth update
                                // after exploding is set, alive turns false.
                                if (planes[i].explodeFrame < 5) {
                                    planes[i].explodeFrame++;

                                } else {
                                    planes[i].alive = false;
                                }
                            } else {
                                // Reset ahead of the hit checks below, so a plane hit this update
                                // is skipped by the next render only, giving a flash.
                                planes[i].hit = false;
                                // While the game runs, contact with the player detonates the plane
                                // and takes its remaining health from the player, e.g. 15 for a
                                // fresh type 4.
                                if (!GameView.instance.gameOver && GameAssets.touchesPlayerX(planes[i].x, planes[i].width) && GameAssets.touchesPlayerY(planes[i].y, planes[i].height)) {
                                    planes[i].exploding = true;
                                    GameView.instance.health -=  planes[i].health;
                                }
                                // Health lowered by shots late in the previous update is caught
                                // here; the plane still rolls to fire and moves once more before
                                // its explosion frames start.
                                if (planes[i].health <= 0) {
                                    planes[i].exploding = true;
                                }
                                // Needs no shot out and y from 51 to 559; the roll succeeds with
                                // chance fireChance/400, e.g. 5/400 for type 1. The homing shot
                                // starts under the plane's centre and is given the player's
                                // current x and y.
                                if (planes[i].shotActive == false && planes[i].y > 50 && planes[i].y < 560
                                        && GameAssets.getRandom().nextInt(400) < planes[i].fireChance) {
                                    planes[i].shot.spawnHoming(planes[i].x + (planes[i].width / 2), planes[i].y + planes[i].height, GameView.instance.x, GameView.instance.y);
                                    planes[i].shotActive = true;
                                }
                                // Sideways motion continues regardless of y; descent stops at y
                                // 600 or more, where alive is cleared.
                                planes[i].x += planes[i].dx;
                                if (planes[i].y < 600) {
                                    planes[i].y += planes[i].dy;
                                } else {
                                    planes[i].alive = false;
                                }
                            }
                        }
                        // Once the shot goes inactive, shotActive clears, which lets the plane
                        // fire again.
                        if (planes[i].shotActive) {
                            planes[i].shot.updateHoming();
                            if (planes[i].shot.active == false) {
                                planes[i].shotActive = false;
                            }
                        }

                        // Only a flying, non-exploding plane can be damaged or score points.
                        if (!planes[i].exploding && planes[i].alive) {
                            if (GameView.instance.firing) {
                                // The boxes overlap when the missile's x to x + width and y to y +
                                // frames meet the plane's, edges included; each such update
                                // removes 10 health and gives 10 score.
                                if ((GameView.instance.missile.y <= (planes[i].y + planes[i].height))
                                        && ((GameView.instance.missile.y + GameView.instance.missile.frames) >= planes[i].y)
                                        && GameView.instance.missile.x <= (planes[i].x + planes[i].width)
                                        && (GameView.instance.missile.x + GameView.instance.missile.width) >= planes[i].x) {
                                    planes[i].health -= 10;
                                    GameView.instance.score+=10;
                                    planes[i].hit = true;
                                }
                            }
                            // The loop uses the length of centerShots to index leftShots and rightShots, so
                            // those arrays must be at least as long.
                            for (int j = 0; j < GameView.instance.stage.centerShots.length; j++) {
                                // A colliding shot from any array takes its damage off the plane,
                                // adds it to score, sets hit and is marked not alive.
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
     * Drops each spawned plane's image and shot, empties the slots and nulls deadFlags; since
     * finished stays true, a later update would reach deadFlags and fail.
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
    private static boolean collidesWith(EnemyPlane plane, Bomb bomb) {
        //rectangular collision
        if (GameAssets.overlapY(bomb.y, bomb.height, plane.y, plane.height)) {
            if (GameAssets.overlapX(bomb.x, bomb.width, plane.x, plane.width)) {
                return true;

            }
        }
        return false;
    }
}
