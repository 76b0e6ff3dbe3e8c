/*
 * Runs a pickup that a ship drops when it is destroyed. spawn() places it back inside the 360 by
 * 600 screen and resets its motion. update() moves it 3 pixels per axis, reverses it at screen
 * edges until its bounce count passes 5, marks it dead once it is fully off screen, and applies
 * its effect when it overlaps the player. draw() shows one third of the treasure image, picked by
 * kind.
 */
package com.lanvinor;

import javax.microedition.lcdui.Graphics;

/**
 * Pickup dropped by a destroyed ship. It bounces a limited number of times, then drifts off
 * screen. kind 0 heals, kind 1 adds ammo and kind 2 raises stage.nextPhase.
 */
public final class Treasure {
    boolean alive;
    boolean collected;
    private int xPos;
    private int yPos;
    private int width;
    private int height;
    private int dx;
    private int dy;
    private int kind;
    /**
     * Counts edge reversals on both axes; a corner hit can add two in one tick.
     */
    private int bounces;
    
    public final void spawn(final int x, final int y, final int kind) {
        this.width = GameAssets.treasure.getWidth();
        // The treasure image holds three rows of equal height, one per kind.
        this.height = GameAssets.treasure.getHeight() / 3;
        this.xPos = x;
        this.yPos = y;
        // Positions outside the screen are pulled back to 10 pixels from the edge they passed.
        if (this.xPos < 0) {
            this.xPos = 10;
        }
        else if (this.xPos >= 360) {
            this.xPos = 360 - this.width - 10;
        }
        if (this.yPos < 0) {
            this.yPos = 10;
        }
        else if (this.yPos >= 600) {
            this.yPos = 600 - height - 10;
        }
        this.kind = kind;
        this.dx = 3;
        this.dy = 3;
        this.bounces = 0;
        this.alive = true;
        this.collected = false;
    }
    
    public final void draw(final Graphics g) {
        g.setClip(this.xPos, this.yPos, this.width, this.height);
        // The image is lifted by kind row heights, so with a row height of 20, kind 2 draws at y -
        // 40 and the clip shows the third row.
        g.drawImage(GameAssets.treasure, this.xPos, this.yPos - this.kind * this.height, 0);
    }
    
    public final void update() {
        if (this.alive) {
            // Reversals are allowed while bounces is 5 or less, so the pickup drifts off screen
            // after six or seven of them.
            if ((this.xPos <= 0 || this.xPos + this.width >= 360) && this.bounces <= 5) {
                this.dx = -this.dx;
                ++this.bounces;
            }
            if ((this.yPos <= 0 || this.yPos + this.height >= 600) && this.bounces <= 5) {
                this.dy = -this.dy;
                ++this.bounces;
            }
            if (this.xPos + this.width < 0 || this.xPos > 360 || this.yPos > 600 || this.yPos + this.height < 0) {
                this.alive = false;
            }
            else {
                this.xPos += this.dx;
                this.yPos += this.dy;
            }
            if (GameAssets.touchesPlayerY(this.yPos, this.height) && GameAssets.touchesPlayerX(this.xPos, this.width)) {
                this.collected = true;
                this.alive = false;
                // Each pickup is capped: stage.nextPhase at 11, ammo at 4.
                if (this.kind == 2) {
                    if (GameView.instance.stage.nextPhase < 11) {
                        ++GameView.instance.stage.nextPhase;
                    }
                }
                else if (this.kind == 0) {
                    // Health of 20 or less gains 20, and anything above that is set to 40, so 15
                    // becomes 35 and 30 becomes 40.
                    if (GameView.instance.health <= 20) {
                        GameView.instance.health += 20;
                    }
                    else {
                        GameView.instance.health = 40;
                    }
                }
                else if (this.kind == 1 && GameView.instance.ammo < 4) {
                    ++GameView.instance.ammo;
                }
            }
        }
    }
}
