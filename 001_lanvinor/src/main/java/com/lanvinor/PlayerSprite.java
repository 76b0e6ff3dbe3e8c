package com.lanvinor;

import javax.microedition.lcdui.Image;

/**
 * PlayerSprite holds position, size and state data for the player sprite.
 */
public final class PlayerSprite {
	int posX;              // Current X position on screen (pixels)
	int posY;              // Current Y position on screen (pixels)
	int width;             // Player image width (set from assets)
	int height;            // Player image height (set from assets)
	int moveStep;
	int jumpHeight;
	int animFrame;
	boolean onGround;
	Image image;

	/**
	 * Initializes the player sprite to its starting values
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
		animFrame = 3;
		moveStep = 10;
		onGround = false;
	}
}
