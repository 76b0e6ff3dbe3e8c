package com.lanvinor;

import javax.microedition.lcdui.Image;

public final class PlayerShot {
	int damage;
	int width;
	int height;
	int x;
	Image image;
	int y;
	private int speed;
	boolean visible = true;
	int hitX;
	int hitY;

	/**
	 * The image cycles A, B, C with spawnCount modulo 3. The shot starts centred on the player
	 * horizontally, its midpoint level with the player's top.
	 */
	public PlayerShot(int damage) {
		if (GameScreen.instance.weapon.spawnCount % 3 == 0) {
			this.image = Assets.playerBulletAImage;
		} else if (GameScreen.instance.weapon.spawnCount % 3 == 1) {
			this.image = Assets.playerBulletBImage;
		} else if (GameScreen.instance.weapon.spawnCount % 3 == 2) {
			this.image = Assets.playerBulletCImage;
		}

		this.width = this.image.getWidth();
		this.height = this.image.getHeight();
		this.x = GameScreen.getInstance().x
				+ (GameScreen.getInstance().width >> 1) - (this.width >> 1);
		this.y = GameScreen.getInstance().y - (this.height >> 1);
		this.speed = 10;
		this.damage = damage;
	}

	/**
	 * Moves up 10 px per call and hides once it is wholly above y 0.
	 */
	public final void rise() {
		if (this.y + this.height < 0) {
			this.visible = false;
		} else {
			this.y -= this.speed;
		}

	}
}
