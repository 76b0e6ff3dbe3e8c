package com.lanvinor;

/**
 * The bomb. fire() launches it from the player; it climbs slowly, swinging from side to side,
 * and hurts whatever it overlaps on the way. When it leaves the top it clears
 * GameWorld.bombOut, so the next bomb may go.
 */
final class Bomb extends Hitbox {

    Bomb() {
        image = Assets.bombImage;
        width = image.getWidth();
        height = image.getHeight();
        damage = 10;
        alive = false;
    }

    void fire() {
        GameWorld world = GameWorld.instance;
        x = world.playerX + (world.playerWidth >> 1) - (width >> 1);
        y = world.playerY - height;
        dx = 8;
        dy = -3;
        alive = true;
    }

    void update() {
        if (alive) {
            if (x < 0) {
                dx = 8;
            } else if (x + width > 240) {
                dx = -8;
            }
            x += dx;
            y += dy;
            if (y + height < 0) {
                alive = false;
                GameWorld.instance.bombOut = false;
            }
        }
    }
}
