package com.lanvinor;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * Built once by the MIDlet: prepares the looping music and the one-shot death sound. A sound that
 * fails to load stays null and is only printed; the game plays on silently.
 */
final class Bootstrap {

	static Player music;
	static Player deathSound;

	Bootstrap(MIDlet midlet) {
		try {
			music = Manager.createPlayer(midlet.getClass().getResourceAsStream("/res/music.mid"), "audio/midi");
			music.setLoopCount(-1);
			music.realize();
			music.prefetch();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			deathSound = Manager.createPlayer(midlet.getClass().getResourceAsStream("/res/die.wav"), "audio/x-wav");
			deathSound.realize();
			deathSound.prefetch();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
