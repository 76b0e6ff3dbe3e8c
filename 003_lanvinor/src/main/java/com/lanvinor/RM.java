/*
 * Shared static toolkit for the game: the fixed 320x240 screen size, key code values, one lazily
 * created Random, and inclusive rectangle-overlap tests, two of which check against
 * PlayerPlane.instance. It also saves a single int as record 1 of the store named "rms" and holds
 * every image the game draws. loadMenu and loadGame fill the image fields from JAR resources, and
 * releaseAll sets them back to null so they can be collected. releaseAll indexes the arrays that
 * both loaders create, so both must have run before it.
 */
package com.lanvinor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class RM {
	public static int SLEEP_TIME = 50;//线程休眠时间
	public final static int WIDTH = 320;//一般设备横屏宽
	public final static int HEIGHT = 240;//一般设备横屏高
	/**
	 * Computed once when the class loads: 160 and 120.
	 */
	public static int HALF_WIDTH = WIDTH / 2;//屏幕宽的一半
	public static int HALF_HEIGHT = HEIGHT / 2;//屏幕高的一半
	// Direction
	public static int KEY_UP = -1;
	public static int KEY_DOWN = -2;
	public static int KEY_LEFT = -3;
	public static int KEY_RIGHT = -4;
	public static int KEY_MIDDLE = -5;
	public static int KEY_SOFT_LEFT = -6;
	public static int KEY_SOFT_RIGHT = -7;
	public static int KEY_0 = 48;
	public static int KEY_1 = 49;
	public static int KEY_2 = 50;
	public static int KEY_3 = 51;
	public static int KEY_4 = 52;
	public static int KEY_5 = 53;
	public static int KEY_6 = 54;
	public static int KEY_7 = 55;
	public static int KEY_8 = 56;
	public static int KEY_9 = 57;
	public static int KEY_POUND = 35;
	public static int KEY_STAR = 42;
	/**
	 * Stays null until getR first runs, so callers should go through getR instead of reading r
	 * directly.
	 */
	public static Random r;
	/**
	 * Every write and read call reassigns this to a freshly opened store.
	 */
	public static RecordStore rms = null;

	public static Random getR() {
		if (r == null) {
			r = new Random();
		}
		return r;
	}

	/**
	 * Bounds are inclusive on all four sides: with x = 10 and width = 20, pointX values 10 and 30
	 * are inside and 31 is not.
	 */
	public static boolean pointArea(int pointX, int pointY, int x, int y,
			int width, int height) {
		boolean isIn = false;// 是否在指定的区域
		if (pointX >= x && pointX <= x + width && pointY >= y
				&& pointY <= y + height) {
			isIn = true;
		}
		return isIn;
	}

	//存储数据
	public static void write(int pasedlevel) {
		try {
			rms = RecordStore.openRecordStore("rms", true);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();// 声明一个字节数组缓冲流
			DataOutputStream dos = new DataOutputStream(bos);// 将数据输出到记录集的输出流中
			dos.writeInt(pasedlevel);// 向记录集写入一个整型变量
			byte[] temp = bos.toByteArray();// 将要写入记录集的数据保存到byte[]数组中
			rms.setRecord(1, temp, 0, temp.length);// 将记录写入对应的记录项ID中
			dos.close();
			bos.close();
			rms.closeRecordStore();// 关闭记录集
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//读数据
	public static int read() {
		int temp = 0;
		try {
			rms = RecordStore.openRecordStore("rms", true);
			byte[] data = rms.getRecord(1);// 获得对应记录项的数据并将其保存到byte[]数组中
			ByteArrayInputStream bais = new ByteArrayInputStream(data);// 创建字节数组缓冲输入流
			DataInputStream dis = new DataInputStream(bais);// 创建数据输入流对象
			temp = dis.readInt();// 获取读取到的关卡级数.
			dis.close();
			bais.close();
			System.out.println(temp);
			rms.closeRecordStore();// 关闭记录集
		} catch (Exception e) {
		}
		return temp;
	}

	//判断该区域上下是否有交集
	public static boolean TouchY(int b_y, int b_h, int op_y, int op_h) {
		if (b_y + b_h >= op_y && b_y <= op_y + op_h) {
			return true;
		}
		return false;
	}

	//判断该区域左右是否有交集
	public static boolean TouchX(int b_x, int b_w, int op_x, int op_w) {
		if (b_x + b_w >= op_x && b_x <= op_x + op_w) {
			return true;
		}
		return false;
	}

	//子弹碰飞机的上下判断
	public static boolean TouchY(int bullet_y, int bullet_h) {
		if (!PlayerPlane.instance.isOver) {
			if (bullet_y + bullet_h >= PlayerPlane.instance.plane_y
					&& bullet_y <= PlayerPlane.instance.plane_y
							+ PlayerPlane.instance.plane_h) {
				return true;
			}
			return false;
		} else {
			return false;
		}
	}

	//子弹碰飞机的左右判断
	public static boolean TouchX(int bullet_x, int bullet_w) {
		if (!PlayerPlane.instance.isOver) {
			if (bullet_x + bullet_w >= PlayerPlane.instance.plane_x
					&& bullet_x <= PlayerPlane.instance.plane_x
							+ PlayerPlane.instance.plane_w) {
				return true;
			}
			return false;
		} else {
			return false;
		}
	}

	//声明所有的图片
	public static Image Background[];
	public static Image menu[];
	public static Image logo;
	public static Image menu_select;
	public static Image help;
	public static Image about;
	public static Image quit;
	public static Image chose;
	public static Image back;
	public static Image voice_on;
	public static Image voice_off;
	public static Image quitAsk;
	public static Image mpause;
	public static Image pausemenu[];
	public static Image level[];
	public static Image choselevel[];
	public static Image pauseselect;
	public static Image start;
	public static Image pause;
	public static Image blackback;
	public static Image pass;
	public static Image failed;
	public static Image info_level;
	public static Image player;
	public static Image blood;
	public static Image blood2;
	public static Image playerBulletA;
	public static Image playerBulletB;
	public static Image playerBulletC;
	public static Image bomb;
	public static Image digit;
	public static Image bossA;
	public static Image gun;
	public static Image gunB;
	public static Image bigPlaneA;
	public static Image bigPlaneA_die;
	public static Image smallPlaneA;
	public static Image smallPlaneB;
	public static Image smallPlaneC;
	public static Image smallPlaneD;
	public static Image bullet_N;
	public static Image bullet_S;
	public static Image bullet_G;
	public static Image treasure;
	public static Image die;
	public static Image bullet_die;
	public static Image ship;
	public static Image ship2;

	//释放图片资源
	public static void releaseAll() {
		logo = null;
		menu_select = null;
		help = null;
		about = null;
		quit = null;
		chose = null;
		back = null;
		voice_on = null;
		voice_off = null;
		quitAsk = null;
		// The slots are nulled but each array is kept, so its length stays the same; reloading
		// replaces it with a new array.
		for (int i = 0; i < Background.length; i++) {
			Background[i] = null;
		}
		for (int i = 0; i < menu.length; i++) {
			menu[i] = null;
		}
		info_level = null;
		pass = null;
		failed = null;
		pauseselect = null;
		start = null;
		pause = null;
		blackback = null;
		for (int i = 0; i < pausemenu.length; i++) {
			pausemenu[i] = null;
		}
		for (int i = 0; i < level.length; i++) {
			level[i] = null;
		}
		for (int i = 0; i < choselevel.length; i++) {
			choselevel[i] = null;
		}
		blood = null;
		blood2 = null;
		playerBulletA = null;
		playerBulletB = null;
		playerBulletC = null;
		player = null;
		bomb = null;
		digit = null;
		bossA = null;
		gun = null;
		gunB = null;
		bigPlaneA = null;
		bigPlaneA_die = null;
		smallPlaneA = null;
		smallPlaneB = null;
		smallPlaneC = null;
		smallPlaneD = null;
		bullet_N = null;
		bullet_S = null;
		bullet_G = null;
		treasure = null;
		die = null;
		bullet_die = null;
		ship = null;
		ship2 = null;
		System.out.println("图片资源施放完毕");
	}

	//加载菜单图片资源
	public static void loadMenu() {
		// Image.createImage throws IOException for a missing resource. Loading then stops at that
		// image, the fields after it keep their earlier values, and only a message is printed.
		try {
			mpause = Image.createImage("/res/menu/musepause.png");
			logo = Image.createImage("/res/menu/logo.png");
			menu_select = Image.createImage("/res/menu/menu_select.png");
			help = Image.createImage("/res/menu/help.png");
			about = Image.createImage("/res/menu/about.png");
			quit = Image.createImage("/res/menu/quit.png");
			chose = Image.createImage("/res/menu/chose.png");
			back = Image.createImage("/res/menu/back.png");
			voice_on = Image.createImage("/res/menu/voice_on.png");
			voice_off = Image.createImage("/res/menu/voice_off.png");
			quitAsk = Image.createImage("/res/menu/quitAsk.png");
			// Three backgrounds, Background0.png to Background2.png, are read from the game folder
			// rather than the menu one.
			Background = new Image[3];
			for (int i = 0; i < Background.length; i++) {
				Background[i] = Image.createImage("/res/game/Background" + i
						+ ".png");
			}
			menu = new Image[6];
			for (int i = 0; i < menu.length; i++) {
				menu[i] = Image.createImage("/res/menu/menu" + i + ".png");
			}
			System.out.println("menu图片资源加载完毕");
		} catch (IOException e) {
			System.out.println("menu图片资源加载失败");
		}
	}

	//加载游戏图片资源
	public static void loadGame() {
		// Fails the same way as loadMenu: a missing image stops the remaining images from loading,
		// and the stack trace is printed.
		try {
			info_level = Image.createImage("/res/game/info_level.png");
			pass = Image.createImage("/res/game/pass.png");
			failed = Image.createImage("/res/game/failed.png");
			pauseselect = Image.createImage("/res/game/pauseselect.png");
			start = Image.createImage("/res/game/start.png");
			pause = Image.createImage("/res/game/pause.png");
			blackback = Image.createImage("/res/game/blackback.png");
			// The pause menu uses 4 images and level and choselevel use 3 each, all named with
			// index suffixes counting up from 0.
			pausemenu = new Image[4];
			for (int i = 0; i < pausemenu.length; i++) {
				pausemenu[i] = Image.createImage("/res/game/pausemenu" + i
						+ ".png");
			}
			level = new Image[3];
			for (int i = 0; i < level.length; i++) {
				level[i] = Image.createImage("/res/game/level" + i + ".png");
			}
			choselevel = new Image[3];
			for (int i = 0; i < choselevel.length; i++) {
				choselevel[i] = Image.createImage("/res/game/choselevel" + i
						+ ".png");
			}
			blood = Image.createImage("/res/game/blood.png");
			blood2 = Image.createImage("/res/game/blood2.png");
			playerBulletA = Image.createImage("/res/game/playerBulletA.png");
			playerBulletB = Image.createImage("/res/game/playerBulletB.png");
			playerBulletC = Image.createImage("/res/game/playerBulletC.png");
			player = Image.createImage("/res/game/player.png");
			digit = Image.createImage("/res/game/digit.png");
			gun = Image.createImage("/res/game/gun.png");
			gunB = Image.createImage("/res/game/gunB.png");
			bigPlaneA = Image.createImage("/res/game/bigPlaneA.png");
			bigPlaneA_die = Image.createImage("/res/game/bigPlaneA_die.png");
			bomb = Image.createImage("/res/game/bomb.png");
			smallPlaneA = Image.createImage("/res/game/smallPlaneA.png");
			smallPlaneB = Image.createImage("/res/game/smallPlaneB.png");
			smallPlaneC = Image.createImage("/res/game/smallPlaneC.png");
			smallPlaneD = Image.createImage("/res/game/smallPlaneD.png");
			bullet_N = Image.createImage("/res/game/bullet_N.png");
			bullet_S = Image.createImage("/res/game/bullet_S.png");
			bullet_G = Image.createImage("/res/game/bullet_G.png");
			treasure = Image.createImage("/res/game/treasure.png");
			die = Image.createImage("/res/game/die.png");
			bullet_die = Image.createImage("/res/game/bullet_die.png");
			ship = Image.createImage("/res/game/ship.png");
			ship2 = Image.createImage("/res/game/ship2.png");
			System.out.println("game图片资源加载完毕");
		} catch (IOException e) {
			System.out.println("game图片资源加载失败");
			e.printStackTrace();
		}
	}
}
