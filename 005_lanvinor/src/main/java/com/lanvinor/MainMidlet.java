package com.lanvinor;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Shows the splash (which loads the menu images and asks about sound) on the first start, then
 * the one GameCanvas. Pause stops its loop and resume restarts it.
 */
public class MainMidlet extends MIDlet {

    public static MainMidlet midlet;
    public static Display display;
    // Application id handed to the billing dialogs.
    String appId;
    private GameCanvas canvas;

    public MainMidlet() {
        midlet = this;
        appId = "005";
    }

    /**
     * display is null only on the first start; later calls are resumes.
     */
    public void startApp() {
        if (display == null) {
            display = Display.getDisplay(this);
            display.setCurrent(new SplashCanvas());
        } else if (canvas != null && display.getCurrent() == canvas) {
            canvas.startThread();
        }
    }

    public void pauseApp() {
        if (canvas != null) {
            canvas.stopThread();
        }
    }

    public void destroyApp(boolean unconditional) {
        if (canvas != null) {
            canvas.stopThread();
        }
        if (GameCanvas.musicPlaying) {
            GameCanvas.stopMusic();
        }
    }

    /**
     * The canvas is built once, on the first call, and shown again on later calls.
     */
    public void showMainCanvas() {
        if (canvas == null) {
            canvas = new GameCanvas(this);
        }
        // Setting the canvas that is already current still sends it hideNotify on this host,
        // which would stop its loop; only a change of screen is passed on.
        if (display.getCurrent() != canvas) {
            display.setCurrent(canvas);
        }
    }

    public void exitGame() {
        destroyApp(true);
        notifyDestroyed();
    }
}
