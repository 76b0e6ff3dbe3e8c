package com.lanvinor;

import unnamed.ScoreBoard;

final class ScoreBonusHandler implements ScoreBoard {

    ScoreBonusHandler(GameScreen2 game) {
    }

    /**
     * Yes grants 12 bombs. No resets the options screen, stops the music and sets screen state 2.
     */
    public final void onResult(boolean result) {
        if (result) {
            GameScreen.bombCount += 12;
        } else {
            GameScreen2.resetState();
            if (GameState.soundOn)
                GameState.stopMusic();
            GameScreen2.screenState = 2;
        }
    }

}
