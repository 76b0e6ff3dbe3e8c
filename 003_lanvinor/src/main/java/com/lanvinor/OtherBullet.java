/*
 * Holds one enemy shot of one of three kinds, each with its own init, logic and paint methods that
 * share the same fields. N falls straight down, S takes a fixed heading toward the player when
 * fired, and G cycles four frames and re-aims up to three more times. Each logic tick moves a live
 * shot, checks it against the player and the player's bomb, and on contact sets isDieing. After
 * that, five ticks of a 6-pixel death strip run before isLive drops. The owner reads isLive to
 * learn when the shot is finished.
 */
package com.lanvinor;

import javax.microedition.lcdui.Graphics;

public class OtherBullet {

    int w;
    int h;
    int x;
    int y;
    int speedX;
    int speedY;
    int attX;
    int attY;
    /**
     * Frame index into the bullet_die strip. It counts 0 to 5 while dying, then the shot is
     * removed.
     */
    int die_loop;
    boolean isLive;
    boolean isDieing;
    /**
     * Animation frame of the G shot, 0 to 3, picking a quarter-height slice of bullet_G.
     */
    int g_loop;
    int find_time;
    int aimTick;

    public void N_init(int Sp_x, int Sp_y) {
        w = RM.bullet_N.getWidth();
        h = RM.bullet_N.getHeight();
        x = Sp_x;
        y = Sp_y;
        speedY = 10;
        isLive = true;
        isDieing = false;
        die_loop = 0;
    }

    public void N_paint(Graphics g) {
        if (isLive) {
            if (isDieing) {
                // The clip shows one 6x6 cell at the bullet's lower edge. Shifting the strip up by
                // die_loop * 6 brings frame die_loop into that cell.
                g.setClip(x, y + h - 6, 6, 6);
                g.drawImage(RM.bullet_die, x, y + h - 6 - die_loop * 6, 0);
            } else {
                g.setClip(x, y, w, h);
                g.drawImage(RM.bullet_N, x, y, 0);
            }
        }
    }

    public void N_logic() {
        if (isLive) {
            if (isDieing) {
                if (die_loop < 5) {
                    die_loop++;
                } else {
                    isLive = false;
                }
            } else {
                // The shot moves 10 pixels per tick until y reaches 300, then it is dropped
                // without a death animation.
                if (y < 300) {
                    y += speedY;
                } else {
                    isLive = false;
                }

                //Touch
                if (RM.TouchY(y, h) && RM.TouchX(x, w)) {
                    PlayerPlane.instance.blood -= 0;
                    isDieing = true;
                }
            }
        }
    }

    public void S_paint(Graphics g) {
        if (isLive) {
            if (isDieing) {
                g.setClip(x, y, 6, 6);
                g.drawImage(RM.bullet_die, x, y - die_loop * 6, 0);
            } else {
                g.setClip(x, y, w, h);
                g.drawImage(RM.bullet_S, x, y, 0);
            }
        }
    }

    public void S_init(int Sp_x, int Sp_y, int P_x, int P_y) {
        w = RM.bullet_S.getWidth();
        h = RM.bullet_S.getHeight();
        x = Sp_x;
        y = Sp_y;
        attX = P_x;
        attY = P_y;
        getSpeed();
        isLive = true;
        isDieing = false;
        die_loop = 0;
    }

    public void S_logic() {
        if (isLive) {
            if (isDieing) {
                if (die_loop < 5) {
                    die_loop++;
                } else {
                    isLive = false;
                }
            } else {
                // Bounds are checked before moving, so a shot can step up to one speed past 0 to
                // 240 or 0 to 280. It is removed on the following tick.
                if (x >= 0 && x <= 240) {
                    x += speedX;
                } else {
                    isLive = false;
                }
                if (y >= 0 && y <= 280) {
                    y += speedY;
                } else {
                    isLive = false;
                }
                //Touch
                if (RM.TouchX(x, w) && RM.TouchY(y, h)) {
                    isDieing = true;
                    PlayerPlane.instance.blood -= 0;
                }
                //Touch Bomb
                if (PlayerPlane.instance.isBomb) {
                    // Axis-aligned overlap between this shot and the bomb rectangle, using the
                    // bomb's w as width and hurt_y as height. The bomb destroys the shot but does
                    // not touch player blood.
                    if (PlayerPlane.instance.bomb.y <= y + h
                            && PlayerPlane.instance.bomb.y + PlayerPlane.instance.bomb.hurt_y >= y
                            && PlayerPlane.instance.bomb.x <= x + w
                            && PlayerPlane.instance.bomb.x + PlayerPlane.instance.bomb.w >= x) {
                        isDieing = true;
                    }
                }
            }
        }
    }

    public void G_paint(Graphics g) {
        if (isLive) {
            if (isDieing) {
                g.setClip(x, y, 6, 6);
                g.drawImage(RM.bullet_die, x, y - die_loop * 6, 0);
            } else {
                g.setClip(x, y, w, h);
                g.drawImage(RM.bullet_G, x, y - g_loop * h, 0);
            }
        }
    }

    public void G_init(int Sp_x, int Sp_y, int P_x, int P_y) {
        w = RM.bullet_G.getWidth();
        // bullet_G stacks four frames vertically, so one frame is a quarter of the image height.
        h = RM.bullet_G.getHeight() / 4;
        x = Sp_x;
        y = Sp_y;
        attX = P_x;
        attY = P_y;
        getSpeed();
        g_loop = 0;
        find_time = 0;
        aimTick = 0;
        isLive = true;
        isDieing = false;
        die_loop = 0;
    }

    /**
     * Each axis gets a unit step toward the player's box, or 0 when the shot is already level with
     * it: 1 or -1 horizontally, 2 or -2 vertically. For example, a shot at (100, 20) against a
     * plane at x 110, w 20, y 200 gets speedX 1 and speedY 2. It keeps that heading until getSpeed
     * runs again.
     */
    public void getSpeed() {
        if (x < PlayerPlane.instance.plane_x) {
            speedX = 1;
        } else {
            if (x > PlayerPlane.instance.plane_x + PlayerPlane.instance.plane_w) {
                speedX = -1;
            } else {
                speedX = 0;
            }
        }
        if (y < PlayerPlane.instance.plane_y) {
            speedY = 2;
        } else {
            if (y > PlayerPlane.instance.plane_y + PlayerPlane.instance.plane_h) {
                speedY = -2;
            } else {
                speedY = 0;
            }
        }
    }

    public void G_logic() {
        if (isLive) {
            if (isDieing) {
                if (die_loop < 5) {
                    die_loop++;
                } else {
                    isLive = false;
                }
            } else {
                if (g_loop == 3) {
                    g_loop = 0;
                } else {
                    g_loop++;
                }
                // Re-aims on every 30th tick, at ticks 30, 60 and 90. After find_time reaches 3,
                // the heading is frozen.
                aimTick++;
                if (aimTick % 30 == 0) {
                    aimTick = 0;
                    if (find_time < 3) {
                        find_time++;
                        getSpeed();
                    }
                }
                if (x >= 0 && x <= 240) {
                    x += speedX;
                } else {
                    isLive = false;
                }
                if (y >= 0 && y <= 280) {
                    y += speedY;
                } else {
                    isLive = false;
                }




                //Touch Player
                if (RM.TouchX(x, w) && RM.TouchY(y, h)) {
                    isDieing = true;
                    PlayerPlane.instance.blood -= 0;
                }
                //Touch Bomb
                if (PlayerPlane.instance.isBomb) {
                    if (PlayerPlane.instance.bomb.y <= y + h
                            && PlayerPlane.instance.bomb.y + PlayerPlane.instance.bomb.hurt_y >= y
                            && PlayerPlane.instance.bomb.x <= x + w
                            && PlayerPlane.instance.bomb.x + PlayerPlane.instance.bomb.w >= x) {
                        isDieing = true;
                    }
                }
            }
        }
    }
}
