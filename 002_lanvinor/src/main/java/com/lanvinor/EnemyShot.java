package com.lanvinor;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One enemy projectile with two modes: launch/update/draw is a bolt that falls straight down,
 * fireAt/updateAimed/drawAimed a shot aimed at a point. Use the matching update and draw. A shot
 * that touches the player costs it health and ends; active is false once the shot is over.
 */
public final class EnemyShot {

    static final Image beamImage = loadImage("beam_shot");
    static final Image shotImage = loadImage("enemy_shot");

    boolean active;

    private int x;
    private int y;
    private int width;
    private int height;

    // Aimed mode keeps its position and speed in 1/16 px, so shallow angles still move.
    private int fx;
    private int fy;
    private int vx;
    private int vy;

    /**
     * Beam mode: the bolt's top centre starts at (x, y) and falls 8 px per tick.
     */
    public final void launch(int x, int y) {
        width = beamImage.getWidth();
        height = beamImage.getHeight();
        this.x = x - width / 2;
        this.y = y;
        active = true;
    }

    public final void update() {
        if (active) {
            y += 8;
            if (y > 280) {
                active = false;
            } else if (hitsPlayer(x, y, width, height)) {
                hurtPlayer(8);
                active = false;
            }
        }
    }

    public final void draw(Graphics g) {
        if (active) {
            drawImage(g, beamImage);
        }
    }

    /**
     * Aimed mode: the shot's top centre starts at (sx, sy) and flies 4 px per tick (along the
     * longer axis) towards (tx, ty), on past it until it leaves the play area.
     */
    public final void fireAt(int sx, int sy, int tx, int ty) {
        width = shotImage.getWidth();
        height = shotImage.getHeight();
        x = sx - width / 2;
        y = sy;
        int dx = tx - x;
        int dy = ty - y;
        int len = Math.max(Math.abs(dx), Math.abs(dy));
        if (len == 0) {
            dy = len = 1;
        }
        vx = dx * 4 * 16 / len;
        vy = dy * 4 * 16 / len;
        fx = x << 4;
        fy = y << 4;
        active = true;
    }

    /**
     * Safe to call on an inactive shot: it does nothing then.
     */
    public final void updateAimed() {
        if (active) {
            fx += vx;
            fy += vy;
            x = fx >> 4;
            y = fy >> 4;
            if (x < -width || x > 240 || y < -height || y > 280) {
                active = false;
            } else if (hitsPlayer(x, y, width, height)) {
                hurtPlayer(5);
                active = false;
            }
        }
    }

    public final void drawAimed(Graphics g) {
        if (active) {
            drawImage(g, shotImage);
        }
    }

    private void drawImage(Graphics g, Image image) {
        // Callers leave small clips behind, so each draw sets its own.
        g.setClip(x, y, width, height);
        g.drawImage(image, x, y, 0);
    }

    /**
     * True when the box overlaps the player's plane while it is alive (GameWorld.ready). Edges
     * that only touch do not count.
     */
    static boolean hitsPlayer(int x, int y, int w, int h) {
        GameWorld p = GameWorld.instance;
        return p.ready && x < p.playerX + p.playerWidth && x + w > p.playerX
                && y < p.playerY + p.playerHeight && y + h > p.playerY;
    }

    /**
     * Takes damage from the player's health (GameWorld.health, 40 when full). GameWorld starts
     * the death once it is used up.
     */
    static void hurtPlayer(int damage) {
        GameWorld.instance.health -= damage;
    }

    /**
     * Loads /img/name.png, one of the enemy images; null (and a trace) if it is missing.
     */
    static Image loadImage(String name) {
        try {
            return Image.createImage("/img/" + name + ".png");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
