/*
 * Runs the MIDlet lifecycle. The first startApp fetches the Display and shows a SplashCanvas, and
 * showMainCanvas later swaps in one MainCanvas that is built once and reused. After that, startApp
 * and pauseApp restart or pause the current screen only when it is a MainCanvas. The static m
 * gives other classes this instance.
 */
package com.lanvinor;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class MainMidlet extends MIDlet {

    MainCanvas mainCanvas;
    public static MainMidlet m;
    Display display;
    SplashCanvas sc;
    Audio ap;
    public static final int MAINCANVAS = 16776961;

    public MainMidlet() {
        // m is set before Audio is built, so the Audio constructor receives this instance rather
        // than null.
        m = this;
        ap = new Audio(m);

    }

    public void startApp() {
        // A null display marks the first start. A resume after pauseApp takes the else branch and
        // keeps the current screen.
        if (display == null) {
            display = Display.getDisplay(m);
            showLogoCanvas();

        } else {
            Displayable d = Display.getDisplay(m).getCurrent();
            if (d != null && d instanceof MainCanvas) {
                System.out.println("restart");
                ((MainCanvas) d).threadStart();
            }
        }

    }

    public void pauseApp() {
        Displayable d = Display.getDisplay(m).getCurrent();
        if (d != null && d instanceof MainCanvas) {
            System.out.println("pause");
            ((MainCanvas) d).pause();
        }
    }

    public void destroyApp(boolean unconditional) {
    }

    public void showMainCanvas() {
        if (sc != null) {
            sc = null;
        }
        if (mainCanvas == null) {
            mainCanvas = new MainCanvas(m);
        }
        display.setCurrent(mainCanvas);
    }

    public void showLogoCanvas() {
        sc = new SplashCanvas();
        display.setCurrent(sc);
    }

    public void exitGame() {
        System.gc();
        destroyApp(true);
        notifyDestroyed();
    }
}
