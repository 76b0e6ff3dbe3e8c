/*
 * Holds one enemy plane of a wave. spawn sets its image, health and fire chance from a type of 1
 * to 4, derives its velocity from the spawn point, and resets the flags that the group's update
 * and render read each frame.
 */
package com.lanvinor;

import javax.microedition.lcdui.Image;

public final class EnemyPlane {

    private int kind;
    int x;
    int y;
    int width;
    int height;
    int dx;
    int dy;
    Image image;
    int health;
    Bullet shot;
    boolean shotActive;
    boolean alive;
    boolean exploding;
    boolean hit;
    boolean marked;
    int explodeFrame;
    /**
     * Compared with nextInt(400) on each eligible update, so 40 means a 10% chance per update.
     */
    int fireChance = 0;

    public EnemyPlane() {
    }

    public final void spawn(int X, int Y, int Type) {
        this.kind = Type;
        // Types outside 1 to 4 set nothing; on a fresh plane image is then null and getWidth below
        // throws.
        if (this.kind == 1) {
            this.image = GameAssets.smallPlaneA;
            this.health = 3;
            this.fireChance = 5;
        } else if (this.kind == 2) {
            this.image = GameAssets.smallPlaneB;
            this.health = 5;
            this.fireChance = 10;
        } else if (this.kind == 3) {
            this.image = GameAssets.smallPlaneC;
            this.health = 9;
            this.fireChance = 20;
        } else if (this.kind == 4) {
            this.image = GameAssets.smallPlaneD;
            this.health = 15;
            this.fireChance = 40;
        }
        this.x = X;
        this.y = Y;
        this.width = image.getWidth();
        this.height = image.getHeight();
        // Left spawns drift right and right ones drift left; X 120 gives dx 0, dy 8, straight
        // down.
        if (X < 50) {
            this.dx = 3;
            this.dy = 3;
        } else if (X < 100) {
            this.dx = 1;
            this.dy = 8;
        } else if (X < 140) {
            this.dx = 0;
            this.dy = 8;
        } else if (X < 300) {
            this.dx = -1;
            this.dy = 8;
        } else {
            this.dx = -3;
            this.dy = 3;
        }
        // Lower spawns override dy: X 120, Y 100 ends with dx 0, dy 2.
        if (this.y > 160) {
            this.dy = 1;
        } else if (this.y > 80) {
            this.dy = 2;
        }
        explodeFrame = 0;
        this.alive = true;
        this.shotActive = false;
        this.shot = new Bullet();
        this.exploding = false;
        this.hit = false;
        this.marked = false;
    }
}
