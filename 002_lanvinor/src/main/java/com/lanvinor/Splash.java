package com.lanvinor;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Start-up screen: loads the splash assets through InitTask, shows the logo, then asks whether
 * sound should be on. The answer is kept in soundEnabled and the main canvas takes over.
 */
final class Splash extends Canvas implements Runnable {

    /** The player's answer; MainCanvas reads it once when it is built. */
    static boolean soundEnabled = false;

    /** Ticks the logo shows before the sound prompt. */
    private static final int LOGO_TICKS = 30;

    private int ticks = 0;
    /** Set once the player has answered the prompt. */
    private volatile boolean answered = false;
    private Thread thread;

    Splash() {
        setFullScreenMode(true);
        thread = new Thread(this);
        thread.start();
    }

    protected void paint(Graphics g) {
        g.setClip(0, 0, 240, 320);
        g.setColor(0x000000);
        g.fillRect(0, 0, 240, 320);
        if (ticks < LOGO_TICKS) {
            if (Assets.logoImage != null) {
                g.drawImage(Assets.logoImage, 120, 160, Graphics.HCENTER | Graphics.VCENTER);
            }
        } else {
            if (Assets.soundPromptImage != null) {
                g.drawImage(Assets.soundPromptImage, 120, 160, Graphics.HCENTER | Graphics.VCENTER);
            }
            g.setColor(0xFFFFFF);
            g.drawString("开启声音？", 120, 200, Graphics.TOP | Graphics.HCENTER);
            // Soft-left answers yes, soft-right no; the same corners take taps.
            g.drawString("是", 5, 315, Graphics.BOTTOM | Graphics.LEFT);
            g.drawString("否", 235, 315, Graphics.BOTTOM | Graphics.RIGHT);
        }
    }

    protected void keyPressed(int keyCode) {
        if (ticks >= LOGO_TICKS) {
            if (keyCode == Assets.keySoftLeft) {
                answer(true);
            } else if (keyCode == Assets.keySoftRight) {
                answer(false);
            }
        }
    }

    protected void pointerPressed(int x, int y) {
        if (ticks >= LOGO_TICKS) {
            if (Assets.inRect(x, y, 0, 270, 60, 50)) {
                answer(true);
            } else if (Assets.inRect(x, y, 180, 270, 60, 50)) {
                answer(false);
            }
        }
    }

    private void answer(boolean sound) {
        if (!answered) {
            soundEnabled = sound;
            answered = true;
        }
    }

    public void run() {
        new InitTask(this).run();
        while (!answered) {
            if (ticks < LOGO_TICKS) {
                ticks++;
            }
            repaint();
            try {
                Thread.sleep(Assets.frameDelay);
            } catch (InterruptedException e) {
            }
        }
        thread = null;
        MainMidlet.instance.showMainCanvas();
    }
}
