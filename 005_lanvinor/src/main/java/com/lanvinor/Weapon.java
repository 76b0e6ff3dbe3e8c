package com.lanvinor;

/**
 * The player's weapon. The shot tier follows the weapon pick-ups, and the three arrays hold the
 * centre, left and right shots in flight. GameScreen spawns and moves the shots.
 */
final class Weapon {
    // Weapon level raised by pick-ups, 3 to 11; tier 3 is the first that fires.
    int count = 3;
    // Shot tier GameScreen spawns by: 3..5 centre, 6..8 left and right, 9..11 all three.
    int stage;
    // Picks the shot image A, B or C.
    int spawnCount;
    int frame;
    // A shot every 4 frames.
    int spawnInterval = 4;
    // All three of one length: callers index the others with one array's length.
    PlayerShot[] shots = new PlayerShot[10];
    PlayerShot[] leftShots = new PlayerShot[10];
    PlayerShot[] rightShots = new PlayerShot[10];

    Weapon() {
        update();
    }

    final void update() {
        if (count > 11) {
            count = 11;
        }
        // Tiers 6-8 neither move nor draw the centre shots, so those left in flight when the
        // tier changes to one of them are dropped.
        if (stage != count && count >= 6 && count < 9) {
            for (int i = 0; i < shots.length; i++) {
                shots[i] = null;
            }
        }
        stage = count;
        spawnCount++;
    }
}
