/*
 * Runs a vertical shooter on a 240x320 layout as a three-screen state machine held in screenState:
 * 0 is the stage list, 1 is play in one of eight stages picked by currentStage, and 2 is a pause
 * menu whose page is subState. Callers drive it through renderScreen for drawing, update for one
 * tick of game logic, and handleKey, handleLevelKey, handleTouch and onPointerReleased for input,
 * while paint itself draws nothing. The player and HUD state live in the shared
 * GameWorld.instance, which setupStage reinitialises, and each stage object carries its own timer,
 * enemy arrays, scenery offsets and the active and talking flags that move it from fighting to
 * dialogue to the victory banner. The count of unlocked stages is kept as a single int in record 1
 * of the RecordStore named "rms". Play must not begin before the stage object for currentStage
 * exists, because every state-1 branch dereferences it without a null check.
 */
package com.lanvinor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * The canvas keeps one object per stage after first use and hands most per-frame work to those
 * objects and to GameWorld; the large switch statements below pick the branch for the current
 * stage by number, so adding a stage means adding a case to renderScreen, handleKey, handleTouch,
 * update, setupStage and handleLevelKey.
 */
public final class GameCanvas extends Canvas {

    /**
     * Handle for the "rms" store. saveProgress, loadProgress and initGame each open it and, on
     * success, close it again before returning, so between calls the field refers to a closed
     * store; initGame only tests whether it is still null to decide whether the first-run record
     * has to be created.
     */
    private RecordStore recordStore;

    /**
     * Last key given to handleKey while playing. It is written at the start of the play branch, so
     * stages one and two read it as the current key when testing for back; showNotify and
     * hideNotify set it to Assets.keyNone.
     */
    private int lastKey = 0;

    /**
     * Top-level screen: 0 is the stage list, 1 is play, 2 is the pause menu. Being static and
     * package-visible, it is one value shared by every GameCanvas and can be changed from other
     * classes in the package; renderScreen, handleKey, handleTouch and update branch on it, and
     * values with no case do nothing in them.
     */
    static int screenState;

    /**
     * Number of stages selectable in the stage list, counting from 1. It is 0 only until initGame
     * has loaded the stored value, and at least 1 afterwards. Clearing the stage whose number
     * equals it raises it by one and saves: with 3 unlocked, clearing stage 3 gives 4, while
     * clearing stage 2 leaves 3. Clearing stage 8 does not raise it.
     */
    private int unlockedStages = 0;
    /**
     * Stage being played or highlighted, from 1 to 8. The stage list moves it within
     * 1..unlockedStages and clearing stages one to seven adds one to it. The per-stage switches in
     * this class have cases 1 to 8 only, so any other value would draw, update and handle nothing
     * for play.
     */
    private int currentStage;
    /**
     * Height in pixels of one stage-list row, set to 40 by initGame. The three list decorations
     * sit at rows 0, 3 and 6 (y 0, 120 and 240), and the clip rectangles for the unlocked and
     * highlighted bars are multiples of it; eight rows of 40 fill the 320-pixel screen height.
     */
    private int rowHeight;

    // Verwaltung des aktuellen Untermenüs
    private static int subState;
    /**
     * Highlighted pause-menu entry, 0..pauseItems.length-1. It wraps around at both ends.
     */
    private static int selectedIndex;


    /**
     * One object per stage, created the first time setupStage or a stage advance needs it and
     * reset on later uses, so a replayed stage reuses its object. The render, key, touch and
     * update code reaches the one matching currentStage without a null check, which is why
     * setupStage or an advance must have run for that stage before screenState is 1.
     */
    private StageOne stageOne;
    private StageTwo stageTwo;
    private StageThree stageThree;
    private StageFour stageFour;
    private StageFive stageFive;
    private StageSix stageSix;
    private StageSeven stageSeven;
    private StageEight stageEight;

    /**
     * Small monospace font set on the Graphics right before the two dialogue lines are drawn in
     * the speech box; the font and the black colour are left set on g afterwards.
     */
    private Font font = Font.getFont(Font.FACE_MONOSPACE,
            Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Scratch reference for the dialogue line being drawn; renderScreen assigns it, draws it and
     * sets it back to null inside the same talking block, so it holds nothing between frames.
     */
    private String text = null;

    /**
     * Values of subState: the pause menu's entry list and the three pages it leads to.
     */
    static final int PAUSE_MENU = 0;
    static final int SETTINGS_MENU = 1;
    static final int ABOUT_MENU = 2;
    static final int HELP_MENU = 3;
    // Standardfont des Spiels
    private static Font defaultFont;

    static {
        defaultFont = Font.getDefaultFont();
        defaultFont.getHeight();
    }

    /**
     * Writes the unlocked-stage count as one big-endian int, four bytes, over record 1. setRecord
     * only replaces an existing record and does not create one, so this depends on initGame having
     * added the record to an empty store beforehand. Any exception is printed and swallowed, so a
     * failed save keeps the new progress in memory only for this run and the caller is not told.
     */
    private void saveProgress() {
        try {
            // Passing true makes openRecordStore create the store if it does not exist yet, so the
            // call itself does not fail on a fresh install.
            recordStore = RecordStore.openRecordStore("rms", true);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            // The stored number is MainCanvas.scene.unlockedStages. loadProgress reads it back as
            // the same single int, so the two layouts must stay identical.
            dos.writeInt(MainCanvas.scene.unlockedStages);

            byte[] array = baos.toByteArray();
            // In a new store record IDs begin at 1, so the record added by initGame on the first
            // run is the one this call overwrites.
            recordStore.setRecord(1, array, 0, array.length);

            dos.close();
            baos.close();
            recordStore.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads back the int written by saveProgress or initGame and returns it, or 0 when anything
     * fails: a store or record that cannot be opened or read, fewer than four bytes of data, or
     * another exception. Callers therefore cannot tell a stored 0 apart from a failed read;
     * initGame treats both as one unlocked stage.
     */
    private int loadProgress() {
        int stage = 0;
        try {
            // Record-Store öffnen
            recordStore = RecordStore.openRecordStore("rms", true);

            // Gespeicherten Level-Fortschritt auslesen
            byte[] data = recordStore.getRecord(1);

            // The record bytes are wrapped in in-memory streams so DataInputStream can decode
            // them; readInt consumes the first four bytes, and any further bytes in the record are
            // ignored.
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);

            // Freigeschaltete Level aus dem Stream lesen
            stage = dis.readInt();

            dis.close();
            bais.close();
            recordStore.closeRecordStore();
        } catch (Exception e) {
            // Fehler ignorieren
        }
        // Still 0 if an exception was thrown before readInt assigned a value, because the catch
        // block leaves the local untouched.
        return stage;
    }

    /**
     * Runs initGame, so a new canvas starts on the stage list with progress loaded and stage one
     * already set up for play.
     */
    public GameCanvas() {
        initGame();
    }

    /**
     * Puts the canvas on the stage list, makes sure record 1 exists, loads progress, highlights
     * stage 1 and prepares GameWorld and stage one. It is public and may be called again; later
     * calls skip record creation because recordStore is no longer null after the first successful
     * open, but they still reload progress and move the highlight back to stage 1.
     */
    public final void initGame() {

        screenState = 0;

        // Falls noch kein RecordStore geöffnet wurde, wird er geöffnet und bei Bedarf ein Datensatz angelegt
        if (recordStore == null) {
            try {
                recordStore = RecordStore.openRecordStore("rms", true);

                // Only a store with no records gets a new one. On the first call unlockedStages
                // still holds its field default of 0, so the fresh record stores 0; loadProgress
                // then returns 0 and the check below turns it into 1.
                if (recordStore.getNumRecords() <= 0) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);

                    dos.writeInt(unlockedStages);
                    byte[] array = baos.toByteArray();

                    // On an empty store addRecord yields record ID 1, the ID that saveProgress and
                    // loadProgress use; the streams are closed only when this block runs.
                    recordStore.addRecord(array, 0, array.length);
                    dos.close();
                    baos.close();
                }
                recordStore.closeRecordStore();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        unlockedStages = loadProgress();

        // 0 comes from a fresh record or a failed load. At least stage one has to be selectable,
        // because the stage list clamps its highlight between 1 and unlockedStages.
        if (unlockedStages == 0) {
            unlockedStages = 1;
        }

        currentStage = 1;
        // With 40 pixels per row, stage n occupies y 40(n-1) to 40n-1 in the list; stage 3, for
        // example, covers y 80 to 119.
        rowHeight = 40;

        resetSelection();
        // setupStage works on currentStage, which is 1 here, so this creates or resets stage one
        // and the shared player state before any render or update can reach them.
        setupStage();

    }

    /**
     * Draws one frame for the current screenState onto g. Clips are changed freely and not
     * restored, so anything drawn on g after this call inherits the last clip set here, and the
     * stage list and pause pages draw their first images under whatever clip g already carried.
     * Within a stage frame the order of drawing sets the layering: large enemies, the two scenery
     * images, planes, HUD bar, GameWorld, HUD icon, then dialogue and banners on top.
     */
    public final void renderScreen(Graphics g) {

        switch (screenState) {
            case 0 -> {
                // Start sits bottom-left and back bottom-right, both anchored to the corners of
                // the 240x320 area; handleTouch tests the same rectangles built from the same
                // image sizes.
                g.drawImage(Assets.startButton, 0, 320, Graphics.BOTTOM | Graphics.LEFT);

                g.drawImage(Assets.backButton, 240, 320, Graphics.BOTTOM | Graphics.RIGHT);

                // All three decorations share x = (centerX >> 1) - 20 as their horizontal centre,
                // anchored by their tops; with a centerX of 120 that is 60 - 20 = 40.
                g.drawImage(Assets.levelDecos[0], (Assets.centerX >> 1) - 20, 0, Graphics.TOP | Graphics.HCENTER);
                g.drawImage(Assets.levelDecos[1], (Assets.centerX >> 1) - 20, 3 * rowHeight, Graphics.TOP | Graphics.HCENTER);
                g.drawImage(Assets.levelDecos[2], (Assets.centerX >> 1) - 20, 6 * rowHeight, Graphics.TOP | Graphics.HCENTER);

                // The bar is built in three passes over the same spot: sideBars[0] unclipped as
                // the base, sideBars[1] clipped to the top rowHeight * unlockedStages pixels to
                // mark the unlocked rows, and sideBars[2] clipped to the single row of
                // currentStage as the highlight. With 3 stages unlocked and stage 2 chosen, the
                // second pass shows y 0 to 119 and the third y 40 to 79.
                g.drawImage(Assets.sideBars[0], Assets.centerX, 0, 0);
                g.setClip(Assets.centerX, 0, Assets.sideBars[1].getWidth(), rowHeight * unlockedStages);
                g.drawImage(Assets.sideBars[1], Assets.centerX, 0, 0);
                g.setClip(Assets.centerX, (currentStage - 1) * rowHeight, Assets.sideBars[1].getWidth(), rowHeight);
                // The highlight is drawn last so it covers the unlocked layer in the chosen row;
                // the clip it leaves on g is that one row.
                g.drawImage(Assets.sideBars[2], Assets.centerX, 0, 0);

            }

            // Each stage branch draws its play frame while the stage is active and only the
            // victory banner once active has been cleared by confirming the dialogue.
            case 1 -> {
                    switch (currentStage) {
                        case 1 -> {

                            // active turns false when the player confirms the dialogue in
                            // handleKey or handleTouch; from then on this branch paints only the
                            // banner until the next confirm advances to the following stage.
                            if (stageOne.active) {
                                // The bullets array holds the large enemies spawned by update.
                                // Null slots are skipped, and an object stays in its slot after it
                                // stops being alive, so draw is still called on it every frame.
                                for (int i = 0; i < stageOne.bullets.length; i++) {
                                    if (stageOne.bullets[i] != null) {
                                        stageOne.bullets[i].draw(g);
                                    }
                                }
                                // Each scenery image is clipped to its own bounds around a fixed
                                // centre, x 100 for scenery[1] and x 140 for scenery[2], with the
                                // vertical position taken from the stage's scrolling offsets. For
                                // a 60-pixel-wide image the clip runs from x 70 to 129, exactly
                                // where the HCENTER-anchored image lands.
                                g.setClip(100 - Assets.scenery[1].getWidth() / 2, stageOne.leftBobY,
                                        Assets.scenery[1].getWidth(), Assets.scenery[1].getHeight());
                                g.drawImage(Assets.scenery[1], 100, stageOne.leftBobY, Graphics.TOP | Graphics.HCENTER);
                                g.setClip(140 - Assets.scenery[2].getWidth() / 2, stageOne.rightBobY,
                                        Assets.scenery[2].getWidth(), Assets.scenery[2].getHeight());
                                g.drawImage(Assets.scenery[2], 140, stageOne.rightBobY, Graphics.TOP | Graphics.HCENTER);
                                // Planes are drawn after the scenery, so they appear over it;
                                // slots freed by update are null and skipped.
                                for (int i = 0; i < stageOne.planes.length; i++) {
                                    if (stageOne.planes[i] != null) {
                                        stageOne.planes[i].draw(g);
                                    }
                                }

                                // Bereich für das HUD-Panel setzen
                                g.setClip(0, 280, 240, 40);

                                // HUD zeichnen
                                g.drawImage(Assets.hudBar, 0, 280, 0);

                                // Draws the plane, shots, bomb and HUD values; it sets its own
                                // clips, so the HUD clip above does not limit it.
                                GameWorld.instance.render(g);

                                // Symbol rechts unten im HUD zeichnen
                                g.setClip(230 - Assets.hudIcon.getWidth(), 310 - Assets.hudIcon.getHeight(),
                                        Assets.hudIcon.getWidth(), Assets.hudIcon.getHeight());

                                // The icon's top-left is placed so its bottom-right corner lands
                                // at (230, 310), 10 pixels in from the right and bottom edges; the
                                // clip set just before uses the same rectangle. handleTouch reacts
                                // to the 40x40 square at (200, 280) for pause, which contains that
                                // corner.
                                g.drawImage(Assets.hudIcon, 230 - Assets.hudIcon.getWidth(),
                                        310 - Assets.hudIcon.getHeight(), 0);

                                // Sprechblase im unteren bildschirmbereich zeichnen
                                if (stageOne.talking) {
                                    // Bereich über die gesamte Breite setzen
                                    g.setClip(0, 320 - Assets.speechBox.getHeight(), 240, Assets.speechBox.getHeight());

                                    // Sprechblase zeichnen
                                    g.drawImage(Assets.speechBox, 0, 320, Graphics.BOTTOM | Graphics.LEFT);

                                    // Textfarbe auf schwarz setzen
                                    g.setColor(0x000000);

                                    // Schrift setzen
                                    g.setFont(font);

                                    // Erste Textzeile
                                    text = "恶魔战斗机！你的小弟";
                                    // The speech box is anchored by its bottom-left corner to (0,
                                    // 320) and clipped to its own height across the full width.
                                    // Anchor 0 means top-left in MIDP, so the two fixed dialogue
                                    // lines start at x 70 with tops at y 275 and 300, 25 pixels
                                    // apart; both lie inside the clip only if the box is at least
                                    // 45 pixels tall.
                                    g.drawString(text, 70, 275, 0);

                                    // Zweite Textzeile
                                    text = "就这么点实力么？";
                                    g.drawString(text, 70, 300, 0);

                                    text = null;

                                }

                                // Wenn der Spieler gestorben ist, Game-Over-Banner zeichnen
                                if (GameWorld.instance.dead) {
                                    // The game-over banner is drawn after everything else in the
                                    // frame, at y 120, so it covers the play field, the HUD and
                                    // the dialogue where they overlap.
                                    g.setClip(0, 120, Assets.gameOverBanner.getWidth(),
                                            Assets.gameOverBanner.getHeight());

                                    g.drawImage(Assets.gameOverBanner, 0, 120, 0);
                                }

                            } else {
                                // Wenn die Stage beendet wurde, Sieges-Banner zeichnen
                                g.setClip(0, 140, Assets.victoryBanner.getWidth(), Assets.victoryBanner.getHeight());

                                // With the stage inactive nothing of the play field is drawn this
                                // frame; only the banner is painted at y 140 over whatever the
                                // frame already holds.
                                g.drawImage(Assets.victoryBanner, 0, 140, 0);
                            }

                        }
                        // Stage two is drawn exactly like stage one; only its second dialogue line
                        // differs.
                        case 2 -> {

                            if (stageTwo.active) {
                                for (int i = 0; i < stageTwo.bullets.length; i++) {
                                    if (stageTwo.bullets[i] != null) {
                                        stageTwo.bullets[i].draw(g);
                                    }
                                }
                                g.setClip(100 - Assets.scenery[1].getWidth() / 2, stageTwo.leftBobY,
                                        Assets.scenery[1].getWidth(), Assets.scenery[1].getHeight());
                                g.drawImage(Assets.scenery[1], 100, stageTwo.leftBobY, Graphics.TOP | Graphics.HCENTER);
                                g.setClip(140 - Assets.scenery[2].getWidth() / 2, stageTwo.rightBobY,
                                        Assets.scenery[2].getWidth(), Assets.scenery[2].getHeight());
                                g.drawImage(Assets.scenery[2], 140, stageTwo.rightBobY, Graphics.TOP | Graphics.HCENTER);
                                for (int i = 0; i < stageTwo.planes.length; i++) {
                                    if (stageTwo.planes[i] != null) {
                                        stageTwo.planes[i].draw(g);
                                    }
                                }

                                // Bereich für das HUD-Panel setzen
                                g.setClip(0, 280, 240, 40);

                                // HUD zeichnen
                                g.drawImage(Assets.hudBar, 0, 280, 0);

                                GameWorld.instance.render(g);

                                // Symbol rechts unten im HUD zeichnen
                                g.setClip(230 - Assets.hudIcon.getWidth(), 310 - Assets.hudIcon.getHeight(),
                                        Assets.hudIcon.getWidth(), Assets.hudIcon.getHeight());

                                g.drawImage(Assets.hudIcon, 230 - Assets.hudIcon.getWidth(),
                                        310 - Assets.hudIcon.getHeight(), 0);

                                // Sprechblase im unteren bildschirmbereich zeichnen
                                if (stageTwo.talking) {
                                    // Bereich über die gesamte Breite setzen
                                    g.setClip(0, 320 - Assets.speechBox.getHeight(), 240, Assets.speechBox.getHeight());

                                    // Sprechblase zeichnen
                                    g.drawImage(Assets.speechBox, 0, 320, Graphics.BOTTOM | Graphics.LEFT);

                                    // Textfarbe auf schwarz setzen
                                    g.setColor(0x000000);

                                    // Schrift setzen
                                    g.setFont(font);

                                    // Erste Textzeile
                                    text = "恶魔战斗机！你的小弟";
                                    g.drawString(text, 70, 275, 0);

                                    // Zweite Textzeile
                                    text = "挡不住我！";
                                    g.drawString(text, 70, 300, 0);

                                    text = null;

                                }

                                // Wenn der Spieler gestorben ist, Game-Over-Banner zeichnen
                                if (GameWorld.instance.dead) {
                                    g.setClip(0, 120, Assets.gameOverBanner.getWidth(),
                                            Assets.gameOverBanner.getHeight());

                                    g.drawImage(Assets.gameOverBanner, 0, 120, 0);
                                }

                            } else {
                                // Wenn die Stage beendet wurde, Sieges-Banner zeichnen
                                g.setClip(0, 140, Assets.victoryBanner.getWidth(), Assets.victoryBanner.getHeight());

                                g.drawImage(Assets.victoryBanner, 0, 140, 0);
                            }

                        }
                        // Stage three adds the boss after the planes and before the HUD, so the
                        // HUD bar, speech box and banners cover it where they overlap.
                        case 3 -> {

                            if (stageThree.active) {
                                for (int i = 0; i < stageThree.bullets.length; i++) {
                                    if (stageThree.bullets[i] != null) {
                                        stageThree.bullets[i].draw(g);
                                    }
                                }
                                g.setClip(100 - Assets.scenery[1].getWidth() / 2, stageThree.leftBobY,
                                        Assets.scenery[1].getWidth(), Assets.scenery[1].getHeight());
                                g.drawImage(Assets.scenery[1], 100, stageThree.leftBobY, Graphics.TOP | Graphics.HCENTER);
                                g.setClip(140 - Assets.scenery[2].getWidth() / 2, stageThree.rightBobY,
                                        Assets.scenery[2].getWidth(), Assets.scenery[2].getHeight());
                                g.drawImage(Assets.scenery[2], 140, stageThree.rightBobY, Graphics.TOP | Graphics.HCENTER);
                                for (int i = 0; i < stageThree.planes.length; i++) {
                                    if (stageThree.planes[i] != null) {
                                        stageThree.planes[i].draw(g);
                                    }
                                }

                                // Endgegner zeichnen
                                if (stageThree.boss != null) {
                                    GameObjects boss = stageThree.boss;
                                    // A live boss shows its body, plus the core at offset (47, 30)
                                    // in a 5x11 clip, the same rectangle that update passes to
                                    // checkHit for the core. The core is left out when coreAlive
                                    // is false or on a frame where coreHit is set.
                                    if (boss.alive) {
                                        g.setClip(boss.x, boss.y, boss.width, boss.height);
                                        g.drawImage(boss.bodyImage, boss.x, boss.y, 0);
                                        if (boss.coreAlive && !boss.coreHit) {
                                            g.setClip(boss.x + 47, boss.y + 30, 5, 11);
                                            g.drawImage(boss.coreImage, boss.x + 47, boss.y + 30, 0);
                                        }
                                    } else {
                                        // After death the wreck image replaces the body at the
                                        // same bounds; update keeps moving the dead boss down one
                                        // pixel per tick.
                                        g.setClip(boss.x, boss.y, boss.width, boss.height);
                                        g.drawImage(boss.wreckImage, boss.x, boss.y, 0);
                                    }
                                    // A live turret is drawn unless leftHit is set for this frame.
                                    // Once destroyed it shows the explosion strip while
                                    // leftExploding holds: the strip is treated as six frames
                                    // stacked vertically, the clip is one frame high, and the
                                    // image is shifted up by frame number times frame height. With
                                    // a 180-pixel strip each frame is 30 high, and frame 2 draws
                                    // the strip from turretY - 60 so its rows 60 to 89 show
                                    // through.
                                    if (boss.leftTurretAlive) {
                                        if (!boss.leftHit) {
                                            g.setClip(boss.leftTurretX, boss.turretY, boss.turretWidth, boss.turretHeight);
                                            g.drawImage(boss.turretImage, boss.leftTurretX, boss.turretY, 0);
                                        }
                                    } else if (boss.leftExploding) {
                                        g.setClip(boss.leftTurretX, boss.turretY, Assets.explosionStrip.getWidth(),
                                                Assets.explosionStrip.getHeight() / 6);
                                        g.drawImage(Assets.explosionStrip, boss.leftTurretX,
                                                boss.turretY - boss.leftExplosionFrame * (Assets.explosionStrip.getHeight() / 6), 0);
                                    }
                                    // The right turret follows the same rules using its own alive,
                                    // hit, explosion and x fields.
                                    if (boss.rightTurretAlive) {
                                        if (!boss.rightHit) {
                                            g.setClip(boss.rightTurretX, boss.turretY, boss.turretWidth, boss.turretHeight);
                                            g.drawImage(boss.turretImage, boss.rightTurretX, boss.turretY, 0);
                                        }
                                    } else if (boss.rightExploding) {
                                        g.setClip(boss.rightTurretX, boss.turretY, Assets.explosionStrip.getWidth(),
                                                Assets.explosionStrip.getHeight() / 6);
                                        g.drawImage(Assets.explosionStrip, boss.rightTurretX,
                                                boss.turretY - boss.rightExplosionFrame * (Assets.explosionStrip.getHeight() / 6), 0);
                                    }
                                    // Only active shots are drawn; the ten slots are filled with
                                    // shot objects when the boss is created in update, so none of
                                    // them is null here.
                                    for (int i = 0; i < boss.shots.length; i++) {
                                        if (boss.shots[i] != null && boss.shots[i].active) {
                                            boss.shots[i].drawAimed(g);
                                        }
                                    }
                                    // A beam is drawn while its turret's firing flag is set;
                                    // update clears the flag once the beam reports itself
                                    // inactive.
                                    if (boss.leftFiring) {
                                        boss.leftBeam.draw(g);
                                    }
                                    if (boss.rightFiring) {
                                        boss.rightBeam.draw(g);
                                    }
                                }

                                // Bereich für das HUD-Panel setzen
                                g.setClip(0, 280, 240, 40);

                                // HUD zeichnen
                                g.drawImage(Assets.hudBar, 0, 280, 0);

                                GameWorld.instance.render(g);

                                // Symbol rechts unten im HUD zeichnen
                                g.setClip(230 - Assets.hudIcon.getWidth(), 310 - Assets.hudIcon.getHeight(),
                                        Assets.hudIcon.getWidth(), Assets.hudIcon.getHeight());

                                g.drawImage(Assets.hudIcon, 230 - Assets.hudIcon.getWidth(),
                                        310 - Assets.hudIcon.getHeight(), 0);

                                // Sprechblase im unteren bildschirmbereich zeichnen
                                if (stageThree.talking) {
                                    // Bereich über die gesamte Breite setzen
                                    g.setClip(0, 320 - Assets.speechBox.getHeight(), 240, Assets.speechBox.getHeight());

                                    // Sprechblase zeichnen
                                    g.drawImage(Assets.speechBox, 0, 320, Graphics.BOTTOM | Graphics.LEFT);

                                    // Textfarbe auf schwarz setzen
                                    g.setColor(0x000000);

                                    // Schrift setzen
                                    g.setFont(font);

                                    // Erste Textzeile
                                    text = "恶魔战斗机被我打败了";
                                    g.drawString(text, 70, 275, 0);

                                    // Zweite Textzeile
                                    text = "，恶魔喷气机受死吧！";
                                    g.drawString(text, 70, 300, 0);

                                    text = null;

                                }

                                // Wenn der Spieler gestorben ist, Game-Over-Banner zeichnen
                                if (GameWorld.instance.dead) {
                                    g.setClip(0, 120, Assets.gameOverBanner.getWidth(),
                                            Assets.gameOverBanner.getHeight());

                                    g.drawImage(Assets.gameOverBanner, 0, 120, 0);
                                }

                            } else {
                                // Wenn die Stage beendet wurde, Sieges-Banner zeichnen
                                g.setClip(0, 140, Assets.victoryBanner.getWidth(), Assets.victoryBanner.getHeight());

                                g.drawImage(Assets.victoryBanner, 0, 140, 0);
                            }

                        }
                        // Stage four uses stage one's drawing and the same dialogue lines.
                        case 4 -> {

                            if (stageFour.active) {
                                for (int i = 0; i < stageFour.bullets.length; i++) {
                                    if (stageFour.bullets[i] != null) {
                                        stageFour.bullets[i].draw(g);
                                    }
                                }
                                g.setClip(100 - Assets.scenery[1].getWidth() / 2, stageFour.leftBobY,
                                        Assets.scenery[1].getWidth(), Assets.scenery[1].getHeight());
                                g.drawImage(Assets.scenery[1], 100, stageFour.leftBobY, Graphics.TOP | Graphics.HCENTER);
                                g.setClip(140 - Assets.scenery[2].getWidth() / 2, stageFour.rightBobY,
                                        Assets.scenery[2].getWidth(), Assets.scenery[2].getHeight());
                                g.drawImage(Assets.scenery[2], 140, stageFour.rightBobY, Graphics.TOP | Graphics.HCENTER);
                                for (int i = 0; i < stageFour.planes.length; i++) {
                                    if (stageFour.planes[i] != null) {
                                        stageFour.planes[i].draw(g);
                                    }
                                }

                                // Bereich für das HUD-Panel setzen
                                g.setClip(0, 280, 240, 40);

                                // HUD zeichnen
                                g.drawImage(Assets.hudBar, 0, 280, 0);

                                GameWorld.instance.render(g);

                                // Symbol rechts unten im HUD zeichnen
                                g.setClip(230 - Assets.hudIcon.getWidth(), 310 - Assets.hudIcon.getHeight(),
                                        Assets.hudIcon.getWidth(), Assets.hudIcon.getHeight());

                                g.drawImage(Assets.hudIcon, 230 - Assets.hudIcon.getWidth(),
                                        310 - Assets.hudIcon.getHeight(), 0);

                                // Sprechblase im unteren bildschirmbereich zeichnen
                                if (stageFour.talking) {
                                    // Bereich über die gesamte Breite setzen
                                    g.setClip(0, 320 - Assets.speechBox.getHeight(), 240, Assets.speechBox.getHeight());

                                    // Sprechblase zeichnen
                                    g.drawImage(Assets.speechBox, 0, 320, Graphics.BOTTOM | Graphics.LEFT);

                                    // Textfarbe auf schwarz setzen
                                    g.setColor(0x000000);

                                    // Schrift setzen
                                    g.setFont(font);

                                    // Erste Textzeile
                                    text = "恶魔战斗机！你的小弟";
                                    g.drawString(text, 70, 275, 0);

                                    // Zweite Textzeile
                                    text = "就这么点实力么？";
                                    g.drawString(text, 70, 300, 0);

                                    text = null;

                                }

                                // Wenn der Spieler gestorben ist, Game-Over-Banner zeichnen
                                if (GameWorld.instance.dead) {
                                    g.setClip(0, 120, Assets.gameOverBanner.getWidth(),
                                            Assets.gameOverBanner.getHeight());

                                    g.drawImage(Assets.gameOverBanner, 0, 120, 0);
                                }

                            } else {
                                // Wenn die Stage beendet wurde, Sieges-Banner zeichnen
                                g.setClip(0, 140, Assets.victoryBanner.getWidth(), Assets.victoryBanner.getHeight());

                                g.drawImage(Assets.victoryBanner, 0, 140, 0);
                            }

                        }
                        // Stage five is drawn like stage one, with its own dialogue.
                        case 5 -> {

                            if (stageFive.active) {
                                for (int i = 0; i < stageFive.bullets.length; i++) {
                                    if (stageFive.bullets[i] != null) {
                                        stageFive.bullets[i].draw(g);
                                    }
                                }
                                g.setClip(100 - Assets.scenery[1].getWidth() / 2, stageFive.leftBobY,
                                        Assets.scenery[1].getWidth(), Assets.scenery[1].getHeight());
                                g.drawImage(Assets.scenery[1], 100, stageFive.leftBobY, Graphics.TOP | Graphics.HCENTER);
                                g.setClip(140 - Assets.scenery[2].getWidth() / 2, stageFive.rightBobY,
                                        Assets.scenery[2].getWidth(), Assets.scenery[2].getHeight());
                                g.drawImage(Assets.scenery[2], 140, stageFive.rightBobY, Graphics.TOP | Graphics.HCENTER);
                                for (int i = 0; i < stageFive.planes.length; i++) {
                                    if (stageFive.planes[i] != null) {
                                        stageFive.planes[i].draw(g);
                                    }
                                }

                                // Bereich für das HUD-Panel setzen
                                g.setClip(0, 280, 240, 40);

                                // HUD zeichnen
                                g.drawImage(Assets.hudBar, 0, 280, 0);

                                GameWorld.instance.render(g);

                                // Symbol rechts unten im HUD zeichnen
                                g.setClip(230 - Assets.hudIcon.getWidth(), 310 - Assets.hudIcon.getHeight(),
                                        Assets.hudIcon.getWidth(), Assets.hudIcon.getHeight());

                                g.drawImage(Assets.hudIcon, 230 - Assets.hudIcon.getWidth(),
                                        310 - Assets.hudIcon.getHeight(), 0);

                                // Sprechblase im unteren bildschirmbereich zeichnen
                                if (stageFive.talking) {
                                    // Bereich über die gesamte Breite setzen
                                    g.setClip(0, 320 - Assets.speechBox.getHeight(), 240, Assets.speechBox.getHeight());

                                    // Sprechblase zeichnen
                                    g.drawImage(Assets.speechBox, 0, 320, Graphics.BOTTOM | Graphics.LEFT);

                                    // Textfarbe auf schwarz setzen
                                    g.setColor(0x000000);

                                    // Schrift setzen
                                    g.setFont(font);

                                    // Erste Textzeile
                                    text = "恶魔喷气机！你的小弟";
                                    g.drawString(text, 70, 275, 0);

                                    // Zweite Textzeile
                                    text = "挡不住我！";
                                    g.drawString(text, 70, 300, 0);

                                    text = null;

                                }

                                // Wenn der Spieler gestorben ist, Game-Over-Banner zeichnen
                                if (GameWorld.instance.dead) {
                                    g.setClip(0, 120, Assets.gameOverBanner.getWidth(),
                                            Assets.gameOverBanner.getHeight());

                                    g.drawImage(Assets.gameOverBanner, 0, 120, 0);
                                }

                            } else {
                                // Wenn die Stage beendet wurde, Sieges-Banner zeichnen
                                g.setClip(0, 140, Assets.victoryBanner.getWidth(), Assets.victoryBanner.getHeight());

                                g.drawImage(Assets.victoryBanner, 0, 140, 0);
                            }

                        }
                        // Stage six is drawn like stage one and adds its boss once update has
                        // created it.
                        case 6 -> {

                            if (stageSix.active) {
                                for (int i = 0; i < stageSix.bullets.length; i++) {
                                    if (stageSix.bullets[i] != null) {
                                        stageSix.bullets[i].draw(g);
                                    }
                                }
                                g.setClip(100 - Assets.scenery[1].getWidth() / 2, stageSix.leftBobY,
                                        Assets.scenery[1].getWidth(), Assets.scenery[1].getHeight());
                                g.drawImage(Assets.scenery[1], 100, stageSix.leftBobY, Graphics.TOP | Graphics.HCENTER);
                                g.setClip(140 - Assets.scenery[2].getWidth() / 2, stageSix.rightBobY,
                                        Assets.scenery[2].getWidth(), Assets.scenery[2].getHeight());
                                g.drawImage(Assets.scenery[2], 140, stageSix.rightBobY, Graphics.TOP | Graphics.HCENTER);
                                for (int i = 0; i < stageSix.planes.length; i++) {
                                    if (stageSix.planes[i] != null) {
                                        stageSix.planes[i].draw(g);
                                    }
                                }
                                // The boss draws itself, after the planes and before the HUD;
                                // until tick 2060 it is null and skipped.
                                if (stageSix.boss != null) {
                                    stageSix.boss.draw(g);
                                }

                                // Bereich für das HUD-Panel setzen
                                g.setClip(0, 280, 240, 40);

                                // HUD zeichnen
                                g.drawImage(Assets.hudBar, 0, 280, 0);

                                GameWorld.instance.render(g);

                                // Symbol rechts unten im HUD zeichnen
                                g.setClip(230 - Assets.hudIcon.getWidth(), 310 - Assets.hudIcon.getHeight(),
                                        Assets.hudIcon.getWidth(), Assets.hudIcon.getHeight());

                                g.drawImage(Assets.hudIcon, 230 - Assets.hudIcon.getWidth(),
                                        310 - Assets.hudIcon.getHeight(), 0);

                                // Sprechblase im unteren bildschirmbereich zeichnen
                                if (stageSix.talking) {
                                    // Bereich über die gesamte Breite setzen
                                    g.setClip(0, 320 - Assets.speechBox.getHeight(), 240, Assets.speechBox.getHeight());

                                    // Sprechblase zeichnen
                                    g.drawImage(Assets.speechBox, 0, 320, Graphics.BOTTOM | Graphics.LEFT);

                                    // Textfarbe auf schwarz setzen
                                    g.setColor(0x000000);

                                    // Schrift setzen
                                    g.setFont(font);

                                    // Erste Textzeile
                                    text = "恶魔喷气机被我打败了";
                                    g.drawString(text, 70, 275, 0);

                                    // Zweite Textzeile
                                    text = "，恶魔轰炸机受死吧！";
                                    g.drawString(text, 70, 300, 0);

                                    text = null;

                                }

                                // Wenn der Spieler gestorben ist, Game-Over-Banner zeichnen
                                if (GameWorld.instance.dead) {
                                    g.setClip(0, 120, Assets.gameOverBanner.getWidth(),
                                            Assets.gameOverBanner.getHeight());

                                    g.drawImage(Assets.gameOverBanner, 0, 120, 0);
                                }

                            } else {
                                // Wenn die Stage beendet wurde, Sieges-Banner zeichnen
                                g.setClip(0, 140, Assets.victoryBanner.getWidth(), Assets.victoryBanner.getHeight());

                                g.drawImage(Assets.victoryBanner, 0, 140, 0);
                            }

                        }
                        // Stage seven is drawn like stage one, with its own dialogue lines.
                        case 7 -> {

                            if (stageSeven.active) {
                                for (int i = 0; i < stageSeven.bullets.length; i++) {
                                    if (stageSeven.bullets[i] != null) {
                                        stageSeven.bullets[i].draw(g);
                                    }
                                }
                                g.setClip(100 - Assets.scenery[1].getWidth() / 2, stageSeven.leftBobY,
                                        Assets.scenery[1].getWidth(), Assets.scenery[1].getHeight());
                                g.drawImage(Assets.scenery[1], 100, stageSeven.leftBobY, Graphics.TOP | Graphics.HCENTER);
                                g.setClip(140 - Assets.scenery[2].getWidth() / 2, stageSeven.rightBobY,
                                        Assets.scenery[2].getWidth(), Assets.scenery[2].getHeight());
                                g.drawImage(Assets.scenery[2], 140, stageSeven.rightBobY, Graphics.TOP | Graphics.HCENTER);
                                for (int i = 0; i < stageSeven.planes.length; i++) {
                                    if (stageSeven.planes[i] != null) {
                                        stageSeven.planes[i].draw(g);
                                    }
                                }

                                // Bereich für das HUD-Panel setzen
                                g.setClip(0, 280, 240, 40);

                                // HUD zeichnen
                                g.drawImage(Assets.hudBar, 0, 280, 0);

                                GameWorld.instance.render(g);

                                // Symbol rechts unten im HUD zeichnen
                                g.setClip(230 - Assets.hudIcon.getWidth(), 310 - Assets.hudIcon.getHeight(),
                                        Assets.hudIcon.getWidth(), Assets.hudIcon.getHeight());

                                g.drawImage(Assets.hudIcon, 230 - Assets.hudIcon.getWidth(),
                                        310 - Assets.hudIcon.getHeight(), 0);

                                // Sprechblase im unteren bildschirmbereich zeichnen
                                if (stageSeven.talking) {
                                    // Bereich über die gesamte Breite setzen
                                    g.setClip(0, 320 - Assets.speechBox.getHeight(), 240, Assets.speechBox.getHeight());

                                    // Sprechblase zeichnen
                                    g.drawImage(Assets.speechBox, 0, 320, Graphics.BOTTOM | Graphics.LEFT);

                                    // Textfarbe auf schwarz setzen
                                    g.setColor(0x000000);

                                    // Schrift setzen
                                    g.setFont(font);

                                    // Erste Textzeile
                                    text = "恶魔轰炸机！你就没点";
                                    g.drawString(text, 70, 275, 0);

                                    // Zweite Textzeile
                                    text = "更给力的小弟了？";
                                    g.drawString(text, 70, 300, 0);

                                    text = null;

                                }

                                // Wenn der Spieler gestorben ist, Game-Over-Banner zeichnen
                                if (GameWorld.instance.dead) {
                                    g.setClip(0, 120, Assets.gameOverBanner.getWidth(),
                                            Assets.gameOverBanner.getHeight());

                                    g.drawImage(Assets.gameOverBanner, 0, 120, 0);
                                }

                            } else {
                                // Wenn die Stage beendet wurde, Sieges-Banner zeichnen
                                g.setClip(0, 140, Assets.victoryBanner.getWidth(), Assets.victoryBanner.getHeight());

                                g.drawImage(Assets.victoryBanner, 0, 140, 0);
                            }

                        }
                        // Stage eight is drawn like stage six, with its boss drawing itself once
                        // it exists.
                        case 8 -> {

                            if (stageEight.active) {
                                for (int i = 0; i < stageEight.bullets.length; i++) {
                                    if (stageEight.bullets[i] != null) {
                                        stageEight.bullets[i].draw(g);
                                    }
                                }
                                g.setClip(100 - Assets.scenery[1].getWidth() / 2, stageEight.leftBobY,
                                        Assets.scenery[1].getWidth(), Assets.scenery[1].getHeight());
                                g.drawImage(Assets.scenery[1], 100, stageEight.leftBobY, Graphics.TOP | Graphics.HCENTER);
                                g.setClip(140 - Assets.scenery[2].getWidth() / 2, stageEight.rightBobY,
                                        Assets.scenery[2].getWidth(), Assets.scenery[2].getHeight());
                                g.drawImage(Assets.scenery[2], 140, stageEight.rightBobY, Graphics.TOP | Graphics.HCENTER);
                                for (int i = 0; i < stageEight.planes.length; i++) {
                                    if (stageEight.planes[i] != null) {
                                        stageEight.planes[i].draw(g);
                                    }
                                }
                                if (stageEight.boss != null) {
                                    stageEight.boss.draw(g);
                                }

                                // Bereich für das HUD-Panel setzen
                                g.setClip(0, 280, 240, 40);

                                // HUD zeichnen
                                g.drawImage(Assets.hudBar, 0, 280, 0);

                                GameWorld.instance.render(g);

                                // Symbol rechts unten im HUD zeichnen
                                g.setClip(230 - Assets.hudIcon.getWidth(), 310 - Assets.hudIcon.getHeight(),
                                        Assets.hudIcon.getWidth(), Assets.hudIcon.getHeight());

                                g.drawImage(Assets.hudIcon, 230 - Assets.hudIcon.getWidth(),
                                        310 - Assets.hudIcon.getHeight(), 0);

                                // Sprechblase im unteren bildschirmbereich zeichnen
                                if (stageEight.talking) {
                                    // Bereich über die gesamte Breite setzen
                                    g.setClip(0, 320 - Assets.speechBox.getHeight(), 240, Assets.speechBox.getHeight());

                                    // Sprechblase zeichnen
                                    g.drawImage(Assets.speechBox, 0, 320, Graphics.BOTTOM | Graphics.LEFT);

                                    // Textfarbe auf schwarz setzen
                                    g.setColor(0x000000);

                                    // Schrift setzen
                                    g.setFont(font);

                                    // Erste Textzeile
                                    text = "恶魔轰炸机！我终于打";
                                    g.drawString(text, 70, 275, 0);

                                    // Zweite Textzeile
                                    text = "败你了！";
                                    g.drawString(text, 70, 300, 0);

                                    text = null;

                                }

                                // Wenn der Spieler gestorben ist, Game-Over-Banner zeichnen
                                if (GameWorld.instance.dead) {
                                    g.setClip(0, 120, Assets.gameOverBanner.getWidth(),
                                            Assets.gameOverBanner.getHeight());

                                    g.drawImage(Assets.gameOverBanner, 0, 120, 0);
                                }

                            } else {
                                // Wenn die Stage beendet wurde, Sieges-Banner zeichnen
                                g.setClip(0, 140, Assets.victoryBanner.getWidth(), Assets.victoryBanner.getHeight());

                                g.drawImage(Assets.victoryBanner, 0, 140, 0);
                            }

                        }

                    }

            }
            case 2 -> {

                switch (subState) {
                    case PAUSE_MENU -> {

                        // Entry tops, with h as the selector height: entry 0 at centerY - 5h -
                        // pauseItems[1] height, entry 1 at -2h - pauseItems[1] height, entry 2
                        // at centerY, entry 3 at +2h + pauseItems[2] height.
                        g.drawImage(Assets.pauseItems[0],
                                Assets.centerX - Assets.pauseItems[0].getWidth() / 2,
                                Assets.centerY - Assets.selector.getHeight() * 5 - Assets.pauseItems[1].getHeight(),
                                0);


                        // Settings
                        g.drawImage(Assets.pauseItems[1],
                                Assets.centerX - Assets.pauseItems[1].getWidth() / 2,
                                Assets.centerY - (Assets.selector.getHeight() << 1) - Assets.pauseItems[1].getHeight(),
                                0);

                        // About
                        g.drawImage(Assets.pauseItems[2],
                                Assets.centerX - Assets.pauseItems[2].getWidth() / 2,
                                Assets.centerY,
                                0);

                        // Help
                        g.drawImage(Assets.pauseItems[3],
                                Assets.centerX - Assets.pauseItems[3].getWidth() / 2,
                                Assets.centerY + (Assets.selector.getHeight() << 1) + Assets.pauseItems[2].getHeight(),
                                0);

                        // The selector starts at entry 0's top and moves 3h per index. It lines up
                        // with every entry only if pauseItems[1] and [2] are as tall as the
                        // selector. With h = 10 the tops are -60, -30, 0, +30 and the selector
                        // steps by 30.
                        g.drawImage(Assets.selector,
                                Assets.centerX - Assets.selector.getWidth() / 2,
                                Assets.centerY - Assets.selector.getHeight() * 5 - Assets.pauseItems[1].getHeight()
                                        + 3 * selectedIndex * Assets.selector.getHeight(),
                                0);

                    }
                    // The settings page shows one centred icon for the current
                    // MainCanvas.soundEnabled value plus the back button; handleTouch tests both
                    // icon rectangles at the same centre.
                    case SETTINGS_MENU -> {

                        // Einstellungen: Hintergrundmusik
                        if (MainCanvas.soundEnabled) {
                            g.drawImage(Assets.soundOnIcon, Assets.centerX, Assets.centerY, Graphics.HCENTER | Graphics.VCENTER);
                        } else {
                            g.drawImage(Assets.soundOffIcon, Assets.centerX, Assets.centerY, Graphics.HCENTER | Graphics.VCENTER);
                        }


                        // The back button uses the same bottom-right anchor as on the stage list,
                        // and the touch handler builds its box from the same size.
                        g.drawImage(Assets.backButton, 240, 320, Graphics.BOTTOM | Graphics.RIGHT);

                    }
                    case ABOUT_MENU -> {

                        // Über das Spiel
                        g.drawImage(Assets.aboutPage, Assets.centerX, Assets.centerY, Graphics.HCENTER | Graphics.VCENTER);

                        g.drawImage(Assets.backButton, 240, 320, Graphics.BOTTOM | Graphics.RIGHT);

                    }
                    // The help page has two buttons, the main-menu one bottom-left and back
                    // bottom-right, matching the rectangles tested in handleTouch.
                    case HELP_MENU -> {
                        // Anleitung
                        g.drawImage(Assets.pauseHelpPage, Assets.centerX, Assets.centerY, Graphics.HCENTER | Graphics.VCENTER);

                        // Fußzeile mit Schaltfläche zum Hauptmenü
                        g.drawImage(Assets.toMenuButton, 0, 320,
                                Graphics.BOTTOM | Graphics.LEFT);

                        g.drawImage(Assets.backButton, 240, 320, Graphics.BOTTOM | Graphics.RIGHT);
                    }
                }

            }
        }
    }

    /** Handles key input based on the current screen state */
    public final void handleKey(int key) {
        // In play the per-stage flow is: while fighting, keys go to GameWorld once the stage timer
        // allows; fire on the dialogue clears active; fire on the victory banner advances. A dead
        // player can only leave with fire, which returns to the main menu.
        switch (screenState) {
            case 0 -> {


                // Hoch-Taste: Auswahl nach oben verschieben
                if (key == Assets.keyUp || key == Assets.keyUpAlt) {
                    // At the top the highlight stays on stage 1 instead of moving below it.
                    if (currentStage == 1) currentStage = 1;
                    else currentStage--;

                    // Runter-Taste: Auswahl nach unten verschieben
                } else if (key == Assets.keyDown || key == Assets.keyDownAlt) {
                    // At the bottom it stays on the last unlocked stage; with 3 unlocked, pressing
                    // down on stage 3 keeps 3.
                    if (currentStage == unlockedStages) {
                        currentStage = unlockedStages;
                    } else {
                        currentStage++;
                    }

                    // Auswahl bestätigen
                } else if (key == Assets.keySelect) {
                    // setupStage runs before the switch to state 1, so the stage object and player
                    // are ready for the first update and render of that stage.
                    setupStage();
                    screenState = 1;

                    // Zurück ins Hauptmenü
                } else if (key == Assets.keyBack) {
                    // Back leaves for the main menu through MainCanvas.resetToMenu; screenState is
                    // not changed here.
                    MainCanvas.resetToMenu();
                }

                // Cleared after any key on the stage list, whether or not it matched one of the
                // tests above.
                MainCanvas.keyHeld = false;

            }
            case 1 -> {

                // Stored before the stage switch, so the back test in stages one and two sees this
                // same key.
                lastKey = key;

                switch (currentStage) {
                    case 1 -> {

                        if (stageOne.active) {
                            // During the dialogue only fire matters; it clears active, which turns
                            // following frames into the victory banner and sends later fire
                            // presses to the advance branch below.
                            if (stageOne.talking) {
                                if (key == Assets.keyFire || key == Assets.keyFireAlt) {
                                    stageOne.active = false;
                                }
                            } else {

                                // Verzögerung vor Spielerbewegung
                                if (stageOne.timer >= 35) {
                                    // timer is 0 after setup and grows by one per update, so keys
                                    // arriving before the 35th update are not passed to GameWorld
                                    // at all.
                                    GameWorld.instance.pressKey(key);
                                }

                                // Wenn tot, mit Feuer-Taste zurück ins Hauptmenü
                                if (GameWorld.instance.dead) {
                                    // Once dead, the key has already been passed to GameWorld
                                    // above if the timer allowed, and this returns before the back
                                    // test, so a dead player cannot open the pause menu by key;
                                    // fire goes to the main menu.
                                    if (key == Assets.keyFire || key == Assets.keyFireAlt) {
                                        MainCanvas.resetToMenu();
                                    }
                                    return;
                                }

                                // Mit Zurück-Taste ins Menü
                                if (lastKey == Assets.keyBack) {
                                    // Pausing resets the menu to its first entry, stops music if
                                    // sound is on and switches to state 2, where update keeps
                                    // calling stopMusic every tick while sound is on; break leaves
                                    // the stage switch.
                                    resetSelection();
                                    if (MainCanvas.soundEnabled) MainCanvas.stopMusic();
                                    screenState = 2;
                                    break;
                                }
                            }
                        } else {

                            // Mit Feuer-Taste in nächste Stage wechseln
                            if (key == Assets.keyFire || key == Assets.keyFireAlt) {
                                // Progress only grows when the stage just cleared is the highest
                                // unlocked one; replaying an earlier stage moves on without
                                // touching the stored count. With 4 unlocked, clearing stage 2
                                // leads to stage 3 and leaves 4.
                                if (unlockedStages == currentStage) {
                                    unlockedStages++;
                                    saveProgress();
                                }
                                currentStage++;
                                // Spieler zurücksetzen
                                GameWorld.instance.playerX =
                                        Assets.centerX - (GameWorld.instance.playerWidth >> 1);
                                // The player is centred horizontally with the bottom of its sprite
                                // at y 275, five pixels above the HUD at 280. Health, bombs, score
                                // and the rest of GameWorld are not reset here, unlike a start
                                // from the stage list through setupStage, so they carry into the
                                // next stage.
                                GameWorld.instance.playerY =
                                        275 - GameWorld.instance.playerHeight;
                                // The next stage object is created on first use or reset when it
                                // already exists; screenState stays 1, so the next update already
                                // runs the new stage.
                                if (stageTwo == null) stageTwo = new StageTwo();
                                else stageTwo.reset();
                            }

                            // keyHeld is cleared for any key while the stage is inactive, whether
                            // or not it advanced.
                            MainCanvas.keyHeld = false;

                        }

                    }
                    // Stage two handles keys as stage one does and its clear advances to stage
                    // three.
                    case 2 -> {
                        if (stageTwo.active) {
                            if (stageTwo.talking) {
                                if (key == Assets.keyFire || key == Assets.keyFireAlt) {
                                    stageTwo.active = false;
                                }
                            } else {

                                if (stageTwo.timer >= 35) {
                                    GameWorld.instance.pressKey(key);
                                }

                                if (GameWorld.instance.dead) {
                                    if (key == Assets.keyFire || key == Assets.keyFireAlt) {
                                        MainCanvas.resetToMenu();
                                    }
                                    return;
                                }

                                if (lastKey == Assets.keyBack) {
                                    resetSelection();
                                    if (MainCanvas.soundEnabled) MainCanvas.stopMusic();
                                    screenState = 2;
                                    break;
                                }
                            }
                        } else {

                            if (key == Assets.keyFire || key == Assets.keyFireAlt) {
                                if (unlockedStages == currentStage) {
                                    unlockedStages++;
                                    saveProgress();
                                }
                                currentStage++;
                                GameWorld.instance.playerX =
                                        Assets.centerX - (GameWorld.instance.playerWidth >> 1);
                                GameWorld.instance.playerY =
                                        275 - GameWorld.instance.playerHeight;
                                if (stageThree == null) stageThree = new StageThree();
                                else stageThree.reset();
                            }

                            MainCanvas.keyHeld = false;

                        }
                    }
                    // Stage three handles keys as stage one does and its clear advances to stage
                    // four.
                    case 3 -> {
                        if (stageThree.active) {
                            if (stageThree.talking) {
                                if (key == Assets.keyFire || key == Assets.keyFireAlt) {
                                    stageThree.active = false;
                                }
                            } else {

                                if (stageThree.timer >= 35) {
                                    GameWorld.instance.pressKey(key);
                                }

                                if (GameWorld.instance.dead) {
                                    if (key == Assets.keyFire || key == Assets.keyFireAlt) {
                                        MainCanvas.resetToMenu();
                                    }
                                    return;
                                }

                                // lastKey was set to key at the top of this case, so testing key
                                // here has the same effect as the lastKey test in stages one and
                                // two.
                                if (key == Assets.keyBack) {
                                    resetSelection();
                                    if (MainCanvas.soundEnabled) MainCanvas.stopMusic();
                                    screenState = 2;
                                    break;
                                }
                            }
                        } else {

                            if (key == Assets.keyFire || key == Assets.keyFireAlt) {
                                if (unlockedStages == currentStage) {
                                    unlockedStages++;
                                    saveProgress();
                                }
                                currentStage++;
                                GameWorld.instance.playerX =
                                        Assets.centerX - (GameWorld.instance.playerWidth >> 1);
                                GameWorld.instance.playerY =
                                        275 - GameWorld.instance.playerHeight;
                                if (stageFour == null) stageFour = new StageFour();
                                else stageFour.reset();
                            }

                            MainCanvas.keyHeld = false;

                        }
                    }
                    // Stage four handles keys like stage three and advances to stage five.
                    case 4 -> {
                        if (stageFour.active) {
                            if (stageFour.talking) {
                                if (key == Assets.keyFire || key == Assets.keyFireAlt) {
                                    stageFour.active = false;
                                }
                            } else {

                                if (stageFour.timer >= 35) {
                                    GameWorld.instance.pressKey(key);
                                }

                                if (GameWorld.instance.dead) {
                                    if (key == Assets.keyFire || key == Assets.keyFireAlt) {
                                        MainCanvas.resetToMenu();
                                    }
                                    return;
                                }

                                if (key == Assets.keyBack) {
                                    resetSelection();
                                    if (MainCanvas.soundEnabled) MainCanvas.stopMusic();
                                    screenState = 2;
                                    break;
                                }
                            }
                        } else {

                            if (key == Assets.keyFire || key == Assets.keyFireAlt) {
                                if (unlockedStages == currentStage) {
                                    unlockedStages++;
                                    saveProgress();
                                }
                                currentStage++;
                                GameWorld.instance.playerX =
                                        Assets.centerX - (GameWorld.instance.playerWidth >> 1);
                                GameWorld.instance.playerY =
                                        275 - GameWorld.instance.playerHeight;
                                if (stageFive == null) stageFive = new StageFive();
                                else stageFive.reset();
                            }

                            MainCanvas.keyHeld = false;

                        }
                    }
                    // Stage five handles keys like stage three and advances to stage six.
                    case 5 -> {
                        if (stageFive.active) {
                            if (stageFive.talking) {
                                if (key == Assets.keyFire || key == Assets.keyFireAlt) {
                                    stageFive.active = false;
                                }
                            } else {

                                if (stageFive.timer >= 35) {
                                    GameWorld.instance.pressKey(key);
                                }

                                if (GameWorld.instance.dead) {
                                    if (key == Assets.keyFire || key == Assets.keyFireAlt) {
                                        MainCanvas.resetToMenu();
                                    }
                                    return;
                                }

                                if (key == Assets.keyBack) {
                                    resetSelection();
                                    screenState = 2;
                                    break;
                                }
                            }
                        } else {

                            if (key == Assets.keyFire || key == Assets.keyFireAlt) {
                                if (unlockedStages == currentStage) {
                                    unlockedStages++;
                                    saveProgress();
                                }
                                currentStage++;
                                GameWorld.instance.playerX =
                                        Assets.centerX - (GameWorld.instance.playerWidth >> 1);
                                GameWorld.instance.playerY =
                                        275 - GameWorld.instance.playerHeight;
                                if (stageSix == null) stageSix = new StageSix();
                                else stageSix.reset();
                            }

                            MainCanvas.keyHeld = false;

                        }
                    }
                    // Stage six handles keys like stage three and advances to stage seven.
                    case 6 -> {
                        if (stageSix.active) {
                            if (stageSix.talking) {
                                if (key == Assets.keyFire || key == Assets.keyFireAlt) {
                                    stageSix.active = false;
                                }
                            } else {

                                if (stageSix.timer >= 35) {
                                    GameWorld.instance.pressKey(key);
                                }

                                if (GameWorld.instance.dead) {
                                    if (key == Assets.keyFire || key == Assets.keyFireAlt) {
                                        MainCanvas.resetToMenu();
                                    }
                                    return;
                                }

                                if (key == Assets.keyBack) {
                                    resetSelection();
                                    if (MainCanvas.soundEnabled) MainCanvas.stopMusic();
                                    screenState = 2;
                                    break;
                                }
                            }
                        } else {

                            if (key == Assets.keyFire || key == Assets.keyFireAlt) {
                                if (unlockedStages == currentStage) {
                                    unlockedStages++;
                                    saveProgress();
                                }
                                currentStage++;
                                GameWorld.instance.playerX =
                                        Assets.centerX - (GameWorld.instance.playerWidth >> 1);
                                GameWorld.instance.playerY =
                                        275 - GameWorld.instance.playerHeight;
                                if (stageSeven == null) stageSeven = new StageSeven();
                                else stageSeven.reset();
                            }

                            MainCanvas.keyHeld = false;

                        }
                    }
                    // Stage seven handles keys like stage three and advances to stage eight.
                    case 7 -> {
                        if (stageSeven.active) {
                            if (stageSeven.talking) {
                                if (key == Assets.keyFire || key == Assets.keyFireAlt) {
                                    stageSeven.active = false;
                                }
                            } else {

                                if (stageSeven.timer >= 35) {
                                    GameWorld.instance.pressKey(key);
                                }

                                if (GameWorld.instance.dead) {
                                    if (key == Assets.keyFire || key == Assets.keyFireAlt) {
                                        MainCanvas.resetToMenu();
                                    }
                                    return;
                                }

                                if (key == Assets.keyBack) {
                                    resetSelection();
                                    if (MainCanvas.soundEnabled) MainCanvas.stopMusic();
                                    screenState = 2;
                                    break;
                                }
                            }
                        } else {

                            if (key == Assets.keyFire || key == Assets.keyFireAlt) {
                                if (unlockedStages == currentStage) {
                                    unlockedStages++;
                                    saveProgress();
                                }
                                currentStage++;
                                GameWorld.instance.playerX =
                                        Assets.centerX - (GameWorld.instance.playerWidth >> 1);
                                GameWorld.instance.playerY =
                                        275 - GameWorld.instance.playerHeight;
                                if (stageEight == null) stageEight = new StageEight();
                                else stageEight.reset();
                            }

                            MainCanvas.keyHeld = false;

                        }
                    }
                    // Stage eight handles fighting and dialogue like the others; only the step
                    // after the banner differs.
                    case 8 -> {
                        if (stageEight.active) {
                            if (stageEight.talking) {
                                if (key == Assets.keyFire || key == Assets.keyFireAlt) {
                                    stageEight.active = false;
                                }
                            } else {

                                if (stageEight.timer >= 35) {
                                    GameWorld.instance.pressKey(key);
                                }

                                if (GameWorld.instance.dead) {
                                    if (key == Assets.keyFire || key == Assets.keyFireAlt) {
                                        MainCanvas.resetToMenu();
                                    }
                                    return;
                                }

                                if (key == Assets.keyBack) {
                                    resetSelection();
                                    if (MainCanvas.soundEnabled) MainCanvas.stopMusic();
                                    screenState = 2;
                                    break;
                                }
                            }
                        } else {

                            // Confirming after the last stage returns to the stage list;
                            // unlockedStages is neither raised nor saved and no further stage
                            // object is created.
                            if (key == Assets.keyFire || key == Assets.keyFireAlt) {
                                screenState = 0;
                            }

                            MainCanvas.keyHeld = false;

                        }
                    }
                }
            }
            case 2 -> {

            switch (subState) {

                case PAUSE_MENU -> {
                    // Up and down wrap over the pauseItems entries; with four items, up from 0
                    // goes to 3 and down from 3 goes to 0.
                    if (key == Assets.keyUp || key == Assets.keyUpAlt) {
                        if (selectedIndex == 0) {
                            selectedIndex = Assets.pauseItems.length - 1;
                        } else {
                            selectedIndex--;
                        }
                    }

                    else if (key == Assets.keyDown || key == Assets.keyDownAlt) {
                        if (selectedIndex == Assets.pauseItems.length - 1) {
                            selectedIndex = 0;
                        } else {
                            selectedIndex++;
                        }
                    }

                    else if (key == Assets.keyFire || key == Assets.keyFireAlt) {
                        switch (selectedIndex) {
                            // Resume returns to state 1 and restarts the music when sound is on;
                            // nothing here resets the stage, so play continues from its current
                            // timer and enemies.
                            case 0 -> {
                                screenState = 1;
                                if (MainCanvas.soundEnabled) MainCanvas.startMusic();
                            }
                            // The other three entries only switch the page; screenState stays 2
                            // and selectedIndex keeps pointing at the chosen entry.
                            case 1 -> subState = SETTINGS_MENU;
                            case 2 -> subState = ABOUT_MENU;
                            case 3 -> subState = HELP_MENU;
                        }
                    }
                }

                case SETTINGS_MENU -> {
                    if (key == Assets.keyBack) {
                        subState = PAUSE_MENU;
                    } else if (key == Assets.keyFire) {
                        // Only keyFire toggles the flag on this page, keyFireAlt does not. The
                        // music is not started or stopped here; update stops it each tick while
                        // paused and sound is on, and resume starts it only when the flag is set.
                        MainCanvas.soundEnabled = !MainCanvas.soundEnabled;
                    }
                }

                case ABOUT_MENU -> {
                    if (key == Assets.keyBack) {
                        subState = PAUSE_MENU;
                    }
                }

                case HELP_MENU -> {
                    if (key == Assets.keyBack) {
                        subState = PAUSE_MENU;
                    } else if (key == Assets.keySelect) {
                        // Select leaves for the main menu from the help page, starting the music
                        // first when sound is on.
                        if (MainCanvas.soundEnabled) MainCanvas.startMusic();
                        MainCanvas.resetToMenu();
                    }
                }
            }

            // Cleared after any key in the pause menu, including keys that matched nothing on the
            // current page.
            MainCanvas.keyHeld = false;
        }

        }
    }

    /**
     * Hit areas are rebuilt from the same image sizes and anchors that renderScreen uses, so
     * moving a drawn element means changing both places. Assets.inRect is called with the point
     * followed by a left, top, width and height.
     */
    public final void handleTouch(int x, int y) {
        switch (screenState) {
            case 0 -> {
                // The start button was drawn bottom-left at (0, 320), so its box starts at y 320
                // minus its height.
                if (Assets.inRect(x, y, 0, 320 - Assets.startButton.getHeight(),
                        Assets.startButton.getWidth(), Assets.startButton.getHeight())) {

                    // As with the select key, the stage is set up before play starts.
                    setupStage();
                    // As with the select key, setupStage has prepared the stage before play
                    // starts.
                    screenState = 1;

                } else if (Assets.inRect(x, y, 240 - Assets.backButton.getWidth(),
                        320 - Assets.backButton.getHeight(), Assets.backButton.getWidth(),
                        Assets.backButton.getHeight())) {
                    // A touch on back also calls showMainCanvas after resetToMenu, which the back
                    // key on this screen does not do.
                    MainCanvas.resetToMenu();
                    MainMidlet.instance.showMainCanvas();
                }
            }
            case 1 -> {
                // A touch moves the player at most one moveStep per axis per call, toward the
                // touch point; a touch inside the sprite's horizontal span leaves x and direction
                // unchanged. With moveStep 5, playerX 100 and width 20, a touch at x 50 gives 95
                // and direction 0, one at x 130 gives 105 and direction 2, and one at x 110
                // changes nothing.
                GameWorld world = GameWorld.instance;

                // Spieler in Richtung des Berührungspunkts bewegen
                if (x < world.playerX) {
                    if (world.playerX > 0) {
                        world.playerX -= world.moveStep;
                    }
                    world.direction = 0;
                } else if (x > world.playerX + world.playerWidth) {
                    if (world.playerX < 240) {
                        world.playerX += world.moveStep;
                    }
                    // direction is 0 while stepping left and 2 while stepping right;
                    // onPointerReleased puts it back to 1 when the touch ends.
                    world.direction = 2;
                }
                if (y < world.playerY) {
                    if (world.playerY > 0) {
                        world.playerY -= world.moveStep;
                    }
                } else if (y > world.playerY + world.playerHeight && y < 280 && world.playerY < 320) {
                    // Downward steps need the touch above y 280, so a touch on the HUD strip does
                    // not drag the player down, though it can still move them sideways.
                    world.playerY += world.moveStep;
                }

                // The pause square is the bottom-right 40x40 corner of the HUD. The movement code
                // above has already run for the same touch, and the checks after this one still
                // run, since nothing returns here.
                if (Assets.inRect(x, y, 200, 280, 40, 40)) {
                    resetSelection();
                    screenState = 2;
                    if (MainCanvas.soundEnabled) MainCanvas.stopMusic();
                }

                // Bomb area, x 100..180 in the HUD strip. It fires once if the player is alive,
                // has no bomb out and has a bomb left. setupStage gives 4 bombs.
                if (Assets.inRect(x, y, 100, 280, 80, 40)) {
                    // A bomb fires only for a living player with none out and at least one left;
                    // with 4 bombs at start, the first bomb touch leaves 3. bombOut blocks further
                    // bombs until cleared, and setupStage is where this class clears it.
                    if (!world.dead && !world.bombOut
                            && world.bombs > 0) {
                        world.bombOut = true;
                        world.bomb.fire();
                        world.bombs--;
                    }
                }

                // A dead player returns to the main menu with a touch anywhere on screen; the
                // stage switch below still runs for the same touch.
                if (GameWorld.instance.dead) {
                    if (Assets.inRect(x, y, 0, 0, 240, 320)) {
                        MainCanvas.resetToMenu();
                    }
                }

                // Per stage, a touch anywhere on screen plays the part of fire in handleKey: it
                // ends the dialogue, and on the banner it advances with the same unlock, save and
                // player-placement steps. A touch during fighting does nothing in this switch.
                switch (currentStage) {
                    case 1 -> {

                        if (stageOne.active) {
                            if (stageOne.talking) {
                                // The dialogue touch only clears active; the branch was chosen
                                // before the change, so the same touch does not also advance.
                                if (Assets.inRect(x, y, 0, 0, 240, 320)) {
                                    stageOne.active = false;
                                }
                            }
                        } else {
                            if (Assets.inRect(x, y, 0, 0, 240, 320)) {
                                // As on the key path, only clearing the highest unlocked stage
                                // raises the count and saves it; health, bombs and score carry
                                // over.
                                if (unlockedStages == currentStage) {
                                    unlockedStages++;
                                    saveProgress();
                                }
                                currentStage++;
                                GameWorld.instance.playerX =
                                        Assets.centerX - (GameWorld.instance.playerWidth >> 1);
                                GameWorld.instance.playerY =
                                        275 - GameWorld.instance.playerHeight;
                                if (stageTwo == null) stageTwo = new StageTwo();
                                else stageTwo.reset();
                            }

                            MainCanvas.keyHeld = false;

                        }

                    }
                    // Stage two's touch handling mirrors stage one and advances to stage three.
                    case 2 -> {
                        if (stageTwo.active) {
                            if (stageTwo.talking) {
                                if (Assets.inRect(x, y, 0, 0, 240, 320)) {
                                    stageTwo.active = false;
                                }
                            }
                        } else {
                            if (Assets.inRect(x, y, 0, 0, 240, 320)) {
                                if (unlockedStages == currentStage) {
                                    unlockedStages++;
                                    saveProgress();
                                }
                                currentStage++;
                                GameWorld.instance.playerX =
                                        Assets.centerX - (GameWorld.instance.playerWidth >> 1);
                                GameWorld.instance.playerY =
                                        275 - GameWorld.instance.playerHeight;
                                if (stageThree == null) stageThree = new StageThree();
                                else stageThree.reset();
                            }

                            MainCanvas.keyHeld = false;

                        }
                    }
                    // Stage three's touch handling advances to stage four the same way.
                    case 3 -> {
                        if (stageThree.active) {
                            if (stageThree.talking) {
                                if (Assets.inRect(x, y, 0, 0, 240, 320)) {
                                    stageThree.active = false;
                                }
                            }
                        } else {
                            if (Assets.inRect(x, y, 0, 0, 240, 320)) {
                                if (unlockedStages == currentStage) {
                                    unlockedStages++;
                                    saveProgress();
                                }
                                currentStage++;
                                GameWorld.instance.playerX =
                                        Assets.centerX - (GameWorld.instance.playerWidth >> 1);
                                GameWorld.instance.playerY =
                                        275 - GameWorld.instance.playerHeight;
                                if (stageFour == null) stageFour = new StageFour();
                                else stageFour.reset();
                            }

                            MainCanvas.keyHeld = false;

                        }
                    }
                    case 4 -> {
                        if (stageFour.active) {
                            if (stageFour.talking) {
                                if (Assets.inRect(x, y, 0, 0, 240, 320)) {
                                    stageFour.active = false;
                                }
                            }
                        } else {
                            if (Assets.inRect(x, y, 0, 0, 240, 320)) {
                                if (unlockedStages == currentStage) {
                                    unlockedStages++;
                                    saveProgress();
                                }
                                currentStage++;
                                GameWorld.instance.playerX =
                                        Assets.centerX - (GameWorld.instance.playerWidth >> 1);
                                GameWorld.instance.playerY =
                                        275 - GameWorld.instance.playerHeight;
                                if (stageFive == null) stageFive = new StageFive();
                                else stageFive.reset();
                            }

                            MainCanvas.keyHeld = false;

                        }
                    }
                    case 5 -> {
                        if (stageFive.active) {
                            if (stageFive.talking) {
                                if (Assets.inRect(x, y, 0, 0, 240, 320)) {
                                    stageFive.active = false;
                                }
                            }
                        } else {
                            if (Assets.inRect(x, y, 0, 0, 240, 320)) {
                                if (unlockedStages == currentStage) {
                                    unlockedStages++;
                                    saveProgress();
                                }
                                currentStage++;
                                GameWorld.instance.playerX =
                                        Assets.centerX - (GameWorld.instance.playerWidth >> 1);
                                GameWorld.instance.playerY =
                                        275 - GameWorld.instance.playerHeight;
                                if (stageSix == null) stageSix = new StageSix();
                                else stageSix.reset();
                            }

                            MainCanvas.keyHeld = false;

                        }
                    }
                    case 6 -> {
                        if (stageSix.active) {
                            if (stageSix.talking) {
                                if (Assets.inRect(x, y, 0, 0, 240, 320)) {
                                    stageSix.active = false;
                                }
                            }
                        } else {
                            if (Assets.inRect(x, y, 0, 0, 240, 320)) {
                                if (unlockedStages == currentStage) {
                                    unlockedStages++;
                                    saveProgress();
                                }
                                currentStage++;
                                GameWorld.instance.playerX =
                                        Assets.centerX - (GameWorld.instance.playerWidth >> 1);
                                GameWorld.instance.playerY =
                                        275 - GameWorld.instance.playerHeight;
                                if (stageSeven == null) stageSeven = new StageSeven();
                                else stageSeven.reset();
                            }

                            MainCanvas.keyHeld = false;

                        }
                    }
                    case 7 -> {
                        if (stageSeven.active) {
                            if (stageSeven.talking) {
                                if (Assets.inRect(x, y, 0, 0, 240, 320)) {
                                    stageSeven.active = false;
                                }
                            }
                        } else {
                            if (Assets.inRect(x, y, 0, 0, 240, 320)) {
                                if (unlockedStages == currentStage) {
                                    unlockedStages++;
                                    saveProgress();
                                }
                                currentStage++;
                                GameWorld.instance.playerX =
                                        Assets.centerX - (GameWorld.instance.playerWidth >> 1);
                                GameWorld.instance.playerY =
                                        275 - GameWorld.instance.playerHeight;
                                // Stage eight is created on first use or reset, like the other
                                // advances.
                                if (stageEight == null) stageEight = new StageEight();
                                else stageEight.reset();
                            }
                        }
                    }
                    case 8 -> {
                        if (stageEight.active) {
                            if (stageEight.talking) {
                                if (Assets.inRect(x, y, 0, 0, 240, 320)) {
                                    stageEight.active = false;
                                }
                            }
                        } else {
                            // After stage eight a touch returns to the stage list without raising
                            // progress.
                            if (Assets.inRect(x, y, 0, 0, 240, 320)) {
                                screenState = 0;
                            }

                            MainCanvas.keyHeld = false;

                        }
                    }
                }
            }
            case 2  -> {

                switch (subState) {
                    // Each entry's box is the drawn image's own bounds at the positions
                    // renderScreen uses, so box sizes follow pauseItems[0..3] while the tops
                    // depend on the selector height and the heights of pauseItems[1] and [2]. A
                    // touch also sets selectedIndex to that entry, so the key selector matches if
                    // keys are used next.
                    case PAUSE_MENU -> {

                        // Resume
                        if (Assets.inRect(x, y, Assets.centerX - Assets.pauseItems[0].getWidth() / 2,
                                Assets.centerY - Assets.selector.getHeight() * 5
                                        - Assets.pauseItems[1].getHeight(),
                                Assets.pauseItems[0].getWidth(), Assets.pauseItems[0].getHeight())) {

                            selectedIndex = 0;
                            if (MainCanvas.soundEnabled) MainCanvas.startMusic();
                            // Touch resume, like the key path, restarts music when sound is on
                            // before returning to play.
                            screenState = 1;

                            // Settings
                        } else if (Assets.inRect(x, y, Assets.centerX - Assets.pauseItems[1].getWidth() / 2,
                                Assets.centerY - (Assets.selector.getHeight() << 1)
                                        - Assets.pauseItems[1].getHeight(),
                                Assets.pauseItems[1].getWidth(), Assets.pauseItems[1].getHeight())) {

                            selectedIndex = 1;
                            subState = SETTINGS_MENU;

                            // About
                        } else if (Assets.inRect(x, y, Assets.centerX - Assets.pauseItems[2].getWidth() / 2,
                                Assets.centerY,
                                Assets.pauseItems[2].getWidth(), Assets.pauseItems[2].getHeight())) {

                            selectedIndex = 2;
                            subState = ABOUT_MENU;

                            // Help
                        } else if (Assets.inRect(x, y, Assets.centerX - Assets.pauseItems[3].getWidth() / 2,
                                Assets.centerY + (Assets.selector.getHeight() << 1)
                                        + Assets.pauseItems[2].getHeight(), Assets.pauseItems[3].getWidth(),
                                Assets.pauseItems[3].getHeight())) {

                            selectedIndex = 3;
                            subState = HELP_MENU;

                        }

                        // pointerHeld is cleared after any touch on the entry list, hit or miss.
                        MainCanvas.pointerHeld = false;

                    }

                    case SETTINGS_MENU -> {

                        // Back
                        if (Assets.inRect(x, y, 240 - Assets.backButton.getWidth(),
                                320 - Assets.backButton.getHeight(),
                                Assets.backButton.getWidth(), Assets.backButton.getHeight())) {
                            // The three tests are exclusive, so a touch where the on and off icons
                            // overlap toggles the sound flag once, not twice; both icons share the
                            // same centre, so their boxes overlap whenever both have size.
                            subState = PAUSE_MENU;
                            // Sound On
                        } else if (Assets.inRect(x, y, Assets.centerX - (Assets.soundOnIcon.getWidth() >> 1),
                                Assets.centerY - (Assets.soundOnIcon.getHeight() >> 1),
                                Assets.soundOnIcon.getWidth(), Assets.soundOnIcon.getHeight())) {
                            MainCanvas.soundEnabled = !MainCanvas.soundEnabled;
                            // Sound Off
                        } else if (Assets.inRect(x, y, Assets.centerX - (Assets.soundOffIcon.getWidth() >> 1),
                                Assets.centerY - (Assets.soundOffIcon.getHeight() >> 1),
                                Assets.soundOffIcon.getWidth(), Assets.soundOffIcon.getHeight())) {
                            MainCanvas.soundEnabled = !MainCanvas.soundEnabled;
                        } else {
                            // Touches outside the back button and the icons return early and leave
                            // pointerHeld set.
                            return;
                        }

                        MainCanvas.pointerHeld = false;

                    }

                    case ABOUT_MENU -> {
                        // Back
                        if (Assets.inRect(x, y, 240 - Assets.backButton.getWidth(),
                                320 - Assets.backButton.getHeight(),
                                Assets.backButton.getWidth(), Assets.backButton.getHeight())) {
                            subState = PAUSE_MENU;
                        }
                        // On the about page pointerHeld is cleared for any touch, and only the
                        // back button changes anything.
                        MainCanvas.pointerHeld = false;
                    }

                    case HELP_MENU -> {
                        // Back
                        if (Assets.inRect(x, y, 240 - Assets.backButton.getWidth(),
                                320 - Assets.backButton.getHeight(),
                                Assets.backButton.getWidth(), Assets.backButton.getHeight())) {
                            subState = PAUSE_MENU;

                            // Main Menu
                        } else if (Assets.inRect(x, y, 0, 320 - Assets.toMenuButton.getHeight(),
                                Assets.toMenuButton.getWidth(), Assets.toMenuButton.getHeight())) {
                            // The main-menu button resets to the menu, shows the main canvas and
                            // then starts music if sound is on; pointerHeld is still cleared
                            // below.
                            MainCanvas.resetToMenu();
                            MainMidlet.instance.showMainCanvas();
                            if (MainCanvas.soundEnabled) MainCanvas.startMusic();
                        }

                        MainCanvas.pointerHeld = false;
                    }
                }

            }
        }
    }

    /**
     * Advances one tick. In play it runs the current stage's script, updates its enemies and then
     * GameWorld; on the stage list nothing happens, and while paused it only stops the music when
     * sound is on, so stage timers and enemies stand still during the pause.
     */
    public final void update() {
        switch (screenState) {
            case 1 -> {

                switch (currentStage) {
                    case 1 -> {
                        if (stageOne.active) {
                            StageOne one = stageOne;
                            // timer counts ticks since setup and drives the whole schedule; scroll
                            // returns each scenery image's new y from its old one.
                            one.timer++;
                            one.leftBobY = StageOne.scroll(Assets.scenery[1], one.leftBobY);
                            one.rightBobY = StageOne.scroll(Assets.scenery[2], one.rightBobY);
                            // Gegnerwellen nach Zeitplan
                            if (one.timer < 50) {
                                // The schedule is an if-else chain keyed on exact timer values, so
                                // at most one step runs per tick and ticks between the listed
                                // values run none. Before tick 50 shooting is forced off on every
                                // tick.
                                GameWorld.instance.shooting = false;
                            } else if (one.timer == 50) {
                                // shooting is on from tick 50 through all waves. It is switched
                                // off only when the end condition below is met.
                                GameWorld.instance.shooting = true;
                            } else if (one.timer == 60) {
                                // Waves start at 60 and follow every 200 ticks up to 1860, filling
                                // the fifteen plane slots and the three large-enemy slots by fixed
                                // index.
                                one.planes[0] = new EnemyPlane(-35, 30, 1);
                            } else if (one.timer == 260) {
                                one.planes[1] = new EnemyPlane(260, 30, 1);
                                one.bullets[0] = new LargeEnemy(1, 260, 20, true);
                            } else if (one.timer == 460) {
                                one.planes[2] = new EnemyPlane(200, -30, 1);
                            } else if (one.timer == 660) {
                                one.planes[3] = new EnemyPlane(40, -30, 1);
                            } else if (one.timer == 860) {
                                one.planes[4] = new EnemyPlane(-35, 20, 1);
                                one.planes[5] = new EnemyPlane(260, 20, 1);
                            } else if (one.timer == 1060) {
                                one.planes[5] = new EnemyPlane(200, -30, 1);
                                one.planes[6] = new EnemyPlane(40, -30, 1);
                            } else if (one.timer == 1260) {
                                one.planes[7] = new EnemyPlane(100, -30, 1);
                                one.bullets[1] = new LargeEnemy(1, 260, 100, false);
                                one.bullets[2] = new LargeEnemy(1, -35, 100, false);
                            } else if (one.timer == 1460) {
                                one.planes[8] = new EnemyPlane(70, -30, 1);
                                one.planes[9] = new EnemyPlane(140, -30, 1);
                            } else if (one.timer == 1660) {
                                one.planes[10] = new EnemyPlane(0, -30, 1);
                                one.planes[11] = new EnemyPlane(240, -30, 1);
                            } else if (one.timer == 1860) {
                                one.planes[12] = new EnemyPlane(-35, 40, 1);
                                one.planes[13] = new EnemyPlane(260, 40, 1);
                                one.planes[14] = new EnemyPlane(100, -30, 1);
                            } else if (one.timer >= 2060) {
                                // From tick 2060 the stage waits for its three large enemies to
                                // stop being alive; all three slots were filled at ticks 260 and
                                // 1260, which this check relies on since it dereferences them
                                // without a null test. Then shooting goes off and the retreat
                                // count starts.
                                if (GameWorld.instance.shooting) {
                                    if (!one.bullets[0].alive && !one.bullets[1].alive && !one.bullets[2].alive) {
                                        GameWorld.instance.shooting = false;
                                        one.retreating = true;
                                    }
                                } else if (one.retreatTimer >= 50) {
                                    // With shooting off, talking starts once retreatTimer reaches
                                    // 50. If the last large enemy dies at tick T, retreating is
                                    // set and the count becomes 1 that same tick, it reads 50 when
                                    // checked at tick T + 50, and the dialogue begins then.
                                    one.retreating = false;
                                    one.talking = true;
                                }
                            }
                            // Counting happens after the check above, so the tick that starts the
                            // retreat already counts as 1; clearing retreating when talking starts
                            // stops the count at 50.
                            if (one.retreating) {
                                one.retreatTimer++;
                            }
                            // Large enemies are updated but not removed from the array, so their
                            // slots keep the objects after they die and the alive checks above can
                            // read them.
                            for (int i = 0; i < one.bullets.length; i++) {
                                if (one.bullets[i] != null) {
                                    one.bullets[i].update();
                                }
                            }
                            // A plane that reports finished is disposed and its slot set to null,
                            // so it is no longer updated or drawn.
                            for (int i = 0; i < one.planes.length; i++) {
                                if (one.planes[i] != null) {
                                    one.planes[i].update();
                                    if (one.planes[i].finished) {
                                        one.planes[i].dispose();
                                        one.planes[i] = null;
                                    }
                                }
                            }

                            // GameWorld updates after the enemies on every active tick, including
                            // during the dialogue; once active is cleared neither the stage nor
                            // GameWorld is updated here.
                            GameWorld.instance.update();
                        }

                    }
                    case 2 -> {

                        // Stage two follows stage one's script shape with ten large-enemy slots;
                        // its end check reads all ten, which the waves fill between ticks 60 and
                        // 1860.
                        if (stageTwo.active) {
                            StageTwo two = stageTwo;
                            two.timer++;
                            two.leftBobY = StageTwo.scroll(Assets.scenery[1], two.leftBobY);
                            two.rightBobY = StageTwo.scroll(Assets.scenery[2], two.rightBobY);
                            // Gegnerwellen nach Zeitplan
                            if (two.timer < 50) {
                                GameWorld.instance.shooting = false;
                            } else if (two.timer == 50) {
                                GameWorld.instance.shooting = true;
                            } else if (two.timer == 60) {
                                two.planes[0] = new EnemyPlane(-35, 10, 2);
                                two.bullets[0] = new LargeEnemy(1, 260, 300, false);
                            } else if (two.timer == 260) {
                                two.planes[1] = new EnemyPlane(100, -40, 1);
                                two.bullets[1] = new LargeEnemy(1, -35, 150, true);
                                two.bullets[2] = new LargeEnemy(1, 260, 150, false);
                            } else if (two.timer == 460) {
                                two.planes[2] = new EnemyPlane(260, 10, 2);
                                two.bullets[3] = new LargeEnemy(1, 0, 300, false);
                            } else if (two.timer == 660) {
                                two.planes[3] = new EnemyPlane(200, -30, 1);
                                two.planes[4] = new EnemyPlane(40, -30, 1);
                            } else if (two.timer == 860) {
                                two.planes[5] = new EnemyPlane(-35, 20, 1);
                                two.planes[6] = new EnemyPlane(260, 20, 1);
                                two.bullets[4] = new LargeEnemy(1, -35, 170, false);
                                two.bullets[5] = new LargeEnemy(1, 240, 60, false);
                            } else if (two.timer == 1060) {
                                two.planes[7] = new EnemyPlane(90, -30, 2);
                            } else if (two.timer == 1260) {
                                two.planes[8] = new EnemyPlane(150, -30, 2);
                            } else if (two.timer == 1460) {
                                two.planes[9] = new EnemyPlane(50, -30, 2);
                                two.planes[10] = new EnemyPlane(200, -30, 2);
                                two.bullets[6] = new LargeEnemy(1, 260, 240, true);
                            } else if (two.timer == 1660) {
                                two.planes[11] = new EnemyPlane(-35, 100, 2);
                                two.planes[12] = new EnemyPlane(260, 100, 2);
                                two.bullets[7] = new LargeEnemy(1, -35, 240, false);
                            } else if (two.timer == 1860) {
                                two.planes[13] = new EnemyPlane(80, -30, 2);
                                two.planes[14] = new EnemyPlane(120, -30, 2);
                                two.bullets[8] = new LargeEnemy(1, 40, 300, false);
                                two.bullets[9] = new LargeEnemy(1, 160, -30, false);
                            } else if (two.timer >= 2060) {
                                if (GameWorld.instance.shooting) {
                                    // Every one of the ten slots must be non-null by tick 2060 for
                                    // this check; the last two are filled at 1860.
                                    if (!two.bullets[0].alive && !two.bullets[1].alive && !two.bullets[2].alive
                                            && !two.bullets[3].alive && !two.bullets[4].alive && !two.bullets[5].alive
                                            && !two.bullets[6].alive && !two.bullets[7].alive
                                            && !two.bullets[8].alive && !two.bullets[9].alive) {
                                        GameWorld.instance.shooting = false;
                                        two.retreating = true;
                                    }
                                } else if (two.retreatTimer >= 50) {
                                    two.retreating = false;
                                    two.talking = true;
                                }
                            }
                            if (two.retreating) {
                                two.retreatTimer++;
                            }
                            for (int i = 0; i < two.bullets.length; i++) {
                                if (two.bullets[i] != null) {
                                    two.bullets[i].update();
                                }
                            }
                            for (int i = 0; i < two.planes.length; i++) {
                                if (two.planes[i] != null) {
                                    two.planes[i].update();
                                    if (two.planes[i].finished) {
                                        two.planes[i].dispose();
                                        two.planes[i] = null;
                                    }
                                }
                            }

                            GameWorld.instance.update();
                        }

                    }
                    case 3 -> {

                        // Stage three reuses stage two's wave layout with stronger planes, then
                        // brings in a boss instead of the retreat count; the dialogue starts when
                        // the dead boss has sunk past y 300.
                        if (stageThree.active) {
                            StageThree three = stageThree;
                            three.timer++;
                            three.leftBobY = StageThree.scroll(Assets.scenery[1], three.leftBobY);
                            three.rightBobY = StageThree.scroll(Assets.scenery[2], three.rightBobY);
                            // Gegnerwellen nach Zeitplan, danach Endgegner
                            if (three.timer < 50) {
                                GameWorld.instance.shooting = false;
                            } else if (three.timer == 50) {
                                GameWorld.instance.shooting = true;
                            } else if (three.timer == 60) {
                                three.planes[0] = new EnemyPlane(260, 10, 2);
                                three.bullets[0] = new LargeEnemy(1, 0, 300, false);
                            } else if (three.timer == 260) {
                                three.planes[1] = new EnemyPlane(100, -40, 2);
                                three.bullets[1] = new LargeEnemy(1, -35, 150, true);
                                three.bullets[2] = new LargeEnemy(1, 260, 150, false);
                            } else if (three.timer == 460) {
                                three.planes[2] = new EnemyPlane(-35, 10, 2);
                                three.bullets[3] = new LargeEnemy(1, 260, 300, false);
                            } else if (three.timer == 660) {
                                three.planes[3] = new EnemyPlane(200, -30, 2);
                                three.planes[4] = new EnemyPlane(40, -30, 2);
                            } else if (three.timer == 860) {
                                three.planes[5] = new EnemyPlane(-35, 20, 2);
                                three.planes[6] = new EnemyPlane(260, 20, 2);
                                three.bullets[4] = new LargeEnemy(1, -35, 170, false);
                                three.bullets[5] = new LargeEnemy(1, 260, 60, false);
                            } else if (three.timer == 1060) {
                                three.planes[7] = new EnemyPlane(90, -30, 2);
                            } else if (three.timer == 1260) {
                                three.planes[8] = new EnemyPlane(150, -30, 2);
                            } else if (three.timer == 1460) {
                                three.planes[9] = new EnemyPlane(50, -30, 2);
                                three.planes[10] = new EnemyPlane(200, -30, 2);
                                three.bullets[6] = new LargeEnemy(1, 260, 240, true);
                            } else if (three.timer == 1660) {
                                three.planes[11] = new EnemyPlane(-35, 100, 2);
                                three.planes[12] = new EnemyPlane(260, 100, 2);
                                three.bullets[7] = new LargeEnemy(1, -35, 240, false);
                            } else if (three.timer == 1860) {
                                three.planes[13] = new EnemyPlane(80, -30, 2);
                                three.planes[14] = new EnemyPlane(120, -30, 2);
                                three.bullets[8] = new LargeEnemy(1, 40, 300, false);
                                three.bullets[9] = new LargeEnemy(1, 160, -30, false);
                            } else if (three.timer >= 2060) {
                                // The boss is built once, on the exact tick 2060, with 150 hit
                                // points for the core and for each turret. It starts at (150,
                                // 300); since 150 is right of 120 it first moves left at 2 pixels
                                // per tick, and dy of 5 raises it 5 pixels per tick until it is in
                                // position. The turrets sit at x offsets 25 and 62 from the body's
                                // left edge.
                                if (three.timer == 2060) {
                                    three.boss = new GameObjects();
                                    GameObjects boss = three.boss;
                                    boss.bodyImage = Assets.bossBody;
                                    boss.turretImage = Assets.bossTurret;
                                    boss.coreImage = Assets.bossCore;
                                    boss.wreckImage = Assets.bossWreck;
                                    boss.coreHp = 150;
                                    boss.width = boss.bodyImage.getWidth();
                                    boss.height = boss.bodyImage.getHeight();
                                    boss.x = 150;
                                    boss.y = 300;
                                    boss.turretWidth = boss.turretImage.getWidth();
                                    boss.turretHeight = boss.turretImage.getHeight();
                                    boss.turretY = boss.y + 32;
                                    boss.leftTurretHp = 150;
                                    boss.leftTurretX = boss.x + 25;
                                    boss.rightTurretHp = 150;
                                    boss.rightTurretX = boss.x + 62;
                                    boss.alive = true;
                                    boss.leftTurretAlive = true;
                                    boss.rightTurretAlive = true;
                                    if (boss.x > 120) {
                                        boss.dx = -2;
                                    } else {
                                        boss.dx = 2;
                                    }
                                    boss.dy = 5;
                                    boss.leftBeam = new EnemyShot();
                                    boss.rightBeam = new EnemyShot();
                                    boss.shots = new EnemyShot[10];
                                    boss.leftFiring = false;
                                    boss.rightFiring = false;
                                    boss.coreAlive = true;
                                    boss.inPosition = false;
                                    boss.fireToggle = false;
                                    // A freshly made array holds only nulls, so this fills all ten
                                    // slots with shot objects; later code calls methods on them
                                    // without null checks.
                                    for (int i = 0; i < boss.shots.length; i++) {
                                        if (boss.shots[i] == null) {
                                            boss.shots[i] = new EnemyShot();
                                        }
                                    }
                                }
                                // While the boss lives, at timer values where timer % 350 is 60
                                // (2160, 2510, 2860 and so on), two more large enemies are placed,
                                // each into the first slot that is null or no longer alive;
                                // without a free slot that one is skipped. Tick 2060 itself gives
                                // 310, so the first extra pair arrives at 2160.
                                if (three.boss != null && three.boss.alive && three.timer % 350 == 60) {
                                    for (int i = 0; i < three.bullets.length; i++) {
                                        if (three.bullets[i] == null || three.bullets[i] != null && !three.bullets[i].alive) {
                                            three.bullets[i] = new LargeEnemy(1, 20, -30, false);
                                            break;
                                        }
                                    }
                                    for (int i = 0; i < three.bullets.length; i++) {
                                        if (three.bullets[i] == null || three.bullets[i] != null && !three.bullets[i].alive) {
                                            three.bullets[i] = new LargeEnemy(1, 240, -30, false);
                                            break;
                                        }
                                    }
                                }
                            }
                            for (int i = 0; i < three.bullets.length; i++) {
                                if (three.bullets[i] != null) {
                                    three.bullets[i].update();
                                }
                            }
                            for (int i = 0; i < three.planes.length; i++) {
                                if (three.planes[i] != null) {
                                    three.planes[i].update();
                                    if (three.planes[i].finished) {
                                        three.planes[i].dispose();
                                        three.planes[i] = null;
                                    }
                                }
                            }
                            if (three.boss != null) {
                                GameObjects boss = three.boss;
                                // The three hit flags are cleared at the start of every boss tick,
                                // so a hit shown by renderScreen lasts one tick unless it is set
                                // again.
                                boss.leftHit = false;
                                boss.rightHit = false;
                                boss.coreHit = false;
                                // fireToggle flips every tick, so the aimed shots below can start
                                // at most on every other tick.
                                boss.fireToggle = !boss.fireToggle;
                                if (boss.alive) {
                                    // The boss turns when its left edge passes half its width
                                    // beyond either side of the 240-pixel width; with a 100-pixel
                                    // body it turns below x -50 and above x 190. The test runs
                                    // before the move, so it can overshoot by one step.
                                    if (boss.x < -boss.width / 2) {
                                        boss.dx = -boss.dx;
                                    } else if (boss.x > 240 - boss.width / 2) {
                                        boss.dx = -boss.dx;
                                    }
                                    // It rises until its top is above one third of its height.
                                    // With a 60-pixel body, y goes 300, 295 and on down to 15; the
                                    // next tick sees 15 < 20, sets dy to 0 and marks it
                                    // inPosition, from which point the beams and aimed shots may
                                    // start.
                                    if (boss.y < boss.height / 3) {
                                        boss.dy = 0;
                                        boss.inPosition = true;
                                    }
                                    boss.x += boss.dx;
                                    boss.leftTurretX = boss.x + 25;
                                    boss.rightTurretX = boss.x + 62;
                                    boss.y -= boss.dy;
                                    // After every move the turrets follow the body at x offsets 25
                                    // and 62 and y offset 30.
                                    boss.turretY = boss.y + 30;
                                    // Der Kern ist erst angreifbar, wenn beide Geschütze zerstört sind
                                    if (!boss.leftTurretAlive && !boss.rightTurretAlive) {
                                        // checkHit is given a part's box and current hit points
                                        // and its result becomes the new hit points; the last
                                        // argument differs per part, 3 for the core, 1 for the
                                        // left turret and 2 for the right.
                                        boss.coreHp = boss.checkHit(boss.x + 47, boss.y + 30, 5, 11, boss.coreHp, 3);
                                    }
                                    if (boss.coreHp <= 0) {
                                        boss.coreAlive = false;
                                    }
                                    if (boss.leftTurretAlive) {
                                        boss.leftTurretHp = boss.checkHit(boss.leftTurretX, boss.turretY,
                                                boss.turretWidth, boss.turretHeight, boss.leftTurretHp, 1);
                                        if (boss.leftTurretHp <= 0) {
                                            boss.leftTurretAlive = false;
                                            boss.leftExploding = true;
                                        }
                                    } else if (boss.leftExplosionFrame < 5) {
                                        // After a turret dies its explosion frame counts up once
                                        // per tick until 5, then the exploding flag clears and
                                        // renderScreen stops drawing that turret.
                                        boss.leftExplosionFrame++;
                                    } else {
                                        boss.leftExploding = false;
                                    }
                                    if (boss.rightTurretAlive) {
                                        boss.rightTurretHp = boss.checkHit(boss.rightTurretX, boss.turretY,
                                                boss.turretWidth, boss.turretHeight, boss.rightTurretHp, 2);
                                        if (boss.rightTurretHp <= 0) {
                                            boss.rightTurretAlive = false;
                                            boss.rightExploding = true;
                                        }
                                    } else if (boss.rightExplosionFrame < 5) {
                                        boss.rightExplosionFrame++;
                                    } else {
                                        boss.rightExploding = false;
                                    }
                                    // The boss dies only when the core and both turrets are down;
                                    // since the core only takes hits after both turrets are gone,
                                    // the turrets fall first.
                                    if (!boss.coreAlive && !boss.leftTurretAlive && !boss.rightTurretAlive) {
                                        boss.alive = false;
                                    }
                                } else {
                                    // A dead boss sinks one pixel per tick; from y 15 it takes 286
                                    // ticks to pass 300 and start the dialogue.
                                    boss.y++;
                                }
                                // updateAimed runs on all ten shots every tick, whether or not the
                                // boss is alive.
                                for (int i = 0; i < boss.shots.length; i++) {
                                    boss.shots[i].updateAimed();
                                }
                                // While the core lives and the boss is in position, on ticks where
                                // fireToggle is true the first inactive shot is launched from (x +
                                // 50, y + 41) toward the player's current position; at most one
                                // shot starts per such tick.
                                if (boss.coreAlive) {
                                    for (int i = 0; i < boss.shots.length; i++) {
                                        if (!boss.shots[i].active && boss.fireToggle && boss.inPosition) {
                                            boss.shots[i].fireAt(boss.x + 50, boss.y + 41,
                                                    GameWorld.instance.playerX, GameWorld.instance.playerY);
                                            break;
                                        }
                                    }
                                }
                                // A beam updates while active; the tick after it ends only clears
                                // the firing flag, and the tick after that relaunches it from
                                // below the turret's centre, as long as the boss and that turret
                                // live and the boss is in position.
                                if (boss.leftFiring) {
                                    if (boss.leftBeam.active) {
                                        boss.leftBeam.update();
                                    } else {
                                        boss.leftFiring = false;
                                    }
                                } else if (boss.alive && boss.leftTurretAlive && boss.inPosition) {
                                    boss.leftBeam.launch(boss.leftTurretX + boss.turretImage.getWidth() / 2,
                                            boss.turretY + boss.turretImage.getHeight());
                                    boss.leftFiring = true;
                                }
                                if (boss.rightFiring) {
                                    if (boss.rightBeam.active) {
                                        boss.rightBeam.update();
                                    } else {
                                        boss.rightFiring = false;
                                    }
                                } else if (boss.alive && boss.rightTurretAlive && boss.inPosition) {
                                    boss.rightBeam.launch(boss.rightTurretX + boss.turretImage.getWidth() / 2,
                                            boss.turretY + boss.turretImage.getHeight());
                                    boss.rightFiring = true;
                                }
                                // Once the boss is dead, shooting goes off and every live enemy
                                // bullet and plane is marked destroyed.
                                if (!three.boss.alive) {
                                    // From the tick the boss dies, enemy bullets and planes are
                                    // flagged destroyed each tick, and the dialogue waits until
                                    // the wreck has sunk past y 300.
                                    GameWorld.instance.shooting = false;
                                    for (int i = 0; i < three.bullets.length; i++) {
                                        if (three.bullets[i] != null && !three.bullets[i].destroyed && three.bullets[i].alive) {
                                            three.bullets[i].destroyed = true;
                                        }
                                    }
                                    for (int i = 0; i < three.planes.length; i++) {
                                        if (three.planes[i] != null) {
                                            three.planes[i].destroyed = true;
                                        }
                                    }
                                    if (three.boss.y > 300) {
                                        three.talking = true;
                                    }
                                }
                            }

                            GameWorld.instance.update();
                        }

                    }
                    case 4 -> {
                        // Stage four repeats stage one's schedule and end condition with jets and
                        // large jets in place of planes and large enemies.
                        if (stageFour.active) {
                            StageFour four = stageFour;
                            four.timer++;
                            four.leftBobY = StageFour.scroll(Assets.scenery[1], four.leftBobY);
                            four.rightBobY = StageFour.scroll(Assets.scenery[2], four.rightBobY);
                            // Gegnerwellen nach Zeitplan
                            if (four.timer < 50) {
                                GameWorld.instance.shooting = false;
                            } else if (four.timer == 50) {
                                GameWorld.instance.shooting = true;
                            } else if (four.timer == 60) {
                                four.planes[0] = new EnemyJet(-35, 30, 1);
                            } else if (four.timer == 260) {
                                four.planes[1] = new EnemyJet(260, 30, 1);
                                four.bullets[0] = new LargeJet(1, 260, 20, true);
                            } else if (four.timer == 460) {
                                four.planes[2] = new EnemyJet(200, -30, 1);
                            } else if (four.timer == 660) {
                                four.planes[3] = new EnemyJet(40, -30, 1);
                            } else if (four.timer == 860) {
                                four.planes[4] = new EnemyJet(-35, 20, 1);
                                four.planes[5] = new EnemyJet(260, 20, 1);
                            } else if (four.timer == 1060) {
                                four.planes[5] = new EnemyJet(200, -30, 1);
                                four.planes[6] = new EnemyJet(40, -30, 1);
                            } else if (four.timer == 1260) {
                                four.planes[7] = new EnemyJet(100, -30, 1);
                                four.bullets[1] = new LargeJet(1, 260, 100, false);
                                four.bullets[2] = new LargeJet(1, -35, 100, false);
                            } else if (four.timer == 1460) {
                                four.planes[8] = new EnemyJet(70, -30, 1);
                                four.planes[9] = new EnemyJet(140, -30, 1);
                            } else if (four.timer == 1660) {
                                four.planes[10] = new EnemyJet(0, -30, 1);
                                four.planes[11] = new EnemyJet(240, -30, 1);
                            } else if (four.timer == 1860) {
                                four.planes[12] = new EnemyJet(-35, 40, 1);
                                four.planes[13] = new EnemyJet(260, 40, 1);
                                four.planes[14] = new EnemyJet(100, -30, 1);
                            } else if (four.timer >= 2060) {
                                if (GameWorld.instance.shooting) {
                                    if (!four.bullets[0].alive && !four.bullets[1].alive && !four.bullets[2].alive) {
                                        GameWorld.instance.shooting = false;
                                        four.retreating = true;
                                    }
                                } else if (four.retreatTimer >= 50) {
                                    four.retreating = false;
                                    four.talking = true;
                                }
                            }
                            if (four.retreating) {
                                four.retreatTimer++;
                            }
                            for (int i = 0; i < four.bullets.length; i++) {
                                if (four.bullets[i] != null) {
                                    four.bullets[i].update();
                                }
                            }
                            for (int i = 0; i < four.planes.length; i++) {
                                if (four.planes[i] != null) {
                                    four.planes[i].update();
                                    if (four.planes[i].finished) {
                                        four.planes[i].dispose();
                                        four.planes[i] = null;
                                    }
                                }
                            }

                            GameWorld.instance.update();
                        }

                    }
                    case 5 -> {

                        // Stage five repeats stage two's schedule and ten-slot end check with jets
                        // and large jets.
                        if (stageFive.active) {
                            StageFive five = stageFive;
                            five.timer++;
                            five.leftBobY = StageFive.scroll(Assets.scenery[1], five.leftBobY);
                            five.rightBobY = StageFive.scroll(Assets.scenery[2], five.rightBobY);
                            // Gegnerwellen nach Zeitplan
                            if (five.timer < 50) {
                                GameWorld.instance.shooting = false;
                            } else if (five.timer == 50) {
                                GameWorld.instance.shooting = true;
                            } else if (five.timer == 60) {
                                five.planes[0] = new EnemyJet(-35, 10, 2);
                                five.bullets[0] = new LargeJet(1, 260, 300, false);
                            } else if (five.timer == 260) {
                                five.planes[1] = new EnemyJet(100, -40, 1);
                                five.bullets[1] = new LargeJet(1, -35, 150, true);
                                five.bullets[2] = new LargeJet(1, 260, 150, false);
                            } else if (five.timer == 460) {
                                five.planes[2] = new EnemyJet(260, 10, 2);
                                five.bullets[3] = new LargeJet(1, 0, 300, false);
                            } else if (five.timer == 660) {
                                five.planes[3] = new EnemyJet(200, -30, 1);
                                five.planes[4] = new EnemyJet(40, -30, 1);
                            } else if (five.timer == 860) {
                                five.planes[5] = new EnemyJet(-35, 20, 1);
                                five.planes[6] = new EnemyJet(260, 20, 1);
                                five.bullets[4] = new LargeJet(1, -35, 170, false);
                                five.bullets[5] = new LargeJet(1, 240, 60, false);
                            } else if (five.timer == 1060) {
                                five.planes[7] = new EnemyJet(90, -30, 2);
                            } else if (five.timer == 1260) {
                                five.planes[8] = new EnemyJet(150, -30, 2);
                            } else if (five.timer == 1460) {
                                five.planes[9] = new EnemyJet(50, -30, 2);
                                five.planes[10] = new EnemyJet(200, -30, 2);
                                five.bullets[6] = new LargeJet(1, 260, 240, true);
                            } else if (five.timer == 1660) {
                                five.planes[11] = new EnemyJet(-35, 100, 2);
                                five.planes[12] = new EnemyJet(260, 100, 2);
                                five.bullets[7] = new LargeJet(1, -35, 240, false);
                            } else if (five.timer == 1860) {
                                five.planes[13] = new EnemyJet(80, -30, 2);
                                five.planes[14] = new EnemyJet(120, -30, 2);
                                five.bullets[8] = new LargeJet(1, 40, 300, false);
                                five.bullets[9] = new LargeJet(1, 160, -30, false);
                            } else if (five.timer >= 2060) {
                                if (GameWorld.instance.shooting) {
                                    if (!five.bullets[0].alive && !five.bullets[1].alive && !five.bullets[2].alive
                                            && !five.bullets[3].alive && !five.bullets[4].alive && !five.bullets[5].alive
                                            && !five.bullets[6].alive && !five.bullets[7].alive
                                            && !five.bullets[8].alive && !five.bullets[9].alive) {
                                        GameWorld.instance.shooting = false;
                                        five.retreating = true;
                                    }
                                } else if (five.retreatTimer >= 50) {
                                    five.retreating = false;
                                    five.talking = true;
                                }
                            }
                            if (five.retreating) {
                                five.retreatTimer++;
                            }
                            for (int i = 0; i < five.bullets.length; i++) {
                                if (five.bullets[i] != null) {
                                    five.bullets[i].update();
                                }
                            }
                            for (int i = 0; i < five.planes.length; i++) {
                                if (five.planes[i] != null) {
                                    five.planes[i].update();
                                    if (five.planes[i].finished) {
                                        five.planes[i].dispose();
                                        five.planes[i] = null;
                                    }
                                }
                            }

                            GameWorld.instance.update();
                        }

                    }
                    case 6 -> {

                        // Stage six follows stage three's waves with jets, then creates a JetBoss
                        // on tick 2060 and leaves its movement and attacks to the boss's own
                        // update; as in stage three, the dialogue waits for the dead boss to pass
                        // y 300.
                        if (stageSix.active) {
                            StageSix six = stageSix;
                            six.timer++;
                            six.leftBobY = StageSix.scroll(Assets.scenery[1], six.leftBobY);
                            six.rightBobY = StageSix.scroll(Assets.scenery[2], six.rightBobY);
                            // Gegnerwellen nach Zeitplan, danach Endgegner
                            if (six.timer < 50) {
                                GameWorld.instance.shooting = false;
                            } else if (six.timer == 50) {
                                GameWorld.instance.shooting = true;
                            } else if (six.timer == 60) {
                                six.planes[0] = new EnemyJet(260, 10, 2);
                                six.bullets[3] = new LargeJet(1, 0, 300, false);
                            } else if (six.timer == 260) {
                                six.planes[1] = new EnemyJet(100, -40, 2);
                                six.bullets[1] = new LargeJet(1, -35, 150, true);
                                six.bullets[2] = new LargeJet(1, 260, 150, false);
                            } else if (six.timer == 460) {
                                six.planes[2] = new EnemyJet(-35, 10, 2);
                                six.bullets[0] = new LargeJet(1, 260, 300, false);
                            } else if (six.timer == 660) {
                                six.planes[3] = new EnemyJet(200, -30, 2);
                                six.planes[4] = new EnemyJet(40, -30, 2);
                            } else if (six.timer == 860) {
                                six.planes[5] = new EnemyJet(-35, 20, 2);
                                six.planes[6] = new EnemyJet(260, 20, 2);
                                six.bullets[4] = new LargeJet(1, -35, 170, false);
                                six.bullets[5] = new LargeJet(1, 260, 60, false);
                            } else if (six.timer == 1060) {
                                six.planes[7] = new EnemyJet(90, -30, 2);
                            } else if (six.timer == 1260) {
                                six.planes[8] = new EnemyJet(150, -30, 2);
                            } else if (six.timer == 1460) {
                                six.planes[9] = new EnemyJet(50, -30, 2);
                                six.planes[10] = new EnemyJet(200, -30, 2);
                                six.bullets[6] = new LargeJet(1, 260, 240, true);
                            } else if (six.timer == 1660) {
                                six.planes[11] = new EnemyJet(-35, 100, 2);
                                six.planes[12] = new EnemyJet(260, 100, 2);
                                six.bullets[7] = new LargeJet(1, -35, 240, false);
                            } else if (six.timer == 1860) {
                                six.planes[13] = new EnemyJet(80, -30, 2);
                                six.planes[14] = new EnemyJet(120, -30, 2);
                                six.bullets[8] = new LargeJet(1, 40, 300, false);
                                six.bullets[9] = new LargeJet(1, 160, -30, false);
                            } else if (six.timer >= 2060) {
                                if (six.timer == 2060) {
                                    six.boss = new JetBoss();
                                    six.boss.init(150, 150);
                                }
                                // While the boss lives, at timer values where timer % 350 is 60,
                                // two jets go into the first null plane slots; only slots freed by
                                // finished planes qualify here. At values where timer % 700 is
                                // also 60 (2160, 2860, ...) a large jet goes into the first null
                                // or dead bullet slot; 2510 gives 410, so no large jet then.
                                if (six.boss != null && six.boss.alive && six.timer % 350 == 60) {
                                    for (int i = 0; i < six.planes.length; i++) {
                                        if (six.planes[i] == null) {
                                            six.planes[i] = new EnemyJet(-35, 80, 2);
                                            break;
                                        }
                                    }
                                    for (int i = 0; i < six.planes.length; i++) {
                                        if (six.planes[i] == null) {
                                            six.planes[i] = new EnemyJet(260, 80, 2);
                                            break;
                                        }
                                    }
                                    if (six.timer % 700 == 60) {
                                        for (int i = 0; i < six.bullets.length; i++) {
                                            if (six.bullets[i] == null || six.bullets[i] != null && !six.bullets[i].alive) {
                                                six.bullets[i] = new LargeJet(1, 100, -30, false);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            for (int i = 0; i < six.bullets.length; i++) {
                                if (six.bullets[i] != null) {
                                    six.bullets[i].update();
                                }
                            }
                            for (int i = 0; i < six.planes.length; i++) {
                                if (six.planes[i] != null) {
                                    six.planes[i].update();
                                    if (six.planes[i].finished) {
                                        six.planes[i].dispose();
                                        six.planes[i] = null;
                                    }
                                }
                            }
                            if (six.boss != null) {
                                six.boss.update();
                                // Boss death is handled as in stage three: shooting stops, live
                                // enemies are flagged destroyed each tick, and talking starts once
                                // the wreck passes y 300.
                                if (!six.boss.alive) {
                                    GameWorld.instance.shooting = false;
                                    for (int i = 0; i < six.bullets.length; i++) {
                                        if (six.bullets[i] != null && !six.bullets[i].destroyed && six.bullets[i].alive) {
                                            six.bullets[i].destroyed = true;
                                        }
                                    }
                                    for (int i = 0; i < six.planes.length; i++) {
                                        if (six.planes[i] != null) {
                                            six.planes[i].destroyed = true;
                                        }
                                    }
                                    if (six.boss.y > 300) {
                                        six.talking = true;
                                    }
                                }
                            }

                            GameWorld.instance.update();
                        }

                    }
                    case 7 -> {

                        if (stageSeven.active) {
                            // Stage seven keeps its schedule inside its own update method; this
                            // class only adds the GameWorld tick while the stage is active.
                            stageSeven.update();
                            GameWorld.instance.update();
                        }

                    }
                    case 8 -> {

                        if (stageEight.active) {
                            // Stage eight is driven the same way as stage seven.
                            stageEight.update();
                            GameWorld.instance.update();
                        }

                    }
                }

            }

            case 2 -> {
                // While paused with sound on, stopMusic runs on every tick; stage objects are not
                // updated, so the stage holds still until resume.
                if (MainCanvas.soundEnabled) MainCanvas.stopMusic();
            }
        }
    }

    /**
     * Static, so it can be called without an instance; it returns the pause menu to its entry list
     * with the first entry highlighted. initGame and each path into state 2 in this class call it
     * first.
     */
    public static void resetSelection() {
        subState = PAUSE_MENU;
        selectedIndex = 0;
    }

    /**
     * The platform calls hideNotify and showNotify when the canvas leaves or returns to the
     * display; both drop the remembered key to Assets.keyNone.
     */
    protected final void hideNotify() {
        lastKey = Assets.keyNone;
    }

    protected final void showNotify() {
        lastKey = Assets.keyNone;
    }

    /**
     * Resets the shared player state and prepares the stage named by currentStage for a fresh
     * start. It is called from initGame, the select key and the start button, each time before
     * screenState becomes 1.
     */
    private void setupStage() {
        GameWorld world = GameWorld.getInstance();
        // direction 1 is the value the player returns to when a touch ends; handleTouch sets 0 and
        // 2 while moving.
        world.direction = 1;
        world.playerWidth = Assets.playerImage.getWidth();
        // The player's height is one third of the image height; a 90-pixel image gives 30, and
        // playerY becomes 275 - 30 = 245, so the sprite's bottom sits at 275 just above the HUD.
        world.playerHeight = Assets.playerImage.getHeight() / 3;
        // Centred horizontally: a width of 20 and a centerX of 120 give x 110.
        world.playerX = Assets.centerX - (world.playerWidth >> 1);
        world.playerY = 275 - world.playerHeight;
        // moveStep is the distance handleTouch moves the player per touch event on each axis.
        world.moveStep = 5;
        world.bombOut = false;
        // A full restart restores 40 health, clears the death state and marks the world ready,
        // which onPointerReleased checks.
        world.health = 40;
        world.ready = true;
        world.deathFrame = 0;
        world.dead = false;
        // The world's ShotPool and Bomb are replaced with new objects, and shooting starts off
        // until the stage schedule turns it on at tick 50.
        world.shotPool = new ShotPool();
        world.shooting = false;
        // Four bombs per start; handleTouch spends one per bomb touch.
        world.bombs = 4;
        world.bomb = new Bomb();
        world.deathSoundPlayed = false;
        // Score and the other counters are zeroed only here, not when a stage is cleared and the
        // next one begins.
        world.score = 0;
        world.kills = 0;
        world.misses = 0;
        world.stars = 0;
        world.ticks = 0;
        world.lastTick = 0;
        world.spawnTick = 0;

        // Only the stage named by currentStage is prepared; other stage objects keep whatever
        // state they had.
        switch (currentStage) {
            case 1 -> {
                if (stageOne == null) {
                    stageOne = new StageOne();
                } else {
                    // Stage one is reset here field by field: new arrays of 15 planes and 3 large
                    // enemies, active on, no retreat or dialogue, both timers at 0, and scenery
                    // starting at y -50 and 160.
                    StageOne one = stageOne;
                    one.planes = new EnemyPlane[15];
                    one.bullets = new LargeEnemy[3];
                    one.active = true;
                    one.retreating = false;
                    one.talking = false;
                    one.retreatTimer = 0;
                    one.timer = 0;
                    one.leftBobY = -50;
                    one.rightBobY = 160;
                }
            }
            case 2 -> {
                if (stageTwo == null) {
                    stageTwo = new StageTwo();
                } else {
                    stageTwo.reset();
                }
            }
            case 3 -> {
                if (stageThree == null) {
                    stageThree = new StageThree();
                } else {
                    stageThree.reset();
                }
            }
            case 4 -> {
                if (stageFour == null) {
                    stageFour = new StageFour();
                } else {
                    stageFour.reset();
                }
            }
            case 5 -> {
                if (stageFive == null) {
                    stageFive = new StageFive();
                } else {
                    stageFive.reset();
                }
            }
            case 6 -> {
                if (stageSix == null) {
                    stageSix = new StageSix();
                } else {
                    stageSix.reset();
                }
            }
            case 7 -> {
                if (stageSeven == null) {
                    stageSeven = new StageSeven();
                } else {
                    stageSeven.reset();
                }
            }
            case 8 -> {
                if (stageEight == null) {
                    stageEight = new StageEight();
                } else {
                    stageEight.reset();
                }
            }
        }
    }

    /**
     * Passes a key release on to GameWorld while the current stage is active. It does not look at
     * screenState, and it needs the stage object for currentStage to exist, as after setupStage or
     * an advance.
     */
    public final void handleLevelKey(int key) {
        switch (currentStage) {
            case 1 -> {
                if (stageOne.active) {
                    GameWorld.instance.releaseKey(key);
                }
            }
            case 2 -> {
                if (stageTwo.active) {
                    GameWorld.instance.releaseKey(key);
                }
            }
            case 3 -> {
                if (stageThree.active) {
                    GameWorld.instance.releaseKey(key);
                }
            }
            case 4 -> {
                if (stageFour.active) {
                    GameWorld.instance.releaseKey(key);
                }
            }
            case 5 -> {
                if (stageFive.active) {
                    GameWorld.instance.releaseKey(key);
                }
            }
            case 6 -> {
                if (stageSix.active) {
                    GameWorld.instance.releaseKey(key);
                }
            }
            case 7 -> {
                if (stageSeven.active) {
                    GameWorld.instance.releaseKey(key);
                }
            }
            case 8 -> {
                if (stageEight.active) {
                    GameWorld.instance.releaseKey(key);
                }
            }
        }
    }

    /**
     * Static: when the pointer is lifted the player's direction goes back to 1, the value
     * setupStage sets, but only while world.ready is true. The println writes a trace line to
     * standard output on every release.
     */
    public static void onPointerReleased(int x, int y) {
        GameWorld world = GameWorld.instance;
        if (world.ready) world.direction = 1;
        System.out.println("PlayerPlanePointReleased");
    }

    /**
     * Left empty, so the canvas paints nothing when the platform repaints it; all drawing in this
     * class goes through renderScreen with a Graphics supplied by its caller.
     */
    @Override
    protected final void paint (Graphics graphics) {
    }

}
