/*
 * Repeats EnemyPlane's movement, firing, collision and death logic, but here the level argument
 * chooses the image and strength, and the shot uses EnemyShot's seeker methods. Static methods
 * also persist a single PlayerRecord in a MIDP record store. openStore builds the store name, and
 * loadRecord and saveRecord read and write record 1 with a DataInputStream and DataOutputStream
 * layout. Its optional tail is included only when the record's version is below the version number
 * passed in. loadRecord and saveRecord each open the store and close it again before returning.
 */
package com.lanvinor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

import unnamed.PlayerRecord;

public class SavablePlane {


    private EnemyShot bullets;

    private BouncingSprite explosion;

    private int posX;

    private int posY;

    private int hp;

    private int deathFrame;

    private int width;

    private int height;

    private int dx, dy;

    private boolean hitFlag;

    boolean alive;
    boolean dying;

    private int fireChance;

    private boolean bulletActive;

    private boolean explosionActive;

    private boolean hasLoot;

    private Image image;

    /**
     * Kept from the constructor argument; only the values 1 and 2 are handled.
     */
    private int level;

    /**
     * Only level 1 or 2 picks an image; any other value leaves image null, and getWidth then throws.
     * Level 2 doubles both fireChance and hp.
     */
    public SavablePlane(int level, int x, int y, boolean hasLoot) {
        this.level = level;
        if (this.level == 1) {
            image = Assets.shipImage;
            this.fireChance = 30;
            this.hp = 15;
        } else if (this.level == 2) {
            image = Assets.ship2Image;
            this.fireChance = 60;
            this.hp = 30;
        }
        this.width = image.getWidth();
        this.height = image.getHeight();
        this.posX = x;
        this.posY = y;
        this.dx = 1;
        this.dy = 1;
        alive = true;
        dying = false;
        bulletActive = false;
        hitFlag = false;
        bullets = new EnemyShot();
        explosion = new BouncingSprite();
        this.hasLoot = hasLoot;
    }

    public final void draw(Graphics g) {
        if (alive) {
            if (dying) {
                // Same death rendering as EnemyPlane: one sixth of dieImage is shown per frame,
                // lifted one row higher for each deathFrame step.
                g.setClip(posX, posY + height / 2, Assets.dieImage.getWidth(), Assets.dieImage.getHeight() / 6);
                g.drawImage(Assets.dieImage, posX, posY + height - deathFrame * (Assets.dieImage.getHeight() / 6), Graphics.LEFT | Graphics.BOTTOM);
            } else {
                if (!hitFlag) {
                    g.setClip(posX, posY, width, height);
                    g.drawImage(image, posX, posY, 0);
                }
            }
        }
        if (bulletActive) {
            // The shot is drawn with the seeker renderer, matching initSeeker and updateSeeker
            // below.
            bullets.drawSeeker(g);
        }

        if (explosionActive) {
            explosion.draw(g);
        }
    }

    public final void update() {
        if (alive) {
            if (dying) {
                if (deathFrame < 6) {
                    ++deathFrame;
                } else {
                    if (hasLoot) {
                        // The loot sprite is started with a random value from 0 to 2.
                        explosion.start(posX, posY, Assets.getRandom().nextInt(3));
                        explosionActive = true;
                    }
                    alive = false;
                }
            } else {
                hitFlag = false;
                if (!bulletActive && posX >= 0 && posX + width < 240 && posY > 0 && posY + height < 280) {
                    // Level 2 fires at 60 in 1000, or 6 percent per update, twice the level 1
                    // chance.
                    if (Assets.getRandom().nextInt(1000) < fireChance) {
                        bullets.initSeeker(posX + width / 2, posY + height / 2, GameScreen.instance.x, GameScreen.instance.y);
                        bulletActive = true;
                    }
                }

                if (posX < 0) {
                    dx = 1;
                } else if (posX + width > 240) {
                    dx = -1;
                }
                if (posY < 0) {
                    dy = 1;
                } else if (posY + height > 280) {
                    dy = -1;
                }
                // One pixel per axis per update, so the plane always moves diagonally.
                posX += dx;
                posY += dy;
                if (GameScreen.instance.platformActive) {
                    if ((GameScreen.instance.platform.y <= posY + height) && (GameScreen.instance.platform.y + GameScreen.instance.platform.height >= posY)) {
                        if ((GameScreen.instance.platform.x <= posX + width) && (GameScreen.instance.platform.x + GameScreen.instance.platform.width >= posX)) {
                            // Each update spent overlapping the platform costs 10 hp. A level 2
                            // plane with 30 hp survives two such updates and dies on the third.
                            hp -= 10;
                            GameScreen.instance.score += 10;
                            hitFlag = true;
                        }
                    }
                }
                // The other two shot arrays are read with leftShots' length, so they must be
                // at least as long.
                for (int i = 0; i < GameScreen.instance.weapon.leftShots.length; i++) {
                    if (GameScreen.instance.weapon.leftShots[i] != null && this.collidesWith(GameScreen.instance.weapon.leftShots[i])) {
                        hp -= GameScreen.instance.weapon.leftShots[i].damage;
                        GameScreen.instance.score += GameScreen.instance.weapon.leftShots[i].damage;
                        hitFlag = true;
                        // Hiding the shot keeps collidesWith from counting it again while it stays
                        // invisible.
                        GameScreen.instance.weapon.leftShots[i].visible = false;
                    }
                    if (GameScreen.instance.weapon.rightShots[i] != null && this.collidesWith(GameScreen.instance.weapon.rightShots[i])) {
                        hp -= GameScreen.instance.weapon.rightShots[i].damage;
                        GameScreen.instance.score += GameScreen.instance.weapon.rightShots[i].damage;
                        hitFlag = true;
                        GameScreen.instance.weapon.rightShots[i].visible = false;
                    }
                    if (GameScreen.instance.weapon.shots[i] != null && this.collidesWith(GameScreen.instance.weapon.shots[i])) {
                        hp -= GameScreen.instance.weapon.shots[i].damage;
                        GameScreen.instance.score += GameScreen.instance.weapon.shots[i].damage;
                        hitFlag = true;
                        GameScreen.instance.weapon.shots[i].visible = false;
                    }
                }

                // Several hits in one update can drive hp below zero; any value at or below zero
                // starts dying.
                if (hp <= 0) {
                    dying = true;
                }
            }
        } else {
            if (explosionActive) {
                explosion.update();
                if (!explosion.active || explosion.hit) {
                    explosionActive = false;
                }
            }
        }
        if (bulletActive) {
            // Keeps running after the plane dies; the slot frees up once the shot is no longer
            // alive.
            bullets.updateSeeker();
            if (!bullets.alive) {
                bulletActive = false;
            }
        }
    }

    private boolean collidesWith(PlayerShot shot) {

        if (shot.visible && Assets.rangesOverlapY(shot.hitY, shot.height, posY, height) &&
                Assets.rangesOverlapX(shot.hitX, shot.width, posX, width)) {
            return true;
        } else {
            return false;
        }
    }

    public SavablePlane() {

    }

    /**
     * Builds the name as "dcn" followed by game, platform, country and version number, and a null
     * or empty country becomes "00". With game "G", platform "P", no country and version 3, the
     * name is "dcnGP003". The store is created if needed, with AUTHMODE_ANY and writable true, so
     * other MIDlet suites may open and write it. Names over the MIDP limit of 32 characters make
     * the open fail. Any failure is printed and null is returned.
     */
    private static RecordStore openStore(String aGameName, String aPlatformName,
                                         String aCountryName, String aVersion, int aVersionNumber) {
        RecordStore result = null;
        try {
            String lCountryName = aCountryName;
            if (lCountryName == null || lCountryName.length() == 0) {
                lCountryName = "00";
            }
            String lVersion = aVersion;
            if (lVersion != null) {
                lVersion.length();
            }

            StringBuffer sb = new StringBuffer();
            sb.append("dcn").append(aGameName)
                    .append(aPlatformName).append(lCountryName)
                    .append(aVersionNumber);
            String RS_NAME = sb.toString();
            result = RecordStore.openRecordStore(RS_NAME, true,
                    RecordStore.AUTHMODE_ANY, true);
        } catch (Exception lEx) {
            lEx.printStackTrace();
        }
        return result;
    }


    public static PlayerRecord loadRecord(String aGameName, String aPlatformName,
                                          String aCountryName, String aVersion, int aVersionNumber) {
        RecordStore lStore = openStore(aGameName, aPlatformName, aCountryName,
                aVersion, aVersionNumber);
        // A missing store returns null straight away, before the try whose finally would close it.
        if (lStore == null) {
            return null;
        }

        try {
            // An empty store also yields null, after the finally block closes it.
            if (lStore.getNumRecords() == 0) {
                return null;
            } else {
                // Only record ID 1 is read. The first record added to a new store receives ID 1,
                // and that is the record saveRecord adds or overwrites.
                int lId = 1;

                byte[] bytes = new byte[lStore.getRecordSize(lId)];
                // The buffer is sized from the record, and getRecord returns the count actually
                // copied, which bounds the input stream.
                int len = lStore.getRecord(lId, bytes, 0);
                ByteArrayInputStream bais =
                        new ByteArrayInputStream(bytes, 0, len);
                DataInputStream dis = new DataInputStream(bais);

                PlayerRecord lPlayerRecord = new PlayerRecord();

                // The first int is always the version saveRecord wrote.
                int lStoredVersionNumber = dis.readInt();
                lPlayerRecord.setVersion(lStoredVersionNumber);


                // The tail is read only when the stored version is below aVersionNumber and the
                // record is longer than its 4-byte version. saveRecord writes the tail under the
                // same comparison. The field order must match on both sides, because readUTF
                // expects the length prefix writeUTF put in front of each string. A record whose
                // version is at or above aVersionNumber comes back with only its version set.
                if (lStoredVersionNumber < aVersionNumber) {

                    if (bytes.length <= 4) {
                        // no details stored as only version present
                    } else {
                        lPlayerRecord.setScore(dis.readInt());
                        lPlayerRecord.setNickname(dis.readUTF());
                        lPlayerRecord.setTag(dis.readUTF());
                        lPlayerRecord.setEmail(dis.readUTF());
                        lPlayerRecord.setLevel(dis.readInt());
                        lPlayerRecord.setRegion(dis.readUTF());
                        lPlayerRecord.setTitle(dis.readUTF());
                        lPlayerRecord.setUnlocked(dis.readBoolean());
                        lPlayerRecord.setStage(dis.readInt());
                        lPlayerRecord.setTime(dis.readLong());

                    }
                }
                bais.close();
                dis.close();

                // Returning here still runs the finally block, which closes the store.
                return lPlayerRecord;

            }
        } catch (Exception lEx) {
            // A short or malformed record fails here, for example with an EOFException from
            // reading past the end, and the method falls through to return null.
            lEx.printStackTrace();
        } finally {
            try {
                lStore.closeRecordStore();
            } catch (Exception lEx) {
                lEx.printStackTrace();
            }
        }
        return null;
    }


    public static void saveRecord(PlayerRecord aData,
                                  String aGameName, String aPlatformName,
                                  String aCountryName, String aVersion, int aVersionNumber) {
        RecordStore lStore = openStore(aGameName, aPlatformName, aCountryName,
                aVersion, aVersionNumber);
        if (lStore == null) {
            return;
        }

        try {

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            // The version goes first so loadRecord can tell whether a tail follows.
            dos.writeInt(aData.getVersion());
            // When the record's own version is not below aVersionNumber, only the 4-byte version
            // is stored. writeUTF throws on a null string, so a null string field makes the save
            // fail into the catch below and nothing is stored.
            if (aData.getVersion() < aVersionNumber) {

                dos.writeInt(aData.getScore());
                dos.writeUTF(aData.getNickname());
                dos.writeUTF(aData.getTag());
                dos.writeUTF(aData.getEmail());
                dos.writeInt(aData.getLevel());
                dos.writeUTF(aData.getRegion());
                dos.writeUTF(aData.getTitle());
                dos.writeBoolean(aData.isUnlocked());
                dos.writeInt(aData.getStage());
                dos.writeLong(aData.getTime());
            }
            byte[] bytes = baos.toByteArray();


            // An empty store gets a new record, which is ID 1 in a fresh store; otherwise record 1
            // is overwritten in place, so repeated saves replace it instead of adding records.
            if (lStore.getNumRecords() == 0) {
                lStore.addRecord(bytes, 0, bytes.length);
            } else {
                lStore.setRecord(1, bytes, 0, bytes.length);
            }
        } catch (Exception lEx) {
            lEx.printStackTrace();
        } finally {
            try {
                lStore.closeRecordStore();
            } catch (RecordStoreNotOpenException lEx) {
                lEx.printStackTrace();
            } catch (RecordStoreException lEx) {
                lEx.printStackTrace();
            }
        }
    }
}
