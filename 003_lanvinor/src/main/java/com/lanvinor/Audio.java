/*
 * Loads the background MIDI resource into a static player when an Audio is built. getPlayer maps
 * BG or BOMB to a static player, so BG gives null before any construction, and any other kind
 * gives null.
 */
package com.lanvinor;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class Audio {
	InputStream is_bg;
	InputStream is_bomb;
	static Player bg;
	static Player bomb;
	static final int BG = 0;
	static final int BOMB = 2;

	public Audio(MainMidlet m) {
		try {
			is_bg = m.getClass().getResourceAsStream("/res/music/bg.mid");
			bg = Manager.createPlayer(is_bg, "audio/midi");

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public static Player getPlayer(int kinds) {
		if (kinds == BG) {
			return bg;
		} else if (kinds == BOMB) {
			return bomb;
		}
		return null;
	}
}
