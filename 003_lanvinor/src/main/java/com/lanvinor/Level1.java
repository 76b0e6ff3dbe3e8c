/*
 * Scripts one stage from a tick counter: logic scrolls two background images, releases enemy waves
 * and ships at set ticks, and after the last wave waits for every ship to be gone before ending.
 * paint draws ships, then the scrolling images, then the waves, so the images sit over the ships
 * and under the waves. Player firing is switched through PlayerPlane.instance.canFire at the start
 * and at the end. reset puts every field back to its starting value so the stage can run again.
 */
package com.lanvinor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Level1
{
    /**
     * Up to fifteen waves; logic clears a wave and nulls its slot as soon as it reports
     * isAllFinish.
     */
    CreatOtherPlaneA[] cop;
    ShipA[] ship;
    /**
     * paint and logic do nothing while this is false.
     */
    boolean isInLevel = true;
    boolean isStartTime = false;
    /**
     * Set once the closing delay has run 50 ticks after the last ship is gone.
     */
    boolean isShow = false;
    int time = 0;
    int tick;
    public Level1()
    {
        cop = new CreatOtherPlaneA[15];
        ship = new ShipA[3];
    }
    public void paint(Graphics g)
    {
        if (isInLevel)
        {
            for (int i = 0; i < ship.length; i++)
            {
                if (ship[i] != null)
                    ship[i].paint(g);
            }
            
            // Each image is clipped to its own rectangle, centred on x 100 and x 140.
            g.setClip(100 - RM.Background[1].getWidth() / 2, bg1_y,
                RM.Background[1].getWidth(), RM.Background[1].getHeight());
            g.drawImage(RM.Background[1], 100, bg1_y, Graphics.HCENTER | Graphics.TOP);
            g.setClip(140 - RM.Background[2].getWidth() / 2, bg2_y,
                RM.Background[2].getWidth(), RM.Background[2].getHeight());
            g.drawImage(RM.Background[2], 140, bg2_y, Graphics.HCENTER | Graphics.TOP);
            
            for (int i = 0; i < cop.length; i++)
            {
                if (cop[i] != null)
                    cop[i].paint(g);
            }
        }
    }
    int bg0_y = 0;
    int bg1_y = -50;
    int bg2_y = 160;
    public void logic()
    {
        if (isInLevel)
        {
            tick++;
            bg1_y = bgGo(RM.Background[1], bg1_y);
            bg2_y = bgGo(RM.Background[2], bg2_y);
            
            // Firing is held off for the first 49 ticks. From tick 60 a new wave starts every 200
            // ticks through 1860, with ships joining at 260 and 1260.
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
                cop[0] = new CreatOtherPlaneA(-35, 30, 1);
            }
            else if (tick == 260)
            {
                cop[1] = new CreatOtherPlaneA(360, 30, 1);
                ship[0] = new ShipA(1, 360, 20, true);
            }
            else if (tick == 460)
            {
                cop[2] = new CreatOtherPlaneA(200, -30, 1);
            }
            else if (tick == 660)
            {
                cop[3] = new CreatOtherPlaneA(40, -30, 1);
            }
            else if (tick == 860)
            {
                cop[4] = new CreatOtherPlaneA(-35, 20, 1);
                cop[5] = new CreatOtherPlaneA(360, 20, 1);
            }
            else if (tick == 1060)
            {
                cop[5] = new CreatOtherPlaneA(200, -30, 1);
                cop[6] = new CreatOtherPlaneA(90, -30, 1);
            }
            else if (tick == 1260)
            {
                cop[7] = new CreatOtherPlaneA(100, -30, 1);
                ship[1] = new ShipA(1, 360, 100, false);
                ship[2] = new ShipA(1, -35, 100, false);
            }
            else if (tick == 1460)
            {
                cop[8] = new CreatOtherPlaneA(70, -30, 1);
                cop[9] = new CreatOtherPlaneA(160, -30, 1);
            }
            
            else if (tick == 1660)
            {
                cop[10] = new CreatOtherPlaneA(0, -30, 1);
                cop[11] = new CreatOtherPlaneA(320, -30, 1);
            }
            else if (tick == 1860)
            {
                cop[12] = new CreatOtherPlaneA(-35, 40, 1);
                cop[13] = new CreatOtherPlaneA(360, 40, 1);
                cop[14] = new CreatOtherPlaneA(340, -30, 1);
            }
            else if (tick >= 2060)
            {
                if (PlayerPlane.instance.canFire)
                {
                    if (!ship[0].isLive && !ship[1].isLive && !ship[2].isLive)
                    {
                        PlayerPlane.instance.canFire = false;
                        isStartTime = true;
                    }
                }
                else
                {
                    if (time >= 50)
                    {
                        isStartTime = false;
                        isShow = true;
                    }
                }
            }
            
            if (isStartTime)
            {
                time++;
            }
            
            for (int i = 0; i < ship.length; i++)
            {
                if (ship[i] != null)
                    ship[i].logic();
            }
            for (int i = 0; i < cop.length; i++)
            {
                if (cop[i] != null)
                {
                    cop[i].Logic();
                    // A finished wave is cleared and its slot nulled in the same tick, so paint
                    // never draws it again.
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
     * Moves an image down one pixel per tick up to y 300, then puts it just above the top at
     * -(height + 10). Example: an image 90 pixels tall restarts at -100 and takes 400 ticks to
     * come back to 300.
     */
    public int bgGo(Image img, int tempI)
    {
        if (tempI < 300)
        {
            tempI++;
        }
        else
        {
            tempI = -(img.getHeight() + 10);
        }
        
        return tempI;
    }
    
    /**
     * Replaces the wave and ship arrays, dropping anything in progress, and restores counters and
     * image positions. canFire is left as it is until the next logic call sets it false in the
     * early-tick branch.
     */
    public void reset()
    {
        cop = new CreatOtherPlaneA[15];
        ship = new ShipA[3];
        
        isInLevel = true;
        isStartTime = false;
        isShow = false;
        time = 0;
        tick = 0;
        bg0_y = 0;
        bg1_y = -50;
        bg2_y = 160;
    }
}
