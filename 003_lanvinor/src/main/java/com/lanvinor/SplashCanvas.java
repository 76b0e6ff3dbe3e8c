/*
 * Shows three splash images in turn on a full-screen canvas, then waits for a sound on/off choice
 * made by soft key or by tap, then opens the main canvas. The constructor loads the images and
 * starts a thread. That thread calls logic and then repaint every 50 ms. Once a choice clears
 * isAsk, logic releases the images, stops the loop and calls showMainCanvas. soundOn is static, so
 * the choice outlives this canvas.
 */
package com.lanvinor;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashCanvas extends Canvas implements Runnable {

	boolean isRunning;
	Image[] img_logo;
	int logo_time0 = 0;
	/**
	 * Ticks per image: image 0 shows while logo_time0 runs 0–19, image 1 until it reaches 40, then
	 * image 2 stays.
	 */
	int logo_time1 = 20;
	int logo_loop = 0;

	boolean isAsk = true;
	static boolean soundOn = false;
	public int kuan;
	public int gao;

	public SplashCanvas() {
		setFullScreenMode(true);
		kuan = getWidth();
		gao = getHeight();
		System.out.println(kuan + "kuan");
		System.out.println(gao + "gao");
		img_logo = new Image[3];
		try {
			img_logo[2] = Image.createImage("/res/logo2.png");
			img_logo[1] = Image.createImage("/res/logo1.png");
			img_logo[0] = Image.createImage("/res/logo0.png");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		threadStart();
	}

	protected void paint(Graphics g) {
		g.setColor(0x000000);
		// Only the first image is drawn on white; the others are drawn on black.
		if (logo_loop == 0) {
			g.setColor(0xffffff);
		}
		g.fillRect(0, 0, kuan, gao);
		if (isAsk) {
			g.drawImage(img_logo[logo_loop], RM.HALF_WIDTH, RM.HALF_HEIGHT,
					Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	public void keyPressed(int keyCode) {
		if (isAsk) {
			// The key choice counts only once the last image is showing.
			if (logo_loop == 2) {
				if (keyCode == RM.KEY_SOFT_LEFT) {
					soundOn = true;
					isAsk = false;
				} else if (keyCode == RM.KEY_SOFT_RIGHT) {
					soundOn = false;
					isAsk = false;
				}
			}
		}
	}

	/**
	 * Tap areas for yes and no: x 0–50 and x 190–240, both at y 280–330, edges included.
	 */
	protected static final int[][] RECT_YESORON = { { 0, 280, 50, 50 },
			{ 190, 280, 50, 50 } };
	boolean mouseOn = false;

	protected void pointerPressed(int x, int y) {
		mouseOn = true;
		if (mouseOn) {
			// Taps are checked whatever image is showing.
			if (x >= RECT_YESORON[0][0]
					&& x <= RECT_YESORON[0][0] + RECT_YESORON[0][2]
					&& y >= RECT_YESORON[0][1]
					&& y <= (RECT_YESORON[0][1] + RECT_YESORON[0][3])) {
				soundOn = true;
				isAsk = false;
			} else if (x >= RECT_YESORON[1][0]
					&& x <= RECT_YESORON[1][0] + RECT_YESORON[1][2]
					&& y >= RECT_YESORON[1][1]
					&& y <= (RECT_YESORON[1][1] + RECT_YESORON[1][3])) {
				soundOn = false;
				isAsk = false;
			}
		}
	}

	protected void pointerReleased(int x, int y) {
		super.pointerReleased(x, y);
		mouseOn = false;
	}

	public void logic() {
		if (isAsk) {
			if (logo_time0 < logo_time1) {
				logo_time0++;
			} else {
				logo_loop = 1;
				if (logo_time0 < logo_time1 * 2) {
					logo_time0++;
				} else {
					logo_loop = 2;
				}
			}
		} else {
			// Runs on the loop thread itself; threadStop only clears the flag, so run exits after
			// this pass.
			clear();
			MainMidlet.m.showMainCanvas();
		}
	}

	public void run() {
		while (isRunning) {
			try {
				logic();
				this.repaint();
				Thread.sleep(50);
			} catch (Exception ex) {
			}
		}
	}

	public void clear() {
		img_logo = null;
		threadStop();
	}

	Thread thread;

	final void threadStart() {
		if (thread == null) {
			isRunning = true;
			RM.loadMenu();
			thread = new Thread(this);
			thread.start();
		}
	}

	final void threadStop() {
		isRunning = false;
		if (thread != null) {
			thread = null;
		}
	}

}
