/*
 * Runs the title screen, where the logo slides off and back before a wrapping carousel of menu
 * items accepts input, and also draws and handles the help, sound, about and exit screens. The
 * instance methods keep the carousel index, the slide animation and the exit confirmation flag,
 * while the static screens work only through GameCanvas fields. The caller must call update once
 * per frame, because keys and taps are ignored until the animation sets menuReady. Every handler
 * signals back to GameCanvas by changing its state, musicEnabled, keyHeld and pointerDown fields.
 */
package com.lanvinor;

import javax.microedition.lcdui.Graphics;

public final class MainMenu {

    /**
     * Index into GameAssets.menuImages; it wraps at both ends, and only values 0 to 5 have a fire
     * or tap action.
     */
    private int selected;
    /**
     * Horizontal shift of the logo from midPos; starting at 360, the screen width, places it one
     * screen to the right.
     */
    private int offsetX;
    private boolean sliding;
    private int slideSpeed;
    /**
     * Gates all carousel input and drawing of the menu item until the logo has settled back at
     * offset 0.
     */
    private boolean menuReady;
    /**
     * Static so it is shared by the static sound screen methods; paintSound draws the pauseMusic
     * image only while this is false.
     */
    private static boolean hintHidden = true;
    /**
     * Chooses between the first exit page and the confirmation page, both in painting and in input
     * handling.
     */
    private boolean exitConfirm;

    public MainMenu() {
        reset();
    }

    /**
     * Also called from the constructor, so each new instance and each reset replays the full slide
     * at the fast speed of 36.
     */
    public final void reset() {
        selected = 0;
        offsetX = 360;
        slideSpeed = 36;
        sliding = true;
        menuReady = false;
        exitConfirm = false;
    }

    public final void paint(Graphics g) {
        // Resets the clip to the whole 360 by 640 screen so a smaller clip left by earlier drawing
        // cannot cut off the logo.
        g.setClip(0, 0, 360, 640);
        // Anchor 3 is HCENTER|VCENTER, so subtracting half the logo height puts its bottom edge on
        // maxPos.
        g.drawImage(GameAssets.logo, GameAssets.midPos + offsetX, GameAssets.maxPos - GameAssets.logo.getHeight() / 2, 3);
        if (menuReady) {
            // The item and the selection frame share one centre, and the frame is drawn second so
            // it lies over the item.
            g.drawImage(GameAssets.menuImages[selected], GameAssets.midPos, 640 - (GameAssets.maxPos >> 1), 3);
            g.drawImage(GameAssets.menuSelect, GameAssets.midPos, 640 - (GameAssets.maxPos >> 1), 3);
        }
    }

    public final void handleKeyPress(int keyCode) {
        if (menuReady) {
            if (keyCode == GameAssets.keyLeft || keyCode == GameAssets.keyLeftNum) {
                // Wraps backwards: with five items, left from index 0 gives index 4.
                if (selected == 0) {
                    selected = GameAssets.menuImages.length - 1;
                } else {
                    selected--;
                }
                GameCanvas.keyHeld = false;
                return;
            }
            if (keyCode == GameAssets.keyRight || keyCode == GameAssets.keyRightNum) {
                if (selected == GameAssets.menuImages.length - 1) {
                    selected = 0;
                } else {
                    selected++;
                }
                GameCanvas.keyHeld = false;
                return;
            }
            if (keyCode == GameAssets.keyFire || keyCode == GameAssets.keyFireNum) {
                // The chosen action depends only on the current index, and keyHeld is cleared
                // afterwards for every index.
                switch (selected) {
                    case 0:
                        // The play screen is initialised before the state changes, so state 1
                        // starts from fresh data.
                        GameCanvas.playScreen.init();
                        GameCanvas.state = 1;
                        break;
                    case 1:
                        // Music is stopped before the platform request, and the main canvas is
                        // shown again whether the request succeeds or throws.
                        if (GameCanvas.musicEnabled) {
                            GameCanvas.stopMusic();
                        }
                        try {
                            MainMidlet.instance.platformRequest("http://games.example/");
                            MainMidlet.instance.showMainCanvas();
                        } catch (Exception e) {
                            MainMidlet.instance.showMainCanvas();
                        }
                        break;
                    case 2:
                        GameCanvas.state = 2;
                        break;
                    case 3:
                        GameCanvas.state = 3;
                        break;
                    case 4:
                        GameCanvas.state = 4;
                        break;
                    case 5:
                        GameCanvas.state = 5;
                        break;
                }
                GameCanvas.keyHeld = false;
            }
        }
    }

    /**
     * The two arrow strips are tested before the item itself, so a tap where they overlap moves
     * the carousel instead of choosing the item.
     */
    public final void handlePointerPress(int pX, int pY) {
        if (menuReady) {
            // Check previous arrow
            if (GameAssets.isInsideRect(pX, pY, GameAssets.midPos - (GameAssets.menuSelect.getWidth() >> 1),
                    640 - (GameAssets.maxPos >> 1) - (GameAssets.menuSelect.getHeight() >> 1),
                    40, GameAssets.menuSelect.getHeight())) {
                if (selected == 0) {
                    selected = GameAssets.menuImages.length - 1;
                } else {
                    selected--;
                }
                GameCanvas.pointerDown = false;
                return;
            }
            // Check forward arrow
            if (GameAssets.isInsideRect(pX, pY, GameAssets.midPos + 48,
                    640 - (GameAssets.maxPos >> 1) - (GameAssets.menuSelect.getHeight() >> 1),
                    40, GameAssets.menuSelect.getHeight())) {
                // Wraps forwards: with five items, right from index 4 gives index 0.
                if (selected == GameAssets.menuImages.length - 1) {
                    selected = 0;
                } else {
                    selected++;
                }
                GameCanvas.pointerDown = false;
                return;
            }
            // Check menu item tap
            if (GameAssets.isInsideRect(pX, pY, GameAssets.midPos - (GameAssets.menuImages[selected].getWidth() >> 1),
                    640 - (GameAssets.maxPos >> 1) - (GameAssets.menuImages[selected].getHeight() >> 1),
                    GameAssets.menuImages[selected].getWidth(), GameAssets.menuImages[selected].getHeight())) {
                // A tap inside the current item's image runs the same actions as the fire key,
                // except that pointerDown is cleared in each case rather than once after the
                // switch.
                switch (selected) {
                    case 0:
                        GameCanvas.playScreen.init();
                        GameCanvas.state = 1;
                        break;
                    case 1:
                        if (GameCanvas.musicEnabled) {
                            GameCanvas.stopMusic();
                        }
                        try {
                            MainMidlet.instance.platformRequest("http://games.example/");
                        } catch (Exception e) {
                            MainMidlet.instance.showMainCanvas();
                        }
                        GameCanvas.pointerDown = false;
                        break;
                    case 2:
                        GameCanvas.state = 2;
                        GameCanvas.pointerDown = false;
                        break;
                    case 3:
                        GameCanvas.state = 3;
                        GameCanvas.pointerDown = false;
                        break;
                    case 4:
                        GameCanvas.state = 4;
                        GameCanvas.pointerDown = false;
                        break;
                    case 5:
                        GameCanvas.state = 5;
                        GameCanvas.pointerDown = false;
                        break;
                }
            }
        }
    }

    // Slides the logo out to the left, then back in slowly until the menu is ready
    public final void update() {
        // First phase: the logo moves left 36 per frame from 360 until it passes -midPos. Second
        // phase: it moves right 12 per frame. The test comes before the step, so it costs one
        // extra frame: -12 becomes 0, and only the next frame sets menuReady.
        if (!menuReady) {
            if (sliding) {
                offsetX -= slideSpeed;
                if (offsetX < -GameAssets.midPos) {
                    sliding = false;
                }
            } else {
                // Reassigned on every return frame; only reset restores the fast speed.
                slideSpeed = 12;
                if (offsetX >= 0) {
                    offsetX = 0;
                    menuReady = true;
                } else {
                    offsetX += slideSpeed;
                }
            }
        }
    }

    /**
     * The tested rectangle is the back image placed in the bottom-right corner, matching where
     * paintHelp draws it.
     */
    public static void handleHelpTap(int pX, int pY) {
        if (GameAssets.isInsideRect(pX, pY, 360 - GameAssets.back.getWidth(),
                640 - GameAssets.back.getHeight(),
                GameAssets.back.getWidth(), GameAssets.back.getHeight())) {
            GameCanvas.state = 0;
            GameCanvas.pointerDown = false;
        }
    }

    public static void paintHelp(Graphics g) {
        g.drawImage(GameAssets.help, GameAssets.midPos, GameAssets.maxPos, 3);
        // Anchor 40 is RIGHT|BOTTOM, so (360, 640) pins the image's lower-right corner to the
        // screen's lower-right corner.
        g.drawImage(GameAssets.back, 360, 640, 40);
    }

    /**
     * Only the right soft key leaves this screen, and keyHeld is cleared only in that case.
     */
    public static void handleHelpKey(int keyCode) {
        if (keyCode == GameAssets.keySoftRight) {
            GameCanvas.resetMenu();
            GameCanvas.keyHeld = false;
        }
    }

    public static void handleSoundTap(int pX, int pY) {
        // Check back button
        if (GameAssets.isInsideRect(pX, pY, 360 - GameAssets.back.getWidth(),
                640 - GameAssets.back.getHeight(),
                GameAssets.back.getWidth(), GameAssets.back.getHeight())) {
            GameCanvas.state = 0;
            // Going back hides the pause hint again for the next visit to this screen.
            hintHidden = true;
            GameCanvas.pointerDown = false;
        }
        // Check music on
        if (GameAssets.isInsideRect(pX, pY, GameAssets.midPos - (GameAssets.voiceOn.getWidth() >> 1),
                GameAssets.maxPos - (GameAssets.voiceOn.getHeight() >> 1),
                GameAssets.voiceOn.getWidth(), GameAssets.voiceOn.getHeight())) {
            // The assignment flips musicEnabled and the if tests its new value, so turning it on
            // starts music and turning it off stops it.
            if (GameCanvas.musicEnabled = !GameCanvas.musicEnabled) {
                GameCanvas.startMusic();
            } else {
                GameCanvas.stopMusic();
            }
            GameCanvas.pointerDown = false;
            return;
        }
        // Check music off
        if (GameAssets.isInsideRect(pX, pY, GameAssets.midPos - (GameAssets.voiceOff.getWidth() >> 1),
                GameAssets.maxPos - (GameAssets.voiceOff.getHeight() >> 1),
                GameAssets.voiceOff.getWidth(), GameAssets.voiceOff.getHeight())) {
            if (GameCanvas.musicEnabled = !GameCanvas.musicEnabled) {
                GameCanvas.startMusic();
            } else {
                GameCanvas.stopMusic();
            }
            GameCanvas.pointerDown = false;
        }
    }

    public static void paintSound(Graphics g) {
        if (!hintHidden) {
            // Anchor 0 counts as TOP|LEFT in MIDP, so the hint's top-left corner sits at (0, 20).
            g.drawImage(GameAssets.pauseMusic, 0, 20, 0);
        }
        if (GameCanvas.musicEnabled) {
            g.drawImage(GameAssets.voiceOn, GameAssets.midPos, GameAssets.maxPos, 3);
        } else {
            g.drawImage(GameAssets.voiceOff, GameAssets.midPos, GameAssets.maxPos, 3);
        }
        g.drawImage(GameAssets.back, 360, 640, 40);
    }

    public static void handleSoundKey(int keyCode) {
        // Acts only while GameCanvas.state is 2; in that state any key, handled or not, clears
        // keyHeld.
        if (GameCanvas.state == 2) {
            if (keyCode == GameAssets.keyFire || keyCode == GameAssets.keyFireNum) {
                if (GameCanvas.musicEnabled = !GameCanvas.musicEnabled) {
                    GameCanvas.startMusic();
                } else {
                    GameCanvas.stopMusic();
                }
            } else if (keyCode == GameAssets.keySoftRight) {
                GameCanvas.resetMenu();
            }
            GameCanvas.keyHeld = false;
        }
    }

    public static void handleAboutTap(int pX, int pY) {
        if (GameAssets.isInsideRect(pX, pY, 360 - GameAssets.back.getWidth(),
                640 - GameAssets.back.getHeight(),
                GameAssets.back.getWidth(), GameAssets.back.getHeight())) {
            GameCanvas.state = 0;
            GameCanvas.pointerDown = false;
        }
    }

    public static void paintAbout(Graphics g) {
        g.drawImage(GameAssets.about, GameAssets.midPos, GameAssets.maxPos, 3);
        g.drawImage(GameAssets.back, 360, 640, 40);
    }

    /**
     * Unlike handleHelpKey, keyHeld is cleared for every key here.
     */
    public static void handleAboutKey(int keyCode) {
        if (keyCode == GameAssets.keySoftRight) {
            GameCanvas.resetMenu();
        }
        GameCanvas.keyHeld = false;
    }

    public final void handleExitTap(int pX, int pY) {
        // In confirmation mode, only taps on the two buttons clear pointerDown; any other tap
        // leaves it set.
        if (exitConfirm) {
            // Check back button
            if (GameAssets.isInsideRect(pX, pY, 360 - GameAssets.back.getWidth(),
                    640 - GameAssets.back.getHeight(),
                    GameAssets.back.getWidth(), GameAssets.back.getHeight())) {
                // After confirmation, the bottom-right button exits straight away.
                MainMidlet.instance.exitGame();
                GameCanvas.pointerDown = false;
                return;
            }
            // Check quit button
            if (GameAssets.isInsideRect(pX, pY, 0, 640 - GameAssets.quit.getHeight(),
                    GameAssets.quit.getWidth(), GameAssets.quit.getHeight())) {
                // Exit happens after the platform request both when it returns and when it throws.
                try {
                    MainMidlet.instance.platformRequest("http://games.example/");
                    MainMidlet.instance.exitGame();
                } catch (Exception e) {
                    MainMidlet.instance.exitGame();
                }
                GameCanvas.pointerDown = false;
                return;
            }
        } else {
            // Before confirmation, bottom-right goes back to the menu and bottom-left arms
            // confirmation; pointerDown is cleared for any tap.
            if (GameAssets.isInsideRect(pX, pY, 360 - GameAssets.back.getWidth(),
                    640 - GameAssets.back.getHeight(),
                    GameAssets.back.getWidth(), GameAssets.back.getHeight())) {
                GameCanvas.state = 0;
            } else if (GameAssets.isInsideRect(pX, pY, 0, 640 - GameAssets.quit.getHeight(),
                    GameAssets.quit.getWidth(), GameAssets.quit.getHeight())) {
                exitConfirm = true;
            }
            GameCanvas.pointerDown = false;
        }
    }

    public final void paintExit(Graphics g) {
        if (exitConfirm) {
            // Blacks out the whole screen so the confirmation image is drawn over a plain
            // background.
            g.setColor(0x000000);
            g.fillRect(0, 0, 360, 640);
            g.drawImage(GameAssets.quitAsk, GameAssets.midPos, GameAssets.maxPos, Graphics.HCENTER | Graphics.VCENTER);
        } else {
            g.drawImage(GameAssets.tip, GameAssets.midPos, GameAssets.maxPos, Graphics.HCENTER | Graphics.VCENTER);
        }
        // Both buttons are drawn on both pages, at the same corners the tap rectangles in
        // handleExitTap test.
        g.drawImage(GameAssets.quit, 0, 640, Graphics.LEFT | Graphics.BOTTOM);
        g.drawImage(GameAssets.back, 360, 640, Graphics.RIGHT | Graphics.BOTTOM);
    }

    public final void handleExitKey(int keyCode) {
        // Once confirmation is armed, the right soft key requests the page then exits and the left
        // one exits directly. Before that, the left one arms confirmation and the right one returns
        // to the menu.
        if (exitConfirm) {
            if (keyCode == GameAssets.keySoftRight) {
                try {
                    MainMidlet.instance.platformRequest("http://games.example/");
                    MainMidlet.instance.exitGame();
                } catch (Exception e) {
                    MainMidlet.instance.exitGame();
                }
            } else if (keyCode == GameAssets.keySoftLeft) {
                MainMidlet.instance.exitGame();
            }
        } else {
            if (keyCode == GameAssets.keySoftLeft) {
                exitConfirm = true;
            } else if (keyCode == GameAssets.keySoftRight) {
                GameCanvas.resetMenu();
            }
            // keyHeld is cleared only on the first page; the armed branch either exits or ignores
            // the key.
            GameCanvas.keyHeld = false;
        }
    }
}
