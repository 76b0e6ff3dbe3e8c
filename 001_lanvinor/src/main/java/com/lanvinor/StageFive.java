/*
 * Scripts a stage of waves and ships on a tick timer, with no boss. Each update advances the
 * timer, scrolls two cloud layers and runs any event set for that exact tick. It then updates
 * every ship and steps every spawner, freeing those that finish. The stage toggles
 * GameScreen.spawning, which gates the player's fire: off for the first 50 ticks, on at 50, and
 * off again once every ship is gone from tick 2060 on, with cleared following 50 ticks later.
 */
package com.lanvinor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class StageFive {
   boolean running = true;
   /**
    * Set when the ships are all gone; while it is set, clearTimer gains one per update.
    */
   boolean countingDown = false;
   boolean cleared = false;
   int clearTimer = 0;
   Spawner[] spawners;
   Ship[] enemies;
   int timer;
   /**
    * Top edges of the two cloud layers, which start 210 pixels apart.
    */
   int scrollY1 = -50;
   int scrollY2 = 160;

   public StageFive() {
      this.spawners = new Spawner[15];
      this.enemies = new Ship[3];
   }

   /**
    * Replaces both arrays instead of emptying them, dropping the last run's ships and spawners,
    * and returns every field to its starting value.
    */
   public final void reset() {
      this.spawners = new Spawner[15];
      this.enemies = new Ship[3];
      this.running = true;
      this.countingDown = false;
      this.cleared = false;
      this.clearTimer = 0;
      this.timer = 0;
      this.scrollY1 = -50;
      this.scrollY2 = 160;
   }

   public final void update() {
      if(this.running) {
         ++this.timer;
         this.scrollY1 = scroll(GameAssets.scrollImages[1], this.scrollY1);
         this.scrollY2 = scroll(GameAssets.scrollImages[2], this.scrollY2);
         int i;
         // no waves and no player fire during the first 50 ticks
         if(this.timer < 50) {
            GameScreen.spawning = false;
         } else if(this.timer == 50) {
            GameScreen.spawning = true;
         } else if(this.timer == 60) {
            // Each event fires on one exact tick, every 200 ticks from 60 to 1860.
            this.spawners[0] = new Spawner(-35, 30, 3);
         } else if(this.timer == 260) {
            this.spawners[1] = new Spawner(260, 30, 3);
            this.enemies[0] = new Ship(2, 260, 20, true);
         } else if(this.timer == 460) {
            this.spawners[2] = new Spawner(200, -30, 3);
         } else if(this.timer == 660) {
            this.spawners[3] = new Spawner(40, -30, 3);
         } else if(this.timer == 860) {
            this.spawners[4] = new Spawner(-35, 20, 3);
            this.spawners[5] = new Spawner(260, 20, 3);
         } else if(this.timer == 1060) {
            this.spawners[6] = new Spawner(200, -30, 3);
            this.spawners[7] = new Spawner(40, -30, 3);
         } else if(this.timer == 1260) {
            this.spawners[8] = new Spawner(100, -30, 3);
            this.enemies[1] = new Ship(2, 260, 100, false);
            this.enemies[2] = new Ship(2, -35, 100, false);
         } else if(this.timer == 1460) {
            this.spawners[9] = new Spawner(70, -30, 3);
            this.spawners[10] = new Spawner(140, -30, 3);
         } else if(this.timer == 1660) {
            this.spawners[11] = new Spawner(0, -30, 3);
            this.spawners[12] = new Spawner(240, -30, 3);
         } else if(this.timer == 1860) {
            this.spawners[13] = new Spawner(-35, 40, 3);
            this.spawners[14] = new Spawner(260, 40, 3);
         } else if(this.timer >= 2060) {
            // the stage ends 50 ticks after the last ship is gone
            if(GameScreen.spawning) {
               boolean gone = true;
               for(i = 0; i < this.enemies.length; ++i) {
                  if(this.enemies[i] != null && this.enemies[i].active) {
                     gone = false;
                  }
               }

               // Null and inactive slots both count as gone. Example: if this holds on tick 2100,
               // clearTimer is 1 after that update and 50 on tick 2150, when cleared is set.
               if(gone) {
                  GameScreen.spawning = false;
                  this.countingDown = true;
               }
            } else if(this.clearTimer >= 50) {
               this.countingDown = false;
               this.cleared = true;
            }
         }

         if(this.countingDown) {
            ++this.clearTimer;
         }

         for(i = 0; i < this.enemies.length; ++i) {
            if(this.enemies[i] != null) {
               this.enemies[i].update();
            }
         }

         // A finished spawner is reset and its slot freed.
         for(i = 0; i < this.spawners.length; ++i) {
            if(this.spawners[i] != null) {
               this.spawners[i].step();
               if(this.spawners[i].finished) {
                  this.spawners[i].reset();
                  this.spawners[i] = null;
               }
            }
         }
      }
   }

   public final void paint(Graphics g) {
      if(this.running) {
         StageTwo.paintScene(g, this.enemies, this.scrollY1, this.scrollY2, this.spawners, null);
      }
   }

   /**
    * Moves a layer down one pixel per tick until its top reaches 300, then restarts it with its
    * bottom 10 pixels above y 0; a 60-pixel image restarts at -70.
    */
   public static int scroll(Image image, int y) {
      if(y < 300) {
         ++y;
      } else {
         y = -(image.getHeight() + 10);
      }

      return y;
   }
}
