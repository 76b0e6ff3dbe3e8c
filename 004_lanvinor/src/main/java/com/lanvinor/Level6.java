package com.lanvinor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Level state holding rocks, debris and a boss. reset restores the constructor's values and zeroes
 * the tick.
 */
public final class Level6 {
    boolean active;
    int tick;
    EnemyPlaneAltGroup rocks[];
    EnemyShipA debris[];
    Enemy boss;
    boolean finished;
    int layer1Y;
    int layer2Y;

    public Level6() {
        active = true;
        rocks = new EnemyPlaneAltGroup[15];
        debris = new EnemyShipA[10];
        boss = null;
        finished = false;
        layer1Y = -50;
        layer2Y = 160;
    }

    public final void reset() {
        rocks = new EnemyPlaneAltGroup[15];
        debris = new EnemyShipA[10];
        active = true;
        boss = null;
        tick = 0;
        layer1Y = -50;
        layer2Y = 160;
        finished = false;
    }

    // wraps the background back above the screen once it has scrolled past the bottom
    public static int advance(Image image, int position) {
        // Example: a 200 px image goes from 600 to -210, then moves down 1 px per call.
        if(position < 600)
            position++;
        else
            position = -(image.getHeight() + 10);
        return position;
    }

    /**
     * Ships (and the treasure they dropped) first, then the two scenery layers, each clipped to
     * its own image, then the plane waves and the boss on top.
     */
    public final void render(Graphics g) {
        for (int i = 0; i < debris.length; i++) {
            if (debris[i] != null) debris[i].draw(g);
        }
        Image layer = GameAssets.backgroundImages[1];
        g.setClip(100 - layer.getWidth() / 2, layer1Y, layer.getWidth(), layer.getHeight());
        g.drawImage(layer, 100, layer1Y, Graphics.HCENTER | Graphics.TOP);
        layer = GameAssets.backgroundImages[2];
        g.setClip(140 - layer.getWidth() / 2, layer2Y, layer.getWidth(), layer.getHeight());
        g.drawImage(layer, 140, layer2Y, Graphics.HCENTER | Graphics.TOP);
        for (int i = 0; i < rocks.length; i++) {
            if (rocks[i] != null) rocks[i].render(g);
        }
        if (boss != null) boss.render(g);
    }
}
