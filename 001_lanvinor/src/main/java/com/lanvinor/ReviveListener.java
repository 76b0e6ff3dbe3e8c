/*
 * Applies the revive purchase result: success gives four bombs, health 40 and play again, while
 * failure exits to the menu.
 */
package com.lanvinor;

import unnamed.PurchaseListener;

final class ReviveListener implements PurchaseListener {
   public final void onResult(boolean success) {
      if(success) {
         GameScreen.bombCount = 4;
         GameScreen.health = 40;
         GameScreen.alive = true;
         GameScreen.gameOver = false;
         GameScreen2.screenState = 1;
      } else {
         GameState.exitToMenu();
      }

   }

   ReviveListener(GameScreen screen) {
   }
}
