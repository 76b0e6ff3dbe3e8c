/*
 * Holds the state of one stage 4 attempt: wave and plane slots, the tick counter, clear progress
 * and banner positions, all rebuilt by reset.
 */
package com.lanvinor;

import javax.microedition.lcdui.Image;

/**
 * Stage 4: sky waves and three planes. StageScreen runs its timeline; this holds its state.
 */
final class BossStageFour {
    boolean active, finished;
    boolean clearing;
    int clearTimer;
    int tick, bannerX, bannerY;
    SkyEnemyGroup[] skyGroups;
    SavablePlane[] planes;

    BossStageFour() {
        reset();
    }

    final void reset() {
        skyGroups = new SkyEnemyGroup[15];
        // Three slots: the script fills planes 0 to 2, and the end check from tick 2060 reads all
        // three.
        planes = new SavablePlane[3];
        clearing = false;
        clearTimer = 0;
        active = true;
        finished = false;
        tick = 0;
        bannerX = -50;
        bannerY = 160;
    }

    final int slideBanner(Image image, int position) {
        return ScriptedSpawner.slideBanner(image, position);
    }
}
