package com.lanvinor;

/**
 * Preloads assets on whichever thread runs it. The Splash argument is not stored.
 */
final class InitTask implements Runnable {
   InitTask(Splash splash) {}

   public final void run() {
      Assets.preload();
   }
}
