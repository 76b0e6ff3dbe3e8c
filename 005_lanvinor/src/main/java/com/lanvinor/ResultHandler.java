package com.lanvinor;

import unnamed.BooleanCallback;

final class ResultHandler implements BooleanCallback {

	ResultHandler(GameScreen2 screen) {
	}

	/**
	 * Yes adds twelve lives; no stops any playing music and sets screen state to 2.
	 */
	public final void onResult(boolean confirmed) {
		if (confirmed) {
			GameScreen.instance.lives += 12;
		} else {
			GameScreen2.resetInput();
			if (GameCanvas.musicPlaying) {
				GameCanvas.stopMusic();
			}
			GameScreen2.state = 2;
		}
	}
}
