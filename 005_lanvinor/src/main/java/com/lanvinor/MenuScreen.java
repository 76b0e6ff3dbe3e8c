/*
 * Runs the main menu and the static input and draw handlers of the screens the menu opens. On the
 * main menu the logo first slides in through repeated scroll calls. Only after that does the menu
 * accept input. Left and right then cycle through Assets.menuImages, and fire or a tap on the item
 * switches GameCanvas.screenState. The other screens share a back image in the bottom-right
 * corner, and tapping it returns to state 0. The handlers share state through GameCanvas statics:
 * screenState, musicPlaying, keyHeld and pointerHeld.
 */
package com.lanvinor;

import javax.microedition.lcdui.Graphics;

public final class MenuScreen
{
  /**
   * Index into Assets.menuImages; it wraps at both ends.
   */
  private int selectedIndex;

  /**
   * Horizontal offset of the logo from its resting x of Assets.thresholdMid; 0 means it has
   * settled.
   */
  private int offsetX;

  private boolean scrolling;

  private int scrollSpeed;

  private boolean active;

  /**
   * While false, drawMenu also shows pauseMusicImage; onMenuKey sets it back to true when leaving
   * with the right soft key.
   */
  static boolean firstRun = true;

  private boolean tapHeld;

  public MenuScreen()
  {
    reset();
  }

  public final void reset()
  {
    selectedIndex = 0;
    // Restarts the slide-in: the logo begins 240 pixels to the right, moves fast, and menu input
    // is ignored until scroll sets active.
    offsetX = 240;
    scrollSpeed = 24;
    scrolling = true;
    active = false;
    tapHeld = false;
  }

  public final void drawMain(Graphics gc)
  {
    gc.setClip(0, 0, 240, 320);
    // Anchor 3 is Graphics.HCENTER | VCENTER, so the logo is centred on its point.
    gc.drawImage(Assets.logoImage, offsetX + Assets.thresholdMid, Assets.thresholdHigh - (Assets.logoImage.getHeight() / 2),
                 3);
    if(active)
    {
      // The item image and the selection frame share one centre, halfway between thresholdHigh and
      // the bottom edge.
      gc.drawImage(Assets.menuImages[selectedIndex], Assets.thresholdMid, 320 - (Assets.thresholdHigh >> 1), 3);
      gc.drawImage(Assets.menuSelectImage, Assets.thresholdMid, 320 - (Assets.thresholdHigh >> 1),
                   3);
    }
  }

  public final void onMainKey(int keyCode)
  {
    if(active)
    {
      if(keyCode == Assets.keyLeft || keyCode == Assets.key4)
      {
        // Moving left from the first item wraps to the last; with five items, 0 goes to 4.
        if(selectedIndex == 0)
        {
          selectedIndex = Assets.menuImages.length - 1;
        }
        else
        {
          --selectedIndex;
        }
        // Each handled press clears the shared keyHeld flag, as the other key handlers here do.
        GameCanvas.keyHeld = false;
      }
      else if(keyCode == Assets.keyRight || keyCode == Assets.key6)
      {
        if(selectedIndex == Assets.menuImages.length - 1)
        {
          selectedIndex = 0;
        }
        else
        {
          ++selectedIndex;
        }
        GameCanvas.keyHeld = false;
      }
      else if(keyCode == Assets.keyFire || keyCode == Assets.key5)
      {
        // Item i opens screenState i + 1. Item 0 also puts playScreen back on the level list first.
        switch(selectedIndex)
        {
          case 0:
            GameCanvas.playScreen.resetGame();
            GameCanvas.screenState = 1;
          break;

          case 1:
            GameCanvas.screenState = 2;
          break;

          case 2:
            GameCanvas.screenState = 3;
          break;

          case 3:
            GameCanvas.screenState = 4;
          break;

          case 4:
            GameCanvas.screenState = 5;
          break;

          default:
          break;
        }
        GameCanvas.keyHeld = false;
      }
    }
  }

  public final void onMainPointer(int x, int y)
  {
    if(active)
    {
      // The left arrow zone is 40 pixels wide. It starts at the left edge of the selection image
      // and spans that image's height. The right zone starts 48 pixels right of centre.
      if(Assets.isInsideRect(x, y,
                             Assets.thresholdMid - (Assets.menuSelectImage.getWidth() >> 1),
                             320 - (Assets.thresholdHigh >> 1)
                                 - (Assets.menuSelectImage.getHeight() >> 1),
                             40, Assets.menuSelectImage.getHeight()))
      {
        if(selectedIndex == 0)
        {
          selectedIndex = Assets.menuImages.length - 1;
        }
        else
        {
          --selectedIndex;
        }
        GameCanvas.pointerHeld = false;
      }
      else if(Assets.isInsideRect(x, y,
                                  Assets.thresholdMid + 48,
                                  320 - (Assets.thresholdHigh >> 1) - (Assets.menuSelectImage.getHeight() >> 1),
                                  40, Assets.menuSelectImage.getHeight()))
      {
        if(selectedIndex == Assets.menuImages.length - 1)
        {
          selectedIndex = 0;
        }
        else
        {
          ++selectedIndex;
        }
        GameCanvas.pointerHeld = false;
      }
      else if(Assets.isInsideRect(x, y,
                                  Assets.thresholdMid - (Assets.menuImages[selectedIndex].getWidth() >> 1),
                                  320 - (Assets.thresholdHigh >> 1)
                                      - (Assets.menuImages[selectedIndex].getHeight() >> 1),
                                  Assets.menuImages[selectedIndex].getWidth(),
                                  Assets.menuImages[selectedIndex].getHeight()))
      {
        switch(selectedIndex)
        {
          case 0:
            GameCanvas.playScreen.resetGame();
            GameCanvas.screenState = 1;
          return;

          case 1:
            GameCanvas.screenState = 2;
            GameCanvas.pointerHeld = false;
          return;

          case 2:
            GameCanvas.screenState = 3;
            GameCanvas.pointerHeld = false;
          return;

          case 3:
            GameCanvas.screenState = 4;
            GameCanvas.pointerHeld = false;
          return;

          case 4:
            GameCanvas.screenState = 5;
            GameCanvas.pointerHeld = false;

          default:
          break;
        }
      }
    }
  }

  /**
   * Works in two phases. First the logo moves 24 pixels per call until it overshoots past
   * -thresholdMid. Then it moves back 8 per call until it reaches 0, clamps, and activates the
   * menu. If thresholdMid were 120, 16 calls reach -144 and 18 more reach 0.
   */
  public final void scroll()
  {
    if(!active)
    {
      if(scrolling)
      {
        offsetX -= scrollSpeed;
        if(offsetX < -Assets.thresholdMid)
        {
          scrolling = false;
        }
      }
      else
      {
        scrollSpeed = 8;
        if(offsetX >= 0)
        {
          offsetX = 0;
          active = true;
        }
        else
        {
          offsetX += scrollSpeed;
        }
      }
    }
  }

  /**
   * The hit box matches the back image drawn with its bottom-right corner at (240, 320).
   */
  public static void onBackTap(int x, int y)
  {
    if(Assets.isInsideRect(x, y, 240 - Assets.backImage.getWidth(),
                             320 - Assets.backImage.getHeight(), Assets.backImage.getWidth(),
                             Assets.backImage.getHeight()))
    {
      GameCanvas.screenState = 0;
      GameCanvas.pointerHeld = false;
    }
  }

  public static void drawTitle(Graphics gc)
  {
    gc.drawImage(Assets.helpImage, Assets.thresholdMid, Assets.thresholdHigh, 3);
    gc.drawImage(Assets.backImage, 240, 320, Graphics.BOTTOM | Graphics.RIGHT);
  }

  /**
   * The right soft key leaves this screen through GameCanvas.resetToMenu.
   */
  public static void onBackKey(int keyCode)
  {
    if(keyCode == Assets.keySoftRight)
    {
      GameCanvas.resetToMenu();
      GameCanvas.keyHeld = false;
    }
  }

  public static void onMenuTap(int x, int y)
  {
    if(Assets.isInsideRect(x, y, 240 - Assets.backImage.getWidth(),
                             320 - Assets.backImage.getHeight(), Assets.backImage.getWidth(),
                             Assets.backImage.getHeight()))
    {
      GameCanvas.screenState = 0;
      GameCanvas.pointerHeld = false;
    }
    // Both voice images sit at the same centred spot. The else-if lets one tap toggle music only
    // once even where their boxes overlap.
    if(Assets.isInsideRect(x, y, Assets.thresholdMid - (Assets.voiceOnImage.getWidth() >> 1), Assets.thresholdHigh - (Assets.voiceOnImage.getHeight() >> 1), Assets.voiceOnImage.getWidth(), Assets.voiceOnImage.getHeight()))
    {
      // Flips musicPlaying in place and starts or stops music to match the new value.
      if((GameCanvas.musicPlaying = !GameCanvas.musicPlaying))
      {
        GameCanvas.startMusic();
      }
      else
      {
        GameCanvas.stopMusic();
      }
      GameCanvas.pointerHeld = false;
    }
    else if(Assets.isInsideRect(x, y, Assets.thresholdMid - (Assets.voiceOffImage.getWidth() >> 1), Assets.thresholdHigh - (Assets.voiceOffImage.getHeight() >> 1), Assets.voiceOffImage.getWidth(), Assets.voiceOffImage.getHeight()))
    {
      if((GameCanvas.musicPlaying = !GameCanvas.musicPlaying))
      {
        GameCanvas.startMusic();
      }
      else
      {
        GameCanvas.stopMusic();
      }
      GameCanvas.pointerHeld = false;
    }
  }

  public static void drawMenu(Graphics gc)
  {
    // The pause-music image at (0, 20) appears only once firstRun is false.
    if(!firstRun)
    {
      gc.drawImage(Assets.pauseMusicImage, 0, 20, 0);
    }
    if(GameCanvas.musicPlaying)
    {
      gc.drawImage(Assets.voiceOnImage, Assets.thresholdMid, Assets.thresholdHigh, Graphics.HCENTER | Graphics.VCENTER);
    }
    else
    {
      gc.drawImage(Assets.voiceOffImage, Assets.thresholdMid, Assets.thresholdHigh, Graphics.HCENTER | Graphics.VCENTER);
    }
    gc.drawImage(Assets.backImage, 240, 320, Graphics.BOTTOM | Graphics.RIGHT);
  }

  public static void onMenuKey(int keyCode)
  {
    // Keys act only while screenState is 2, the screen opened by menu item 1.
    if(GameCanvas.screenState == 2)
    {
      if(keyCode == Assets.keyFire || keyCode == Assets.key5)
      {
        if((GameCanvas.musicPlaying = !GameCanvas.musicPlaying))
        {
          GameCanvas.startMusic();
        }
        else
        {
          GameCanvas.stopMusic();
        }
      }
      else if(keyCode == Assets.keySoftRight)
      {
        // Leaving with the right soft key resets firstRun before going back to the menu.
        firstRun = true;
        GameCanvas.resetToMenu();
      }
      GameCanvas.keyHeld = false;
    }
  }

  public static void onSubmenuTap(int x, int y)
  {
    if(Assets.isInsideRect(x, y, (240 - Assets.backImage.getWidth()), (320 - Assets.backImage.getHeight()), Assets.backImage.getWidth(), Assets.backImage.getHeight()))
    {
      GameCanvas.screenState = 0;
      GameCanvas.pointerHeld = false;
    }
  }

  public static void drawSubmenu(Graphics gc)
  {
    gc.drawImage(Assets.aboutImage, Assets.thresholdMid, Assets.thresholdHigh,
                  Graphics.VCENTER | Graphics.HCENTER);

    gc.drawImage(Assets.backImage, 240, 320, Graphics.BOTTOM | Graphics.RIGHT);
  }

  public static void onSubmenuKey(int keyCode)
  {
    if(keyCode == Assets.keySoftRight)
    {
      GameCanvas.resetToMenu();
    }
    GameCanvas.keyHeld = false;
  }

  /**
   * The back image returns to state 0 and the choseImage in the bottom-left corner exits. Unlike
   * the other tap handlers, pointerHeld is cleared even when nothing was hit.
   */
  public final void onExitTap(int x, int y)
  {
    if(Assets.isInsideRect(x, y, (240 - Assets.backImage.getWidth()), (320 - Assets.backImage.getHeight()), Assets.backImage.getWidth(), Assets.backImage.getHeight()))
    {
      GameCanvas.screenState = 0;
    }
    else if(Assets.isInsideRect(x, y, 0, 320 - Assets.choseImage.getHeight(), Assets.choseImage.getWidth(), Assets.choseImage.getHeight()))
    {
      MainMidlet.midlet.exitGame();
    }
    GameCanvas.pointerHeld = false;
  }

  public final void drawExit(Graphics gc)
  {
    gc.drawImage(Assets.quitImage, Assets.thresholdMid, Assets.thresholdHigh, 3);

    gc.drawImage(Assets.choseImage, 0,  320, Graphics.BOTTOM | Graphics.LEFT);
    gc.drawImage(Assets.backImage, 240, 320, Graphics.BOTTOM | Graphics.RIGHT);
  }

  /**
   * The left soft key exits the game and the right soft key goes back to the menu, mirroring the
   * two tap targets.
   */
  public final void onExitKey(int keyCode)
  {
    if(keyCode == Assets.keySoftLeft)
    {
      MainMidlet.midlet.exitGame();
    }
    else if(keyCode == Assets.keySoftRight)
    {
      GameCanvas.resetToMenu();
    }
    GameCanvas.keyHeld = false;
  }
}
