package com.lanvinor;

import javax.microedition.lcdui.Image;

/**
 * Stage state with a clear countdown and 3 enemy slots. reset restores the constructor's starting
 * values.
 */
public final class StageFive {
   boolean running = true;
   boolean countingDown = false;
   boolean cleared = false;
   int clearTimer = 0;
   Spawner[] spawners;
   Enemy2[] enemies;
   int timer;
   int scrollY1 = -50;
   int scrollY2 = 160;

   public StageFive() {
      this.spawners = new Spawner[15];
      this.enemies = new Enemy2[3];
   }

   public final void reset() {
      this.spawners = new Spawner[15];
      this.enemies = new Enemy2[3];
      this.running = true;
      this.countingDown = false;
      this.cleared = false;
      this.clearTimer = 0;
      this.timer = 0;
      this.scrollY1 = -50;
      this.scrollY2 = 160;
   }

   /**
    * One pixel per tick. Past 300 the layer restarts at -(height + 10), fully above the screen.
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
