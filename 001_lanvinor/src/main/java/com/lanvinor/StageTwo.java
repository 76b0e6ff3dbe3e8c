/*
 * Scripts a bossless stage with three ships, and holds the drawing routine that every stage uses.
 * update moves the timer on, scrolls two cloud layers, runs that tick's event, updates the ships
 * and steps the spawners, freeing finished ones. GameScreen.spawning, which gates the player's
 * fire, is off for the first 50 ticks and off again once all three ships are inactive after tick
 * 2060; cleared follows 50 ticks later. paintScene draws ships, clouds, waves and an optional
 * boss, in that order.
 */
package com.lanvinor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class StageTwo {
   boolean running = true;
   /**
    * Set when the three ships are all inactive; each update while it is set adds one to
    * clearTimer.
    */
   boolean countingDown = false;
   boolean cleared = false;
   int clearTimer = 0;
   Spawner[] spawners;
   Ship[] enemies;
   int timer;
   /**
    * Top edges of the two cloud layers, 210 pixels apart at the start.
    */
   int scrollY1 = -50;
   int scrollY2 = 160;

   public StageTwo() {
      this.spawners = new Spawner[15];
      this.enemies = new Ship[3];
   }

   /**
    * New arrays and start values for every field, so nothing from the last run carries over.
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
         if(this.timer < 50) {
            GameScreen.spawning = false;
         } else if(this.timer == 50) {
            GameScreen.spawning = true;
         } else if(this.timer == 60) {
            // Events fire on one exact tick each, every 200 ticks from 60 to 1860.
            this.spawners[0] = new Spawner(-35, 30, 4);
         } else if(this.timer == 260) {
            this.spawners[1] = new Spawner(260, 30, 3);
            this.enemies[0] = new Ship(2, 260, 20, true);
         } else if(this.timer == 460) {
            this.spawners[2] = new Spawner(200, -30, 4);
         } else if(this.timer == 660) {
            this.spawners[3] = new Spawner(40, -30, 3);
         } else if(this.timer == 860) {
            this.spawners[4] = new Spawner(-35, 20, 3);
            this.spawners[5] = new Spawner(260, 20, 3);
         } else if(this.timer == 1060) {
            this.spawners[5] = new Spawner(200, -30, 3);
            this.spawners[6] = new Spawner(40, -30, 3);
         } else if(this.timer == 1260) {
            this.spawners[7] = new Spawner(100, -30, 4);
            this.enemies[1] = new Ship(2, 260, 100, false);
            this.enemies[2] = new Ship(2, -35, 100, false);
         } else if(this.timer == 1460) {
            this.spawners[8] = new Spawner(70, -30, 3);
            this.spawners[9] = new Spawner(140, -30, 3);
         } else if(this.timer == 1660) {
            this.spawners[10] = new Spawner(0, -30, 3);
            this.spawners[11] = new Spawner(240, -30, 3);
         } else if(this.timer == 1860) {
            this.spawners[12] = new Spawner(-35, 40, 3);
            this.spawners[13] = new Spawner(260, 40, 3);
            this.spawners[14] = new Spawner(100, -30, 3);
         } else if(this.timer >= 2060) {
            // the stage ends a short while after all three enemies are gone
            if(GameScreen.spawning) {
               // The three ship slots are read directly; they are filled on ticks 260 and 1260, so
               // none is null by 2060. Example: if all three are inactive on tick 2100, cleared is
               // set on tick 2150.
               if(!this.enemies[0].active && !this.enemies[1].active && !this.enemies[2].active) {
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

         for(int i = 0; i < this.enemies.length; ++i) {
            if(this.enemies[i] != null) {
               this.enemies[i].update();
            }
         }

         for(int i = 0; i < this.spawners.length; ++i) {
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
    * Draws a stage: the ships sail below the two cloud layers, centred on x 100 and 140; then the
    * waves and, where the stage has one, the boss.
    */
   static void paintScene(Graphics g, Ship[] enemies, int scrollY1, int scrollY2, Spawner[] spawners, Boss boss) {
      int i;
      for(i = 0; i < enemies.length; ++i) {
         if(enemies[i] != null) {
            enemies[i].paint(g);
         }
      }

      Image layer = GameAssets.scrollImages[1];
      // Each clip is the layer's own rectangle, centred on the anchor x the way HCENTER centres
      // the image; a 120-wide layer at x 100 gets a clip from x 40 to 160.
      g.setClip(100 - layer.getWidth() / 2, scrollY1, layer.getWidth(), layer.getHeight());
      g.drawImage(layer, 100, scrollY1, Graphics.HCENTER | Graphics.TOP);
      layer = GameAssets.scrollImages[2];
      g.setClip(140 - layer.getWidth() / 2, scrollY2, layer.getWidth(), layer.getHeight());
      g.drawImage(layer, 140, scrollY2, Graphics.HCENTER | Graphics.TOP);
      for(i = 0; i < spawners.length; ++i) {
         if(spawners[i] != null) {
            spawners[i].paint(g);
         }
      }

      if(boss != null) {
         boss.paint(g);
      }
   }

   /**
    * Moves a layer down one pixel per tick until its top reaches 300, then restarts it above the
    * screen at minus its height minus 10.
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
