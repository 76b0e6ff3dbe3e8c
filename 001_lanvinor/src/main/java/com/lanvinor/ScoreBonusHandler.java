package com.lanvinor;

import unnamed.ScoreBoard;

final class ScoreBonusHandler implements ScoreBoard {

    ScoreBonusHandler(GameScreen2 game) {
    }

    /**
     * Yes grants 12 lives. No resets the game, removes any save and sets screen state 2.
     */
    public final void onResult(boolean result) {
        if (result) {
            GameScreen.lives += 12;
        } else {
            GameScreen2.resetState();
            if (GameState.hasSave)
                GameState.clearSave();
            GameScreen2.screenState = 2;
        }
    }

}
