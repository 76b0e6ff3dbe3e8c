package com.lanvinor;

import javax.microedition.lcdui.Image;

/**
 * State of stage 6. GameCanvas runs its schedule and reads these fields:
 * planes holds the enemy waves, bullets the large enemies.
 */
public final class StageSix {

    boolean active;
    boolean talking;
    int timer;
    int leftBobY;
    int rightBobY;
    EnemyJet[] planes;
    LargeJet[] bullets;
    JetBoss boss;

    public StageSix() {
        reset();
    }

    /**
     * Back to the start values. The arrays are replaced, so the old enemies are dropped.
     */
    final void reset() {
        planes = new EnemyJet[15];
        bullets = new LargeJet[10];
        active = true;
        talking = false;
        timer = 0;
        leftBobY = -50;
        rightBobY = 160;
        boss = null;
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
