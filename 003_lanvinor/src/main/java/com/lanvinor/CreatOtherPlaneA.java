/*
 * Runs one wave of eight enemy planes that enter one after another from the same start point with
 * the same type, and resolves hits on them from the player's bomb and shots. Each Logic call first
 * spawns planes through createLogic until all eight exist, and from then on marks planes that are
 * done through checkLogic. Every spawned plane then goes through Oplogic. Once all eight are done,
 * isAllFinish stops both Logic and paint, and Level1 then calls clear and drops the wave.
 */
package com.lanvinor;

import javax.microedition.lcdui.Graphics;

public class CreatOtherPlaneA
{
    /**
     * Slots fill strictly in order 0 to 7, at most one per createLogic call, all from the same x,
     * y and type.
     */
    OtherPlaneA[] op = new OtherPlaneA[8];
    int x;
    int y;
    int type;
    int tmp;
    /**
     * Set on the createLogic call after the eighth plane exists. checkLogic runs only from then
     * on, which it needs because it reads every slot without a null check.
     */
    boolean allOpOk;
    /**
     * Grows by 3 per createLogic call and gates each later spawn.
     */
    int gone_y;
    /**
     * Per-slot flags that checkLogic only ever sets, so a plane once counted as done stays done.
     */
    boolean[] isFinish;
    boolean isAllFinish;
    
    public CreatOtherPlaneA(int start_x, int start_y, int OP_type)
    {
        x = start_x;
        y = start_y;
        type = OP_type;
        tmp = start_y;
        allOpOk = false;
        isFinish = new boolean[8];
        for (int i = 0; i < isFinish.length; i++)
        {
            isFinish[i] = false;
        }
        isAllFinish = false;
        gone_y = 0;
    }
    
    
    public void paint(Graphics g)
    {
        if (!isAllFinish)
        {
            for (int i = 0; i < op.length; i++)
            {
                if (op[i] != null)
                    op[i].sp_paint(g);
            }
        }
    }
    public void Logic()
    {
        if (!isAllFinish)
        {
            if (!allOpOk)
            {
                createLogic();
            }
            else
            {
                checkLogic();
            }
            for (int i = 0; i < op.length; i++)
            {
                if (op[i] != null)
                    Oplogic(op[i]);
            }
        }
    }
    
    /**
     * Level1 calls this only once isAllFinish is set, when Logic and paint already do nothing, so
     * the nulled arrays are not read again.
     */
    public void clear()
    {
        for (int i = 0; i < op.length; i++)
        {
            if (op[i] != null)
            {
                op[i].clear();
                op[i] = null;
            }
        }
        isFinish = null;
    }
    
    public void checkLogic()
    {
        for (int i = 0; i < op.length; i++)
        {
            // A plane that is no longer live but still has isFire or isRounding set is not counted
            // yet.
            if (!isFinish[i] && !op[i].isFire && !op[i].isLive && !op[i].isRounding)
            {
                isFinish[i] = true;
            }
        }
        if (isFinish[0] && isFinish[1] && isFinish[2] && isFinish[3] && isFinish[4] && isFinish[5]
            && isFinish[6] && isFinish[7])
        {
            isAllFinish = true;
        }
    }
    public void createLogic()
    {
        if (!allOpOk)
        {
            // Example: call n leaves gone_y at 3n, and slot k needs 30k. So op[0] appears on call
            // 1, op[1] on call 10, op[2] on call 20, and so on through op[7] on call 70; call 71
            // sets allOpOk.
            gone_y += 3;
        }
        
        if (op[0] == null)
        {
            op[0] = new OtherPlaneA();
            op[0].sp_init(x, y, type);
        }
        else if (op[1] == null)
        {
            if (gone_y >= 30)
            {
                op[1] = new OtherPlaneA();
                op[1].sp_init(x, y, type);
            }
        }
        else if (op[2] == null)
        {
            if (gone_y >= 60)
            {
                op[2] = new OtherPlaneA();
                op[2].sp_init(x, y, type);
            }
        }
        else if (op[3] == null)
        {
            if (gone_y >= 90)
            {
                op[3] = new OtherPlaneA();
                op[3].sp_init(x, y, type);
            }
        }
        else if (op[4] == null)
        {
            if (gone_y >= 120)
            {
                op[4] = new OtherPlaneA();
                op[4].sp_init(x, y, type);
            }
        }
        else if (op[5] == null)
        {
            if (gone_y >= 150)
            {
                op[5] = new OtherPlaneA();
                op[5].sp_init(x, y, type);
            }
        }
        else if (op[6] == null)
        {
            if (gone_y >= 180)
            {
                op[6] = new OtherPlaneA();
                op[6].sp_init(x, y, type);
            }
        }
        else if (op[7] == null)
        {
            if (gone_y >= 210)
            {
                op[7] = new OtherPlaneA();
                op[7].sp_init(x, y, type);
            }
        }
        else
        {
            allOpOk = true;
        }
        
    }
    public void Oplogic(OtherPlaneA op)
    {
        // Planes neither live nor firing are skipped, so they neither move nor take hits.
        if (op.isLive || op.isFire)
        {
            op.sp_logic();
            // Hits are tested after sp_logic, against the plane's new position, and only while it
            // is live and not dying.
            if (!op.isDieing && op.isLive)
            {
                if (PlayerPlane.instance.isBomb)
                {
                    // The bomb's box runs from x to x + w and from y to y + hurt_y. The bomb is
                    // not used up here, so each tick of overlap costs the plane 10 blood and adds
                    // 10 score.
                    if (PlayerPlane.instance.bomb.y <= op.y + op.h
                        && PlayerPlane.instance.bomb.y + PlayerPlane.instance.bomb.hurt_y >= op.y
                        && PlayerPlane.instance.bomb.x <= op.x + op.w
                        && PlayerPlane.instance.bomb.x + PlayerPlane.instance.bomb.w >= op.x)
                    {
                        op.blood -= 10;
                        PlayerPlane.instance.score += 10;
                        op.isAtted = true;
                    }
                }
                // One index walks all three pools, which holds while each has ten slots. Every
                // live shot that overlaps hits in the same tick: two shots with harm 6 take 12
                // blood and add 12 score.
                for (int i = 0; i < PlayerPlane.instance.cb.middleB.length; i++)
                {
                    if (PlayerPlane.instance.cb.middleB[i] != null)
                        if (Touch(op, PlayerPlane.instance.cb.middleB[i]))
                        {
                            op.blood -= PlayerPlane.instance.cb.middleB[i].harm;
                            PlayerPlane.instance.score += PlayerPlane.instance.cb.middleB[i].harm;
                            op.isAtted = true;
                            PlayerPlane.instance.cb.middleB[i].isLive = false;
                        }
                    
                    if (PlayerPlane.instance.cb.rightB[i] != null)
                        if (Touch(op, PlayerPlane.instance.cb.rightB[i]))
                        {
                            op.blood -= PlayerPlane.instance.cb.rightB[i].harm;
                            PlayerPlane.instance.score += PlayerPlane.instance.cb.rightB[i].harm;
                            op.isAtted = true;
                            PlayerPlane.instance.cb.rightB[i].isLive = false;
                        }
                    
                    if (PlayerPlane.instance.cb.leftB[i] != null)
                        if (Touch(op, PlayerPlane.instance.cb.leftB[i]))
                        {
                            op.blood -= PlayerPlane.instance.cb.leftB[i].harm;
                            PlayerPlane.instance.score += PlayerPlane.instance.cb.leftB[i].harm;
                            op.isAtted = true;
                            PlayerPlane.instance.cb.leftB[i].isLive = false;
                        }
                    
                }
            }
        }
    }
    /**
     * A hit needs a live shot whose box overlaps the plane's box on both axes, so a shot spent on
     * one plane hits no other before its slot is freed.
     */
    public final boolean Touch(OtherPlaneA op, PlayerBullet wb)
    {
        if (wb.isLive && RM.TouchY(wb.nowY, wb.b_h, op.y, op.h) && RM.TouchX(wb.nowX, wb.b_w, op.x, op.w))
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
