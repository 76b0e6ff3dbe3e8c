package com.lanvinor;

import unnamed.BooleanCallback;

final class PurchaseCallbackC implements BooleanCallback {

	PurchaseCallbackC(GameScreen2 screen) {
	}

	/**
	 * Yes raises the weapon to its top level; no stops any playing music and sets screen state
	 * to 2.
	 */
	public final void onResult(boolean confirmed) {
		if (confirmed) {
			GameScreen.instance.weapon.count = 11;
		} else {
			GameScreen2.resetInput();
			if (GameCanvas.musicPlaying) {
				GameCanvas.stopMusic();
			}
			GameScreen2.state = 2;
		}
	}
}
