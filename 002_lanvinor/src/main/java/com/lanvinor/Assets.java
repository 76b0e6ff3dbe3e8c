package com.lanvinor;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Static images, screen constants, key codes and the rectangle tests. preload() loads what the
 * splash needs; load() everything else, before the main canvas draws anything.
 */
final class Assets {

    /** Centre of the 240x320 screen. */
    static final int centerX = 120;
    static final int centerY = 160;

    /** Milliseconds per game tick. */
    static final int frameDelay = 50;

    static final int keyNone = 0;
    static final int keyUp = -1;
    static final int keyDown = -2;
    static final int keyLeft = -3;
    static final int keyRight = -4;
    static final int keyFire = -5;
    static final int keySoftLeft = -6;
    static final int keySoftRight = -7;
    static final int keyUpAlt = '2';
    static final int keyDownAlt = '8';
    static final int keyLeftAlt = '4';
    static final int keyRightAlt = '6';
    static final int keyFireAlt = '5';
    /** Second confirm key of the main menu: the keypad centre. */
    static final int keyAction = keyFireAlt;
    /** Start on the level list, drawn bottom-left. */
    static final int keySelect = keySoftLeft;
    /** Back and pause, drawn bottom-right. */
    static final int keyBack = keySoftRight;

    // splash
    static Image logoImage;
    static Image soundPromptImage;

    // main menu and its screens
    static Image[] backgroundImages;
    static Image titleImage;
    static Image[] menuItemImages;
    static Image selectorImage;
    static Image soundOnIcon;
    static Image soundOffIcon;
    static Image backButton;
    static Image helpImage;
    static Image creditsImage;
    static Image exitPromptImage;
    static Image exitConfirmImage;
    static Image exitButtonImage;

    // level list and pause menu
    static Image startButton;
    static Image[] levelDecos;
    static Image[] sideBars;
    static Image[] pauseItems;
    static Image selector;
    static Image aboutPage;
    static Image pauseHelpPage;
    static Image toMenuButton;

    // play screen
    static Image[] scenery;
    static Image hudBar;
    static Image hudIcon;
    static Image speechBox;
    static Image gameOverBanner;
    static Image victoryBanner;
    static Image explosionStrip;
    /** Three frames stacked: left, level, right. */
    static Image playerImage;
    /** Player shots: centre, left and right streams. */
    static Image[] shotImages;
    static Image bombImage;
    static Image healthBar;
    static Image bossBody;
    static Image bossTurret;
    static Image bossCore;
    static Image bossWreck;
    /** Wave planes, types 1 and 2. */
    static Image[] enemyPlaneImages;
    static Image[] enemyJetImages;
    /** Single large enemies. */
    static Image largeEnemyImage;
    static Image largeJetImage;

    private Assets() {
    }

    private static Image image(String name) throws IOException {
        return Image.createImage("/img/" + name + ".png");
    }

    private static Image[] images(String name, int count) throws IOException {
        Image[] list = new Image[count];
        for (int i = 0; i < count; i++) {
            list[i] = image(name + i);
        }
        return list;
    }

    /** Splash-time images. */
    static void preload() {
        try {
            logoImage = image("logo");
            soundPromptImage = image("sound_prompt");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Everything the main canvas and the stages draw. */
    static void load() {
        try {
            backgroundImages = images("background", 1);
            titleImage = image("title");
            menuItemImages = images("menu_item", 6);
            selectorImage = image("menu_selector");
            soundOnIcon = image("sound_on");
            soundOffIcon = image("sound_off");
            backButton = image("back");
            helpImage = image("help");
            creditsImage = image("credits");
            exitPromptImage = image("exit_prompt");
            exitConfirmImage = image("exit_confirm");
            exitButtonImage = image("exit");

            startButton = image("start");
            levelDecos = images("level_deco", 3);
            sideBars = images("level_bar", 3);
            pauseItems = images("pause_item", 4);
            selector = image("pause_selector");
            aboutPage = image("about");
            pauseHelpPage = image("pause_help");
            toMenuButton = image("to_menu");

            scenery = images("scenery", 3);
            hudBar = image("hud");
            hudIcon = image("hud_pause");
            speechBox = image("speech");
            gameOverBanner = image("game_over");
            victoryBanner = image("victory");
            explosionStrip = image("explosion");
            playerImage = image("player");
            shotImages = images("shot", 3);
            bombImage = image("bomb");
            healthBar = image("health");
            bossBody = image("boss_body");
            bossTurret = image("boss_turret");
            bossCore = image("boss_core");
            bossWreck = image("boss_wreck");
            enemyPlaneImages = images("enemy_plane", 2);
            enemyJetImages = images("enemy_jet", 2);
            largeEnemyImage = image("large_enemy");
            largeJetImage = image("large_jet");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Point in rectangle, edges included. */
    static boolean inRect(int px, int py, int x, int y, int w, int h) {
        return px >= x && px <= x + w && py >= y && py <= y + h;
    }

    /** Two spans on the vertical axis overlap (touching counts). */
    static boolean overlapsVertically(int pos1, int size1, int pos2, int size2) {
        return pos1 + size1 >= pos2 && pos1 <= pos2 + size2;
    }

    /** Two spans on the horizontal axis overlap (touching counts). */
    static boolean overlapsHorizontally(int pos1, int size1, int pos2, int size2) {
        return pos1 + size1 >= pos2 && pos1 <= pos2 + size2;
    }
}
