/*
 * Runs the whole game from one background thread. Each pass handles a pending key or touch, runs
 * logic for the current state, repaints and sleeps RM.SLEEP_TIME. Input callbacks only record
 * codes and flags, and the loop dispatches them. A held key or pointer is therefore dispatched on
 * every pass until its release callback clears the flag. The static state field picks which Menu
 * or Game methods draw, take input and update. Background music is prefetched once and started or
 * stopped through static helpers that print and swallow failures.
 */
package com.lanvinor;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Player;

public class MainCanvas extends Canvas implements Runnable {
	MainMidlet midlet;
	Thread thread;
	static Menu menu;
	static Game game;
	static boolean isKey = false;
	int keyCode;
	int point_x, point_y;
	static boolean isPoint = false;
	/**
	 * Holds one of the constants MENU to QUIT. paint, key, point and logic all switch on it.
	 */
	public static int state;
	final static int MENU = 0;
	final static int GAME = 1;
	final static int SET = 2;
	final static int HELP = 3;
	final static int ABOUT = 4;
	final static int QUIT = 5;
	public static Rms rms;
	public static int jiaofei2 = 0;
	static Player bg_p;
	static boolean isPlayAudio;

	/**
	 * The constructor sets up storage, then resources, then the menu and game objects, then state
	 * MENU. The loop thread starts before the music is prefetched.
	 */
	public MainCanvas(MainMidlet m) {
		this.setFullScreenMode(true);
		
		try {
			rms = new Rms();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		RM.loadGame();
		this.midlet = m;
		menu = new Menu();
		game = new Game();
		Init();
		// threadStart resumes music only if bg_p is already set. On a first construction
		// PerfetchBG has not run yet, so the last line starts playback instead.
		threadStart();
		PerfetchBG(); 
		isPlayAudio = SplashCanvas.soundOn;
		if(isPlayAudio)PlayBG();
	}

	public static void Init() {
		menu.init();
		state = MENU;
	}

	public void paint(Graphics g) {
		// A full-screen clip and the centred Background[0] are drawn under every state's screen.
		g.setClip(0, 0, RM.WIDTH, RM.HEIGHT);
		g.drawImage(RM.Background[0], RM.HALF_WIDTH, RM.HALF_HEIGHT, Graphics.HCENTER | Graphics.VCENTER);
		switch (state) {
		case MENU:
			menu.drawMenu(g);
			break;
		case GAME:
			game.drawGame(g);
			break;
		case SET:
			menu.drawSet(g);
			break;
		case HELP:
			menu.drawHelp(g);
			break;
		case ABOUT:
			menu.drawAbout(g);
			break;
		case QUIT:
			menu.drawQuit(g);
			break;
		}
	}

	public void keyPressed(int keyCode) {
		// Only records the press; the loop thread calls key() on each pass while isKey stays true.
		isKey = true;
		this.keyCode = keyCode;
	}
	public void key() {
		switch (state) {
		case MENU:
			menu.menuKey(keyCode);
			break;
		case GAME:
			game.gameKey(keyCode);
		case SET:
			menu.setKey(keyCode);
			break;
		case HELP:
			menu.helpkey(keyCode);
			break;
		case ABOUT:
			menu.aboutKey(keyCode);
			break;
		case QUIT:
			menu.quitKey(keyCode);
			break;

		}
	}
	/**
	 * Every path clears isKey and keyCode, which stops the repeat dispatch. In GAME with gamestate
	 * 1, the game first gets a key-up call.
	 */
	public void keyReleased(int key) {
		switch (state) {
		case GAME:
			switch (Game.gamestate) {
			case 1:
				game.startGameKeyUp(keyCode);
				System.out.println("anjiantanji!@@@@@@@" + Game.gamestate);
				isKey = false;
				keyCode = 0;
				break;

			default:
				isKey = false;
				keyCode = 0;
				break;
			}
		default:
			isKey = false;
			keyCode = 0;
			break;
		}
	}
	/**
	 * Every path clears isPoint, ending point() dispatch. In GAME with gamestate 1, the game first
	 * gets the release position.
	 */
	protected void pointerReleased(int x, int y) {
		System.out.println("anjiantanji!@22222222222222233333333333333333"
				+ Game.gamestate);
		this.point_x=x;
		this.point_y=y;
		switch (state) {
		case GAME:
			switch (Game.gamestate) {
			case 1:
				game.pointUpStartGame(x, y);
				System.out.println("anjiantanji!@222222222222222"
						+ Game.gamestate);
				isPoint=false;
				break;
			default:
				isPoint=false;
				break;
			}

		default:
			isPoint=false;
			break;
		}
	}
	
	public void point() {
		switch (state) {
		case MENU:
			menu.pointMenu(point_x, point_y);
			break;
		case GAME:
			game.pointGame(point_x,point_y);
			break;
		case SET:
			menu.pointSet(point_x, point_y);
			break;
		case HELP:
			menu.pointHelp(point_x, point_y);
			break;
		case ABOUT:
			menu.pointAbout(point_x, point_y);
			break;	
		case QUIT:
			menu.pointQuit(point_x, point_y);
			break;
		}
	}
	public void pointerPressed(int x, int y) {
		this.point_x=x;
		this.point_y=y;
		isPoint = true;
	}

	/**
	 * Only MENU and GAME have per-frame logic. The other states change only through input.
	 */
	public void logic() {
		switch (state) {
		case MENU:
			menu.menuLogic();
			break;
		case GAME:
			game.gameLogic();
			break;
		}
	}

	public void run() {
		Thread currentThread = Thread.currentThread();
		// The loop ends once pause() or a new threadStart() changes the thread field. The old
		// thread exits after finishing its current pass.
		while (currentThread == thread) {
			if (isKey) {
				key();
			}
			if(isPoint){
				point();
			}
			logic();
			repaint();
			System.gc();
			sleep(RM.SLEEP_TIME);
		}
	}

	public void sleep(int time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public final void threadStart() {
		thread = new Thread(this);
		thread.start();
		if(bg_p!=null&&isPlayAudio){
			if(bg_p.getState()!=Player.STARTED){
			PlayBG();
			}
		}
	}

	public void pause() {
		thread = null;
	}

	public void showNotify() {
		if(state==GAME){
		}
		if (thread == null) {
			threadStart();
		}
	}

	/**
	 * If music is on in a menu-type screen, hiding switches to the settings screen, stops the
	 * music and turns the flag off. In GAME it puts the game into pause state 2. In every case the
	 * loop then stops.
	 */
	public void hideNotify() {
		if(isPlayAudio&&(state==MENU||state==HELP||state==ABOUT||state==QUIT)){
				state=SET;
				Menu.ismpuse = false;
				StopBG();
				isPlayAudio=!isPlayAudio;
		}
		if(state==GAME){
				Game.initPause();
				Game.gamestate = 2;
		}
		pause();
	}

	public static void PerfetchBG() {
		try {

			bg_p = Audio.getPlayer(Audio.BG);
			// A loop count of -1 makes the player repeat indefinitely. Realizing and prefetching
			// up front shortens the delay of start().
			bg_p.setLoopCount(-1);
			bg_p.realize();
			bg_p.prefetch();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * If prefetching failed, bg_p is null. The resulting NullPointerException is caught and
	 * printed like any other failure.
	 */
	public static void PlayBG() {
		try {
			
				bg_p.start();
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	public static void StopBG() {
		try {
			
				bg_p.stop();
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns a player that plays once, or null if creating it failed; PlayAudio and StopAudio
	 * catch the exception a null causes.
	 */
	public static Player PerfetchAudio(final int type) {
		Player p = null;
		try {
			
			p = Audio.getPlayer(type);
			p.setLoopCount(1);
			p.realize();
			p.prefetch();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return p;
	}

	public static void PlayAudio(Player p) {
		try {
			
				p.start();
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	public static void StopAudio(Player p) {
		try {
			
				p.stop();
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
