/*
 * Hosts the whole game on one full-screen canvas. A background thread loops over input, update,
 * repaint and a sleep, while the platform's event callbacks only record key and pointer state in
 * fields. screenState chooses which screen gets input, which one is updated and which one paints,
 * so the loop and paint both switch on it. A held key or pointer is applied on every loop pass
 * until the matching release clears it. A looping music player is built at startup and is stopped
 * or resumed around visibility changes.
 */
package com.lanvinor;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Player;

public final class GameCanvas extends Canvas implements Runnable {

    /**
     * Holds the code from the last keyPressed; keyReleased forwards this value rather than the
     * released one and then zeroes it.
     */
    private int keyCode;

    private int pointerX;
    private int pointerY;

    /**
     * The running loop exits as soon as this no longer refers to it, so setting it to null stops
     * the game thread and starting a new thread replaces the old one.
     */
    private Thread gameThread;

    public static int screenState;
    static boolean musicPlaying;

    /**
     * Written by the input callbacks and read by the loop thread; while true, the stored key or
     * pointer position is handled again on every pass.
     */
    static boolean keyHeld = false;
    static boolean pointerHeld = false;

    private static Player music;

    // Screen modes
    public static final int MODE_MAIN = 0;
    public static final int MODE_PLAY = 1;
    public static final int MODE_MENU = 2;
    public static final int MODE_TITLE = 3;
    public static final int MODE_SUBMENU = 4;
    public static final int MODE_EXIT = 5;
    public static AssetLoader assets;
    private static MenuScreen menu;
    static StageScreen playScreen;

    public static int lastState = 0;

    /**
     * The screens are created after the images are loaded. The thread starts before the music
     * player exists, so startThread's music check sees null here and the constructor starts the
     * music itself below.
     */
    public GameCanvas(MainMidlet midlet) {
        setFullScreenMode(true);

        // Load assets
        try {
            // If AssetLoader fails, its exception is only printed, assets stays null and
            // construction continues.
            assets = new AssetLoader();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Assets.loadGameImages();
        menu = new MenuScreen();
        playScreen = new StageScreen();
        resetToMenu();
        startThread();

        // Background music
        try {
            music = SoundPlayers.create(0);
            // A loop count of -1 repeats the track indefinitely. realize and prefetch run now so
            // that later start calls begin without loading.
            music.setLoopCount(-1);
            music.realize();
            music.prefetch();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // musicPlaying follows the sound setting from SplashCanvas; hideNotify later flips it off
        // when it pauses the music.
        musicPlaying = SplashCanvas.soundEnabled;

        if (musicPlaying) {
            startMusic();
        }
    }

    /**
     * Depends on menu, which the constructor creates, so it cannot be called before a GameCanvas
     * exists.
     */
    public static void resetToMenu() {
        menu.reset();
        screenState = MODE_MAIN;
    }

    public final void paint(Graphics g) {
        // Draw the background each frame
        g.setClip(0, 0, 240, 320);

        // The clip is reset to the full 240 by 320 area first because screens leave narrower clips
        // behind. The background is centered on the point held in Assets.thresholdMid and
        // Assets.thresholdHigh. A screenState with no case shows only this background.
        g.drawImage(Assets.backgroundImages[0], Assets.thresholdMid, Assets.thresholdHigh, Graphics.HCENTER | Graphics.VCENTER);

        switch (screenState) {
            case MODE_PLAY:
                playScreen.paint(g);
                break;

            case MODE_MAIN:
                menu.drawMain(g);
                break;

            case MODE_MENU:
                MenuScreen.drawMenu(g);
                break;

            case MODE_TITLE:
                MenuScreen.drawTitle(g);
                break;

            case MODE_EXIT:
                menu.drawExit(g);
                break;
            case MODE_SUBMENU:
                MenuScreen.drawSubmenu(g);
                break;
        }
    }

    /**
     * Only records the key. The loop thread acts on it on every pass until keyReleased, so holding
     * a key repeats its action.
     */
    public final void keyPressed(int keyCode) {
        keyHeld = true;
        this.keyCode = keyCode;
    }

    public final void keyReleased(int keyCode) {
        // Every branch clears keyHeld and keyCode, which stops the repeat; in play state 1,
        // StageScreen also gets one forwardKey call before the clear.
        switch (screenState) {
            case MODE_PLAY:
                switch (StageScreen.state) {
                    case 1:
                        // The key code recorded on press is forwarded, not the released one
                        playScreen.forwardKey(this.keyCode);
                        System.out.println("anjiantanji!@@@@@@@" + StageScreen.state);
                        keyHeld = false;
                        this.keyCode = 0;
                        break;
                    default:
                        keyHeld = false;
                        this.keyCode = 0;
                }
                break;
            default:
                keyHeld = false;
                this.keyCode = 0;
        }
    }

    protected final void pointerReleased(int x, int y) {
        System.out.println("anjiantanji!@22222222222222233333333333333333" + StageScreen.state);

        // In play state 1 the release position goes straight to StageScreen. Clearing pointerHeld
        // ends the per-frame press handling in the loop.
        this.pointerX = x;
        this.pointerY = y;
        // Outside play state 1, a release only ends the press.
        switch (screenState) {
            case MODE_PLAY:
                switch (StageScreen.state) {
                    case 1:
                        StageScreen.onPlayerPointerReleased(x, y);
                        System.out.println("anjiantanji!@222222222222222" + StageScreen.state);

                        pointerHeld = false;
                        break;
                    default:
                        pointerHeld = false;
                }
                break;
            default:
                pointerHeld = false;
        }

    }

    /**
     * Stores the position and starts repeated handling: the loop passes it to the current screen
     * on every iteration until pointerReleased.
     */
    public final void pointerPressed(int x, int y) {

        this.pointerX = x;
        this.pointerY = y;
        pointerHeld = true;
    }

    /**
     * Each pass handles held input, updates the active screen, requests a repaint, runs System.gc
     * and sleeps for Assets.thresholdLow milliseconds. repaint only schedules paint, so the
     * drawing itself happens on the event thread.
     */
    public final void run() {
        Thread self = Thread.currentThread();

        while (self == gameThread) {

            if (keyHeld) {
                switch (screenState) {
                    case MODE_PLAY:
                        // In play mode a held key reaches both StageScreen and
                        // MenuScreen.onMenuKey.
                        playScreen.handleKey(keyCode);
                        MenuScreen.onMenuKey(keyCode);
                        break;
                    case MODE_EXIT:
                        menu.onExitKey(keyCode);
                        break;
                    case MODE_MAIN:
                        menu.onMainKey(keyCode);
                        break;
                    case MODE_TITLE:
                        MenuScreen.onBackKey(keyCode);
                        break;
                    case MODE_MENU:
                        MenuScreen.onMenuKey(keyCode);
                        break;
                    case MODE_SUBMENU:
                        MenuScreen.onSubmenuKey(keyCode);
                        break;
                }
            }
            if (pointerHeld) {
                switch (screenState) {
                    case MODE_PLAY:
                        playScreen.handlePress(pointerX, pointerY);
                        break;
                    case MODE_EXIT:
                        menu.onExitTap(pointerX, pointerY);
                        break;
                    case MODE_MAIN:
                        menu.onMainPointer(pointerX, pointerY);
                        break;
                    case MODE_TITLE:
                        MenuScreen.onBackTap(pointerX, pointerY);
                        break;
                    case MODE_MENU:
                        MenuScreen.onMenuTap(pointerX, pointerY);
                        break;
                    case MODE_SUBMENU:
                        MenuScreen.onSubmenuTap(pointerX, pointerY);
                        break;
                }
            }

            // Only the play and main screens advance on their own; the others change only in
            // response to input.
            switch (screenState) {
                case MODE_PLAY:
                    playScreen.update();
                    break;
                case MODE_MAIN:
                    menu.scroll();
                    break;
            }

            repaint();
            System.gc();

            try {
                Thread.sleep(Assets.thresholdLow);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public final void startThread() {
        // Each call makes a new thread, and an older loop ends on its next pass because gameThread
        // no longer matches it. Music resumes only if the player exists, is meant to play and is
        // not already started.
        gameThread = new Thread(this);
        gameThread.start();
        if (music != null && musicPlaying && music.getState() != Player.STARTED)
            startMusic();
    }

    public final void stopThread() {
        gameThread = null;
    }

    public final void showNotify() {
        // hideNotify nulls gameThread, so this restarts the loop when the canvas is shown again
        // and does nothing while the loop is running.
        if (gameThread == null) startThread();
    }

    public final void hideNotify() {
        // Auto-pause music when app not visible
        if (musicPlaying && (screenState == MODE_MAIN || screenState == MODE_TITLE || screenState == MODE_SUBMENU || screenState == MODE_EXIT)) {
            // Runs only when music is on and a menu-type screen is showing: the screen moves to
            // MODE_MENU, the music stops and musicPlaying becomes false, so a later startThread
            // does not resume it.
            screenState = MODE_MENU;
            MenuScreen.firstRun = false;
            stopMusic();
            musicPlaying = !musicPlaying;
        }
        if (screenState == MODE_PLAY && StageScreen.state != 0) {
            // Play is put into state 2 with input cleared, so no held key or pointer carries over
            // when the canvas returns. The level list stays as it is: no stage is ready there.
            StageScreen.resetInput();
            StageScreen.state = 2;
        }
        // Ends the loop thread; showNotify starts a fresh one.
        gameThread = null;
    }

    // ========= MUSIC CONTROLS =========
    public static void startMusic() {
        try {
            // Exceptions, including a null player when creation failed, are printed and swallowed,
            // so callers never see a failure.
            music.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stopMusic() {
        try {
            music.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a one-shot player. It returns null if SoundPlayers.create throws; if a later step
     * throws, the player is returned as far as it was prepared.
     */
    public static Player loadPlayer(int type) {
        Player p = null;
        try {
            p = SoundPlayers.create(type);
            p.setLoopCount(1);
            p.realize();
            p.prefetch();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return p;
    }

    public static void startPlayer(Player p) {
        try {
            // As with startMusic, a null or failing player only prints its exception.
            p.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
