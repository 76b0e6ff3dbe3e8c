/*
 * Keeps one bouncing enemy ship whose shot is an aimed bullet. Each tick the caller runs update()
 * and then draw(). While alive, update() moves the ship, may fire at the player's position, and
 * takes damage from the player's missile and from the stage's three shot arrays. When health runs
 * out, the ship plays a six-step explosion and may then drop a Treasure. Its shot and its treasure
 * keep updating and drawing after the ship is inactive, until each ends by itself.
 */
package com.lanvinor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class EnemyShipA {
    /**
     * Top-left corner in screen pixels; update() moves it one pixel per axis each tick, inside a
     * 360 by 600 area.
     */
    private int xPos;
    private int yPos;
    private int width;
    private int height;
    private int health;
    /**
     * Always +1 or -1, flipped in update() when the sprite passes a screen edge, so the ship moves
     * diagonally and bounces.
     */
    private int dirX;
    private int dirY;
    /**
     * Not set in the constructor, so it starts at Java's default 0; it counts up to 6 while dying.
     */
    private int explodeFrame;
    /**
     * Chance out of 400 per tick: level 1 gives 30/400 = 7.5 %, level 2 gives 60/400 = 15 %.
     */
    private int fireChance;
    boolean active;
    boolean dying;
    /**
     * True only for the tick in which damage landed; draw() skips the sprite then, which makes a
     * hit ship blink.
     */
    private boolean hit;
    /**
     * At most one shot is in flight; the same Bullet object is respawned each time.
     */
    private boolean shotActive;
    private boolean hasTreasure;
    private boolean dropsItems;
    private Image image;
    private Bullet shot;
    private int level;
    private Treasure treasure;

    public EnemyShipA(final int level, final int x, final int y, final boolean dropsItems) {
        this.level = level;
        // Only levels 1 and 2 set image, and the size reads below need one of them to have set it.
        if (this.level == 1) {
            this.image = GameAssets.ship;
            this.health = 15;
            this.fireChance = 30;
        }
        else if (this.level == 2) {
            this.image = GameAssets.ship2;
            this.health = 30;
            this.fireChance = 60;
        }
        this.width = this.image.getWidth();
        this.height = this.image.getHeight();
        this.xPos = x;
        this.yPos = y;
        this.dirX = 1;
        this.dirY = 1;
        this.active = true;
        this.dying = false;
        this.shotActive = false;
        this.hit = false;
        this.shot = new Bullet();
        this.treasure = new Treasure();
        this.dropsItems = dropsItems;
    }

    public final void draw(final Graphics g) {
        if (this.active) {
            if (this.dying) {
                // The clip is one frame tall, one sixth of die's height, and starts halfway down
                // the ship.
                g.setClip(this.xPos, this.yPos + this.height / 2, GameAssets.die.getWidth(), GameAssets.die.getHeight() / 6);
                // Anchor 36 is Graphics.BOTTOM | Graphics.LEFT; each increase of explodeFrame
                // lifts the strip by one frame height, so a different slice shows through the
                // fixed clip.
                g.drawImage(GameAssets.die, this.xPos, this.yPos + this.height - this.explodeFrame * (GameAssets.die.getHeight() / 6), 36);
            }
            else if (!this.hit) {
                g.setClip(this.xPos, this.yPos, this.width, this.height);
                g.drawImage(this.image, this.xPos, this.yPos, 0);
            }
        }
        // Drawn outside the active check, so a shot fired just before death stays visible.
        if (this.shotActive) {
            this.shot.renderAimed(g);
        }
        if (this.hasTreasure) {
            this.treasure.draw(g);
        }
    }

    public final void update() {
        if (this.active) {
            if (this.dying) {
                // From 0 the counter takes six ticks to reach 6; the seventh tick ends the ship.
                if (this.explodeFrame < 6) {
                    ++this.explodeFrame;
                }
                else {
                    if (this.dropsItems) {
                        // nextInt(3) gives kind 0, 1 or 2, which picks the treasure's effect and
                        // image row.
                        this.treasure.spawn(this.xPos, this.yPos, GameAssets.getRandom().nextInt(3));
                        this.hasTreasure = true;
                    }
                    this.active = false;
                }
            }
            else {
                // Cleared first so that only this tick's collisions make the ship blink.
                this.hit = false;
                // The ship fires only while fully on screen and with no shot in flight; it aims at
                // the player's x and y at the moment of firing.
                if (!this.shotActive && this.xPos >= 0 && this.xPos + this.width < 360 && this.yPos > 0 && this.yPos + this.height < 600 && GameAssets.getRandom().nextInt(400) < this.fireChance) {
                    this.shot.spawnAimed(this.xPos + this.width / 2, this.yPos + this.height / 2, GameView.instance.x, GameView.instance.y);
                    this.shotActive = true;
                }
                // The flip happens before the move, so a ship spawned off screen walks back in one
                // pixel per tick.
                if (this.xPos < 0) {
                    this.dirX = 1;
                }
                else if (this.xPos + this.width > 360) {
                    this.dirX = -1;
                }
                if (this.yPos < 0) {
                    this.dirY = 1;
                }
                else if (this.yPos + this.height > 600) {
                    this.dirY = -1;
                }
                this.xPos += this.dirX;
                this.yPos += this.dirY;
                // The missile is not switched off here, so it takes 10 health for every tick it
                // overlaps; a level-1 ship (15 health) falls after two such ticks.
                if (GameView.instance.firing && GameView.instance.missile.y <= this.yPos + this.height && GameView.instance.missile.y + GameView.instance.missile.height >= this.yPos && GameView.instance.missile.x <= this.xPos + this.width && GameView.instance.missile.x + GameView.instance.missile.width >= this.xPos) {
                    this.health -= 10;
                    GameView.instance.score += 10;
                    this.hit = true;
                }
                // The loop is bounded by centerShots.length but also indexes leftShots and rightShots, so those
                // arrays must be at least as long as centerShots.
                for (int index = 0; index < GameView.instance.stage.centerShots.length; ++index) {
                    // A hit deals the shot's damage, adds the same amount to the score and marks
                    // the player's shot dead.
                    if (GameView.instance.stage.centerShots[index] != null && this.collidesWithBullet(GameView.instance.stage.centerShots[index])) {
                        this.health -= GameView.instance.stage.centerShots[index].damage;
                        GameView.instance.score += GameView.instance.stage.centerShots[index].damage;
                        this.hit = true;
                        GameView.instance.stage.centerShots[index].alive =  false;
                    }
                    if (GameView.instance.stage.leftShots[index] != null && this.collidesWithBullet(GameView.instance.stage.leftShots[index])) {
                        this.health -= GameView.instance.stage.leftShots[index].damage;
                        GameView.instance.score += GameView.instance.stage.leftShots[index].damage;
                        this.hit = true;
                        GameView.instance.stage.leftShots[index].alive =  false;
                    }
                    if (GameView.instance.stage.rightShots[index] != null && this.collidesWithBullet(GameView.instance.stage.rightShots[index])) {
                        this.health -= GameView.instance.stage.rightShots[index].damage;
                        GameView.instance.score += GameView.instance.stage.rightShots[index].damage;
                        this.hit = true;
                        GameView.instance.stage.rightShots[index].alive =  false;
                    }
                }
                // Damage from several sources in one tick adds up before this single check.
                if (this.health <= 0) {
                    this.dying = true;
                }
            }
        }
        else if (this.hasTreasure) {
            this.treasure.update();
            if (!this.treasure.alive || this.treasure.collected) {
                this.hasTreasure = false;
            }
        }
        // Runs whether or not the ship is active, so its last shot finishes its flight.
        if (this.shotActive) {
            this.shot.updateAimed();
            if (!this.shot.active) {
                this.shotActive = false;
            }
        }
    }

    /**
     * overlapY compares the vertical spans and overlapX the horizontal ones, both with inclusive
     * edges.
     */
    private boolean collidesWithBullet(final Bomb bullet) {
        return GameAssets.overlapY(bullet.y, bullet.height, this.yPos, this.height) && GameAssets.overlapX(bullet.x, bullet.width, this.xPos, this.width);
    }
}
