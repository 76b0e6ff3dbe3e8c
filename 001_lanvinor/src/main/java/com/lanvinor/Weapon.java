package com.lanvinor;

/**
 * The player's weapon. tier is the one asked for (3 to 11); load applies it. Tiers below 6 and
 * from 9 up fire the centre column, tiers from 6 up the two side columns.
 */
final class Weapon {

	int tier = 3;
	/**
	 * The tier in use; PlayerShot picks its image by spawnIndex % 3.
	 */
	int spawnIndex;
	PlayerShot[] shots;
	PlayerShot[] leftShots;
	PlayerShot[] rightShots;
	int tick;
	/**
	 * Ticks between two shots.
	 */
	int fireInterval = 7;

	Weapon() {
		shots = new PlayerShot[10];
		leftShots = new PlayerShot[10];
		rightShots = new PlayerShot[10];
		load();
	}

	/**
	 * Applies a changed tier: higher tiers fire more often.
	 */
	final void load() {
		if (spawnIndex != tier) {
			spawnIndex = tier;
			// Tiers 6-8 neither move nor draw the centre shots, so those left in flight are dropped.
			if (tier >= 6 && tier < 9) {
				for (int i = 0; i < shots.length; i++) {
					shots[i] = null;
				}
			}
			if (tier < 6) {
				fireInterval = 7;
			} else if (tier < 9) {
				fireInterval = 6;
			} else {
				fireInterval = 5;
			}
		}
	}

	final void update() {
		load();
	}
}
