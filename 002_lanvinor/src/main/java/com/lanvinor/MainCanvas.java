/*
 * Drives the whole game from one full-screen Canvas. The constructor loads assets, builds the menu
 * and the game scene, starts the loop thread and prepares looping music. Key and pointer callbacks
 * mostly just record the input and set keyHeld or pointerHeld. The loop in run() acts on that
 * input for the current state each frame, then advances the title scroll or the game, repaints and
 * sleeps. The state values are 0 menu, 1 game, 2 sound, 3 help, 4 credits, 5 exit and 6 paused
 * after the canvas was hidden.
 */
package com.lanvinor;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Player;

public final class MainCanvas extends Canvas implements Runnable {
   /**
    * Copied from Splash in the constructor and toggled on the sound screen; it decides whether
    * music starts or stops.
    */
   static boolean soundEnabled;
   private static Player music;
   private Thread gameThread;
   private static MenuState menu;
   static GameCanvas scene;
   /**
    * Set by the input callbacks and cleared by run() once an input has been acted on, or by the
    * release callbacks. Input that no branch handles stays pending until release.
    */
   static boolean keyHeld = false;
   private int keyCode;
   private int pointerX;
   private int pointerY;
   static boolean pointerHeld = false;
   /**
    * 0 menu, 1 game, 2 sound, 3 help, 4 credits, 5 exit, 6 paused.
    */
   public static int state;

   public MainCanvas(MainMidlet midlet) {
      this.setFullScreenMode(true);
      Assets.load();
      menu = new MenuState();
      scene = new GameCanvas();
      // The state is set to the menu before the loop thread starts, so the first frame already
      // sees state 0.
      resetToMenu();
      this.startThread();

      try {
         // A loop count of -1 repeats the track without end. Realizing and prefetching here makes
         // later start calls quick. If loading fails, music stays null, and startMusic and
         // stopMusic then only print the NullPointerException they catch.
         music = AudioLoader.load(AudioLoader.MUSIC);
         music.setLoopCount(-1);
         music.realize();
         music.prefetch();
      } catch (Exception e) {
         e.printStackTrace();
      }

      // The assignment copies the flag from Splash, and its value is then tested.
      if(soundEnabled = Splash.soundEnabled) {
         startMusic();
      }

   }

   public static void resetToMenu() {
      menu.reset();
      state = 0;
   }

   public final void paint(Graphics g) {
      // Everything is drawn inside a fixed 240 by 320 area, with the background under every state.
      g.setClip(0, 0, 240, 320);
      g.drawImage(Assets.backgroundImages[0], Assets.centerX, Assets.centerY, Graphics.HCENTER | Graphics.VCENTER);
      switch(state) {
      case 0:
         g.setClip(0, 0, 240, 320);
         // The title moves sideways with scrollOffset and is centred half its height above the
         // middle of the screen.
         g.drawImage(Assets.titleImage, Assets.centerX + menu.scrollOffset, Assets.centerY - Assets.titleImage.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
         if(menu.visible) {
            // The images are centred on the point, so the pointer hit boxes in run() are offset
            // by half the image size to match.
            g.drawImage(Assets.menuItemImages[menu.selectedIndex], Assets.centerX, 320 - (Assets.centerY >> 1), Graphics.HCENTER | Graphics.VCENTER);
            g.drawImage(Assets.selectorImage, Assets.centerX, 320 - (Assets.centerY >> 1), Graphics.HCENTER | Graphics.VCENTER);
         }
         break;
      case 1:
         scene.renderScreen(g);
         break;
      case 2:
         if(soundEnabled) {
            g.drawImage(Assets.soundOnIcon, Assets.centerX, Assets.centerY, Graphics.HCENTER | Graphics.VCENTER);
         } else {
            g.drawImage(Assets.soundOffIcon, Assets.centerX, Assets.centerY, Graphics.HCENTER | Graphics.VCENTER);
         }

         g.drawImage(Assets.backButton, 240, 320, Graphics.BOTTOM | Graphics.RIGHT);
         break;
      case 3:
         g.drawImage(Assets.helpImage, Assets.centerX, Assets.centerY, Graphics.HCENTER | Graphics.VCENTER);
         g.drawImage(Assets.backButton, 240, 320, Graphics.BOTTOM | Graphics.RIGHT);
         break;
      case 4:
         g.drawImage(Assets.creditsImage, Assets.centerX, Assets.centerY, Graphics.HCENTER | Graphics.VCENTER);
         g.drawImage(Assets.backButton, 240, 320, Graphics.BOTTOM | Graphics.RIGHT);
         break;
      case 5:
         // Once exitPrompt is set, the screen is blacked out and the confirm image replaces the
         // first prompt.
         if(menu.exitPrompt) {
            g.setColor(0);
            g.fillRect(0, 0, 240, 320);
            g.drawImage(Assets.exitConfirmImage, Assets.centerX, Assets.centerY, Graphics.HCENTER | Graphics.VCENTER);
            System.out.println(3);
         } else {
            g.drawImage(Assets.exitPromptImage, Assets.centerX, Assets.centerY, Graphics.HCENTER | Graphics.VCENTER);
         }

         // Bottom-left, matching the exit hit box at x 0.
         g.drawImage(Assets.exitButtonImage, 0, 320, Graphics.BOTTOM | Graphics.LEFT);
         g.drawImage(Assets.backButton, 240, 320, Graphics.BOTTOM | Graphics.RIGHT);
         break;
      case 6:
         g.setColor(0);
         // The label at 0, 295 lines up with the 50 by 50 touch box that pointerReleased checks in
         // state 6.
         g.drawString("返回游戏", 80, Assets.centerY, Graphics.TOP | Graphics.LEFT);
         g.drawString("返回", 0, 295, 0);
      }

   }

   /**
    * Only records the key; run() acts on it on its next frame.
    */
   public final void keyPressed(int key) {
      keyHeld = true;
      this.keyCode = key;
   }

   public final void keyReleased(int key) {
      switch(state) {
      case 1:
         // On the level screen the release goes to the game right away, using the key stored at
         // press time and not the released key.
         switch(GameCanvas.screenState) {
         case 1:
            scene.handleLevelKey(this.keyCode);
            System.out.println("anjiantanji!@@@@@@@" + GameCanvas.screenState);
            keyHeld = false;
            this.keyCode = 0;
            return;
         }
         break;
      case 6:
         // Leaving the pause goes to the menu, since pause is only entered from states 0, 3, 4 and
         // 5, and the music resumes if sound is on.
         if(key == Assets.keySoftLeft) {
            state = 0;
            pointerHeld = false;
            if(soundEnabled) {
               startMusic();
            }
         }
      }

      keyHeld = false;
      this.keyCode = 0;
   }

   protected final void pointerReleased(int x, int y) {
      System.out.println("anjiantanji!@22222222222222233333333333333333" + GameCanvas.screenState);
      this.pointerX = x;
      this.pointerY = y;
      switch(state) {
      case 1:
         switch(GameCanvas.screenState) {
         case 1:
            // The game gets the release coordinates at once, and then the pending press is
            // dropped.
            GameCanvas.onPointerReleased(x, y);
            System.out.println("anjiantanji!@222222222222222" + GameCanvas.screenState);
            pointerHeld = false;
            return;
         }
         break;
      case 6:
         if(Assets.inRect(x, y, 0, 295, 50, 50)) {
            state = 0;
            pointerHeld = false;
            if(soundEnabled) {
               startMusic();
            }
         }
      }

      pointerHeld = false;
   }

   public final void pointerPressed(int x, int y) {
      this.pointerX = x;
      this.pointerY = y;
      pointerHeld = true;
   }

   /**
    * The loop keeps going only while gameThread still refers to this thread. Once hideNotify
    * clears the field or startThread replaces it, the old loop ends at its next check.
    */
   public final void run() {
      Thread thread = Thread.currentThread();

      while(thread == this.gameThread) {
         if(keyHeld) {
            switch(state) {
            case 0: {
               int keyCode = this.keyCode;
               if(menu.visible) {
                  // Up or left wraps from the first item to the last, and down or right wraps from
                  // the last to the first. With n item images, index 0 goes to n-1.
                  if(keyCode == Assets.keyUp || keyCode == Assets.keyLeft) {
                     if(menu.selectedIndex == 0) {
                        menu.selectedIndex = Assets.menuItemImages.length - 1;
                     } else {
                        --menu.selectedIndex;
                     }

                     // Clearing the flag makes one press move one step; otherwise the selection
                     // would move every frame until release.
                     keyHeld = false;
                  } else if(keyCode == Assets.keyDown || keyCode == Assets.keyRight) {
                     if(menu.selectedIndex == Assets.menuItemImages.length - 1) {
                        menu.selectedIndex = 0;
                     } else {
                        ++menu.selectedIndex;
                     }

                     keyHeld = false;
                  } else if(keyCode == Assets.keyFire || keyCode == Assets.keyAction) {
                     // Item 0 starts a new game, item 1 stops the music and makes a platform
                     // request, and items 2 to 5 open the sound, help, credits and exit screens.
                     switch(menu.selectedIndex) {
                     case 0:
                        scene.initGame();
                        state = 1;
                        break;
                     case 1:
                        if(soundEnabled) {
                           stopMusic();
                        }

                        try {
                           MainMidlet.instance.platformRequest("http://portal.example/gamecms/go/jpgd");
                           // The canvas is shown again whether the request succeeds or throws.
                           MainMidlet.instance.showMainCanvas();
                        } catch (Exception e) {
                           MainMidlet.instance.showMainCanvas();
                        }
                        break;
                     case 2:
                        state = 2;
                        break;
                     case 3:
                        state = 3;
                        break;
                     case 4:
                        state = 4;
                        break;
                     case 5:
                        state = 5;
                     }

                     keyHeld = false;
                  }
               }
               break;
            }
            case 1:
               // While a key is held, the game gets it again on every frame, because this branch
               // never clears keyHeld.
               scene.handleKey(this.keyCode);
               // falls through: the game may have switched to the sound screen
            case 2: {
               int key = this.keyCode;
               if(state == 2) {
                  if(key == Assets.keyFire || key == Assets.keyAction) {
                     soundEnabled = !soundEnabled;
                     if(soundEnabled) {
                        startMusic();
                     } else {
                        stopMusic();
                     }
                  } else if(key == Assets.keySoftRight) {
                     // Soft-right goes back through resetToMenu, so the menu is reset as well.
                     resetToMenu();
                  }

                  keyHeld = false;
               }
               break;
            }
            case 3: {
               int keyCode = this.keyCode;
               // On help, any other key stays pending until it is released.
               if(keyCode == Assets.keySoftRight) {
                  resetToMenu();
                  keyHeld = false;
               }
               break;
            }
            case 4: {
               int keyCode = this.keyCode;
               if(keyCode == Assets.keySoftRight) {
                  resetToMenu();
               }

               // Credits drops any key here, acted on or not.
               keyHeld = false;
               break;
            }
            case 5: {
               int keyCode = this.keyCode;
               // Exiting takes two steps. Soft-left on the first prompt sets exitPrompt. On the
               // confirm screen, soft-left makes the platform request and exits, while soft-right
               // exits straight away.
               if(menu.exitPrompt) {
                  if(keyCode == Assets.keySoftLeft) {
                     try {
                        MainMidlet.instance.platformRequest("http://portal.example/gamecms/go/jpgd");
                        MainMidlet.instance.exitGame();
                     } catch (Exception e) {
                        MainMidlet.instance.exitGame();
                     }
                  } else if(keyCode == Assets.keySoftRight) {
                     MainMidlet.instance.exitGame();
                  }
               } else {
                  if(keyCode == Assets.keySoftLeft) {
                     menu.exitPrompt = true;
                  } else if(keyCode == Assets.keySoftRight) {
                     resetToMenu();
                  }

                  keyHeld = false;
               }
               break;
            }
            }
         }

         if(pointerHeld) {
            switch(state) {
            case 0: {
               int pointX = this.pointerX;
               int pointY = this.pointerY;
               if(menu.visible) {
                  // The left arrow box is 40 wide and starts half a selector width left of centre.
                  // The right box starts 48 right of centre, both on the item row. With centerX
                  // 120 and a selector 100 wide, they span x 70 to 110 and 168 to 208.
                  if(Assets.inRect(pointX, pointY, Assets.centerX - (Assets.selectorImage.getWidth() >> 1), 320 - (Assets.centerY >> 1) - (Assets.selectorImage.getHeight() >> 1), 40, Assets.selectorImage.getHeight())) {
                     if(menu.selectedIndex == 0) {
                        menu.selectedIndex = Assets.menuItemImages.length - 1;
                     } else {
                        --menu.selectedIndex;
                     }

                     pointerHeld = false;
                  } else if(Assets.inRect(pointX, pointY, Assets.centerX + 48, 320 - (Assets.centerY >> 1) - (Assets.selectorImage.getHeight() >> 1), 40, Assets.selectorImage.getHeight())) {
                     if(menu.selectedIndex == Assets.menuItemImages.length - 1) {
                        menu.selectedIndex = 0;
                     } else {
                        ++menu.selectedIndex;
                     }

                     pointerHeld = false;
                  } else if(Assets.inRect(pointX, pointY, Assets.centerX - (Assets.menuItemImages[menu.selectedIndex].getWidth() >> 1), 320 - (Assets.centerY >> 1) - (Assets.menuItemImages[menu.selectedIndex].getHeight() >> 1), Assets.menuItemImages[menu.selectedIndex].getWidth(), Assets.menuItemImages[menu.selectedIndex].getHeight())) {
                     switch(menu.selectedIndex) {
                     case 0:
                        scene.initGame();
                        state = 1;
                        pointerHeld = false;
                        break;
                     case 1:
                        if(soundEnabled) {
                           stopMusic();
                        }

                        try {
                           // Unlike the key path, showMainCanvas runs here only if the request
                           // throws.
                           MainMidlet.instance.platformRequest("http://portal.example/gamecms/go/jpgd");
                        } catch (Exception e) {
                           MainMidlet.instance.showMainCanvas();
                        }

                        pointerHeld = false;
                        break;
                     case 2:
                        state = 2;
                        pointerHeld = false;
                        break;
                     case 3:
                        state = 3;
                        pointerHeld = false;
                        break;
                     case 4:
                        state = 4;
                        pointerHeld = false;
                        break;
                     case 5:
                        state = 5;
                        pointerHeld = false;
                     }
                  }
               }
               break;
            }
            case 1:
               // The game gets the pointer position on every frame while the pointer is down,
               // since pointerHeld is not cleared here.
               scene.handleTouch(this.pointerX, this.pointerY);
               break;
            case 2: {
               int pointX = this.pointerX;
               int pointY = this.pointerY;
               // The back button box sits in the bottom-right corner, matching where paint anchors
               // the button at 240, 320.
               if(Assets.inRect(pointX, pointY, 240 - Assets.backButton.getWidth(), 320 - Assets.backButton.getHeight(), Assets.backButton.getWidth(), Assets.backButton.getHeight())) {
                  state = 0;
                  pointerHeld = false;
               }

               // Both icons are tested, but the else-if lets one tap toggle sound only once per
               // frame even when their boxes overlap.
               if(Assets.inRect(pointX, pointY, Assets.centerX - (Assets.soundOnIcon.getWidth() >> 1), Assets.centerY - (Assets.soundOnIcon.getHeight() >> 1), Assets.soundOnIcon.getWidth(), Assets.soundOnIcon.getHeight())) {
                  soundEnabled = !soundEnabled;
                  if(soundEnabled) {
                     startMusic();
                  } else {
                     stopMusic();
                  }

                  pointerHeld = false;
               } else if(Assets.inRect(pointX, pointY, Assets.centerX - (Assets.soundOffIcon.getWidth() >> 1), Assets.centerY - (Assets.soundOffIcon.getHeight() >> 1), Assets.soundOffIcon.getWidth(), Assets.soundOffIcon.getHeight())) {
                  soundEnabled = !soundEnabled;
                  if(soundEnabled) {
                     startMusic();
                  } else {
                     stopMusic();
                  }

                  pointerHeld = false;
               }
               break;
            }
            case 3: {
               int pointX = this.pointerX;
               int pointY = this.pointerY;
               if(Assets.inRect(pointX, pointY, 240 - Assets.backButton.getWidth(), 320 - Assets.backButton.getHeight(), Assets.backButton.getWidth(), Assets.backButton.getHeight())) {
                  state = 0;
                  pointerHeld = false;
               }
               break;
            }
            case 4: {
               int pointX = this.pointerX;
               int pointY = this.pointerY;
               if(Assets.inRect(pointX, pointY, 240 - Assets.backButton.getWidth(), 320 - Assets.backButton.getHeight(), Assets.backButton.getWidth(), Assets.backButton.getHeight())) {
                  state = 0;
                  pointerHeld = false;
               }
               break;
            }
            case 5: {
               int pointX = this.pointerX;
               int pointY = this.pointerY;
               if(menu.exitPrompt) {
                  // On the confirm screen, the back button exits at once, and the exit button
                  // makes the platform request before exiting.
                  if(Assets.inRect(pointX, pointY, 240 - Assets.backButton.getWidth(), 320 - Assets.backButton.getHeight(), Assets.backButton.getWidth(), Assets.backButton.getHeight())) {
                     MainMidlet.instance.exitGame();
                     pointerHeld = false;
                  } else if(Assets.inRect(pointX, pointY, 0, 320 - Assets.exitButtonImage.getHeight(), Assets.exitButtonImage.getWidth(), Assets.exitButtonImage.getHeight())) {
                     try {
                        MainMidlet.instance.platformRequest("http://portal.example/gamecms/go/jpgd");
                        MainMidlet.instance.exitGame();
                     } catch (Exception e) {
                        MainMidlet.instance.exitGame();
                     }

                     pointerHeld = false;
                  }
               } else {
                  if(Assets.inRect(pointX, pointY, 240 - Assets.backButton.getWidth(), 320 - Assets.backButton.getHeight(), Assets.backButton.getWidth(), Assets.backButton.getHeight())) {
                     // Goes to state 0 directly, without the menu.reset that resetToMenu would do.
                     state = 0;
                  } else if(Assets.inRect(pointX, pointY, 0, 320 - Assets.exitButtonImage.getHeight(), Assets.exitButtonImage.getWidth(), Assets.exitButtonImage.getHeight())) {
                     menu.exitPrompt = true;
                  }

                  pointerHeld = false;
               }
               break;
            }
            }
         }

         switch(state) {
         case 0:
            // slide the title in before the menu becomes selectable
            if(!menu.visible) {
               // The title first slides left by scrollSpeed until it passes -centerX, then slides
               // back at 8 per frame and stops at 0. With centerX 120 and speed 8 from 0, it
               // reaches -128 after 16 frames and returns to 0 after 16 more.
               if(menu.scrolling) {
                  menu.scrollOffset -= menu.scrollSpeed;
                  if(menu.scrollOffset < -Assets.centerX) {
                     menu.scrolling = false;
                  }
               } else {
                  menu.scrollSpeed = 8;
                  if(menu.scrollOffset >= 0) {
                     menu.scrollOffset = 0;
                     menu.visible = true;
                  } else {
                     menu.scrollOffset += menu.scrollSpeed;
                  }
               }
            }
            break;
         case 1:
            scene.update();
            break;
         case 6:
            // While paused, the music is stopped again on every frame if sound is on.
            if(soundEnabled) {
               stopMusic();
            }
         }

         this.repaint();
         System.gc();

         try {
            // frameDelay milliseconds between frames set the pace of every state.
            Thread.sleep(Assets.frameDelay);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }
      }
   }

   public final void startThread() {
      // A new thread replaces the stored reference, so any older loop stops at its next check.
      this.gameThread = new Thread(this);
      this.gameThread.start();
      // This skips a player that is already playing.
      if(music != null && soundEnabled && music.getState() != Player.STARTED) {
         startMusic();
      }

   }

   public final void showNotify() {
      // Restarts the loop after hideNotify cleared the thread reference.
      if(this.gameThread == null) {
         this.startThread();
      }

   }

   public final void hideNotify() {
      // With sound on, hiding the canvas in a menu, help, credits or exit screen moves to pause
      // state 6. With sound off, those states stay as they are.
      if(soundEnabled && (state == 0 || state == 3 || state == 4 || state == 5)) {
         state = 6;
         stopMusic();
      }

      if(state == 1) {
         // A running game has its selection reset and its screen state set to 2.
         GameCanvas.resetSelection();
         GameCanvas.screenState = 2;
      }

      this.gameThread = null;
   }

   public static void startMusic() {
      try {
         music.start();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public static void stopMusic() {
      try {
         music.stop();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * sfxId is not used, so every call loads the same CLIP resource. If loading throws, null is
    * returned. If a later step throws, the player is returned only partly prepared.
    */
   public static Player loadClip(int sfxId) {
      Player player = null;

      try {
         player = AudioLoader.load(AudioLoader.CLIP);
         player.setLoopCount(1);
         player.realize();
         player.prefetch();
      } catch (Exception e) {
         e.printStackTrace();
      }

      return player;
   }

   /**
    * Any exception is printed and not passed on, including the NullPointerException from a null
    * player.
    */
   public static void startPlayer(Player mediaPlayer) {
      try {
         mediaPlayer.start();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
