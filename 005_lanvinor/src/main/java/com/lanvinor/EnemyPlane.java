/*
 * Models one enemy plane that drifts diagonally, bounces inside a 240 by 280 area, now and then
 * fires one aimed EnemyShot, and takes damage from the platform and from the player's shots held
 * on GameScreen.instance. update moves the plane, tries to fire, checks collisions and steps a
 * six-frame death sequence. draw renders whatever state update left, so callers run update and
 * then draw each frame. A dead plane with loot starts a BouncingSprite, and the shot and the
 * sprite keep updating and drawing after the plane is gone. Static helpers measure and word-wrap
 * text with a Font.
 */
package com.lanvinor;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class EnemyPlane {

	
	/**
	 * At most one shot is in flight; bulletActive decides whether it is updated and drawn.
	 */
	private EnemyShot bullets;

	private BouncingSprite explosion;

	private int posX;

	private int posY;

	private int hp;
	
	/**
	 * Counts from 0 to 6 while dying and also selects which row of dieImage is shown.
	 */
	private int deathFrame;

	private int width;
	
	private int height;
	
	private int dx, dy;

	/**
	 * Set by any hit during an update and cleared at the start of the next live update; draw skips
	 * the plane image while it is set.
	 */
	private boolean hitFlag;
	
	boolean alive;
	boolean dying;
	
	private int fireChance;

	private boolean bulletActive;
	
	private boolean explosionActive;
	
	private boolean hasLoot;
	
	private Image image;
	
	private int level;


	/**
	 * Width and height are read from the image, so Assets.loadGameImages must have run before any
	 * plane is built.
	 */
	public EnemyPlane(int kind, int x, int y, boolean isLoot) {
		this.level=1;
		if (this.level ==1) {
			image = Assets.shipImage;
			this.fireChance = 30;
			this.hp = 15;
		}
		else if(this.level ==2){
			image = Assets.ship2Image;
			this.fireChance = 60;
			this.hp = 30;
		}
		this.width = image.getWidth();
		this.height = image.getHeight();
		this.posX = x;
		this.posY = y;
		this.dx=1;
		this.dy=1;
		alive = true;
		dying = false;
		bulletActive = false;
		hitFlag = false;
		bullets = new EnemyShot();
		explosion = new BouncingSprite();
		hasLoot = isLoot;
	}

	public final void draw(Graphics g) {
		if( alive ) {
			if( dying ) {
				// The clip window is one sixth of dieImage high. The image is anchored by its
				// bottom at posY + height and lifted one row per deathFrame, so each step brings
				// the next row into view. With a 60-pixel dieImage, each step is 10 pixels.
				g.setClip(posX, posY + height / 2, Assets.dieImage.getWidth(), Assets.dieImage.getHeight() / 6 );
				g.drawImage( Assets.dieImage, posX, posY + height - deathFrame * (Assets.dieImage.getHeight() / 6), Graphics.LEFT|Graphics.BOTTOM );
			} else {
				if( !hitFlag ) {
					g.setClip(posX, posY, width, height);
					g.drawImage( image, posX, posY, 0);
				}
			}
		}
		// Drawn whether or not the plane is alive, so a fired shot and a loot sprite stay visible
		// after death.
		if( bulletActive )
			bullets.drawHit(g);

		if( explosionActive )
			explosion.draw(g);
	}

	public final void update() {
		if( alive ) {
			if( dying ) {
				// deathFrame starts at 0, so six updates bring it to 6 and the seventh marks the
				// plane dead.
				if( deathFrame < 6 ) {
					++deathFrame;
				} else {
					if( hasLoot ) {
						// The third argument is a random value from 0 to 2.
						explosion.start( posX, posY, Assets.getRandom().nextInt(3) );
						explosionActive = true;
					}
					alive = false;
				}
			} else {
				// Cleared here so that a hit hides the plane for only one update.
				hitFlag = false;
				//验证是否需要发射子弹
				if( !bulletActive && posX >= 0 && posX + width < 240 && posY > 0 && posY + height < 280 )
					if( Assets.getRandom().nextInt( 1000 ) < fireChance ) {
						bullets.initAim( posX + width / 2, posY + height / 2, GameScreen.instance.x, GameScreen.instance.y);
						bulletActive = true;
					}

				//碰壁了。转向
				if(  posX < 0 )
				{
					dx = 1;
				}
				else if( posX + width > 240 )
					dx = -1;
				if(  posY < 0 )
					dy = 1;
				else if( posY + height > 280 )
					dy = -1;

				// dx and dy are only ever 1 or -1, so the plane moves one pixel on each axis per
				// update and turns back once it passes an edge.
				posX += dx;
				posY += dy;

				//碰到平台了。损失
				if( GameScreen.instance.platformActive )
					if ((GameScreen.instance.platform.y <= posY + height)&&(GameScreen.instance.platform.y + GameScreen.instance.platform.height >= posY)) {
						if((GameScreen.instance.platform.x <= posX + width)&&(GameScreen.instance.platform.x + GameScreen.instance.platform.width >= posX)){
							// The overlap is inclusive, and it costs 10 hp and adds 10 score on
							// every update the plane stays on the platform. A 15 hp plane
							// therefore dies on the second such update.
							hp -= 10;
							GameScreen.instance.score += 10;
							hitFlag=true;
						}
					}
				//碰到三个气球之一，损失
				for(int i=0;i<GameScreen.instance.weapon.leftShots.length;i++){
					// rightShots and shots are indexed up to leftShots.length, so
					// they must be at least that long. Damage and score both equal the shot's
					// damage.
					if(GameScreen.instance.weapon.leftShots[i]!=null){
						if(this.collidesWith(GameScreen.instance.weapon.leftShots[i])){
							hp-=GameScreen.instance.weapon.leftShots[i].damage;
							GameScreen.instance.score+=GameScreen.instance.weapon.leftShots[i].damage;
							hitFlag=true;
							// Hiding the shot makes collidesWith reject it until something sets
							// visible again.
							GameScreen.instance.weapon.leftShots[i].visible=false;
						}
					}
					if(GameScreen.instance.weapon.rightShots[i]!=null){
						if(this.collidesWith(GameScreen.instance.weapon.rightShots[i])){
							hp-=GameScreen.instance.weapon.rightShots[i].damage;
							GameScreen.instance.score+=GameScreen.instance.weapon.rightShots[i].damage;
							hitFlag=true;
							GameScreen.instance.weapon.rightShots[i].visible=false;
						}
					}
					if(GameScreen.instance.weapon.shots[i]!=null)
					{
						if(this.collidesWith(GameScreen.instance.weapon.shots[i])){
							hp-=GameScreen.instance.weapon.shots[i].damage;
							 GameScreen.instance.score+=GameScreen.instance.weapon.shots[i].damage;
							hitFlag=true;
							GameScreen.instance.weapon.shots[i].visible=false;
						}
					}
				}
				
				// Several hits in one update can push hp well below zero; any value at or below
				// zero starts the death sequence.
				if (hp<=0)
					dying=true;
			}
		} else {
			// After death only the loot sprite runs, until it reports inactive or hit.
			if( explosionActive ) {
				explosion.update();
				if ( !explosion.active || explosion.hit )
					explosionActive = false;
			}
		}
		if( bulletActive ) {
			// The shot keeps moving whether or not the plane is alive. Once it is no longer alive,
			// the slot frees up for a new shot.
			bullets.updateTracking();
			if( !bullets.alive )
				bulletActive = false;
		}
	}

	public EnemyPlane() {

	}

	private boolean collidesWith(PlayerShot shot) {

		// Needs a visible shot that overlaps on both axes under the closed-interval tests in
		// Assets, with hitX and hitY as the shot's origin.
		if (shot.visible && Assets.rangesOverlapY(shot.hitY, shot.height, posY, height) &&
				Assets.rangesOverlapX(shot.hitX, shot.width, posX, width)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Sums the width of each character, so an empty string measures 0.
	 */
	public static int measureText(String s, Font f) {
        int i = 0;

        for (int j = 0; j < s.length(); j++) {
            i += f.charWidth(s.charAt(j));
        }
        return i;
    }
	// Returns the final y and the number of lines that fell below the given height
	public static int[] drawWrappedText(Graphics g, String s, Font f,
			int wrapWidth, int height, int numSkip, int topOffset, int y, int x) {

		// Each pass scans the remaining text for a break. A newline ends the line and is counted
		// in lineEnd; otherwise the first character that pushes the width past wrapWidth starts
		// the next line. For example, with 6-pixel characters and wrapWidth 20, "abcdef" reaches
		// widths 6, 12, 18 and 24, so it stops at d, draws "abc" and leaves "def".
		int nLines = 0;
		int nOverflow = 0;
		int lineEnd;

		while (true) {

			int w = 0;

			int ch;

			// Now look for end of line
			for (lineEnd = 0;; lineEnd++) {
				if (lineEnd >= s.length()) {
					// Reaching the end of the text resets lineEnd to 0, which marks the last
					// piece. The same happens when the first character alone is wider than
					// wrapWidth.
					lineEnd = 0;
					break;
				}
				ch = s.charAt(lineEnd);
				if (ch == '\n') {
					lineEnd++;
					break;
				}
				w += f.charWidth((char) ch);
				if (w > wrapWidth) {
					break;
				}
			}

			if (lineEnd == 0) {
				// The remaining text is drawn as one piece at x 5, and y is returned without being
				// advanced. An empty input ends here with nOverflow 0.
				g.drawString(s, 5, y, 0);
				return new int[] { y, nOverflow };
			}

			// Draw the text
			String line;

			// Check to see if string terminated by a newline
			if (s.charAt(lineEnd - 1) == '\n') {
				line = s.substring(0, lineEnd - 1);
			} else {
				line = s.substring(0, lineEnd);
			}

			// Lines before numSkip are consumed without being drawn and without moving y.
			if (nLines >= numSkip) {
				if (y < height) {
					g.drawString(line, 5, y, 0);
					// Each drawn line moves y down by the font height plus 5 pixels.
					y += f.getHeight() + 5;
				}
			}

			// Once y reaches height, no further lines are drawn, and each of them is counted in
			// nOverflow, as is the line that moved y there.
			if (y >= height) {
				++nOverflow;
			}

			nLines++;

			// Update length of string remaining
			s = s.substring(lineEnd, s.length());
		}
	}
}
