package com.lanvinor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Enemy {

	private boolean blink; // 每帧交替
	private Image bodyImage;// 本体
	private Image topImage;// 头上的炮
	private int topY; // 头上炮的位置
	private int imageHeight; // 本体高度
	private int imageWidth; // 本体宽度
	private int topWidth; // 顶部图片宽度
	int posY; // 本体位置
	private int topHeight; // 顶部图片高度
	private int posX; // x位置

	private boolean showMarker; // 显示红色标记
	private Image markerImage;// 红色标记图片
	private int dropTimer;// 红色标记血量
	private boolean canShoot; // 可以打子弹

	private Bullet[] minions; // 小弟子弹

	private boolean hitMarker;// 红色标志为击中
	private boolean hitLeft; // 左边击中
	private boolean hitRight; // 右边击中
	
	boolean alive; // 存活
	
	private int speedY; // y速度
	private int speedX; // x速度
	
	private Image deadImage;
	
	private int leftX; // 左边x
	private boolean leftActive;// 左边炮存活与否
	private boolean leftShooting; // 左边炮是否发射子弹
	private boolean leftFalling; // 左边炮 爆炸
	private int leftFrame; // 左边动画帧
	private int leftHp; // 左边hp
	private Bullet leftBullet;  // 左边子弹
	
	private int rightX; // 右边x
	private boolean rightActive;// 右边炮存活与否
	private boolean rightShooting; // 右边炮是否发射子弹
	private boolean rightFalling; // 右边炮 爆炸
	private int rightFrame; // 右边动画帧
	private int rightHp; // 右边hp
	private Bullet rightBullet; // 右边子弹

	//初始化敌机数据
	public final void init(int index, int HP) {
		// 加载图片
		bodyImage = GameAssets.bigPlane;
		topImage = GameAssets.gun;
		markerImage = GameAssets.gunB;
		deadImage = GameAssets.bigPlaneDie;

		// dropTimer holds the marker's hit points and starts with the same HP as each gun.
		dropTimer = HP;

		imageWidth = bodyImage.getWidth();
		imageHeight = bodyImage.getHeight();

		posX = 150;
		posY = 300;

		topWidth = topImage.getWidth();// 头上图片的宽度
		topHeight = topImage.getHeight();

		topY = posY + 32;// 上飞机头上炮的y位置

		leftHp = HP;
		leftX = posX + 25;

		rightHp = HP;
		rightX = posX + 62;

		alive = true; // 飞机活着
		leftActive = true; // 左边炮是存活
		rightActive = true; // 右边炮是存活
		
		// posX is set to 150 just above, so speedX starts at +2.
		if(posX>150){
			speedX=-2;
		}else{
			speedX=2;
		}
		// Climbs 5 pixels per tick from y 300 until it stops near the top.
		speedY = 5; 														//飞机移动速度

		leftBullet = new Bullet();
		rightBullet = new Bullet();
		minions = new Bullet[10];

		leftShooting = false;
		rightShooting = false;

		showMarker = true;
		canShoot = false;
		blink = false;

		for (int i = 0; i < minions.length; i++)
			if (minions[i] == null)
				minions[i] = new Bullet();

	}

	//绘制敌机
	public final void render(Graphics graphics) {
		if (alive) { // 如果飞机活着
			// Each clip limits a draw to one sprite's rectangle. Sheets drawn at an offset then
			// show only the frame under the clip.
			graphics.setClip(posX, posY, imageWidth, imageHeight);
			graphics.drawImage(bodyImage, posX, posY, 0);
			if (showMarker && !hitMarker) { //如果未被击中，则绘制红色标志
				graphics.setClip(posX + 47, posY + 30, 5, 11);
				graphics.drawImage(markerImage, posX + 47, posY + 30, 0);
			}
		} else {
			graphics.setClip(posX, posY, imageWidth, imageHeight);
			graphics.drawImage(deadImage, posX, posY, 0);
		}
		// render left gun
		if (leftActive) {
			if (!hitLeft) {
				graphics.setClip(leftX, topY, topWidth, topHeight);
				graphics.drawImage(topImage, leftX, topY, 0);
			}
		} else {
			if (leftFalling) {
				graphics.setClip(leftX, topY, GameAssets.die.getWidth(),
						GameAssets.die.getHeight() / 6);
				// die is a strip of 6 frames stacked vertically. Shifting it up by leftFrame frame
				// heights shows frame leftFrame, from 0 to 5.
				graphics.drawImage(GameAssets.die, leftX, topY
						- (leftFrame * (GameAssets.die.getHeight() / 6)), 0);
			}
		}
		// render right gun
		if (rightActive) {
			if (!hitRight) {
				graphics.setClip(rightX, topY, topWidth, topHeight);
				graphics.drawImage(topImage, rightX, topY, 0);
			}
		} else {
			if (rightFalling) {
				graphics.setClip(rightX, topY, GameAssets.die.getWidth(),
						GameAssets.die.getHeight() / 6);
				graphics.drawImage(GameAssets.die, rightX, topY
						- ((rightFrame) * (GameAssets.die.getHeight() / 6)), 0);
			}
		}
		// Homing shots are still drawn after the enemy dies, so they can finish their flight.
		for (int i = 0; i < minions.length; i++) {
			if (minions[i] != null && minions[i].active) {
				minions[i].renderHoming(graphics);
			}
		}
		if (leftShooting)
			leftBullet.render(graphics);
		if (rightShooting)
			rightBullet.render(graphics);
	}

	//更新敌机数据
	public final void update() {
		// 被击中设置为不被击中
		hitLeft = false;
		// Hit flags set during this update hide the hit part in the next paint only, which gives a
		// flash.
		hitRight = false;
		hitMarker = false;
		blink = !blink;
		if (alive) {
			// 敌机消失在左边或者屏幕右边 掉头
			if (posX < (-imageWidth / 2)) {
				// Turns back once half its width has left either edge, that is below -w/2 or
				// beyond 360 - w/2.
				speedX = -speedX;
			} else if (posX > 360 - imageWidth / 2) {
				speedX = -speedX;
			}
			// y小于本体高度的1/3时 停止并开始射击
			if (posY < (imageHeight / 3)) {
				speedY = 0;
				canShoot = true;
			}
			posX += speedX; // 敌机x位置
			leftX = posX + 25;
			rightX = posX + 62;

			posY -= speedY; // 敌机y位置
			topY = posY + 30; // 炮位置

			// The marker takes damage only after both guns are down.
			if (!leftActive && !rightActive) {
				dropTimer = applyHits(posX + 47, posY + 30,
						5, 11,
						dropTimer, 3);
			}
			if (dropTimer <= 0) { 										// 标志血量耗尽后消失
				showMarker = false;
			}
			if (leftActive) { 											// 左边炮存活 判断左边炮是否存在 如果炮存在则执行applyHits（）方法
				leftHp = applyHits(
						leftX, topY, topWidth,
						topHeight, leftHp, 1); 
				/* 判断左边炮的炮血量，当伤害值达到炮血量时，置为false，进入爆炸状态。否则，置于true，绘制炮。 */
				if (leftHp <= 0) {
					leftActive = false;
					leftFalling = true;
				}
			} else { 										// 左边炮 爆炸
				// Plays explosion frames 1 to 5 and then stops drawing the gun.
				if (leftFrame < 5)
					leftFrame++;
				else
					leftFalling = false;
			}
			if (rightActive) { 											// 右边炮存活 判断右边炮是否存在 如果炮存在则执行applyHits（）方法
				rightHp = applyHits(
						rightX, topY, topWidth,
						topHeight, rightHp, 2);
				/* 判断右边炮的炮血量，当伤害值达到炮血量时，置为false，进入爆炸状态。否则，置于true，绘制炮。 */
				if (rightHp <= 0) {
					rightActive = false;
					rightFalling = true;
				}
			} else { 										// 右边炮 爆炸
				if (rightFrame < 5)
					rightFrame++;
				else
					rightFalling = false;
			}
			// Dies once the marker's hit points are gone and both guns are destroyed.
			if (!showMarker) // 停止移动后，如果根部炸弹都被打掉，那么标志消失 敌机死掉
				if (!leftActive && !rightActive) {
					alive = false;
				}
		} else {
			// A dead enemy sinks 1 pixel per tick.
			posY++; 										// 否则，每帧敌机y加1
		}
		// Shots keep moving on every tick, whether the enemy is alive or dead.
		for (int i = 0; i < minions.length; i++) {
			minions[i].updateTimed();
		}
		if (showMarker) {
			// Fills only the first free slot, and only on blink frames. That allows at most one
			// new homing shot per two ticks, with up to 10 in flight.
			for (int i = 0; i < minions.length; i++) {
				if (!minions[i].active) {
					if (blink && canShoot) {
						minions[i].spawnHoming(posX + 50, posY + 41,
								GameView.instance.x, GameView.instance.y);
						break;
					}
				}
			}
		}
		// Each gun owns one bullet and fires the next only after the last one is gone.
		if (leftShooting) {
			if (leftBullet.active) {
				leftBullet.update();
			} else {
				leftShooting = false;
			}
		} else {
			if (alive && leftActive && canShoot) { // 左边炮 发射子弹
				leftBullet.spawn(leftX + topImage.getWidth() / 2,
						topY + topImage.getHeight());
				leftShooting = true;
			}
		}

		if (rightShooting) {
			if (rightBullet.active) {
				rightBullet.update();
			} else {
				rightShooting = false;
			}
		} else {
			if (alive && rightActive && canShoot) { // 右边炮 发射子弹
				rightBullet.spawn(rightX + topImage.getWidth() / 2,
						topY + topImage.getHeight());
				rightShooting = true;
			}
		}

	}

	//判断炸弹是否击中敌机 并返回血量
	private int applyHits(
			int x, int y, int w, int h, int HP, int part) {

		// Returns HP minus every hit taken this tick. part 1, 2 or 3 picks which flag is set: left
		// gun, right gun or marker. This method leaves the missile in place, so it takes off 10 on
		// every tick that it overlaps.
		if (GameView.instance.firing) { 							// 判断飞机是否想打子弹，如果是启动判断 飞机是否碰撞 子弹
			
			if (GameView.instance.missile.y <= y + h
					&& GameView.instance.missile.y
							+ GameView.instance.missile.height >= y
					&& GameView.instance.missile.x <= x + w
					&& GameView.instance.missile.x
							+ GameView.instance.missile.width >= x) {
				HP -= 10; 							// 如果飞机碰撞上子弹则 hp-10
				GameView.instance.score += 10;
				 if (part == 1)
				 hitLeft = true; // 如果击中的炮为左边则hitLeft设置为true，绘制爆炸特效
				 else if (part == 2)
				 hitRight = true;
				 else if (part == 3)
				 hitMarker = true;

			}
		}
		// rightBombs and centerBombs are indexed with leftBombs.length, so both must be at least
		// that long. A bomb that hits is marked dead, and its damage is also added to the score.
		for (int i = 0; i < GameView.instance.stage.leftBombs.length; i++) { // 判断是否碰撞炸弹
			if (GameView.instance.stage.leftBombs[i] != null) {
				if (overlaps(x, y, w, h,
						GameView.instance.stage.leftBombs[i])) {
					HP -= GameView.instance.stage.leftBombs[i].damage; // 飞机碰撞炸弹 则hp-炸弹伤害值
					GameView.instance.score += GameView.instance.stage.leftBombs[i].damage;
					if (part == 1)
						hitLeft = true;
					else if (part == 2)
						hitRight = true;
					else if (part == 3)
						hitMarker = true;
					GameView.instance.stage.leftBombs[i].alive = false; 					//炸弹消失
				}
			}
			if (GameView.instance.stage.rightBombs[i] != null) {
				if (overlaps(x, y, w, h,
						GameView.instance.stage.rightBombs[i])) {
					HP -= GameView.instance.stage.rightBombs[i].damage; // 飞机碰撞炸弹 则hp-炸弹伤害值
					GameView.instance.score += GameView.instance.stage.rightBombs[i].damage;
					if (part == 1)
						hitLeft = true;
					else if (part == 2)
						hitRight = true;
					else if (part == 3)
						hitMarker = true;
					GameView.instance.stage.rightBombs[i].alive = false;
				}
			}
			if (GameView.instance.stage.centerBombs[i] != null) {
				if (overlaps(
						x, y, w, h,
						GameView.instance.stage.centerBombs[i])) {
					HP -= GameView.instance.stage.centerBombs[i].damage;
					GameView.instance.score += GameView.instance.stage.centerBombs[i].damage;
					if (part == 1)
						hitLeft = true;
					else if (part == 2)
						hitRight = true;
					else if (part == 3)
						hitMarker = true;
					GameView.instance.stage.centerBombs[i].alive = false;
				}
			}
		}
		return HP;
	}

	//判断炸弹是否与给定区域重叠
	private static boolean overlaps(int x,
			int y, int w, int h, Bomb laser) {

		if (GameAssets.overlapX(laser.y,
				laser.height, y, h)) { // 判断炸弹y，高度是否在 y+h的范围内
			if (GameAssets.overlapY(laser.x, laser.width, x,
					w)) { // 判断炸弹x，宽度是否在x+w的范围内
				return true;
			}
		}

		return false;
	}
}
