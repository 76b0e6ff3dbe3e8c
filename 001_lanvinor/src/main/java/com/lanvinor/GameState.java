package com.lanvinor;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Player;

/**
 * The full-screen canvas and the game's globals. Input callbacks only record the key or point;
 * every 50 ms the loop thread dispatches them by screenState, advances the menu or the battle and
 * repaints. The loop runs only while the canvas is shown.
 */
public final class GameState extends Canvas implements Runnable {

	/**
	 * 0 menu, 1 game (GameScreen2), 2 sound, 3 help, 4 about, 5 exit.
	 */
	static int screenState;
	static boolean soundOn;
	/**
	 * Set while a key is pending; handlers clear it, battle sets it again so a held key repeats.
	 */
	static boolean keyRepeat;
	static boolean pointerRepeat;

	static MenuScreen menu;
	static GameScreen2 gameScreen2;

	/**
	 * Activation counter, kept in record 1 of store "rms".
	 */
	static int activationState;
	static RecordHolder saveHolder = new RecordHolder();

	private int keyCode;
	private int pointerX;
	private int pointerY;

	private Thread thread;

	GameState(MainMidlet midlet) {
		setFullScreenMode(true);
		menu = new MenuScreen();
		gameScreen2 = new GameScreen2();
		exitToMenu();
		soundOn = SplashScreen.leftSelected;
		restart();
	}

	/**
	 * Back to the main menu with the title sliding in again.
	 */
	static void exitToMenu() {
		menu.resetState();
		screenState = 0;
	}

	/**
	 * Activation refused: the stage has already moved on, so leave the battle.
	 */
	static void skipSave() {
		exitToMenu();
		activationState = 0;
	}

	static void playMusic() {
		try {
			Bootstrap.music.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static void stopMusic() {
		try {
			Bootstrap.music.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 0 is the music, 2 the one-shot death sound.
	 */
	static Player sound(int kind) {
		if (kind == 2) {
			return Bootstrap.deathSound;
		}
		return Bootstrap.music;
	}

	static void playFromStart(Player player) {
		try {
			player.setMediaTime(0);
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected final void paint(Graphics g) {
		g.setClip(0, 0, 320, 240);
		g.setColor(0x000000);
		g.fillRect(0, 0, 320, 240);
		g.drawImage(GameAssets.scrollImages[0], GameAssets.centerX, GameAssets.centerY, Graphics.HCENTER | Graphics.VCENTER);
		switch (screenState) {
		case 0:
			menu.paintCarousel(g);
			break;
		case 1:
			gameScreen2.paint(g);
			break;
		case 2:
			MenuScreen.paintToggle(g);
			break;
		case 3:
			MenuScreen.paintSubScreen(g);
			break;
		case 4:
			MenuScreen.paintInfoScreen(g);
			break;
		case 5:
			MenuScreen.paintExitScreen(g);
			break;
		default:
			break;
		}
	}

	protected final void keyPressed(int keyCode) {
		this.keyCode = keyCode;
		keyRepeat = true;
	}

	protected final void keyReleased(int keyCode) {
		keyRepeat = false;
		// releases reach the plane only in battle; the level choice may name a stage not built
		if (screenState == 1 && GameScreen2.screenState == 1) {
			gameScreen2.keyReleased(keyCode);
		}
	}

	protected final void pointerPressed(int x, int y) {
		pointerX = x;
		pointerY = y;
		pointerRepeat = true;
	}

	protected final void pointerDragged(int x, int y) {
		pointerX = x;
		pointerY = y;
	}

	protected final void pointerReleased(int x, int y) {
		pointerRepeat = false;
		if (screenState == 1 && GameScreen2.screenState == 1) {
			GameScreen2.playerPlanePointReleased(x, y);
		}
	}

	public final void run() {
		Thread self = Thread.currentThread();
		while (self == thread) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
			if (self == thread) {
				tick();
			}
		}
	}

	/**
	 * One game tick: the pending key and point, then the menu slide or the battle, then a repaint.
	 */
	private void tick() {
		if (keyRepeat) {
			switch (screenState) {
			case 0:
				menu.handleKey(keyCode);
				break;
			case 1:
				gameScreen2.keyPressed(keyCode);
				break;
			case 2:
				MenuScreen.handleToggleKey(keyCode);
				break;
			case 3:
				MenuScreen.handleBackKey(keyCode);
				break;
			case 4:
				MenuScreen.handleInfoKey(keyCode);
				break;
			case 5:
				MenuScreen.handleExitKey(keyCode);
				break;
			default:
				break;
			}
		}
		if (pointerRepeat) {
			switch (screenState) {
			case 0:
				menu.handlePointer(pointerX, pointerY);
				break;
			case 1:
				gameScreen2.pointerPressed(pointerX, pointerY);
				break;
			case 2:
				MenuScreen.onToggleTap(pointerX, pointerY);
				break;
			case 3:
				MenuScreen.onBackClick(pointerX, pointerY);
				break;
			case 4:
				MenuScreen.onBackTap(pointerX, pointerY);
				break;
			case 5:
				MenuScreen.onExitTap(pointerX, pointerY);
				break;
			default:
				break;
			}
		}
		if (screenState == 0) {
			menu.updateSlide();
		} else if (screenState == 1) {
			gameScreen2.update();
		}
		repaint();
		// The display handles its events in order, so once this paint is done a screen change
		// asked for in this tick has run hideNotify, and a dialog shown here is the last tick's.
		serviceRepaints();
	}

	/**
	 * Stops the loop and the music. A battle in progress goes to its pause menu.
	 */
	final void pause() {
		thread = null;
		// a key or finger lifted while another screen is shown never reaches this canvas
		keyRepeat = false;
		pointerRepeat = false;
		if (soundOn) {
			stopMusic();
		}
		if (screenState == 1 && GameScreen2.screenState == 1) {
			GameScreen2.resetState();
			GameScreen2.screenState = 2;
		}
	}

	/**
	 * Starts the loop again, and the music unless a battle waits in its pause or item menu.
	 */
	final void restart() {
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}
		if (soundOn && !(screenState == 1 && GameScreen2.screenState >= 2)) {
			playMusic();
		}
	}

	protected final void hideNotify() {
		// In the menu screens the music is switched off and the sound screen shows why.
		if (soundOn && screenState != 1) {
			screenState = 2;
			MenuScreen.atTitle = false;
			stopMusic();
			soundOn = false;
		}
		pause();
	}

	protected final void showNotify() {
		restart();
	}
}
