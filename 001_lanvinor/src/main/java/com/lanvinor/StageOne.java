/*
 * Scripts a boss stage on a tick timer. Waves and ships come every 200 ticks from 60 to 1860, and
 * the boss appears at 2060. Each update scrolls two cloud layers, runs the event for that exact
 * tick, updates the ships, steps the spawners and frees finished ones, then updates the boss.
 * While the boss is active, two waves and a ship are added whenever timer % 350 is 60. Once it is
 * down, player fire stops, ships retreat and waves end. paint passes the boss to
 * StageTwo.paintScene.
 */
package com.lanvinor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class StageOne {
   boolean running = true;
   Spawner[] spawners;
   Ship[] enemies;
   int timer;
   int scrollY1 = -50;
   int scrollY2 = 160;
   /**
    * Null until tick 2060 and again after reset; paint passes it on even while it is null.
    */
   Boss boss;
   /**
    * Set once the boss is down and its elapsed count passes 300; update keeps running the stage
    * after that.
    */
   boolean cleared = false;

   public StageOne() {
      this.spawners = new Spawner[15];
      this.enemies = new Ship[10];
   }

   /**
    * Fresh arrays drop the previous run's ships and spawners, and the boss is cleared so it is
    * created anew at tick 2060.
    */
   public final void reset() {
      this.spawners = new Spawner[15];
      this.enemies = new Ship[10];
      this.running = true;
      this.boss = null;
      this.timer = 0;
      this.scrollY1 = -50;
      this.scrollY2 = 160;
      this.cleared = false;
   }

   public final void update() {
      if(this.running) {
         ++this.timer;
         this.scrollY1 = scroll(GameAssets.scrollImages[1], this.scrollY1);
         this.scrollY2 = scroll(GameAssets.scrollImages[2], this.scrollY2);
         int i;
         // Nothing is spawned during the first 50 ticks. After that, the player fires.
         if(this.timer < 50) {
            GameScreen.spawning = false;
         } else if(this.timer == 50) {
            GameScreen.spawning = true;
         } else if(this.timer == 60) {
            // Each scheduled event fires on one exact tick; the else-if chain means at most one
            // runs per update.
            this.spawners[0] = new Spawner(260, 10, 4);
            this.enemies[3] = new Ship(2, 0, 300, false);
         } else if(this.timer == 260) {
            this.spawners[1] = new Spawner(100, -40, 4);
            this.enemies[1] = new Ship(2, -35, 150, true);
            this.enemies[2] = new Ship(2, 260, 150, false);
         } else if(this.timer == 460) {
            this.spawners[2] = new Spawner(-35, 10, 4);
            this.enemies[0] = new Ship(2, 260, 300, false);
         } else if(this.timer == 660) {
            this.spawners[3] = new Spawner(200, -30, 4);
            this.spawners[4] = new Spawner(40, -30, 4);
         } else if(this.timer == 860) {
            this.spawners[5] = new Spawner(-35, 20, 4);
            this.spawners[6] = new Spawner(260, 20, 4);
            this.enemies[4] = new Ship(2, -35, 170, false);
            this.enemies[5] = new Ship(2, 260, 60, false);
         } else if(this.timer == 1060) {
            this.spawners[7] = new Spawner(90, -30, 4);
         } else if(this.timer == 1260) {
            this.spawners[8] = new Spawner(150, -30, 4);
         } else if(this.timer == 1460) {
            this.spawners[9] = new Spawner(50, -30, 4);
            this.spawners[10] = new Spawner(200, -30, 4);
            this.enemies[6] = new Ship(2, 260, 240, true);
         } else if(this.timer == 1660) {
            this.spawners[11] = new Spawner(-35, 100, 4);
            this.spawners[12] = new Spawner(260, 100, 4);
            this.enemies[7] = new Ship(2, -35, 240, false);
         } else if(this.timer == 1860) {
            this.spawners[13] = new Spawner(80, -30, 4);
            this.spawners[14] = new Spawner(120, -30, 4);
            this.enemies[8] = new Ship(2, 40, 300, false);
            this.enemies[9] = new Ship(2, 160, -30, false);
         } else if(this.timer >= 2060) {
            // The boss is built only on the first tick of this branch; later ticks keep the same
            // object.
            if(this.timer == 2060) {
               this.boss = new Boss();
               this.boss.start(150, 300);
            }

            // while the boss lives, reinforcements arrive periodically
            if(this.boss != null && this.boss.active && this.timer % 350 == 60) {
               for(i = 0; i < this.spawners.length; ++i) {
                  if(this.spawners[i] == null) {
                     this.spawners[i] = new Spawner(-35, 80, 4);
                     break;
                  }
               }

               for(i = 0; i < this.spawners.length; ++i) {
                  if(this.spawners[i] == null) {
                     this.spawners[i] = new Spawner(260, 80, 4);
                     break;
                  }
               }

               for(i = 0; i < this.enemies.length; ++i) {
                  if(this.enemies[i] == null || this.enemies[i] != null && !this.enemies[i].active) {
                     this.enemies[i] = new Ship(2, 100, -30, false);
                     break;
                  }
               }
            }
         }

         for(i = 0; i < this.enemies.length; ++i) {
            if(this.enemies[i] != null) {
               this.enemies[i].update();
            }
         }

         for(i = 0; i < this.spawners.length; ++i) {
            if(this.spawners[i] != null) {
               this.spawners[i].step();
               if(this.spawners[i].finished) {
                  this.spawners[i].reset();
                  this.spawners[i] = null;
               }
            }
         }

         // The boss updates after the ships and spawners, and its active flag is read right after
         // its own update.
         if(this.boss != null) {
            this.boss.update();
            // Once the boss is down, shots stop and active enemies retreat. The stage is marked
            // cleared after the boss's elapsed count passes 300.
            if(!this.boss.active) {
               GameScreen.spawning = false;

               for(i = 0; i < this.enemies.length; ++i) {
                  if(this.enemies[i] != null && !this.enemies[i].retreating && this.enemies[i].active) {
                     this.enemies[i].retreating = true;
                  }
               }

               // Live spawners are marked finished, the flag the spawner loop tests before
               // resetting and freeing a slot.
               for(i = 0; i < this.spawners.length; ++i) {
                  if(this.spawners[i] != null) {
                     this.spawners[i].finished = true;
                  }
               }

               if(this.boss.elapsed > 300) {
                  this.cleared = true;
               }
            }
         }
      }

   }

   public final void paint(Graphics g) {
      if(this.running) {
         StageTwo.paintScene(g, this.enemies, this.scrollY1, this.scrollY2, this.spawners, this.boss);
      }
   }

   /**
    * Moves a layer down a pixel per tick until its top reaches 300, then restarts it at minus its
    * height minus 10, just above the screen.
    */
   private static int scroll(Image image, int y) {
      if(y < 300) {
         ++y;
      } else {
         y = -(image.getHeight() + 10);
      }

      return y;
   }
}
