package com.lanvinor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The player's shots, fired automatically while the player is alive and shooting is on
 * (GameWorld.bossMode). The three arrays are the centre, left and right streams, equally long;
 * enemies and the boss test them and mark a shot that hits as not alive.
 */
final class ShotPool {
    /** Ticks between two volleys. */
    private static final int INTERVAL = 4;
    private static final int SPEED = 10;
    private static final int DAMAGE = 3;

    /** Centre stream. */
    Hitbox[] enemyBullets = new Hitbox[10];
    /** Left stream. */
    Hitbox[] aimedBullets = new Hitbox[10];
    /** Right stream. */
    Hitbox[] missiles = new Hitbox[10];

    private int timer = 0;

    /** One tick: moves the shots, drops spent ones and fires a volley when it is due. */
    void update(GameWorld world) {
        move(enemyBullets);
        move(aimedBullets);
        move(missiles);
        timer++;
        if (world.ready && world.bossMode && timer >= INTERVAL) {
            timer = 0;
            int cx = world.playerX + (world.playerWidth >> 1);
            int top = world.playerY;
            put(enemyBullets, Assets.shotImages[0], cx, top, 0);
            put(aimedBullets, Assets.shotImages[1], cx - (world.playerWidth >> 1), top + 10, -1);
            put(missiles, Assets.shotImages[2], cx + (world.playerWidth >> 1), top + 10, 1);
        }
    }

    private static void move(Hitbox[] shots) {
        for (int i = 0; i < shots.length; i++) {
            if (shots[i] != null) {
                if (shots[i].alive) {
                    shots[i].update();
                } else {
                    shots[i] = null;
                }
            }
        }
    }

    /** Puts a shot centred on x into the first free slot; none if all are in flight. */
    private static void put(Hitbox[] shots, Image image, int x, int y, int dx) {
        for (int i = 0; i < shots.length; i++) {
            if (shots[i] == null) {
                shots[i] = new Hitbox(image, x - (image.getWidth() >> 1), y - image.getHeight(), dx, -SPEED, DAMAGE);
                return;
            }
        }
    }

    void draw(Graphics g) {
        for (int i = 0; i < enemyBullets.length; i++) {
            if (enemyBullets[i] != null) {
                enemyBullets[i].draw(g);
            }
            if (aimedBullets[i] != null) {
                aimedBullets[i].draw(g);
            }
            if (missiles[i] != null) {
                missiles[i].draw(g);
            }
        }
    }
}
