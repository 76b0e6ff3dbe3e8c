package com.lanvinor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A single large enemy. It enters at (x, y) and crosses the screen away from its entry side: to
 * the right when x is below 0, to the left when x is 240 or more, up when y is 280 or more and
 * down when y is below 0 (both when it starts at a corner). It shoots aimed volleys, takes
 * damage from the player's shots and bomb and rams the player. alive turns false
 * once it has exploded or left the screen; the stages wait for that.
 */
public class LargeEnemy {

    boolean alive;
    /**
     * Set when the stage's boss dies: the enemy explodes without scoring.
     */
    boolean destroyed;

    int x;
    int y;
    int width;
    int height;
    int dx;
    int dy;
    int hp;
    /**
     * -1 while it flies, 0..5 while it explodes.
     */
    int frame;
    int fireTimer;
    int fireDelay;
    boolean hit;
    boolean loot;
    Image image;
    EnemyShot[] shots = new EnemyShot[3];

    /**
     * type is 1 for every caller. loot gives the player a bomb back when this enemy is shot
     * down.
     */
    public LargeEnemy(int type, int x, int y, boolean loot) {
        this(x, y, loot, Assets.largeEnemyImage, 1, 60, 80);
    }

    LargeEnemy(int x, int y, boolean loot, Image image, int speed, int hp, int fireDelay) {
        this.x = x;
        this.y = y;
        this.loot = loot;
        this.image = image;
        this.hp = hp;
        this.fireDelay = fireDelay;
        width = image.getWidth();
        height = image.getHeight();
        dx = x < 0 ? speed : x >= 240 ? -speed : 0;
        dy = y < 0 ? speed : y >= 280 ? -speed : 0;
        frame = -1;
        alive = true;
        for (int i = 0; i < shots.length; i++) {
            shots[i] = new EnemyShot();
        }
    }

    public final void update() {
        hit = false;
        if (alive) {
            if (frame >= 0) {
                if (frame < 5) {
                    frame++;
                } else {
                    alive = false;
                }
            } else if (destroyed) {
                frame = 0;
            } else {
                x += dx;
                y += dy;
                int before = hp;
                hp = EnemyPlane.HITS.checkHit(x, y, width, height, hp, 0);
                hit = hp < before;
                if (EnemyShot.hitsPlayer(x, y, width, height)) {
                    EnemyShot.hurtPlayer(20);
                    hp = 0;
                }
                if (hp <= 0) {
                    frame = 0;
                    GameWorld.instance.kills++;
                    if (loot) {
                        GameWorld.instance.bombs++;
                    }
                } else if (dx > 0 && x > 240 || dx < 0 && x + width < 0 || dy > 0 && y > 280
                        || dy < 0 && y + height < 0) {
                    // Left the screen on the far side.
                    alive = false;
                } else if (++fireTimer >= fireDelay && x >= 0 && x + width <= 240 && y >= 0
                        && y + height <= 280) {
                    fireTimer = 0;
                    fire();
                }
            }
        }
        for (int i = 0; i < shots.length; i++) {
            shots[i].updateAimed();
        }
    }

    /**
     * Sends the first idle shot at the player, from the bottom centre.
     */
    void fire() {
        for (int i = 0; i < shots.length; i++) {
            if (!shots[i].active) {
                shots[i].fireAt(x + width / 2, y + height,
                        GameWorld.instance.playerX, GameWorld.instance.playerY);
                return;
            }
        }
    }

    public final void draw(Graphics g) {
        if (alive) {
            if (frame >= 0) {
                // One explosion frame, centred on the body.
                int fh = Assets.explosionStrip.getHeight() / 6;
                int ex = x + (width - Assets.explosionStrip.getWidth()) / 2;
                int ey = y + (height - fh) / 2;
                g.setClip(ex, ey, Assets.explosionStrip.getWidth(), fh);
                g.drawImage(Assets.explosionStrip, ex, ey - frame * fh, 0);
            } else if (!hit) {
                g.setClip(x, y, width, height);
                g.drawImage(image, x, y, 0);
            }
        }
        for (int i = 0; i < shots.length; i++) {
            shots[i].drawAimed(g);
        }
    }
}
