/*
 * Holds the state of one stage 2 attempt: ground wave and plane slots, the tick counter, clear
 * progress and banner positions, all rebuilt by reset.
 */
package com.lanvinor;

import javax.microedition.lcdui.Image;

/**
 * Stage 2: ground waves and ten planes. StageScreen runs its timeline; this holds its state.
 */
final class BossStageTwo {
    boolean active, finished;
    boolean clearing;
    int clearTimer;
    int tick, bannerX, bannerY;
    GroundEnemyGroup[] groundGroups;
    EnemyPlane[] planes;

    BossStageTwo() {
        reset();
    }

    final void reset() {
        groundGroups = new GroundEnemyGroup[15];
        planes = new EnemyPlane[10];
        clearing = false;
        clearTimer = 0;
        active = true;
        finished = false;
        tick = 0;
        // Both banner values are vertical positions that paint uses; update passes each through
        // slideBanner every tick.
        bannerX = -50;
        bannerY = 160;
    }

    final int slideBanner(Image image, int position) {
        return ScriptedSpawner.slideBanner(image, position);
    }
}
