/*
 * Controls one small enemy plane. sp_init picks its image, hit points and firing chance from a
 * type of 1 to 4, and picks its velocity from the spawn position. sp_logic and sp_paint then run
 * once per tick. The plane owns one OtherBullet and fires it only when no shot of its own is in
 * flight. Death plays a six-frame strip of RM.die before isLive drops.
 */
package com.lanvinor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class OtherPlaneA {

    boolean isLive;
    boolean isFire;
    boolean isDieing;
    boolean isAtted;
    boolean isAudio;
    boolean isRounding;
    int type;
    int x;
    int y;
    int w;
    int h;
    int speedx;
    int speedy;
    int blood;
    int die_loop;
    /**
     * Chance to fire per tick, out of 1000. For example, type 2's 10 gives 1 percent.
     */
    int percent;
    Image op_img;
    OtherBullet s_bullet;

    /**
     * After clear, sp_init must run before sp_logic or sp_paint, since both use s_bullet.
     */
    public void clear() {
        s_bullet = null;
        op_img = null;
    }
    

    /**
     * Type must be 1 to 4, because op_img must be set before its size is read below.
     */
    public final void sp_init(int op_x, int op_y, int OP_type) {
        type = OP_type;
        if (type == 1) {
            op_img = RM.smallPlaneA;
            blood = 3;
            percent = 5;
        } else if (type == 2) {
            op_img = RM.smallPlaneB;
            blood = 5;
            percent = 10;
        } else if (type == 3) {
            op_img = RM.smallPlaneC;
            blood = 9;
            percent = 20;
        } else if (type == 4) {
            op_img = RM.smallPlaneD;
            blood = 15;
            percent = 40;
        }

        x = op_x;
        y = op_y;
        w = op_img.getWidth();
        h = op_img.getHeight();
        // Spawn x picks the drift: planes near the left or right edges slant inward at 3, and the
        // middle band falls straight. A spawn lower on screen then overrides the fall speed. For
        // example, x 120 at y 100 gives speedx 0 and speedy 2.
        if (op_x < 50) {
            speedx = 3;
            speedy = 3;
        } else if (op_x < 100) {
            speedx = 1;
            speedy = 5;
        } else if (op_x < 140) {
            //Normal
            speedx = 0;
            speedy = 5;
        } else if (op_x < 190) {
            speedx = -1;
            speedy = 5;
        } else {
            speedx = -3;
            speedy = 3;
        }

        if (y > 160) {
            speedy = 1;
        } else if (y > 80) {
            speedy = 2;
        }
        die_loop = 0;
        isLive = true;
        isFire = false;
        isDieing = false;
        s_bullet = new OtherBullet();
        isAtted = false;
        isAudio = false;
        isRounding = false;
    }

    public void sp_paint(Graphics g) {
        if (isLive) {
            if (isDieing) {

                g.setClip(x, y, RM.die.getWidth(), RM.die.getHeight() / 6);
                g.drawImage(RM.die, x, y - die_loop * RM.die.getHeight() / 6, 0);

            } else {
                // Live ticks where isAtted is true skip the plane image. sp_logic clears it at the
                // start of each live tick.
                if ((!isAtted)) {
                    g.setClip(x, y, w, h);
                    g.drawImage(op_img, x, y, 0);
                }

            }
        }

        if (isFire) {
            s_bullet.S_paint(g);
        }

    }

    public void sp_logic() {
        if (isLive) {
            if (isDieing) {
                if (die_loop < 5) {
                    die_loop++;
                } else {
                    isLive = false;
                }
            } else {
                isAtted = false;
                //Touch
                if (!PlayerPlane.instance.isOver) {
                    if (RM.TouchX(x, w)) {
                        if (RM.TouchY(y, h)) {
                            isDieing = true;
                            PlayerPlane.instance.blood -= blood * 0;
                        }
                    }
                }

                //Blood
                if (blood <= 0) {
                    isDieing = true;
                }
                //Random
                if (!isFire && y > 50 && y < 260) {
                    if (RM.getR().nextInt(1000) < percent) {
                        s_bullet.S_init(x + w / 2, y + h, PlayerPlane.instance.plane_x, PlayerPlane.instance.plane_y);
                        isFire = true;
                    }
                }
                //Speed
                x +=speedx;
                if (y < 300) {
                    y += speedy;
                } else {
                    isLive = false;                  
                }
            }
        }
        // This runs outside the isLive block, so a fired shot keeps flying and drawing after its
        // plane has died. isFire frees the single bullet for reuse once the shot ends.
        if (isFire) {
            s_bullet.S_logic();
            if (!s_bullet.isLive) {
                isFire = false;
            }
        }
    }
    
}
