package com.lanvinor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Stage boss: a hull with two guns and a core between them, each with its own hit points. It
 * rises from the bottom, stops near the top and sways from side to side. The guns fire straight
 * down, the core fires aimed shots. The core can be hit only once both guns are down, and the
 * boss dies with its core. The wreck then sinks while elapsed counts the ticks since.
 */
public final class Boss {
   boolean active;
   int elapsed;
   int x;
   int y;
   int width;
   int height;
   int speedX;
   int riseSpeed;
   boolean canFire;
   boolean fireTick;
   int gunWidth;
   int gunHeight;
   int gunY;
   int leftGunX;
   int rightGunX;
   int coreX;
   int coreHp;
   int leftHp;
   int rightHp;
   boolean coreAlive;
   boolean leftAlive;
   boolean rightAlive;
   /** Explosion frame of a fallen gun, 0 to 5, then 6 when it is gone. */
   int leftFrame;
   int rightFrame;
   boolean coreHit;
   boolean leftHit;
   boolean rightHit;
   Bullet leftShot;
   Bullet rightShot;
   boolean leftFiring;
   boolean rightFiring;
   Bullet[] shots;

   /**
    * Places the boss below the screen at x; the core and both guns each get health hit points.
    */
   public final void start(int x, int health) {
      this.width = GameAssets.bossImage.getWidth();
      this.height = GameAssets.bossImage.getHeight();
      this.gunWidth = GameAssets.gunImage.getWidth();
      this.gunHeight = GameAssets.gunImage.getHeight();
      this.x = x;
      this.y = 300;
      this.coreHp = health;
      this.leftHp = health;
      this.rightHp = health;
      this.coreAlive = true;
      this.leftAlive = true;
      this.rightAlive = true;
      this.leftFrame = 0;
      this.rightFrame = 0;
      this.speedX = x > 160 - this.width / 2 ? -2 : 2;
      this.riseSpeed = 5;
      this.canFire = false;
      this.fireTick = false;
      this.leftShot = new Bullet();
      this.rightShot = new Bullet();
      this.leftFiring = false;
      this.rightFiring = false;
      this.shots = new Bullet[10];
      for(int i = 0; i < this.shots.length; ++i) {
         this.shots[i] = new Bullet();
      }

      this.elapsed = 0;
      this.active = true;
      this.place();
   }

   private void place() {
      this.leftGunX = this.x + this.width / 4 - this.gunWidth / 2;
      this.rightGunX = this.x + this.width * 3 / 4 - this.gunWidth / 2;
      this.gunY = this.y + this.height / 3;
      this.coreX = this.x + this.width / 2 - GameAssets.coreImage.getWidth() / 2;
   }

   public final void update() {
      // hit flags last one tick
      this.leftHit = false;
      this.rightHit = false;
      this.coreHit = false;
      this.fireTick = !this.fireTick;
      if(this.active) {
         // sways while at least half of the hull is on screen
         if(this.x < -this.width / 2 || this.x > 320 - this.width / 2) {
            this.speedX = -this.speedX;
         }

         // rises until a third of its height from the top, then holds and starts firing
         if(this.y < this.height / 3) {
            this.riseSpeed = 0;
            this.canFire = true;
         }

         this.x += this.speedX;
         this.y -= this.riseSpeed;
         this.place();
         int damage;
         if(!this.leftAlive && !this.rightAlive) {
            damage = Ship.damageAt(this.coreX, this.gunY, GameAssets.coreImage.getWidth(), GameAssets.coreImage.getHeight());
            if(damage > 0) {
               this.coreHp -= damage;
               this.coreHit = true;
            }

            if(this.coreHp <= 0) {
               this.coreAlive = false;
            }
         }

         if(this.leftAlive) {
            damage = Ship.damageAt(this.leftGunX, this.gunY, this.gunWidth, this.gunHeight);
            if(damage > 0) {
               this.leftHp -= damage;
               this.leftHit = true;
            }

            if(this.leftHp <= 0) {
               this.leftAlive = false;
            }
         } else if(this.leftFrame < 6) {
            ++this.leftFrame;
         }

         if(this.rightAlive) {
            damage = Ship.damageAt(this.rightGunX, this.gunY, this.gunWidth, this.gunHeight);
            if(damage > 0) {
               this.rightHp -= damage;
               this.rightHit = true;
            }

            if(this.rightHp <= 0) {
               this.rightAlive = false;
            }
         } else if(this.rightFrame < 6) {
            ++this.rightFrame;
         }

         if(!this.coreAlive) {
            this.active = false;
         }
      } else {
         // the wreck sinks one pixel a tick
         ++this.elapsed;
         ++this.y;
         this.place();
      }

      int i;
      for(i = 0; i < this.shots.length; ++i) {
         this.shots[i].updateAimed();
      }

      // at most one aimed shot every other tick, from the core, into the first free slot
      if(this.active && this.canFire && this.fireTick && !GameScreen.gameOver) {
         for(i = 0; i < this.shots.length; ++i) {
            if(!this.shots[i].alive) {
               this.shots[i].spawnAimed(this.coreX, this.gunY, 0, 0);
               break;
            }
         }
      }

      // each gun keeps one straight shot in flight
      if(this.leftFiring) {
         this.leftShot.update();
         this.leftFiring = this.leftShot.alive;
      } else if(this.active && this.leftAlive && this.canFire) {
         this.leftShot.spawn(this.leftGunX + this.gunWidth / 2, this.gunY + this.gunHeight);
         this.leftFiring = true;
      }

      if(this.rightFiring) {
         this.rightShot.update();
         this.rightFiring = this.rightShot.alive;
      } else if(this.active && this.rightAlive && this.canFire) {
         this.rightShot.spawn(this.rightGunX + this.gunWidth / 2, this.gunY + this.gunHeight);
         this.rightFiring = true;
      }
   }

   public final void paint(Graphics g) {
      Image hull = this.active ? GameAssets.bossImage : GameAssets.bossWreckImage;
      g.setClip(this.x, this.y, this.width, this.height);
      g.drawImage(hull, this.x, this.y, 0);
      if(this.coreAlive && !this.coreHit) {
         g.setClip(this.coreX, this.gunY, GameAssets.coreImage.getWidth(), GameAssets.coreImage.getHeight());
         g.drawImage(GameAssets.coreImage, this.coreX, this.gunY, 0);
      }

      this.paintGun(g, this.leftGunX, this.leftAlive, this.leftHit, this.leftFrame);
      this.paintGun(g, this.rightGunX, this.rightAlive, this.rightHit, this.rightFrame);
      int i;
      for(i = 0; i < this.shots.length; ++i) {
         this.shots[i].renderAimed(g);
      }

      if(this.leftFiring) {
         this.leftShot.render(g);
      }

      if(this.rightFiring) {
         this.rightShot.render(g);
      }
   }

   /**
    * A live gun is skipped on a tick it was hit; a fallen one shows the six frames of blastImage.
    */
   private void paintGun(Graphics g, int gunX, boolean alive, boolean hit, int frame) {
      if(alive) {
         if(!hit) {
            g.setClip(gunX, this.gunY, this.gunWidth, this.gunHeight);
            g.drawImage(GameAssets.gunImage, gunX, this.gunY, 0);
         }
      } else if(frame < 6) {
         int h = GameAssets.blastImage.getHeight() / 6;
         g.setClip(gunX, this.gunY, GameAssets.blastImage.getWidth(), h);
         g.drawImage(GameAssets.blastImage, gunX, this.gunY - frame * h, 0);
      }
   }
}
