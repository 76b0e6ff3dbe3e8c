package com.lanvinor;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Creates the sound players from resource files: 0 the music (the caller loops it), 2 the
 * death sound.
 */
final class SoundPlayers {

    static Player create(int kind) throws IOException, MediaException {
        String file = kind == 0 ? "/res/sound/music.mid" : "/res/sound/die.mid";
        return Manager.createPlayer("".getClass().getResourceAsStream(file), "audio/midi");
    }
}
