/*
 * Runs a frame-timed stage script that ends with a boss. Each advance call steps frame, scrolls
 * two banner positions, keeps GameScreen shot spawning off until frame 50 and places waves and
 * planes at fixed frames up to 1860. At frame 2060 it creates the Boss, and while the boss lives
 * it adds two groups and one plane every 350 frames into free slots. Once the boss dies, it stops
 * spawning, sets live planes to dying and retires the groups, then sets stageCleared when the boss
 * passes y 300.
 */
package com.lanvinor;

import javax.microedition.lcdui.Image;

public final class StageSpawner {

    boolean running;
    Boss boss;

    SkyEnemyGroup[] enemies = new SkyEnemyGroup[15];
    SavablePlane[] bullets = new SavablePlane[10];
    int frame;
    int bannerX;
    int bannerY;

    /**
     * Set once the dead boss has moved below y 300; advance never clears it, only reset does.
     */
    boolean stageCleared;

    /**
     * frame and boss keep the Java defaults of 0 and null, which match what reset sets.
     */
    public StageSpawner() {
        running = true;

        bannerX = -50;
        bannerY = 160;

        stageCleared = false;
    }

    public final void reset() {
        enemies = new SkyEnemyGroup[15];
        bullets = new SavablePlane[10];

        running = true;

        boss = null;

        frame = 0;
        bannerX = -50;
        bannerY = 160;

        stageCleared = false;
    }

    public final void advance() {
        if (running) {
            frame++;

            bannerX = slideBanner(Assets.backgroundImages[1], bannerX);
            bannerY = slideBanner(Assets.backgroundImages[2], bannerY);

            // Shot spawning stays off for the first 49 frames and is switched on at frame 50.
            if (frame < 50) {
                GameScreen.instance.spawningEnabled = false;
            } else if (frame == 50) {
                GameScreen.instance.spawningEnabled = true;
            } else if (frame == 60) {
                enemies[0] = new SkyEnemyGroup(260, 10, 4);
                bullets[3] = new SavablePlane(2, 0, 300, false);
            } else if (frame == 260) {
                enemies[1] = new SkyEnemyGroup(100, -40, 4);
                bullets[1] = new SavablePlane(2, -35, 150, true);
                bullets[2] = new SavablePlane(2, 260, 150, false);
            } else if (frame == 460) {
                enemies[2] = new SkyEnemyGroup(-35, 10, 4);
                bullets[0] = new SavablePlane(2, 260, 300, false);
            } else if (frame == 660) {
                enemies[3] = new SkyEnemyGroup(200, -30, 4);
                enemies[4] = new SkyEnemyGroup(40, -30, 4);
            } else if (frame == 860) {
                enemies[5] = new SkyEnemyGroup(-35, 20, 4);
                enemies[6] = new SkyEnemyGroup(260, 20, 4);
                bullets[4] = new SavablePlane(2, -35, 170, false);
                bullets[5] = new SavablePlane(2, 260, 60, false);
            } else if (frame == 1060) {
                enemies[7] = new SkyEnemyGroup(90, -30, 4);
            } else if (frame == 1260) {
                enemies[8] = new SkyEnemyGroup(150, -30, 4);
            } else if (frame == 1460) {
                enemies[9] = new SkyEnemyGroup(50, -30, 4);
                enemies[10] = new SkyEnemyGroup(200, -30, 4);
                bullets[6] = new SavablePlane(2, 260, 240, true);
            } else if (frame == 1660) {
                enemies[11] = new SkyEnemyGroup(-35, 100, 4);
                enemies[12] = new SkyEnemyGroup(260, 100, 4);
                bullets[7] = new SavablePlane(2, -35, 240, false);
            } else if (frame == 1860) {
                enemies[13] = new SkyEnemyGroup(80, -30, 4);
                enemies[14] = new SkyEnemyGroup(120, -30, 4);
                bullets[8] = new SavablePlane(2, 40, 300, false);
                bullets[9] = new SavablePlane(2, 160, -30, false);
            } else if (frame >= 2060) {
                // The boss is built only on the exact frame 2060. Later frames just update it.
                if (frame == 2060) {
                    boss = new Boss();
                    boss.setup(150, 300);
                }

                if (boss != null && boss.alive) {
                    // The first match after 2060 is frame 2160 (6*350+60), then 2510, 2860 and so
                    // on.
                    if (frame % 350 == 60) {
                        // Each new group takes the first empty slot, so if all 15 slots are full,
                        // none is added.
                        for (int i = 0; i < enemies.length; i++) {
                            if (enemies[i] == null) {
                                enemies[i] = new SkyEnemyGroup(-35, 80, 4);
                                break;
                            }
                        }
                        for (int i = 0; i < enemies.length; i++) {
                            if (enemies[i] == null) {
                                enemies[i] = new SkyEnemyGroup(260, 80, 4);
                                break;
                            }
                        }
                        for (int i = 0; i < bullets.length; i++) {
                            // A dead plane's slot is reused as well as an empty one.
                            if (bullets[i] == null || (bullets[i] != null && !bullets[i].alive)) {
                                bullets[i] = new SavablePlane(2, 100, -30, false);
                                break;
                            }
                        }
                    }
                }
            }

            for (int i = 0; i < bullets.length; i++) {
                if (bullets[i] != null) {
                    bullets[i].update();
                }
            }

            for (int i = 0; i < enemies.length; i++) {
                if (enemies[i] != null) {
                    enemies[i].update();
                    if (enemies[i].finished) {
                        enemies[i].release();
                        enemies[i] = null;
                    }
                }
            }

            if (boss != null) {
                // The boss is updated before its alive flag is read, so a death this frame
                // triggers the shutdown at once.
                boss.update();

                // After the boss dies, shot spawning stops and every live plane that is not
                // already dying is set to dying; waves still out are retired.
                if (!boss.alive) {
                    GameScreen.instance.spawningEnabled = false;

                    // Only planes that are alive and not already dying are switched to dying, so
                    // this repeats harmlessly each frame after the boss dies.
                    for (int i = 0; i < bullets.length; i++) {
                        if (bullets[i] != null) {
                            if (!bullets[i].dying) {
                                if (bullets[i].alive) {
                                    bullets[i].dying = true;
                                }
                            }
                        }
                    }

                    // Setting finished lets the next frame's loop release and null these groups.
                    for (int i = 0; i < enemies.length; i++) {
                        if (enemies[i] != null) {
                            enemies[i].finished = true;
                        }
                    }

                    if (boss.y > 300) {
                        stageCleared = true;
                    }
                }
            }
        }
    }

    /**
     * Same wrap rule as ScriptedSpawner.slideBanner: add 1 until 300, then jump to -(height + 10).
     */
    private static int slideBanner(Image image, int position) {
        if (position < 300) {
            position += 1;
        } else {
            position = -(image.getHeight() + 10);
        }

        return position;
    }
}
