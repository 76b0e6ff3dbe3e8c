package com.lanvinor;

import javax.microedition.lcdui.Image;

/**
 * Holds the same field set as Boss, but only applyHit and collides act on it. applyHit sets the
 * hit flags.
 */
public final class HitResolver {
    int handHeight;
    int handWidth;
    int leftDeathTick;
    int leftHealth;
    boolean leftShooting;
    int leftHandX;
    EnemyShot leftShot;
    boolean leftAlive;
    boolean leftDying;
    boolean leftHit;

    int rightDeathTick;
    int rightHealth;
    int rightHandX;
    boolean rightAlive;
    boolean rightDying;
    boolean rightHit;
    boolean rightShooting;
    EnemyShot rightShot;

    boolean canAttack;
    int handY;
    int speed;
    int riseSpeed;
    Image bodyImage;
    Image handImage;
    Image deadImage;
    Image markerImage;
    int height;
    int centerHealth;
    int width;
    boolean centerAlive;
    boolean centerHit;
    int x;
    int y;
    EnemyShot[] bullets;

    boolean alive;

    boolean blinkPhase;

    // Subtracts damage from everything of the player's that overlaps the given rectangle and returns the remaining hp
    public final int applyHit(int tx, int ty, int tw, int th, int hp, int side) {
        // Overlap with the active platform costs a flat 10 hp and adds 10 to the score. The
        // comparisons are inclusive, so touching edges count.
        if (GameScreen.instance.platformActive) {
            if (GameScreen.instance.platform.y <= ty + th
                    && GameScreen.instance.platform.y + GameScreen.instance.platform.height >= ty
                    && GameScreen.instance.platform.x <= tx + tw
                    && GameScreen.instance.platform.x + GameScreen.instance.platform.width >= tx) {
                hp -= 10;
                GameScreen.instance.score += 10;
                // Side 1 marks the left hand, 2 the right and 3 the center. Any other value still
                // changes hp and score but sets no flag.
                if (side == 1) {
                    leftHit = true;
                } else if (side == 2) {
                    rightHit = true;
                } else if (side == 3) {
                    centerHit = true;
                }
            }
        }

        // The bound comes from shots.length and is also used for leftShots and rightShots, so those
        // arrays must be at least as long. Hits stack within one call and hp can drop below zero.
        // Example: hp 20, platform overlap and a shot with damage 3 gives 20 - 10 - 3 = 7.
        for (int i = 0; i < GameScreen.instance.weapon.shots.length; i++) {
            if (GameScreen.instance.weapon.shots[i] != null
                    && collides(tx, ty, tw, th, GameScreen.instance.weapon.shots[i])) {
                hp -= GameScreen.instance.weapon.shots[i].damage;
                GameScreen.instance.score += GameScreen.instance.weapon.shots[i].damage;
                if (side == 1) {
                    leftHit = true;
                } else if (side == 2) {
                    rightHit = true;
                } else if (side == 3) {
                    centerHit = true;
                }

                // A hit object is hidden here, and hidden ones hit no more. It is not removed
                // from the array.
                GameScreen.instance.weapon.shots[i].visible = false;
            }
            if (GameScreen.instance.weapon.leftShots[i] != null
                    && collides(tx, ty, tw, th, GameScreen.instance.weapon.leftShots[i])) {
                hp -= GameScreen.instance.weapon.leftShots[i].damage;
                GameScreen.instance.score += GameScreen.instance.weapon.leftShots[i].damage;
                if (side == 1) {
                    leftHit = true;
                } else if (side == 2) {
                    rightHit = true;
                } else if (side == 3) {
                    centerHit = true;
                }

                GameScreen.instance.weapon.leftShots[i].visible = false;
            }
            if (GameScreen.instance.weapon.rightShots[i] != null
                    && collides(tx, ty, tw, th, GameScreen.instance.weapon.rightShots[i])) {
                hp -= GameScreen.instance.weapon.rightShots[i].damage;
                GameScreen.instance.score += GameScreen.instance.weapon.rightShots[i].damage;
                if (side == 1) {
                    leftHit = true;
                } else if (side == 2) {
                    rightHit = true;
                } else if (side == 3) {
                    centerHit = true;
                }

                GameScreen.instance.weapon.rightShots[i].visible = false;
            }
        }

        return hp;
    }

    /**
     * Both axes must overlap. The vertical extents go to rangesOverlapY and the horizontal ones to
     * rangesOverlapX.
     */
    private static boolean collides(int ax, int ay, int aw, int ah, PlayerShot b) {
        if (b.visible && Assets.rangesOverlapY(b.hitY, b.height, ay, ah)
                && Assets.rangesOverlapX(b.hitX, b.width, ax, aw)) {
            return true;
        }
        return false;
    }

}
