/*
 * A collectible that moves diagonally three pixels per update inside a 240 by 280 field, reversing
 * at the edges for a limited number of bounces before it drifts out and deactivates. Call start
 * before draw or update. Each update moves the sprite, then tests it against the plane through
 * Assets. On overlap it applies a bonus chosen by kind to GameScreen.instance and stops. The kind
 * also picks which of three vertically stacked frames in Assets.treasureImage is drawn.
 */
package com.lanvinor;

import javax.microedition.lcdui.Graphics;

public final class BouncingSprite {
    boolean active;
    /**
     * Set together with active = false on pickup, so a caller can tell a collected sprite from one
     * that flew off screen.
     */
    boolean hit;
    private int posX;
    private int posY;
    private int width;
    private int height;
    private int velX;
    private int velY;
    private int kind;
    /**
     * Shared by both axes, so horizontal and vertical reversals draw on the same budget.
     */
    private int bounceCount;

    public final void start(int x, int y, int kind) {
        this.width = Assets.treasureImage.getWidth();
        // The image holds three frames stacked vertically, so one frame is a third of its height.
        this.height = Assets.treasureImage.getHeight() / 3;

        // Off-field start positions are pulled back inside; for example x = 250 with width 20
        // becomes 210.
        if(x < 0) {
            x = 10;
        } else if(x >= 240) {
            x = 230 - this.width;
        }

        if(y < 0) {
            y = 10;
        } else if(y >= 280) {
            y = 270 - this.height;
        }

        this.posX = x;
        this.posY = y;
        this.kind = kind;
        this.velX = 3;
        this.velY = 3;
        this.bounceCount = 0;
        this.active = true;
        this.hit = false;
    }

    public final void draw(Graphics graphics) {
        graphics.setClip(this.posX, this.posY, this.width, this.height);
        // The clip shows one frame, and shifting the image up by kind * height brings frame kind
        // into it; with height 16, kind 2 draws 32 pixels higher.
        graphics.drawImage(Assets.treasureImage, this.posX, this.posY - (this.kind * this.height), 0);
    }

    public final void update() {
        if(this.active) {
            // A reversal only happens while bounceCount is at most 5, so there are six reversals
            // at most; after that the sprite keeps going out of the field.
            if((this.posX <= 0 || this.posX + this.width >= 240) && this.bounceCount <= 5) {
                this.velX = -this.velX;
                ++this.bounceCount;
            }

            if((this.posY <= 0 || this.posY + this.height >= 280) && this.bounceCount <= 5) {
                this.velY = -this.velY;
                ++this.bounceCount;
            }

            // The sprite moves only while some part of it is inside the field; once it is wholly
            // outside it turns inactive.
            if(this.posX + this.width >= 0 && this.posX <= 240 && this.posY <= 280 && this.posY + this.height >= 0) {
                this.posX += this.velX;
                this.posY += this.velY;
            } else {
                this.active = false;
            }

            if (Assets.overlapsPlaneY(this.posY, this.height) && Assets.overlapsPlaneX(this.posX, this.width)) {
                this.hit = true;
                this.active = false;

                // Kind 2 raises weapon.count to at most 11 and kind 1 raises lives to at most 4.
                // Kind 0 adds 20 to timer capped at 40, so 15 becomes 35 and 25 becomes 40.
                if(this.kind == 2) {
                    if(GameScreen.instance.weapon.count < 11)
                        GameScreen.instance.weapon.count++;
                } else if(this.kind == 0) {
                    if(GameScreen.instance.timer <= 20) {
                        GameScreen.instance.timer = GameScreen.instance.timer + 20;
                    } else {
                        GameScreen.instance.timer = 40;
                    }
                } else if(this.kind == 1) {
                    if(GameScreen.instance.lives < 4)
                        GameScreen.instance.lives++;

                }
            }
        }
    }
    }
