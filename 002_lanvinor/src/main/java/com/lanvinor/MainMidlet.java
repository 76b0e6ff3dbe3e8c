package com.lanvinor;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The class the host starts. The first start shows the Splash, which hands on to the
 * main canvas; later starts are resumes.
 */
public class MainMidlet extends MIDlet {

    static MainMidlet instance;

    private Display display;

    /** Built once by showMainCanvas and reused. */
    private MainCanvas mainCanvas;

    public MainMidlet() {
        instance = this;
    }

    protected void startApp() {
        if (display == null) {
            display = Display.getDisplay(this);
            display.setCurrent(new Splash());
        } else if (mainCanvas != null) {
            // Resume: the canvas comes back if something else took the screen meanwhile.
            showMainCanvas();
        }
    }

    protected void pauseApp() {
        if (MainCanvas.soundEnabled) {
            MainCanvas.stopMusic();
        }
    }

    protected void destroyApp(boolean unconditional) {
        if (mainCanvas != null) {
            MainCanvas.stopMusic();
        }
    }

    /**
     * Safe to call while the canvas is already current: it is not set again then, as some hosts
     * would hide it once more after showing it.
     */
    void showMainCanvas() {
        if (mainCanvas == null) {
            mainCanvas = new MainCanvas(this);
        }
        if (display.getCurrent() != mainCanvas) {
            display.setCurrent(mainCanvas);
        }
    }

    void exitGame() {
        destroyApp(true);
        notifyDestroyed();
    }
}
