package com.lanvinor;

import java.util.Random;

import javax.microedition.lcdui.Image;

/**
 * Static images, key codes, one shared Random and the hit tests. The images stay null until load
 * runs, which the splash does before the game canvas is built.
 */
public final class GameAssets {

	static int centerX;
	static int centerY;

	// direction keys, each with its number-pad twin
	static int keyLeft = -3;
	static int keyLeftAlt = '4';
	static int keyRight = -4;
	static int keyRightAlt = '6';
	static int keyUp = -1;
	static int keyUpAlt = '2';
	static int keyDown = -2;
	static int keyDownAlt = '8';
	static int keyFire = -5;
	static int keyFireAlt = '5';
	static int keyLeftSoft = -6;
	static int keyRightSoft = -7;

	// menu screens
	static Image titleImage;
	static Image[] carouselImages;
	static Image selectorImage;
	static Image backButton;
	static Image helpImage;
	static Image infoImage;
	static Image exitImage;
	static Image confirmButton;
	static Image soundOnImage;
	static Image soundOffImage;
	static Image sideLabel;

	// level choice, pause menu and battle HUD
	static Image startButton;
	static Image[] titleImages;
	static Image[] levelImages;
	static Image[] optionItems;
	static Image cursorImage;
	static Image scoreBar;
	static Image healthImage;
	static Image dialogImage;
	static Image stageClearImage;
	static Image digitSheet;
	static Image healthFill;
	static Image healthFrame;
	static Image bombIcon;
	static Image[] scrollImages;

	// player: plane strip (3 frames), death strip (6 frames), bomb
	static Image playerImage;
	static Image deathSheet;
	static Image bombImage;

	// small enemies of grades 1 to 4, explosion strip, enemy shots and shot hit
	static Image enemy1Image;
	static Image enemy2Image;
	static Image enemy3Image;
	static Image enemy4Image;
	static Image blastImage;
	static Image straightShotImage;
	static Image aimedShotImage;
	static Image trackingShotImage;
	static Image shotHitImage;

	// large enemy; boss hull, its wreck, guns and core
	static Image shipImage;
	static Image bossImage;
	static Image bossWreckImage;
	static Image gunImage;
	static Image coreImage;

	// player shots of damage 3, 6 and 9
	static Image fire3Image;
	static Image fire6Image;
	static Image fire9Image;

	private static Random rand = new Random();

	/**
	 * Loads every image. A failure is printed and leaves the rest of the images null.
	 */
	static void load() {
		centerX = 160;
		centerY = 120;
		try {
			titleImage = image("title");
			carouselImages = new Image[5];
			for (int i = 0; i < carouselImages.length; i++) {
				carouselImages[i] = image("menu" + i);
			}
			selectorImage = image("selector");
			backButton = image("back");
			helpImage = image("help");
			infoImage = image("about");
			exitImage = image("exit");
			confirmButton = image("confirm");
			soundOnImage = image("sound_on");
			soundOffImage = image("sound_off");
			sideLabel = image("side");

			startButton = image("start");
			titleImages = new Image[3];
			levelImages = new Image[3];
			for (int i = 0; i < 3; i++) {
				titleImages[i] = image("title" + i);
				levelImages[i] = image("level" + i);
			}
			optionItems = new Image[4];
			for (int i = 0; i < optionItems.length; i++) {
				optionItems[i] = image("option" + i);
			}
			cursorImage = image("cursor");
			scoreBar = image("score_bar");
			healthImage = image("corner");
			dialogImage = image("dialog");
			stageClearImage = image("clear");
			digitSheet = image("digits");
			healthFill = image("hp_fill");
			healthFrame = image("hp_frame");
			bombIcon = image("bomb_icon");
			scrollImages = new Image[3];
			for (int i = 0; i < scrollImages.length; i++) {
				scrollImages[i] = image("bg" + i);
			}

			playerImage = image("plane");
			deathSheet = image("die");
			bombImage = image("bomb");

			enemy1Image = image("enemy1");
			enemy2Image = image("enemy2");
			enemy3Image = image("enemy3");
			enemy4Image = image("enemy4");
			blastImage = image("blast");
			straightShotImage = image("shot_straight");
			aimedShotImage = image("shot_aimed");
			trackingShotImage = image("shot_tracking");
			shotHitImage = image("shot_hit");
			shipImage = image("ship");
			bossImage = image("boss");
			bossWreckImage = image("boss_wreck");
			gunImage = image("gun");
			coreImage = image("core");
			fire3Image = image("fire3");
			fire6Image = image("fire6");
			fire9Image = image("fire9");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static Image image(String name) throws java.io.IOException {
		return Image.createImage("/res/" + name + ".png");
	}

	static Random random() {
		return rand;
	}

	/**
	 * True when (px, py) lies in the rectangle, edges included.
	 */
	static boolean inside(int px, int py, int x, int y, int w, int h) {
		return px >= x && px <= x + w && py >= y && py <= y + h;
	}

	/**
	 * True when the span x..x+w meets the player's horizontal span.
	 */
	static boolean overlapX(int x, int w) {
		return spansOverlapX(x, w, GameScreen.playerX, GameScreen.playerWidth);
	}

	static boolean overlapY(int y, int h) {
		return spansOverlapY(y, h, GameScreen.playerY, GameScreen.playerHeight);
	}

	static boolean spansOverlapX(int a, int aw, int b, int bw) {
		return a <= b + bw && a + aw >= b;
	}

	static boolean spansOverlapY(int a, int ah, int b, int bh) {
		return a <= b + bh && a + ah >= b;
	}
}
