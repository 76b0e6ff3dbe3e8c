package com.lanvinor;

import javax.microedition.lcdui.Image;

public final class PlayerShot {

    int damage;
    int drawnX;

    int drawnY;

    Image sprite;

    int w;
    int h;

    int startX;
    int posY;

    private int speed;

    boolean alive = true;

    /**
     * damage is what a hit takes from an enemy; Spawner also adds it to the score.
     */
    public PlayerShot(int damage) {

        // A negative spawnIndex gives a negative remainder, leaves sprite null and makes getWidth
        // fail.
        if (GameScreen.instance.weapon.spawnIndex % 3 == 0) {
            this.sprite = GameAssets.fire3Image;
        } else if (GameScreen.instance.weapon.spawnIndex % 3 == 1) {
            this.sprite = GameAssets.fire6Image;
        } else if (GameScreen.instance.weapon.spawnIndex % 3 == 2) {
            this.sprite = GameAssets.fire9Image;
        }

        this.w = this.sprite.getWidth();
        this.h = this.sprite.getHeight();

        // Centred on the panel. For example, playerX 100, width 40 and w 10 give 100+20-5=115.
        this.startX = GameScreen.getInstance().playerX + (GameScreen.getInstance().playerWidth >> 1) - (this.w >> 1);

        this.posY = GameScreen.getInstance().playerY - (this.h >> 1);

        this.speed = 10;
        this.damage = damage;
    }

    /**
     * Moves up 10 per step and dies only once fully above the top edge, when posY+h < 0.
     */
    public final void move() {
        if (this.posY + this.h < 0) {
            this.alive = false;
            return;
        }

        this.posY -= this.speed;
    }

}
