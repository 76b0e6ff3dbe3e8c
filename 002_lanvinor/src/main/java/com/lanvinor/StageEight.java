package com.lanvinor;

/**
 * Stage 8 runs its own schedule in update(): waves of jets and large enemies every 200 ticks from
 * 60 to 1860, then at 2060 the bomber (a JetBoss with bomber set) comes down from the top, with
 * jets from both sides every 350 ticks while it lives. Once it is down, the remaining enemies
 * explode and the speech box opens when the wreck has sunk past y 300.
 */
public final class StageEight {

    boolean active;
    boolean talking;
    int timer;
    int leftBobY;
    int rightBobY;
    EnemyPlane[] planes;
    LargeEnemy[] bullets;
    JetBoss boss;

    public StageEight() {
        reset();
    }

    final void reset() {
        planes = new EnemyPlane[15];
        bullets = new LargeEnemy[10];
        active = true;
        talking = false;
        timer = 0;
        leftBobY = -50;
        rightBobY = 160;
        boss = null;
    }

    /**
     * One tick: timer, scenery, the wave schedule, the boss and the end of the stage.
     */
    final void update() {
        timer++;
        leftBobY = StageOne.scroll(Assets.scenery[1], leftBobY);
        rightBobY = StageOne.scroll(Assets.scenery[2], rightBobY);
        if (timer < 50) {
            GameWorld.instance.shooting = false;
        } else if (timer == 50) {
            GameWorld.instance.shooting = true;
        } else if (timer == 60) {
            planes[0] = new EnemyJet(-35, 20, 2);
            planes[1] = new EnemyJet(260, 20, 2);
        } else if (timer == 260) {
            planes[2] = new EnemyJet(60, -30, 2);
            bullets[0] = new LargeJet(1, -35, 100, false);
        } else if (timer == 460) {
            planes[3] = new EnemyJet(180, -30, 2);
            bullets[1] = new LargeJet(1, 260, 100, true);
        } else if (timer == 660) {
            planes[4] = new EnemyPlane(-35, 40, 2);
            planes[5] = new EnemyPlane(260, 40, 2);
            bullets[2] = new LargeEnemy(1, 0, 300, false);
        } else if (timer == 860) {
            planes[6] = new EnemyJet(100, -30, 2);
            bullets[3] = new LargeJet(1, 200, -30, false);
        } else if (timer == 1060) {
            planes[7] = new EnemyJet(-35, 60, 2);
            planes[8] = new EnemyJet(260, 60, 2);
        } else if (timer == 1260) {
            planes[9] = new EnemyJet(40, -30, 2);
            planes[10] = new EnemyJet(200, -30, 2);
            bullets[4] = new LargeJet(1, 260, 240, false);
        } else if (timer == 1460) {
            planes[11] = new EnemyPlane(120, -30, 2);
            bullets[5] = new LargeJet(1, -35, 240, true);
        } else if (timer == 1660) {
            planes[12] = new EnemyJet(-35, 100, 2);
            planes[13] = new EnemyJet(260, 100, 2);
        } else if (timer == 1860) {
            planes[14] = new EnemyJet(100, -30, 2);
            bullets[6] = new LargeJet(1, 40, 300, false);
            bullets[7] = new LargeJet(1, 160, -30, false);
        } else if (timer >= 2060) {
            if (timer == 2060) {
                boss = new JetBoss();
                boss.bomber = true;
                boss.init(70, -60);
            }
            if (boss.alive && timer % 350 == 60) {
                put(planes, new EnemyJet(-35, 80, 2));
                put(planes, new EnemyJet(260, 80, 2));
                if (timer % 700 == 60) {
                    for (int i = 0; i < bullets.length; i++) {
                        if (bullets[i] == null || !bullets[i].alive) {
                            bullets[i] = new LargeJet(1, 100, -30, false);
                            break;
                        }
                    }
                }
            }
        }
        updateEnemies(planes, bullets);
        if (boss != null) {
            boss.update();
            if (!boss.alive) {
                GameWorld.instance.shooting = false;
                for (int i = 0; i < bullets.length; i++) {
                    if (bullets[i] != null && bullets[i].alive) {
                        bullets[i].destroyed = true;
                    }
                }
                for (int i = 0; i < planes.length; i++) {
                    if (planes[i] != null) {
                        planes[i].destroyed = true;
                    }
                }
                if (boss.y > 300) {
                    talking = true;
                }
            }
        }
    }

    /**
     * Puts a wave into the first free slot; with no free slot it is dropped.
     */
    private static void put(EnemyPlane[] planes, EnemyPlane wave) {
        for (int i = 0; i < planes.length; i++) {
            if (planes[i] == null) {
                planes[i] = wave;
                return;
            }
        }
        wave.dispose();
    }

    /**
     * Moves the large enemies, then the waves; a finished wave is disposed and its slot freed.
     */
    static void updateEnemies(EnemyPlane[] planes, LargeEnemy[] bullets) {
        for (int i = 0; i < bullets.length; i++) {
            if (bullets[i] != null) {
                bullets[i].update();
            }
        }
        for (int i = 0; i < planes.length; i++) {
            if (planes[i] != null) {
                planes[i].update();
                if (planes[i].finished) {
                    planes[i].dispose();
                    planes[i] = null;
                }
            }
        }
    }
}
