package com.lanvinor;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The splash: logo0 and logo1 for 20 ticks each, then logo2 asks about sound until it is
 * answered. Left soft key (or a tap on the bottom-left corner) turns music on, right soft key (or
 * the bottom-right corner) turns it off. The menu images are loaded here, before the main canvas
 * takes over.
 */
public final class LogoCanvas extends Canvas implements Runnable {

    static boolean musicOn;
    private Image[] logos = new Image[3];
    private int tick;
    private volatile boolean asking = true;

    public LogoCanvas() {
        setFullScreenMode(true);
        try {
            for (int i = 0; i < logos.length; i++) {
                logos[i] = Image.createImage("/res/logo" + i + ".png");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        GameAssets.loadMenuImages();
        new Thread(this).start();
    }

    protected void paint(Graphics g) {
        Image[] shown = logos;
        if (shown == null) {
            return;
        }
        // The first logo is shown on white, the others on black.
        g.setColor(tick < 20 ? 0xffffff : 0x000000);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.drawImage(shown[tick < 20 ? 0 : tick < 40 ? 1 : 2], getWidth() / 2, getHeight() / 2,
                Graphics.HCENTER | Graphics.VCENTER);
    }

    protected void keyPressed(int keyCode) {
        if (tick >= 40) {
            if (keyCode == GameAssets.keySoftLeft) {
                answer(true);
            } else if (keyCode == GameAssets.keySoftRight) {
                answer(false);
            }
        }
    }

    protected void pointerPressed(int x, int y) {
        if (tick >= 40 && y >= getHeight() - 80) {
            if (x < 80) {
                answer(true);
            } else if (x >= getWidth() - 80) {
                answer(false);
            }
        }
    }

    private void answer(boolean on) {
        musicOn = on;
        asking = false;
    }

    public void run() {
        while (asking) {
            if (tick < 40) {
                tick++;
            }
            repaint();
            try {
                Thread.sleep(GameAssets.frameDelay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        logos = null;
        MainMidlet.instance.showMainCanvas();
    }
}
