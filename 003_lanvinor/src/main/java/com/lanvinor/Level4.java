/*
 * Runs a stage with the second kind of plane groups and ships. logic() advances tick, scrolls two
 * background layers, spawns groups at set ticks and creates only three ships, then updates the
 * ships before the planes. Firing is blocked until tick 50. From tick 2060, once all three ships
 * are not live, firing stops, time counts 50 ticks and isShow becomes true. reset() restores all
 * fields for a new run.
 */
package com.lanvinor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Level4 
{
	CreatOtherPlaneB[] cop;
	/**
	 * Three slots: slot 0 is filled at tick 260, and slots 1 and 2 at tick 1260.
	 */
	ShipB[] ship;
	boolean isInLevel = true;
	
	boolean isStartTime = false;//弹时开始变true
	boolean isShow = false;//true显示特技
	/**
	 * Counts ticks after the last ship has died; at 50 the stage raises isShow.
	 */
	int time = 0;
	int tick;
	int bg0_y = 0;
	int bg1_y = -50;
	int bg2_y = 160;
	public Level4() 
	{
		cop = new CreatOtherPlaneB[15];
		ship = new ShipB[3];
	}
	
	public void reset()
	{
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

	public void paint(Graphics g)
	{
		if (isInLevel)
		{
			for(int i = 0; i < ship.length; i++)
			{
				if (ship[i] != null)
				{
					ship[i].paint(g);
				}
			}
			
			g.setClip(100-RM.Background[1].getWidth()/2, bg1_y,RM.Background[1].getWidth(),RM.Background[1].getHeight());
			g.drawImage(RM.Background[1], 100, bg1_y, Graphics.HCENTER|Graphics.TOP);
			g.setClip(140-RM.Background[2].getWidth()/2, bg2_y,RM.Background[2].getWidth(),RM.Background[2].getHeight());
			g.drawImage(RM.Background[2], 140, bg2_y, Graphics.HCENTER|Graphics.TOP);
			
			for(int i = 0; i < cop.length; i++)
			{
				if (cop[i] != null)
				{
					cop[i].paint(g);
				}
			}
			
		}
	}
	
	public void logic()
	{
		if (isInLevel)
		{
			tick ++;
			bg1_y = bgGo(RM.Background[1], bg1_y);
			bg2_y = bgGo(RM.Background[2], bg2_y);
			
			// Each tick before 50 keeps the player from firing, and tick 50 allows it again.
			if (tick < 50)
			{
				PlayerPlane.instance.canFire = false;
			}
			else if (tick == 50)
			{
				PlayerPlane.instance.canFire = true;
			}
			else if (tick == 60)
			{
				cop[0] = new CreatOtherPlaneB(-35,30,1);
			}
			else if (tick == 260)
			{
				cop[1] = new CreatOtherPlaneB(340,30,1);
				ship[0] = new ShipB(1, 340, 20, true);
			}
			else if (tick == 460)
			{
				cop[2] = new CreatOtherPlaneB(200,-30,1);
				
			}
			else if (tick == 660)
			{
				cop[3] = new CreatOtherPlaneB(40,-30,1);
			}
			else if (tick == 860)
			{
				cop[4] = new CreatOtherPlaneB(-35,20,1);
				cop[5] = new CreatOtherPlaneB(340,20,1);
			}
			else if (tick == 1060)
			{
				cop[5] = new CreatOtherPlaneB(200, -30, 1);
				cop[6] = new CreatOtherPlaneB(40, -30, 1);
			}
			else if (tick == 1260)
			{
				cop[7] = new CreatOtherPlaneB(100, -30, 1);
				ship[1] = new ShipB(1, 340, 100, false);
				ship[2] = new ShipB(1,-35,100,false);
			}
			else if (tick == 1460)
			{
				cop[8] = new CreatOtherPlaneB(70, -30,1);
				cop[9] = new CreatOtherPlaneB(340, -30, 1);
				
			}
			else if (tick == 1660)
			{
				cop[10] = new CreatOtherPlaneB(0, -30, 1);
				cop[11] = new CreatOtherPlaneB(340, -30, 1);
				
			}
			else if (tick == 1860)
			{
				cop[12] = new CreatOtherPlaneB(-35, 40, 1);
				cop[13] = new CreatOtherPlaneB(340, 40, 1);
				cop[14] = new CreatOtherPlaneB(340, -30, 1);
			}
			else if (tick >= 2060)
			{
				if (PlayerPlane.instance.canFire)
				{
					// All three ships exist from tick 1260 on, so indexing them here at tick 2060
					// or later never meets a null.
					if (!ship[0].isLive&&!ship[1].isLive&&!ship[2].isLive)
					{
						PlayerPlane.instance.canFire = false;//防止玩家再次发射
						isStartTime = true;
					}
				}
				else if(time >= 50)
				{
					isStartTime = false;//停止记时
					isShow = true;//有特技产生
				}
			}
			
			// Incremented after the check above, so isShow is raised on the tick after time
			// reaches 50.
			if (isStartTime)
			{
				time++;
			}
			
			for(int i = 0; i < ship.length;i++)
			{
				if (ship[i] != null)
				{
					ship[i].logic();
				}
			}
			
			for(int i = 0; i < cop.length; i++)
			{
				if (cop[i] != null)
				{
					cop[i].Logic();
					// A finished group is cleared and its slot set to null, so neither paint nor
					// logic touches it again.
					if (cop[i].isAllFinish)
					{
						cop[i].clear();
						cop[i] = null;
					}
				}
			}
		}
	}
	
	/**
	 * At 299 the layer steps to 300; the next call resets it to -(height + 10), so it comes back
	 * in from above the screen.
	 */
	public int bgGo(Image i,int temp)
	{
		if (temp < 300)
		{
			temp++;
		}
		else
		{
			temp = -(i.getHeight()+10);
		}
		return temp;
	}
	
}
