/*
 * Holds the game's shared static images, key codes, screen constants and one Random, plus the
 * rectangle tests that the enemy and pickup classes use. loadMenuImages() and loadGameImages()
 * fill the image fields from classpath resources. Constructors such as the ship's read these
 * fields directly, so the game images must be loaded before any enemy or treasure is made. The
 * overlap helpers use inclusive edges, and the player tests read the position and size of
 * GameView.instance.
 */
package com.lanvinor;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Image;

public final class GameAssets {
	//菜单贴图
	public static Image[] backgroundImages;
	/**
	 * Six menu item images, loaded from menu0.png to menu5.png.
	 */
	public static Image[] menuImages;
	public static Image logo;
	public static Image menuSelect;
	public static Image help;
	public static Image about;
	public static Image quit;
	public static Image chose;
	public static Image back;
	public static Image voiceOn;
	public static Image voiceOff;
	public static Image quitAsk;
	public static Image pauseMusic;
	public static Image tip;
		
	//游戏中需要的图标
	public static Image[] pauseMenuImages;
	public static Image[] levelImages; //关卡图片
	public static Image[] choseLevelImages;
	public static Image pauseSelect;
	public static Image start;
	public static Image pause;
	public static Image blackBack;
	public static Image pass;
	public static Image failed;
	public static Image infoLevel;
	
	//组件资源
	public static Image player;
	public static Image blood;
	public static Image blood2;
	public static Image playerBulletA;
	public static Image playerBulletB;
	public static Image playerBulletC;
	public static Image bomb;
	public static Image digit;
	public static Image gun; //子弹图标
	public static Image gunB;
	/**
	 * Fields are null until the matching loader has run.
	 */
	public static Image bigPlane; //敌方Objects的贴图
	public static Image bigPlaneDie;
	public static Image smallPlaneA;
	public static Image smallPlaneB;
	public static Image smallPlaneC;
	public static Image smallPlaneD;
	public static Image bulletN;
	public static Image bulletS;
	public static Image bulletG;
	public static Image treasure;
	/**
	 * An explosion strip of six equal frames stacked vertically; the ship classes clip one sixth
	 * of its height at a time.
	 */
	public static Image die; //死亡的覆盖贴图
	public static Image bulletDie; //子弹爆炸
	public static Image ship; //1级飞船的贴图
	public static Image ship2; //2级飞船的贴图
	
	/**
	 * frameDelay: ms the game loop sleeps each tick. midPos and maxPos: the screen centre, x 180
	 * and y 320.
	 */
	public static int frameDelay = 50;   public static int midPos = 180;  public static int maxPos = 320;
	/**
	 * Negative device key codes for the directional keys, fire and the two soft keys.
	 */
	public static int keyUp = -1;
	public static int keyDown = -2;
	public static int keyLeft = -3;
	public static int keyRight = -4;
	public static int keyFire = -5;
	public static int keySoftLeft = -6;
	public static int keySoftRight = -7;
	
	/**
	 * These equal the character codes of the digits 2, 4, 5, 6 and 8, the MIDP KEY_NUM codes used
	 * as keypad alternatives to the arrows and fire.
	 */
	public static int keyUpNum = 50;
	public static int keyLeftNum = 52;
	public static int keyFireNum = 53;
	public static int keyRightNum = 54;
	public static int keyDownNum = 56;
	
	/**
	 * Created on first use by getRandom() and shared by every caller after that.
	 */
	private static Random random; //随机数生成器

    public static void loadMenuImages() {
        try {
            // If any createImage call throws, the rest of this block is skipped, so the later
            // fields stay null and only a message is printed.
            tip = Image.createImage("/res/menu/tishi.png");
            pauseMusic = Image.createImage("/res/menu/musepause.png");
            logo = Image.createImage("/res/menu/logo.png");
            menuSelect = Image.createImage("/res/menu/menu_select.png");
            help = Image.createImage("/res/menu/help.png");
            about = Image.createImage("/res/menu/about.png");
            quit = Image.createImage("/res/menu/quit.png");
            chose = Image.createImage("/res/menu/chose.png");
            back = Image.createImage("/res/menu/back.png");
            voiceOn = Image.createImage("/res/menu/voice_on.png");
            voiceOff = Image.createImage("/res/menu/voice_off.png");
            quitAsk = Image.createImage("/res/menu/quitAsk.png");
            // Background0 to Background2; the level classes draw index 1 and index 2 as scrolling
            // scenery.
            backgroundImages = new Image[3];
            for (int i = 0; i < GameAssets.backgroundImages.length; ++i) {
            	backgroundImages[i] = Image.createImage("/res/game/Background" + i + ".png");
            }
            menuImages = new Image[6];
            for (int i = 0; i < GameAssets.menuImages.length; ++i) {
            	menuImages[i] = Image.createImage("/res/menu/menu" + i + ".png");
            }
            System.out.println("menuPictures loaded resources");
        }
        catch (IOException e) {
            System.out.println("menuresources failed to load menu picture");
        }
    }
	
	//加载游戏中需要显示的各种图片
	public static void loadGameImages() {
		// A failure stops loading at the image that failed; everything assigned after it,
		// including ship, ship2, die and treasure, remains null.
		try {
            infoLevel = Image.createImage("/res/game/info_level.png");
            pass = Image.createImage("/res/game/pass.png");
            failed = Image.createImage("/res/game/failed.png");
            pauseSelect = Image.createImage("/res/game/pauseselect.png");
            start = Image.createImage("/res/game/start.png");
            pause = Image.createImage("/res/game/pause.png");
            blackBack = Image.createImage("/res/game/blackback.png");
			// Four pause-menu entries from pausemenu0.png to pausemenu3.png.
			GameAssets.pauseMenuImages = new Image[4]; //暂停界面中的菜单项
			for (int i = 0; i < GameAssets.pauseMenuImages.length; ++i) {
				GameAssets.pauseMenuImages[i] = Image.createImage("/res/game/pausemenu" + i + ".png");
			}
			levelImages = new Image[3];
            for (int i = 0; i < levelImages.length; ++i) {
            	levelImages[i] = Image.createImage("/res/game/level" + i+ ".png");
            }
            choseLevelImages = new Image[3];
            for (int i = 0; i < choseLevelImages.length; ++i) {
            	choseLevelImages[i] = Image.createImage("/res/game/choselevel" + i+ ".png");
            }
            blood = Image.createImage("/res/game/blood.png");
            blood2 = Image.createImage("/res/game/blood2.png");
            GameAssets.playerBulletA = Image.createImage("/res/game/playerBulletA.png");
            GameAssets.playerBulletB = Image.createImage("/res/game/playerBulletB.png");
            GameAssets.playerBulletC = Image.createImage("/res/game/playerBulletC.png");
            GameAssets.player = Image.createImage("/res/game/player.png");
            GameAssets.digit = Image.createImage("/res/game/digit.png"); //加载游戏数字的贴图
            GameAssets.gun = Image.createImage("/res/game/gun.png");
            GameAssets.gunB = Image.createImage("/res/game/gunB.png");
            GameAssets.bigPlane = Image.createImage("/res/game/bigPlaneA.png");
            GameAssets.bigPlaneDie = Image.createImage("/res/game/bigPlaneA_die.png");
            GameAssets.bomb = Image.createImage("/res/game/bomb.png");
            GameAssets.smallPlaneA = Image.createImage("/res/game/smallPlaneA.png");
            GameAssets.smallPlaneB = Image.createImage("/res/game/smallPlaneB.png");
            GameAssets.smallPlaneC = Image.createImage("/res/game/smallPlaneC.png");
            GameAssets.smallPlaneD = Image.createImage("/res/game/smallPlaneD.png");
            GameAssets.bulletN = Image.createImage("/res/game/bullet_N.png");
            GameAssets.bulletS = Image.createImage("/res/game/bullet_S.png");
            GameAssets.bulletG = Image.createImage("/res/game/bullet_G.png");
            GameAssets.treasure = Image.createImage("/res/game/treasure.png");
            GameAssets.die = Image.createImage("/res/game/die.png");
            // ship and ship2 are the sprites that enemy ships of level 1 and level 2 use.
            GameAssets.bulletDie = Image.createImage("/res/game/bullet_die.png");
            GameAssets.ship = Image.createImage("/res/game/ship.png");
            GameAssets.ship2 = Image.createImage("/res/game/ship2.png");
            
            System.out.println("game loaded image resource");
        }
        catch (IOException e) {
            System.out.println("gameImage failed to load game resources");
            e.printStackTrace();
        }
	}
	
    /**
     * Created lazily, so the first caller decides when it is seeded; after that every caller
     * shares one sequence.
     */
    public static Random getRandom() {
        if (GameAssets.random == null) {
            GameAssets.random = new Random();
        }
        return GameAssets.random;
    }
    
    //判断点是否在矩形中
    public static boolean isInsideRect(final int mx, final int my, final int rx, final int ry, final int rw, final int rh) {
    	boolean flag = false;
        // All four edges count as inside: with rx = 0, ry = 0, rw = 10 and rh = 10, the point (10,
        // 10) gives true.
        if (mx >= rx && mx <= rx + rw && my >= ry && my <= ry + rh) {
        	flag = true;
        }
        return flag;
    }
    
    //竖直方向上的区间重叠
    public static boolean overlapY(final int yBullet, final int hBullet, final int yEnemy, final int hEnemy) {
        // Both ends are inclusive: a bullet at y = 90 with height 10 just touches an enemy at y =
        // 100 and counts as overlapping.
        return yBullet + hBullet >= yEnemy && yBullet <= yEnemy + hEnemy;
    }
    
    //水平方向上的区间重叠
    public static boolean overlapX(final int xBullet, final int wBullet, final int xEnemy, final int wEnemy) {
        // The same inclusive test across x: bullet x = 50, width 4 against enemy x = 54 gives 54
        // >= 54, which is true.
        return xBullet + wBullet >= xEnemy && xBullet <= xEnemy + wEnemy;
    }
    
    //竖直方向上与玩家重叠
    public static boolean touchesPlayerY(final int y, final int height) {
        // Returns false once the game is over, so nothing can touch the player after that.
        return !GameView.instance.gameOver && y + height >= GameView.instance.y && y <= GameView.instance.y + GameView.instance.height;
    }
    
    //水平方向上与玩家重叠
    public static boolean touchesPlayerX(final int x, final int width) {
        // Same as touchesPlayerY but across x; collision callers need both to be true.
        return !GameView.instance.gameOver && x + width >= GameView.instance.x && x <= GameView.instance.x + GameView.instance.width;
    }
}
