package com.lanvinor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A box that hits things: a player's shot (or, as Bomb, the bomb). It flies in a
 * straight line and is no longer alive once it has hit or left the screen.
 */
class Hitbox {
    int x;
    int y;
    int width;
    int height;
    /** What a hit costs the target. */
    int damage;
    boolean alive = true;
    int dx;
    int dy;
    Image image;

    Hitbox() {
    }

    Hitbox(Image image, int x, int y, int dx, int dy, int damage) {
        this.image = image;
        this.width = image.getWidth();
        this.height = image.getHeight();
        this.x = x;
        this.y = y;
        this.dx = dx;
        this.dy = dy;
        this.damage = damage;
    }

    void update() {
        x += dx;
        y += dy;
        if (y + height < 0 || y > 320 || x + width < 0 || x > 240) {
            alive = false;
        }
    }

    void draw(Graphics g) {
        if (alive) {
            g.setClip(x, y, width, height);
            g.drawImage(image, x, y, 0);
        }
    }
}
