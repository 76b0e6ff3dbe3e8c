/*
 * Handles the yes or no answer to the continue dialog that GameScreen.update shows after game
 * over. Yes restores lives, timer and play flags and sets StageScreen.state to 1, and no calls
 * GameCanvas.resetToMenu.
 */
package com.lanvinor;

import unnamed.BooleanCallback;

final class ContinueListener implements BooleanCallback {

    private final GameScreen game;

    ContinueListener(GameScreen game) {
        this.game = game;
    }

    public final void onResult(boolean ok) {
        if (ok) {
            game.lives = 4; // 更新生命值
            game.timer = 40;     // 重置计时器
            game.inGame = true;  // 设置游戏为进行状态
            game.gameOver = false;
            StageScreen.state = 1;
        } else {
            GameCanvas.resetToMenu();
        }
    }
}
