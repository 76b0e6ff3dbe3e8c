/*
 * Runs one scripted stage. Each logic() call counts a frame, scrolls two background layers and
 * fills two fixed-size arrays with small-plane groups and ShipB enemies at fixed ticks. From tick
 * 2060 it runs a boss that brings in more enemies while it lives. paint() draws those same arrays,
 * so any slot that logic() fills or nulls appears on the next repaint. Call reset() before
 * replaying the stage; otherwise tick and every slot keep their last values.
 */
package com.lanvinor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Level driver keyed to a frame counter: each logic() call advances tick by one, and enemy waves
 * appear when tick hits fixed values.
 */
public  class Level6 {
    /**
     * Fifteen slots, filled at indices 0 to 14 by tick 1860. The boss phase can reuse only slots
     * that the cleanup loop in logic() has set back to null.
     */
    CreatOtherPlaneB[] cop = new CreatOtherPlaneB[15];
    /**
     * Ten slots. During the boss phase a slot is reused if it is null or its ship is no longer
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
     * Set once the dead boss's b_y exceeds 300. Only reset() clears it.
     */
    boolean isShow = false;
    /**
     * Builds fresh arrays and puts every field back to its declared start value, so the tick
     * script replays from tick 1.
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
    public Level6() {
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
            // With HCENTER|TOP, x=100 is the image centre, matching the clip's left
            // edge of 100 - width/2.
            g.drawImage(RM.Background[1], 100, bg1_y, Graphics.HCENTER | Graphics.TOP);
            // This clip is still set when the small planes and the boss are painted below.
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
            // Waves fire on exact values of tick, so calling logic() less often than once per
            // frame would shift the timing but not skip a wave.
            tick++;
            // Both layers move independently, one pixel per call, and each wraps on its own (see
            // bgGo).
            bg1_y = bgGo(RM.Background[1], bg1_y);
            bg2_y = bgGo(RM.Background[2], bg2_y);
            /**设置出场**/
            if(tick<50){
            	PlayerPlane.instance.canFire = false;
            }else if(tick==50){
            	PlayerPlane.instance.canFire = true;
            }else if (tick==60) {
                cop[0] = new CreatOtherPlaneB(260, 10,2);
                //创建移动轨迹
                ship[3] = new ShipB(1, 0, 300, false);
            }else if (tick == 260) {
                cop[1] = new CreatOtherPlaneB(100,-40,2);
                //创建移动轨迹
                ship[1] = new ShipB(1, -35, 150, true);
                ship[2] = new ShipB(1, 260, 150, false);
            }else if(tick==460){
            	cop[2] = new CreatOtherPlaneB(-35,10, 2);
                //创建移动轨迹
                ship[0] = new ShipB(1, 260, 300, false);
            }else if(tick==660){
            	cop[3] = new CreatOtherPlaneB(200, -30,2);
            	cop[4] = new CreatOtherPlaneB(40,-30, 2);
            }else if (tick == 860) {
            	cop[5] = new CreatOtherPlaneB(-35, 20,2);
            	cop[6] = new CreatOtherPlaneB(260, 20, 2);
                //创建移动轨迹
                ship[4] = new ShipB(1, -35, 170, false);
                ship[5] = new ShipB(1,260, 60, false);
            }else if(tick==1060){
            	cop[7] = new CreatOtherPlaneB(90, -30, 2);
            }else if(tick==1260){
            	cop[8] = new CreatOtherPlaneB(150,-30, 2);
            }else if (tick == 1460) {
                cop[9] = new CreatOtherPlaneB(50, -30, 2);
                cop[10] = new CreatOtherPlaneB(200, -30, 2);
                //创建移动轨迹
                ship[6] = new ShipB(1, 260, 240,true);
            }else if(tick==1660){
            	cop[11] = new CreatOtherPlaneB(-35, 100, 2);
            	cop[12] = new CreatOtherPlaneB(260, 100, 2);
                //创建移动轨迹
                ship[7] = new ShipB(1, -35, 240, false);
            }else if(tick==1860){
            	cop[13] = new CreatOtherPlaneB(80, -30, 2);
            	cop[14] = new CreatOtherPlaneB(120, -30, 2);
                //创建移动轨迹
                ship[8] = new ShipB(1, 40, 300,false);
                ship[9] = new ShipB(1, 160, -30, false);
            }else if(tick>=2060){
            	if( tick == 2060){
            		b = new BossB();
            		b.initBoss(150,150);
            	}
            	if(b!=null){
	            	if(b.b_isLive){
	            		// Since tick is at least 2060, tick%350==60 first holds at 2160
	            		// (2160-2100=60) and then every 350 ticks. Each such tick tries to add one
	            		// plane group on each side.
	            		if(tick%350==60){
		            		   // The first free slot is taken. If all fifteen are occupied, this
		            		   // side gets no group on that wave.
		            		   for (int i = 0; i < cop.length; i++) {
		                           if (cop[i] == null) {
		                               cop[i] = new CreatOtherPlaneB(-35, 80, 2);
		                               break;
		                           }
		                       }
		                    for (int i = 0; i < cop.length; i++) {
		                        if (cop[i] == null) {
		                            cop[i] = new CreatOtherPlaneB(260, 80, 2);
		                            break;
		                        }
		                    }
		            		// This check sits inside the 350 check, so a ship arrives only on
		            		// every second wave: 2160%700=60, then 2860, then 3560.
		            		if(tick%700==60){
				                for(int i=0;i<ship.length;i++){
				                     // If no slot is empty or holds a ship that is no longer live,
				                     // no ship is added.
				                     if(ship[i]==null||(ship[i]!=null&&!ship[i].isLive)){
				                         ship[i] = new ShipB(1,100,-30,false);
				                         break;
				                     }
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
                // A group with isAllFinish set is cleared and its slot nulled. This is what frees
                // slots for boss-phase spawns.
                if (cop[i] != null) {
                    cop[i].Logic();
                    if(cop[i].isAllFinish ){
                    	cop[i].clear();
                        cop[i]=null;
                    }
                }
            }
            /**BOSS**/
            if(b!=null){
                // Once b_isLive is false this block runs on every later tick. Firing stays off,
                // and enemies found still live keep being flagged as dying.
                b.BossAI();
            	if(!b.b_isLive){
                	PlayerPlane.instance.canFire = false;
            		for (int i = 0; i < ship.length; i++) {
    	                // Only ships that are live and not already dying get flagged.
    	                if (ship[i] != null&&!ship[i].isDieing&&ship[i].isLive) {
    	                    ship[i].isDieing = true;
    	                }
    	            }
                    for (int i = 0; i < cop.length; i++) {
                         if(cop[i]!=null ){
                             for (int j = 0; j < cop[i].op.length; j++) if (cop[i].op[j] != null) cop[i].op[j].isDieing = true;
                         }
                    }
                    // isShow turns true once the dead boss's b_y passes 300.
                    if(b.b_y>300){
                        isShow = true;
                    }
                }
            }
        }
    }
    /**
     * Returns a layer's next y: one pixel lower until y reaches 300, then height plus 10 pixels
     * above 0. Example: a 40-pixel-high image at y=300 goes to -50.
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
