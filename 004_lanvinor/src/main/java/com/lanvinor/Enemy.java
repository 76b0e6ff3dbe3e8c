package com.lanvinor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Enemy {

	boolean fireToggle; // 每帧交替
	Image bodyImage;// 本体
	Image gunImage;// 头上的炮
	int gunY; // 头上炮的位置
	int height; // 本体高度
	int width; // 本体宽度
	int gunWidth; // 顶部图片宽度
	int y; // 本体位置
	int gunHeight; // 顶部图片高度
	int x; // x位置

	boolean coreAlive; // 显示红色标记
	Image coreImage;// 红色标记图片
	int bodyHp;// 红色标记血量
	boolean canFire; // 可以打子弹

	Bullet[] missiles; // 小弟子弹
	boolean homing; // set by init: its missiles are homing shots; the Level6 boss fires aimed ones

	boolean coreHit;// 红色标志为击中
	boolean leftGunHit; // 左边击中
	boolean rightGunHit; // 右边击中
	
	boolean alive; // 存活
	
	int speedY; // y速度
	int speedX; // x速度
	
	Image wreckImage;
	
	int leftGunX; // 左边x
	boolean leftGunAlive;// 左边炮存活与否
	boolean leftShotActive; // 左边炮是否发射子弹
	boolean leftGunExploding; // 左边炮 爆炸
	int leftExplosionFrame; // 左边动画帧
	int leftGunHp; // 左边hp
	Bullet leftBullet;  // 左边子弹
	
	int rightGunX; // 右边x
	boolean rightGunAlive;// 右边炮存活与否
	boolean rightShotActive; // 右边炮是否发射子弹
	boolean rightGunExploding; // 右边炮 爆炸
	int rightExplosionFrame; // 右边动画帧
	int rightGunHp; // 右边hp
	Bullet rightBullet; // 右边子弹

	//初始化敌机数据
	public final void init(int index, int HP) {
		// 加载图片
		bodyImage = GameAssets.bigPlane;
		gunImage = GameAssets.gun;
		coreImage = GameAssets.gunB;
		wreckImage = GameAssets.bigPlaneDie;

		// bodyHp holds the marker's hit points and starts with the same HP as each gun.
		bodyHp = HP;

		width = bodyImage.getWidth();
		height = bodyImage.getHeight();

		x = 150;
		y = 300;

		gunWidth = gunImage.getWidth();// 头上图片的宽度
		gunHeight = gunImage.getHeight();

		gunY = y + 32;// 上飞机头上炮的y位置

		leftGunHp = HP;
		leftGunX = x + 25;

		rightGunHp = HP;
		rightGunX = x + 62;

		alive = true; // 飞机活着
		leftGunAlive = true; // 左边炮是存活
		rightGunAlive = true; // 右边炮是存活
		
		// x is set to 150 just above, so speedX starts at +2.
		if(x>150){
			speedX=-2;
		}else{
			speedX=2;
		}
		// Climbs 5 pixels per tick from y 300 until it stops near the top.
		speedY = 5; 														//飞机移动速度

		leftBullet = new Bullet();
		rightBullet = new Bullet();
		missiles = new Bullet[10];
		homing = true;

		leftShotActive = false;
		rightShotActive = false;

		coreAlive = true;
		canFire = false;
		fireToggle = false;

		for (int i = 0; i < missiles.length; i++)
			if (missiles[i] == null)
				missiles[i] = new Bullet();

	}

	//绘制敌机
	public final void render(Graphics graphics) {
		if (alive) { // 如果飞机活着
			// Each clip limits a draw to one sprite's rectangle. Sheets drawn at an offset then
			// show only the frame under the clip.
			graphics.setClip(x, y, width, height);
			graphics.drawImage(bodyImage, x, y, 0);
			if (coreAlive && !coreHit) { //如果未被击中，则绘制红色标志
				graphics.setClip(x + 47, y + 30, 5, 11);
				graphics.drawImage(coreImage, x + 47, y + 30, 0);
			}
		} else {
			graphics.setClip(x, y, width, height);
			graphics.drawImage(wreckImage, x, y, 0);
		}
		// render left gun
		if (leftGunAlive) {
			if (!leftGunHit) {
				graphics.setClip(leftGunX, gunY, gunWidth, gunHeight);
				graphics.drawImage(gunImage, leftGunX, gunY, 0);
			}
		} else {
			if (leftGunExploding) {
				graphics.setClip(leftGunX, gunY, GameAssets.die.getWidth(),
						GameAssets.die.getHeight() / 6);
				// die is a strip of 6 frames stacked vertically. Shifting it up by leftExplosionFrame frame
				// heights shows frame leftExplosionFrame, from 0 to 5.
				graphics.drawImage(GameAssets.die, leftGunX, gunY
						- (leftExplosionFrame * (GameAssets.die.getHeight() / 6)), 0);
			}
		}
		// render right gun
		if (rightGunAlive) {
			if (!rightGunHit) {
				graphics.setClip(rightGunX, gunY, gunWidth, gunHeight);
				graphics.drawImage(gunImage, rightGunX, gunY, 0);
			}
		} else {
			if (rightGunExploding) {
				graphics.setClip(rightGunX, gunY, GameAssets.die.getWidth(),
						GameAssets.die.getHeight() / 6);
				graphics.drawImage(GameAssets.die, rightGunX, gunY
						- ((rightExplosionFrame) * (GameAssets.die.getHeight() / 6)), 0);
			}
		}
		// Homing shots are still drawn after the enemy dies, so they can finish their flight.
		for (int i = 0; i < missiles.length; i++) {
			if (missiles[i] != null && missiles[i].active) {
				if (homing)
					missiles[i].renderHoming(graphics);
				else
					missiles[i].renderAimed(graphics);
			}
		}
		if (leftShotActive)
			leftBullet.render(graphics);
		if (rightShotActive)
			rightBullet.render(graphics);
	}

	//更新敌机数据
	public final void update() {
		// 被击中设置为不被击中
		leftGunHit = false;
		// Hit flags set during this update hide the hit part in the next paint only, which gives a
		// flash.
		rightGunHit = false;
		coreHit = false;
		fireToggle = !fireToggle;
		if (alive) {
			// 敌机消失在左边或者屏幕右边 掉头
			if (x < (-width / 2)) {
				// Turns back once half its width has left either edge, that is below -w/2 or
				// beyond 360 - w/2.
				speedX = -speedX;
			} else if (x > 360 - width / 2) {
				speedX = -speedX;
			}
			// y小于本体高度的1/3时 停止并开始射击
			if (y < (height / 3)) {
				speedY = 0;
				canFire = true;
			}
			x += speedX; // 敌机x位置
			leftGunX = x + 25;
			rightGunX = x + 62;

			y -= speedY; // 敌机y位置
			gunY = y + 30; // 炮位置

			// The marker takes damage only after both guns are down.
			if (!leftGunAlive && !rightGunAlive) {
				bodyHp = applyHits(x + 47, y + 30,
						5, 11,
						bodyHp, 3);
			}
			if (bodyHp <= 0) { 										// 标志血量耗尽后消失
				coreAlive = false;
			}
			if (leftGunAlive) { 											// 左边炮存活 判断左边炮是否存在 如果炮存在则执行applyHits（）方法
				leftGunHp = applyHits(
						leftGunX, gunY, gunWidth,
						gunHeight, leftGunHp, 1); 
				/* 判断左边炮的炮血量，当伤害值达到炮血量时，置为false，进入爆炸状态。否则，置于true，绘制炮。 */
				if (leftGunHp <= 0) {
					leftGunAlive = false;
					leftGunExploding = true;
				}
			} else { 										// 左边炮 爆炸
				// Plays explosion frames 1 to 5 and then stops drawing the gun.
				if (leftExplosionFrame < 5)
					leftExplosionFrame++;
				else
					leftGunExploding = false;
			}
			if (rightGunAlive) { 											// 右边炮存活 判断右边炮是否存在 如果炮存在则执行applyHits（）方法
				rightGunHp = applyHits(
						rightGunX, gunY, gunWidth,
						gunHeight, rightGunHp, 2);
				/* 判断右边炮的炮血量，当伤害值达到炮血量时，置为false，进入爆炸状态。否则，置于true，绘制炮。 */
				if (rightGunHp <= 0) {
					rightGunAlive = false;
					rightGunExploding = true;
				}
			} else { 										// 右边炮 爆炸
				if (rightExplosionFrame < 5)
					rightExplosionFrame++;
				else
					rightGunExploding = false;
			}
			// Dies once the marker's hit points are gone and both guns are destroyed.
			if (!coreAlive) // 停止移动后，如果根部炸弹都被打掉，那么标志消失 敌机死掉
				if (!leftGunAlive && !rightGunAlive) {
					alive = false;
				}
		} else {
			// A dead enemy sinks 1 pixel per tick.
			y++; 										// 否则，每帧敌机y加1
		}
		// Shots keep moving on every tick, whether the enemy is alive or dead.
		for (int i = 0; i < missiles.length; i++) {
			missiles[i].updateHoming();
		}
		if (coreAlive) {
			// Fills only the first free slot, and only on fireToggle frames. That allows at most one
			// new homing shot per two ticks, with up to 10 in flight.
			for (int i = 0; i < missiles.length; i++) {
				if (!missiles[i].active) {
					if (fireToggle && canFire) {
						missiles[i].spawnHoming(x + 50, y + 41,
								GameView.instance.x, GameView.instance.y);
						break;
					}
				}
			}
		}
		// Each gun owns one bullet and fires the next only after the last one is gone.
		if (leftShotActive) {
			if (leftBullet.active) {
				leftBullet.update();
			} else {
				leftShotActive = false;
			}
		} else {
			if (alive && leftGunAlive && canFire) { // 左边炮 发射子弹
				leftBullet.spawn(leftGunX + gunImage.getWidth() / 2,
						gunY + gunImage.getHeight());
				leftShotActive = true;
			}
		}

		if (rightShotActive) {
			if (rightBullet.active) {
				rightBullet.update();
			} else {
				rightShotActive = false;
			}
		} else {
			if (alive && rightGunAlive && canFire) { // 右边炮 发射子弹
				rightBullet.spawn(rightGunX + gunImage.getWidth() / 2,
						gunY + gunImage.getHeight());
				rightShotActive = true;
			}
		}

	}

	//判断炸弹是否击中敌机 并返回血量
	int applyHits(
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
				 leftGunHit = true; // 如果击中的炮为左边则leftGunHit设置为true，绘制爆炸特效
				 else if (part == 2)
				 rightGunHit = true;
				 else if (part == 3)
				 coreHit = true;

			}
		}
		// rightShots and centerShots are indexed with leftShots.length, so both must be at least
		// that long. A bomb that hits is marked dead, and its damage is also added to the score.
		for (int i = 0; i < GameView.instance.stage.leftShots.length; i++) { // 判断是否碰撞炸弹
			if (GameView.instance.stage.leftShots[i] != null) {
				if (overlaps(x, y, w, h,
						GameView.instance.stage.leftShots[i])) {
					HP -= GameView.instance.stage.leftShots[i].damage; // 飞机碰撞炸弹 则hp-炸弹伤害值
					GameView.instance.score += GameView.instance.stage.leftShots[i].damage;
					if (part == 1)
						leftGunHit = true;
					else if (part == 2)
						rightGunHit = true;
					else if (part == 3)
						coreHit = true;
					GameView.instance.stage.leftShots[i].alive = false; 					//炸弹消失
				}
			}
			if (GameView.instance.stage.rightShots[i] != null) {
				if (overlaps(x, y, w, h,
						GameView.instance.stage.rightShots[i])) {
					HP -= GameView.instance.stage.rightShots[i].damage; // 飞机碰撞炸弹 则hp-炸弹伤害值
					GameView.instance.score += GameView.instance.stage.rightShots[i].damage;
					if (part == 1)
						leftGunHit = true;
					else if (part == 2)
						rightGunHit = true;
					else if (part == 3)
						coreHit = true;
					GameView.instance.stage.rightShots[i].alive = false;
				}
			}
			if (GameView.instance.stage.centerShots[i] != null) {
				if (overlaps(
						x, y, w, h,
						GameView.instance.stage.centerShots[i])) {
					HP -= GameView.instance.stage.centerShots[i].damage;
					GameView.instance.score += GameView.instance.stage.centerShots[i].damage;
					if (part == 1)
						leftGunHit = true;
					else if (part == 2)
						rightGunHit = true;
					else if (part == 3)
						coreHit = true;
					GameView.instance.stage.centerShots[i].alive = false;
				}
			}
		}
		return HP;
	}

	//判断炸弹是否与给定区域重叠
	private static boolean overlaps(int x,
			int y, int w, int h, Bomb bomb) {

		if (GameAssets.overlapY(bomb.y,
				bomb.height, y, h)) { // 判断炸弹y，高度是否在 y+h的范围内
			if (GameAssets.overlapX(bomb.x, bomb.width, x,
					w)) { // 判断炸弹x，宽度是否在x+w的范围内
				return true;
			}
		}

		return false;
	}
}
