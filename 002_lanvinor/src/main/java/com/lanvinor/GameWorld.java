package com.lanvinor;

import javax.microedition.lcdui.Graphics;

/**
 * The player's side of a stage: the plane, its health and death, its shots (shotPool), the bomb,
 * the score and the HUD values. One instance, made by getInstance and read through
 * instance everywhere; GameCanvas.setupStage resets its fields when a stage is started from the
 * level list (the next-stage path keeps them).
 */
final class GameWorld {

    static GameWorld instance;

    int playerX;
    int playerY;
    int playerWidth;
    int playerHeight;
    /** Pixels per key tick or touch step. */
    int moveStep;
    /** Frame of playerImage: 0 left, 1 level, 2 right. */
    int direction;
    int bombs;
    /** The player's health, 40 when full; the HUD bar shows it. */
    int health;
    /** Frame of the death explosion, 0..5. */
    int deathFrame;
    int score;
    /** Enemies destroyed since the last setupStage. */
    int kills;
    int misses;
    int stars;
    /** Updates since the stage was set up. */
    int ticks;
    int lastTick;
    int spawnTick;
    /** Set when the death explosion is over: the game-over banner shows. */
    boolean dead;
    /** Shooting phase of the stage: the guns fire only while it is on. */
    boolean shooting;
    /** The bomb is out. */
    boolean bombOut;
    /** The plane is alive and takes input. */
    boolean ready;
    /** The death sound has been played. */
    boolean deathSoundPlayed;
    Bomb bomb;
    ShotPool shotPool;

    private GameWorld() {
    }

    static GameWorld getInstance() {
        if (instance == null) {
            instance = new GameWorld();
        }
        return instance;
    }

    /** Called every tick while a key is held: moves the plane or drops a bomb. */
    void pressKey(int key) {
        if (!ready) {
            return;
        }
        if (key == Assets.keyLeft || key == Assets.keyLeftAlt) {
            if (playerX > 0) {
                playerX -= moveStep;
            }
            direction = 0;
        } else if (key == Assets.keyRight || key == Assets.keyRightAlt) {
            if (playerX < 240) {
                playerX += moveStep;
            }
            direction = 2;
        } else if (key == Assets.keyUp || key == Assets.keyUpAlt) {
            if (playerY > 0) {
                playerY -= moveStep;
            }
        } else if (key == Assets.keyDown || key == Assets.keyDownAlt) {
            if (playerY < 320) {
                playerY += moveStep;
            }
        } else if ((key == Assets.keyFire || key == Assets.keyFireAlt) && !dead && !bombOut && bombs > 0) {
            bombOut = true;
            bomb.fire();
            bombs--;
        }
    }

    /** A released move key levels the plane again. */
    void releaseKey(int key) {
        if (ready && key != Assets.keyFire && key != Assets.keyFireAlt) {
            direction = 1;
        }
    }

    /**
     * One tick of the player's side: death, keeping the plane on screen above the HUD, the bomb
     * and the shots.
     */
    void update() {
        ticks++;
        if (ready) {
            if (health <= 0) {
                ready = false;
                direction = 1;
            }
        } else if (!dead) {
            if (!deathSoundPlayed) {
                deathSoundPlayed = true;
                if (MainCanvas.soundEnabled) {
                    MainCanvas.startPlayer(MainCanvas.loadClip(AudioLoader.CLIP));
                }
            }
            if (deathFrame < 5) {
                deathFrame++;
            } else {
                dead = true;
            }
        }
        if (playerX < 0) {
            playerX = 0;
        } else if (playerX > 240 - playerWidth) {
            playerX = 240 - playerWidth;
        }
        if (playerY < 0) {
            playerY = 0;
        } else if (playerY > 280 - playerHeight) {
            playerY = 280 - playerHeight;
        }
        if (bombOut) {
            bomb.update();
        }
        shotPool.update(this);
    }

    /** Draws the plane, shots, bomb and HUD values; sets its own clips. */
    void render(Graphics g) {
        if (!dead) {
            if (ready) {
                g.setClip(playerX, playerY, playerWidth, playerHeight);
                g.drawImage(Assets.playerImage, playerX, playerY - playerHeight * direction, 0);
            } else {
                int frame = Assets.explosionStrip.getHeight() / 6;
                g.setClip(playerX, playerY, Assets.explosionStrip.getWidth(), frame);
                g.drawImage(Assets.explosionStrip, playerX, playerY - deathFrame * frame, 0);
            }
        }
        shotPool.draw(g);
        if (bombOut) {
            bomb.draw(g);
        }
        // Health: a 40 px window that shows as much of the bar as there is health left.
        g.setClip(20, 295, 40, 10);
        g.drawImage(Assets.healthBar, -20 + health, 295, 0);
        g.setClip(0, 0, 240, 320);
        g.setColor(0xFFFFFF);
        g.drawRect(20, 295, 40, 10);
        // Bombs left, in the bomb tap area 100..180.
        g.drawImage(Assets.bombImage, 110, 300, Graphics.VCENTER | Graphics.HCENTER);
        g.drawString("x" + bombs, 125, 300 - g.getFont().getHeight() / 2, 0);
        g.drawString(String.valueOf(score), 5, 5, 0);
    }
}
