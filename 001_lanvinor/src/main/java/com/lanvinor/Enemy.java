/*
 * Holds one enemy's state, which Spawner reads and changes directly on each step; init sets it up
 * from a level of 1 to 4 and a spawn point.
 */
package com.lanvinor;

import javax.microedition.lcdui.Image;

public final class Enemy {

    boolean visible;
    boolean firing;
    boolean exploding;
    boolean hit;
    boolean invincible;

    private int level;

    int posX;
    int posY;

    int width;
    int height;

    int speedX;
    int speedY;

    /**
     * damage is also the enemy's hit points. Spawner lowers it on bomb and shot hits and
     * explodes the enemy at zero or below.
     */
    int damage;

    int frame;
    /**
     * Spawner reads fireChance as the chance out of 1000 of firing per step. For example, 5 gives
     * 0.5% and 40 gives 4%.
     */
    int fireChance;

    Image image;

    Bullet bullet;

    /**
     * Higher levels get more hit points and a higher fire chance. Speed comes from the spawn
     * column, and then the spawn row can slow the descent.
     */
    public final void init(int posX, int posY, int level) {
        this.level = level;

        if (this.level == 1) {
            this.image = GameAssets.enemy1Image;
            this.damage = 3;
            this.fireChance = 5;
        } else if (this.level == 2) {
            this.image = GameAssets.enemy2Image;
            this.damage = 5;
            this.fireChance = 10;
        } else if (this.level == 3) {
            this.image = GameAssets.enemy3Image;
            this.damage = 9;
            this.fireChance = 20;
        } else if (this.level == 4) {
            this.image = GameAssets.enemy4Image;
            this.damage = 15;
            this.fireChance = 40;
        }

        this.posX = posX;
        this.posY = posY;

        this.width = this.image.getWidth();
        this.height = this.image.getHeight();
        // Columns near the edges drift inward by 3px per step, and inner columns by 1 or 0. For
        // example, posX 120 and posY 100 give speedX 0 and speedY 5, and the row check then lowers
        // speedY to 2.
        if (posX < 50) {
            this.speedX = 3;
            this.speedY = 3;
        } else if (posX < 100) {
            this.speedX = 1;
            this.speedY = 5;
        } else if (posX < 140) {
            this.speedX = 0;
            this.speedY = 5;
        } else if (posX < 190) {
            this.speedX = -1;
            this.speedY = 5;
        } else {
            this.speedX = -3;
            this.speedY = 3;
        }

        if (this.posY > 160)
            this.speedY = 1;
        else if (this.posY > 80)
            this.speedY = 2;

        this.frame = 0;
        this.visible = true;
        this.firing = false;
        this.exploding = false;

        // Each init makes a new Bullet, which Spawner spawns and updates while firing is true.
        this.bullet = new Bullet();

        this.hit = false;
        this.invincible = false;
    }

}
