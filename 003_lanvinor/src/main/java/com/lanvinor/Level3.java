/*
 * Runs the boss stage as a per-tick script: logic() advances tick, scrolls two background layers
 * and spawns plane groups and ships at set ticks. At tick 2060 it creates the boss, then updates
 * the ships, the planes and the boss, in that order. paint() draws the ships under the layers and
 * draws the planes and the boss on top. Once the boss is no longer live, every later tick disables
 * firing and marks living ships and all group planes as dying. isShow turns true when the boss's y
 * passes 300, and reset() drops the boss and all other objects.
 */
package com.lanvinor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Level3 
{
	CreatOtherPlaneA[] cop;
	ShipA[] ship;
	boolean isInLevel = true;
	/**
	 * Null until tick 2060; both paint and logic check for null before using it.
	 */
	BossA b;
	int tick;
	int bg0_y = 0;
	int bg1_y = -50;
	int bg2_y = 160;
	/**
	 * Set only after the boss has died and its y has gone past 300.
	 */
	boolean isShow = false;
	public Level3() 
	{
		
		cop = new CreatOtherPlaneA[15];
		ship = new ShipA[10];
	}
	
	public void reset()
	{
		cop = new CreatOtherPlaneA[15];
		ship = new ShipA[10];
		isInLevel = true;
		b = null;
		tick = 0;
		bg0_y = 0;
		bg1_y = -50;
		bg2_y = 160;
		isShow = false;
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
			// The boss is drawn last, so it appears above the ships, the layers and the planes.
			if (b != null)
			{
				b.paintBoss(g);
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
				cop[0] = new CreatOtherPlaneA(260,10,2);
				ship[0] = new ShipA(1, 0, 300, false);
			}
			else if (tick == 260)
			{
				cop[1] = new CreatOtherPlaneA(100,-40,2);
				ship[1] = new ShipA(1, -35, 150, true);
				ship[2] = new ShipA(1, 340, 150, false);
			}
			else if (tick == 460)
			{
				cop[2] = new CreatOtherPlaneA(-35, 10, 2);
				ship[3] = new ShipA(1,340,130,false);
				
			}
			else if (tick == 660)
			{
				cop[3] = new CreatOtherPlaneA(200,-30,2);
				cop[4] = new CreatOtherPlaneA(340, -30, 2);
			}
			else if (tick == 860)
			{
				cop[5] = new CreatOtherPlaneA(-35,20,2);
				cop[6] = new CreatOtherPlaneA(260,20,2);
				
				ship[4] = new ShipA(1, -35, 170, false);
				ship[5] = new ShipA(1, 340, 60, false);
			}
			else if (tick == 1060)
			{
				cop[7] = new CreatOtherPlaneA(90, -30, 2);
			}
			else if (tick == 1260)
			{
				cop[8] = new CreatOtherPlaneA(150, -30, 2);
			}
			else if (tick == 1460)
			{
				cop[9] = new CreatOtherPlaneA(50, -30, 2);
				cop[10] = new CreatOtherPlaneA(340, -30, 2);
				ship[6] = new ShipA(1, 340, 240, true);
			}
			else if (tick == 1660)
			{
				cop[11] = new CreatOtherPlaneA(-35, 100, 2);
				cop[12] = new CreatOtherPlaneA(340, 100, 2);
				
				ship[7] = new ShipA(1, -35, 240, false);
			}
			else if (tick == 1860)
			{
				cop[13] = new CreatOtherPlaneA(80, -30, 2);
				cop[14] = new CreatOtherPlaneA(340, -30, 2);
				
				ship[8] = new ShipA(1, 40, 300, false);
				ship[9] = new ShipA(1, 340, -30, false);
			}
			else if (tick >= 2060)
			{
				// The boss is created only on exactly tick 2060; every later tick keeps using that
				// same boss.
				if (tick == 2060)
				{
					b = new BossA();
					b.initBoss(150,150);
				}
				// While the boss lives, two ships join on ticks where tick % 350 == 60: 2160,
				// 2510, 2860 and so on. Each takes the first empty or dead slot. If all ten slots
				// hold living ships, no ship is added.
				if (b != null && b.b_isLive && tick % 350 == 60)
				{
					for (int i = 0; i < ship.length; i++)
					{
						if (ship[i] == null || (ship[i]!= null && !ship[i].isLive))
						{
							ship[i] = new ShipA(1,20,-30,false);
							break;
						}
					}
					for (int i = 0; i < ship.length; i++)
					{
						if (ship[i] == null || (ship[i] != null && !ship[i].isLive))
						{
							ship[i] = new ShipA(1,340,-30,false);
							break;
						}
					}
				}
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
					if (cop[i].isAllFinish)
					{
						cop[i].clear();
						cop[i] = null;
					}
				}
			}
			// BossAI runs after the ships and planes, so a death found on this tick starts the
			// cleanup below in the same call.
			if (b != null)
			{
				b.BossAI();
				if (!b.b_isLive)
				{
					//所有飞机来个特技，关闭所有子弹，清除所有敌机
					PlayerPlane.instance.canFire = false;
					// Only ships that are live and not yet dying are switched; ships that are
					// already dying or dead stay as they are.
					for(int i = 0; i < ship.length; i++)
					{
						if (ship[i] != null && !ship[i].isDieing && ship[i].isLive)
						{
							ship[i].isDieing = true;
						}
					}
					for(int i = 0; i < cop.length; i++)
					{
						if (cop[i] != null)
						{
							// Every non-null plane in each group's op array is marked dying,
							// whether or not the group is finished.
							for (int j = 0; j < cop[i].op.length; j++) if (cop[i].op[j] != null) cop[i].op[j].isDieing = true;
						}
					}
					// This check repeats on each tick after the boss's death, so isShow turns true
					// on the first tick its y is above 300.
					if (b.b_y > 300)
					{
						isShow = true;
					}
				}
			}
		}
	}
	
	/**
	 * Works the same as in the other stages: it adds 1 per tick up to 300, then restarts the layer
	 * at minus the image height minus 10.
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
