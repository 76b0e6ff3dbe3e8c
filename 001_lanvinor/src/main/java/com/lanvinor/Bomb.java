package com.lanvinor;

import javax.microedition.lcdui.Image;

/**
 * The player's bomb: position, size and state. spent is set once it has risen off the top.
 */
public final class Bomb {
	int posX;              // Current X position on screen (pixels)
	int posY;              // Current Y position on screen (pixels)
	int width;             // Bomb image width (set from assets)
	int height;            // Bomb image height (set from assets)
	int moveStep;
	int jumpHeight;
	int riseSpeed;
	boolean spent;
	Image image;

	/**
	 * Initializes the bomb to its starting values
	 * and takes its size from the image.
	 */
	public final void reset() {
		// GameAssets.bombImage must be loaded before this call, since width and height are read
		// from it. The sprite starts at (100, 280).
		image = GameAssets.bombImage;
		posX = 100;
		posY = 280;
		width = image.getWidth();
		height = image.getHeight();
		jumpHeight = 17;
		riseSpeed = 3;
		moveStep = 10;
		spent = false;
	}
}
