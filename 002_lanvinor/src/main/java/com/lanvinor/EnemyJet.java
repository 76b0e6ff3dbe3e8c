package com.lanvinor;

/**
 * A wave of five jets, entering like EnemyPlane's waves but faster. Jets from the top steer
 * towards the player's column while they dive.
 */
public final class EnemyJet extends EnemyPlane {

    public EnemyJet(int x, int y, int type) {
        super(x, y, type, Assets.enemyJetImages[type == 1 ? 0 : 1]);
    }

    void launch(int i) {
        super.launch(i);
        // One step faster than a plane of the same type, 5 or 6 px per tick.
        dx[i] += dx[i] > 0 ? 2 : dx[i] < 0 ? -2 : 0;
        dy[i] += dx[i] == 0 ? 2 : 0;
    }

    void move(int i) {
        if (dx[i] == 0) {
            int target = GameWorld.instance.playerX + GameWorld.instance.playerWidth / 2 - width / 2;
            x[i] += x[i] < target ? type : x[i] > target ? -type : 0;
        }
        x[i] += dx[i];
        y[i] += dy[i];
    }

    int fireChance() {
        return type == 1 ? 10 : 20;
    }
}
