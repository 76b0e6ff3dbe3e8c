package com.lanvinor;

/**
 * A large jet: a LargeEnemy that is faster and tougher and fires a pair of aimed shots, one
 * from each wing.
 */
public final class LargeJet extends LargeEnemy {

    public LargeJet(int type, int x, int y, boolean loot) {
        super(x, y, loot, Assets.largeJetImage, 2, 80, 50);
        shots = new EnemyShot[4];
        for (int i = 0; i < shots.length; i++) {
            shots[i] = new EnemyShot();
        }
    }

    void fire() {
        for (int i = 0; i < shots.length; i += 2) {
            if (!shots[i].active && !shots[i + 1].active) {
                shots[i].fireAt(x, y + height, GameWorld.instance.playerX, GameWorld.instance.playerY);
                shots[i + 1].fireAt(x + width, y + height,
                        GameWorld.instance.playerX + GameWorld.instance.playerWidth, GameWorld.instance.playerY);
                return;
            }
        }
    }
}
