package com.lanvinor;

import javax.microedition.lcdui.Image;

public final class Missile {

    int x;
    int y;
    int width;
    int height;
    int speed;
    int step;
    int frames;
    boolean spent;
    Image image;

    /**
     * Places the missile at (150, 600), not yet spent, with its size taken from the image.
     */
    public final void setup() {
        image = GameAssets.bomb;
        x = 150;
        y = 600;
        width = image.getWidth();
        height = image.getHeight();
        frames = 17;
        step = 3;
        speed = 10;
        spent = false;
    }
}
