/*
 * Drives a fixed, frame-timed wave script. Each advance call steps frame, scrolls two banner
 * positions and holds GameScreen shot spawning off until frame 50. At set frames from 60 to 1860
 * it places SkyEnemyGroup waves and three SavablePlanes into fixed slots, then updates all of them
 * and releases finished groups. From frame 2060, once all three planes are dead, spawning stops
 * and finishing counts 50 frames before finished is set. reset restores the start state.
 */
package com.lanvinor;

import javax.microedition.lcdui.Image;

public final class ScriptedSpawner {

    //   状态机
    boolean active;
    /**
     * finishing is true from the moment all planes are dead until 50 frames have been counted;
     * finished is set after that.
     */
    boolean finishing;
    boolean finished;
    //   飞行单位
    SkyEnemyGroup[] enemies = new SkyEnemyGroup[15];
    /**
     * These three slots are filled at frames 260 and 1260, and the end test reads all of them.
     */
    SavablePlane[] bullets = new SavablePlane[3];
    //   计数器
    int finishFrames;
    //   帧计数
    int frame;
    //   图片XY
    int bannerX;
    int bannerY;

    public ScriptedSpawner() {
        //   初始化标志位
        active = true;
        finishing = false;
        finished = false;

        //   初始化计数器
        finishFrames = 0;
        frame = 0;

        //   图片位置XY
        bannerX = -50;
        bannerY = 160;
    }

    public final void reset() {
        enemies = new SkyEnemyGroup[15];
        bullets = new SavablePlane[3];
        active = true;

        //   初始
        finishing = false;
        finished = false;

        //   计数
        finishFrames = 0;

        frame = 0;

        //   位置
        bannerX = -50;
        bannerY = 160;
    }

    public final void advance() {
        if (active) {
            frame++;

            // Each banner coordinate moves one pixel per frame and wraps through slideBanner.
            bannerX = slideBanner(Assets.backgroundImages[1], bannerX);
            bannerY = slideBanner(Assets.backgroundImages[2], bannerY);
            // Shot spawning is off for the first 49 frames and switched on at frame 50.
            if (frame < 50) {
                //   等待 拒绝所有
                GameScreen.instance.spawningEnabled = false;
            } else if (frame == 50) {
                //   接受新的
                GameScreen.instance.spawningEnabled = true;
            } else if (frame == 60) {
                enemies[0] = new SkyEnemyGroup(-35, 30, 4);
            } else if (frame == 260) {
                enemies[1] = new SkyEnemyGroup(260, 30, 3);
                bullets[0] = new SavablePlane(2, 260, 20, true);
            } else if (frame == 460) {
                enemies[2] = new SkyEnemyGroup(200, -30, 4);
            } else if (frame == 660) {
                enemies[3] = new SkyEnemyGroup(40, -30, 3);
            } else if (frame == 860) {
                enemies[4] = new SkyEnemyGroup(-35, 20, 3);
                enemies[5] = new SkyEnemyGroup(260, 20, 3);
            } else if (frame == 1060) {
                enemies[5] = new SkyEnemyGroup(200, -30, 3);
                enemies[6] = new SkyEnemyGroup(40, -30, 3);
            } else if (frame == 1260) {
                enemies[7] = new SkyEnemyGroup(100, -30, 4);
                bullets[1] = new SavablePlane(2, 260, 100, false);
                bullets[2] = new SavablePlane(2, -35, 100, false);
            } else if (frame == 1460) {
                enemies[8] = new SkyEnemyGroup(70, -30, 3);
                enemies[9] = new SkyEnemyGroup(140, -30, 3);
            } else if (frame == 1660) {
                enemies[10] = new SkyEnemyGroup(0, -30, 3);
                enemies[11] = new SkyEnemyGroup(240, -30, 3);
            } else if (frame == 1860) {
                enemies[12] = new SkyEnemyGroup(-35, 40, 3);
                enemies[13] = new SkyEnemyGroup(260, 40, 3);
                enemies[14] = new SkyEnemyGroup(100, -30, 3);
            } else if (frame >= 2060) {
                //   终盘
                if (GameScreen.instance.spawningEnabled) {
                    //   状态机
                    if (!bullets[0].alive && !bullets[1].alive && !bullets[2].alive) {
                        // Reached only when all three planes are dead. All three slots are filled
                        // by frame 1260, so none is null at 2060.
                        GameScreen.instance.spawningEnabled = false;
                        //   终盘
                        finishing = true;
                    }

                } else {
                    // finishFrames grows only while finishing is set, so the script ends 50 frames
                    // after the last plane dies.
                    if (finishFrames >= 50) {
                        //   状态机
                        finishing = false;
                        finished = true;
                    }
                }
            }

            //   结束阶段计数
            if (finishing) {
                finishFrames++;
            }

            //   移动更新已发射的平面
            for (int i = 0; i < bullets.length; i++) {
                if (bullets[i] != null) {
                    bullets[i].update();
                }
            }

            //   更新所有单位
            for (int i = 0; i < enemies.length; i++) {
                if (enemies[i] != null) {
                    enemies[i].update();
                    //   结束的单位释放并清空
                    if (enemies[i].finished) {
                        // The group is released before its slot is nulled, so that slot can be
                        // reused.
                        enemies[i].release();
                        enemies[i] = null;
                    }
                }
            }
        }
    }


    /**
     * Adds 1 until position reaches 300, then wraps to just beyond the image height on the
     * negative side. For example, with an image height of 40, position 300 becomes -50.
     */
    public static int slideBanner(Image image, int position) {
        if (position < 300) {
            position += 1;
        } else {
            position = -(image.getHeight() + 10);
        }

        return position;
    }

}
