package com.lanvinor;

import javax.microedition.lcdui.Image;

/**
 * Stage 1: ground waves and three planes. StageScreen runs its timeline and resets it in
 * setupStage; this holds its state.
 */
final class BossStageOne {
    boolean active, finished;
    boolean clearing;
    int clearTimer;
    int tick, bannerX, bannerY;
    GroundEnemyGroup[] groundGroups = new GroundEnemyGroup[15];
    EnemyPlane[] planes = new EnemyPlane[3];

    BossStageOne() {
        active = true;
        bannerX = -50;
        bannerY = 160;
    }

    final int slideBanner(Image image, int position) {
        return ScriptedSpawner.slideBanner(image, position);
    }
}
