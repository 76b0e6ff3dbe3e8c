package com.lanvinor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Large enemy (a ship below the cloud layers). It enters from where it is placed, then drifts
 * diagonally inside the 320x220 play area, bouncing off its edges, and keeps one aimed shot in
 * flight. Once retreating is set it stops firing and sinks out through the bottom.
 */
public final class Ship {
   boolean active;
   boolean retreating;
   /** A destroyed ship with this flag raises the player's weapon by one level. */
   boolean bonus;
   boolean exploding;
   /** Damaged this tick: paint skips the ship for one frame, so hits flicker. */
   boolean hit;
   boolean firing;
   int x;
   int y;
   int width;
   int height;
   int speedX;
   int speedY;
   int hp;
   /** Chance out of 1000 per tick of firing when no shot is in flight. */
   int fireChance;
   int frame;
   Image image;
   Bullet bullet;

   /**
    * kind 1 has 15 hit points and fires at 3%, kind 2 doubles both.
    */
   public Ship(int kind, int x, int y, boolean bonus) {
      this.image = GameAssets.shipImage;
      this.width = this.image.getWidth();
      this.height = this.image.getHeight();
      this.hp = 15 * kind;
      this.fireChance = 30 * kind;
      this.x = x;
      this.y = y;
      this.speedX = 1;
      this.speedY = 1;
      this.bonus = bonus;
      this.active = true;
      this.retreating = false;
      this.exploding = false;
      this.firing = false;
      this.bullet = new Bullet();
   }

   public final void update() {
      if(this.active) {
         if(this.exploding) {
            // six explosion frames, then the ship is gone
            if(this.frame < 5) {
               ++this.frame;
            } else {
               this.active = false;
               Weapon weapon = GameScreen.instance.weapon;
               if(this.bonus && weapon.tier < 11) {
                  ++weapon.tier;
                  weapon.load();
               }
            }
         } else {
            this.hit = false;
            if(this.retreating) {
               this.y += 3;
               if(this.y > 240) {
                  this.active = false;
               }
            } else {
               // Fires only from fully inside the play area.
               if(!this.firing && !GameScreen.gameOver && this.x >= 0 && this.x + this.width <= 320 && this.y >= 0 && this.y + this.height <= 220 && GameAssets.random().nextInt(1000) < this.fireChance) {
                  this.bullet.spawnAimed(this.x + this.width / 2, this.y + this.height / 2, 0, 0);
                  this.firing = true;
               }

               if(this.x < 0) {
                  this.speedX = 1;
               } else if(this.x + this.width > 320) {
                  this.speedX = -1;
               }

               if(this.y < 0) {
                  this.speedY = 1;
               } else if(this.y + this.height > 220) {
                  this.speedY = -1;
               }

               this.x += this.speedX;
               this.y += this.speedY;
            }

            int damage = damageAt(this.x, this.y, this.width, this.height);
            if(damage > 0) {
               this.hp -= damage;
               this.hit = true;
            }

            if(this.hp <= 0) {
               this.exploding = true;
               this.frame = 0;
            }
         }
      }

      // the shot outlives its ship
      if(this.firing) {
         this.bullet.updateAimed();
         if(!this.bullet.alive) {
            this.firing = false;
         }
      }
   }

   public final void paint(Graphics g) {
      if(this.active) {
         if(this.exploding) {
            // one of the six stacked frames of blastImage, centred on the ship
            int h = GameAssets.blastImage.getHeight() / 6;
            int ex = this.x + (this.width - GameAssets.blastImage.getWidth()) / 2;
            int ey = this.y + (this.height - h) / 2;
            g.setClip(ex, ey, GameAssets.blastImage.getWidth(), h);
            g.drawImage(GameAssets.blastImage, ex, ey - this.frame * h, 0);
         } else if(!this.hit) {
            g.setClip(this.x, this.y, this.width, this.height);
            g.drawImage(this.image, this.x, this.y, 0);
         }
      }

      if(this.firing) {
         this.bullet.renderAimed(g);
      }
   }

   /**
    * Damage the player deals this tick to the box x,y,w,h: 10 while the bomb overlaps it, plus the
    * value of every shot touching it (the shot is used up). The score grows by the same amount.
    */
   static int damageAt(int x, int y, int w, int h) {
      int damage = 0;
      Bomb bomb = GameScreen.instance.bombSprite;
      if(GameScreen.bombActive && bomb.posY <= y + h && bomb.posY + bomb.height >= y && bomb.posX <= x + w && bomb.posX + bomb.width >= x) {
         damage += 10;
      }

      Weapon weapon = GameScreen.instance.weapon;
      for(int i = 0; i < weapon.shots.length; ++i) {
         damage += shotDamage(weapon.shots[i], x, y, w, h);
         damage += shotDamage(weapon.leftShots[i], x, y, w, h);
         damage += shotDamage(weapon.rightShots[i], x, y, w, h);
      }

      GameScreen.score += damage;
      return damage;
   }

   private static int shotDamage(PlayerShot shot, int x, int y, int w, int h) {
      if(shot != null && shot.alive && GameAssets.spansOverlapY(shot.drawnY, shot.h, y, h) && GameAssets.spansOverlapX(shot.drawnX, shot.w, x, w)) {
         shot.alive = false;
         return shot.damage;
      }

      return 0;
   }
}
