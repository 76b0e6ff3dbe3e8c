/*
 * Keeps stage 7's state and advances it by one tick on each update() call. The timer drives the
 * scenery, a fixed spawn table and the ending, and StageEight.updateEnemies then moves every
 * enemy. The stage sets GameWorld.instance.shooting itself. The ending runs in order: retreating
 * counts retreatTimer up, and talking takes over once that count reaches 50. The constructor calls
 * reset() so the arrays exist before the first update().
 */
package com.lanvinor;

/**
 * Stage 7 runs its own schedule in update(): mixed waves of planes and jets every 200 ticks from
 * 60 to 1660, large enemies among them. From tick 2060, once every large enemy is gone, the
 * shooting stops, the player has 50 ticks of calm and the speech box opens.
 */
public final class StageSeven {

    boolean active;
    boolean talking;
    boolean retreating;
    int retreatTimer;
    int timer;
    int leftBobY;
    int rightBobY;
    EnemyPlane[] planes;
    LargeEnemy[] bullets;

    public StageSeven() {
        reset();
    }

    /**
     * Each spawn tick writes a fixed slot, covering planes 0 to 14 and bullets 0 to 7, so both
     * arrays end up full.
     */
    final void reset() {
        planes = new EnemyPlane[15];
        bullets = new LargeEnemy[8];
        active = true;
        talking = false;
        retreating = false;
        retreatTimer = 0;
        timer = 0;
        leftBobY = -50;
        rightBobY = 160;
    }

    /**
     * One tick: timer, scenery, the wave schedule, the end of the stage, then every enemy.
     */
    final void update() {
        timer++;
        leftBobY = StageOne.scroll(Assets.scenery[1], leftBobY);
        rightBobY = StageOne.scroll(Assets.scenery[2], rightBobY);
        // The else-if chain matches exact ticks, so a timer that jumps over a spawn tick skips
        // that wave.
        if (timer < 50) {
            GameWorld.instance.shooting = false;
        } else if (timer == 50) {
            GameWorld.instance.shooting = true;
        } else if (timer == 60) {
            planes[0] = new EnemyJet(-35, 30, 1);
            bullets[0] = new LargeJet(1, 260, 20, false);
        } else if (timer == 260) {
            planes[1] = new EnemyPlane(260, 30, 2);
            planes[2] = new EnemyJet(100, -30, 2);
        } else if (timer == 460) {
            planes[3] = new EnemyJet(40, -30, 2);
            planes[4] = new EnemyJet(200, -30, 2);
            bullets[1] = new LargeEnemy(1, -35, 120, true);
        } else if (timer == 660) {
            planes[5] = new EnemyPlane(-35, 60, 2);
            planes[6] = new EnemyPlane(260, 60, 2);
        } else if (timer == 860) {
            planes[7] = new EnemyJet(120, -30, 2);
            bullets[2] = new LargeJet(1, 0, 300, false);
            bullets[3] = new LargeJet(1, 200, 300, false);
        } else if (timer == 1060) {
            planes[8] = new EnemyJet(-35, 20, 2);
            planes[9] = new EnemyJet(260, 20, 2);
        } else if (timer == 1260) {
            planes[10] = new EnemyPlane(60, -30, 2);
            planes[11] = new EnemyPlane(180, -30, 2);
            bullets[4] = new LargeJet(1, 260, 150, true);
        } else if (timer == 1460) {
            planes[12] = new EnemyJet(-35, 100, 2);
            planes[13] = new EnemyJet(260, 100, 2);
            bullets[5] = new LargeEnemy(1, 100, -30, false);
        } else if (timer == 1660) {
            planes[14] = new EnemyJet(100, -30, 2);
            bullets[6] = new LargeJet(1, -35, 60, false);
            bullets[7] = new LargeJet(1, 260, 60, false);
        } else if (timer >= 2060) {
            if (GameWorld.instance.shooting) {
                boolean gone = true;
                // A null slot counts as gone, the same as a dead enemy.
                for (int i = 0; i < bullets.length; i++) {
                    if (bullets[i] != null && bullets[i].alive) {
                        gone = false;
                    }
                }
                if (gone) {
                    GameWorld.instance.shooting = false;
                    retreating = true;
                }
            } else if (retreatTimer >= 50) {
                retreating = false;
                talking = true;
            }
        }
        // Counted after the schedule, so the tick that sets retreating already counts as 1.
        if (retreating) {
            retreatTimer++;
        }
        // Runs on every tick, through the retreat and the speech too; finished waves free their
        // slots, while large enemies keep theirs.
        StageEight.updateEnemies(planes, bullets);
    }
}
