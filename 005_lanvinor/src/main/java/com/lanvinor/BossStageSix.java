package com.lanvinor;

import javax.microedition.lcdui.Image;

/**
 * Stage 6: sky waves, ten planes and the boss from tick 2060. StageScreen runs its
 * timeline; this holds its state.
 */
final class BossStageSix {
    boolean active, finished;
    int tick, bannerX, bannerY;
    SkyEnemyGroup[] skyGroups;
    SavablePlane[] planes;
    Boss boss;

    BossStageSix() {
        reset();
    }

    final void reset() {
        skyGroups = new SkyEnemyGroup[15];
        planes = new SavablePlane[10];
        boss = null;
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
