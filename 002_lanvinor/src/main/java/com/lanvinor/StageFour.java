package com.lanvinor;

import javax.microedition.lcdui.Image;

/**
 * State of stage 4. GameCanvas runs its schedule and reads these fields:
 * planes holds the enemy waves, bullets the large enemies.
 */
public final class StageFour {

    boolean active;
    boolean talking;
    boolean retreating;
    int retreatTimer;
    int timer;
    int leftBobY;
    int rightBobY;
    EnemyJet[] planes;
    LargeJet[] bullets;

    public StageFour() {
        reset();
    }

    /**
     * Back to the start values. The arrays are replaced, so the old enemies are dropped.
     */
    final void reset() {
        planes = new EnemyJet[15];
        bullets = new LargeJet[3];
        active = true;
        retreating = false;
        retreatTimer = 0;
        talking = false;
        timer = 0;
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
