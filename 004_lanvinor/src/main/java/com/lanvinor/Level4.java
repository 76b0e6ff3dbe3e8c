package com.lanvinor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Level state with cleared and failed flags. reset restores the constructor's values and zeroes
 * the tick.
 */
public final class Level4 {
    boolean active;
    boolean failed;
    boolean cleared;
    int timer;
    int tick;
    EnemyPlaneGroup asteroids[];
    EnemyShipB enemies[];
    int layer1Y;
    int layer2Y;

    public Level4() {
        active = true;
        failed = false;
        cleared = false;
        timer = 0;
        asteroids = new EnemyPlaneGroup[15];
        enemies = new EnemyShipB[11];
        layer1Y = -50;
        layer2Y = 160;
    }

    public final void reset() {
        asteroids = new EnemyPlaneGroup[15];
        enemies = new EnemyShipB[11];
        active = true;
        failed = false;
        cleared = false;
        timer = 0;
        tick = 0;
        layer1Y = -50;
        layer2Y = 160;
    }

    // wraps the background back above the screen once it has scrolled past the bottom
    public static int advance(Image image, int position) {
        // Example: a 200 px image goes from 600 to -210, then moves down 1 px per call again.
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
