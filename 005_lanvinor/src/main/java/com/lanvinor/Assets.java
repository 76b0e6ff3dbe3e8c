/*
 * Holds the game's shared images, key codes and tuning values as static fields, plus small
 * geometry helpers for collision tests. loadMenuImages and loadGameImages fill the image fields
 * from classpath resources, and each field stays null until its loader has run, so drawing code
 * needs that call first. The overlap helpers treat ranges as closed intervals. overlapsPlaneX and
 * overlapsPlaneY read the player's position and size from GameScreen.instance, which must exist
 * when they are called. getRandom hands out one lazily created Random shared by all callers.
 */
package com.lanvinor;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Image;

public final class Assets {

	/**
	 * Given three slots by loadMenuImages and filled from Background0 to Background2 in the game
	 * resource folder, even though it is loaded with the menu set.
	 */
	public static Image[] backgroundImages;
	
	/**
	 * Five entries, menu0 to menu4, filled by loadMenuImages.
	 */
	public static Image[] menuImages;

	public static Image logoImage;
	
	public static Image menuSelectImage;
	
	public static Image helpImage;
	
	public static Image aboutImage;
	
	public static Image quitImage;
	
	public static Image choseImage;
	
	public static Image backImage;
	
	public static Image voiceOnImage;
	
	public static Image voiceOffImage;
	
	public static Image pauseMusicImage;
	
	/**
	 * Four entries, pausemenu0 to pausemenu3; like the other game arrays it is created by
	 * loadGameImages.
	 */
	public static Image[] pauseMenuImages;
	
	public static Image[] levelImages;
	
	public static Image[] choseLevelImages;
	
	public static Image pauseSelectImage;
	
	public static Image startImage;
	
	public static Image pauseImage;
	
	public static Image blackBackImage;
	
	public static Image passImage;
	
	public static Image infoLevelImage;
	
	public static Image playerImage;
	
	public static Image bloodImage;
	
	public static Image blood2Image;
	
	public static Image playerBulletAImage;
	
	public static Image playerBulletBImage;
	
	public static Image playerBulletCImage;
	
	public static Image bombImage;

	public static Image digitImage;
	
	public static Image gunImage;
	
	public static Image gunBImage;

	public static Image bigPlaneImage;
	
	public static Image bigPlaneDieImage;
	
	public static Image smallPlaneAImage;
	
	public static Image smallPlaneBImage;
	
	public static Image smallPlaneCImage;
	
	public static Image smallPlaneDImage;
	
	public static Image bulletNImage;
	
	public static Image bulletSImage;
	
	public static Image bulletGImage;
	
	public static Image treasureImage;
	
	/**
	 * Enemy planes draw this as six rows of equal height, one row per death frame, so its height
	 * is split by six.
	 */
	public static Image dieImage;
	
	public static Image bulletDieImage;
	
	public static Image shipImage;
	
	public static Image ship2Image;
	
	public static int thresholdLow = 50;

	public static int thresholdMid = 120;

	public static int thresholdHigh = 160;
	
	/**
	 * The key fields are public and not final, so code elsewhere can replace these starting values
	 * at run time.
	 */
	public static int keyUp = -1;

	public static int keyDown = -2;

	public static int keyLeft = -3;

	public static int keyRight = -4;

	public static int keyFire = -5;
	
	public static int keySoftLeft = -6;
	
	public static int keySoftRight = -7;
	
	/**
	 * The numeric-key fields hold the character codes of the digits rather than the digit values.
	 */
	public static int key2 = '2';

	public static int key4 = '4';

	public static int key5 = '5';

	public static int key6 = '6';

	public static int key8 = '8';
	
	/**
	 * Stays null until the first getRandom call.
	 */
	private static Random r;
	
	/**
	 * A failed load is only reported on the console. Images read before the failure stay set, and
	 * later fields keep their previous values, which is null on a first load. Each array is
	 * allocated before its loop, so a failure inside a loop leaves that array with null slots.
	 */
	public static void loadMenuImages() {
		try {
			pauseMusicImage =  Image.createImage("/res/menu/musepause.png");
			logoImage = Image.createImage("/res/menu/logo.png");
			menuSelectImage = Image.createImage("/res/menu/menu_select.png");
			helpImage = Image.createImage("/res/menu/help.png");
			aboutImage = Image.createImage("/res/menu/about.png");
			quitImage = Image.createImage("/res/menu/quit.png");
			choseImage = Image.createImage("/res/menu/chose.png");//选关背景
			backImage = Image.createImage("/res/menu/back.png");
			voiceOnImage = Image.createImage("/res/menu/voice_on.png");
			voiceOffImage = Image.createImage("/res/menu/voice_off.png");
			Image.createImage("/res/menu/quitAsk.png");

			backgroundImages = new Image[3];
			for (int i = 0; i < backgroundImages.length; i++) {
				backgroundImages[i] = Image.createImage("/res/game/Background" + i + ".png");
			}
			menuImages = new Image[5];
			for (int i = 0; i < menuImages.length; i++) {
				menuImages[i] = Image.createImage("/res/menu/menu" + i + ".png");
			}
			System.out.println("menu图片资源加载完毕");
		} catch (IOException e) {
			System.out.println("menu图片资源加载失败");
		}
	}
	
	public static void loadGameImages() {
		try {
			infoLevelImage = Image.createImage("/res/game/info_level.png");
			passImage = Image.createImage("/res/game/pass.png");//通关画面
			Image.createImage("/res/game/failed.png");//失败画面
			pauseSelectImage = Image.createImage("/res/game/pauseselect.png");
			startImage = Image.createImage("/res/game/start.png");
			pauseImage = Image.createImage("/res/game/pause.png");
			blackBackImage = Image.createImage("/res/game/blackback.png");
			pauseMenuImages = new Image[4];
			for (int i = 0; i < pauseMenuImages.length; i++) {
				pauseMenuImages[i] = Image.createImage("/res/game/pausemenu" + i + ".png");
			}
			levelImages = new Image[3];
			for (int i = 0; i < levelImages.length; i++) {
				levelImages[i] = Image.createImage("/res/game/level" + i + ".png");
			}
			choseLevelImages = new Image[3];
			for (int i = 0; i < choseLevelImages.length; i++) {
				choseLevelImages[i] = Image.createImage("/res/game/choselevel" + i + ".png");
			}
			bloodImage = Image.createImage("/res/game/blood.png");
			blood2Image = Image.createImage("/res/game/blood2.png");
			playerBulletAImage = Image.createImage("/res/game/playerBulletA.png");
			playerBulletBImage = Image.createImage("/res/game/playerBulletB.png");
			playerBulletCImage = Image.createImage("/res/game/playerBulletC.png");
			playerImage = Image.createImage("/res/game/player.png");
			digitImage = Image.createImage("/res/game/digit.png");
			gunImage = Image.createImage("/res/game/gun.png");
			gunBImage = Image.createImage("/res/game/gunB.png");
			bigPlaneImage = Image.createImage("/res/game/bigPlaneA.png");
			bigPlaneDieImage = Image.createImage("/res/game/bigPlaneA_die.png");
			bombImage = Image.createImage("/res/game/bomb.png");
			smallPlaneAImage = Image.createImage("/res/game/smallPlaneA.png");
			smallPlaneBImage = Image.createImage("/res/game/smallPlaneB.png");
			smallPlaneCImage = Image.createImage("/res/game/smallPlaneC.png");
			smallPlaneDImage = Image.createImage("/res/game/smallPlaneD.png");
			bulletNImage = Image.createImage("/res/game/bullet_N.png");
			bulletSImage = Image.createImage("/res/game/bullet_S.png");
			bulletGImage = Image.createImage("/res/game/bullet_G.png");
			treasureImage = Image.createImage("/res/game/treasure.png");
			dieImage = Image.createImage("/res/game/die.png");
			bulletDieImage = Image.createImage("/res/game/bullet_die.png");
			shipImage = Image.createImage("/res/game/ship.png");
			ship2Image = Image.createImage("/res/game/ship2.png");
			System.out.println("game图片资源加载完毕");
		} catch (IOException e) {
			System.out.println("game图片资源加载失败");
			e.printStackTrace();
		}
	}
	
	/**
	 * Creates the Random on the first call and returns the same instance afterwards, so all
	 * callers draw from one sequence.
	 */
	public static Random getRandom() {
		if (r == null)
			r = new Random();
		
		return r;
	}
	
	/**
	 * Both edges are inclusive, so a w-wide rectangle accepts w+1 columns. With rx 10 and w 20, x
	 * values 10 through 30 all count as inside.
	 */
	public static boolean isInsideRect(int x, int y, int rx, int ry, int w, int h) {
		boolean in = false;

		if (x >= rx && x <= rx + w)
			if (y >= ry && y <= ry + h)
				in = true;

		return in;
	}
	// 检测X轴方向的投影是否有交集
	public static boolean rangesOverlapX(int x1, int w1, int x2, int w2) {
		// Closed intervals, so touching ranges count. For example, x1 0, w1 10 and x2 10 give 10
		// >= 10 and 0 <= 10 + w2, so the result is true.
		if ((x1+w1 >= x2) && (x1 <= x2+w2))
			return true;

		return false;
	}
	// 检测Y轴方向的投影是否有交集
	public static boolean rangesOverlapY(int x1, int w1, int x2, int w2) {
		// Same test as rangesOverlapX. The parameters are named x and w, but they take positions
		// and heights along the y axis.
		if ((x1+w1 >= x2) && (x1 <= x2+w2))
			return true;

		return false;
	}
	// 检测飞机与bean是否相交，游戏结束时不相交
	public static boolean overlapsPlaneY(int beanY1, int beanH1) {
		// Compares the bean's vertical span with the player's y and height, inclusive at both
		// ends. It reads GameScreen.instance, so that must not be null even when gameOver is set.
		boolean overlap = false;

		if (!GameScreen.instance.gameOver) {
		if (((beanY1+beanH1) >=  GameScreen.instance.y) &&
		   (beanY1 <= (GameScreen.instance.y + GameScreen.instance.height)))
			overlap = true;
		}
		return overlap;
	}
	// 检测飞机与bean是否相交，游戏结束时不相交
	public static boolean overlapsPlaneX(int beanX1, int beanW1) {
		// Horizontal counterpart of overlapsPlaneY, using the player's x and width.
		boolean overlap = false;

		if (!GameScreen.instance.gameOver) {
		if (((beanX1+beanW1) >= GameScreen.instance.x) &&
		   (beanX1 <= (GameScreen.instance.x + GameScreen.instance.width)))
			overlap = true;
		}
		return overlap;
	}
}
