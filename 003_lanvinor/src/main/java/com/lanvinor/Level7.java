/*
 * Runs a scripted stage with no boss. logic() counts frames, scrolls two background layers and
 * fills a 15-slot plane-group array and a 3-slot ShipB array at fixed ticks; paint() draws
 * whatever those slots hold. From tick 2060 the stage ends once none of the three ships is live.
 * At that point firing is turned off, a second counter starts, and isShow turns true 50 calls
 * later. reset() puts every field back to its start value for a replay.
 */
package com.lanvinor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public  class Level7 {
    CreatOtherPlaneB[] cop = new CreatOtherPlaneB[15];
    /**
     * All three slots are filled by tick 1260. The end check from tick 2060 reads all three
     * without a null test, so it relies on this.
     */
    ShipB[]  ship = new ShipB[3];
    boolean isInLevel = true;
    /**
     * Turns the time counter on. It is set when all ships are down and cleared when isShow is
     * raised.
     */
    boolean isStartTime  = false;
    boolean isShow = false;
    /**
     * Counts logic() calls after the end condition is met. It is compared with 50.
     */
    int time = 0;
    int tick;
    int bg0_y = 0;
    int bg1_y = -50;
    int bg2_y = 160;
    public Level7() {
    }
    public void reset(){
    	cop = new CreatOtherPlaneB[15];
        ship = new ShipB[3];
    	isInLevel = true;
    	isStartTime = false;
    	isShow = false;
    	time = 0;
    	tick = 0;
        bg0_y = 0;
        bg1_y = -50;
        bg2_y = 160;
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
            g.setClip(100-RM.Background[1].getWidth()/2, bg1_y, RM.Background[1].getWidth(), RM.Background[1].getHeight());
            g.drawImage(RM.Background[1], 100, bg1_y, Graphics.HCENTER | Graphics.TOP);
            g.setClip(140-RM.Background[2].getWidth()/2, bg2_y, RM.Background[2].getWidth(), RM.Background[2].getHeight());
            g.drawImage(RM.Background[2], 140, bg2_y, Graphics.HCENTER | Graphics.TOP);
            /**小飞机**/
            for (int i = 0; i < cop.length; i++) {
                 if(cop[i]!=null){
                     cop[i].paint(g);
                 }
            }
        }
    }
    public void logic() {
        if (isInLevel) {
            // Waves fire on exact values of tick, so their timing depends on logic() being called
            // once per frame.
            tick++;
        	bg1_y = bgGo(RM.Background[1], bg1_y);
        	bg2_y = bgGo(RM.Background[2], bg2_y);
            /**设置出场**/
            if(tick<50){
            	PlayerPlane.instance.canFire = false;
            }else if(tick==50){
            	PlayerPlane.instance.canFire = true;
            }else if (tick==60) {
            	cop[0] = new CreatOtherPlaneB(-35, 30,4);
            }else if (tick == 260) {
                cop[1] = new CreatOtherPlaneB(260,30,3);
                //创建移动轨迹
                ship[0] = new ShipB(2, 260, 20,true);
            }else if(tick==460){
            	cop[2] = new CreatOtherPlaneB(200,-30, 4);
            }else if(tick==660){
            	cop[3] = new CreatOtherPlaneB(40,-30, 3);
            }else if (tick == 860) {
            	cop[4] = new CreatOtherPlaneB(-35, 20,3);
            	cop[5] = new CreatOtherPlaneB(260, 20, 3);
            }else if(tick==1060){
            	cop[5] = new CreatOtherPlaneB(200,-30, 3);
            	cop[6] = new CreatOtherPlaneB(40,-30, 3);
            }else if(tick==1260){
            	cop[7] = new CreatOtherPlaneB(100, -30, 4);
                //创建移动轨迹
                ship[1] = new ShipB(2, 260, 100, false);
                ship[2] = new ShipB(2,-35, 100,false);
            }else if (tick == 1460) {
            	cop[8] = new CreatOtherPlaneB(70, -30, 3);
                cop[9] = new CreatOtherPlaneB(140, -30, 3);
            }else if (tick == 1660) {
            	cop[10] = new CreatOtherPlaneB(0, -30, 3);
            	cop[11] = new CreatOtherPlaneB(240, -30, 3);
            }else if(tick==1860){
            	cop[12] = new CreatOtherPlaneB(-35, 40, 3);
            	cop[13] = new CreatOtherPlaneB(260, 40, 3);
            	cop[14] = new CreatOtherPlaneB(100, -30, 3);
            }else if(tick>=2060){
               //判断时否在杀敌
                if(PlayerPlane.instance.canFire){
                    if(!ship[0].isLive&&!ship[1].isLive&&!ship[2].isLive){
                    	PlayerPlane.instance.canFire = false;
                        isStartTime = true;
                    }
                }else{
                    // time reaches 50 fifty calls after isStartTime was set, because the increment
                    // below runs once per call.
                    if(time >= 50){
                        isStartTime = false;
                        isShow = true;
                    }
                }
            }
           //过关码
            if(isStartTime){
                time +=1;
            }
            /**敌舰**/
            for (int i = 0; i < ship.length; i++) {
                if (ship[i] != null) {
                    ship[i].logic();
                }
            }
            /**小飞机**/
            for (int i = 0; i < cop.length; i++) {
                // Groups with isAllFinish set are cleared and their slots nulled.
                if (cop[i] != null) {
                    cop[i].Logic();
                    if(cop[i].isAllFinish ){
                    	cop[i].clear();
                        cop[i]=null;
                    }
                }
            }
        }
    }
    /**
     * Moves a layer down one pixel per call until y reaches 300, then places it height plus 10
     * pixels above 0: for example, -50 for a 40-pixel image.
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
