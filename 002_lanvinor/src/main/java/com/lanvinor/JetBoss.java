package com.lanvinor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A boss in one piece: stage 6's jet, or stage 8's bomber when bomber is set before init. It
 * flies from its start point up or down to y 20, sweeps from side to side and fires: the jet a fan of
 * three aimed shots, the bomber two falling bolts. The player's shots and bomb wear down hp. When
 * hp is gone, alive turns false and the wreck sinks 1 px per tick while it burns; the stage ends
 * once y passes 300.
 */
public final class JetBoss {

    static final Image jetImage = EnemyShot.loadImage("jet_boss");
    static final Image bomberImage = EnemyShot.loadImage("bomber_boss");

    boolean alive;
    boolean bomber;
    int x;
    int y;
    int width;
    int height;
    int dx;
    int hp;
    /**
     * Ticks since death; the wreck burns while it is below 30.
     */
    int frame;
    int fireTimer;
    boolean hit;
    boolean inPosition;
    Image image;
    EnemyShot[] shots = new EnemyShot[9];

    public final void init(int x, int y) {
        image = bomber ? bomberImage : jetImage;
        width = image.getWidth();
        height = image.getHeight();
        this.x = x;
        this.y = y;
        hp = bomber ? 600 : 400;
        dx = x > 120 ? -2 : 2;
        frame = 0;
        fireTimer = 0;
        hit = false;
        inPosition = false;
        alive = true;
        for (int i = 0; i < shots.length; i++) {
            shots[i] = new EnemyShot();
        }
    }

    public final void update() {
        hit = false;
        if (alive) {
            // Moves 3 px per tick towards y 20, then holds that height.
            if (!inPosition) {
                if (y > 17 && y < 23) {
                    y = 20;
                    inPosition = true;
                } else {
                    y += y > 20 ? -3 : 3;
                }
            }
            // Turns once more than half the body is off either edge, as the fighter does.
            if (x < -width / 2 || x > 240 - width / 2) {
                dx = -dx;
            }
            x += dx;
            int before = hp;
            hp = EnemyPlane.HITS.checkHit(x, y, width, height, hp, 0);
            hit = hp < before;
            if (EnemyShot.hitsPlayer(x, y, width, height)) {
                EnemyShot.hurtPlayer(40);
            }
            if (inPosition && ++fireTimer >= (bomber ? 30 : 40)) {
                fireTimer = 0;
                fire();
            }
            if (hp <= 0) {
                alive = false;
                GameWorld.instance.kills++;
            }
        } else {
            y++;
            frame++;
        }
        for (int i = 0; i < shots.length; i++) {
            if (bomber) {
                shots[i].update();
            } else {
                shots[i].updateAimed();
            }
        }
    }

    /**
     * Fills idle shot slots: two bolts under the bomber's wings, or three shots from the jet's nose
     * at the player and 40 px to either side.
     */
    private void fire() {
        GameWorld p = GameWorld.instance;
        int n = 0;
        for (int i = 0; i < shots.length && n < (bomber ? 2 : 3); i++) {
            if (!shots[i].active) {
                if (bomber) {
                    shots[i].launch(x + width / 4 + n * (width / 2), y + height);
                } else {
                    shots[i].fireAt(x + width / 2, y + height, p.playerX + (n - 1) * 40, p.playerY);
                }
                n++;
            }
        }
    }

    public final void draw(Graphics g) {
        // A hit skips the body for one frame, so it flickers.
        if (!alive || !hit) {
            g.setClip(x, y, width, height);
            g.drawImage(image, x, y, 0);
        }
        if (!alive && frame < 30) {
            // The wreck burns: the explosion strip cycles over its middle.
            int fh = Assets.explosionStrip.getHeight() / 6;
            int ex = x + (width - Assets.explosionStrip.getWidth()) / 2;
            int ey = y + (height - fh) / 2;
            g.setClip(ex, ey, Assets.explosionStrip.getWidth(), fh);
            g.drawImage(Assets.explosionStrip, ex, ey - (frame % 6) * fh, 0);
        }
        for (int i = 0; i < shots.length; i++) {
            if (bomber) {
                shots[i].draw(g);
            } else {
                shots[i].drawAimed(g);
            }
        }
    }
}
