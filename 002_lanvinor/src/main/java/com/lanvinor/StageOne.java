package com.lanvinor;

import javax.microedition.lcdui.Image;

/**
 * State of stage 1. GameCanvas runs its schedule and reads these fields:
 * planes holds the enemy waves, bullets the large enemies.
 */
public final class StageOne {

    boolean active;
    boolean talking;
    boolean retreating;
    int retreatTimer;
    int timer;
    int leftBobY;
    int rightBobY;
    EnemyPlane[] planes;
    LargeEnemy[] bullets;

    public StageOne() {
        planes = new EnemyPlane[15];
        bullets = new LargeEnemy[3];
        active = true;
        leftBobY = -50;
        rightBobY = 160;
    }

    /**
     * Moves a scenery piece down 1 px per tick. Past 300 it starts again just above the screen,
     * at -(height + 10).
     */
    static int scroll(Image image, int y) {
        if (y < 300) {
            y++;
        } else {
            y = -(image.getHeight() + 10);
        }
        return y;
    }
}
