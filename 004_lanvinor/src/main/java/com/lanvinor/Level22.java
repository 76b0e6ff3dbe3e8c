/*
 * A scripted level without a boss. update counts ticks, scrolls two scenery layers, keeps
 * GameView's bomb spawning off for the first 50 ticks, and drops plane groups and three ships into
 * fixed slots at set ticks from 60 to 1860. From tick 2060 it waits for all three ships to become
 * inactive, then disables spawning and sets levelCleared. timer then counts updates, and once it
 * reaches 50 the level clears levelCleared and sets failed.
 */
package com.lanvinor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Level22 {
    boolean active;
    int tick;
    EnemyPlaneGroup asteroids[];
    EnemyShipB enemies[];
    int layer1Y;
    int layer2Y;
    /**
     * Set once all three ships are inactive after tick 2060. While it is set, timer goes up by one
     * on each update.
     */
    boolean levelCleared;
    boolean failed;
    /**
     * Counts updates since levelCleared was set. It is compared against 50 only after spawning has
     * been switched off.
     */
    int timer;

    public Level22() {
        active = true;
        levelCleared = false;
        failed = false;
        timer = 0;
        asteroids = new EnemyPlaneGroup[16];
        enemies = new EnemyShipB[3];
        layer1Y = -50;
        layer2Y = 160;
    }

    public final void reset() {
        asteroids = new EnemyPlaneGroup[16];
        enemies = new EnemyShipB[3];
        active = true;
        levelCleared = false;
        failed = false;
        timer = 0;
        tick = 0;
        layer1Y = -50;
        layer2Y = 160;
    }

    public final void update() {
        if(active) {
            tick++;

            layer1Y = advance(GameAssets.backgroundImages[1], layer1Y);
            layer2Y = advance(GameAssets.backgroundImages[2], layer2Y);

            // Only one branch of this chain runs per tick, so each wave fires exactly once, on its
            // own tick.
            if(tick < 50)
                GameView.instance.spawnEnabled = false;
            else if(tick == 50)
                GameView.instance.spawnEnabled = true;
            else if(tick == 60)
                asteroids[0] = new EnemyPlaneGroup(-35, 30, 4);
            else if(tick == 260) {
                asteroids[1] = new EnemyPlaneGroup(380, 30, 3);
                enemies[0] = new EnemyShipB(2, 380, 20, true);
            } else if(tick == 460)
                asteroids[2] = new EnemyPlaneGroup(350, -30, 4);
            else if(tick == 660)
                asteroids[3] = new EnemyPlaneGroup(40, -30, 3);
            else if(tick == 860) {
                asteroids[4] = new EnemyPlaneGroup(-35, 20, 3);
                asteroids[5] = new EnemyPlaneGroup(380, 20, 3);
            } else if(tick == 1060) {
                // Slot 15 is filled here and slot 14 later. Each wave owns fixed slots, and the
                // update and render loops walk every slot.
                asteroids[15] = new EnemyPlaneGroup(300, -30, 3);
                asteroids[6] = new EnemyPlaneGroup(40, -30, 3);
            } else if(tick == 1260) {
                asteroids[7] = new EnemyPlaneGroup(120, -30, 4);
                enemies[1] = new EnemyShipB(2, 380, 100, false);
                enemies[2] = new EnemyShipB(2, -35, 100, false);
            } else if(tick == 1460) {
                asteroids[8] = new EnemyPlaneGroup(150, -30, 3);
                asteroids[9] = new EnemyPlaneGroup(150, -30, 3);
            } else if(tick == 1660) {
                asteroids[10] = new EnemyPlaneGroup(0, -30, 3);
                asteroids[11] = new EnemyPlaneGroup(360, -30, 3);
            } else if(tick == 1860) {
                asteroids[12] = new EnemyPlaneGroup(-35, 40, 3);
                asteroids[13] = new EnemyPlaneGroup(380, 40, 3);
                asteroids[14] = new EnemyPlaneGroup(100, -30, 3);
            } else if(tick >= 2060)
                if(GameView.instance.spawnEnabled) {
                    // Ships 0 to 2 were all created by tick 1260 and are never nulled here, so
                    // none of them is null at this point.
                    if(!enemies[0].active && !enemies[1].active && !enemies[2].active) {
                        GameView.instance.spawnEnabled = false;
                        levelCleared = true;
                    }
                } else if(timer >= 50) {
                    levelCleared = false;
                    failed = true;
                }
            if(levelCleared)
                timer++;
            for(int i = 0; i < enemies.length; i++)
                if(enemies[i] != null) enemies[i].update();

            for(int i = 0; i < asteroids.length; i++) {
                if(asteroids[i] != null) {
                    asteroids[i].update();
                    // Releasing and nulling a finished group leaves its slot empty.
                    if(asteroids[i].allDead) {
                       asteroids[i].release();
                       asteroids[i] = null;
                    }
                }
            }
        }
    }

    // wraps the background back above the screen once it has scrolled past the bottom
    public static int advance(Image image, int position) {
        // Moves down one pixel per call below 600, otherwise restarts at -(image height + 10). A
        // 100-pixel image restarts at -110.
        if(position < 600)
            position++;
        else
            position = -(image.getHeight() + 10);
        return position;
    }

    /**
     * Ships (and the treasure they dropped) first, then the two scenery layers, each clipped to
     * its own image, then the plane waves on top.
     */
    public final void render(Graphics g) {
        for (int i = 0; i < enemies.length; i++) {
            if (enemies[i] != null) enemies[i].draw(g);
        }
        Image layer = GameAssets.backgroundImages[1];
        // The clip's left edge is 100 minus half the width, matching the HCENTER anchor. The
        // second layer does the same around x=140.
        g.setClip(100 - layer.getWidth() / 2, layer1Y, layer.getWidth(), layer.getHeight());
        g.drawImage(layer, 100, layer1Y, Graphics.HCENTER | Graphics.TOP);
        layer = GameAssets.backgroundImages[2];
        g.setClip(140 - layer.getWidth() / 2, layer2Y, layer.getWidth(), layer.getHeight());
        g.drawImage(layer, 140, layer2Y, Graphics.HCENTER | Graphics.TOP);
        for (int i = 0; i < asteroids.length; i++) {
            if (asteroids[i] != null) asteroids[i].render(g);
        }
    }
}
