package com.lanvinor;

import unnamed.ScoreBoard;

final class YesNoHandler implements ScoreBoard {

    YesNoHandler(GameScreen2 game) {
    }

    /**
     * Yes sets level state 11 and reloads the level. No resets the game, removes any save and sets
     * screen state 2.
     */
    public final void onResult(boolean result) {
        if (result) {
            GameScreen.instance.level.state = 11;
            GameScreen.instance.level.load();
        } else {
            GameScreen2.resetState();
            if (GameState.hasSave)
                GameState.clearSave();
            GameScreen2.screenState = 2;
        }
    }

}
