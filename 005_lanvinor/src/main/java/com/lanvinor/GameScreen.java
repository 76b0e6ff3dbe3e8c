/*
 * Holds the single player's state: position, movement frame, blood timer, lives, score digits, the
 * platform and the Weapon with its shot arrays. Each frame, update advances this state and draw
 * renders it along with the HUD; onKeyHeld and onKeyReleased change position, frame and the
 * platform between frames. When timer drops to 0, inGame goes false and fadeStep plays six death
 * frames. gameOver is then set, and each following update shows a PurchaseDialog whose
 * ContinueListener either revives the player or returns to the menu. ScriptedSpawner and
 * StageSpawner switch shot spawning through the shared static instance's spawningEnabled flag.
 */
package com.lanvinor;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import unnamed.BooleanCallback;
import unnamed.PurchaseDialog;

public final class GameScreen {
    //   x y            玩家坐标位置
    int x, y;
    //   玩家图片宽 高
    int width, height;
    //   移动速度
    int speed;
    //   动作   0 左 1 中 2 右
    int mode;
    //   血量 死亡动画帧
    int timer, fadeStep;
    //   个 十 百 千 万 十万
    int onesDigit, tensDigit, hundredsDigit, thousandsDigit, tenThousandsDigit, hundredThousandsDigit;

    //   标志位
    boolean spawningEnabled;
    /**
     * True while the player is alive and controllable. Once it goes false while gameOver is still
     * false, update steps the death animation instead.
     */
    boolean inGame;
    /**
     * Set once fadeStep has reached 5. While set, draw skips the player and platform, and update
     * shows the continue dialog instead of moving anything.
     */
    boolean gameOver;
    /**
     * Set by the fire key and cleared in update when the platform leaves the top of the screen, so
     * only one platform is out at a time.
     */
    boolean platformActive;
    /**
     * Keeps the death sound in update from being started again on every dying frame.
     */
    boolean resultShown;

    //   单例
    static GameScreen instance;
    //   生命
    int lives;
    //   分数
    int score;
    //   等级管理类
    Weapon weapon;
    //   踏板
    PlayerBomb platform;
    //   每个字符的宽度
    private int charWidth = StageScreen.fontHeight;
    //   生命数前的分隔字符串
    private String separator = " * ";

    /**
     * Lazily creates the shared instance. The spawners read the static instance field directly,
     * and it is null until this has run once.
     */
    public static GameScreen getInstance() {
        if (null == instance) {
            instance = new GameScreen();
        }
        return instance;
    }

    /**
     * Draws in this order: player or death frame, platform, shots, score digits, blood bar,
     * then the lives counter. Every sprite is cut out of a strip by setting a clip and then
     * offsetting the image.
     */
    public final void draw(Graphics g) {
        if (!gameOver) {
            if (inGame) {
                // playerImage is a vertical strip with one frame per height. Shifting it up by
                // height * mode puts frame mode in the clip; for example, mode 2 with height 30
                // draws the strip 60 pixels higher, so the third frame shows.
                g.setClip(this.x, this.y, this.width, this.height);
                g.drawImage(Assets.playerImage, this.x, this.y - this.height * this.mode, 0);
            } else {
                // dieImage holds six equal frames stacked vertically. fadeStep 0 to 5 picks one;
                // for example, with a 120-pixel strip each frame is 20 tall and fadeStep 3 shifts
                // the image up 60.
                g.setClip(this.x, this.y, Assets.dieImage.getWidth(), Assets.dieImage.getHeight() / 6);
                g.drawImage(Assets.dieImage, this.x, this.y - this.fadeStep * Assets.dieImage.getHeight() / 6, 0);
            }
            if (this.platformActive) {
                PlayerBomb plat = this.platform;
                Graphics graphics = g;
                // A finished platform stays assigned but is no longer drawn.
                if (!plat.finished) {
                    graphics.setClip(plat.x, plat.y, plat.width, plat.height);
                    graphics.drawImage(plat.image, plat.x, plat.y, 0);
                }
            }
        }
        Weapon levels = this.weapon;
        Graphics graphics = g;
        Weapon lm = levels;
        // Stages below 6 and from 9 up use the centre shots array, and stages 6 and up use
        // leftShots and rightShots. Stages 9 and higher therefore draw all three arrays.
        if (levels.stage < 6 || lm.stage >= 9) {
            int i = 0;
            // The g/graphics and levels/lm pairs always refer to the same Graphics and Weapon, so
            // these reassignments do not change what is drawn.
            while (true) {
                g = graphics;
                levels = lm;
                if (i >= levels.shots.length) {
                    break;
                }
                if (levels.shots[i] != null) {
                    PlayerShot shot = levels.shots[i];
                    graphics = g;
                    lm = levels;
                    PlayerShot target = shot;
                    if (shot.visible) {
                        graphics.setClip(target.x, target.y, target.width, target.height);
                        graphics.drawImage(target.image, target.x, target.y, 0);
                        // Records where the shot was actually drawn, so hit tests use the
                        // on-screen position rather than the logical one.
                        target.hitX = target.x;
                        target.hitY = target.y;
                    }
                }
                i++;
            }
        }
        if (levels.stage >= 6) {
            int i = 0;
            while (true) {
                g = graphics;
                levels = lm;
                if (i >= levels.leftShots.length) {
                    break;
                }
                if (levels.leftShots[i] != null) {
                    PlayerShot shot = levels.leftShots[i];
                    graphics = g;
                    lm = levels;
                    PlayerShot target = shot;
                    if (shot.visible) {
                        // Left shots are drawn half a player width to the left and half their
                        // own height lower. hitX and hitY record the same shifted point.
                        graphics.setClip(target.x - (getInstance().width >> 1), target.y + (target.height >> 1), target.width, target.height);
                        graphics.drawImage(target.image, target.x - (getInstance().width >> 1), target.y + (target.height >> 1), 0);
                        target.hitX = target.x - (getInstance().width >> 1);
                        target.hitY = target.y + (target.height >> 1);
                    }
                }
                i++;
            }
            int i2 = 0;
            Graphics graphics2 = g;
            Weapon weapon = levels;
            // Same pattern for rightShots, which start scanning at index 0 since i2 is 0.
            for (int i3 = i2; i3 < weapon.rightShots.length; i3++) {
                if (weapon.rightShots[i3] != null) {
                    PlayerShot shot = weapon.rightShots[i3];
                    Graphics graphics3 = graphics2;
                    PlayerShot target = shot;
                    if (shot.visible) {
                        // Right shots are mirrored: they are shifted half a player width to the
                        // right.
                        graphics3.setClip(target.x + (getInstance().width >> 1), target.y + (target.height >> 1), target.width, target.height);
                        graphics3.drawImage(target.image, target.x + (getInstance().width >> 1), target.y + (target.height >> 1), 0);
                        target.hitX = target.x + (getInstance().width >> 1);
                        target.hitY = target.y + (target.height >> 1);
                    }
                }
            }
        }
        // The six score digits sit in 16-pixel slots from x 10 to x 90, with the highest digit
        // first. digitImage holds the digits side by side, 16 pixels each, so a slot at x shows
        // digit d by drawing the strip at x - d*16; for example, digit 7 at x 58 draws at -54,
        // exposing strip columns 112 to 127.
        g.setClip(10, 10, 16, 25);
        g.drawImage(Assets.digitImage, 10 - (hundredThousandsDigit << 4), 10, 0);
        g.setClip(26, 10, 16, 25);
        g.drawImage(Assets.digitImage, 26 - (tenThousandsDigit << 4), 10, 0);
        g.setClip(42, 10, 16, 25);
        g.drawImage(Assets.digitImage, 42 - (thousandsDigit << 4), 10, 0);
        g.setClip(58, 10, 16, 25);
        g.drawImage(Assets.digitImage, 58 - (hundredsDigit << 4), 10, 0);
        g.setClip(74, 10, 16, 25);
        g.drawImage(Assets.digitImage, 74 - (tensDigit << 4), 10, 0);
        g.setClip(90, 10, 16, 25);
        g.drawImage(Assets.digitImage, 90 - (onesDigit << 4), 10, 0);
        // The blood bar clip is 40 pixels wide starting at x 20. bloodImage is drawn at -20 +
        // timer, so at timer 40 its left edge meets the clip edge, and each point lost moves it
        // one pixel left. blood2Image is drawn at a fixed x 20 inside the same clip.
        g.setClip(20, 295, 40, 10);
        g.drawImage(Assets.bloodImage, -20 + timer, 295, 0);
        g.drawImage(Assets.blood2Image, 20, 295, 0);
        // The clip is as wide as the icon plus the separator and one more character plus 5 pixels,
        // and as tall as one third of treasureImage plus 5. Shifting treasureImage up one third
        // shows its second stacked frame. drawString with anchor 0 uses the default top-left
        // anchor.
        g.setClip(120, 290, Assets.treasureImage.getWidth() + (separator.length() + 1) * charWidth + 5, Assets.treasureImage.getHeight() / 3 + 5);
        g.drawImage(Assets.treasureImage, 120, 290 - Assets.treasureImage.getHeight() / 3, 0);
        g.drawString(separator + lives, 120 + Assets.treasureImage.getWidth(), 290, 0);
    }

    /**
     * Moves the player by speed per call while in game. The bounds are tested before moving, so
     * one step can overshoot; for example, x 235 with speed 8 becomes 243, and update's clamp
     * pulls it back later.
     */
    public final void onKeyHeld(int keyCode) {
        if (inGame) {
            if (keyCode == Assets.keyLeft || keyCode == Assets.key4) {
                if (x > 0) {
                    x -= speed;
                }
                // Left and right also set the lean frame that draw uses; up and down leave mode
                // unchanged.
                mode = 0;
            } else if (keyCode == Assets.keyRight || keyCode == Assets.key6) {
                if (x < 240) {
                    x += speed;
                }
                mode = 2;
            } else if (keyCode == Assets.keyUp || keyCode == Assets.key2) {
                if (y > 0) {
                    y -= speed;
                }
            } else if (keyCode != Assets.keyDown && keyCode != Assets.key8) {
                if (keyCode == Assets.keyFire || keyCode == Assets.key5) {
                    // A platform is dropped only when none is out and a life remains, and each
                    // drop costs one life.
                    if (!gameOver && !platformActive && lives > 0) {
                        platformActive = true;
                        platform.drop();
                        lives--;
                    }
                }
            } else if (y < 320) {
                y += speed;
            }
        }
        // Runs on every call, whether or not inGame is set.
        GameCanvas.keyHeld = false;
    }

    public final void onKeyReleased(int keyCode) {
        // Releasing any direction key, including up and down, returns to the centre frame 1. The
        // fire key does not change mode.
        if (inGame && (keyCode == Assets.keyLeft || keyCode == Assets.keyRight || keyCode == Assets.keyUp || keyCode == Assets.keyDown || keyCode == Assets.key2 || keyCode == Assets.key4 || keyCode == Assets.key6 || keyCode == Assets.key8)) {
            mode = 1;
        }
    }

    /**
     * Runs once per frame in this order: split the score into digits, advance the player state,
     * move the platform, update the weapon and its shots, spawn new shots, then step the frame
     * counter. At 1,000,000 or more no branch matches, so the digits keep their last values.
     */
    public final void update() {
        GameScreen screen = this;
        // Only the digits the branch needs are computed, and the rest are zeroed. For example,
        // score 4732 falls into the under-10000 branch, giving ones 2, tens 3, hundreds 7 and
        // thousands 4, with both higher digits 0.
        if (score < 10) {
            screen.onesDigit = score;
            screen.tensDigit = 0;
            screen.hundredsDigit = 0;
            screen.thousandsDigit = 0;
            screen.tenThousandsDigit = 0;
            screen.hundredThousandsDigit = 0;
        } else if (score < 100) {
            screen.onesDigit = score % 10;
            screen.tensDigit = score / 10;
            screen.hundredsDigit = 0;
            screen.thousandsDigit = 0;
            screen.tenThousandsDigit = 0;
            screen.hundredThousandsDigit = 0;
        } else if (score < 1000) {
            screen.onesDigit = score % 10;
            screen.tensDigit = score / 10 % 10;
            screen.hundredsDigit = score / 100;
            screen.thousandsDigit = 0;
            screen.tenThousandsDigit = 0;
            screen.hundredThousandsDigit = 0;
        } else if (score < 10000) {
            screen.onesDigit = score % 10;
            screen.tensDigit = score / 10 % 10;
            screen.hundredsDigit = score / 100 % 10;
            screen.thousandsDigit = score / 1000;
            screen.tenThousandsDigit = 0;
            screen.hundredThousandsDigit = 0;
        } else if (score < 100000) {
            screen.onesDigit = score % 10;
            screen.tensDigit = score / 10 % 10;
            screen.hundredsDigit = score / 100 % 10;
            screen.thousandsDigit = score / 1000 % 10;
            screen.tenThousandsDigit = score / 10000;
            screen.hundredThousandsDigit = 0;
        } else if (score < 1000000) {
            screen.onesDigit = score % 10;
            screen.tensDigit = score / 10 % 10;
            screen.hundredsDigit = score / 100 % 10;
            screen.thousandsDigit = score / 1000 % 10;
            screen.tenThousandsDigit = score / 10000 % 10;
            screen.hundredThousandsDigit = score / 100000;
        }
        if (!gameOver) {
            if (inGame) {
                // Reaching timer 0 starts the death sequence on the following frames.
                if (timer <= 0) {
                    inGame = false;
                }
            } else {
                // loadPlayer(2) is started only when music is on, and resultShown limits it to
                // once per death.
                if (GameCanvas.musicPlaying) {
                    if (!resultShown) {
                        GameCanvas.startPlayer(GameCanvas.loadPlayer(2));
                        resultShown = true;
                    }
                }
                // fadeStep walks through the six death frames 0 to 5. For example, from 0, five
                // updates reach 5 and the sixth sets gameOver.
                if (fadeStep < 5) {
                    fadeStep++;
                } else {
                    gameOver = true;
                }
            }
            // Clamps x to 0..240-width and y to 0..280-height after the key moves. With width 30,
            // x 243 becomes 210. y + height stays at or below 280, above the HUD rows drawn from y
            // 290.
            if (x < 0) {
                x = 0;
            } else if (x > 240 - width) {
                x = 240 - width;
            }
            if (y < 0) {
                y = 0;
            } else if (y > 280 - height) {
                y = 280 - height;
            }
            PlayerBomb platform;
            // The platform bounces between x 70 and a right edge of 170. dx is reset only at those
            // limits, so it keeps its direction in between. It rises by dy each frame until its
            // bottom edge reaches 0 or above the screen, then it is marked finished and
            // platformActive is cleared, which frees the fire key.
            if (platformActive && !(platform = this.platform).finished) {
                if (platform.x < 70) {
                    platform.dx = 10;
                } else if (platform.x + platform.width > 170) {
                    platform.dx = -10;
                }
                platform.x += platform.dx;
                if (platform.y + platform.height > 0) {
                    platform.y -= platform.dy;
                } else {
                    platform.finished = true;
                    instance.platformActive = false;
                }
            }
        } else {
            // While gameOver stays set, every update builds a PurchaseDialog, makes it the current
            // Display screen and attaches a ContinueListener. A yes answer clears gameOver, which
            // stops this branch.
            PurchaseDialog prompt = new PurchaseDialog(MainMidlet.midlet, MainMidlet.midlet.appId, "171", "003", "01", "000", 2, "原地复活", "有战争就有牺牲，在涂鸦的世界里也是如此。继续与敌人作战，坚持最后的胜利。原地满血复活", "13900000000");
            Display display = MainMidlet.display;
            display.setCurrent(prompt);
            BooleanCallback callback = new ContinueListener(this);
            PurchaseDialog prompt2 = prompt;
            prompt2.setCallback(callback);
        }
        // The weapon updates and its shots move every frame, even during death and game over.
        Weapon levels;
        (levels = this.weapon).update();
        // Visible shots rise one step, and hidden shots have their slots nulled so the spawn step
        // can refill them.
        if (levels.stage < 6 || levels.stage >= 9) {
            int i = 0;
            while (true) {
                if (i >= levels.shots.length) {
                    break;
                }
                if (levels.shots[i] != null) {
                    if (levels.shots[i].visible) {
                        levels.shots[i].rise();
                    } else {
                        // Hidden shots are dropped so their slots can be reused by the spawn
                        // step below.
                        levels.shots[i] = null;
                    }
                }
                i++;
            }
        }
        // The side arrays are aged the same way from stage 6 up.
        if (levels.stage >= 6) {
            int i = 0;
            while (true) {
                if (i >= levels.leftShots.length) {
                    break;
                }
                if (levels.leftShots[i] != null) {
                    if (levels.leftShots[i].visible) {
                        levels.leftShots[i].rise();
                    } else {
                        levels.leftShots[i] = null;
                    }
                }
                i++;
            }
            for (int i3 = 0; i3 < levels.rightShots.length; i3++) {
                if (levels.rightShots[i3] != null) {
                    if (levels.rightShots[i3].visible) {
                        levels.rightShots[i3].rise();
                    } else {
                        levels.rightShots[i3] = null;
                    }
                }
            }
        }
        // Spawns one shot per active array every spawnInterval frames. spawnInterval must be
        // nonzero. No spawning happens while dying or during a spawner's quiet phase.
        if (instance.inGame && instance.spawningEnabled && levels.frame % levels.spawnInterval == 0) {
            if (levels.stage < 6 || levels.stage >= 9) {
                // The stage sets the PlayerShot argument: 3, 6 or 9 for the three tiers. Each new
                // shot takes the first empty or hidden slot, and if every slot holds a visible
                // shot, none is added.
                if (levels.stage == 3 || levels.stage == 9) {
                    int i = 0;
                    while (true) {
                        if (i >= levels.shots.length) {
                            break;
                        }
                        if (levels.shots[i] != null) {
                            if (!levels.shots[i].visible) {
                                levels.shots[i] = new PlayerShot(3);
                                break;
                            }
                        } else {
                            levels.shots[i] = new PlayerShot(3);
                            break;
                        }
                        i++;
                    }
                } else if (levels.stage == 4 || levels.stage == 10) {
                    int i = 0;
                    while (true) {
                        if (i >= levels.shots.length) {
                            break;
                        }
                        if (levels.shots[i] != null) {
                            if (!levels.shots[i].visible) {
                                levels.shots[i] = new PlayerShot(6);
                                break;
                            }
                        } else {
                            levels.shots[i] = new PlayerShot(6);
                            break;
                        }
                        i++;
                    }
                } else if (levels.stage == 5 || levels.stage == 11) {
                    int i = 0;
                    while (true) {
                        if (i >= levels.shots.length) {
                            break;
                        }
                        if (levels.shots[i] != null) {
                            if (!levels.shots[i].visible) {
                                levels.shots[i] = new PlayerShot(9);
                                break;
                            }
                        } else {
                            levels.shots[i] = new PlayerShot(9);
                            break;
                        }
                        i++;
                    }
                }
            }
            // Side tiers follow the same rule: stages 6 or 9 give 3, 7 or 10 give 6, and 8 or 11
            // give 9, adding one left and one right shot per interval. At stage 10, one interval
            // adds three PlayerShot(6): centre, left and right.
            if (levels.stage >= 6) {
                if (levels.stage == 6 || levels.stage == 9) {
                    int i = 0;
                    while (true) {
                        if (i >= levels.leftShots.length) {
                            break;
                        }
                        if (levels.leftShots[i] != null) {
                            if (!levels.leftShots[i].visible) {
                                levels.leftShots[i] = new PlayerShot(3);
                                break;
                            }
                        } else {
                            levels.leftShots[i] = new PlayerShot(3);
                            break;
                        }
                        i++;
                    }
                    int i3 = 0;
                    while (true) {
                        if (i3 >= levels.rightShots.length) {
                            break;
                        }
                        if (levels.rightShots[i3] != null) {
                            if (!levels.rightShots[i3].visible) {
                                levels.rightShots[i3] = new PlayerShot(3);
                                break;
                            }
                        } else {
                            levels.rightShots[i3] = new PlayerShot(3);
                            break;
                        }
                        i3++;
                    }
                } else if (levels.stage == 7 || levels.stage == 10) {
                    int i = 0;
                    while (true) {
                        if (i >= levels.leftShots.length) {
                            break;
                        }
                        if (levels.leftShots[i] != null) {
                            if (!levels.leftShots[i].visible) {
                                levels.leftShots[i] = new PlayerShot(6);
                                break;
                            }
                        } else {
                            levels.leftShots[i] = new PlayerShot(6);
                            break;
                        }
                        i++;
                    }
                    int i2 = 0;
                    while (true) {
                        if (i2 >= levels.rightShots.length) {
                            break;
                        }
                        if (levels.rightShots[i2] != null) {
                            if (!levels.rightShots[i2].visible) {
                                levels.rightShots[i2] = new PlayerShot(6);
                                break;
                            }
                        } else {
                            levels.rightShots[i2] = new PlayerShot(6);
                            break;
                        }
                        i2++;
                    }
                } else if (levels.stage == 8 || levels.stage == 11) {
                    int i = 0;
                    while (true) {
                        if (i >= levels.leftShots.length) {
                            break;
                        }
                        if (levels.leftShots[i] != null) {
                            if (!levels.leftShots[i].visible) {
                                levels.leftShots[i] = new PlayerShot(9);
                                break;
                            }
                        } else {
                            levels.leftShots[i] = new PlayerShot(9);
                            break;
                        }
                        i++;
                    }
                    int i3 = 0;
                    while (true) {
                        if (i3 >= levels.rightShots.length) {
                            break;
                        }
                        if (levels.rightShots[i3] != null) {
                            if (!levels.rightShots[i3].visible) {
                                levels.rightShots[i3] = new PlayerShot(9);
                                break;
                            }
                        } else {
                            levels.rightShots[i3] = new PlayerShot(9);
                            break;
                        }
                        i3++;
                    }
                }
            }
        }
        // frame runs from 0 to 1000 and then wraps to 0, and 0 always passes the spawn test. The
        // gap around the wrap can therefore differ from spawnInterval; with interval 300, spawns
        // fall at 0, 300, 600 and 900, and then again 101 frames later.
        if (levels.frame < 1000) {
            levels.frame++;
        } else {
            levels.frame = 0;
        }
    }
}
