/*
 * Moves one enemy projectile, tests it against the player's box through GameAssets.overlapX and
 * overlapY, and on contact plays a short hit animation before the bullet dies. Every mode has the
 * same life cycle: a spawn method sets alive and clears hit and frame, the matching update runs
 * once per step, and the matching render draws the result. Contact with the player lowers the
 * static GameScreen.health, by 6 for the straight shot and by 3 for the other two. Aimed and
 * tracking shots also burst on the active bomb at no cost to health, and they take their direction
 * from the player's static position through aimAtPlayer.
 */
package com.lanvinor;

import javax.microedition.lcdui.Graphics;

/**
 * Holds one projectile with three modes: spawn/update/render, spawnAimed/updateAimed/renderAimed and
 * spawnTracking/updateTracking/renderTracking. Each spawn sets width and height from its own
 * image, so use the matching update and render methods.
 */
public final class Bullet {

    private int width;
    private int height;

    private int posX;
    private int posY;

    private int speedX;
    private int speedY;

    /**
     * frame counts the hit animation from 0 to 5, and each spawn resets it to 0.
     */
    private int frame;
    boolean alive;

    private boolean hit;

    /**
     * animFrame picks one of the four stacked frames of the tracking sheet and cycles 0 to 3, one
     * step per frame.
     */
    private int animFrame;

    /**
     * turns counts the re-aims of a tracking shot and is capped at three; tick counts the steps
     * between re-aims.
     */
    private int turns;

    private int tick;

    /**
     * Falls straight down at 10px per step, and update moves only posY.
     */
    public final void spawn(int posX, int posY) {
        this.width = GameAssets.straightShotImage.getWidth();
        this.height = GameAssets.straightShotImage.getHeight();
        this.posX = posX;
        this.posY = posY;
        this.speedY = 10;
        this.alive = true;
        this.hit = false;
        this.frame = 0;
    }

    public final void render(Graphics g) {
        if (this.alive) {
            // While exploding, a 6x6 clip shows one frame of shotHitImage, shifting 6px up per frame
            // from the bullet's bottom. For example, height 12 and frame 2 draws it at posY-6.
            if (this.hit) {
                g.setClip(this.posX, this.posY, 6, 6);
                g.drawImage(GameAssets.shotHitImage, this.posX, (this.posY + this.height - 6) - this.frame * 6, 0);
            } else {
                g.setClip(this.posX, this.posY, this.width, this.height);
                g.drawImage(GameAssets.straightShotImage, this.posX, this.posY, 0);
            }
        }
    }

    public final void update() {
        if (this.alive) {
            if (this.hit) {
                // After a hit, each step advances frame by one. The step after frame reaches 5
                // clears alive, so frames 0 to 5 each show for one step.
                if (this.frame < 5)
                    this.frame++;
                else
                    this.alive = false;

                return;
            }

            // The bound is tested before the move, so a bullet at posY 295 still steps to 305 and
            // dies on the next step.
            if (this.posY < 300) {
                this.posY += this.speedY;
            } else {
                this.alive = false;
            }

            if (GameAssets.overlapY(this.posY, this.height) && GameAssets.overlapX(this.posX, this.width)) {
                GameScreen.health -= 6;
                this.hit = true;
            }
        }
    }

    public final void renderAimed(Graphics g) {
        if (this.alive) {
            if (this.hit) {
                g.setClip(this.posX, this.posY, 6, 6);
                // Unlike render, this places the hit frame from the bullet's top. Frame 2 draws
                // the image at posY-12, so the clip shows its third 6px row.
                g.drawImage(GameAssets.shotHitImage, this.posX, this.posY - (this.frame * 6), 0);
            } else {
                g.setClip(this.posX, this.posY, this.width, this.height);
                g.drawImage(GameAssets.aimedShotImage, this.posX, this.posY, 0);
            }
        }

    }

    /**
     * The aim is fixed once, here. updateAimed never re-aims.
     */
    public final void spawnAimed(int posX, int posY, int childW, int childH) {
        this.width = GameAssets.aimedShotImage.getWidth();
        this.height = GameAssets.aimedShotImage.getHeight();
        this.posX = posX;
        this.posY = posY;

        // The direction comes from the bullet's start point and the player's box at this moment.
        this.aimAtPlayer();

        this.alive = true;
        this.hit = false;
        this.frame = 0;
    }

    public final void updateAimed() {
        if (this.alive) {
            if (this.hit) {
                if (this.frame < 5)
                    this.frame++;
                else
                    this.alive = false;

                return;
            }

            // x and y are bounded separately, to 0..240 and 0..280. Crossing either bound before
            // the move ends the bullet, though the collision tests below still run on this step.
            if (this.posX >= 0 && this.posX <= 240)
                this.posX += this.speedX;
            else
                this.alive = false;

            if (this.posY >= 0 && this.posY <= 280)
                this.posY += this.speedY;
            else
                this.alive = false;

            if (GameAssets.overlapX(this.posX, this.width) && GameAssets.overlapY(this.posY, this.height)) {
                this.hit = true;
                GameScreen.health -= 3;
            }
            // Edges that only touch count as overlap. The bomb bursts the shot without changing
            // health.
            if (GameScreen.bombActive && GameScreen.instance.bombSprite.posY <= this.posY + this.height
                    && GameScreen.instance.bombSprite.posY + GameScreen.instance.bombSprite.height >= this.posY
                    && GameScreen.instance.bombSprite.posX <= this.posX + this.width
                    && GameScreen.instance.bombSprite.posX + GameScreen.instance.bombSprite.width >= this.posX) {
                this.hit = true;
            }
        }
    }

    public final void renderTracking(Graphics g) {
        if (this.alive) {
            if (this.hit) {
                g.setClip(this.posX, this.posY, 6, 6);
                g.drawImage(GameAssets.shotHitImage, this.posX, this.posY - (this.frame * 6), 0);
            } else {
                g.setClip(this.posX, this.posY, this.width, this.height);
                // The sheet holds four frames stacked vertically. With a 40px-tall sheet, height
                // is 10 and animFrame 2 draws the image at posY-20, so the clip shows rows 20 to
                // 29.
                g.drawImage(GameAssets.trackingShotImage, this.posX, this.posY - (this.animFrame * this.height), 0);
            }
        }
    }

    public final void spawnTracking(int posX, int posY, int panelX, int panelY) {
        this.width = GameAssets.trackingShotImage.getWidth();
        this.height = GameAssets.trackingShotImage.getHeight() / 4;
        this.posX = posX;
        this.posY = posY;

        this.aimAtPlayer();

        this.animFrame = 0;

        this.turns = 0;
        this.tick = 0;

        this.alive = true;
        this.hit = false;
        this.frame = 0;
    }

    /**
     * Each axis gets its sign from where the bullet lies against the player's box: speedX is ±1
     * and speedY is ±2, or 0 within the box's span. For example, a bullet at (50, 60) with the
     * player at (100, 200) gets speedX 1 and speedY 2, so it moves down and to the right until it
     * is re-aimed.
     */
    private void aimAtPlayer() {
        if (this.posX < GameScreen.playerX) {
            this.speedX = 1;
        } else if (this.posX > GameScreen.playerX + GameScreen.playerWidth) {
            this.speedX = -1;
        } else {
            this.speedX = 0;
        }

        if (this.posY < GameScreen.playerY) {
            this.speedY = 2;
            return;
        } else if (this.posY > GameScreen.playerY + GameScreen.playerHeight) {
            this.speedY = -2;
            return;
        } else {
            this.speedY = 0;
        }
    }

    public final void updateTracking() {
        if (this.alive) {
            if (this.hit) {
                if (this.frame < 5)
                    this.frame++;
                else
                    this.alive = false;
                return;

            } else {

                if (this.animFrame == 3) {
                    this.animFrame = 0;
                } else {
                    this.animFrame++;
                }

                this.tick++;
                // tick resets at 30, so a tracking shot re-aims 30, 60 and 90 steps after it
                // spawns and then keeps its last direction.
                if (this.tick % 30 == 0) {

                    this.tick = 0;
                    if (this.turns < 3) {
                        this.turns++;
                        this.aimAtPlayer();
                    }
                }

                if (this.posX >= 0 && this.posX <= 240) {
                    this.posX += this.speedX;
                } else {
                    this.alive = false;
                }

                if (this.posY >= 0 && this.posY <= 280)
                    this.posY += this.speedY;
                else
                    this.alive = false;

                if (GameAssets.overlapX(this.posX, this.width) && GameAssets.overlapY(this.posY, this.height)) {
                    this.hit = true;
                    GameScreen.health -= 3;
                }
                if (GameScreen.bombActive && GameScreen.instance.bombSprite.posY <= this.posY + this.height
                        && GameScreen.instance.bombSprite.posY + GameScreen.instance.bombSprite.height >= this.posY
                        && GameScreen.instance.bombSprite.posX <= this.posX + this.width
                        && GameScreen.instance.bombSprite.posX + GameScreen.instance.bombSprite.width >= this.posX) {
                    this.hit = true;
                }
            }
        }
    }

}
