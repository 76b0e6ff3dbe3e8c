package com.lanvinor;

import unnamed.BooleanCallback;

final class PurchaseCallbackC implements BooleanCallback {

	PurchaseCallbackC(StageScreen screen) {
	}

	/**
	 * Yes raises the weapon to its top level; no stops any playing music and sets screen state
	 * to 2.
	 */
	public final void onResult(boolean confirmed) {
		if (confirmed) {
			GameScreen.instance.weapon.count = 11;
		} else {
			StageScreen.resetInput();
			if (GameCanvas.musicPlaying) {
				GameCanvas.stopMusic();
			}
			StageScreen.state = 2;
		}
	}
}
