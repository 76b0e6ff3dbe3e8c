package com.lanvinor;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Sound source: built by MainMidlet before any screen exists. Each createPlayer call opens its
 * resource again, so every player gets a stream of its own.
 */
public final class Sounds {

    private static MainMidlet midlet;

    public Sounds(MainMidlet m) {
        midlet = m;
    }

    /**
     * Kind 0 is the background music (the caller loops it), kind 2 the one-shot death sound.
     */
    static Player createPlayer(int kind) throws Exception {
        if (kind == 0) {
            return Manager.createPlayer(midlet.getClass().getResourceAsStream("/res/music/bg.mid"), "audio/midi");
        }
        return Manager.createPlayer(midlet.getClass().getResourceAsStream("/res/music/die.wav"), "audio/x-wav");
    }
}
