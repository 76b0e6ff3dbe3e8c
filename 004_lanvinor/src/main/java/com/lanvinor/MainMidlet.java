package com.lanvinor;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class MainMidlet extends MIDlet {

    public static final int MAINCANVAS = 0x00FFFF01;
    private LogoCanvas logoCanvas;
    private GameCanvas gameCanvas;
    private Display display;
    public static MainMidlet instance;

    public MainMidlet() {
        // instance is set before Sounds is built, so code reached from that constructor already
        // sees a non-null MainMidlet.instance.
        instance = this;
        new Sounds(instance);
    }

    public void startApp() {
        // startApp runs at launch and again on every resume. display is null only the first time,
        // so the logo shows once and later calls restart the game thread.
        if (display == null) {
            display = Display.getDisplay(instance);
            showLogoCanvas();
        } else {
            Displayable current = Display.getDisplay(instance).getCurrent();
            if (current != null) {
                if (current instanceof GameCanvas) {
                    System.out.println("restart");
                    ((GameCanvas) current).startThread();
                }
            }
        }

    }

    public void pauseApp() {
        // Only a GameCanvas on screen has its thread stopped; startApp restarts it on resume.
        Displayable current = Display.getDisplay(instance).getCurrent();
        if (current != null) {
            if (current instanceof GameCanvas) {
                System.out.println("pause");
                ((GameCanvas) current).stopThread();
            }
        }
    }

    public void destroyApp(boolean unconditional) {
    }

    public void showMainCanvas() {
        if (logoCanvas != null) {
            logoCanvas = null;
        }
        // The game canvas is built once and reused on every later call.
        if (gameCanvas == null) {
            gameCanvas = new GameCanvas(instance);
        }
        // Setting the canvas that is already current still sends it hideNotify on this host,
        // which would stop its loop; only a change of screen is passed on.
        if (display.getCurrent() != gameCanvas) {
            display.setCurrent(gameCanvas);
        }
    }

    public void showLogoCanvas() {
        logoCanvas = new LogoCanvas();
        display.setCurrent(logoCanvas);
    }

    public void exitGame() {
        System.gc();
        destroyApp(true);
        notifyDestroyed();
    }
}
