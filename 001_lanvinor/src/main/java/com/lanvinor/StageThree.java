package com.lanvinor;

import javax.microedition.lcdui.Image;

/**
 * Stage state with a boss slot and 10 enemy slots. reset restores the same starting values as the
 * constructor.
 */
public final class StageThree {
   boolean running = true;
   Spawner[] spawners;
   Enemy2[] enemies;
   int timer;
   int scrollY1 = -50;
   int scrollY2 = 160;
   Boss boss;
   boolean cleared = false;

   public StageThree() {
      this.spawners = new Spawner[15];
      this.enemies = new Enemy2[10];
   }

   public final void reset() {
      this.spawners = new Spawner[15];
      this.enemies = new Enemy2[10];
      this.running = true;
      this.boss = null;
      this.timer = 0;
      this.scrollY1 = -50;
      this.scrollY2 = 160;
      this.cleared = false;
   }

   /**
    * Same scroll rule as the other stages: one pixel per tick, restarting at -(height + 10) after
    * 300.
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
