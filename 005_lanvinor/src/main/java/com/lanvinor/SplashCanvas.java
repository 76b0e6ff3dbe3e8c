/*
 * Shows three full-screen logos in turn, driven by its own thread that ticks every 50 ms. The
 * first two logos advance on a frame count. The third stays until the player chooses sound on or
 * off, with the soft keys or a tap on the bottom corners. The choice goes into the static
 * soundEnabled. The thread then drops the images, stops, and asks MainMidlet to show the main
 * canvas.
 */
package com.lanvinor;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas implements Runnable {
    private Image logoImages[];
    private int frameCount = 0;
    /**
     * At 50 ms per tick, 20 ticks keep each of the first two logos up for about a second.
     */
    private int framesPerLogo = 20;
    private int logoIndex = 0;
    private boolean showingLogo = true;
    private boolean running;
    private Thread thread;
    static boolean soundEnabled = false;
    /**
     * Tap boxes as {x, y, width, height}: bottom-left turns sound on and bottom-right turns it
     * off. Bounds are inclusive, so x runs from 0 to 50 for the first box.
     */
    private static int[][] buttonRects = {{0, 280, 50, 50},
            {190, 280, 50, 50}};
    private boolean pointerDown = false;

    public SplashCanvas() {
        setFullScreenMode(true);
        logoImages = new Image[3];
        try {
            logoImages[2] = Image.createImage("/res/logo2.png");
            logoImages[1] = Image.createImage("/res/logo1.png");
            logoImages[0] = Image.createImage("/res/logo0.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Load the menu assets and start the splash animation thread
        if (thread == null) {
            running = true;
            Assets.loadMenuImages();
            thread = new Thread(this);
            thread.start();
        }
    }

    protected final void paint(Graphics g) {
        g.setColor(0x000000);
        // The first logo is drawn on white and the others on black.
        if (logoIndex == 0) {
            g.setColor(0xFFFFFF);
        }
        g.fillRect(0, 0, 240, 320);
        if (showingLogo) {
            // Draw the current logo image
            g.drawImage(logoImages[logoIndex], Assets.thresholdMid,Assets. thresholdHigh,
                    Graphics.VCENTER | Graphics.HCENTER);
        }
    }

    public final void keyPressed(int keyCode) {
        if (showingLogo) {
            // Key choices count only once the third logo is showing, while a tap in either box is
            // accepted at any time.
            if (logoIndex == 2) {
                if (keyCode == Assets.keySoftLeft) {
                    soundEnabled = true;
                    showingLogo = false;
                } else if (keyCode == Assets.keySoftRight) {
                    soundEnabled = false;
                    showingLogo = false;
                }
            }
        }
    }

    protected final void pointerPressed(int x, int y) {

            pointerDown = true;
            if (pointerDown) {
                if (x >= buttonRects[0][0] && x <= buttonRects[0][0] + buttonRects[0][2] &&
                        y >= buttonRects[0][1] && y <= buttonRects[0][1] + buttonRects[0][3]) {
                    soundEnabled = true;
                    showingLogo = false;
                } else if (x >= buttonRects[1][0] && x <= buttonRects[1][0] + buttonRects[1][2] &&
                        y >= buttonRects[1][1] && y <= buttonRects[1][1] + buttonRects[1][3]) {
                    soundEnabled = false;
                    showingLogo = false;
                }
            }
        }

    protected final void pointerReleased(int x, int y) {
        super.pointerReleased(x, y);
        pointerDown = false;
    }


    public final void run() {
        while (running) {
            try {

                if (showingLogo) {
                    // Ticks 0 to 20 show logo 0 and ticks up to 40 show logo 1. After that
                    // logoIndex stays at 2 and frameCount stops growing.
                    if (frameCount < framesPerLogo) {
                        frameCount++;
                    } else {
                        logoIndex = 1;
                        if (frameCount < 2 * framesPerLogo) {
                            frameCount++;
                        } else {
                            logoIndex = 2;
                        }
                    }
                } else {
                    // The loop ends after this pass. The repaint that still follows reads no
                    // image, because paint draws a logo only while showingLogo is true.
                    logoImages = null;
                    running = false;
                    if (thread != null) {
                        thread = null;
                    }
                    MainMidlet.midlet.showMainCanvas();
                }
                repaint();
                // Any exception, including an interrupted sleep, is swallowed, and the loop
                // continues while running is true.
                Thread.sleep(50);
            } catch (Exception e) {
            }
        }
    }
}
