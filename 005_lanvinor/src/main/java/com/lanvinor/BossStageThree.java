package com.lanvinor;

import javax.microedition.lcdui.Image;

/**
 * Stage 3: ground waves, ten planes and the boss held in hitResolver from tick 2060.
 * StageScreen runs its timeline; this holds its state.
 */
final class BossStageThree {
    boolean active, finished;
    int tick, bannerX, bannerY;
    GroundEnemyGroup[] groundGroups;
    EnemyPlane[] planes;
    HitResolver hitResolver;

    BossStageThree() {
        reset();
    }

    final void reset() {
        groundGroups = new GroundEnemyGroup[15];
        planes = new EnemyPlane[10];
        hitResolver = null;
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
