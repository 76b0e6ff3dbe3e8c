package com.lanvinor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Level state. reset restores the constructor's values and also zeroes the tick so a replay starts
 * over.
 */
public final class Level3 {
    boolean active;
    int tick;
    EnemyPlaneGroup asteroids[];
    EnemyShipB enemies[];
    Enemy boss;
    boolean finished;
    int layer1Y;
    int layer2Y;

    public Level3() {
        active = true;
        asteroids = new EnemyPlaneGroup[15];
        enemies = new EnemyShipB[10];
        boss = null;
        finished = false;
        layer1Y = -50;
        layer2Y = 160;
    }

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

    // wraps the background back above the screen once it has scrolled past the bottom
    public static int scrollPosition(Image image, int y) {
        // Example: a 200 px image goes from 600 to -210, then moves down 1 px per call.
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
