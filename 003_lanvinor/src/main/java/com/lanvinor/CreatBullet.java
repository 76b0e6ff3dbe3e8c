/*
 * Keeps the player's shots in three pools of ten slots (middle, left and right), and each tick
 * moves, draws and spawns them according to the current level. logic first applies any pending
 * changeLevel through levelJudge. It then advances live shots and frees dead slots, and spawns a
 * volley when fireTick is a multiple of fireInterval. draw paints exactly the pools that logic
 * updates: levels 3-5 use only the middle pool, 6-8 only the two side pools, and 9-11 all three.
 * The wave classes read all three pools through PlayerPlane.instance.cb with one shared index, so
 * the pools must keep equal lengths.
 */
package com.lanvinor;

import javax.microedition.lcdui.Graphics;

public class CreatBullet
{
    /**
     * Level the pools run at now; logic and draw choose pools and shot kinds from it. It starts at
     * 3, but the constructor's levelJudge call moves it straight to changeLevel.
     */
    int nowButtleLevel = 3;
    /**
     * Requested level, applied at the start of the next logic call. Because it starts at 11, a new
     * instance fires from all three pools.
     */
    int changeLevel = 11;
    final int[] bulletLevel = { 3, 4, 5, 6, 7, 8, 9, 10, 11 };
    /**
     * Each pool has ten slots; a slot that is null, or that holds a shot no longer live, is free
     * for the next spawn.
     */
    PlayerBullet[] middleB;
    PlayerBullet[] leftB;
    PlayerBullet[] rightB;
    int b_loop;
    /**
     * Counts logic calls; since it starts at 0, the first call with firing allowed spawns a volley
     * at once.
     */
    int fireTick;
    
    public CreatBullet()
    {
        initLevel();
    }
    
    /**
     * Ticks between volleys. Its initializer runs before the constructor body even though it is
     * declared below it, so levelJudge sees 10 here. Level 11 matches no branch in levelJudge, so
     * it keeps the interval it had; right after construction that is 10. Example: at 7, volleys
     * fall on fireTick 0, 7, 14 and so on.
     */
    int fireInterval = 10;
    
    
    /**
     * Applies changeLevel only when it differs, so fireInterval is recomputed once per change.
     * Levels 3-5 give 7, 6-8 give 6, and 9-10 give 5. Levels 6-8 neither move nor draw the middle
     * pool, so the middle shots in flight are dropped on a change to one of them.
     */
    public void levelJudge()
    {
        if (nowButtleLevel != changeLevel)
        {
            nowButtleLevel = changeLevel;
            if (nowButtleLevel < 6)
            {
                fireInterval = 7;
            }
            else if (nowButtleLevel < 9)
            {
                fireInterval = 6;
                middleB = new PlayerBullet[10];
            }
            else if (nowButtleLevel < 11)
            {
                fireInterval = 5;
            }
        }
    }
    
    /**
     * Allocates empty pools, dropping any shots in flight, then applies changeLevel. If the level
     * already equals changeLevel, levelJudge changes nothing and fireInterval stays as it was.
     */
    public final void initLevel()
    {
        middleB = new PlayerBullet[10];
        leftB = new PlayerBullet[10];
        rightB = new PlayerBullet[10];
        levelJudge();
    }
    
    public void draw(Graphics g)
    {
        // The level tests match those in logic, so a pool is drawn exactly when it is being moved.
        if (nowButtleLevel < 6 || nowButtleLevel >= 9)
        {
            for (int i = 0; i < middleB.length; i++)
                if (middleB[i] != null)
                    middleB[i].drawMiddle(g);
        }
        if (nowButtleLevel >= 6)
        {
            for (int i = 0; i < leftB.length; i++)
                if (leftB[i] != null)
                    leftB[i].drawLeft(g);
            for (int i = 0; i < rightB.length; i++)
                if (rightB[i] != null)
                    rightB[i].drawRight(g);
        }
    }
    
    public void logic()
    {
        // Applying the level first makes moving, the pool tests and spawning in this tick all see
        // one level.
        levelJudge();
        
        if (nowButtleLevel < 6 || nowButtleLevel >= 9)
        {
            for (int i = 0; i < middleB.length; i++)
                if (middleB[i] != null)
                {
                    // Dead shots are nulled in the same pass that moves live ones, so their slots
                    // are free for the spawn step below.
                    if (middleB[i].isLive)
                        middleB[i].logic();
                    else
                        middleB[i] = null;
                }
        }
        if (nowButtleLevel >= 6)
        {
            for (int i = 0; i < leftB.length; i++)
                if (leftB[i] != null)
                {
                    if (leftB[i].isLive)
                        leftB[i].logic();
                    else
                        leftB[i] = null;
                }
            for (int i = 0; i < rightB.length; i++)
                if (rightB[i] != null)
                {
                    if (rightB[i].isLive)
                        rightB[i].logic();
                    else
                        rightB[i] = null;
                }
        }
        
        // Spawning needs the player plane live and allowed to fire. fireTick keeps counting either
        // way, so after firing resumes the next volley waits for the next multiple of
        // fireInterval.
        if (PlayerPlane.instance.isLive && PlayerPlane.instance.canFire)
        {
            if (fireTick % fireInterval == 0)
            {
                if (nowButtleLevel < 6 || nowButtleLevel >= 9)
                {
                    // Middle shot by level: 3 and 9 pass 3, 4 and 10 pass 6, 5 and 11 pass 9. Only
                    // the first free slot is filled; with all ten live, no middle shot spawns this
                    // volley.
                    if (nowButtleLevel == 3 || nowButtleLevel == 9)
                    {
                        for (int i = 0; i < middleB.length; i++)
                        {
                            // A shot that died while moving earlier in this tick is still
                            // non-null, so a non-live slot is taken as well as an empty one.
                            if (middleB[i] == null || !middleB[i].isLive)
                            {
                                middleB[i] = new PlayerBullet(3);
                                break;
                            }
                        }
                    }
                    else if (nowButtleLevel == 4 || nowButtleLevel == 10)
                    {
                        for (int i = 0; i < middleB.length; i++)
                        {
                            if (middleB[i] == null || !middleB[i].isLive)
                            {
                                middleB[i] = new PlayerBullet(6);
                                break;
                            }
                        }
                    }
                    else if (nowButtleLevel == 5 || nowButtleLevel == 11)
                    {
                        for (int i = 0; i < middleB.length; i++)
                        {
                            if (middleB[i] == null || !middleB[i].isLive)
                            {
                                middleB[i] = new PlayerBullet(9);
                                break;
                            }
                        }
                    }
                }
                if (nowButtleLevel >= 6)
                {
                    // Side shots follow the same pattern: 6 and 9 pass 3, 7 and 10 pass 6, 8 and
                    // 11 pass 9, one into the first free slot of each side pool. Example: a volley
                    // at level 10 adds one middle shot and one on each side, all built with 6.
                    if (nowButtleLevel == 6 || nowButtleLevel == 9)
                    {
                        for (int i = 0; i < leftB.length; i++)
                        {
                            if (leftB[i] == null || !leftB[i].isLive)
                            {
                                leftB[i] = new PlayerBullet(3);
                                break;
                            }
                        }
                        for (int i = 0; i < rightB.length; i++)
                        {
                            if (rightB[i] == null || !rightB[i].isLive)
                            {
                                rightB[i] = new PlayerBullet(3);
                                break;
                            }
                        }
                        
                    }
                    else if (nowButtleLevel == 7 || nowButtleLevel == 10)
                    {
                        for (int i = 0; i < leftB.length; i++)
                        {
                            if (leftB[i] == null || !leftB[i].isLive)
                            {
                                leftB[i] = new PlayerBullet(6);
                                break;
                            }
                        }
                        for (int i = 0; i < rightB.length; i++)
                        {
                            if (rightB[i] == null || !rightB[i].isLive)
                            {
                                rightB[i] = new PlayerBullet(6);
                                break;
                            }
                        }
                        
                    }
                    else if (nowButtleLevel == 8 || nowButtleLevel == 11)
                    {
                        for (int i = 0; i < leftB.length; i++)
                        {
                            if (leftB[i] == null || !leftB[i].isLive)
                            {
                                leftB[i] = new PlayerBullet(9);
                                break;
                            }
                        }
                        for (int i = 0; i < rightB.length; i++)
                        {
                            if (rightB[i] == null || !rightB[i].isLive)
                            {
                                rightB[i] = new PlayerBullet(9);
                                break;
                            }
                        }
                        
                    }
                    
                }
            }
            
        }
        // fireTick stays within 0..1000. The gap across the wrap can differ from fireInterval: with
        // fireInterval 5, both 1000 and the following 0 fire, one tick apart.
        if (fireTick < 1000)
        {
            fireTick++;
            
        }
        else
        {
            fireTick = 0;
        }
    }
}
