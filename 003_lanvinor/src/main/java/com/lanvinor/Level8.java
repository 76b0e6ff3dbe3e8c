/*
 * Runs a scripted boss stage. ShipB enemies use type argument 2, plane groups use 4, and the boss
 * is initialised at (150,300). logic() counts frames, scrolls two background layers and fills the
 * arrays at fixed ticks. From tick 2060 it runs the boss; on each reinforcement wave while the
 * boss lives, it adds a plane group at each side and one ship. paint() draws ships, then
 * backgrounds, then plane groups, then the boss, all from the same arrays. After the boss dies,
 * firing is disabled, enemies are flagged as dying, and isShow turns true once the boss's b_y
 * exceeds 300.
 */
package com.lanvinor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public  class Level8 {
    /**
     * Fifteen slots, all used by tick 1860. Boss-phase groups fit only into slots the cleanup loop
     * has nulled.
     */
    CreatOtherPlaneB[] cop = new CreatOtherPlaneB[15];
    /**
     * Ten slots. Boss-phase ships reuse a slot that is null or holds a ship that is no longer
     * live.
     */
    ShipB[] ship = new ShipB[10];
    boolean isInLevel = true;
    BossB b;
    int tick;
    int bg0_y = 0;
    int bg1_y = -50;
    int bg2_y = 160;
    /**
     * Raised once the dead boss has b_y over 300. Only reset() lowers it.
     */
    boolean isShow = false;
    /**
     * Fresh arrays and start values let the tick script replay from tick 1.
     */
    public void reset(){
    	cop = new CreatOtherPlaneB[15];
        ship = new ShipB[10];
    	isInLevel = true;
    	b = null;
    	tick=0;
        bg0_y = 0;
        bg1_y = -50;
        bg2_y = 160;
        isShow = false;
    }
    public Level8() {
    }
    public void paint(Graphics g) {
        if (isInLevel) {
        	/**敌舰**/
            for (int i = 0; i < ship.length; i++) {
                if (ship[i] != null) {
                    ship[i].paint(g);
                }
            }
            /**背景**/
            g.setClip(100 - RM.Background[1].getWidth() / 2, bg1_y, RM.Background[1].getWidth(), RM.Background[1].getHeight());
            g.drawImage(RM.Background[1], 100, bg1_y, Graphics.HCENTER | Graphics.TOP);
            // This clip stays set while the plane groups and the boss paint.
            g.setClip(140-RM.Background[2].getWidth()/2, bg2_y, RM.Background[2].getWidth(), RM.Background[2].getHeight());
            g.drawImage(RM.Background[2], 140, bg2_y, Graphics.HCENTER | Graphics.TOP);
            /**小飞机**/
            for (int i = 0; i < cop.length; i++) {
                 if(cop[i]!=null){
                     cop[i].paint(g);
                 }
            }
            /**BOSS**/
            if(b!=null){
                 b.paintBoss(g);
            }
        }
    }
    public void logic() {
        if (isInLevel) {
            // Waves fire on exact values of tick, so their timing depends on logic() being called
            // once per frame.
            tick++;
            // Each layer moves one pixel per call and wraps on its own through bgGo.
            bg1_y = bgGo(RM.Background[1], bg1_y);
            bg2_y = bgGo(RM.Background[2], bg2_y);
            /**设置出场**/
            if(tick<50){
            	PlayerPlane.instance.canFire = false;
            }else if(tick==50){
            	PlayerPlane.instance.canFire = true;
            }else if (tick==60) {
                cop[0] = new CreatOtherPlaneB(260, 10,4);
                //创建移动轨迹
                ship[3] = new ShipB(2, 0, 300, false);
            }else if (tick == 260) {
                cop[1] = new CreatOtherPlaneB(100,-40,4);
                //创建移动轨迹
                ship[1] = new ShipB(2, -35, 150, true);
                ship[2] = new ShipB(2, 260, 150, false);
            }else if(tick==460){
            	cop[2] = new CreatOtherPlaneB(-35,10, 4);
                //创建移动轨迹
                ship[0] = new ShipB(2, 260, 300, false);
            }else if(tick==660){
            	cop[3] = new CreatOtherPlaneB(200, -30,4);
            	cop[4] = new CreatOtherPlaneB(40,-30, 4);
            }else if (tick == 860) {
            	cop[5] = new CreatOtherPlaneB(-35, 20,4);
            	cop[6] = new CreatOtherPlaneB(260, 20, 4);
                //创建移动轨迹
                ship[4] = new ShipB(2, -35, 170, false);
                ship[5] = new ShipB(2,260, 60, false);
            }else if(tick==1060){
            	cop[7] = new CreatOtherPlaneB(90, -30, 4);
            }else if(tick==1260){
            	cop[8] = new CreatOtherPlaneB(150,-30, 4);
            }else if (tick == 1460) {
                cop[9] = new CreatOtherPlaneB(50, -30, 4);
                cop[10] = new CreatOtherPlaneB(200, -30, 4);
                //创建移动轨迹
                ship[6] = new ShipB(2, 260, 240,true);
            }else if(tick==1660){
            	cop[11] = new CreatOtherPlaneB(-35, 100, 4);
            	cop[12] = new CreatOtherPlaneB(260, 100, 4);
                //创建移动轨迹
                ship[7] = new ShipB(2, -35, 240, false);
            }else if(tick==1860){
            	cop[13] = new CreatOtherPlaneB(80, -30, 4);
            	cop[14] = new CreatOtherPlaneB(120, -30, 4);
                //创建移动轨迹
                ship[8] = new ShipB(2, 40, 300,false);
                ship[9] = new ShipB(2, 160, -30, false);
            }else if(tick>=2060){
            	// Only the first tick of the boss phase creates the boss.
            	if( tick == 2060){
            		b = new BossB();
            		b.initBoss(150,300);
            	}
            	if(b!=null){
	            	if(b.b_isLive){
	            		// The first match is tick 2160 (2160 minus 2100 is 60), then every 350
	            		// ticks. Unlike the ship check in the other boss stage, every wave here
	            		// also tries to add a ship.
	            		if(tick%350==60){
		            		   // Takes the first null slot for each side. A full array means that
		            		   // side gets nothing on that wave.
		            		   for (int i = 0; i < cop.length; i++) {
		                           if (cop[i] == null) {
		                               cop[i] = new CreatOtherPlaneB(-35, 80, 4);
		                               break;
		                           }
		                       }
		                    for (int i = 0; i < cop.length; i++) {
		                        if (cop[i] == null) {
		                            cop[i] = new CreatOtherPlaneB(260, 80, 4);
		                            break;
		                        }
		                    }
				                // If no slot is empty or holds a ship that is no longer live, no
				                // ship is added.
				                for(int i=0;i<ship.length;i++){
				                     if(ship[i]==null||(ship[i]!=null&&!ship[i].isLive)){
				                         ship[i] = new ShipB(2,100,-30,false);
				                         break;
				                     }
				                }
	            		}
	            	}
            	}
            }
            /**敌舰**/
            for (int i = 0; i < ship.length; i++) {
                if (ship[i] != null) {
                    ship[i].logic();
                }
            }
            /**小飞机**/
            for (int i = 0; i < cop.length; i++) {
                if (cop[i] != null) {
                    cop[i].Logic();
                    // Finished groups are cleared and nulled, which makes room for later
                    // reinforcements.
                    if(cop[i].isAllFinish ){
                    	cop[i].clear();
                        cop[i]=null;
                    }
                }
            }
            /**BOSS**/
            if(b!=null){
                // After the boss dies, this block repeats every tick. canFire stays false, and any
                // enemy still found live keeps being flagged.
                b.BossAI();
            	if(!b.b_isLive){
                	PlayerPlane.instance.canFire = false;
            		for (int i = 0; i < ship.length; i++) {
    	                // Ships already dying or no longer live are left alone.
    	                if (ship[i] != null&&!ship[i].isDieing&&ship[i].isLive) {
    	                    ship[i].isDieing = true;
    	                }
    	            }
                    for (int i = 0; i < cop.length; i++) {
                         if(cop[i]!=null ){
                             for (int j = 0; j < cop[i].op.length; j++) if (cop[i].op[j] != null) cop[i].op[j].isDieing = true;
                         }
                    }
                    if(b.b_y>300){
                        isShow = true;
                    }
                }
            }
        }
    }
    /**
     * Returns the next layer y: one pixel lower until 300, then height plus 10 above 0. A 40-pixel
     * image at 300 becomes -50.
     */
    public int bgGo(Image img, int temp) {
        if (temp < 300) {
            temp ++;
        } else {
            temp = -(img.getHeight()+10);
        }
       return temp;
    }
}
