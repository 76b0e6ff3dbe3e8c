/*
 * On confirmation adds 12 lives; on refusal clears stage input, stops any playing music and sets
 * StageScreen.state to 2.
 */
package com.lanvinor;

import unnamed.BooleanCallback;

final class ResultHandler implements BooleanCallback {

	ResultHandler(StageScreen screen) {
	}

	public final void onResult(boolean confirmed) {
		if (confirmed) {
			GameScreen.instance.lives += 12;
		} else {
			StageScreen.resetInput();
			if (GameCanvas.musicPlaying) {
				GameCanvas.stopMusic();
			}
			StageScreen.state = 2;
		}
	}
}
