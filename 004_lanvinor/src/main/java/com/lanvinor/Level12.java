/*
 * A scripted level with a boss. update counts ticks, scrolls two scenery layers and keeps
 * GameView's bomb spawning off for the first 50 ticks. It then places plane groups and ships into
 * fixed array slots at set ticks, every 200 from 60 to 1860. At tick 2060 the boss appears; while
 * it lives, extra waves refill free slots every 350 ticks. Once the boss dies, the level disables
 * bombs, sets every active ship dying and every plane exploding, and sets finished when the boss's
 * y passes 600.
 */
package com.lanvinor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Level12 {
    /**
     * update does nothing while this is false. The constructor and reset both set it true.
     */
    boolean active;
    /**
     * Counts update calls since reset. Every wave is keyed to an exact value, so the schedule
     * depends on exactly one call per frame.
     */
    int tick;
    /**
     * Plane group slots. A slot is nulled once its group is all dead, which lets the boss phase
     * reuse it.
     */
    EnemyPlaneGroup asteroids[];
    /**
     * Ship slots, which are never nulled here. The boss phase reuses a slot that is null or holds
     * an inactive ship.
     */
    EnemyShipB enemies[];
    Enemy boss;
    boolean finished;
    /**
     * Top edges of the two scenery layers. They start at different heights so the layers are
     * staggered.
     */
    int layer1Y;
    int layer2Y;

    public Level12() {
        active = true;
        asteroids = new EnemyPlaneGroup[15];
        enemies = new EnemyShipB[10];
        boss = null;
        finished = false;
        layer1Y = -50;
        layer2Y = 160;
    }

    /**
     * Puts the level back into its constructor state, with fresh arrays and tick at 0.
     */
    public final void reset() {
        asteroids = new EnemyPlaneGroup[15];
        enemies = new EnemyShipB[10];
        active = true;
        boss = null;
        tick = 0;
        layer1Y = -50;
        layer2Y = 160;
        finished = false;
    }

    public final void update() {
        if(active) {
            tick++;

            layer1Y = scrollPosition(GameAssets.backgroundImages[1], layer1Y);
            layer2Y = scrollPosition(GameAssets.backgroundImages[2], layer2Y);

            // Bomb spawning stays off before tick 50 and is switched on at exactly 50. The wave
            // branches are else-ifs, so at most one wave fires per tick.
            if(tick < 50) GameView.instance.spawnEnabled = false;
            else if(tick == 50) GameView.instance.spawnEnabled = true;
            //waves
            else if (tick == 60) {asteroids[0] = new EnemyPlaneGroup(380, 10, 4); enemies[3] = new EnemyShipB(2, 0, 300, false);}
            else if(tick == 260) {asteroids[1] = new EnemyPlaneGroup(150, -40, 4); enemies[1] = new EnemyShipB(2, -35, 150, true);
                                    enemies[2] = new EnemyShipB(2, 380, 150, false);}
            else if(tick == 460) {asteroids[2] = new EnemyPlaneGroup(-35, 10, 4); enemies[0] = new EnemyShipB(2, 280, 300, false);}
            else if(tick == 660) {asteroids[3] = new EnemyPlaneGroup(400, -30, 4); asteroids[4] = new EnemyPlaneGroup(140, -30, 4);}
            else if(tick == 860) {asteroids[5] = new EnemyPlaneGroup(-35, 20, 4); asteroids[6] = new EnemyPlaneGroup(380, 20, 4);
                                    enemies[4] = new EnemyShipB(2, -35, 170, false); enemies[5] = new EnemyShipB(2, 380, 60, false);}
            else if(tick == 1060) asteroids[7] = new EnemyPlaneGroup(90, -30, 4);
            else if(tick == 1260) asteroids[8] = new EnemyPlaneGroup(350, -30, 4);
            else if(tick == 1460) {
                asteroids[9] = new EnemyPlaneGroup(50, -30, 4);
                asteroids[10] = new EnemyPlaneGroup(300, -30, 4);
                enemies[6] = new EnemyShipB(2, 380, 240, true);
            }
            else if(tick == 1660) {asteroids[11] = new EnemyPlaneGroup(-35, 100, 4); asteroids[12] = new EnemyPlaneGroup(380, 100, 4);
                                    enemies[7] = new EnemyShipB(2, -35, 240, false);}
            else if(tick == 1860) {asteroids[13] = new EnemyPlaneGroup(80, -30, 4); asteroids[14] = new EnemyPlaneGroup(120, -30, 4);
                                    enemies[8] = new EnemyShipB(2, 40, 300, false); enemies[9] = new EnemyShipB(2, 160, -30, false);}
            else if(tick >= 2060) {
                if(tick == 2060) {
                    boss = new Enemy();
                    boss.init(150, 300);
                }
                if(boss != null && boss.alive) {
                    // The first refill comes at tick 2160 (2160 % 350 = 60), and the next ones
                    // follow every 350 ticks: 2510, 2860 and so on.
                    if(tick % 350 == 60) {
                        // Each of the two groups goes into the first null slot, one entering from
                        // each side edge. If no slot is free, that group is skipped.
                        for(int i = 0; i < asteroids.length; i++) {
                            if(asteroids[i] == null) {
                                asteroids[i] = new EnemyPlaneGroup(-35, 80, 4);
                                break;
                            }
                        }
                        for(int i = 0; i < asteroids.length; i++) {
                            if(asteroids[i] == null) {
                                asteroids[i] = new EnemyPlaneGroup(380, 80, 4);
                                break;
                            }
                        }

                        // Ships also take an inactive slot, since ship slots are never nulled.
                        for(int i = 0; i < enemies.length; i++) {
                            if(enemies[i] == null || (enemies[i] != null && !enemies[i].active)) {
                                enemies[i] = new EnemyShipB(2, 300, -30, false);
                                break;
                            }
                        }
                    }
                }
            }

            for(int i = 0; i < enemies.length; i++) {
                if(enemies[i] != null) enemies[i].update();
            }

            for(int i = 0; i < asteroids.length; i++) {
                if(asteroids[i] != null) {
                    asteroids[i].update();
                    // Releasing and nulling a finished group frees its slot for the boss-phase
                    // refills.
                    if(asteroids[i].allDead) {
                        asteroids[i].release();
                        asteroids[i] = null;
                    }
                }
            }

            if(boss != null) {
                boss.update();

                // Runs on every update after the boss dies. Ships that are already dying are left
                // as they are.
                if(!boss.alive) {
                    GameView.instance.spawnEnabled = false;
                    for(int i = 0; i < enemies.length; i++) {
                        if(enemies[i] == null) continue;
                        if(!enemies[i].dying && enemies[i].active) enemies[i].dying = true;
                    }

                    for(int i = 0; i < asteroids.length; i++) {
                        if(asteroids[i] == null) continue;
                        for(int j = 0; j < asteroids[i].planes.length; j++) if(asteroids[i].planes[j] != null) asteroids[i].planes[j].exploding = true;
                    }

                    if(boss.y > 600) finished = true;
                }
            }
        }
    }

    // wraps the background back above the screen once it has scrolled past the bottom
    private static int scrollPosition(Image image, int y) {
        // Moves down one pixel per call until 600, then jumps to the image height plus 10 above
        // the top. An 80-pixel image restarts at -90 and needs 690 calls to reach 600 again.
        if(y < 600) y++;
            else y = -(image.getHeight() + 10);
        return y;
    }

    /**
     * Ships (and the treasure they dropped) first, then the two scenery layers, each clipped to
     * its own image, then the plane waves and the boss on top.
     */
    public final void render(Graphics g) {
        for (int i = 0; i < enemies.length; i++) {
            if (enemies[i] != null) enemies[i].draw(g);
        }
        Image layer = GameAssets.backgroundImages[1];
        // The clip's left edge is 100 minus half the image width, matching the HCENTER anchor at
        // x=100. An image 80 wide is clipped to x 60..140.
        g.setClip(100 - layer.getWidth() / 2, layer1Y, layer.getWidth(), layer.getHeight());
        g.drawImage(layer, 100, layer1Y, Graphics.HCENTER | Graphics.TOP);
        layer = GameAssets.backgroundImages[2];
        g.setClip(140 - layer.getWidth() / 2, layer2Y, layer.getWidth(), layer.getHeight());
        g.drawImage(layer, 140, layer2Y, Graphics.HCENTER | Graphics.TOP);
        for (int i = 0; i < asteroids.length; i++) {
            if (asteroids[i] != null) asteroids[i].render(g);
        }
        if (boss != null) boss.render(g);
    }
}
