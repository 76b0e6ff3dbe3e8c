package com.lanvinor;

import unnamed.ScoreBoard;

final class YesNoHandler implements ScoreBoard {

    YesNoHandler(GameScreen2 game) {
    }

    /**
     * Yes sets the weapon tier to 11 and reloads the weapon. No resets the options screen, stops the
     * music and sets screen state 2.
     */
    public final void onResult(boolean result) {
        if (result) {
            GameScreen.instance.weapon.tier = 11;
            GameScreen.instance.weapon.load();
        } else {
            GameScreen2.resetState();
            if (GameState.soundOn)
                GameState.stopMusic();
            GameScreen2.screenState = 2;
        }
    }

}
