/*
 * Runs one boss encounter. setup fills every field, then update is called once per frame before
 * draw, which paints the state update left behind. Each update moves the body, raises it until it
 * reaches its attack height, runs damage through applyHit for the hands and the center, advances
 * the death animations and fires seeker bullets and hand shots. The hit flags are cleared at the
 * top of update and set inside applyHit, so draw sees them only for the frame of the hit. The
 * player position, the platform, the weapon shots and the score are all read or changed through
 * GameScreen.instance.
 */
package com.lanvinor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A boss with a center core and two hands, each with its own health. It is defeated only when all
 * three are destroyed. Damage comes from applyHit against the platform and the player's shots.
 */
public final class Boss {
    private Image bodyImage;
    private Image handImage;
    private Image markerImage;
    private Image deadImage;
    private int width;
    private int height;
    private int x;
    int     y;
    private int centerHealth;
    private boolean centerAlive;
    private boolean centerHit;
    private int handWidth;
    private int handHeight;
    private int handY;
    private int leftHandX;
    private int rightHandX;
    private boolean leftAlive;
    private boolean rightAlive;
    private boolean leftDying;
    private boolean rightDying;
    private int leftDeathTick;
    private int rightDeathTick;
    private int leftHealth;
    private int rightHealth;
    private boolean leftShooting;
    private boolean rightShooting;
    private boolean leftHit;
    private boolean rightHit;
    private boolean canAttack;
    /**
     * Flips on every update; a seeker can only launch on frames where it is true, so at most one
     * launches every second frame.
     */
    private boolean blinkPhase;
    private int speed;
    private int riseSpeed;
    private EnemyShot leftShot;
    private EnemyShot rightShot;
    private EnemyShot[] bullets;
    boolean alive;
    /**
     * All three parts start with the same health value, and the hands sit at fixed offsets 25 and
     * 62 from x, which update keeps as the body moves.
     */
    public final void setup(int levels, int health) {
        bodyImage   = Assets.bigPlaneImage;
        handImage   = Assets.gunImage;
        markerImage = Assets.gunBImage;
        deadImage = Assets.bigPlaneDieImage;

        centerHealth = health;
        width       = bodyImage.getWidth();
        height      = bodyImage.getHeight();
        x           = 150;
        y           = 300;

        handWidth   = handImage.getWidth();
        handHeight  = handImage.getHeight();
        handY       = y + 32;

        leftHealth   = health;
        leftHandX   = x + 25;

        rightHealth  = health;
        rightHandX  = x + 62;

        alive       = true;
        leftAlive     = true;
        rightAlive       = true;

        // With x fixed at 150 the test always gives -2, so the boss starts moving left.
        speed       = (x > 120) ? -2 : 2;
        riseSpeed   = 5;

        leftShot = new EnemyShot();
        rightShot = new EnemyShot();

        // Ten seeker slots, all filled by the loop below, so update can call updateSeeker on every
        // slot without a null check.
        bullets     = new EnemyShot[10];
        leftShooting      = false;
        rightShooting       = false;

        centerAlive= true;
        canAttack   = false;
        blinkPhase  = false;

         for (int i = 0; i < bullets.length; i++) {
            if (bullets[i] == null) bullets[i] = new EnemyShot();
        }
    }

    public final void draw(Graphics g) {
        if (alive) {

           g.setClip(x,y,width,height);
            g.drawImage(bodyImage, x, y ,0);
            // The core marker is skipped on a frame in which the center took a hit, which makes it
            // flash while it is being damaged.
            if(centerAlive&&!centerHit){g.setClip(x + 47,  y + 30, 5, 11);
            g.drawImage(markerImage,x + 47, y + 30,0);
          }
          }else{
              g.setClip(x, y, width, height);
              g.drawImage(deadImage, x, y, 0);
          }

      if (leftAlive) {
            // A hand is left undrawn on the frame it was hit, so repeated hits make it flicker.
            if(!leftHit){g.setClip(leftHandX, handY, handWidth, handHeight);
            g.drawImage(handImage, leftHandX, handY,0);}
         } else if (leftDying) {
           // dieImage is treated as six equal frames stacked vertically: the clip shows one
           // frame's height and the image is shifted up by leftDeathTick frames. Example: if
           // dieImage were 60 tall, each frame is 10, and tick 3 draws it at handY - 30, so its
           // rows 30 to 39 appear.
           g.setClip(leftHandX, handY, Assets.dieImage.getWidth(), Assets.dieImage.getHeight() / 6);
             g.drawImage(Assets.dieImage, leftHandX, handY - leftDeathTick * (Assets.dieImage.getHeight() / 6), 0);
          }

       if (rightAlive) {
           if(!rightHit){ g.setClip(rightHandX, handY, handWidth, handHeight);
           g.drawImage(handImage, rightHandX, handY,0);}
        } else if (rightDying) {
            g.setClip(rightHandX, handY, Assets.dieImage.getWidth(), Assets.dieImage.getHeight() / 6);
           g.drawImage(Assets.dieImage, rightHandX, handY - rightDeathTick * (Assets.dieImage.getHeight() / 6), 0);
         }

       for (int i = 0; i < bullets.length; i++) {
           if (bullets[i] != null && bullets[i].alive) {
               bullets[i].drawSeeker(g);
            }
        }

         // A hand shot is still drawn while in flight, even after its hand is destroyed.
         if (leftShooting) leftShot.draw(g);
         if (rightShooting)   rightShot.draw(g);
    }
  /**
   * Must run before draw each frame. Clearing the hit flags first means a flag set by applyHit
   * below lasts only until the next update.
   */
  public final void update() {
        leftHit=false;
        rightHit=false;
        centerHit=false;
       blinkPhase=!blinkPhase;
        if (alive) {
            // Reverses at either edge of a 240-pixel span, letting up to half the body leave the
            // screen: with width 100 it turns once x is below -50 or above 190.
            if (x < -width / 2) speed = -speed;
            else if (x > 240 - width / 2) speed = -speed;

            // The check comes before the move, so the body stops on the first frame it is already
            // above height / 3. Example: with height 60, y goes 300, 295, ... 20, 15 and stops at
            // 15; from then on the hands may shoot and seekers may launch.
            if (y < height / 3) {
               riseSpeed = 0;
                canAttack = true;
            }

           x += speed;
            // The hands are re-anchored to the new x and y every frame so they move with the body.
            leftHandX = x + 25;
            rightHandX = x + 62;
           y -= riseSpeed;
            handY = y + 30;

            // The center is only hittable once both hands are destroyed
            if ( !leftAlive && !rightAlive) {
                centerHealth=applyHit(x + 47, y + 30, 5, 11, centerHealth , 3);
            }
            if(centerHealth<=0){
               centerAlive=false;
               }

            // Side 1 marks a hit on the left hand. Once its health is zero or below, it switches
            // to dying; each later update advances leftDeathTick up to 5 and then ends dying, so
            // draw shows frames 0 to 5.
            if(leftAlive){leftHealth = applyHit(leftHandX, handY, handWidth, handHeight, leftHealth,1);
                if(leftHealth<=0){
                    leftAlive=false;
                    leftDying=true;
                }
            }else{if(leftDeathTick < 5) {leftDeathTick++;} else { leftDying=false;}}

            // Same as the left hand, with side 2 and the right-hand fields.
            if(rightAlive){
           rightHealth = applyHit(rightHandX, handY, handWidth, handHeight, rightHealth,2);
           if(rightHealth<=0){
                    rightAlive=false;
                    rightDying=true;
                }
            }else{
              if( rightDeathTick < 5) {rightDeathTick++;} else { rightDying=false;}}

              // alive turns false only when all three parts are gone. From then on the body just
              // sinks one pixel per update and takes no more hits.
              if(!centerAlive&&!leftAlive&&!rightAlive){alive=false;}
        } else {
           y++;
         }

         // Every seeker advances each frame, including after defeat, so bullets already fired
         // finish their paths.
         for (int i = 0; i < bullets.length; i++) {
             bullets[i].updateSeeker();
          }
        // The break fills at most one free slot per update. A slot is filled only while the core
        // is alive, on a true blinkPhase and after the rise is over. The bullet starts at body
        // offset (50, 41) and aims at GameScreen.instance's x and y.
        if (centerAlive) {
             for (int i = 0; i < bullets.length; i++) {
                 if (!bullets[i].alive && blinkPhase  && canAttack) {
                     bullets[i].initSeeker(x + 50,y + 41 , GameScreen.instance.x, GameScreen.instance.y);
                      break;
                 }
            }
        }

        // Each hand has a single shot. While the shot is alive it is updated; once it dies the
        // flag clears, and on the next update a new one fires from the bottom center of the hand
        // if the boss and the hand are alive and attacks are allowed. A hand therefore refires one
        // frame after its previous shot ends.
        if (leftShooting) {
            if (leftShot.alive) {
                 leftShot.update();
               } else  leftShooting = false;
        } else if (alive && leftAlive  && canAttack)  {
             leftShot.init(leftHandX + handImage.getWidth() / 2, handY + handImage.getHeight());
             leftShooting = true;
            }

        if (rightShooting) {
            if (rightShot.alive) {
                 rightShot.update();
            } else  rightShooting = false;
        } else if (alive && rightAlive  && canAttack)  {
            rightShot.init(rightHandX + handImage.getWidth() / 2, handY + handImage.getHeight());
            rightShooting = true;
        }
   }
    /**
     * Returns hp reduced by every source that overlaps the rectangle. side picks which hit flag to
     * set: 1 left, 2 right, 3 center; any other value sets none. The score rises by exactly the
     * damage dealt.
     */
    private int applyHit(int tx, int ty, int tw, int th, int hp,int side) {
        if (GameScreen.instance.platformActive) {
            // The edges are inclusive, so a platform that just touches the rectangle counts, and
            // it costs 10 on every update that the overlap lasts.
            if (GameScreen.instance.platform.y <= ty + th
                    && GameScreen.instance.platform.y + GameScreen.instance.platform.height >= ty
                    && GameScreen.instance.platform.x <= tx + tw
                    && GameScreen.instance.platform.x + GameScreen.instance.platform.width >= tx) {
                hp -= 10;
                GameScreen.instance.score += 10;
                if (side == 1) {
                    leftHit = true;
                } else if (side == 2) {
                    rightHit = true;
                } else if (side == 3) {
                    centerHit = true;
                }
            }
        }

        // A shot that hits is hidden, so collides rejects it afterwards and it cannot hit a second
        // part in the same update.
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
     * True only for a visible shot whose hitX/hitY box overlaps the rectangle on both axes.
     */
    private static boolean collides(int ax, int ay, int aw, int ah, PlayerShot b) {
        return b.visible && Assets.rangesOverlapY(b.hitY, b.height, ay, ah)
                && Assets.rangesOverlapX(b.hitX, b.width, ax, aw);
    }
}
