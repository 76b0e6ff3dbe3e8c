package com.lanvinor;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * SplashScreen is the first screen displayed when the game starts.
 * It steps through 3 logo images with a timed delay, then waits for
 * a soft key or touch choice before handing off to the main canvas.
 */
public final class SplashScreen extends Canvas implements Runnable {

	// ----------------------------------------------------------------
	// Images for the 3-frame logo animation shown at startup
	// ----------------------------------------------------------------
	private Image[] logoImages;

	// ----------------------------------------------------------------
	// Animation state
	// ----------------------------------------------------------------
	private int frameCount = 0;       // Counts frames elapsed since the splash started
	/**
	 * Counted in run() ticks of about 50 ms: stage 1 starts after 20 ticks (about 1 s) and stage 2
	 * after 40 ticks (about 2 s).
	 */
	private int frameDelay = 20;      // Number of frames before switching logo image
	private int stage = 0;            // Current logo stage (0, 1, or 2)
	private boolean splashActive = true; // False once splash is done

	// ----------------------------------------------------------------
	// Input / navigation
	// ----------------------------------------------------------------
	static boolean leftSelected = false; // True if user picked the left soft key or left button

	// ----------------------------------------------------------------
	// Screen dimensions
	// ----------------------------------------------------------------
	private int screenWidth;
	private int screenHeight;

	// ----------------------------------------------------------------
	// Pointer (touch) support for left/right buttons
	// buttonRects[i] = {x, y, w, h}
	// ----------------------------------------------------------------
	private static int[][] buttonRects = {
		{0,   280, 50, 50},   // Left button
		{190, 280, 50, 50}    // Right button
	};
	private boolean pointerDown = false;

	// ----------------------------------------------------------------
	// Animation thread
	// ----------------------------------------------------------------
	private Thread thread;
	private boolean running;

	public SplashScreen() {
		setFullScreenMode(true);
		screenWidth = getWidth();
		screenHeight = getHeight();
		System.out.println(screenWidth + "kuan");
		System.out.println(screenHeight + "gao");
		logoImages = new Image[3];
		try {
			// Loaded from index 2 down, so one failure skips the rest: that entry and every lower
			// index stay null.
			logoImages[2] = Image.createImage("/res/logo2.png");
			logoImages[1] = Image.createImage("/res/logo1.png");
			logoImages[0] = Image.createImage("/res/logo0.png");
		} catch (java.lang.Exception e) {
			e.printStackTrace();
		}
		// Start the animation thread
		if (thread == null) {
			running = true;
			// Loaded before the animation thread exists, so the first repaint from run() already
			// has the centering values paint uses.
			GameAssets.load();
			thread = new Thread(this);
			thread.start();
		}
	}

	/**
	 * Renders the current logo stage image centered on screen.
	 */
	protected final void paint(Graphics g) {
		g.setColor(0x000000);
		if (stage == 0) {
			// Only stage 0 gets a white background; later stages are drawn on black.
			g.setColor(0xffffff); // White background for first logo frame
		}
		g.fillRect(0, 0, screenWidth, screenHeight);
		if (splashActive) {
			g.drawImage(logoImages[stage], GameAssets.centerX, GameAssets.centerY, Graphics.VCENTER | Graphics.HCENTER);
		}
	}

	/**
	 * Handles hardware key presses during splash stage 2.
	 */
	public final void keyPressed(int keyCode) {
		// Keys are ignored until the last logo is up; the touch handler below has no such stage
		// check.
		if (splashActive && stage == 2) {
			if (keyCode == GameAssets.keyLeftSoft) {
				leftSelected = true;
				splashActive = false; // Exit splash
			} else if (keyCode == GameAssets.keyRightSoft) {
				leftSelected = false;
				splashActive = false; // Exit splash
			}
		}
	}

	/**
	 * Handles touch presses on the left/right button regions
	 * (mapped to soft keys).
	 */
	protected final void pointerPressed(int x, int y) {
		pointerDown = true;
		if (pointerDown) {

			// Check if touch is within left button rectangle
			if (x >= buttonRects[0][0] && x <= buttonRects[0][0] + buttonRects[0][2]
				    && y >= buttonRects[0][1] && y <= buttonRects[0][1] + buttonRects[0][3]) {
				leftSelected = true;
				splashActive = false;
			}
			// Check if touch is within right button rectangle
			else if (x >= buttonRects[1][0] && x <= buttonRects[1][0] + buttonRects[1][2]
				    && y >= buttonRects[1][1] && y <= buttonRects[1][1] + buttonRects[1][3]) {
				leftSelected = false;
				splashActive = false;
			}
		}
	}

	/**
	 * Clears the pointer flag when the touch is released.
	 */
	protected final void pointerReleased(int x, int y) {
		super.pointerReleased(x, y);
		pointerDown = false;
	}

	// ----------------------------------------------------------------
	// Animation thread
	// Cycles through stages and triggers canvas handoff to main menu.
	// ----------------------------------------------------------------
	public final void run() {
		while (running) {
			try {
				// Advance logo animation if splash is still active
				if (splashActive) {
					if (frameCount < frameDelay) {
						frameCount++;
					} else {
						stage = 1; // Move to stage 1 (wait longer before stage 2)
						// frameCount keeps counting from 20, so stage 1 holds for another
						// frameDelay ticks; at 40 it stops counting and stage 2 holds until input.
						if (frameCount < frameDelay * 2) {
							frameCount++;
						} else {
							stage = 2; // Move to final stage
						}
					}
				}
				// Transition to main menu when splash finishes
				else {
					// paint draws the logos only while splashActive is true, and it is already
					// false here, so the images are no longer read.
					logoImages = null;
					// Ends the loop after this pass, so the handoff below runs once; the repaint
					// and sleep still follow it.
					running = false;

					if (thread != null) {
						thread = null;
					}

					MainMidlet.midlet.showMainCanvas(); // Hand off to main canvas
				}

				this.repaint();
				// Every delay in this class is counted in these ticks.
				Thread.sleep(50); // ~20 FPS loop
			} catch (Exception e) {
			}
		}
	}
}
