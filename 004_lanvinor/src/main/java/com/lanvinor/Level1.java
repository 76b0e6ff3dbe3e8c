package com.lanvinor;

import javax.microedition.lcdui.Image;

/**
 * Level state: 15 plane slots and 11 ship slots, plus flags for whether the level is running,
 * finished or won.
 */
public final class Level1 {
    EnemyPlaneAltGroup[] enemyPlanes;
    EnemyShipA[] ships;
    boolean running;
    boolean finished;
    int score;
    boolean won;
	int tick;//时间控制器
	int spawnY; 
	int spawnX;
	
	public Level1(){
		this.running = true;
		this.finished = false;
		this.score = 0;
		won = false;
        this.enemyPlanes = new EnemyPlaneAltGroup[15];
        this.ships = new EnemyShipA[11];
        spawnY = -50;
        spawnX = 160;
	}
	
    /**
     * Fresh arrays drop every enemy from the last attempt. The fields match the constructor.
     */
    public final void reset() {
        this.enemyPlanes = new EnemyPlaneAltGroup[15];
        this.ships = new EnemyShipA[11];
        this.running = true;
        this.won = false;
        this.finished = false;
        this.score = 0;
        tick = 0;
        spawnY = -50;
    	spawnX = 160;
    }
    
   /**
    * Scrolls the background 1 px per call. At 600 it wraps to -(height+10), so a 200 px image
    * restarts at -210, fully hidden above the screen.
    */
   public static int scrollY(Image image, int y){
    	int iH = image.getHeight();
    	if (y < 600) y += 1;//滚动速度基数  速度改这里
    	else  y = -(iH + 10);
    	return y;
    }
    

    
}
