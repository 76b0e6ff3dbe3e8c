/*
 * Runs a stage with the second kind of groups and ships as a per-tick script: logic() advances
 * tick, scrolls two background layers, spawns groups and ships at set ticks, then updates them.
 * paint() draws the ships, then the layers, then the groups. From tick 2060, once ship[0] through
 * ship[9] are all not live, firing stops and time counts 50 ticks before isShow turns true.
 * reset() restores every field for a fresh run.
 */
package com.lanvinor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Level5 
{
	CreatOtherPlaneB[] cop;
	ShipB[] ship;
	boolean isInLevel = true;
	
	boolean isStartTime = false;//弹时开始变true
	/**
	 * Counts ticks while isStartTime holds; at 50 the count stops and isShow is raised.
	 */
	int time = 0;
	boolean isShow = false;//true显示特技
	/**
	 * Incremented first in logic(), so the first call works with 1.
	 */
	int tick;
	int bg0_y = 0;
	int bg1_y = -50;
	int bg2_y = 160;
	public Level5() 
	{
		cop = new CreatOtherPlaneB[15];
		// Eleven slots, of which the script fills slots 0 to 9.
		ship = new ShipB[11];
	}
	
	public void reset()
	{
		cop = new CreatOtherPlaneB[15];
		ship = new ShipB[11];
		isInLevel = true;
		isShow = false; 
		isStartTime = false;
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
			// Firing is forced off on every tick before 50 and turned back on at tick 50.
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
				cop[0] = new CreatOtherPlaneB(-35,10,2);
				ship[0] = new ShipB(1, 340, 300, false);
			}
			else if (tick == 260)
			{
				cop[1] = new CreatOtherPlaneB(100,-40,1);
				ship[1] = new ShipB(1, -35, 150, true);
				ship[2] = new ShipB(1, 340, 150, false);
			}
			else if (tick == 460)
			{
				cop[2] = new CreatOtherPlaneB(260, 10, 2);
				ship[3] = new ShipB(1,0,300,false);
			}
			else if (tick == 660)
			{
				cop[3] = new CreatOtherPlaneB(200,-30,1);
				cop[4] = new CreatOtherPlaneB(140, -30, 1);
			}
			else if (tick == 860)
			{
				cop[5] = new CreatOtherPlaneB(-35,20,1);
				cop[6] = new CreatOtherPlaneB(260,20,1);
				
				ship[4] = new ShipB(1, -35, 170, false);
				ship[5] = new ShipB(1, 340, 60, false);
			}
			else if (tick == 1060)
			{
				cop[7] = new CreatOtherPlaneB(90, -30, 2);
			}
			else if (tick == 1260)
			{
				cop[8] = new CreatOtherPlaneB(340, -30, 2);
			}
			else if (tick == 1460)
			{
				cop[9] = new CreatOtherPlaneB(50, -30, 2);
				cop[10] = new CreatOtherPlaneB(200, -30, 2);
				
				ship[6] = new ShipB(1, 340, 240, true);
			}
			else if (tick == 1660)
			{
				cop[11] = new CreatOtherPlaneB(-35, 100, 2);
				cop[12] = new CreatOtherPlaneB(260, 100, 2);
				
				ship[7] = new ShipB(1, -35, 240, false);
			}
			else if (tick == 1860)
			{
				cop[13] = new CreatOtherPlaneB(80, -30, 2);
				cop[14] = new CreatOtherPlaneB(120, -30, 2);
				
				ship[8] = new ShipB(1, 40, 200, false);
				ship[9] = new ShipB(1, 160, -30, false);
			}
			else if (tick >= 2060)
			{
				if (PlayerPlane.instance.canFire)
				{
					// Slots 0 to 9 are all filled by tick 1860, so these reads find no null. After
					// firing is disabled, only the time check below runs.
					if (!ship[0].isLive&&!ship[1].isLive&&!ship[2].isLive&&!ship[3].isLive&&
							!ship[4].isLive&&!ship[5].isLive&&!ship[6].isLive&&!ship[7].isLive&&
							!ship[8].isLive&&!ship[9].isLive)
					{
						PlayerPlane.instance.canFire = false;//防止玩家再次发射
						isStartTime = true;
					}
				}
				else if(time >= 50)
				{
					isStartTime = false;
					isShow = true;
				}
			}
			
			// time advances after the check above, so isShow turns true one tick after time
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
					// A finished group is cleared and its slot set to null so it is skipped from
					// then on.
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
	 * Moves a layer down one pixel per tick until 300, then restarts it 10 pixels above the top
	 * edge; for example, an image of height 40 restarts at -50.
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
