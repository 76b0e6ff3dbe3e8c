package com.lanvinor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The player's shots, fired automatically while the player is alive and shooting is on
 * (GameWorld.shooting). The three arrays are the centre, left and right streams, equally long;
 * enemies and the boss test them and mark a shot that hits as not alive.
 */
final class ShotPool {
    /** Ticks between two volleys. */
    private static final int INTERVAL = 4;
    private static final int SPEED = 10;
    private static final int DAMAGE = 3;

    /** Centre stream. */
    Hitbox[] centreShots = new Hitbox[10];
    /** Left stream. */
    Hitbox[] leftShots = new Hitbox[10];
    /** Right stream. */
    Hitbox[] rightShots = new Hitbox[10];

    private int timer = 0;

    /** One tick: moves the shots, drops spent ones and fires a volley when it is due. */
    void update(GameWorld world) {
        move(centreShots);
        move(leftShots);
        move(rightShots);
        timer++;
        if (world.ready && world.shooting && timer >= INTERVAL) {
            timer = 0;
            int cx = world.playerX + (world.playerWidth >> 1);
            int top = world.playerY;
            put(centreShots, Assets.shotImages[0], cx, top, 0);
            put(leftShots, Assets.shotImages[1], cx - (world.playerWidth >> 1), top + 10, -1);
            put(rightShots, Assets.shotImages[2], cx + (world.playerWidth >> 1), top + 10, 1);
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
        for (int i = 0; i < centreShots.length; i++) {
            if (centreShots[i] != null) {
                centreShots[i].draw(g);
            }
            if (leftShots[i] != null) {
                leftShots[i].draw(g);
            }
            if (rightShots[i] != null) {
                rightShots[i].draw(g);
            }
        }
    }
}
