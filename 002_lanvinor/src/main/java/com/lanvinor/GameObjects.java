/*
 * Holds the position, size, images, hit points and state flags for a target made of a body, a core
 * and left and right turrets. The only behaviour is checkHit, which tests one rectangle against
 * the bomb and the three player shot arrays in GameWorld.instance. Each hit lowers the health
 * passed in and adds the same amount to the shared score. The type argument decides which of
 * leftHit, rightHit or coreHit gets set.
 */
package com.lanvinor;

import javax.microedition.lcdui.Image;

public final class GameObjects {
   int x;
   int y;
   int width;
   int height;
   int dx;
   Image bodyImage;
   boolean alive;
   boolean coreAlive;
   int dy;
   int coreHp;
   Image wreckImage;
   int leftTurretHp;
   int rightTurretHp;
   int leftTurretX;
   boolean leftTurretAlive;
   boolean rightTurretAlive;
   boolean leftExploding;
   boolean rightExploding;
   int rightTurretX;
   int turretY;
   int turretWidth;
   int turretHeight;
   boolean leftFiring;
   boolean rightFiring;
   boolean fireToggle;
   boolean inPosition;
   int leftExplosionFrame;
   int rightExplosionFrame;
   EnemyShot leftBeam;
   EnemyShot rightBeam;
   EnemyShot[] shots;
   /**
    * Set by checkHit when the matching part is hit; nothing in this class clears them.
    */
   boolean leftHit;
   boolean rightHit;
   boolean coreHit;
   Image turretImage;
   Image coreImage;

   /**
    * Returns the reduced health, so the caller must store the result. Contact with the bomb costs
    * a flat 10, and each overlapping player shot costs its damage. The player's score grows by the
    * same amount. For example, health 50 with bomb contact and one shot of damage 5 returns 35.
    */
   public final int checkHit(int x, int y, int width, int height, int health, int type) {
      // The bomb only counts while bombOut is set. Unlike a shot, it is not marked dead here, so
      // it costs 10 again on every call while it still overlaps.
      if(GameWorld.instance.bombOut && overlaps(x, y, width, height, GameWorld.instance.bomb)) {
         health -= 10;
         GameWorld.instance.score += 10;
         // Types 1, 2 and 3 pick the left, right and core flag. Any other type still loses health
         // but sets no flag.
         if(type == 1) {
            this.leftHit = true;
         } else if(type == 2) {
            this.rightHit = true;
         } else if(type == 3) {
            this.coreHit = true;
         }
      }

      // centreShots.length bounds all three arrays, so leftShots and rightShots must be at least
      // that long.
      for(int i = 0; i < GameWorld.instance.shotPool.centreShots.length; ++i) {
         // Empty slots are skipped. Each of the three arrays is tested at the same index, so one
         // pass covers the centre, left and right shot at slot i.
         if(GameWorld.instance.shotPool.centreShots[i] != null && overlaps(x, y, width, height, GameWorld.instance.shotPool.centreShots[i])) {
            health -= GameWorld.instance.shotPool.centreShots[i].damage;
            GameWorld.instance.score += GameWorld.instance.shotPool.centreShots[i].damage;
            if(type == 1) {
               this.leftHit = true;
            } else if(type == 2) {
               this.rightHit = true;
            } else if(type == 3) {
               this.coreHit = true;
            }

            // A shot that hits is spent by clearing alive, so its damage is applied on this call
            // only.
            GameWorld.instance.shotPool.centreShots[i].alive = false;
         }

         if(GameWorld.instance.shotPool.leftShots[i] != null && overlaps(x, y, width, height, GameWorld.instance.shotPool.leftShots[i])) {
            health -= GameWorld.instance.shotPool.leftShots[i].damage;
            GameWorld.instance.score += GameWorld.instance.shotPool.leftShots[i].damage;
            if(type == 1) {
               this.leftHit = true;
            } else if(type == 2) {
               this.rightHit = true;
            } else if(type == 3) {
               this.coreHit = true;
            }

            GameWorld.instance.shotPool.leftShots[i].alive = false;
         }

         if(GameWorld.instance.shotPool.rightShots[i] != null && overlaps(x, y, width, height, GameWorld.instance.shotPool.rightShots[i])) {
            health -= GameWorld.instance.shotPool.rightShots[i].damage;
            GameWorld.instance.score += GameWorld.instance.shotPool.rightShots[i].damage;
            if(type == 1) {
               this.leftHit = true;
            } else if(type == 2) {
               this.rightHit = true;
            } else if(type == 3) {
               this.coreHit = true;
            }

            GameWorld.instance.shotPool.rightShots[i].alive = false;
         }
      }

      // Health is not clamped and can go below zero, e.g. 5 with bomb contact returns -5.
      return health;
   }

   /**
    * True only when the box and the rectangle overlap on both axes. Each axis is tested by an
    * Assets helper from a start coordinate and an extent.
    */
   private static boolean overlaps(int startX, int startY, int width, int height, Hitbox box) {
      boolean result = false;
      if(Assets.overlapsVertically(box.y, box.height, startY, height) && Assets.overlapsHorizontally(box.x, box.width, startX, width)) {
         result = true;
      }

      return result;
   }
}
