/*
 * Drives the title and option screens: a logo slide-in, then a wrapping menu row, plus help,
 * settings, about and quit pages. Each page has a draw method, a key handler and a point handler,
 * and MainCanvas picks among them through its static state. Handlers hand off by assigning
 * MainCanvas.state or calling MainCanvas.Init, so the page changes on the next tick. They also
 * clear MainCanvas.isKey or isPoint once they have used an input. menuLogic must run each tick
 * until isShow turns true, because the keys and taps on the menu row are ignored before then.
 */
package com.lanvinor;

import javax.microedition.lcdui.Graphics;

public class Menu {

    /**
     * Index into RM.menu of the highlighted item, kept in 0 to RM.menu.length - 1 by the
     * wrap-around in menuKey and pointMenu.
     */
    int menu_loop;
    int logo_offx;
    boolean goleft;
    int logo_speedx;
    boolean isShow;
    /**
     * Static, so it outlives Menu instances. While it is false, drawSet adds the mpause image.
     */
    static boolean ismpuse = true;
    boolean isAsk;

    public Menu() {
        init();
    }

    /**
     * Puts the logo 320 pixels right of centre, moving left at 32 per tick, with the menu row
     * hidden and the quit prompt off. isAsk is reset only here.
     */
    public final void init() {
        menu_loop = 0;
        logo_offx = 320;
        logo_speedx = 32;
        goleft = true;
        isShow = false;
        isAsk = false;
    }

    public final void drawMenu(Graphics g) {
        g.setClip(0, 0, RM.WIDTH, RM.HEIGHT);

        // With VCENTER anchoring, the logo's centre sits half its height above the screen centre,
        // so its bottom edge lands on the middle line.
        g.drawImage(RM.logo, RM.HALF_WIDTH + logo_offx, RM.HALF_HEIGHT - RM.logo.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        if (isShow) {
            // The item and the selection frame share one anchor, three quarters of the way down,
            // and the frame is drawn over the item.
            g.drawImage(RM.menu[menu_loop], RM.HALF_WIDTH, RM.HEIGHT - (RM.HALF_HEIGHT >> 1), Graphics.HCENTER | Graphics.VCENTER);
            g.drawImage(RM.menu_select, RM.HALF_WIDTH, RM.HEIGHT - (RM.HALF_HEIGHT >> 1), Graphics.HCENTER | Graphics.VCENTER);
            
        }
        
    }

    public final void menuKey(int key) {
        if (isShow) {
            if (key == RM.KEY_LEFT || key == RM.KEY_4) {
                // Left at item 0 wraps to the last item, and right at the last item wraps to 0, so
                // the row cycles in both directions.
                if (menu_loop == 0) {
                    menu_loop = RM.menu.length - 1;
                } else {
                    menu_loop--;
                }
                MainCanvas.isKey = false;
            } else if (key == RM.KEY_RIGHT || key == RM.KEY_6) {
                if (menu_loop == RM.menu.length - 1) {
                    menu_loop = 0;
                } else {
                    menu_loop++;
                }
                MainCanvas.isKey = false;
            } else if (key == RM.KEY_MIDDLE || key == RM.KEY_5) {
                switch (menu_loop) {
                    case 0:
                        // The game is reset before the state switches, so the first GAME tick
                        // starts from a fresh game.
                        MainCanvas.game.init();
                        MainCanvas.state = MainCanvas.GAME;
                        break;
                    case 1:
                        try {
                            // If the platform cannot handle the request, the catch shows the main
                            // canvas again and the menu stays in place.
                            MainMidlet.m.platformRequest("http://gameportal.example");
                        } catch (Exception ex) {
                            MainMidlet.m.showMainCanvas();
                        }
                        break;
                    case 2:
                        MainCanvas.state = MainCanvas.SET;
                        break;
                    case 3:
                        MainCanvas.state = MainCanvas.HELP;
                        break;
                    case 4:
                        MainCanvas.state = MainCanvas.ABOUT;
                        break;
                    case 5:
                        MainCanvas.state = MainCanvas.QUIT;
                        break;
                }
                MainCanvas.isKey = false;
            }
        }
    }

    public final void pointMenu(int _x, int _y) {
        if (isShow) {
            // Left tap zone: 40 pixels wide, starting at the left edge of the centred menu_select
            // frame, and as tall as the frame on the menu row. It and the right zone at HALF_WIDTH
            // + 48 are tested before the item itself, so taps there step the selection instead of
            // choosing.
            if (RM.pointArea(_x, _y, RM.HALF_WIDTH - (RM.menu_select.getWidth() >> 1),
                    RM.HEIGHT - (RM.HALF_HEIGHT >> 1) - (RM.menu_select.getHeight() >> 1),
                    40, RM.menu_select.getHeight())) {
                if (menu_loop == 0) {
                    menu_loop = RM.menu.length - 1;
                } else {
                    menu_loop--;
                }
                MainCanvas.isPoint = false;
            } else if (RM.pointArea(_x, _y, RM.HALF_WIDTH + 48,
                    RM.HEIGHT - (RM.HALF_HEIGHT >> 1) - (RM.menu_select.getHeight() >> 1),
                    40, RM.menu_select.getHeight())) {
                if (menu_loop == RM.menu.length - 1) {
                    menu_loop = 0;
                } else {
                    menu_loop++;
                }
                MainCanvas.isPoint = false;
            } else if (RM.pointArea(_x, _y, RM.HALF_WIDTH - (RM.menu[menu_loop].getWidth() >> 1),
                    RM.HEIGHT - (RM.HALF_HEIGHT >> 1) - (RM.menu[menu_loop].getHeight() >> 1),
                    RM.menu[menu_loop].getWidth(), RM.menu[menu_loop].getHeight())) {
                switch (menu_loop) {
                    case 0:
                        MainCanvas.game.init();
                        MainCanvas.state = MainCanvas.GAME;
                        break;
                    case 1:
                        try {
                            MainMidlet.m.platformRequest("http://gameportal.example");
                        } catch (Exception ex) {
                            MainMidlet.m.showMainCanvas();
                        }
                        MainCanvas.isPoint = false;
                        break;
                    case 2:
                        MainCanvas.state = MainCanvas.SET;
                        MainCanvas.isPoint = false;
                        break;
                    case 3:
                        MainCanvas.state = MainCanvas.HELP;
                        MainCanvas.isPoint = false;
                        break;
                    case 4:
                        MainCanvas.state = MainCanvas.ABOUT;
                        MainCanvas.isPoint = false;
                        break;
                    case 5:
                        MainCanvas.state = MainCanvas.QUIT;
                        MainCanvas.isPoint = false;
                        break;
                }
            }
        }
    }

    /**
     * The logo slides left at 32 per tick until it passes -HALF_WIDTH, then right at 10 until it
     * reaches 0, where it is clamped and the row appears. For example, if HALF_WIDTH were 120: 320
     * drops to -128 after 14 ticks, then -128 climbs to 2 after 13 more, and the next tick sets it
     * to 0 and shows the row.
     */
    public final void menuLogic() {
        if (!isShow) {
            if (goleft) {
                logo_offx -= logo_speedx;
                if (logo_offx < -RM.HALF_WIDTH) {
                    goleft = false;
                }
            } else {
                logo_speedx = 10;

                if (logo_offx >= 0) {
                    logo_offx = 0;
                    isShow = true;
                } else {
                    logo_offx += logo_speedx;
                }
            }
        }
    }

    public final void pointHelp(int _x, int _y) {
        // The back button area is the back image's bounds at the bottom-right corner, matching
        // where drawHelp anchors it.
        if (RM.pointArea(_x, _y, RM.WIDTH - RM.back.getWidth(), RM.HEIGHT - RM.back.getHeight(), RM.back.getWidth(), RM.back.getHeight())) {
            MainCanvas.state = MainCanvas.MENU;


            MainCanvas.isPoint = false;
        }
    }

    public final void drawHelp(Graphics g) {
        g.drawImage(RM.help, RM.HALF_WIDTH, RM.HALF_HEIGHT, Graphics.HCENTER | Graphics.VCENTER);
        g.drawImage(RM.back, RM.WIDTH, RM.HEIGHT, Graphics.RIGHT | Graphics.BOTTOM);
    }

    public final void helpkey(int key) {
        // Only soft right is consumed here, so isKey stays set for any other key.
        if (key == RM.KEY_SOFT_RIGHT) {
            MainCanvas.Init();
            MainCanvas.isKey = false;
        }
    }

    public final void pointSet(int _x, int _y) {
        if (RM.pointArea(_x, _y,
                RM.WIDTH - RM.back.getWidth(), RM.HEIGHT - RM.back.getHeight(),
                RM.back.getWidth(), RM.back.getHeight())) {
            MainCanvas.state = MainCanvas.MENU;
            MainCanvas.isPoint = false;
        }
        // This test is a separate if, not an else of the back test, so one tap inside both areas
        // returns to MENU and also toggles sound. The else-if between the voice_on and voice_off
        // areas makes a tap toggle only once, even though both images are centred on the same
        // point.
        if (RM.pointArea(_x, _y,
                RM.HALF_WIDTH - (RM.voice_on.getWidth() >> 1), RM.HALF_HEIGHT - (RM.voice_on.getHeight() >> 1),
                RM.voice_on.getWidth(), RM.voice_on.getHeight())) {
         MainCanvas.isPlayAudio = !MainCanvas.isPlayAudio ;
                    if (MainCanvas.isPlayAudio) {
                        MainCanvas.PlayBG();
                    } else {
                        MainCanvas.StopBG();
                    }

                    MainCanvas.isPoint = false;

        } else if (RM.pointArea(_x, _y,
                RM.HALF_WIDTH - (RM.voice_off.getWidth() >> 1), RM.HALF_HEIGHT - (RM.voice_off.getHeight() >> 1),
                RM.voice_off.getWidth(), RM.voice_off.getHeight())) {
                MainCanvas.isPlayAudio = !MainCanvas.isPlayAudio ;
                    if (MainCanvas.isPlayAudio) {
                        MainCanvas.PlayBG();
                    } else {
                        MainCanvas.StopBG();
                    }

                    MainCanvas.isPoint = false;
        }
    }

    public final void drawSet(Graphics g) {
        if (!ismpuse) {
            // Drawn at (0, 50) with anchor 0, which in the Graphics API means top-left.
            g.drawImage(RM.mpause, 0, 50, 0);
         
        }
        if (MainCanvas.isPlayAudio) {
            g.drawImage(RM.voice_on, RM.HALF_WIDTH, RM.HALF_HEIGHT, Graphics.HCENTER | Graphics.VCENTER);
         
        } else {
            g.drawImage(RM.voice_off, RM.HALF_WIDTH, RM.HALF_HEIGHT, Graphics.HCENTER | Graphics.VCENTER);
          
        }

        g.drawImage(RM.back, RM.WIDTH, RM.HEIGHT, Graphics.RIGHT | Graphics.BOTTOM);

    }

    /**
     * Keys are handled only while state is SET, and every key is consumed there.
     */
    public final void setKey(int key) {
        if (MainCanvas.state == MainCanvas.SET) {
            if (key == RM.KEY_MIDDLE || key == RM.KEY_5) {
                MainCanvas.isPlayAudio = !MainCanvas.isPlayAudio ;
                if (MainCanvas.isPlayAudio) {
                    MainCanvas.PlayBG();
                } else {
                    MainCanvas.StopBG();
                }
            } else if (key == RM.KEY_SOFT_RIGHT) {
                // Leaving through soft right also sets ismpuse back to true, so the mpause image
                // is hidden the next time the settings page is drawn.
                MainCanvas.Init();
                ismpuse = true;
            }
            MainCanvas.isKey = false;
        }
    }

    public final void pointAbout(int _x, int _y) {
        if (RM.pointArea(_x, _y, RM.WIDTH - RM.back.getWidth(), RM.HEIGHT - RM.back.getHeight(), RM.back.getWidth(), RM.back.getHeight())) {
            MainCanvas.state = MainCanvas.MENU;
            MainCanvas.isPoint = false;
        }
    }

    public final void drawAbout(Graphics g) {
        g.drawImage(RM.about, RM.HALF_WIDTH, RM.HALF_HEIGHT, Graphics.HCENTER | Graphics.VCENTER);
        g.drawImage(RM.back, RM.WIDTH, RM.HEIGHT, Graphics.RIGHT | Graphics.BOTTOM);

    }

    public final void aboutKey(int key) {
        // Unlike helpkey, every key is consumed here, even when it does nothing.
        if (key == RM.KEY_SOFT_RIGHT) {
            MainCanvas.Init();
        }
        MainCanvas.isKey = false;
    }

    /**
     * Two steps. Outside ask mode, the chose area at bottom left turns on ask mode and the back
     * area returns to MENU. In ask mode, back exits, and chose makes the platform request and then
     * exits. The catch exits as well, so the game closes either way.
     */
    public final void pointQuit(int _x, int _y) {
        if (isAsk) {
            if (RM.pointArea(_x, _y, RM.WIDTH - RM.back.getWidth(), RM.HEIGHT - RM.back.getHeight(), RM.back.getWidth(), RM.back.getHeight())) {
                MainMidlet.m.exitGame();
                MainCanvas.isPoint = false;
            }else if (RM.pointArea(_x, _y, 0, RM.HEIGHT - RM.chose.getHeight(), RM.chose.getWidth(),
                    RM.chose.getHeight())) {
                try {
                    MainMidlet.m.platformRequest("http://gameportal.example");
                    MainMidlet.m.exitGame();
                } catch (Exception ex) {
                    MainMidlet.m.exitGame();
                }
                MainCanvas.isPoint = false;
            }

        } else {
            if (RM.pointArea(_x, _y, RM.WIDTH - RM.back.getWidth(), RM.HEIGHT - RM.back.getHeight(), RM.back.getWidth(), RM.back.getHeight())) {
                MainCanvas.state = MainCanvas.MENU;
            } else if (RM.pointArea(_x, _y, 0, RM.HEIGHT - RM.chose.getHeight(), RM.chose.getWidth(),
                    RM.chose.getHeight())) {
                isAsk = true;

            }
            MainCanvas.isPoint = false;

        }
    }

    public final void drawQuit(Graphics g) {
        if (isAsk) {
            // Ask mode replaces the quit picture with a black screen and a white prompt at (106,
            // 48). The chose and back images below are drawn in both modes at the bottom corners
            // that pointQuit tests.
            g.setColor(0);
                g.fillRect(0, 0, RM.WIDTH, RM.HEIGHT);
                g.setColor(255, 255, 255);
                g.drawString("Ghé thăm GamePortal.example?", 106, 48, 0);
        } else {
            g.drawImage(RM.quit, RM.HALF_WIDTH, RM.HALF_HEIGHT, Graphics.HCENTER | Graphics.VCENTER);
        }
        g.drawImage(RM.chose, 0, RM.HEIGHT, Graphics.LEFT | Graphics.BOTTOM);
        g.drawImage(RM.back, RM.WIDTH, RM.HEIGHT, Graphics.RIGHT | Graphics.BOTTOM);

    }

    /**
     * This mirrors pointQuit for soft keys: soft left answers the chose image at the left, soft
     * right the back image at the right. Outside ask mode, soft left asks and soft right returns
     * through Init. In ask mode, soft left makes the platform request and then exits, and soft
     * right exits. Every key is consumed once.
     */
    public final void quitKey(int key) {
        if (isAsk) {
            if (key == RM.KEY_SOFT_LEFT) {
                // If platformRequest throws, the catch still calls exitGame, so this path always
                // ends the MIDlet.
                try {
                    MainMidlet.m.platformRequest("http://gameportal.example");
                    MainMidlet.m.exitGame();
                } catch (Exception ex) {
                    MainMidlet.m.exitGame();
                }
            } else {
                if (key == RM.KEY_SOFT_RIGHT) {
                    MainMidlet.m.exitGame();
                }
            }
            MainCanvas.isKey = false;
        } else {
            if (key == RM.KEY_SOFT_LEFT) {
                isAsk = true;
            } else if (key == RM.KEY_SOFT_RIGHT) {
                MainCanvas.Init();
            }
            MainCanvas.isKey = false;
        }
    }
}
