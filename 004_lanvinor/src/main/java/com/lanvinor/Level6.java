package com.lanvinor;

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
    BossPlane boss;
    boolean finished;
    int scrollX;
    int scrollY;

    public Level6() {
        active = true;
        rocks = new EnemyPlaneAltGroup[15];
        debris = new EnemyShipA[10];
        boss = null;
        finished = false;
        scrollX = -50;
        scrollY = 160;
    }

    public final void reset() {
        rocks = new EnemyPlaneAltGroup[15];
        debris = new EnemyShipA[10];
        active = true;
        boss = null;
        tick = 0;
        scrollX = -50;
        scrollY = 160;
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
}
