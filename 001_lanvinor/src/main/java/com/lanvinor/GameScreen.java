/*
 * Runs the player's side of play each tick and draws it with the HUD. update splits score into six
 * digit fields, advances the death animation and, once it ends, shows a revive purchase. It then
 * clamps the plane, flies the bomb, and moves, frees and spawns shots in the weapon's centre and
 * side columns. draw reads the same state, paints sheet cells under tight clips and records where
 * each shot appeared. handleKey, handleKeyReleased and moveToward change the static player fields
 * between ticks, while the stage classes switch spawning on and off to gate the player's fire.
 */
package com.lanvinor;

import javax.microedition.lcdui.Graphics;
import unnamed.PurchaseDialog;

/**
 * Holds the in-game HUD, the player, the bomb and the player's shots. Most state is static, so
 * every instance shares one player, while digits, weapon and bomb sprite belong to the instance.
 */
public final class GameScreen {
   /**
    * Row of the player sheet to show: 0 after a left move, 2 after a right move and 1 once a
    * movement key is released. draw lifts the sheet by this many player heights.
    */
   static int playerFrame;
   static int playerX;
   static int playerY;
   static int playerWidth;
   static int playerHeight;
   /**
    * Pixels per step on each axis, both for key presses and for moveToward, which also uses it as
    * the dead zone around the plane's centre.
    */
   static int moveStep;
   /**
    * Bombs left; a launch spends one and a successful revive sets it back to 4.
    */
   static int bombCount;
   /**
    * update ends the life once this is zero or below, and draw uses it as the fill's pixel offset
    * in the health bar.
    */
   static int health;
   /**
    * Row of the six-row death sheet, advanced once per update after alive turns false.
    */
   static int deathFrame;
   static int score;
   /**
    * Set by a launch and cleared when the bomb's bottom edge rises past y 0; while set, handleKey
    * refuses another launch.
    */
   static boolean bombActive;
   static boolean alive;
   static boolean gameOver;
   /**
    * Turned on and off by the stage classes; update spawns new shots only while this is true.
    */
   static boolean spawning;
   static boolean deathTriggered;
   /**
    * The six score digits written by update, each 0 to 9; draw uses each one as a 16-pixel cell
    * index into the digit strip.
    */
   int ones;
   int tens;
   int hundreds;
   int thousands;
   int tenThousands;
   int hundredThousands;
   static GameScreen instance;
   /**
    * Not assigned by the constructor; draw and update read it on every call, so it must be set
    * before the first of them.
    */
   Weapon weapon;
   /**
    * Not assigned by the constructor; handleKey, draw and update need it from the first bomb
    * launch on.
    */
   Bomb bombSprite;
   private int charWidth;
   /**
    * Drawn between the bomb icon and the count; its length also widens that clip.
    */
   private String countPrefix;

   /**
    * Creates the shared instance on the first call and returns that same object afterwards.
    */
   public static GameScreen getInstance() {
      if(instance == null) {
         instance = new GameScreen();
      }

      return instance;
   }

   public GameScreen() {
      this.charWidth = GameScreen2.menuFontHeight;
      this.countPrefix = " * ";
   }

   /**
    * The plane and bomb are painted only while gameOver is false, but live shots and the HUD are
    * painted on every call. Each image goes under a clip one cell in size, so shifting a sheet by
    * a whole number of cells shows just that cell.
    */
   public final void draw(Graphics graphics) {
      if(!gameOver) {
         if(alive) {
            // Example: playerHeight 30 and playerFrame 2 draw the sheet 60 pixels above playerY,
            // so its third row fills the clip.
            graphics.setClip(playerX, playerY, playerWidth, playerHeight);
            graphics.drawImage(GameAssets.playerImage, playerX, playerY - playerFrame * playerHeight, 0);
         } else {
            // The death sheet holds six equal rows, so a cell is one sixth of its height, and
            // deathFrame picks the row the same way playerFrame does.
            graphics.setClip(playerX, playerY, GameAssets.deathSheet.getWidth(), GameAssets.deathSheet.getHeight() / 6);
            graphics.drawImage(GameAssets.deathSheet, playerX, playerY - deathFrame * GameAssets.deathSheet.getHeight() / 6, 0);
         }

         if(bombActive && !this.bombSprite.spent) {
            graphics.setClip(this.bombSprite.posX, this.bombSprite.posY, this.bombSprite.width, this.bombSprite.height);
            graphics.drawImage(this.bombSprite.image, this.bombSprite.posX, this.bombSprite.posY, 0);
         }
      }

      // The centre column is used for tiers below 6 and from 9 up. The side columns are used from
      // 6 up, so tiers 9 and above show all three.
      if(this.weapon.tier < 6 || this.weapon.tier >= 9) {
         for(int i = 0; i < this.weapon.shots.length; ++i) {
            if(this.weapon.shots[i] != null && this.weapon.shots[i].alive) {
               graphics.setClip(this.weapon.shots[i].startX, this.weapon.shots[i].posY, this.weapon.shots[i].w, this.weapon.shots[i].h);
               graphics.drawImage(this.weapon.shots[i].sprite, this.weapon.shots[i].startX, this.weapon.shots[i].posY, 0);
               // drawnX and drawnY record where the shot actually appeared on screen, including
               // any column shift.
               this.weapon.shots[i].drawnX = this.weapon.shots[i].startX;
               this.weapon.shots[i].drawnY = this.weapon.shots[i].posY;
            }
         }
      }

      if(this.weapon.tier >= 6) {
         int i;
         // the two side columns are shifted by half the player width
         for(i = 0; i < this.weapon.leftShots.length; ++i) {
            if(this.weapon.leftShots[i] != null && this.weapon.leftShots[i].alive) {
               // Side shots also sit half their own height below posY. Example: playerWidth 30 and
               // h 12 put a left shot 15 pixels left of startX and 6 pixels below posY.
               graphics.setClip(this.weapon.leftShots[i].startX - (playerWidth >> 1), this.weapon.leftShots[i].posY + (this.weapon.leftShots[i].h >> 1), this.weapon.leftShots[i].w, this.weapon.leftShots[i].h);
               graphics.drawImage(this.weapon.leftShots[i].sprite, this.weapon.leftShots[i].startX - (playerWidth >> 1), this.weapon.leftShots[i].posY + (this.weapon.leftShots[i].h >> 1), 0);
               this.weapon.leftShots[i].drawnX = this.weapon.leftShots[i].startX - (playerWidth >> 1);
               this.weapon.leftShots[i].drawnY = this.weapon.leftShots[i].posY + (this.weapon.leftShots[i].h >> 1);
            }
         }

         for(i = 0; i < this.weapon.rightShots.length; ++i) {
            if(this.weapon.rightShots[i] != null && this.weapon.rightShots[i].alive) {
               graphics.setClip(this.weapon.rightShots[i].startX + (playerWidth >> 1), this.weapon.rightShots[i].posY + (this.weapon.rightShots[i].h >> 1), this.weapon.rightShots[i].w, this.weapon.rightShots[i].h);
               graphics.drawImage(this.weapon.rightShots[i].sprite, this.weapon.rightShots[i].startX + (playerWidth >> 1), this.weapon.rightShots[i].posY + (this.weapon.rightShots[i].h >> 1), 0);
               this.weapon.rightShots[i].drawnX = this.weapon.rightShots[i].startX + (playerWidth >> 1);
               this.weapon.rightShots[i].drawnY = this.weapon.rightShots[i].posY + (this.weapon.rightShots[i].h >> 1);
            }
         }
      }

      // Six 16-by-25 digit cells run from x 10 to 105, highest place first. The strip is moved
      // left by the digit times 16; for example, tens 3 draws it at x 26, so the clip at x 74
      // shows its pixels 48 to 63.
      graphics.setClip(10, 10, 16, 25);
      graphics.drawImage(GameAssets.digitSheet, 10 - (this.hundredThousands << 4), 10, 0);
      graphics.setClip(26, 10, 16, 25);
      graphics.drawImage(GameAssets.digitSheet, 26 - (this.tenThousands << 4), 10, 0);
      graphics.setClip(42, 10, 16, 25);
      graphics.drawImage(GameAssets.digitSheet, 42 - (this.thousands << 4), 10, 0);
      graphics.setClip(58, 10, 16, 25);
      graphics.drawImage(GameAssets.digitSheet, 58 - (this.hundreds << 4), 10, 0);
      graphics.setClip(74, 10, 16, 25);
      graphics.drawImage(GameAssets.digitSheet, 74 - (this.tens << 4), 10, 0);
      graphics.setClip(90, 10, 16, 25);
      graphics.drawImage(GameAssets.digitSheet, 90 - (this.ones << 4), 10, 0);
      // health bar: the fill image slides in from the left by the current health
      graphics.setClip(20, 225, 40, 10);
      // Health 40 puts the fill's left edge at x 20, the clip's left edge. Health 20 puts it at x
      // 0, pushing its first 20 pixels outside the clip. The frame is drawn afterwards, so it lies
      // over the fill.
      graphics.drawImage(GameAssets.healthFill, -20 + health, 225, 0);
      graphics.drawImage(GameAssets.healthFrame, 20, 225, 0);
      // The width covers the icon, the prefix and one digit character, plus 5 pixels of slack. The
      // height is one third of the icon strip, and drawing it a third higher shows its middle
      // cell.
      graphics.setClip(120, 220, GameAssets.bombIcon.getWidth() + (this.countPrefix.length() + 1) * this.charWidth + 5, GameAssets.bombIcon.getHeight() / 3 + 5);
      graphics.drawImage(GameAssets.bombIcon, 120, 220 - GameAssets.bombIcon.getHeight() / 3, 0);
      graphics.drawString(this.countPrefix + bombCount, 120 + GameAssets.bombIcon.getWidth(), 220, 0);
   }

   /**
    * While alive, each press moves the plane one moveStep in that direction unless it is already
    * at or past the limit for it; every direction has a main and an alternate key. The right and
    * bottom tests use 320 and 240, not the plane's size, so update's clamp does the exact
    * bounding. A fire key launches a bomb only when the game is not over, no bomb is in flight and
    * one is left.
    */
   public final void handleKey(int key) {
      if(alive) {
         if(key == GameAssets.keyLeft || key == GameAssets.keyLeftAlt) {
            if(playerX > 0) {
               playerX -= moveStep;
            }

            playerFrame = 0;
         } else if(key == GameAssets.keyRight || key == GameAssets.keyRightAlt) {
            if(playerX < 320) {
               playerX += moveStep;
            }

            playerFrame = 2;
         } else if(key == GameAssets.keyUp || key == GameAssets.keyUpAlt) {
            if(playerY > 0) {
               playerY -= moveStep;
            }
         } else if(key == GameAssets.keyDown || key == GameAssets.keyDownAlt) {
            if(playerY < 240) {
               playerY += moveStep;
            }
         } else if((key == GameAssets.keyFire || key == GameAssets.keyFireAlt) && !gameOver && !bombActive && bombCount > 0) {
            bombActive = true;
            this.bombSprite.reset();
            --bombCount;
         }
      }

      // Cleared after every key, even when dead or when the key matched none of the branches.
      GameState.keyRepeat = false;
   }

   /**
    * Any movement key, main or alternate, returns the plane to its level frame 1 on release; fire
    * keys leave the frame as it is.
    */
   public static void handleKeyReleased(int key) {
      if(alive && (key == GameAssets.keyLeft || key == GameAssets.keyRight || key == GameAssets.keyUp || key == GameAssets.keyDown || key == GameAssets.keyUpAlt || key == GameAssets.keyLeftAlt || key == GameAssets.keyRightAlt || key == GameAssets.keyDownAlt)) {
         playerFrame = 1;
      }

   }

   /**
    * Called every tick while the pointer is held: one moveStep toward the touch point on each
    * axis, with the frame leaning the way the plane moves.
    */
   public final void moveToward(int x, int y) {
      if(alive) {
         // The plane moves only when the target is more than moveStep from its centre, so it halts
         // instead of stepping back and forth over the point. Example: playerX 100, playerWidth 30
         // and moveStep 5 give centre 115; x under 110 moves left, x over 120 moves right, and 110
         // to 120 stays put. Nothing is clamped here; update does that.
         if(x < playerX + (playerWidth >> 1) - moveStep) {
            playerX -= moveStep;
            playerFrame = 0;
         } else if(x > playerX + (playerWidth >> 1) + moveStep) {
            playerX += moveStep;
            playerFrame = 2;
         }

         if(y < playerY + (playerHeight >> 1) - moveStep) {
            playerY -= moveStep;
         } else if(y > playerY + (playerHeight >> 1) + moveStep) {
            playerY += moveStep;
         }
      }

   }

   /**
    * One game tick, in this order: score digits, life and death, clamping, bomb, then the weapon
    * and its shots. The tick counter advances last, so the spawn test reads the value from before
    * this call's increment.
    */
   public final void update() {
      // split the score into decimal digits, highest digit first
      if(score < 10) {
         this.ones = score;
         this.tens = 0;
         this.hundreds = 0;
         this.thousands = 0;
         this.tenThousands = 0;
         this.hundredThousands = 0;
      } else if(score < 100) {
         this.tens = score / 10;
         this.ones = score - this.tens * 10;
         this.hundreds = 0;
         this.thousands = 0;
         this.tenThousands = 0;
         this.hundredThousands = 0;
      } else if(score < 1000) {
         this.hundreds = score / 100;
         this.tens = (score - this.hundreds * 100) / 10;
         this.ones = score - this.hundreds * 100 - this.tens * 10;
         this.thousands = 0;
         this.tenThousands = 0;
         this.hundredThousands = 0;
      } else if(score < 10000) {
         this.thousands = score / 1000;
         this.hundreds = (score - this.thousands * 1000) / 100;
         this.tens = (score - this.thousands * 1000 - this.hundreds * 100) / 10;
         this.ones = score - this.thousands * 1000 - this.hundreds * 100 - this.tens * 10;
         this.tenThousands = 0;
         this.hundredThousands = 0;
      } else if(score < 100000) {
         this.tenThousands = score / 10000;
         this.thousands = (score - this.tenThousands * 10000) / 1000;
         this.hundreds = (score - this.tenThousands * 10000 - this.thousands * 1000) / 100;
         this.tens = (score - this.tenThousands * 10000 - this.thousands * 1000 - this.hundreds * 100) / 10;
         this.ones = score - this.tenThousands * 10000 - this.thousands * 1000 - this.hundreds * 100 - this.tens * 10;
         this.hundredThousands = 0;
      } else if(score < 1000000) {
         this.hundredThousands = score / 100000;
         this.tenThousands = (score - this.hundredThousands * 100000) / 10000;
         this.thousands = (score - this.hundredThousands * 100000 - this.tenThousands * 10000) / 1000;
         this.hundreds = (score - this.hundredThousands * 100000 - this.tenThousands * 10000 - this.thousands * 1000) / 100;
         this.tens = (score - this.hundredThousands * 100000 - this.tenThousands * 10000 - this.thousands * 1000 - this.hundreds * 100) / 10;
         this.ones = score - this.hundredThousands * 100000 - this.tenThousands * 10000 - this.thousands * 1000 - this.hundreds * 100 - this.tens * 10;
      }

      if(!gameOver) {
         if(alive) {
            // The life ends on the first update that sees health at zero or below; the death
            // branch runs from the next update.
            if(health <= 0) {
               alive = false;
            }
         } else {
            // deathTriggered stops the death sound from playing on every frame of the same
            // death.
            if(GameState.soundOn && !deathTriggered) {
               GameState.playFromStart(GameState.sound(2));
               deathTriggered = true;
            }

            // Starting from 0, five updates step through rows 1 to 5 and the next one sets
            // gameOver, after which draw stops showing the plane and bomb.
            if(deathFrame < 5) {
               ++deathFrame;
            } else {
               gameOver = true;
            }
         }

         // The plane is kept wholly inside x 0 to 320 and y 0 to 215, above the HUD row drawn from
         // y 220. handleKey and moveToward do not clamp, so any overshoot is pulled back here.
         if(playerX < 0) {
            playerX = 0;
         } else if(playerX > 320 - playerWidth) {
            playerX = 320 - playerWidth;
         }

         if(playerY < 0) {
            playerY = 0;
         } else if(playerY > 215 - playerHeight) {
            playerY = 215 - playerHeight;
         }

         Bomb bomb;
         if(bombActive && !(bomb = this.bombSprite).spent) {
            // the bomb zigzags between x 120 and 240 while rising off the top
            if(bomb.posX < 120) {
               bomb.moveStep = 10;
            } else if(bomb.posX + bomb.width > 240) {
               bomb.moveStep = -10;
            }

            bomb.posX += bomb.moveStep;
            // The bomb rises by riseSpeed each tick until its bottom edge passes y 0. Clearing
            // bombActive then allows the next launch.
            if(bomb.posY + bomb.height > 0) {
               bomb.posY -= bomb.riseSpeed;
            } else {
               bomb.spent = true;
               bombActive = false;
            }
         }
      } else {
         // offer a paid revive once the death animation is over
         PurchaseDialog dialog = new PurchaseDialog(MainMidlet.midlet, MainMidlet.midlet.game_state, "171", "003", "01", "000", 2, "\u539f\u5730\u590d\u6d3b", "\u6709\u6218\u4e89\u5c31\u6709\u727a\u7272\uff0c\u5728\u6d82\u9e26\u7684\u4e16\u754c\u91cc\u4e5f\u662f\u5982\u6b64\u3002\u7ee7\u7eed\u4e0e\u654c\u4eba\u4f5c\u6218\uff0c\u575a\u6301\u6700\u540e\u7684\u80dc\u5229\u3002\u539f\u5730\u6ee1\u8840\u590d\u6d3b", "10000000000");
         MainMidlet.display.setCurrent(dialog);
         dialog.setListener(new ReviveListener(this));
      }

      // Weapon.update runs every tick, before the shots are moved and before the spawn test,
      // whether or not the player is alive.
      Weapon current;
      (current = this.weapon).update();
      // Inactive shots are nulled so their slots can be reused by the spawn loops below.
      if(current.tier < 6 || current.tier >= 9) {
         int i;
         for(i = 0; i < current.shots.length; ++i) {
            if(current.shots[i] != null) {
               if(current.shots[i].alive) {
                  current.shots[i].move();
               } else {
                  current.shots[i] = null;
               }
            }
         }
      }

      int index;
      if(current.tier >= 6) {
         for(index = 0; index < current.leftShots.length; ++index) {
            if(current.leftShots[index] != null) {
               if(current.leftShots[index].alive) {
                  current.leftShots[index].move();
               } else {
                  current.leftShots[index] = null;
               }
            }
         }

         for(index = 0; index < current.rightShots.length; ++index) {
            if(current.rightShots[index] != null) {
               if(current.rightShots[index].alive) {
                  current.rightShots[index].move();
               } else {
                  current.rightShots[index] = null;
               }
            }
         }
      }

      // fireInterval must be non-zero for this modulo. Each spawn takes the first null or
      // inactive slot, and if every slot is busy nothing spawns that tick.
      if(alive && spawning && current.tick % current.fireInterval == 0) {
         // Example: fireInterval 8 spawns on ticks 0, 8, 16 and so on up to 1000, but only while
         // the player is alive and spawning is on.
         if(current.tier < 6 || current.tier >= 9) {
            // Centre-column damage: tiers 3 and 9 spawn damage 3, tiers 4 and 10 damage 6, and
            // tiers 5 and 11 damage 9. Tiers below 3 spawn nothing here.
            if(current.tier != 3 && current.tier != 9) {
               if(current.tier != 4 && current.tier != 10) {
                  if(current.tier == 5 || current.tier == 11) {
                     for(index = 0; index < current.shots.length; ++index) {
                        if(current.shots[index] == null || !current.shots[index].alive) {
                           current.shots[index] = new PlayerShot(9);
                           break;
                        }
                     }
                  }
               } else {
                  for(index = 0; index < current.shots.length; ++index) {
                     if(current.shots[index] == null || !current.shots[index].alive) {
                        current.shots[index] = new PlayerShot(6);
                        break;
                     }
                  }
               }
            } else {
               for(index = 0; index < current.shots.length; ++index) {
                  if(current.shots[index] == null || !current.shots[index].alive) {
                     current.shots[index] = new PlayerShot(3);
                     break;
                  }
               }
            }
         }

         if(current.tier >= 6) {
            // Side columns get one shot each per spawn. Tiers 6 and 9 use damage 3, tiers 7 and
            // 10 damage 6, and tiers 8 and 11 damage 9.
            if(current.tier != 6 && current.tier != 9) {
               if(current.tier != 7 && current.tier != 10) {
                  if(current.tier == 8 || current.tier == 11) {
                     for(index = 0; index < current.leftShots.length; ++index) {
                        if(current.leftShots[index] == null || !current.leftShots[index].alive) {
                           current.leftShots[index] = new PlayerShot(9);
                           break;
                        }
                     }

                     for(index = 0; index < current.rightShots.length; ++index) {
                        if(current.rightShots[index] == null || !current.rightShots[index].alive) {
                           current.rightShots[index] = new PlayerShot(9);
                           break;
                        }
                     }
                  }
               } else {
                  for(index = 0; index < current.leftShots.length; ++index) {
                     if(current.leftShots[index] == null || !current.leftShots[index].alive) {
                        current.leftShots[index] = new PlayerShot(6);
                        break;
                     }
                  }

                  for(index = 0; index < current.rightShots.length; ++index) {
                     if(current.rightShots[index] == null || !current.rightShots[index].alive) {
                        current.rightShots[index] = new PlayerShot(6);
                        break;
                     }
                  }
               }
            } else {
               for(index = 0; index < current.leftShots.length; ++index) {
                  if(current.leftShots[index] == null || !current.leftShots[index].alive) {
                     current.leftShots[index] = new PlayerShot(3);
                     break;
                  }
               }

               for(index = 0; index < current.rightShots.length; ++index) {
                  if(current.rightShots[index] == null || !current.rightShots[index].alive) {
                     current.rightShots[index] = new PlayerShot(3);
                     break;
                  }
               }
            }
         }
      }

      // tick counts from 0 to 1000 and then restarts at 0, cycling through 1001 values.
      if(current.tick < 1000) {
         ++current.tick;
      } else {
         current.tick = 0;
      }

   }
}
