/*
 * Holds the first stage's enemy slots, which are 15 plane groups and 11 ships, along with its
 * status flags, counters and the y positions of two scrolling scenery layers. render() draws
 * ships, then scenery, then planes, and skips empty slots. scrollY() computes a layer's next y,
 * wrapping it above the screen after it passes the bottom.
 */
package com.lanvinor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Level1 {
    EnemyPlaneAltGroup[] enemyPlanes;
    EnemyShipA[] ships;
    boolean running;
    boolean finished;
    int timer;
    boolean won;
	int tick;//时间控制器
	int layer1Y;
	int layer2Y;
	
	public Level1(){
		this.running = true;
		this.finished = false;
		this.timer = 0;
		won = false;
        this.enemyPlanes = new EnemyPlaneAltGroup[15];
        this.ships = new EnemyShipA[11];
        layer1Y = -50;
        layer2Y = 160;
	}
	
    /**
     * Replaces both arrays with empty ones, dropping every enemy along with its shot and treasure,
     * and sets the scroll layers back to their starting y.
     */
    public final void reset() {
        this.enemyPlanes = new EnemyPlaneAltGroup[15];
        this.ships = new EnemyShipA[11];
        this.running = true;
        this.won = false;
        this.finished = false;
        this.timer = 0;
        tick = 0;
        layer1Y = -50;
    	layer2Y = 160;
    }
    
   /**
    * Moves the layer down one pixel per call until y reaches 600, then returns -(height + 10); an
    * image 200 high goes from 600 to -210 and enters again from above.
    */
   public static int scrollY(Image image, int y){
    	int iH = image.getHeight();
    	if (y < 600) y += 1;//滚动速度基数  速度改这里
    	else  y = -(iH + 10);
    	return y;
    }
    

    

    /**
     * Ships (and the treasure they dropped) first, then the two scenery layers, each clipped to
     * its own image, then the plane waves on top.
     */
    public final void render(Graphics g) {
        for (int i = 0; i < ships.length; i++) {
            if (ships[i] != null) ships[i].draw(g);
        }
        Image layer = GameAssets.backgroundImages[1];
        // The layer is centred on x = 100, so the clip's left edge is 100 minus half its width.
        g.setClip(100 - layer.getWidth() / 2, layer1Y, layer.getWidth(), layer.getHeight());
        g.drawImage(layer, 100, layer1Y, Graphics.HCENTER | Graphics.TOP);
        layer = GameAssets.backgroundImages[2];
        g.setClip(140 - layer.getWidth() / 2, layer2Y, layer.getWidth(), layer.getHeight());
        g.drawImage(layer, 140, layer2Y, Graphics.HCENTER | Graphics.TOP);
        for (int i = 0; i < enemyPlanes.length; i++) {
            if (enemyPlanes[i] != null) enemyPlanes[i].render(g);
        }
    }
}
