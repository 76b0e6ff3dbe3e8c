package com.lanvinor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Same layout as Level1, but with 16 plane slots and only 3 ship slots.
 */
public final class Level2 {
    EnemyPlaneAltGroup[] enemyPlanes;
    EnemyShipA[] ships; //Iron Ship 3 pieces
    boolean running;
    boolean finished;
    boolean won;
    int timer;
	int tick;//时间控制器
	int layer1Y;
	int layer2Y;
	
	public Level2(){
		this.running = true;
		this.finished = false;
		this.won = false;
		this.timer = 0;
        this.enemyPlanes = new EnemyPlaneAltGroup[16];
        this.ships = new EnemyShipA[3];
        layer1Y = -50;
        layer2Y = 160;
	}
	
    /**
     * Moves 1 px per call, and past 600 wraps to 10 px above the image's own height.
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
