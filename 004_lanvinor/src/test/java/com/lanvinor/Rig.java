package com.lanvinor;

import static com.lanvinor.test.Phone.get;
import static com.lanvinor.test.Phone.set;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;

import com.lanvinor.test.Phone;

/** Shared steps of part 004's tests: the game's private state, bounded waits, menu walking. */
final class Rig {

    private Rig() {
    }



    static void until(String what, BooleanSupplier condition) {
        Phone.waitFor(what, 15000, condition);
    }


    static GameView player() {
        return GameView.instance;
    }

    static GameScreen screen() {
        return GameCanvas.playScreen;
    }

    static MainMenu menu() {
        return (MainMenu) get(GameCanvas.class, "menuScreen");
    }

    static int menuSelected() {
        return (Integer) get(menu(), "selected");
    }

    static int selectedLevel() {
        return (Integer) get(screen(), "selectedLevel");
    }

    static int unlocked() {
        return (Integer) get(screen(), "unlockedLevels");
    }

    static Object level(String name) {
        return get(GameScreen.class, name);
    }

    static int subState() {
        return (Integer) get(GameScreen.class, "subState");
    }

    static int subSelect() {
        return (Integer) get(GameScreen.class, "subSelect");
    }

    /** The main menu, slid in and ready, with the carousel on item. */
    static void menuTo(int item) {
        until("the main menu", () -> GameCanvas.state == 0 && (Boolean) get(menu(), "menuReady"));
        for (int i = 0; menuSelected() != item; i++) {
            if (i == 6) {
                throw new AssertionError("the carousel does not reach item " + item);
            }
            Phone.press(Phone.RIGHT);
        }
    }

    /** From the main menu: Play, then level n from the level list (unlocked count set to 8). */
    static void startLevel(int n) {
        menuTo(0);
        Phone.press(Phone.FIRE);
        until("the level list", () -> GameCanvas.state == 1 && GameScreen.screenState == 0);
        if (unlocked() < n) {
            set(screen(), "unlockedLevels", n);
        }
        for (int i = 0; selectedLevel() < n && i < 8; i++) {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.SOFT_LEFT);
        until("level " + n + " running", () -> GameScreen.screenState == 1 && selectedLevel() == n);
    }

    /** From a running stage: pause, quit, confirm; back at the main menu. */
    static void quitToMenu() {
        Phone.press(Phone.SOFT_RIGHT);
        until("the pause menu", () -> GameScreen.screenState == 2 && subState() == 0);
        for (int i = 0; subSelect() != 3 && i < 4; i++) {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.FIRE);
        until("the quit question", () -> subState() == 3);
        Phone.press(Phone.SOFT_LEFT);
        until("the main menu", () -> GameCanvas.state == 0);
    }

    /** Moves a stage's clock forward to just before tick, again if the loop's own step overwrote it. */
    static void jumpTo(Object level, int tick) {
        until("the clock at " + tick, () -> {
            int now = (Integer) get(level, "tick");
            if (now >= tick) {
                return true;
            }
            set(level, "tick", tick - 1);
            Phone.sleep(60);
            return false;
        });
    }

    static void writeRecord(int value) throws Exception {
        RecordStore rs = RecordStore.openRecordStore("rms", true);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        new DataOutputStream(bos).writeInt(value);
        rs.setRecord(1, bos.toByteArray(), 0, 4);
        rs.closeRecordStore();
    }

    static int readRecord() throws Exception {
        RecordStore rs = RecordStore.openRecordStore("rms", true);
        int value = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1))).readInt();
        rs.closeRecordStore();
        return value;
    }

    /**
     * Sounds of one player class asked for while body runs: the players the host made, plus the
     * requests it refused for want of an audio line (each traced through Sounds.createPlayer).
     */
    static int soundRequests(String kind, Runnable body) {
        int made = players(kind);
        PrintStream err = System.err;
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        System.setErr(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                err.write(b);
                copy.write(b);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                err.write(b, off, len);
                copy.write(b, off, len);
            }
        }, true));
        try {
            body.run();
        } finally {
            System.setErr(err);
        }
        return players(kind) - made + copy.toString().split("at com\\.lanvinor\\.Sounds\\.createPlayer", -1).length - 1;
    }

    /** Players the MIDlet has asked the host for, of one player class (e.g. SampledAudioPlayer). */
    static int players(String kind) {
        List<?> all = (List<?>) get(MIDletBridge.class, "players");
        int n = 0;
        synchronized (all) {
            for (Object p : all) {
                if (p.getClass().getSimpleName().equals(kind)) {
                    n++;
                }
            }
        }
        return n;
    }
}
