package com.lanvinor;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A wave of five small planes that enter one by one at (x, y): from the left when x is below 0,
 * from the right when x is 240 or more, otherwise from the top. Each plane flies across, shoots
 * at the player, rams it, and takes damage from the player's shots and bomb. finished is set once
 * every plane is shot down or gone and no shot of the wave is still flying.
 */
public class EnemyPlane {

    static final int COUNT = 5;

    /**
     * Shared hit rule of the player's shots and bomb (the boss's checkHit). Type 0 sets no boss
     * flag, so one instance serves every enemy.
     */
    static final GameObjects HITS = new GameObjects();

    static final Random random = new Random();

    boolean finished;
    /**
     * Set when the stage's boss dies: every plane still flying explodes.
     */
    boolean destroyed;

    int type;
    int startX;
    int startY;
    int spawned;
    int ticks;
    Image image;
    int width;
    int height;
    int[] x = new int[COUNT];
    int[] y = new int[COUNT];
    int[] dx = new int[COUNT];
    int[] dy = new int[COUNT];
    int[] hp = new int[COUNT];
    /**
     * -1 while a plane flies, 0..5 while it explodes, 6 once it is gone (or not spawned yet).
     */
    int[] frame = new int[COUNT];
    boolean[] hit = new boolean[COUNT];
    EnemyShot[] shots = new EnemyShot[COUNT];

    public EnemyPlane(int x, int y, int type) {
        this(x, y, type, Assets.enemyPlaneImages[type == 1 ? 0 : 1]);
    }

    EnemyPlane(int x, int y, int type, Image image) {
        this.startX = x;
        this.startY = y;
        this.type = type;
        this.image = image;
        width = image.getWidth();
        height = image.getHeight();
        for (int i = 0; i < COUNT; i++) {
            frame[i] = 6;
            shots[i] = new EnemyShot();
        }
    }

    /**
     * Sets the start speed of plane i. Planes from a side cross the screen slowly sinking, planes
     * from the top fall; type 2 is faster.
     */
    void launch(int i) {
        int speed = type == 1 ? 3 : 4;
        if (startX < 0) {
            dx[i] = speed;
            dy[i] = 1;
        } else if (startX >= 240) {
            dx[i] = -speed;
            dy[i] = 1;
        } else {
            dx[i] = 0;
            dy[i] = speed;
        }
    }

    /**
     * Moves plane i one tick. Type 2 planes from the top weave left and right.
     */
    void move(int i) {
        if (type == 2 && dx[i] == 0) {
            x[i] += (ticks / 20) % 2 == 0 ? 2 : -2;
        }
        x[i] += dx[i];
        y[i] += dy[i];
    }

    /**
     * Chance in 1000 per tick that a flying plane on screen shoots.
     */
    int fireChance() {
        return type == 1 ? 8 : 16;
    }

    public final void update() {
        ticks++;
        // One plane every 12 ticks until all five are out.
        if (spawned < COUNT && !destroyed && ticks % 12 == 1) {
            int i = spawned++;
            x[i] = startX;
            y[i] = startY;
            hp[i] = type == 1 ? 10 : 20;
            frame[i] = -1;
            launch(i);
        }
        boolean busy = spawned < COUNT && !destroyed;
        for (int i = 0; i < COUNT; i++) {
            hit[i] = false;
            if (frame[i] < 0 && destroyed) {
                frame[i] = 0;
            } else if (frame[i] < 0) {
                move(i);
                int before = hp[i];
                hp[i] = HITS.checkHit(x[i], y[i], width, height, hp[i], 0);
                hit[i] = hp[i] < before;
                if (EnemyShot.hitsPlayer(x[i], y[i], width, height)) {
                    EnemyShot.hurtPlayer(10);
                    hp[i] = 0;
                }
                if (hp[i] <= 0) {
                    frame[i] = 0;
                    GameWorld.instance.kills++;
                } else if (dx[i] > 0 && x[i] > 240 || dx[i] < 0 && x[i] + width < 0 || y[i] > 280) {
                    // Gone once it has left the screen on the side it flies to.
                    frame[i] = 6;
                } else if (!shots[i].active && x[i] >= 0 && x[i] + width <= 240 && y[i] >= 0
                        && random.nextInt(1000) < fireChance()) {
                    shots[i].fireAt(x[i] + width / 2, y[i] + height,
                            GameWorld.instance.playerX, GameWorld.instance.playerY);
                }
            } else if (frame[i] < 6) {
                frame[i]++;
            }
            if (frame[i] < 6) {
                busy = true;
            }
            shots[i].updateAimed();
            if (shots[i].active) {
                busy = true;
            }
        }
        finished = !busy;
    }

    public final void draw(Graphics g) {
        int fh = Assets.explosionStrip.getHeight() / 6;
        for (int i = 0; i < COUNT; i++) {
            if (frame[i] < 0) {
                // A plane hit this tick is skipped once, so it flickers.
                if (!hit[i]) {
                    g.setClip(x[i], y[i], width, height);
                    g.drawImage(image, x[i], y[i], 0);
                }
            } else if (frame[i] < 6) {
                g.setClip(x[i], y[i], Assets.explosionStrip.getWidth(), fh);
                g.drawImage(Assets.explosionStrip, x[i], y[i] - frame[i] * fh, 0);
            }
            if (shots[i] != null) {
                shots[i].drawAimed(g);
            }
        }
    }

    /**
     * Drops the shots. update must not run afterwards.
     */
    public final void dispose() {
        for (int i = 0; i < COUNT; i++) {
            shots[i] = null;
        }
    }
}
