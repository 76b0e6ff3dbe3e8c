package com.lanvinor;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Builds a new MMAPI player for a sound id: 0 the background music, 2 the one-shot clip.
 */
final class AudioLoader {

    static final int MUSIC = 0;
    static final int CLIP = 2;

    private AudioLoader() {
    }

    /** Throws for an unknown id or a missing resource; callers catch it. */
    static Player load(int id) throws Exception {
        String name;
        if (id == MUSIC) {
            name = "/sound/music.mid";
        } else if (id == CLIP) {
            name = "/sound/clip.mid";
        } else {
            throw new IllegalArgumentException("sound " + id);
        }
        InputStream in = AudioLoader.class.getResourceAsStream(name);
        if (in == null) {
            throw new Exception("missing " + name);
        }
        return Manager.createPlayer(in, "audio/midi");
    }
}
