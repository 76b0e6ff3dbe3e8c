package com.lanvinor;

/**
 * Preloads assets on whichever thread runs it. The Settings argument is not stored.
 */
final class InitTask implements Runnable {
   InitTask(Settings settings) {}

   public final void run() {
      Assets.preload();
   }
}
