/*
 * Builds one player shot and moves it up the screen: the constructor picks one of three images by
 * the stage's bomb counter modulo 3 and places the shot over the player, and each fall call lifts
 * it by 10 until it clears the top.
 */
package com.lanvinor;

import javax.microedition.lcdui.Image;

public final class Bomb {

    Image image;
    int x;
    int y;
    int width;
    int height;
    boolean alive = true;
    int damage;
    int startX;
    int fallY;
    private int fallSpeed;

    /**
     * Creates a bomb centred on the player with the given damage.
     */
    public Bomb(int damage) {
        if (GameView.instance.stage.bombCounter % 3 == 0) {
            this.image = GameAssets.playerBulletA;
        } else if (GameView.instance.stage.bombCounter % 3 == 1) {
            this.image = GameAssets.playerBulletB;
        } else if (GameView.instance.stage.bombCounter % 3 == 2) {
            this.image = GameAssets.playerBulletC;
        }
        width = this.image.getWidth();
        height = this.image.getHeight();
        startX = GameView.getInstance().x + (GameView.getInstance().width >> 1)-(width >> 1);
        fallY = GameView.getInstance().y - (height >> 1);
        fallSpeed = 10;
        this.damage = damage;
    }

    public final void fall() {
        // The shot dies only once its bottom edge is above 0, e.g. height 8 at fallY -9.
        if (fallY + height < 0) {
            this.alive = false;
        } else {
            this.fallY -= this.fallSpeed;
        }
    }
}
