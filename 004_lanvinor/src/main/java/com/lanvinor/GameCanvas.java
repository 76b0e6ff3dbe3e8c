/*
 * Runs the game as a full-screen MIDP canvas: one background thread loops over input, update,
 * repaint and sleep, while the event callbacks only record the latest key or pointer position for
 * that loop to act on. The static state picks which screen draws and gets input: 0 menu, 1 play, 2
 * sound settings, 3 help, 4 about, 5 exit prompt, 6 the resume prompt. Holding a key or pointer
 * repeats its handler every tick until the release callback clears the flag. One looping music
 * player is shared statically, and one-shot players come from loadSound.
 */
package com.lanvinor;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Player;

public final class GameCanvas extends Canvas implements Runnable {

	/**
	 * volatile so the loop thread sees a null written from the event thread by stopThread or
	 * hideNotify and leaves its while loop.
	 */
	private volatile Thread gameThread;
	private static MainMenu menuScreen;
	static GameScreen playScreen ;
	/**
	 * keyHeld and pointerDown stay true from press to release; lastKey, pointerX and pointerY keep
	 * the last value for the loop to read.
	 */
	static boolean keyHeld = false;//判断键是否被按
	private int lastKey;
	private int pointerX;
	private int pointerY;
	static boolean pointerDown = false;
	public static int state=0;
	
	private static int screenWidth;

	/**
	 * Images load before the screens are built, and the loop starts before the music player
	 * exists.
	 */
	public GameCanvas(MainMidlet midlet) {
		setFullScreenMode(true);//全屏
		GameAssets.loadGameImages();//读入游戏图片
		menuScreen = new MainMenu();//初始主菜单
        playScreen=new GameScreen();//初始游戏
        resetMenu();//主菜单
        startThread();//多线程
        try { 
			music = Sounds.createPlayer(0);
			// -1 loops the track indefinitely; realize and prefetch acquire resources ahead of the
			// first start. If a step throws, music may stay null and later start or stop calls end
			// in their own catch blocks.
			music.setLoopCount(-1);
			music.realize();
			music.prefetch();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The assignment copies LogoCanvas.musicOn into musicEnabled, and the if tests that copied
		// value.
		if (musicEnabled = LogoCanvas.musicOn) {
			startMusic();
		}
    }

	public static void resetMenu() {
		menuScreen.reset();
		state = 0;
	}

	public final void paint(Graphics graphics) {
        screenWidth = getWidth();
        // All drawing assumes a 360 by 640 area; anchor 3 is HCENTER | VCENTER, so the background
        // is centred on (midPos, maxPos).
        graphics.setClip(0, 0, 360, 640);
        graphics.drawImage(
				GameAssets.backgroundImages[0], GameAssets.midPos,
				GameAssets.maxPos, 3);
        
		switch (state) {
		case 0: // 显示主菜单
            // Wider screens also show the tip image at x 30; every state repeats this check.
            if(screenWidth>360){
            	graphics.drawImage(GameAssets.tip,30,0,0);
            }
			menuScreen.paint(graphics);
			break;
		case 1: // 正在游戏中
            if(screenWidth>360){
            	graphics.drawImage(GameAssets.tip,30,0,0);
            }
			playScreen.render(graphics);
			break;
		case 2: // 声音设置界面
            if(screenWidth>360){
            	graphics.drawImage(GameAssets.tip,30,0,0);
            }
			MainMenu.paintSound(graphics);
			break;
		case 3:
            if(screenWidth>360){
            	graphics.drawImage(GameAssets.tip,30,0,0);
            }
			MainMenu.paintHelp(graphics);
			break;
		case 4:
            if(screenWidth>360){
            	graphics.drawImage(GameAssets.tip,30,0,0);
            }
			MainMenu.paintAbout(graphics);
			break;
		case 5:
            if(screenWidth>360){
            	graphics.drawImage(GameAssets.tip,30,0,0);
            }
			menuScreen.paintExit(graphics);
			break;
		case 6:
            if(screenWidth>360){
            	graphics.drawImage(GameAssets.tip,30,0,0);
            }
			graphics.setColor(0);
			// Anchor 20 is TOP | LEFT.
			graphics.drawString("\u041d\u0430\u0436\u043c\u0438\u0442\u0435 \u043d\u0430 \u044d\u043a\u0440\u0430\u043d, \u0447\u0442\u043e\u0431\u044b \u043f\u0440\u043e\u0434\u043e\u043b\u0436\u0438\u0442\u044c", 110, GameAssets.maxPos,
					20);
			break;
		}
	}

	public final void keyPressed(int keycode) {

		keyHeld = true;
		lastKey = keycode;
	}

	public final void keyReleased(int keyCode) {
		switch (state) {
		case 1:
			switch (GameScreen.screenState) {
			case 1:
				// Passes lastKey stored by keyPressed, not the released keyCode, then clears it so
				// the loop stops repeating the key.
				playScreen.handleKeyRelease(lastKey);
				System.out.println("anjiantanji!@@@@@@@" + GameScreen.screenState);
				keyHeld = false;
				lastKey = 0;
				break;
			default:
				keyHeld = false;
				lastKey = 0;
				break;
			}break;
		default:
			keyHeld = false;
			lastKey = 0;
			break;
		}
	}

	protected final void pointerReleased(int x, int y) {
		pointerX = x;
		pointerY = y;
		switch (state) {
		case 1:
			switch (GameScreen.screenState) {
			case 1:
				GameScreen.handlePointerReleased(pointerX, pointerY);
				pointerDown = false;
				break;
			default:
				pointerDown = false;
				break;
			}
			break;
		case 6:
			// Any tap inside the 360 by 640 area leaves the resume prompt for the main menu and
			// restarts music if enabled.
			if (GameAssets.isInsideRect(x, y, 0, 0,
					360, 640)) {
				state = 0;
				pointerDown = false;
				if (musicEnabled)
					startMusic();
			} else
				pointerDown = false;
			break;

		default:
			pointerDown = false;
			break;
		}

	}

	public final void pointerPressed(int x, int y) {
		pointerX = x;
		pointerY = y;
		pointerDown = true;
	}

	/**
	 * Each tick handles the held key, then the held pointer, then the screen update and repaint,
	 * then sleeps GameAssets.frameDelay milliseconds. The loop ends once gameThread no longer refers
	 * to this thread, so setting it to null stops the loop.
	 */
	public final void run() {
		Thread thread = Thread.currentThread();

		while (thread == gameThread) {
			if (keyHeld) {
				switch (state) {
				case 0:
					menuScreen.handleKeyPress(lastKey);
					break;
				case 1:
					playScreen.handleKeyPress(lastKey);
					// During play the held key also goes to the sound-key handler.
					MainMenu.handleSoundKey(lastKey);
					break;
				case 2:
					MainMenu.handleSoundKey(lastKey);
					break;
				case 3:
					MainMenu.handleHelpKey(lastKey);
					break;
				case 4:
					MainMenu.handleAboutKey(lastKey);
					break;
				case 5:
					menuScreen.handleExitKey(lastKey);
					break;

				default:
					break;
				}
			}
			if (pointerDown) {
				switch (state) {
				case 0:
					menuScreen.handlePointerPress(pointerX, pointerY);
					break;
				case 1:
					playScreen.handlePointerPressed(pointerX, pointerY);
					break;
				case 2:
					MainMenu.handleSoundTap(pointerX,
							pointerY);

					break;
				case 3:
					MainMenu.handleHelpTap(pointerX, pointerY);
					break;
				case 4:
					MainMenu.handleAboutTap(
							pointerX, pointerY);
					break;
				case 5:
					menuScreen.handleExitTap(pointerX, pointerY);
					break;
				default:
					break;
				}
			}

			switch (state) {
			case 0:
				menuScreen.update();
				break;
			case 1:
				playScreen.update();
				break;
			case 6:
				// While the resume prompt shows, music is stopped again on every tick.
				if (musicEnabled)
					stopMusic();
				break;
			default:
				break;
			}
			repaint();
			System.gc();

			try {
				Thread.sleep(GameAssets.frameDelay);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public final void startThread() {
		gameThread = new Thread(this);
		gameThread.start();
		// The constructor calls this before it creates its player. A track that is already playing
		// is not started twice.
		if (music != null && musicEnabled && music.getState() != Player.STARTED)
			startMusic();
	}

	public final void stopThread() {
		// Only clears the reference; the loop exits after finishing its current tick and sleep.
		gameThread = null;
	}

	public final void showNotify() {
		if (gameThread == null) {
			startThread();
		}
	}

	public final void hideNotify() {

		// With music on, hiding from the menu, help, about or exit screen switches to the resume
		// prompt; the sound settings screen keeps its state.
		if (musicEnabled) {
			switch (state) {
			case 0:
			case 3:
			case 4:
			case 5:
				state = 6;
				stopMusic();
				break;
			}
		}
		// Play is moved to sub-state 2 after resetSubState, so key releases and taps, which reach
		// GameScreen only in sub-state 1, are not passed on after returning.
		if (state == 1) {
			GameScreen.resetSubState();
			GameScreen.screenState = 2;
		}
		gameThread = null;
	}

	static boolean musicEnabled;
	private static Player music;

	public static void startMusic() {
		try {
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
	 * Prepares a one-shot player; returns null if createPlayer throws, or a partly prepared player
	 * if a later step throws.
	 */
	public static Player loadSound(int kind) {
		Player player = null;
		try {
			player = Sounds.createPlayer(kind);
			player.setLoopCount(1);
			player.realize();
			player.prefetch();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return player;
	}

	/**
	 * Exceptions from start, including the one raised for a null sound, are printed and swallowed.
	 */
	public static void playSound(Player sound) {
		try {
			sound.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
