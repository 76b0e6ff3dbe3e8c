package com.lanvinor;

import javax.microedition.lcdui.Image;

/**
 * The player's bomb. GameScreen moves it up and sways it between x 70 and 170; whatever it
 * passes takes damage.
 */
final class PlayerBomb {
    int x, y, width, height;
    int dx, dy;
    boolean finished;
    Image image;

    /**
     * Launches the bomb from the player's nose.
     */
    final void drop() {
        image = Assets.bombImage;
        width = image.getWidth();
        height = image.getHeight();
        x = GameScreen.instance.x + (GameScreen.instance.width >> 1) - (width >> 1);
        y = GameScreen.instance.y - height;
        dx = 10;
        dy = 5;
        finished = false;
    }
}
