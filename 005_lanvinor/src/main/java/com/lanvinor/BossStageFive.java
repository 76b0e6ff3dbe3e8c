/*
 * Holds the state of one stage 5 attempt: wave and plane slots, the tick counter, clear progress
 * and both banner positions. The constructor and each replay rebuild all of it through reset.
 */
package com.lanvinor;

import javax.microedition.lcdui.Image;

/**
 * Stage 5: sky waves and ten planes. StageScreen runs its timeline; this holds its state.
 */
final class BossStageFive {
    boolean active, finished;
    boolean clearing;
    int clearTimer;
    int tick, bannerX, bannerY;
    SkyEnemyGroup[] skyGroups;
    SavablePlane[] planes;

    BossStageFive() {
        reset();
    }

    final void reset() {
        skyGroups = new SkyEnemyGroup[15];
        // Ten slots, because the stage script fills planes 0 to 9 and its end check reads all ten.
        planes = new SavablePlane[10];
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
