/*
 * Scripts a bossless stage of waves and up to eleven ships on a tick timer. Every update moves the
 * timer on by one, scrolls two cloud layers and runs the event scheduled for that exact tick. It
 * then updates the ships and steps the spawners, dropping finished spawners from their slots.
 * GameScreen.spawning, which gates the player's fire, is off until tick 50 and is switched off
 * again once the ships are gone after tick 2060; cleared follows 50 ticks after that.
 */
package com.lanvinor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class StageFour {
   boolean running = true;
   /**
    * Starts the 50-tick wait for clearing; each update while it is set adds one to clearTimer.
    */
   boolean countingDown = false;
   int clearTimer = 0;
   boolean cleared = false;
   Spawner[] spawners;
   Ship[] enemies;
   int timer;
   /**
    * Top edges of the two cloud layers; scroll moves each one down a pixel per tick.
    */
   int scrollY1 = -50;
   int scrollY2 = 160;

   public StageFour() {
      this.spawners = new Spawner[15];
      this.enemies = new Ship[11];
   }

   /**
    * New arrays replace the old ones, so no ship or spawner survives a reset, and every counter
    * and flag goes back to its start value.
    */
   public final void reset() {
      this.spawners = new Spawner[15];
      this.enemies = new Ship[11];
      this.running = true;
      this.cleared = false;
      this.countingDown = false;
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
            // The schedule places one or more waves or ships on every 200th tick from 60 to 1860,
            // and each slot is filled once.
            this.spawners[0] = new Spawner(-35, 10, 3);
            this.enemies[0] = new Ship(2, 260, 300, false);
         } else if(this.timer == 260) {
            this.spawners[1] = new Spawner(100, -40, 2);
            this.enemies[1] = new Ship(2, -35, 150, true);
            this.enemies[2] = new Ship(2, 260, 150, false);
         } else if(this.timer == 460) {
            this.spawners[2] = new Spawner(260, 10, 3);
            this.enemies[3] = new Ship(2, 0, 300, false);
         } else if(this.timer == 660) {
            this.spawners[3] = new Spawner(200, -30, 2);
            this.spawners[4] = new Spawner(140, -30, 2);
         } else if(this.timer == 860) {
            this.spawners[5] = new Spawner(-35, 20, 2);
            this.spawners[6] = new Spawner(260, 20, 2);
            this.enemies[4] = new Ship(2, -35, 170, false);
            this.enemies[5] = new Ship(2, 260, 60, false);
         } else if(this.timer == 1060) {
            this.spawners[7] = new Spawner(90, -30, 3);
         } else if(this.timer == 1260) {
            this.spawners[8] = new Spawner(150, -30, 3);
         } else if(this.timer == 1460) {
            this.spawners[9] = new Spawner(50, -30, 3);
            this.spawners[10] = new Spawner(200, -30, 3);
            this.enemies[6] = new Ship(2, 260, 240, true);
         } else if(this.timer == 1660) {
            this.spawners[11] = new Spawner(-35, 100, 3);
            this.spawners[12] = new Spawner(260, 100, 3);
            this.enemies[7] = new Ship(2, -35, 240, false);
         } else if(this.timer == 1860) {
            this.spawners[13] = new Spawner(80, -30, 3);
            this.spawners[14] = new Spawner(120, -30, 3);
            this.enemies[8] = new Ship(2, 40, 300, false);
            this.enemies[9] = new Ship(2, 160, -30, false);
            this.enemies[10] = new Ship(2, 260, 300, false);
         } else if(this.timer >= 2060) {
            // the stage ends 50 ticks after the last ship is gone
            if(GameScreen.spawning) {
               boolean gone = true;
               for(i = 0; i < this.enemies.length; ++i) {
                  if(this.enemies[i] != null && this.enemies[i].active) {
                     gone = false;
                  }
               }

               // An empty slot or an inactive ship counts as gone. Example: if this is true on
               // tick 2200, clearTimer reads 50 on tick 2250 and cleared is set then.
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

         // Ships are updated before the spawners step, every tick, including ships that are no
         // longer active.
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
    * Moves a layer down one pixel per tick and, once its top reaches 300, puts it just above the
    * screen; an 80-pixel image restarts at -90.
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
