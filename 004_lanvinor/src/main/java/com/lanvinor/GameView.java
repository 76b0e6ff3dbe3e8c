/*
 * Holds the player ship's state and runs its per-frame logic for the play screen. One lazily
 * created instance is shared, and the level classes reach it through the static instance field.
 * update recomputes the score digits, runs the player's death sequence and the missile's flight,
 * advances the falling shots held in the ShotPool, and spawns new Bomb shots into free slots
 * according to the pool's phase. render then draws that state together with the score, health and
 * ammo readouts. The key handlers move the player, launch the missile and pick the sprite row, and
 * update clamps any out-of-range position afterwards.
 */
package com.lanvinor;

import javax.microedition.lcdui.Graphics;

public final class GameView {
    int x;
    int y;
    int width;
    int height;
    /**
     * Pixels moved per key press. The key handler checks the position before moving, so a press
     * can overshoot, and update clamps it afterwards.
     */
    int speed;
    int health;
    /**
     * Row of the player sprite sheet: 0 after a left press, 2 after a right press, 1 after a
     * direction key is released. render shifts the sheet up by height times this row.
     */
    int direction;
    /**
     * Death animation row. update steps it up to 5 and then sets gameOver.
     */
    int frame;
    /**
     * True while the player is alive. It turns false on the first update that sees health at or
     * below zero.
     */
    boolean playing;
    boolean gameOver;
    boolean firing;
    Missile missile;
    ShotPool stage;
    int score;
    int ammo;
    /**
     * Score digits, one sprite cell each. update rewrites them from score and render draws them
     * left to right, highest first.
     */
    int digitOnes;
    int digitTens;
    int digitHundreds;
    int digitThousands;
    int digitTenThousands;
    int digitHundredThousands;
    /**
     * Gate for Bomb spawning in update. The level classes switch it off and on.
     */
    boolean spawnEnabled;
    private String prefix = " * ";
    /**
     * Set from the font height and used as the width of one character when sizing the ammo clip.
     */
    private int charWidth = GameScreen.fontHeight;
    /**
     * The level classes read this field directly, so getInstance must have run before their update
     * is called.
     */
    static GameView instance;
    boolean deathSoundPlayed;

    /**
     * Creates the shared view on the first call and returns that same object on every later call.
     */
    public static GameView getInstance() {
        if(instance == null) instance = new GameView();
        return instance;
    }

    public final void render(Graphics graphics) {
        if(!gameOver) {
            if(playing) {
                // The clip is one sprite cell. Drawing the sheet shifted up by height*direction
                // brings row `direction` into it: with height 40 and direction 2, the sheet is
                // drawn at y-80.
                graphics.setClip(x, y, width, height);
                graphics.drawImage(GameAssets.player, x, y - (height * direction), 0);
            } else {
                // The death sheet has six equal rows, and frame picks one of them the same way.
                // Frame 3 draws the sheet three row-heights above y.
                graphics.setClip(x, y, GameAssets.die.getWidth(), GameAssets.die.getHeight() / 6);
                graphics.drawImage(GameAssets.die, x, y - frame * GameAssets.die.getHeight() / 6, 0);
            }

            // update sets `spent` once the missile leaves the top and clears `firing` at the same
            // time, so this draws only while the missile is in flight.
            if(firing && !missile.spent) {
                graphics.setClip(missile.x, missile.y, missile.width, missile.height);
                graphics.drawImage(missile.image, missile.x, missile.y, 0);
            }
        }

        // Centre-lane shots exist in phases below 6 and from 9 up. Phases 6 to 8 use only the side
        // lanes, and phase 9 and above use all three lanes.
        if(stage.phase < 6 || stage.phase >= 9) {
            int i;
            for(i = 0; i < stage.centerShots.length; i++) {
                if(stage.centerShots[i] == null) continue;
                if(stage.centerShots[i].alive) {
                    graphics.setClip(stage.centerShots[i].startX, stage.centerShots[i].fallY,
                                            stage.centerShots[i].width, stage.centerShots[i].height);
                    graphics.drawImage(stage.centerShots[i].image, stage.centerShots[i].startX,
                                        stage.centerShots[i].fallY, 0);
                    // Copies the drawn position into x and y each frame, so those fields always
                    // match where the shot was drawn.
                    stage.centerShots[i].x = stage.centerShots[i].startX;
                    stage.centerShots[i].y = stage.centerShots[i].fallY;
                }
            }
        }

        if(stage.phase >= 6) {
            for(int i = 0; i < stage.leftShots.length; i++) {
                if(stage.leftShots[i] == null) continue;
                if(stage.leftShots[i].alive) {
                    // Left-lane shots are drawn half the player width left of startX and half
                    // their own height below fallY. With player width 40 and startX 180, the shot
                    // appears at x=160.
                    graphics.setClip(stage.leftShots[i].startX - (GameView.getInstance().width >> 1),
                                        stage.leftShots[i].fallY + (stage.leftShots[i].height >> 1),
                                        stage.leftShots[i].width, stage.leftShots[i].height);

                    graphics.drawImage(stage.leftShots[i].image, (stage.leftShots[i].startX - (GameView.getInstance().width >> 1) ),
                                        stage.leftShots[i].fallY + (stage.leftShots[i].height >> 1), 0);

                    stage.leftShots[i].x = stage.leftShots[i].startX - (GameView.getInstance().width >> 1);
                    stage.leftShots[i].y = stage.leftShots[i].fallY + (stage.leftShots[i].height >> 1);
                }
            }

            for(int i = 0; i < stage.rightShots.length; i++) {
                if(stage.rightShots[i] == null) continue;
                if(stage.rightShots[i].alive) {
                    // Mirrors the left lane, using half the player width to the right, so the same
                    // example places the shot at x=200.
                    graphics.setClip(stage.rightShots[i].startX + (GameView.getInstance().width >> 1),
                                        stage.rightShots[i].fallY + (stage.rightShots[i].height >> 1),
                                        stage.rightShots[i].width, stage.rightShots[i].height);

                    graphics.drawImage(stage.rightShots[i].image, (stage.rightShots[i].startX + (GameView.getInstance().width >> 1)),
                                        stage.rightShots[i].fallY + (stage.rightShots[i].height >> 1), 0);

                    stage.rightShots[i].x = stage.rightShots[i].startX + (GameView.getInstance().width >> 1);
                    stage.rightShots[i].y = stage.rightShots[i].fallY + (stage.rightShots[i].height >> 1);
                }
            }
        }

        // Six 16x25 digit cells run from x=10 in steps of 16. Each draw shifts the digit strip
        // left by digit*16: a 3 at x=10 draws the strip from -38, which puts its fourth cell at
        // 10..26.
        graphics.setClip(10, 10, 16, 25);
        graphics.drawImage(GameAssets.digit, 10 - (digitHundredThousands << 4), 10, 0);
        graphics.setClip(26, 10, 16, 25);
        graphics.drawImage(GameAssets.digit, 26 - (digitTenThousands << 4), 10, 0);
        graphics.setClip(42, 10, 16, 25);
        graphics.drawImage(GameAssets.digit, 42 - (digitThousands << 4), 10, 0);
        graphics.setClip(58, 10, 16, 25);
        graphics.drawImage(GameAssets.digit, 58 - (digitHundreds << 4), 10, 0);
        graphics.setClip(74, 10, 16, 25);
        graphics.drawImage(GameAssets.digit, 74 - (digitTens << 4), 10, 0);
        graphics.setClip(90, 10, 16, 25);
        graphics.drawImage(GameAssets.digit, 90 - (digitOnes << 4), 10, 0);

        // A 60-pixel-wide health window. The bar image slides right as health grows (health 30
        // puts its left edge at 10, health 60 at 40), and blood2 is drawn over it at a fixed place
        // inside the same clip.
        graphics.setClip(40, 620, 60, 10);
        graphics.drawImage(GameAssets.blood, -20 + health, 620, 0);
        graphics.drawImage(GameAssets.blood2, 40, 620, 0);

        // The clip width covers the icon, then prefix length plus one characters (four for the " *
        // " prefix), plus 5. The clip height is one third of the icon's height plus 5.
        graphics.setClip(140, 610, GameAssets.treasure.getWidth() + ((prefix.length() + 1) * charWidth) + 5, GameAssets.treasure.getHeight() / 3 + 5);
        // Drawing the icon a third of its height higher places its middle third inside the clip.
        graphics.drawImage(GameAssets.treasure, 140, 610 - (GameAssets.treasure.getHeight() / 3), 0);
        // In MIDP an anchor of 0 is treated as TOP|LEFT, so the text starts right after the icon.
        graphics.drawString(prefix + ammo, 140 + GameAssets.treasure.getWidth(), 610, 0);
    }

    public final void handleKeyPress(int keyCode) {
        if(playing) {
            // The bounds test uses the position before the move, so x=5 with speed 8 ends at -3
            // until update clamps it.
            if((keyCode == GameAssets.keyLeft || keyCode == GameAssets.keyLeftNum)) {
                if(x > 0) x -= speed;
                direction = 0;
            } else if((keyCode == GameAssets.keyRight || keyCode == GameAssets.keyRightNum)) {
                // These press-time limits (360, 640) are looser than the clamp in update
                // (360-width, 600-height), so the clamp decides the final position.
                if(x < 360) x += speed;
                direction = 2;
            }
            else if((keyCode == GameAssets.keyUp || keyCode == GameAssets.keyUpNum)) {
                if(y > 0) y -= speed;
            }
            else if((keyCode == GameAssets.keyDown || keyCode == GameAssets.keyDownNum)) {
                if(y < 640) y += speed;
            }
            else if(keyCode == GameAssets.keyFire || keyCode == GameAssets.keyFireNum) {
                // Only one missile flies at a time. A press while firing, after game over or with
                // no ammo is ignored; otherwise the missile is reset and one round is spent.
                if(!gameOver && !firing && ammo > 0) {
                    firing = true;
                    missile.setup();
                    ammo--;
                }
            }
        }
        // Cleared after every press, whether or not the player is alive.
        GameCanvas.keyHeld = false;
    }

    public final void handleKeyRelease(int keyCode) {
        if(playing) {
            // The fire keys are not in this list, so releasing fire keeps the current row.
            // Releasing any direction key returns the sprite to middle row 1.
            if(keyCode == GameAssets.keyLeft || keyCode == GameAssets.keyRight || keyCode == GameAssets.keyUp ||
                    keyCode == GameAssets.keyDown || keyCode == GameAssets.keyUpNum ||
                        keyCode == GameAssets.keyLeftNum || keyCode == GameAssets.keyRightNum || keyCode == GameAssets.keyDownNum)
                direction = 1;
        }
    }

    public final void update() {
        // split the score into decimal digits for the counter
        if(score < 10) {
            digitOnes = score;
            digitTens = 0;
            digitHundreds = 0;
            digitThousands = 0;
            digitTenThousands = 0;
            digitHundredThousands = 0;
        } else if(score < 100) {
            // The lower digits subtract the higher digit fields as they stood before this call,
            // because those fields are reassigned afterwards. With tens already 4, score 47 gives
            // ones 47-40=7, then tens 47/10=4.
            digitOnes = score - (digitTens * 10);
            digitTens = score / 10;
            digitHundreds = 0;
            digitThousands = 0;
            digitTenThousands = 0;
            digitHundredThousands = 0;
        } else if(score < 1000) {
            digitOnes = score - (digitHundreds * 100) - (digitTens * 10);
            digitTens = ((score - (digitHundreds * 100)) / 10);
            digitHundreds = score / 100;
            digitThousands = 0;
            digitTenThousands = 0;
            digitHundredThousands = 0;
        } else if(score < 10000) {
            digitOnes = score - (digitThousands * 1000) - (digitHundreds * 100) - (digitTens * 10);
            digitTens = ((score - (digitThousands * 1000) - (digitHundreds * 100)) / 10);
            digitHundreds = ((score - (digitThousands * 1000)) / 100);
            digitThousands = score / 1000;
            digitTenThousands = 0;
            digitHundredThousands = 0;
        } else if(score < 100000) {
            digitOnes = score - (digitTenThousands * 10000) - (digitThousands * 1000) - (digitHundreds * 100) - (digitTens * 10);
            digitTens = ((score - (digitTenThousands * 10000) - (digitThousands * 1000) - (digitHundreds * 100)) / 10);
            digitHundreds = ((score - (digitTenThousands * 10000) - (digitThousands * 1000)) / 100);
            digitThousands = ((score - (digitTenThousands * 10000)) / 1000);
            digitTenThousands = score / 10000;
            digitHundredThousands = 0;
        } else if(score < 1000000) {
            // This is the top range. A score of 1000000 or more matches no branch and leaves every
            // digit as it was.
            digitOnes = score - (digitHundredThousands * 100000) - (digitTenThousands * 10000) - (digitThousands * 1000)
                                - (digitHundreds * 100) - (digitTens * 10);

            digitTens = ((score - (digitHundredThousands * 100000) - (digitTenThousands * 10000) - (digitThousands * 1000)
                                - (digitHundreds * 100)) / 10);

            digitHundreds = ((score - (digitHundredThousands * 100000) - (digitTenThousands * 10000) - (digitThousands * 1000)) / 100);
            digitThousands = ((score - (digitHundredThousands * 100000) - (digitTenThousands * 10000)) / 1000);
            digitTenThousands = ((score - (digitHundredThousands * 100000)) / 10000);
            digitHundredThousands = score / 100000;
        }

        if(!gameOver) {
            if(playing) {
                // Death starts on the first update with health at or below zero. From the next
                // call on, the else branch runs the death sequence.
                if(health <= 0) playing = false;
            } else {
                // deathSoundPlayed limits the death sound to one play. Nothing here resets it.
                if(GameCanvas.musicEnabled && !deathSoundPlayed) {
                    GameCanvas.playSound(GameCanvas.loadSound(2));
                    deathSoundPlayed = true;
                }
                // Starting from frame 0, five calls step frame up to 5 and the sixth sets
                // gameOver. From then on the player and missile updates are skipped and render
                // stops drawing them.
                if(frame < 5) frame++;
                else gameOver = true;
            }
            // The clamps keep the whole sprite inside a 360x600 area: with width 40, x stays
            // within 0..320.
            if (x < 0) x = 0;
                else if(x > 360 - width) x = 360 - width;
            if(y < 0) y = 0;
                else if(y > 600 - height) y = 600 - height;

            if(firing && !missile.spent) {
                // The missile zigzags. Below x=70 it turns right at 10 px per update, and once its
                // right edge passes 250 it turns left.
                if(missile.x < 70) missile.speed = 10;
                    else if((missile.x + missile.width) > 250) missile.speed = -10;
                missile.x += missile.speed;
                // The missile climbs by step each update until its bottom edge reaches 0. It is
                // then marked spent and firing is cleared, so the next fire press can launch it
                // again.
                if((missile.y + missile.height) > 0) missile.y -= missile.step;
                    else {
                        missile.spent = true;
                        instance.firing = false;
                    }
            }
        }

        stage.update();

        if(stage.phase < 6 || stage.phase >= 9) {
            for(int i = 0; i < stage.centerShots.length; i++) {
                if(stage.centerShots[i] == null) continue;
                // Dead shots are nulled here, which frees their slots for the spawn code further
                // down.
                if(stage.centerShots[i].alive) stage.centerShots[i].fall();
                    else stage.centerShots[i] = null;
            }
        }

        if(stage.phase >= 6) {
            for(int i = 0; i < stage.leftShots.length; i++) {
                if(stage.leftShots[i] == null) continue;
                if(stage.leftShots[i].alive) stage.leftShots[i].fall();
                    else stage.leftShots[i] = null;
            }

            for(int i = 0; i < stage.rightShots.length; i++) {
                if(stage.rightShots[i] == null) continue;
                if(stage.rightShots[i].alive) stage.rightShots[i].fall();
                    else stage.rightShots[i] = null;
            }
        }

        // At most one shot spawns per lane, and only when stage.tick is a multiple of
        // stage.interval, which must be nonzero. With interval 40, spawns happen at ticks 0, 40,
        // 80 and so on, and only while the player is alive and the level has enabled spawning.
        if(instance.playing && instance.spawnEnabled && stage.tick % stage.interval == 0) {
            if(stage.phase < 6 || stage.phase >= 9) {
                // The centre-lane kind depends on phase: phases 3 and 9 get Bomb(3), 4 and 10 get
                // Bomb(6), 5 and 11 get Bomb(9). Phases 0 to 2 spawn nothing here.
                if(stage.phase == 3 || stage.phase == 9) {
                    // Takes the first empty or dead slot. If every slot holds a live shot, nothing
                    // is added this time.
                    for(int i = 0; i < stage.centerShots.length; i++) {
                        if(stage.centerShots[i] == null || !stage.centerShots[i].alive) {
                            stage.centerShots[i] = new Bomb(3);
                            break;
                        }
                    }
                } else if (stage.phase == 4 || stage.phase == 10) {
                    for(int i = 0; i < stage.centerShots.length; i++) {
                        if(stage.centerShots[i] == null || !stage.centerShots[i].alive) {
                            stage.centerShots[i] = new Bomb(6);
                            break;
                        }
                    }
                } else if(stage.phase == 5 || stage.phase == 11) {
                    for(int i = 0; i < stage.centerShots.length; i++) {
                        if(stage.centerShots[i] == null || !stage.centerShots[i].alive) {
                            stage.centerShots[i] = new Bomb(9);
                            break;
                        }
                    }
                }
            }

            if(stage.phase >= 6) {
                // The side lanes get a pair of the same kind: phases 6 and 9 use 3, 7 and 10 use
                // 6, 8 and 11 use 9, and phase 12 and above spawn nothing. Each side fills on its
                // own, so a full left lane does not block the right one.
                if(stage.phase == 6 || stage.phase == 9) {
                    for(int i = 0; i < stage.leftShots.length; i++) {
                        if(stage.leftShots[i] == null || !stage.leftShots[i].alive) {
                            stage.leftShots[i] = new Bomb(3);
                            break;
                        }
                    }

                    for(int i = 0; i < stage.rightShots.length; i++) {
                        if(stage.rightShots[i] == null || !stage.rightShots[i].alive) {
                            stage.rightShots[i] = new Bomb(3);
                            break;
                        }
                    }
                } else if(stage.phase == 7 || stage.phase == 10) {
                    for(int i = 0; i < stage.leftShots.length; i++) {
                        if(stage.leftShots[i] == null || !stage.leftShots[i].alive) {
                            stage.leftShots[i] = new Bomb(6);
                            break;
                        }
                    }

                    for(int i = 0; i < stage.rightShots.length; i++) {
                        if(stage.rightShots[i] == null || !stage.rightShots[i].alive) {
                            stage.rightShots[i] = new Bomb(6);
                            break;
                        }
                    }
                } else if(stage.phase == 8 || stage.phase == 11) {
                    for(int i = 0; i < stage.leftShots.length; i++) {
                        if(stage.leftShots[i] == null || !stage.leftShots[i].alive) {
                            stage.leftShots[i] = new Bomb(9);
                            break;
                        }
                    }

                    for(int i = 0; i < stage.rightShots.length; i++) {
                        if(stage.rightShots[i] == null || !stage.rightShots[i].alive) {
                            stage.rightShots[i] = new Bomb(9);
                            break;
                        }
                    }
                }
            }
        }

        // tick runs from 0 to 1000 and then wraps to 0. Because 0 is a multiple of any interval,
        // the tick after the wrap can trigger a spawn.
        if(stage.tick < 1000) stage.tick++;
            else stage.tick = 0;
    }
}
