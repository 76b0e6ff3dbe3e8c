/*
 * Runs one bouncing enemy ship whose single shot homes on the player, in the same tick cycle as
 * the aimed-shot ship: the caller runs update() and then draw(). update() moves, fires, collects
 * damage from the missile and from the centre, left and right shot arrays, and switches to a
 * six-step explosion at zero health. After the explosion the ship goes inactive and may leave a
 * Treasure behind. The shot and the treasure are then driven here until they end.
 */
package com.lanvinor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Same behaviour as EnemyShipA, but the shot uses the homing spawn, render and update calls.
 */
public final class EnemyShipB {
    /**
     * Screen position of the sprite's top-left corner; the playfield the code bounces within is
     * 360 wide and 600 tall.
     */
    private int xPos;
    private int yPos;
    private int width;
    private int height;
    private int health;
    /**
     * Direction per axis, +1 or -1, changed only at screen edges, so speed stays one pixel per
     * tick.
     */
    private int dirX;
    private int dirY;
    /**
     * Left at Java's default 0 until dying starts; it goes up by one per tick to 6.
     */
    private int explodeFrame;
    /**
     * Compared with nextInt(400): 30 fires in about 7.5 % of eligible ticks, 60 in about 15 %.
     */
    private int fireChance;
    boolean active;
    boolean dying;
    /**
     * Set for a tick when any damage lands, so draw() leaves the sprite out and it flickers.
     */
    private boolean hit;
    /**
     * Guards the one reusable Bullet so a new shot is spawned only after the last one reports
     * inactive.
     */
    private boolean shotActive;
    private boolean hasTreasure;
    private boolean dropsItems;
    private Image image;
    private Bullet shot;
    private int level;
    private Treasure treasure;

    public EnemyShipB(final int level, final int x, final int y, final boolean dropsItems) {
        this.level = level;
        // Any level other than 1 or 2 leaves image unset, and getWidth() below relies on it being
        // set.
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
                // The clip covers one of the six equal frames in die, placed from the ship's
                // middle downward.
                g.setClip(this.xPos, this.yPos + this.height / 2, GameAssets.die.getWidth(), GameAssets.die.getHeight() / 6);
                // With anchor 36 (BOTTOM | LEFT) the strip's bottom sits explodeFrame
                // frame-heights above the ship's bottom, so each step shows the next slice in the
                // clip.
                g.drawImage(GameAssets.die, this.xPos, this.yPos + this.height - this.explodeFrame * (GameAssets.die.getHeight() / 6), 36);
            }
            else if (!this.hit) {
                g.setClip(this.xPos, this.yPos, this.width, this.height);
                g.drawImage(this.image, this.xPos, this.yPos, 0);
            }
        }
        // Not tied to the ship being active, so a homing shot outlives the ship that fired it.
        if (this.shotActive) {
            this.shot.renderHoming(g);
        }
        if (this.hasTreasure) {
            this.treasure.draw(g);
        }
    }

    public final void update() {
        if (this.active) {
            if (this.dying) {
                // Frames 1 to 6 take six ticks; on the next tick the ship may drop its treasure
                // and turns inactive.
                if (this.explodeFrame < 6) {
                    ++this.explodeFrame;
                }
                else {
                    if (this.dropsItems) {
                        // The random kind 0 to 2 chooses both the treasure's effect and which
                        // third of its image is drawn.
                        this.treasure.spawn(this.xPos, this.yPos, GameAssets.getRandom().nextInt(3));
                        this.hasTreasure = true;
                    }
                    this.active = false;
                }
            }
            else {
                // Reset every live tick, so the blink lasts only as long as hits keep landing.
                this.hit = false;
                // Spawned from the ship's centre toward the player's current x and y, and only
                // while the ship is wholly inside the screen.
                if (!this.shotActive && this.xPos >= 0 && this.xPos + this.width < 360 && this.yPos > 0 && this.yPos + this.height < 600 && GameAssets.getRandom().nextInt(400) < this.fireChance) {
                    this.shot.spawnHoming(this.xPos + this.width / 2, this.yPos + this.height / 2, GameView.instance.x, GameView.instance.y);
                    this.shotActive = true;
                }
                // Edges are checked before moving; a ship that starts at x = -5 gets dirX = 1 and
                // enters one pixel per tick.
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
                // A missile that stays over the ship deals 10 every tick; 30 health on level 2
                // lasts three such ticks.
                if (GameView.instance.firing && GameView.instance.missile.y <= this.yPos + this.height && GameView.instance.missile.y + GameView.instance.missile.height >= this.yPos && GameView.instance.missile.x <= this.xPos + this.width && GameView.instance.missile.x + GameView.instance.missile.width >= this.xPos) {
                    this.health -= 10;
                    GameView.instance.score += 10;
                    this.hit = true;
                }
                // leftShots and rightShots are indexed with centerShots.length, so they must be no shorter than
                // centerShots.
                for (int index = 0; index < GameView.instance.stage.centerShots.length; ++index) {
                    // Each overlapping shot costs its damage in health, adds that much score and
                    // is marked not alive.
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
                // All of this tick's hits are summed before the single death check.
                if (this.health <= 0) {
                    this.dying = true;
                }
            }
        }
        else if (this.hasTreasure) {
            // Treasure is advanced only once the ship is gone, and dropped as soon as it is
            // collected or off screen.
            this.treasure.update();
            if (!this.treasure.alive || this.treasure.collected) {
                this.hasTreasure = false;
            }
        }
        if (this.shotActive) {
            // The homing shot keeps moving after the ship is inactive, until the Bullet clears its
            // own active flag.
            this.shot.updateHoming();
            if (!this.shot.active) {
                this.shotActive = false;
            }
        }
    }

    /**
     * overlapY checks the vertical spans and overlapX the horizontal ones. Touching edges count.
     */
    private boolean collidesWithBullet(final Bomb bullet) {
        return GameAssets.overlapY(bullet.y, bullet.height, this.yPos, this.height) && GameAssets.overlapX(bullet.x, bullet.width, this.xPos, this.width);
    }
}
