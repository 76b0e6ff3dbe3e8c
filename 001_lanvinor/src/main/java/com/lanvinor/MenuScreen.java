package com.lanvinor;

import javax.microedition.lcdui.Graphics;

/**
 * Main carousel menu screen.
 * Shows a slide-in title image with left/right arrow navigation
 * to switch between the menu items.
 *
 * Animation: the title sweeps in from the right past the left edge,
 * then settles back at center → user navigates → selects → transitions to sub-screen.
 */
public final class MenuScreen {

	// ----------------------------------------------------------------
	// Slide animation state
	// ----------------------------------------------------------------
	private int selectedIndex; // Currently highlighted menu item
	/**
	 * Added to centerX when drawing; 0 means centered.
	 */
	private int slideX;        // Current X offset of the title image
	private boolean active;

	static boolean atTitle = true;  // When false, the toggle screen also draws the side label

	// ----------------------------------------------------------------
	// Constructor Initialize menu to its starting state.
	// ----------------------------------------------------------------
	public MenuScreen() {
		resetState();
	}

	/**
	 * Resets the menu to its initial state: first item selected,
	 * off-screen to the right, ready to slide in.
	 */
	public final void resetState() {
		selectedIndex = 0;
		slideX = 320;
		// Restored to 32 because the return phase overwrites it with 10.
		slideSpeed = 32;
		slidingOut = true;
		// Input is ignored and the carousel stays hidden until the slide lands at 0.
		active = false;
	}

	// ----------------------------------------------------------------
	// Rendering
	// ----------------------------------------------------------------

	/**
	 * Renders the title slide-in and the item carousel + selector arrows.
	 */
	public final void paintCarousel(Graphics g) {
		g.setClip(0, 0, 320, 240);

		// Draw the title image sliding across the screen
		g.drawImage(GameAssets.titleImage, GameAssets.centerX + slideX,
				GameAssets.centerY - GameAssets.titleImage.getHeight() / 2,
				Graphics.VCENTER | Graphics.HCENTER);

		// Item and arrows appear only after updateSlide has settled; both are centered at y = 240
		// - centerY/2, e.g. 180 when centerY is 120.
		if (active) {
			// Draw the current carousel item in the lower area
			g.drawImage(GameAssets.carouselImages[selectedIndex],
					GameAssets.centerX, 240 - (GameAssets.centerY >> 1),
					Graphics.VCENTER | Graphics.HCENTER);
			// Draw the left/right selector arrows on top
			g.drawImage(GameAssets.selectorImage, GameAssets.centerX,
					240 - (GameAssets.centerY >> 1),
					Graphics.VCENTER | Graphics.HCENTER);
		}
	}

	// ----------------------------------------------------------------
	// Input handling
	// ----------------------------------------------------------------

	/**
	 * Handles keyboard navigation in the carousel menu.
	 * LEFT/RIGHT(or alt keys)cycle through items.
	 * SELECT(or alt) enters the currently highlighted screen.
	 */
	public final void handleKey(int keyCode) {
		if (active) {
			// Both directions wrap: with 5 images, left from 0 goes to 4 and right from 4 goes to
			// 0.
			if (keyCode == GameAssets.keyLeft || keyCode == GameAssets.keyLeftAlt) {
				// Wrap to last item when going past the first
				if (selectedIndex == 0) {
					selectedIndex = GameAssets.carouselImages.length - 1;
				} else {
					selectedIndex--;
				}
				GameState.keyRepeat = false;
			} else if (keyCode == GameAssets.keyRight || keyCode == GameAssets.keyRightAlt) {
				// Wrap to first item when going past the last
				if (selectedIndex == GameAssets.carouselImages.length - 1) {
					selectedIndex = 0;
				} else {
					selectedIndex++;
				}
				GameState.keyRepeat = false;
			} else if (keyCode == GameAssets.keyFire || keyCode == GameAssets.keyFireAlt) {
				// Transition to the currently selected sub-screen
				switch (selectedIndex) {
					case 0: // Start Game
						GameState.gameScreen2.initGame();
						GameState.screenState = 1;
						break;
					case 1: // Sound toggle
						GameState.screenState = 2;
						break;
					case 2:
						GameState.screenState = 3;
						break;
					case 3:
						GameState.screenState = 4;
						break;
					case 4:
						GameState.screenState = 5;
						break;
					// Indexes above 4 change no screen; keyRepeat is still cleared below.
					default:
						break;
				}
				GameState.keyRepeat = false;
			}
		}
	}

	/**
	 * Handles pointer tap: checks if the tap hit the left arrow,
	 * right arrow, or the current carousel item image.
	 */
	public final void handlePointer(int px, int py) {
		// Tests run in order, so where an arrow overlaps the item the arrow wins. Arrow hit boxes
		// are 40 px wide and as tall as the selector image: the left one starts at the selector's
		// left edge, the right one at centerX + 48.
		if (active) {
			// Tap on left arrow button
			if (GameAssets.inside(px, py,
					GameAssets.centerX - (GameAssets.selectorImage.getWidth() >> 1),
					240 - (GameAssets.centerY >> 1) - (GameAssets.selectorImage.getHeight() >> 1),
					40, GameAssets.selectorImage.getHeight())) {
				if (selectedIndex == 0) {
					selectedIndex = GameAssets.carouselImages.length - 1;
				} else {
					selectedIndex--;
				}
				GameState.pointerRepeat = false;
			}
			// Tap on right arrow button
			else if (GameAssets.inside(px, py,
					GameAssets.centerX + 48,
					240 - (GameAssets.centerY >> 1) - (GameAssets.selectorImage.getHeight() >> 1),
					40, GameAssets.selectorImage.getHeight())) {
				if (selectedIndex == GameAssets.carouselImages.length - 1) {
					selectedIndex = 0;
				} else {
					selectedIndex++;
				}
				GameState.pointerRepeat = false;
			}
			// Tap directly on the carousel item to enter its sub-screen
			else if (GameAssets.inside(px, py,
					GameAssets.centerX - (GameAssets.carouselImages[selectedIndex].getWidth() >> 1),
					240 - (GameAssets.centerY >> 1) - (GameAssets.carouselImages[selectedIndex].getHeight() >> 1),
					GameAssets.carouselImages[selectedIndex].getWidth(),
					GameAssets.carouselImages[selectedIndex].getHeight())) {
				// Unlike the key path, Start Game here leaves GameState.pointerRepeat untouched, and
				// keyRepeat is never cleared.
				switch (selectedIndex) {
					case 0: // Start Game
						GameState.gameScreen2.initGame();
						GameState.screenState = 1;
						break;
					case 1: // Sound toggle
						GameState.screenState = 2;
						GameState.pointerRepeat = false;
						break;
					case 2:
						GameState.screenState = 3;
						GameState.pointerRepeat = false;
						break;
					case 3:
						GameState.screenState = 4;
						GameState.pointerRepeat = false;
						break;
					case 4:
						GameState.screenState = 5;
						GameState.pointerRepeat = false;
						break;
					default:
						break;
				}
			}
		}
	}

	// ----------------------------------------------------------------
	// Slide animation update
	// ----------------------------------------------------------------

	private int slideSpeed;          // How fast the menu slides in on init
	private boolean slidingOut;           // True = sliding left(leaving screen), False = entering

	/**
	 * Animates the menu sliding in from the right on init,
	 * then settles in place when slideX reaches 0.
	 */
	public final void updateSlide() {
		// Two phases: the title moves left 32 px a tick until it is past -centerX, then returns
		// right 10 px a tick. The steps differ, so it can overshoot: with centerX 160 it turns at
		// -192, climbs to -2, then 8, and only the next tick snaps it to 0.
		if (!active) {
			if (slidingOut) {
				// Move menu off to the left
				slideX -= slideSpeed;
				if (slideX < -GameAssets.centerX) {
					slidingOut = false;
				}
			} else {
				// Slow down and slide into the center position
				slideSpeed = 10;
				// slideX is checked before adding, so the clamp lands one tick after passing 0.
				if (slideX >= 0) {
					slideX = 0;
					active = true;
				} else {
					slideX += slideSpeed;
				}
			}
		}
	}

	// ==================================================================
	// SUB-SCREEN STATIC METHODS
	// The methods below handle the sub-screens reached from the menu.
	// They are static so they can be called without storing a reference.
	// ==================================================================

	/**
	 * Checks if the user tapped the back (home) button
	 * in the bottom-right corner and returns to the main menu.
	 */
	public static void onBackClick(int x, int y) {
		// Hit box matches the back button drawn with RIGHT|BOTTOM at (320, 240) in the paint
		// methods.
		if (GameAssets.inside(x, y,
				320 - GameAssets.backButton.getWidth(),
				240 - GameAssets.backButton.getHeight(),
				GameAssets.backButton.getWidth(),
				GameAssets.backButton.getHeight())) {
			GameState.screenState = 0; // Back to menu
			GameState.pointerRepeat = false;
		}
	}

	/**
	 * Renders a sub-screen background with the back button.
	 */
	public static void paintSubScreen(Graphics g) {
		g.drawImage(GameAssets.helpImage, GameAssets.centerX, GameAssets.centerY,
				Graphics.VCENTER | Graphics.HCENTER);
		g.drawImage(GameAssets.backButton, 320, 240,
				Graphics.RIGHT | Graphics.BOTTOM);
	}

	// Right soft key resets the game state
	static public void handleBackKey(int keyCode) {
		if (keyCode == GameAssets.keyRightSoft) {
			// keyRepeat is cleared only for the right soft key; other keys leave it unchanged.
			GameState.exitToMenu();
			GameState.keyRepeat = false;
		}
	}

	// ==================================================================
	// TOGGLE SUB-SCREEN(Sound on/off)
	// ==================================================================

	/**
	 * Handles navigation taps within the toggle sub-screen:
	 * - Home button: returns to main menu
	 * - Tap on the ON or OFF label: flips the sound state
	 */
	public static void onToggleTap(int x, int y) {
		// Check for home/back button tap
		if (GameAssets.inside(x, y,
				320 - GameAssets.backButton.getWidth(),
				240 - GameAssets.backButton.getHeight(),
				GameAssets.backButton.getWidth(),
				GameAssets.backButton.getHeight())) {
			// This check is not chained to the label checks, so one tap inside both the back
			// button and a label does both.
			GameState.screenState = 0;
			GameState.pointerRepeat = false;
		}

		// Check for tap on the "ON" label region
		if (GameAssets.inside(x, y,
				GameAssets.centerX - (GameAssets.soundOnImage.getWidth() >> 1),
				GameAssets.centerY - (GameAssets.soundOnImage.getHeight() >> 1),
				GameAssets.soundOnImage.getWidth(),
				GameAssets.soundOnImage.getHeight())) {
			// Either label flips the state, so a tap on whichever one is shown toggles the sound.
			// The flag changes first so the call below matches the new state.
			GameState.soundOn = !GameState.soundOn;
			if (GameState.soundOn) {
				GameState.playMusic();
			} else {
				GameState.stopMusic();
			}
			GameState.pointerRepeat = false;
		}
		// Check for tap on the "OFF" label region
		else if (GameAssets.inside(x, y,
				GameAssets.centerX - (GameAssets.soundOffImage.getWidth() >> 1),
				GameAssets.centerY - (GameAssets.soundOffImage.getHeight() >> 1),
				GameAssets.soundOffImage.getWidth(),
				GameAssets.soundOffImage.getHeight())) {
			// Reached only for taps outside the ON region, so one tap never flips twice.
			GameState.soundOn = !GameState.soundOn;
			if (GameState.soundOn) {
				GameState.playMusic();
			} else {
				GameState.stopMusic();
			}
			GameState.pointerRepeat = false;
		}
	}

	/**
	 * Renders the sound toggle sub-screen showing the current ON or OFF state.
	 */
	public static void paintToggle(Graphics g) {
		// Draw the side label image only while atTitle is cleared
		if (!atTitle) {
			// MIDP treats anchor 0 as TOP|LEFT, so the label's top-left corner sits at (0, 50).
			g.drawImage(GameAssets.sideLabel, 0, 50, 0);
		}

		// Draw whichever label matches the current sound state
		if (GameState.soundOn) {
			g.drawImage(GameAssets.soundOnImage, GameAssets.centerX,
					GameAssets.centerY, Graphics.VCENTER | Graphics.HCENTER);
		} else {
			g.drawImage(GameAssets.soundOffImage, GameAssets.centerX,
					GameAssets.centerY, Graphics.VCENTER | Graphics.HCENTER);
		}
		g.drawImage(GameAssets.backButton, 320, 240,
				Graphics.RIGHT | Graphics.BOTTOM);
	}

	// Select flips the sound, right soft key returns to the menu
	static public void handleToggleKey(int keyCode) {
		// Acts only on screen 2; on any other screen even keyRepeat is left alone.
		if (GameState.screenState == 2) {
			if (keyCode == GameAssets.keyFire || keyCode == GameAssets.keyFireAlt) {
				// Flip the sound state
				GameState.soundOn = !GameState.soundOn;
				if (GameState.soundOn) {
					GameState.playMusic();
				} else {
					GameState.stopMusic();
				}
			} else if (keyCode == GameAssets.keyRightSoft) {
				// Return to the main menu
				GameState.exitToMenu();
				// Set after reset so the side label stays hidden the next time this screen is
				// drawn.
				atTitle = true;
			}
			GameState.keyRepeat = false;
		}
	}

	// ==================================================================
	// INFO / ABOUT SUB-SCREEN
	// ==================================================================

	/**
	 * Handles navigation taps within the info screen.
	 * A tap on the back button returns to the main menu.
	 */
	public static void onBackTap(int x, int y) {
		if (GameAssets.inside(x, y,
				320 - GameAssets.backButton.getWidth(),
				240 - GameAssets.backButton.getHeight(),
				GameAssets.backButton.getWidth(),
				GameAssets.backButton.getHeight())) {
			GameState.screenState = 0; // Back to menu
			GameState.pointerRepeat = false;
		}
	}

	/**
	 * Renders the info/about sub-screen: the background image
	 * and the home (back) button.
	 */
	public static void paintInfoScreen(Graphics g) {
		g.drawImage(GameAssets.infoImage, GameAssets.centerX,
				GameAssets.centerY, Graphics.VCENTER | Graphics.HCENTER);
		g.drawImage(GameAssets.backButton, 320, 240,
				Graphics.RIGHT | Graphics.BOTTOM);
	}

	// Right soft key resets the game state
	static public void handleInfoKey(int keyCode) {
		if (keyCode == GameAssets.keyRightSoft) {
			GameState.exitToMenu();
		}
		// Cleared for every key, unlike handleBackKey, which clears it only on the right soft key.
		GameState.keyRepeat = false;
	}

	// ==================================================================
	// EXIT SUB-SCREEN TAP HANDLING
	// ==================================================================

	/**
	 * Handles two zones on the exit screen:
	 * - Bottom-right back button: returns to the main menu
	 * - Bottom-left exit button: closes the midlet entirely
	 */
	public static void onExitTap(int x, int y) {
		// Back button return to main menu
		if (GameAssets.inside(x, y,
				320 - GameAssets.backButton.getWidth(),
				240 - GameAssets.backButton.getHeight(),
				GameAssets.backButton.getWidth(),
				GameAssets.backButton.getHeight())) {
			// Returns without GameState.exitToMenu(), unlike the right soft key in handleExitKey.
			GameState.screenState = 0;
		}
		// Exit button terminate the game
		else if (GameAssets.inside(x, y, 0,
				240 - GameAssets.confirmButton.getHeight(),
				GameAssets.confirmButton.getWidth(),
				GameAssets.confirmButton.getHeight())) {
			MainMidlet.midlet.exitGame();
		}
		// Cleared on every tap, including taps that hit neither button.
		GameState.pointerRepeat = false;
	}

	/**
	 * Renders the exit screen with the background image,
	 * the exit button (bottom-left), and the back button (bottom-right).
	 */
	public static void paintExitScreen(Graphics g) {
		g.drawImage(GameAssets.exitImage, GameAssets.centerX, GameAssets.centerY,
				Graphics.VCENTER | Graphics.HCENTER);
		g.drawImage(GameAssets.confirmButton, 0, 240,
				Graphics.LEFT | Graphics.BOTTOM);
		g.drawImage(GameAssets.backButton, 320, 240,
				Graphics.RIGHT | Graphics.BOTTOM);
	}

	// Left soft key exits, right soft key cancels
	static public void handleExitKey(int keyCode) {
		if (keyCode == GameAssets.keyLeftSoft) {
			MainMidlet.midlet.exitGame(); // Confirm exit
		} else if (keyCode == GameAssets.keyRightSoft) {
			GameState.exitToMenu(); // Cancel exit and return to menu
		}
		// Cleared for any key, whether or not it matched.
		GameState.keyRepeat = false;
	}
}
