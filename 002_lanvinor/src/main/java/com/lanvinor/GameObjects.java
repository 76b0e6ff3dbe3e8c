package com.lanvinor;

import javax.microedition.lcdui.Image;

public final class GameObjects {
   int posX;
   int posY;
   int width;
   int height;
   int frame;
   Image hitImage;
   boolean alive;
   boolean visible;
   int speed;
   int health;
   Image deadImage;
   int score;
   int timer;
   int damage;
   boolean hitLeft;
   boolean hitRight;
   boolean hitUp;
   boolean hitDown;
   int ammo;
   int lives;
   int level;
   int coins;
   boolean pressedLeft;
   boolean pressedRight;
   boolean pressedFire;
   boolean pressedJump;
   int startX;
   int startY;
   Missile leftUnit;
   Missile rightUnit;
   Missile[] units;
   boolean hitFlagA;
   boolean hitFlagB;
   boolean hitFlagC;
   Image image1;
   Image image2;

   /**
    * Returns the reduced health, so the caller must store the result. Body contact costs a flat
    * 10, and each overlapping live projectile costs its damage. The player's damageTaken grows by
    * the same amount. For example, health 50 with body contact and one bullet of damage 5 returns
    * 35.
    */
   public final int applyHit(int x, int y, int width, int height, int health, int type) {
      // Edges are inclusive, so boxes that only touch still count as a hit.
      if(GameWorld.player.active && GameWorld.player.body.y <= y + height && GameWorld.player.body.y + GameWorld.player.body.height >= y && GameWorld.player.body.x <= x + width && GameWorld.player.body.x + GameWorld.player.body.width >= x) {
         health -= 10;
         GameWorld.player.damageTaken += 10;
         // Only types 1 to 3 set a flag. Any other type changes health alone.
         if(type == 1) {
            this.hitFlagA = true;
         } else if(type == 2) {
            this.hitFlagB = true;
         } else if(type == 3) {
            this.hitFlagC = true;
         }
      }

      // enemyBullets.length bounds all three arrays, so aimedBullets and missiles must be at least
      // that long.
      for(int i = 0; i < GameWorld.player.hazards.enemyBullets.length; ++i) {
         if(GameWorld.player.hazards.enemyBullets[i] != null && overlaps(x, y, width, height, GameWorld.player.hazards.enemyBullets[i])) {
            health -= GameWorld.player.hazards.enemyBullets[i].damage;
            GameWorld.player.damageTaken += GameWorld.player.hazards.enemyBullets[i].damage;
            if(type == 1) {
               this.hitFlagA = true;
            } else if(type == 2) {
               this.hitFlagB = true;
            } else if(type == 3) {
               this.hitFlagC = true;
            }

            // The projectile is marked dead so it cannot hit again on a later frame.
            GameWorld.player.hazards.enemyBullets[i].alive = false;
         }

         if(GameWorld.player.hazards.aimedBullets[i] != null && overlaps(x, y, width, height, GameWorld.player.hazards.aimedBullets[i])) {
            health -= GameWorld.player.hazards.aimedBullets[i].damage;
            GameWorld.player.damageTaken += GameWorld.player.hazards.aimedBullets[i].damage;
            if(type == 1) {
               this.hitFlagA = true;
            } else if(type == 2) {
               this.hitFlagB = true;
            } else if(type == 3) {
               this.hitFlagC = true;
            }

            GameWorld.player.hazards.aimedBullets[i].alive = false;
         }

         if(GameWorld.player.hazards.missiles[i] != null && overlaps(x, y, width, height, GameWorld.player.hazards.missiles[i])) {
            health -= GameWorld.player.hazards.missiles[i].damage;
            GameWorld.player.damageTaken += GameWorld.player.hazards.missiles[i].damage;
            if(type == 1) {
               this.hitFlagA = true;
            } else if(type == 2) {
               this.hitFlagB = true;
            } else if(type == 3) {
               this.hitFlagC = true;
            }

            GameWorld.player.hazards.missiles[i].alive = false;
         }
      }

      return health;
   }

   /**
    * Passes each box to the Assets helpers as (position, size) per axis. Both axes must overlap.
    */
   private static boolean overlaps(int startX, int startY, int width, int height, Hitbox box) {
      boolean result = false;
      if(Assets.overlapsVertically(box.y, box.height, startY, height) && Assets.overlapsHorizontally(box.x, box.width, startX, width)) {
         result = true;
      }

      return result;
   }
}
