/*
 * Runs the in-game screens as a state machine in the static screenState: 0 is the level-select
 * list, 1 is a level in play and 2 is the pause menu and its sub-pages. render, update,
 * handleKeyPress and handlePointerPressed each switch on screenState and, in state 1, on
 * selectedLevel, so every level row has a parallel branch in all four. Level objects sit in static
 * fields and are built or reset by startLevel or by the branch that advances past a won level. The
 * unlocked-row count survives restarts as one int in a record store, read in init and rewritten
 * when a new row opens.
 */
package com.lanvinor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * Most state here is static (screenState, subState, subSelect, lastKey and the level objects), so
 * it is shared by every GameScreen. Only the menu counters, the record store handle and the text
 * fields belong to an instance. saveProgress reads the count from the instance held in
 * GameCanvas.playScreen rather than from this.
 */
public final class GameScreen {

    // ===== GAME STATES =====
    static int screenState;

    // ===== MENU STATE =====
    private int unlockedLevels = 0;   // How many levels unlocked
    /**
     * A 1-based row of the level list, and in state 1 the level being played. Every switch on it
     * handles 1 through 8 and does nothing for other values. The menu keys keep it between 1 and
     * unlockedLevels, and the advance branch adds one after a won level, up to 8.
     */
    private int selectedLevel;     // Currently highlighted level
    /**
     * Row height of the level list in pixels, set to 68 by init. It places the icons at y 0, 204
     * and 408, the tops of rows 1, 4 and 7. It also gives the height of the unlocked band (68 per
     * unlocked row) and of the highlighted band for the selected row.
     */
    private int itemSpacing;

    // ===== UI SUB-MENUS =====
    private static int subState;

    /**
     * Cursor in the pause menu, an index into pauseMenuImages. Keys wrap it from 0 to the last
     * index and back, and taps set it to the entry hit. render moves the highlight down three
     * pauseSelect heights per step, so subSelect 2 sits six heights below Continue.
     */
    private static int subSelect;

    // ===== GAME LEVELS =====
    private static Level2 level2;
    /**
     * Static, so a level object outlives the GameScreen that made it and is reset rather than
     * rebuilt when its row is replayed. Each one stays null until its row is first reached.
     */
    private static Level1 level1;
    private static Level6 level6;
    private static Level5 level5;
    private static Level4 level4;
    private static Level3 level3;
    private static Level22 level22;

    private static Level12 level12;

    /**
     * init, saveProgress and loadProgress each open the store named "rms" into this field and
     * close it before returning on success. The handle is not reused between calls, so after the
     * first call it just holds a closed store.
     */
    private RecordStore recordStore; // saved progress storage
    /**
     * Static copy of the last key seen in the play state, written before the level switch. The
     * first two rows test it for the pause key. In the same call it equals the local k, so those
     * rows act like the others.
     */
    private static int lastKey = 0;


    /**
     * Small monospace font, set on the Graphics just before the two dialogue lines of a finished
     * level; the rest of render draws images only.
     */
    private Font font = Font.getFont(
            Font.FACE_MONOSPACE,
            Font.STYLE_PLAIN,
            Font.SIZE_SMALL
    );
    /**
     * Holds the dialogue line being drawn. render sets it, draws it and clears it to null, and no
     * other method of this class reads it.
     */
    private String text = null;
    /**
     * The default font's metrics are kept as class constants; fontHeight is that font's line
     * height in pixels.
     */
    static final Font defaultFont = Font.getDefaultFont();
    static final int fontHeight = defaultFont.getHeight();

    // =====================================================

    private void saveProgress() {
        // Opens or creates the store, packs the unlocked count into a byte array and overwrites
        // record 1 with it. setRecord needs record 1 to exist: init adds it when the store is
        // empty, and the first record added to a new store gets ID 1. On any exception the stack
        // trace is printed and the count in memory stays as it is, so play goes on and only the
        // stored copy lags.
        try {
            recordStore = RecordStore.openRecordStore("rms", true);

            // Prepare data to store
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);

            // Store the number of unlocked levels
            dos.writeInt(GameCanvas.playScreen.unlockedLevels);
            // writeInt gives four bytes, high byte first. A count of 3 is stored as 00 00 00 03,
            // and loadProgress reads it back with readInt.
            byte rawArray[] = baos.toByteArray();

            // Overwrite the single record
            recordStore.setRecord(1, rawArray, 0, rawArray.length);

            // Clean up streams
            dos.close();
            // Closing the byte-array streams has no external effect. The bytes were already copied
            // out by toByteArray and written by setRecord.
            baos.close();

            // Close the record store
            recordStore.closeRecordStore();
        } catch (Exception e) {
            // Any failure from opening the store, writing or setRecord lands here. The game keeps
            // the new count in memory either way.
            e.printStackTrace();
        }
    }
    // Method to retrieve saved progress

    private int loadProgress() {
        // 0 is both the default and the answer for nothing saved. It is returned when the store
        // cannot be opened, when record 1 is absent or when it holds fewer than four bytes,
        // because each of these throws and the catch leaves savedProgress unchanged. init turns a
        // 0 into 1.
        int savedProgress = 0;
        try {
            recordStore = RecordStore.openRecordStore("rms", true);

            // Retrieve the saved data
            byte[] rawArray = recordStore.getRecord(1);
            // Only the first four bytes of the record are read; any bytes after them are ignored.
            ByteArrayInputStream bais = new ByteArrayInputStream(rawArray);
            DataInputStream dis = new DataInputStream(bais);

            // Read the saved progress
            savedProgress = dis.readInt();
            dis.close();
            bais.close();
            recordStore.closeRecordStore();
        } catch (Exception e) {
            // no saved progress; keep 0
        }
        return savedProgress;
    }
// =====================================================

    public GameScreen() {
        // Runs init straight away, so a new GameScreen starts in the level list with progress
        // loaded, row 1 highlighted and that row's level object ready.
        init();
    }


    // =====================================================
    // INITIALIZATION
    // =====================================================
    public final void init() {
        // init returns to the level list. It touches the level objects only through startLevel at
        // the end.
        screenState = 0;
        // The field is null on a fresh instance, so the store check runs once per GameScreen.
        // After that the field keeps the closed store, and later init calls go straight to
        // loading.
        if (recordStore == null) {
            try {
                // Open RMS store
                recordStore = RecordStore.openRecordStore("rms", true);
                // An empty store means first launch. The record written holds unlockedLevels,
                // still 0 on a new instance, so the first read gives 0 and the code below raises
                // it to 1.
                if (recordStore.getNumRecords() <= 0) {
                    // Save initial progress if not set
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();

                    DataOutputStream dos = new DataOutputStream(baos);
                    dos.writeInt(unlockedLevels);
                    byte rawArray[] = baos.toByteArray();
                    recordStore.addRecord(rawArray, 0, rawArray.length);

                    dos.close();
                    baos.close();
                }
                // The store is closed whether or not a record was added; loadProgress opens it
                // again by name.
                recordStore.closeRecordStore();
            } catch (Exception e) {
                // If this block fails before addRecord, the store has no record. loadProgress then
                // returns 0, and the setRecord in saveProgress throws and is caught there.
                e.printStackTrace();
            }
        }
        // For example, a stored 5 opens rows 1 to 5. A stored 0, or a read failure, becomes 1 so
        // that the first row can be played.
        unlockedLevels = loadProgress();
        if (unlockedLevels == 0) {
            unlockedLevels = 1; // first launch
        }
        // The cursor starts on row 1 each time init runs, whatever was unlocked, and startLevel
        // below prepares that row.
        selectedLevel = 1;
        itemSpacing = 68;
        // Clears the pause-menu page and cursor so that the first pause opens on Continue.
        resetSubState();
        // startLevel resets the shared player and builds row 1's level object. handleKeyRelease
        // does not look at screenState, so it reads that object even while the level list is
        // shown, and this call makes that object exist.
        startLevel();
    }

    /**
     * Draws the current state on top of whatever the Graphics already holds; it does not clear the
     * screen. State 0 draws the list, 1 the selected level with its HUD bar and overlays, and 2
     * the pause page chosen by subState. Other values draw nothing. Several branches return with a
     * clip still set.
     */
    public final void render(Graphics g) {
        switch (screenState) {
            case 0: {
                // ===== LOCAL COPIES =====
                final int spacing = itemSpacing;
                // levels is the unlocked count and sizes the highlighted band below. For example,
                // 3 rows at 68 pixels make a band 204 pixels tall.
                final int levels = unlockedLevels;
                // posX is GameAssets.midPos. The list images are drawn with their left edge there,
                // and the icons are centred on half of it.
                final int posX = GameAssets.midPos;

                // ===== BOTTOM HINTS =====
                g.drawImage(GameAssets.start, 0, 640, 36);
                // Anchor 36 is Graphics.BOTTOM | Graphics.LEFT and 40 is BOTTOM | RIGHT, so these
                // two hints sit in the bottom corners of a 360 by 640 area. The pointer handler
                // tests the same corner rectangles.
                g.drawImage(GameAssets.back, 360, 640, 40);

                // ===== LEVEL ICONS =====
                g.drawImage(GameAssets.levelImages[0], posX >> 1, 0, Graphics.TOP | Graphics.HCENTER);
                // With spacing 68 the three icons start at y 0, 204 and 408, the tops of rows 1, 4
                // and 7. Each is centred horizontally on posX / 2.
                g.drawImage(GameAssets.levelImages[1], posX >> 1, 3 * spacing, Graphics.TOP | Graphics.HCENTER);
                g.drawImage(GameAssets.levelImages[2], posX >> 1, 6 * spacing, Graphics.TOP | Graphics.HCENTER);

                // ===== MENU BASE =====
                g.drawImage(GameAssets.choseLevelImages[0], posX, 0, 0);

                // ===== CLIPPED (unlocked) =====
                g.setClip(posX, 0, GameAssets.choseLevelImages[1].getWidth(), spacing * levels);
                // Three copies of the list are layered: the base image, then image 1 clipped to
                // the unlocked rows, then image 2 clipped to one row. With 3 rows unlocked, the
                // clip for image 1 is 204 pixels tall, so rows 4 to 8 keep the base look.
                g.drawImage(GameAssets.choseLevelImages[1], posX, 0, 0);

                // ===== CLIPPED (selected) =====
                g.setClip(posX, (selectedLevel - 1) * spacing, GameAssets.choseLevelImages[1].getWidth(), spacing);
                // Rows are 1-based, hence the minus one. selectedLevel 2 clips to y 68 through
                // 135, so only that band of image 2 shows over the others.
                g.drawImage(GameAssets.choseLevelImages[2], posX, 0, 0);
                break;
            }

            // ===== LEVEL STATE =====
            case 1: {
                // Each row draws the same layers, but the flags it tests have different names per
                // level object: running and won for rows 1 and 2, and active with finished or
                // failed for the rest. In each row, the flag tested before the dialogue is the one
                // that update or the level object sets as its end-of-level marker.
                switch (selectedLevel) {
                    case 1: {
                        // While running is true, the level plays or shows its end dialogue. Once a
                        // FIRE press or a tap clears running, the else branch shows the pass image
                        // until the next press advances.
                        if (level2.running) {
                            level2.render(g);
                            // HUD bar
                            g.setClip(0, 600, 600, 40);
                            // The bar spans y 600 to 639, under the play area.
                            // GameView.instance.render runs while this bar clip is still set.
                            g.drawImage(GameAssets.blackBack, 0, 600, 0);
                            GameView.instance.render(g);
                            // The pause icon's bottom-right corner is placed at (350, 630). The
                            // pointer handler's pause target is the fixed 40-pixel square at (320,
                            // 600), which covers the icon when the icon is at most 30 pixels each
                            // way.
                            g.setClip(350 - GameAssets.pause.getWidth(), 630 - GameAssets.pause.getHeight(), GameAssets.pause.getWidth(), GameAssets.pause.getHeight());
                            g.drawImage(GameAssets.pause, 350 - GameAssets.pause.getWidth(), 630 - GameAssets.pause.getHeight(), 0);
                            // won turns on about 50 frames after the last ship goes inactive. The
                            // panel is anchored bottom-left at y 640. Its two lines are drawn with
                            // anchor 0, which drawString treats as top-left, at y 595 and 615.
                            if (level2.won) {
                                g.setClip(0, 640 - GameAssets.infoLevel.getHeight(), 360, GameAssets.infoLevel.getHeight());
                                g.drawImage(GameAssets.infoLevel, 0, 640, 36);
                                g.setColor(0x000000);
                                g.setFont(font);
                                text = "Ты силён пилот!";
                                g.drawString(text, 70, 595, 0);
                                text = "Продолжим бой?";
                                g.drawString(text, 70, 615, 0);
                                text = null;
                            }
                            // gameOver is independent of won, so both overlays can appear
                            // together. The failed image is drawn last and lies on top at y 300.
                            if (GameView.instance.gameOver) {
                                g.setClip(0, 300, GameAssets.failed.getWidth(), GameAssets.failed.getHeight());
                                g.drawImage(GameAssets.failed, 0, 300, 0);
                            }
                        } else {
                            // The pass image fills the gap between levels. running is false only
                            // after the end dialogue is closed, and stays false until the next
                            // press builds the next object.
                            g.setClip(0, 140, GameAssets.pass.getWidth(), GameAssets.pass.getHeight());
                            g.drawImage(GameAssets.pass, 0, 140, 0);
                        }
                        break;
                    }
                    case 2: {
                        // Row 2 repeats row 1's drawing with level1 and a different second
                        // dialogue line; the same running and won flags drive it.
                        if (level1.running) {
                            level1.render(g);
                            // HUD bar
                            g.setClip(0, 600, 600, 40);
                            g.drawImage(GameAssets.blackBack, 0, 600, 0);
                            GameView.instance.render(g);
                            g.setClip(350 - GameAssets.pause.getWidth(), 630 - GameAssets.pause.getHeight(), GameAssets.pause.getWidth(), GameAssets.pause.getHeight());
                            g.drawImage(GameAssets.pause, 350 - GameAssets.pause.getWidth(), 630 - GameAssets.pause.getHeight(), 0);
                            if (level1.won) {
                                g.setClip(0, 640 - GameAssets.infoLevel.getHeight(), 360, GameAssets.infoLevel.getHeight());
                                g.drawImage(GameAssets.infoLevel, 0, 640, 36);
                                g.setColor(0x000000);
                                g.setFont(font);
                                text = "Ты силён пилот!";
                                g.drawString(text, 70, 595, 0);
                                text = "Ты не остановишь меня!";
                                g.drawString(text, 70, 615, 0);
                                text = null;
                            }
                            if (GameView.instance.gameOver) {
                                g.setClip(0, 300, GameAssets.failed.getWidth(), GameAssets.failed.getHeight());
                                g.drawImage(GameAssets.failed, 0, 300, 0);
                            }
                        } else {
                            g.setClip(0, 140, GameAssets.pass.getWidth(), GameAssets.pass.getHeight());
                            g.drawImage(GameAssets.pass, 0, 140, 0);
                        }
                        break;
                    }

                    case 3: {
                        // Row 3 tests active and finished. For level6, update sets finished only
                        // after the boss is dead and its wreck has sunk past y 300, so the
                        // dialogue waits for that.
                        if (level6.active) {
                            level6.render(g);
                            // HUD bar
                            g.setClip(0, 600, 600, 40);
                            g.drawImage(GameAssets.blackBack, 0, 600, 0);
                            GameView.instance.render(g);
                            g.setClip(350 - GameAssets.pause.getWidth(), 630 - GameAssets.pause.getHeight(), GameAssets.pause.getWidth(), GameAssets.pause.getHeight());
                            g.drawImage(GameAssets.pause, 350 - GameAssets.pause.getWidth(), 630 - GameAssets.pause.getHeight(), 0);
                            if (level6.finished) {
                                g.setClip(0, 640 - GameAssets.infoLevel.getHeight(), 360, GameAssets.infoLevel.getHeight());
                                g.drawImage(GameAssets.infoLevel, 0, 640, 36);
                                g.setColor(0x000000);
                                g.setFont(font);
                                text = "Я уничтожу тебя!";
                                g.drawString(text, 70, 595, 0);
                                text = "Победы не будет!";
                                g.drawString(text, 70, 615, 0);
                                text = null;
                            }
                            if (GameView.instance.gameOver) {
                                g.setClip(0, 300, GameAssets.failed.getWidth(), GameAssets.failed.getHeight());
                                g.drawImage(GameAssets.failed, 0, 300, 0);
                            }
                        } else {
                            g.setClip(0, 140, GameAssets.pass.getWidth(), GameAssets.pass.getHeight());
                            g.drawImage(GameAssets.pass, 0, 140, 0);
                        }
                        break;
                    }
                    case 4: {
                        // Row 4 tests failed for the dialogue because that is the flag update sets
                        // when level5's 50-frame wait ends. levelCleared, which is set before it,
                        // is not tested here.
                        if (level5.active) {
                            level5.render(g);
                            // HUD bar
                            g.setClip(0, 600, 600, 40);
                            g.drawImage(GameAssets.blackBack, 0, 600, 0);
                            GameView.instance.render(g);
                            g.setClip(350 - GameAssets.pause.getWidth(), 630 - GameAssets.pause.getHeight(), GameAssets.pause.getWidth(), GameAssets.pause.getHeight());
                            g.drawImage(GameAssets.pause, 350 - GameAssets.pause.getWidth(), 630 - GameAssets.pause.getHeight(), 0);
                            if (level5.failed) {
                                g.setClip(0, 640 - GameAssets.infoLevel.getHeight(), 360, GameAssets.infoLevel.getHeight());
                                g.drawImage(GameAssets.infoLevel, 0, 640, 36);
                                g.setColor(0x000000);
                                g.setFont(font);
                                text = "Ты силён пилот!";
                                g.drawString(text, 70, 595, 0);
                                text = "Продолжим бой?";
                                g.drawString(text, 70, 615, 0);
                                text = null;
                            }
                            if (GameView.instance.gameOver) {
                                g.setClip(0, 300, GameAssets.failed.getWidth(), GameAssets.failed.getHeight());
                                g.drawImage(GameAssets.failed, 0, 300, 0);
                            }
                        } else {
                            g.setClip(0, 140, GameAssets.pass.getWidth(), GameAssets.pass.getHeight());
                            g.drawImage(GameAssets.pass, 0, 140, 0);
                        }
                        break;
                    }
                    case 5: {
                        // Row 5 behaves like row 4. update sets cleared when the last ship goes
                        // and failed after the wait, and only failed shows the panel.
                        if (level4.active) {
                            level4.render(g);
                            // HUD bar
                            g.setClip(0, 600, 600, 40);
                            g.drawImage(GameAssets.blackBack, 0, 600, 0);
                            GameView.instance.render(g);
                            g.setClip(350 - GameAssets.pause.getWidth(), 630 - GameAssets.pause.getHeight(), GameAssets.pause.getWidth(), GameAssets.pause.getHeight());
                            g.drawImage(GameAssets.pause, 350 - GameAssets.pause.getWidth(), 630 - GameAssets.pause.getHeight(), 0);
                            if (level4.failed) {
                                g.setClip(0, 640 - GameAssets.infoLevel.getHeight(), 360, GameAssets.infoLevel.getHeight());
                                g.drawImage(GameAssets.infoLevel, 0, 640, 36);
                                g.setColor(0x000000);
                                g.setFont(font);
                                text = "Да ты герой!";
                                g.drawString(text, 70, 595, 0);
                                text = "Ты не остановишь меня!";
                                g.drawString(text, 70, 615, 0);
                                text = null;
                            }
                            if (GameView.instance.gameOver) {
                                g.setClip(0, 300, GameAssets.failed.getWidth(), GameAssets.failed.getHeight());
                                g.drawImage(GameAssets.failed, 0, 300, 0);
                            }
                        } else {
                            g.setClip(0, 140, GameAssets.pass.getWidth(), GameAssets.pass.getHeight());
                            g.drawImage(GameAssets.pass, 0, 140, 0);
                        }
                        break;
                    }
                    case 6: {
                        // Row 6 shows its panel once update sets level3.finished, which happens
                        // after the dead boss has dropped below y 300.
                        if (level3.active) {
                            level3.render(g);
                            // HUD bar
                            g.setClip(0, 600, 600, 40);
                            g.drawImage(GameAssets.blackBack, 0, 600, 0);
                            GameView.instance.render(g);
                            g.setClip(350 - GameAssets.pause.getWidth(), 630 - GameAssets.pause.getHeight(), GameAssets.pause.getWidth(), GameAssets.pause.getHeight());
                            g.drawImage(GameAssets.pause, 350 - GameAssets.pause.getWidth(), 630 - GameAssets.pause.getHeight(), 0);
                            if (level3.finished) {
                                g.setClip(0, 640 - GameAssets.infoLevel.getHeight(), 360, GameAssets.infoLevel.getHeight());
                                g.drawImage(GameAssets.infoLevel, 0, 640, 36);
                                g.setColor(0x000000);
                                g.setFont(font);
                                text = "Пока ты победил!";
                                g.drawString(text, 70, 595, 0);
                                text = "Ты летишь умирать!\r\n";
                                g.drawString(text, 70, 615, 0);
                                text = null;
                            }
                            if (GameView.instance.gameOver) {
                                g.setClip(0, 300, GameAssets.failed.getWidth(), GameAssets.failed.getHeight());
                                g.drawImage(GameAssets.failed, 0, 300, 0);
                            }
                        } else {
                            g.setClip(0, 140, GameAssets.pass.getWidth(), GameAssets.pass.getHeight());
                            g.drawImage(GameAssets.pass, 0, 140, 0);
                        }
                        break;
                    }
                    case 7: {
                        // Row 7 reads level22.active and failed. Both are set inside level22's own
                        // update, which this class's update calls for this row.
                        if (level22.active) {
                            level22.render(g);
                            // HUD bar
                            g.setClip(0, 600, 600, 40);
                            g.drawImage(GameAssets.blackBack, 0, 600, 0);
                            GameView.instance.render(g);
                            g.setClip(350 - GameAssets.pause.getWidth(), 630 - GameAssets.pause.getHeight(), GameAssets.pause.getWidth(), GameAssets.pause.getHeight());
                            g.drawImage(GameAssets.pause, 350 - GameAssets.pause.getWidth(), 630 - GameAssets.pause.getHeight(), 0);
                            if (level22.failed) {
                                g.setClip(0, 640 - GameAssets.infoLevel.getHeight(), 360, GameAssets.infoLevel.getHeight());
                                g.drawImage(GameAssets.infoLevel, 0, 640, 36);
                                g.setColor(0x000000);
                                g.setFont(font);
                                text = "Ты силён!";
                                g.drawString(text, 70, 595, 0);
                                text = "Ты веришь в себя?";
                                g.drawString(text, 70, 615, 0);
                                text = null;
                            }
                            if (GameView.instance.gameOver) {
                                g.setClip(0, 300, GameAssets.failed.getWidth(), GameAssets.failed.getHeight());
                                g.drawImage(GameAssets.failed, 0, 300, 0);
                            }
                        } else {
                            g.setClip(0, 140, GameAssets.pass.getWidth(), GameAssets.pass.getHeight());
                            g.drawImage(GameAssets.pass, 0, 140, 0);
                        }
                        break;
                    }
                    case 8: {
                        // Row 8 reads level12.active and finished, both managed by level12.update.
                        if (level12.active) {
                            level12.render(g);
                            // HUD bar
                            g.setClip(0, 600, 600, 40);
                            g.drawImage(GameAssets.blackBack, 0, 600, 0);
                            GameView.instance.render(g);
                            g.setClip(350 - GameAssets.pause.getWidth(), 630 - GameAssets.pause.getHeight(), GameAssets.pause.getWidth(), GameAssets.pause.getHeight());
                            g.drawImage(GameAssets.pause, 350 - GameAssets.pause.getWidth(), 630 - GameAssets.pause.getHeight(), 0);
                            if (level12.finished) {
                                g.setClip(0, 640 - GameAssets.infoLevel.getHeight(), 360, GameAssets.infoLevel.getHeight());
                                g.drawImage(GameAssets.infoLevel, 0, 640, 36);
                                g.setColor(0x000000);
                                g.setFont(font);
                                text = "Я разгромлю тебя!";
                                g.drawString(text, 70, 595, 0);
                                text = "Поражение ждёт тебя!";
                                g.drawString(text, 70, 615, 0);
                                text = null;
                            }
                            if (GameView.instance.gameOver) {
                                g.setClip(0, 300, GameAssets.failed.getWidth(), GameAssets.failed.getHeight());
                                g.drawImage(GameAssets.failed, 0, 300, 0);
                            }
                        } else {
                            g.setClip(0, 140, GameAssets.pass.getWidth(), GameAssets.pass.getHeight());
                            g.drawImage(GameAssets.pass, 0, 140, 0);
                        }
                        break;
                    }
                }
                break;
            }
            // ===== MENU STATE =====
            case 2: {
                // subState picks the pause page: 0 is the four-entry menu, 1 settings, 2 help and
                // 3 the quit confirmation. Any other value draws nothing.
                switch (subState) {

                    // -------- Main pause menu --------
                    case 0: {
                        // Continue
                        g.drawImage(GameAssets.pauseMenuImages[0], GameAssets.midPos - GameAssets.pauseMenuImages[0].getWidth() / 2,
                                GameAssets.maxPos - GameAssets.pauseSelect.getHeight() * 5 - GameAssets.pauseMenuImages[1].getHeight(), 0);
                        // Settings
                        g.drawImage(GameAssets.pauseMenuImages[1], GameAssets.midPos - GameAssets.pauseMenuImages[1].getWidth() / 2,
                                GameAssets.maxPos - (GameAssets.pauseSelect.getHeight() << 1) - GameAssets.pauseMenuImages[1].getHeight(), 0);
                        // Help
                        g.drawImage(GameAssets.pauseMenuImages[2], GameAssets.midPos - GameAssets.pauseMenuImages[2].getWidth() / 2,
                                GameAssets.maxPos, 0);
                        // Quit
                        g.drawImage(GameAssets.pauseMenuImages[3], GameAssets.midPos - GameAssets.pauseMenuImages[3].getWidth() / 2,
                                GameAssets.maxPos + (GameAssets.pauseSelect.getHeight() << 1) + GameAssets.pauseMenuImages[2].getHeight(), 0);

                        // Let P be the pauseSelect height and h the height of entry 1. Continue's
                        // top is at maxPos - 5P - h and Settings' at maxPos - 2P - h, which is 3P
                        // lower. The highlight starts at Continue's top and steps 3P per
                        // subSelect, so subSelect 1 lands exactly on Settings: for maxPos 320, P
                        // 20 and h 30, both are at y 250.
                        g.drawImage(GameAssets.pauseSelect, GameAssets.midPos - GameAssets.pauseSelect.getWidth() / 2,
                                GameAssets.maxPos - GameAssets.pauseSelect.getHeight() * 5 - GameAssets.pauseMenuImages[1].getHeight()
                                        + 3 * subSelect * GameAssets.pauseSelect.getHeight(), 0);
                        break;
                    }

                    // -------- Settings screen --------
                    case 1: {
                        // The toggle image is centred on (midPos, maxPos). The pointer handler
                        // tests the rectangles of both images around that same centre.
                        if (GameCanvas.musicEnabled) {
                            g.drawImage(GameAssets.voiceOn, GameAssets.midPos, GameAssets.maxPos, Graphics.VCENTER | Graphics.HCENTER);

                        } else {
                            g.drawImage(GameAssets.voiceOff, GameAssets.midPos, GameAssets.maxPos, Graphics.VCENTER | Graphics.HCENTER);
                        }
                        // The back hint uses the bottom-right anchor, as on the level list, so the
                        // same corner tap target returns to the menu page.
                        g.drawImage(GameAssets.back, 360, 640, 40);
                        break;
                    }

                    // -------- Help screen --------
                    case 2: {
                        // Help is one image centred like the toggle, with the same back hint and
                        // only the back action.
                        g.drawImage(GameAssets.help, GameAssets.midPos, GameAssets.maxPos, Graphics.VCENTER | Graphics.HCENTER);
                        g.drawImage(GameAssets.back, 360, 640, 40);
                        break;
                    }

                    // -------- Quit / Exit confirm --------
                    case 3: {
                        // The quit page shows chose bottom-left and back bottom-right. These match
                        // the left and right soft keys and the two corner tap targets that confirm
                        // or cancel.
                        g.drawImage(GameAssets.quit, GameAssets.midPos, GameAssets.maxPos, Graphics.VCENTER | Graphics.HCENTER);
                        g.drawImage(GameAssets.chose, 0, 640, 36);
                        g.drawImage(GameAssets.back, 360, 640, 40);
                        break;
                    }
                }
                break;
            }
        }
    }

    /**
     * Routes a key by state. Key codes are compared with GameAssets constants, and most actions
     * accept either the navigation code or its numeric-pad twin; each soft key has one code. A key
     * that matches nothing in the current branch is dropped, except in play, where GameView may
     * still receive it.
     */
    public final void handleKeyPress(int keyCode) {
        switch (screenState) {
            case 0: { // MENU
                final int k = keyCode;
                // --------------------
                // UP
                // --------------------
                if (k == GameAssets.keyUp || k == GameAssets.keyUpNum) {
                    // Up stops at row 1 and Down at the last unlocked row, so the cursor stays
                    // within unlocked rows. With 3 unlocked, Down on row 3 leaves it on 3.
                    if (selectedLevel == 1) {
                        selectedLevel = 1;
                    } else {
                        selectedLevel--;
                    }
                    // --------------------
                    // DOWN
                    // --------------------
                } else if (k == GameAssets.keyDown || k == GameAssets.keyDownNum) {
                    if (selectedLevel == unlockedLevels) {
                        selectedLevel = unlockedLevels;
                    } else {
                        selectedLevel++;
                    }
                    // --------------------
                    // START LEVEL
                    // --------------------
                } else if (k == GameAssets.keySoftLeft) {
                    // startLevel runs before the state changes, so the object for the highlighted
                    // row exists by the time update and render first dispatch to it.
                    startLevel();
                    screenState = 1;
                    // --------------------
                    // BACK TO TITLE
                    // --------------------
                } else if (k == GameAssets.keySoftRight) {
                    // The right soft key hands control to GameCanvas.resetMenu; screenState is
                    // left at 0 here.
                    GameCanvas.resetMenu();
                }
                // keyHeld is cleared after every menu key, whether or not the key matched.
                GameCanvas.keyHeld = false;
                break;
            }

            case 1: { // LEVEL
                final int k = keyCode;
                lastKey = k;
                switch (selectedLevel) {
                    case 1: {
                        // In row 1's play, running splits the level's life in two. While it is
                        // true, the key goes to the win dialogue or to the player. Once it is
                        // false, the level waits on the pass screen for FIRE to advance.
                        if (level2.running) {
                            // ===== WIN STATE =====
                            if (level2.won) {
                                // FIRE closes the result message
                                if (k == GameAssets.keyFire || k == GameAssets.keyFireNum) {
                                    // Clearing running is all FIRE does here. The advance waits
                                    // for a second press, because the running test above keeps
                                    // both branches out of the same call.
                                    level2.running = false;
                                }
                            }
                            // ===== ACTIVE GAME =====
                            else {
                                // ignore input during the level intro
                                if (level2.tick >= 35) {
                                    // Keys reach the player only from tick 35, so the first
                                    // presses after a start are dropped. update turns spawning on
                                    // at tick 50, which gives the player 15 frames of control
                                    // before enemies can appear.
                                    GameView.instance.handleKeyPress(k);
                                }
                                // ===== DEAD =====
                                if (GameView.instance.gameOver) {

                                    // FIRE returns to the title menu
                                    if (k == GameAssets.keyFire || k == GameAssets.keyFireNum) {
                                        // After death, FIRE goes to GameCanvas.resetMenu. When
                                        // tick is 35 or more, the same FIRE has already been
                                        // passed to the player above.
                                        GameCanvas.resetMenu();
                                    }
                                } else if (lastKey == GameAssets.keySoftRight) {
                                    // On pause, the sub-page and cursor reset to Continue, music
                                    // stops if enabled, and state 2 takes over. update's state-2
                                    // branch keeps calling stopMusic each frame while music is
                                    // enabled, until Continue starts it again.
                                    resetSubState();
                                    if (GameCanvas.musicEnabled) {
                                        GameCanvas.stopMusic();
                                    }
                                    screenState = 2;
                                }
                            }
                        } else {
                            // FIRE advances to the next level
                            if (k == GameAssets.keyFire || k == GameAssets.keyFireNum) {
                                // Only finishing the highest unlocked row opens a new one. With 3
                                // unlocked, winning row 3 makes the count 4 and saves it, while
                                // replaying row 2 leaves it at 3 and writes nothing.
                                if (unlockedLevels == selectedLevel) {
                                    unlockedLevels++;
                                    saveProgress();
                                }
                                selectedLevel++;
                                // This branch sets only the player's position: x centres the
                                // sprite on midPos and y puts its bottom at 595. startLevel's
                                // resets of health, ammo, score and the shot pool are not run on
                                // this path.
                                GameView.instance.x = GameAssets.midPos - (GameView.instance.width >> 1);
                                GameView.instance.y = 595 - GameView.instance.height;
                                // selectedLevel already names the next row, so the next update and
                                // render dispatch to this object. It is built on the first visit
                                // and reset on later ones.
                                if (level1 == null) {
                                    level1 = new Level1();
                                } else {
                                    level1.reset();
                                }
                            }
                            GameCanvas.keyHeld = false;
                        }
                        break;
                    }
                    case 2: {
                        // Row 2 mirrors row 1 with level1 and, on advance, prepares level6 for row
                        // 3.
                        if (level1.running) {
                            // ===== WIN STATE =====
                            if (level1.won) {
                                // FIRE closes the result message
                                if (k == GameAssets.keyFire || k == GameAssets.keyFireNum) {
                                    level1.running = false;
                                }
                            }
                            // ===== ACTIVE GAME =====
                            else {
                                // ignore input during the level intro
                                if (level1.tick >= 35) {
                                    GameView.instance.handleKeyPress(k);
                                }
                                // ===== DEAD =====
                                if (GameView.instance.gameOver) {

                                    // FIRE returns to the title menu
                                    if (k == GameAssets.keyFire || k == GameAssets.keyFireNum) {
                                        GameCanvas.resetMenu();
                                    }
                                } else if (lastKey == GameAssets.keySoftRight) {
                                    resetSubState();
                                    if (GameCanvas.musicEnabled) {
                                        GameCanvas.stopMusic();
                                    }
                                    screenState = 2;
                                }
                            }
                        } else {
                            // FIRE advances to the next level
                            if (k == GameAssets.keyFire || k == GameAssets.keyFireNum) {
                                // For example, with 2 unlocked, winning row 2 saves 3.
                                // saveProgress writes whatever count is current at that moment.
                                if (unlockedLevels == selectedLevel) {
                                    unlockedLevels++;
                                    saveProgress();
                                }
                                selectedLevel++;
                                GameView.instance.x = GameAssets.midPos - (GameView.instance.width >> 1);
                                GameView.instance.y = 595 - GameView.instance.height;
                                if (level6 == null) {
                                    level6 = new Level6();
                                } else {
                                    level6.reset();
                                }
                            }
                            GameCanvas.keyHeld = false;
                        }
                        break;
                    }
                    case 3: {
                        // From row 3 on, the pause test reads k directly. For level6 the flags are
                        // active and finished.
                        if (level6.active) {
                            // ===== WIN STATE =====
                            if (level6.finished) {
                                // FIRE closes the result message
                                if (k == GameAssets.keyFire || k == GameAssets.keyFireNum) {
                                    level6.active = false;
                                }
                            }
                            // ===== ACTIVE GAME =====
                            else {

                                // ignore input during the level intro
                                if (level6.tick >= 35) {
                                    GameView.instance.handleKeyPress(k);
                                }

                                // ===== DEAD =====
                                if (GameView.instance.gameOver) {

                                    // FIRE returns to the title menu
                                    if (k == GameAssets.keyFire || k == GameAssets.keyFireNum) {
                                        GameCanvas.resetMenu();
                                    }
                                } else if (k == GameAssets.keySoftRight) {
                                    resetSubState();
                                    if (GameCanvas.musicEnabled) {
                                        GameCanvas.stopMusic();
                                    }
                                    screenState = 2;
                                }
                            }
                        } else {
                            // FIRE advances to the next level
                            if (k == GameAssets.keyFire || k == GameAssets.keyFireNum) {
                                if (unlockedLevels == selectedLevel) {
                                    unlockedLevels++;
                                    saveProgress();
                                }
                                selectedLevel++;
                                GameView.instance.x = GameAssets.midPos - (GameView.instance.width >> 1);
                                GameView.instance.y = 595 - GameView.instance.height;
                                if (level5 == null) {
                                    level5 = new Level5();
                                } else {
                                    level5.reset();
                                }
                            }
                            GameCanvas.keyHeld = false;
                        }
                        break;
                    }
                    case 4: {
                        // Row 4's dialogue flag is failed, the one update sets after level5's
                        // closing wait, so FIRE while failed is set closes that dialogue.
                        if (level5.active) {
                            // ===== WIN STATE =====
                            if (level5.failed) {
                                // FIRE closes the result message
                                if (k == GameAssets.keyFire || k == GameAssets.keyFireNum) {
                                    level5.active = false;
                                }
                            }
                            // ===== ACTIVE GAME =====
                            else {

                                // ignore input during the level intro
                                if (level5.tick >= 35) {
                                    GameView.instance.handleKeyPress(k);
                                }

                                // ===== DEAD =====
                                if (GameView.instance.gameOver) {

                                    // FIRE returns to the title menu
                                    if (k == GameAssets.keyFire || k == GameAssets.keyFireNum) {
                                        GameCanvas.resetMenu();
                                    }
                                } else if (k == GameAssets.keySoftRight) {
                                    resetSubState();
                                    if (GameCanvas.musicEnabled) {
                                        GameCanvas.stopMusic();
                                    }
                                    screenState = 2;
                                }
                            }
                        } else {
                            // FIRE advances to the next level
                            if (k == GameAssets.keyFire || k == GameAssets.keyFireNum) {
                                // Advancing from row 4 prepares level4 for row 5.
                                if (unlockedLevels == selectedLevel) {
                                    unlockedLevels++;
                                    saveProgress();
                                }
                                selectedLevel++;
                                GameView.instance.x = GameAssets.midPos - (GameView.instance.width >> 1);
                                GameView.instance.y = 595 - GameView.instance.height;
                                if (level4 == null) {
                                    level4 = new Level4();
                                } else {
                                    level4.reset();
                                }
                            }
                            GameCanvas.keyHeld = false;
                        }
                        break;
                    }
                    case 5: {
                        // Row 5 follows row 4: level4.failed marks the dialogue, and FIRE clears
                        // active.
                        if (level4.active) {
                            // ===== WIN STATE =====
                            if (level4.failed) {
                                // FIRE closes the result message
                                if (k == GameAssets.keyFire || k == GameAssets.keyFireNum) {
                                    level4.active = false;
                                }
                            }
                            // ===== ACTIVE GAME =====
                            else {

                                // ignore input during the level intro
                                if (level4.tick >= 35) {
                                    GameView.instance.handleKeyPress(k);
                                }

                                // ===== DEAD =====
                                if (GameView.instance.gameOver) {

                                    // FIRE returns to the title menu
                                    if (k == GameAssets.keyFire || k == GameAssets.keyFireNum) {
                                        GameCanvas.resetMenu();
                                    }
                                } else if (k == GameAssets.keySoftRight) {
                                    resetSubState();
                                    if (GameCanvas.musicEnabled) {
                                        GameCanvas.stopMusic();
                                    }
                                    screenState = 2;
                                }
                            }
                        } else {
                            // FIRE advances to the next level
                            if (k == GameAssets.keyFire || k == GameAssets.keyFireNum) {
                                if (unlockedLevels == selectedLevel) {
                                    unlockedLevels++;
                                    saveProgress();
                                }
                                selectedLevel++;
                                GameView.instance.x = GameAssets.midPos - (GameView.instance.width >> 1);
                                GameView.instance.y = 595 - GameView.instance.height;
                                if (level3 == null) {
                                    level3 = new Level3();
                                } else {
                                    level3.reset();
                                }
                            }
                            GameCanvas.keyHeld = false;
                        }
                        break;
                    }
                    case 6: {
                        // Row 6: level3.finished marks the dialogue after the boss sequence.
                        if (level3.active) {
                            // ===== WIN STATE =====
                            if (level3.finished) {
                                // FIRE closes the result message
                                if (k == GameAssets.keyFire || k == GameAssets.keyFireNum) {
                                    level3.active = false;
                                }
                            }
                            // ===== ACTIVE GAME =====
                            else {

                                // ignore input during the level intro
                                if (level3.tick >= 35) {
                                    GameView.instance.handleKeyPress(k);
                                }

                                // ===== DEAD =====
                                if (GameView.instance.gameOver) {

                                    // FIRE returns to the title menu
                                    if (k == GameAssets.keyFire || k == GameAssets.keyFireNum) {
                                        GameCanvas.resetMenu();
                                    }
                                } else if (k == GameAssets.keySoftRight) {
                                    resetSubState();
                                    if (GameCanvas.musicEnabled) {
                                        GameCanvas.stopMusic();
                                    }
                                    screenState = 2;
                                }
                            }
                        } else {
                            // FIRE advances to the next level
                            if (k == GameAssets.keyFire || k == GameAssets.keyFireNum) {
                                // Advancing from row 6 prepares level22 for row 7.
                                if (unlockedLevels == selectedLevel) {
                                    unlockedLevels++;
                                    saveProgress();
                                }
                                selectedLevel++;
                                GameView.instance.x = GameAssets.midPos - (GameView.instance.width >> 1);
                                GameView.instance.y = 595 - GameView.instance.height;
                                if (level22 == null) {
                                    level22 = new Level22();
                                } else {
                                    level22.reset();
                                }
                            }
                            GameCanvas.keyHeld = false;
                        }
                        break;
                    }
                    case 7: {
                        // Row 7 reads flags that level22 manages itself. This handler only clears
                        // active on FIRE and forwards the other keys.
                        if (level22.active) {
                            // ===== WIN STATE =====
                            if (level22.failed) {
                                // FIRE closes the result message
                                if (k == GameAssets.keyFire || k == GameAssets.keyFireNum) {
                                    level22.active = false;
                                }
                            }
                            // ===== ACTIVE GAME =====
                            else {

                                // ignore input during the level intro
                                if (level22.tick >= 35) {
                                    GameView.instance.handleKeyPress(k);
                                }

                                // ===== DEAD =====
                                if (GameView.instance.gameOver) {

                                    // FIRE returns to the title menu
                                    if (k == GameAssets.keyFire || k == GameAssets.keyFireNum) {
                                        GameCanvas.resetMenu();
                                    }
                                } else if (k == GameAssets.keySoftRight) {
                                    resetSubState();
                                    if (GameCanvas.musicEnabled) {
                                        GameCanvas.stopMusic();
                                    }
                                    screenState = 2;
                                }
                            }
                        } else if (k == GameAssets.keyFire || k == GameAssets.keyFireNum) {
                            if (unlockedLevels == selectedLevel) {
                                unlockedLevels++;
                                saveProgress();
                            }
                            selectedLevel++;
                            GameView.instance.x = GameAssets.midPos - (GameView.instance.width >> 1);
                            GameView.instance.y = 595 - GameView.instance.height;
                            if (level12 == null) {
                                level12 = new Level12();
                            } else {
                                level12.reset();
                            }
                        }
                        break;
                    }
                    case 8: {
                        // Row 8 is the last row, so its pass screen has no next level to prepare.
                        if (level12.active) {
                            // ===== WIN STATE =====
                            if (level12.finished) {
                                // FIRE closes the result message
                                if (k == GameAssets.keyFire || k == GameAssets.keyFireNum) {
                                    level12.active = false;
                                }
                            }
                            // ===== ACTIVE GAME =====
                            else {

                                // ignore input during the level intro
                                if (level12.tick >= 35) {
                                    GameView.instance.handleKeyPress(k);
                                }

                                // ===== DEAD =====
                                if (GameView.instance.gameOver) {

                                    // FIRE returns to the title menu
                                    if (k == GameAssets.keyFire || k == GameAssets.keyFireNum) {
                                        GameCanvas.resetMenu();
                                    }
                                } else if (k == GameAssets.keySoftRight) {
                                    resetSubState();
                                    if (GameCanvas.musicEnabled) {
                                        GameCanvas.stopMusic();
                                    }
                                    screenState = 2;
                                }
                            }
                        } else {
                            // FIRE on the final pass screen returns to the level list without
                            // touching unlockedLevels. The count therefore tops out at 8, which is
                            // reached by the advance from row 7.
                            if (k == GameAssets.keyFire || k == GameAssets.keyFireNum) {
                                screenState = 0;
                            }
                            GameCanvas.keyHeld = false;
                        }
                        break;
                    }
                }
                // Every key handled in play ends with keyHeld set to true, whatever a branch above
                // wrote.
                GameCanvas.keyHeld = true;
                break;
            }

            case 2: { // UI MENU
                final int k = keyCode;
                switch (subState) {

                    // -------- MAIN CHOICE MENU --------
                    case 0: {
                        // Up wraps from the first entry to the last and Down wraps back. With four
                        // images, Up on 0 gives 3.
                        if (k == GameAssets.keyUp || k == GameAssets.keyUpNum) {
                            if (subSelect == 0) {
                                subSelect = GameAssets.pauseMenuImages.length - 1;
                            } else {
                                subSelect--;
                            }
                        } else if (k == GameAssets.keyDown || k == GameAssets.keyDownNum) {
                            if (subSelect == GameAssets.pauseMenuImages.length - 1) {
                                subSelect = 0;
                            } else {
                                subSelect++;
                            }
                        } else if (k == GameAssets.keyFire || k == GameAssets.keyFireNum) {
                            // subSelect maps straight to an action: 0 resumes, and 1 to 3 open the
                            // page of the same number. The key path does not change subSelect, so
                            // on return from a page the cursor is where it was.
                            switch (subSelect) {
                                case 0:
                                    // Resuming starts music again when it is enabled, undoing the
                                    // stopMusic done on pause.
                                    screenState = 1;
                                    if (GameCanvas.musicEnabled) {
                                        GameCanvas.startMusic();
                                    }
                                    break;
                                case 1:
                                    subState = 1;
                                    break;
                                case 2:
                                    subState = 2;
                                    break;
                                case 3:
                                    subState = 3;
                                    break;
                            }
                        }
                        break;
                    }

                    // -------- SETTINGS --------
                    case 1: {
                        // Only keyFire toggles music here, not keyFireNum. The change is heard
                        // after Continue, because update stops music every frame in this state
                        // while it is enabled.
                        if (k == GameAssets.keySoftRight) {
                            subState = 0;
                        } else if (k == GameAssets.keyFire) {
                            GameCanvas.musicEnabled = !GameCanvas.musicEnabled;
                        }
                        break;
                    }

                    // -------- HELP --------
                    case 2: {
                        // Help has one action, the right soft key back to the menu page.
                        if (k == GameAssets.keySoftRight) subState = 0;
                        break;
                    }

                    // -------- QUIT --------
                    case 3: {
                        // The right soft key cancels back to the menu page. The left soft key
                        // confirms and goes to GameCanvas.resetMenu, leaving screenState as it is
                        // here.
                        if (k == GameAssets.keySoftRight) {
                            subState = 0;
                        } else if (k == GameAssets.keySoftLeft) {
                            // The left soft key confirms quitting; music is restarted when enabled
                            // before returning to the title menu.
                            if (GameCanvas.musicEnabled) {
                                GameCanvas.startMusic();
                            }
                            GameCanvas.resetMenu();
                        }
                        break;
                    }
                }
                // Every key in state 2 clears keyHeld.
                GameCanvas.keyHeld = false;
                break;
            }
        }
    }

    /**
     * Handles one press at a time; in play each tap is a single step or button press, not a drag.
     * Targets are fixed rectangles in a 360 by 640 space, tested with GameAssets.isInsideRect.
     */
    public final void handlePointerPressed(int x, int y) {
        switch (screenState) {
            case 0: {
                final int px = x;
                final int py = y;
                // The start target is the start image's bounds in the bottom-left corner, matching
                // where render anchors it.
                if (GameAssets.isInsideRect(px, py, 0, 640 - GameAssets.start.getHeight(),
                        GameAssets.start.getWidth(), GameAssets.start.getHeight())) {
                    startLevel();
                    screenState = 1;
                } else if (GameAssets.isInsideRect(px, py, 360 - GameAssets.back.getWidth(), 640 - GameAssets.back.getHeight(),
                        GameAssets.back.getWidth(), GameAssets.back.getHeight())) {
                    // Unlike the right soft key, the back tap also asks MainMidlet to show its
                    // main canvas.
                    GameCanvas.resetMenu();
                    MainMidlet.instance.showMainCanvas();
                }
                break;
            }
            case 1: {
                final int px = x;
                final int py = y;
                // =========================
                // TOUCH LEFT / RIGHT MOVE
                // =========================
                final GameView gs = GameView.instance;
                // A tap to the left or right of the player moves it one speed step toward the tap
                // and sets direction 0 or 2. With x 150, width 40 and speed 5, a tap at x 100
                // moves it to 145. A tap at x 170 falls inside the sprite and changes nothing
                // horizontally.
                if (px < gs.x) {
                    if (gs.x > 0) {
                        gs.x -= gs.speed;
                    }
                    gs.direction = 0;

                } else if (px > gs.x + gs.width) {
                    // Moves right for as long as x is below 360.
                    if (gs.x < 360) {
                        gs.x += gs.speed;
                    }

                    gs.direction = 2;

                }

                // =========================
                // TOUCH UP / DOWN
                // =========================
                if (py < gs.y) {
                    // Upward steps stop once y is 0 or less.
                    if (gs.y > 0) {
                        gs.y -= gs.speed;
                    }

                } else if (py > gs.y + gs.height) {
                    // Taps at y 600 and below, on the HUD bar, do not move the player down, so the
                    // buttons there can be pressed without moving.
                    if (py < 600 && gs.y < 640) {
                        gs.y += gs.speed;
                    }

                }
                // =========================
                // DEAD SCREEN: tap returns to the title menu
                // =========================
                if (GameView.instance.gameOver
                        && GameAssets.isInsideRect(px, py, 0, 0, 360, 640)) {
                    // After death, a tap anywhere in the 360 by 640 area returns to the level
                    // list. The rest of this method still runs for the same tap.
                    GameCanvas.resetMenu();
                }

                // =========================
                // SELECT / PAUSE BUTTON
                // =========================

                if (GameAssets.isInsideRect(px, py, 320, 600, 40, 40)) {
                    // The pause target covers x 320 to 359 and y 600 to 639 in the HUD bar. It
                    // pauses even while a level's dialogue or pass screen is up.
                    resetSubState();
                    screenState = 2;
                    if (GameCanvas.musicEnabled) {
                        GameCanvas.stopMusic();
                    }

                }
                // =========================
                // MISSILE
                // =========================
                if (GameAssets.isInsideRect(px, py, 140, 610, 80, 40)) {
                    // A missile launches only when the player is alive, none is in flight and ammo
                    // is left. startLevel gives 4, and the advance branches here do not touch
                    // ammo.
                    if (!gs.gameOver && !gs.firing && gs.ammo > 0) {
                        gs.firing = true;
                        gs.missile.setup();
                        gs.ammo--;
                    }
                }
                // After the shared targets, a tap acts like FIRE for the current row: one tap
                // closes the dialogue and a later tap advances. A tap anywhere in the screen area
                // counts, including one on the missile or pause target.
                switch (selectedLevel) {
                    case 1: {
                        if (level2.running) {
                            // ===== WIN STATE =====
                            if (level2.won && GameAssets.isInsideRect(px, py, 0, 0, 360, 640)) {
                                level2.running = false;
                            }
                        } else {
                            if (GameAssets.isInsideRect(px, py, 0, 0, 360, 640)) {
                                // This follows the same unlock rule as the key path: the count
                                // grows and is saved only when the row just won is the highest
                                // unlocked.
                                if (unlockedLevels == selectedLevel) {
                                    unlockedLevels++;
                                    saveProgress();
                                }
                                selectedLevel++;
                                GameView.instance.x = GameAssets.midPos - (GameView.instance.width >> 1);
                                GameView.instance.y = 595 - GameView.instance.height;
                                if (level1 == null) {
                                    level1 = new Level1();
                                } else {
                                    level1.reset();
                                }
                            }
                            GameCanvas.keyHeld = false;
                        }
                        break;
                    }
                    case 2: {
                        if (level1.running) {
                            // ===== WIN STATE =====
                            if (level1.won && GameAssets.isInsideRect(px, py, 0, 0, 360, 640)) {
                                level1.running = false;
                            }
                        } else {
                            if (GameAssets.isInsideRect(px, py, 0, 0, 360, 640)) {
                                if (unlockedLevels == selectedLevel) {
                                    unlockedLevels++;
                                    saveProgress();
                                }
                                selectedLevel++;
                                GameView.instance.x = GameAssets.midPos - (GameView.instance.width >> 1);
                                GameView.instance.y = 595 - GameView.instance.height;
                                if (level6 == null) {
                                    level6 = new Level6();
                                } else {
                                    level6.reset();
                                }
                            }
                            GameCanvas.keyHeld = false;
                        }
                        break;
                    }
                    case 3: {
                        // Row 3's tap test uses level6.finished, the same flag the key path and
                        // render use.
                        if (level6.active) {
                            // ===== WIN STATE =====
                            if (level6.finished && GameAssets.isInsideRect(px, py, 0, 0, 360, 640)) {
                                level6.active = false;
                            }
                        } else {
                            if (GameAssets.isInsideRect(px, py, 0, 0, 360, 640)) {
                                if (unlockedLevels == selectedLevel) {
                                    unlockedLevels++;
                                    saveProgress();
                                }
                                selectedLevel++;
                                GameView.instance.x = GameAssets.midPos - (GameView.instance.width >> 1);
                                GameView.instance.y = 595 - GameView.instance.height;
                                if (level5 == null) {
                                    level5 = new Level5();
                                } else {
                                    level5.reset();
                                }
                            }
                            GameCanvas.keyHeld = false;
                        }
                        break;
                    }
                    case 4: {
                        // Row 4's tap test uses level5.failed for the dialogue, matching render.
                        if (level5.active) {
                            // ===== WIN STATE =====
                            if (level5.failed && GameAssets.isInsideRect(px, py, 0, 0, 360, 640)) {
                                level5.active = false;
                            }
                        } else {
                            if (GameAssets.isInsideRect(px, py, 0, 0, 360, 640)) {
                                if (unlockedLevels == selectedLevel) {
                                    unlockedLevels++;
                                    saveProgress();
                                }
                                selectedLevel++;
                                GameView.instance.x = GameAssets.midPos - (GameView.instance.width >> 1);
                                GameView.instance.y = 595 - GameView.instance.height;
                                if (level4 == null) {
                                    level4 = new Level4();
                                } else {
                                    level4.reset();
                                }
                            }
                            GameCanvas.keyHeld = false;
                        }
                        break;
                    }
                    case 5: {
                        if (level4.active) {
                            // ===== WIN STATE =====
                            if (level4.failed && GameAssets.isInsideRect(px, py, 0, 0, 360, 640)) {
                                level4.active = false;
                            }
                        } else {
                            if (GameAssets.isInsideRect(px, py, 0, 0, 360, 640)) {
                                if (unlockedLevels == selectedLevel) {
                                    unlockedLevels++;
                                    saveProgress();
                                }
                                selectedLevel++;
                                GameView.instance.x = GameAssets.midPos - (GameView.instance.width >> 1);
                                GameView.instance.y = 595 - GameView.instance.height;
                                if (level3 == null) {
                                    level3 = new Level3();
                                } else {
                                    level3.reset();
                                }
                            }
                            GameCanvas.keyHeld = false;
                        }
                        break;
                    }
                    case 6: {
                        if (level3.active) {
                            // ===== WIN STATE =====
                            if (level3.finished && GameAssets.isInsideRect(px, py, 0, 0, 360, 640)) {
                                level3.active = false;
                            }
                        } else {
                            if (GameAssets.isInsideRect(px, py, 0, 0, 360, 640)) {
                                if (unlockedLevels == selectedLevel) {
                                    unlockedLevels++;
                                    saveProgress();
                                }
                                selectedLevel++;
                                GameView.instance.x = GameAssets.midPos - (GameView.instance.width >> 1);
                                GameView.instance.y = 595 - GameView.instance.height;
                                if (level22 == null) {
                                    level22 = new Level22();
                                } else {
                                    level22.reset();
                                }
                            }
                            GameCanvas.keyHeld = false;
                        }
                        break;
                    }
                    case 7: {
                        if (level22.active) {
                            // ===== WIN STATE =====
                            if (level22.failed && GameAssets.isInsideRect(px, py, 0, 0, 360, 640)) {
                                level22.active = false;
                            }
                        } else if (GameAssets.isInsideRect(px, py, 0, 0, 360, 640)) {
                            // A tap-advance from row 7 prepares level12, as FIRE does.
                            if (unlockedLevels == selectedLevel) {
                                unlockedLevels++;
                                saveProgress();
                            }
                            selectedLevel++;
                            GameView.instance.x = GameAssets.midPos - (GameView.instance.width >> 1);
                            GameView.instance.y = 595 - GameView.instance.height;
                            if (level12 == null) {
                                level12 = new Level12();
                            } else {
                                level12.reset();
                            }
                        }
                        break;
                    }
                    case 8: {
                        if (level12.active) {
                            // ===== WIN STATE =====
                            if (level12.finished && GameAssets.isInsideRect(px, py, 0, 0, 360, 640)) {
                                level12.active = false;
                            }
                        } else {
                            if (GameAssets.isInsideRect(px, py, 0, 0, 360, 640)) {
                                // A tap on the final pass screen returns to the level list, as
                                // FIRE does.
                                screenState = 0;
                            }
                            GameCanvas.keyHeld = false;
                        }
                        break;
                    }
                }
                break;
            }
            case 2: { // UI MENU
                final int py = y;
                final int px = x;
                switch (subState) {
                    case 0: {
                        // Each entry's target is its image rectangle centred on midPos. A hit sets
                        // subSelect to that entry and acts at once, so a tap needs no separate
                        // confirm.
                        if (GameAssets.isInsideRect(px, py,
                                GameAssets.midPos - GameAssets.pauseMenuImages[0].getWidth() / 2,
                                GameAssets.maxPos - GameAssets.pauseSelect.getHeight() * 5 - GameAssets.pauseMenuImages[0].getHeight(),
                                GameAssets.pauseMenuImages[0].getWidth(), GameAssets.pauseMenuImages[0].getHeight())) {
                            subSelect = 0;
                            if (GameCanvas.musicEnabled) {
                                GameCanvas.startMusic();
                            }
                            // Continue starts music again when it is enabled, before play resumes.
                            screenState = 1;
                        } else if (GameAssets.isInsideRect(px, py,
                                GameAssets.midPos - GameAssets.pauseMenuImages[1].getWidth() / 2,
                                GameAssets.maxPos - (GameAssets.pauseSelect.getHeight() << 1) - GameAssets.pauseMenuImages[1].getHeight(),
                                GameAssets.pauseMenuImages[1].getWidth(), GameAssets.pauseMenuImages[1].getHeight())) {
                            subSelect = 1;
                            subState = 1;
                        } else if (GameAssets.isInsideRect(px, py,
                                GameAssets.midPos - GameAssets.pauseMenuImages[2].getWidth() / 2,
                                GameAssets.maxPos,
                                GameAssets.pauseMenuImages[2].getWidth(), GameAssets.pauseMenuImages[2].getHeight())) {
                            subSelect = 2;
                            subState = 2;
                        } else if (GameAssets.isInsideRect(px, py,
                                GameAssets.midPos - GameAssets.pauseMenuImages[3].getWidth() / 2,
                                GameAssets.maxPos + (GameAssets.pauseSelect.getHeight() << 1) + GameAssets.pauseMenuImages[3].getHeight(),
                                GameAssets.pauseMenuImages[3].getWidth(), GameAssets.pauseMenuImages[3].getHeight())) {
                            subSelect = 3;
                            subState = 3;
                        }
                        // pointerDown is cleared after any tap on the menu page, whether or not it
                        // hit an entry.
                        GameCanvas.pointerDown = false;
                        break;
                    }
                    case 1: {
                        if (GameAssets.isInsideRect(px, py,
                                360 - GameAssets.back.getWidth(), 640 - GameAssets.back.getHeight(),
                                GameAssets.back.getWidth(), GameAssets.back.getHeight())) {
                            subState = 0;
                            GameCanvas.pointerDown = false;
                        } else if (GameAssets.isInsideRect(px, py,
                                GameAssets.midPos - (GameAssets.voiceOn.getWidth() >> 1), GameAssets.maxPos - (GameAssets.voiceOn.getHeight() >> 1),
                                GameAssets.voiceOn.getWidth(), GameAssets.voiceOn.getHeight())) {
                            // Both toggle images are tested because only one of them is shown. The
                            // else-if chain flips musicEnabled once per tap even where their
                            // rectangles overlap.
                            GameCanvas.musicEnabled = !GameCanvas.musicEnabled;
                            GameCanvas.pointerDown = false;
                        } else if (GameAssets.isInsideRect(px, py,
                                GameAssets.midPos - (GameAssets.voiceOff.getWidth() >> 1), GameAssets.maxPos - (GameAssets.voiceOff.getHeight() >> 1),
                                GameAssets.voiceOff.getWidth(), GameAssets.voiceOff.getHeight())) {
                            GameCanvas.musicEnabled = !GameCanvas.musicEnabled;
                            GameCanvas.pointerDown = false;
                        }

                        break;
                    }
                    case 2: {
                        if (GameAssets.isInsideRect(px, py,
                                360 - GameAssets.back.getWidth(), 640 - GameAssets.back.getHeight(),
                                GameAssets.back.getWidth(), GameAssets.back.getHeight())) {
                            subState = 0;
                        }
                        GameCanvas.pointerDown = false;
                        break;
                    }
                    case 3: {
                        // The quit page's targets are the back and chose images in the bottom
                        // corners, as drawn.
                        if (GameAssets.isInsideRect(px, py, 360 - GameAssets.back.getWidth(),
                                640 - GameAssets.back.getHeight(), GameAssets.back.getWidth(), GameAssets.back.getHeight())) {
                            subState = 0;
                        } else if (GameAssets.isInsideRect(px, py, 0, 640 - GameAssets.chose.getHeight(),
                                GameAssets.chose.getWidth(), GameAssets.chose.getHeight())) {
                            // Confirming quit by tap also shows the main canvas, and after that
                            // starts music when it is enabled.
                            GameCanvas.resetMenu();
                            MainMidlet.instance.showMainCanvas();
                            if (GameCanvas.musicEnabled) {
                                GameCanvas.startMusic();
                            }
                        }
                        GameCanvas.pointerDown = false;
                        break;
                    }
                }
                break;
            }
        }
    }

    /**
     * Advances one frame. In state 1 it runs the current row's level logic and then the player. In
     * state 2 it stops music each frame while music is enabled, and in state 0 it does nothing.
     * Rows 1 to 6 are scripted here by tick count, while rows 7 and 8 call their level's own
     * update.
     */
    public final void update() {
        switch (screenState) {
            case 1: {// ===== GAMEPLAY STATE =====
                switch (selectedLevel) {
                    case 1: {
                        if (GameScreen.level2.running) {
                            if (level2.running) {
                                // tick counts frames since the level started. It is incremented
                                // first, so the first frame sees tick 1 and the schedule below
                                // compares against the new value.
                                level2.tick++;
                                // Each background layer's image and current offset go to scrollY,
                                // and the result becomes the layer's new offset, so both layers
                                // move on every frame the level runs.
                                level2.layer1Y = Level2.scrollY(GameAssets.backgroundImages[1], level2.layer1Y);
                                level2.layer2Y = Level2.scrollY(GameAssets.backgroundImages[2], level2.layer2Y);
                                // =====================================================
                                // SPAWN EVENTS
                                // =====================================================

                                if (level2.tick < 50) {
                                    // pre-level delay
                                    GameView.instance.spawnEnabled = false;
                                } else if (level2.tick == 50) {
                                    // Spawning turns on at tick 50; ticks 1 to 49 keep it off on
                                    // each frame.
                                    GameView.instance.spawnEnabled = true;

                                } else if (level2.tick == 60) {
                                    // Slot indices in this schedule must stay inside the arrays
                                    // startLevel gives level2: 16 plane groups (0 to 15) and 3
                                    // ships (0 to 2).
                                    level2.enemyPlanes[0] = new EnemyPlaneAltGroup(-35, 30, 1);
                                } else if (level2.tick == 260) {
                                    // Waves come every 200 ticks from 60 to 1860. Ticks between
                                    // waves only update what already exists.
                                    level2.enemyPlanes[1] = new EnemyPlaneAltGroup(260, 30, 1);
                                    level2.ships[0] = new EnemyShipA(1, 260, 20, true);
                                } else if (level2.tick == 460) {
                                    level2.enemyPlanes[2] = new EnemyPlaneAltGroup(380, -30, 1);
                                } else if (level2.tick == 660) {
                                    level2.enemyPlanes[3] = new EnemyPlaneAltGroup(40, -30, 1);
                                } else if (level2.tick == 860) {
                                    level2.enemyPlanes[4] = new EnemyPlaneAltGroup(-35, 20, 1);
                                    level2.enemyPlanes[5] = new EnemyPlaneAltGroup(260, 20, 1);
                                } else if (level2.tick == 1060) {
                                    // Slot 15 is filled here, before slots 6 to 14, so it holds a
                                    // group from tick 1060 on.
                                    level2.enemyPlanes[15] = new EnemyPlaneAltGroup(360, -30, 1);
                                    level2.enemyPlanes[6] = new EnemyPlaneAltGroup(40, -30, 1);
                                } else if (level2.tick == 1260) {
                                    level2.enemyPlanes[7] = new EnemyPlaneAltGroup(380, -30, 1);
                                    level2.ships[1] = new EnemyShipA(1, 260, 100, false);
                                    level2.ships[2] = new EnemyShipA(1, -35, 100, false);
                                } else if (level2.tick == 1460) {
                                    level2.enemyPlanes[8] = new EnemyPlaneAltGroup(70, -30, 1);
                                    level2.enemyPlanes[9] = new EnemyPlaneAltGroup(140, -30, 1);
                                } else if (level2.tick == 1660) {
                                    level2.enemyPlanes[10] = new EnemyPlaneAltGroup(0, -30, 1);
                                    level2.enemyPlanes[11] = new EnemyPlaneAltGroup(380, -30, 1);
                                } else if (level2.tick == 1860) {
                                    level2.enemyPlanes[12] = new EnemyPlaneAltGroup(-35, 40, 1);
                                    level2.enemyPlanes[13] = new EnemyPlaneAltGroup(380, 40, 1);
                                    level2.enemyPlanes[14] = new EnemyPlaneAltGroup(100, -30, 1);
                                } else if (level2.tick >= 2060) {
                                    // The end of the level runs in two phases. While spawnEnabled
                                    // is still true, the level waits for every ship to go
                                    // inactive, then turns spawning off and sets finished. After
                                    // that, the else branch waits for the level timer to reach 50
                                    // before setting won.
                                    if (GameView.instance.spawnEnabled) {
                                        // Ships 0 to 2 are all assigned by tick 1260, so none is
                                        // null when this first runs at tick 2060. The level ends
                                        // only once all three are inactive; plane groups are not
                                        // checked.
                                        if (!level2.ships[0].active && !level2.ships[1].active && !level2.ships[2].active) {
                                            GameView.instance.spawnEnabled = false;
                                            level2.finished = true;
                                        }
                                    } else {
                                        if (level2.timer >= 50) {
                                            // victory
                                            level2.finished = false;
                                            level2.won = true;
                                        }
                                    }
                                }
                                // timer is the level's own frame counter, apart from the player's
                                // GameView score. It counts one per frame while finished is set.
                                // If finished is set at tick 2300, timer is 1 that same frame and
                                // reaches 50 at tick 2349, and won is set at tick 2350. That gives
                                // about 50 frames between the last ship going inactive and the
                                // result message.
                                if (level2.finished) {
                                    level2.timer++;
                                }
                                // =====================================================
                                // UPDATE ENEMIES
                                // =====================================================
                                for (int i = 0; i < level2.ships.length; i++) {
                                    // Ships are updated every frame and their slots are never
                                    // cleared, since the end check reads their active flags.
                                    if (level2.ships[i] != null) {
                                        level2.ships[i].update();
                                    }
                                }
                                for (int i = 0; i < level2.enemyPlanes.length; i++) {
                                    if (level2.enemyPlanes[i] != null) {
                                        level2.enemyPlanes[i].update();
                                        // A group whose planes are all dead is released and its
                                        // slot set to null, so it is no longer updated.
                                        if (level2.enemyPlanes[i].allDead) {
                                            level2.enemyPlanes[i].release();
                                            level2.enemyPlanes[i] = null;
                                        }
                                    }
                                }
                            }
                            // =====================================================
                            // UPDATE PLAYER
                            // =====================================================
                            GameView.instance.update();
                        }


                        break;
                    }
                    case 2: {
                        if (GameScreen.level1.running) {
                            if (level1.running) {
                                // Row 2 runs the same scheme with level1: ten ships and fifteen
                                // groups, ending when all ships are inactive.
                                level1.tick++;
                                level1.layer1Y = Level1.scrollY(GameAssets.backgroundImages[1], level1.layer1Y);
                                level1.layer2Y = Level1.scrollY(GameAssets.backgroundImages[2], level1.layer2Y);
                                // =====================================================
                                // SPAWN EVENTS
                                // =====================================================

                                if (level1.tick < 50) {
                                    // pre-level delay
                                    GameView.instance.spawnEnabled = false;
                                } else if (level1.tick == 50) {
                                    GameView.instance.spawnEnabled = true;

                                } else if (level1.tick == 60) {
                                    level1.enemyPlanes[0] = new EnemyPlaneAltGroup(-35, 10, 2);
                                    level1.ships[0] = new EnemyShipA(1, 380, 300, false);
                                } else if (level1.tick == 260) {
                                    level1.enemyPlanes[1] = new EnemyPlaneAltGroup(150, -40, 1);
                                    level1.ships[1] = new EnemyShipA(1, -35, 150, true);
                                    level1.ships[2] = new EnemyShipA(1, 380, 150, false);
                                } else if (level1.tick == 460) {
                                    level1.enemyPlanes[2] = new EnemyPlaneAltGroup(260, 10, 2);
                                    level1.ships[3] = new EnemyShipA(1, 0, 380, false);
                                } else if (level1.tick == 660) {
                                    level1.enemyPlanes[3] = new EnemyPlaneAltGroup(300, -30, 1);
                                    level1.enemyPlanes[4] = new EnemyPlaneAltGroup(60, -30, 1);
                                } else if (level1.tick == 860) {
                                    level1.enemyPlanes[5] = new EnemyPlaneAltGroup(-35, 20, 1);
                                    level1.enemyPlanes[6] = new EnemyPlaneAltGroup(380, 20, 1);

                                    level1.ships[4] = new EnemyShipA(1, -35, 170, false);
                                    level1.ships[5] = new EnemyShipA(1, 240, 60, false);
                                } else if (level1.tick == 1060) {
                                    level1.enemyPlanes[7] = new EnemyPlaneAltGroup(90, -30, 2);
                                } else if (level1.tick == 1260) {
                                    level1.enemyPlanes[8] = new EnemyPlaneAltGroup(150, -30, 2);
                                } else if (level1.tick == 1460) {
                                    level1.enemyPlanes[9] = new EnemyPlaneAltGroup(50, -30, 2);
                                    level1.enemyPlanes[10] = new EnemyPlaneAltGroup(200, -30, 2);
                                    level1.ships[6] = new EnemyShipA(1, 260, 240, true);
                                } else if (level1.tick == 1660) {
                                    level1.enemyPlanes[11] = new EnemyPlaneAltGroup(-35, 100, 2);
                                    level1.enemyPlanes[12] = new EnemyPlaneAltGroup(260, 100, 2);
                                    level1.ships[7] = new EnemyShipA(1, -35, 240, false);
                                } else if (level1.tick == 1860) {
                                    level1.enemyPlanes[13] = new EnemyPlaneAltGroup(80, -30, 2);
                                    level1.enemyPlanes[14] = new EnemyPlaneAltGroup(120, -30, 2);
                                    level1.ships[8] = new EnemyShipA(1, 40, 300, false);
                                    level1.ships[9] = new EnemyShipA(1, 160, -30, false);
                                } else if (level1.tick >= 2060) {
                                    if (GameView.instance.spawnEnabled) {
                                        // All ten ship slots are filled by tick 1860, the last
                                        // wave, so the check from tick 2060 meets no null.
                                        if (!level1.ships[0].active && !level1.ships[1].active && !level1.ships[2].active &&
                                                !level1.ships[3].active && !level1.ships[4].active && !level1.ships[5].active && !level1.ships[6].active &&
                                                !level1.ships[7].active && !level1.ships[8].active && !level1.ships[9].active) {
                                            GameView.instance.spawnEnabled = false;
                                            // finished starts the timer below, and 50 frames later
                                            // won shows the dialogue.
                                            level1.finished = true;
                                        }
                                    } else {
                                        if (level1.timer >= 50) {
                                            // victory
                                            level1.finished = false;
                                            level1.won = true;
                                        }
                                    }
                                }
                                if (level1.finished) {
                                    level1.timer++;
                                }
                                // =====================================================
                                // UPDATE ENEMIES
                                // =====================================================
                                for (int i = 0; i < level1.ships.length; i++) {
                                    // As in row 1, ship slots stay filled so that the end check
                                    // can read them.
                                    if (level1.ships[i] != null) {
                                        level1.ships[i].update();
                                    }
                                }
                                for (int i = 0; i < level1.enemyPlanes.length; i++) {
                                    if (level1.enemyPlanes[i] != null) {
                                        level1.enemyPlanes[i].update();
                                        if (level1.enemyPlanes[i].allDead) {
                                            level1.enemyPlanes[i].release();
                                            level1.enemyPlanes[i] = null;
                                        }
                                    }
                                }
                            }
                            // =====================================================
                            // UPDATE PLAYER
                            // =====================================================
                            GameView.instance.update();
                        }


                        break;
                    }
                    case 3: {
                        if (GameScreen.level6.active) {
                            if (level6.active) {
                                // Row 3 has a timed wave script up to tick 1860 and then a boss,
                                // built at tick 2060, whose death ends the level.
                                level6.tick++;
                                // advance plays the part scrollY has in rows 1 and 2: its result
                                // is each layer's next offset.
                                level6.layer1Y = Level6.advance(GameAssets.backgroundImages[1], level6.layer1Y);
                                level6.layer2Y = Level6.advance(GameAssets.backgroundImages[2], level6.layer2Y);
                                // =====================================================
                                // SPAWN EVENTS
                                // =====================================================

                                if (level6.tick < 50) {
                                    // pre-level delay
                                    GameView.instance.spawnEnabled = false;
                                } else if (level6.tick == 50) {
                                    GameView.instance.spawnEnabled = true;

                                } else if (level6.tick == 60) {
                                    level6.rocks[0] = new EnemyPlaneAltGroup(380, 10, 2);
                                    level6.debris[0] = new EnemyShipA(1, 0, 300, false);
                                } else if (level6.tick == 380) {
                                    // This second wave comes at tick 380, not at 260 as in the
                                    // earlier rows.
                                    level6.rocks[1] = new EnemyPlaneAltGroup(100, -40, 2);
                                    level6.debris[1] = new EnemyShipA(1, -35, 150, true);
                                    level6.debris[2] = new EnemyShipA(1, 380, 150, false);
                                } else if (level6.tick == 460) {
                                    level6.rocks[2] = new EnemyPlaneAltGroup(-35, 10, 2);
                                    level6.debris[3] = new EnemyShipA(1, 380, 300, false);
                                } else if (level6.tick == 660) {
                                    level6.rocks[3] = new EnemyPlaneAltGroup(200, -30, 2);
                                    level6.rocks[4] = new EnemyPlaneAltGroup(340, -30, 2);
                                } else if (level6.tick == 860) {
                                    level6.rocks[5] = new EnemyPlaneAltGroup(-35, 20, 2);
                                    level6.rocks[6] = new EnemyPlaneAltGroup(380, 20, 2);

                                    level6.debris[4] = new EnemyShipA(1, -35, 170, false);
                                    level6.debris[5] = new EnemyShipA(1, 380, 60, false);
                                } else if (level6.tick == 1060) {
                                    level6.rocks[7] = new EnemyPlaneAltGroup(90, -30, 2);
                                } else if (level6.tick == 1260) {
                                    level6.rocks[8] = new EnemyPlaneAltGroup(150, -30, 2);
                                } else if (level6.tick == 1460) {
                                    level6.rocks[9] = new EnemyPlaneAltGroup(50, -30, 2);
                                    level6.rocks[10] = new EnemyPlaneAltGroup(300, -30, 2);

                                    level6.debris[6] = new EnemyShipA(1, 260, 240, true);
                                } else if (level6.tick == 1660) {
                                    level6.rocks[11] = new EnemyPlaneAltGroup(-35, 100, 2);
                                    level6.rocks[12] = new EnemyPlaneAltGroup(360, 100, 2);

                                    level6.debris[7] = new EnemyShipA(1, -35, 240, false);
                                } else if (level6.tick == 1860) {
                                    level6.rocks[13] = new EnemyPlaneAltGroup(80, -30, 2);
                                    level6.rocks[14] = new EnemyPlaneAltGroup(220, -30, 2);
                                    level6.debris[8] = new EnemyShipA(1, 40, 300, false);
                                    level6.debris[9] = new EnemyShipA(1, 160, -30, false);
                                } else if (level6.tick >= 2060) {

                                    // =====================================================
                                    // INITIALIZE BOSS (ONCE ONLY)
                                    // =====================================================
                                    if (level6.tick == 2060) {
                                        // The boss is built field by field, once, at tick 2060. It
                                        // gets 150 hit points for the body and for each gun,
                                        // starts at (150, 300), and has its guns at x + 25 and x +
                                        // 62.
                                        level6.boss = new Enemy();
                                        level6.boss.bodyImage = GameAssets.bigPlane;
                                        level6.boss.gunImage = GameAssets.gun;
                                        level6.boss.coreImage = GameAssets.gunB;
                                        level6.boss.wreckImage = GameAssets.bigPlaneDie;
                                        level6.boss.bodyHp = 150;
                                        level6.boss.width = level6.boss.bodyImage.getWidth();
                                        level6.boss.height = level6.boss.bodyImage.getHeight();
                                        level6.boss.x = 150;
                                        level6.boss.y = 300;
                                        level6.boss.gunWidth = level6.boss.gunImage.getWidth();
                                        level6.boss.gunHeight = level6.boss.gunImage.getHeight();
                                        level6.boss.gunY = level6.boss.y + 32;

                                        level6.boss.leftGunHp = 150;
                                        level6.boss.leftGunX = level6.boss.x + 25;

                                        level6.boss.rightGunHp = 150;
                                        level6.boss.rightGunX = level6.boss.x + 62;

                                        level6.boss.alive = true;
                                        level6.boss.leftGunAlive = true;
                                        level6.boss.rightGunAlive = true;
                                        // x was just set to 150, so this takes the else branch and
                                        // the boss starts moving right at 2 per frame.
                                        if (level6.boss.x > 150) {
                                            level6.boss.speedX = -2;
                                        } else {
                                            level6.boss.speedX = 2;
                                        }
                                        // speedY is subtracted from y each frame, so a value of 5
                                        // makes the boss climb from y 300.
                                        level6.boss.speedY = 5;

                                        level6.boss.leftBullet = new Bullet();
                                        level6.boss.rightBullet = new Bullet();
                                        level6.boss.missiles = new Bullet[10];
                                        level6.boss.leftShotActive = false;
                                        level6.boss.rightShotActive = false;
                                        level6.boss.coreAlive = true;   // core fires aimed missiles
                                        level6.boss.canFire = false;    // set once the boss reaches its position
                                        level6.boss.fireToggle = false;
                                        // All ten missile slots are filled here, so the update
                                        // loop below can call updateAimed on every slot without a
                                        // null check.
                                        for (int i = 0; i < level6.boss.missiles.length; i++) {
                                            if (level6.boss.missiles[i] == null) {
                                                level6.boss.missiles[i] = new Bullet();
                                            }
                                        }
                                    }
                                    // Reinforcements run while the boss lives, at ticks where tick
                                    // % 350 is 60: 2160, 2510, 2860 and so on.
                                    if (level6.boss != null && level6.boss.alive) {

                                        // periodic reinforcements while the boss lives
                                        if (level6.tick % 350 == 60) {
                                            // Each wave places a ship at x 20 and then one at x
                                            // 240, each in the first slot that is null or
                                            // inactive. The second search starts from slot 0
                                            // again. If no slot is free, that ship is not added.
                                            for (int i = 0; i < level6.debris.length; i++) {
                                                if (level6.debris[i] == null
                                                        || (level6.debris[i] != null && !level6.debris[i].active)) {
                                                    level6.debris[i] = new EnemyShipA(1, 20, -30, false);
                                                    break;
                                                }
                                            }
                                            for (int i = 0; i < level6.debris.length; i++) {
                                                if (level6.debris[i] == null
                                                        || (level6.debris[i] != null && !level6.debris[i].active)) {
                                                    level6.debris[i] = new EnemyShipA(1, 240, -30, false);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                                // =====================================================
                                // UPDATE ENEMIES
                                // =====================================================
                                for (int i = 0; i < level6.debris.length; i++) {
                                    if (level6.debris[i] != null) {
                                        level6.debris[i].update();
                                    }
                                }
                                for (int i = 0; i < level6.rocks.length; i++) {
                                    if (level6.rocks[i] != null) {
                                        level6.rocks[i].update();
                                        if (level6.rocks[i].allDead) {
                                            level6.rocks[i].release();
                                            level6.rocks[i] = null;
                                        }
                                    }
                                }
                                // =====================================================
                                // BOSS UPDATE (independent parts)
                                // =====================================================
                                if (level6.boss != null) {
                                    // Hit flags are cleared at the start of each boss frame,
                                    // before any of this frame's hits are applied.
                                    level6.boss.leftGunHit = false;
                                    level6.boss.rightGunHit = false;
                                    level6.boss.coreHit = false;
                                    // fireToggle flips every frame, so missile launches below can
                                    // happen at most every other frame.
                                    level6.boss.fireToggle = !level6.boss.fireToggle;
                                    // =====================================================
                                    // BODY MOVEMENT
                                    // =====================================================
                                    if (level6.boss.alive) {
                                        // left/right bounds
                                        if (level6.boss.x < -level6.boss.width / 2) {
                                            // The boss bounces when x passes -width / 2 or 360 -
                                            // width / 2. With a 100-pixel body that means below
                                            // -50 or above 310.
                                            level6.boss.speedX = -level6.boss.speedX;
                                        } else if (level6.boss.x > 360 - level6.boss.width / 2) {
                                            level6.boss.speedX = -level6.boss.speedX;
                                        }

                                        // stop climbing once in position
                                        if (level6.boss.y < level6.boss.height / 3) {
                                            // The climb stops on the first frame that starts with
                                            // y below height / 3. With a 90-pixel body the limit
                                            // is 30, which y passes at 25 after 55 steps of 5, and
                                            // from then on the boss may fire.
                                            level6.boss.speedY = 0;

                                            // now the boss can fire
                                            level6.boss.canFire = true;
                                        }

                                        // movement
                                        level6.boss.x += level6.boss.speedX;
                                        // The gun x positions follow the body each frame, and gunY
                                        // is set to y + 30 after the vertical move.
                                        level6.boss.leftGunX = level6.boss.x + 25; // left cannon turret x-origin
                                        level6.boss.rightGunX = level6.boss.x + 62; // right cannon turret x-origin
                                        level6.boss.y -= level6.boss.speedY;
                                        level6.boss.gunY = level6.boss.y + 30;

                                        // =================================================
                                        // BODY PART HITBOXES
                                        // =================================================
                                        // Core hitbox, open only after both cannons are destroyed
                                        if (!level6.boss.leftGunAlive && !level6.boss.rightGunAlive) {
                                            // The core's hitbox is a 5 by 11 rectangle at (x + 47,
                                            // y + 30). It is tested only once both guns are dead,
                                            // so the body cannot be hurt before then. applyHits
                                            // returns the part's remaining hit points.
                                            level6.boss.bodyHp = level6.boss.applyHits(
                                                    level6.boss.x + 47,
                                                    level6.boss.y + 30,
                                                    5, 11, level6.boss.bodyHp, 3);
                                        }

                                        // coreAlive is what gates missile launches below, so
                                        // destroying the core ends the aimed fire even before the
                                        // whole boss is dead.
                                        if (level6.boss.bodyHp <= 0) {
                                            level6.boss.coreAlive = false;
                                        }
                                        // LEFT GUN HITBOX (turret type)
                                        if (level6.boss.leftGunAlive) {
                                            // Each gun's hitbox is its image size at its own x and
                                            // gunY. The last argument differs per part: 1 for the
                                            // left gun, 2 for the right and 3 for the core.
                                            level6.boss.leftGunHp = level6.boss.applyHits(
                                                    level6.boss.leftGunX, level6.boss.gunY,
                                                    level6.boss.gunWidth, level6.boss.gunHeight,
                                                    level6.boss.leftGunHp, 1);
                                            if (level6.boss.leftGunHp <= 0) {
                                                level6.boss.leftGunAlive = false;
                                                level6.boss.leftGunExploding = true;
                                            }
                                        } else {
                                            // After a gun dies, its explosion counter runs up to
                                            // 5, one step per frame, and then leftGunExploding
                                            // goes false.
                                            if (level6.boss.leftExplosionFrame < 5) {
                                                level6.boss.leftExplosionFrame++;
                                            } else {
                                                level6.boss.leftGunExploding = false;
                                            }
                                        }

                                        // RIGHT GUN HITBOX (turret type)
                                        if (level6.boss.rightGunAlive) {
                                            level6.boss.rightGunHp = level6.boss.applyHits(
                                                    level6.boss.rightGunX, level6.boss.gunY,
                                                    level6.boss.gunWidth, level6.boss.gunHeight,
                                                    level6.boss.rightGunHp, 2);
                                            if (level6.boss.rightGunHp <= 0) {
                                                level6.boss.rightGunAlive = false;
                                                level6.boss.rightGunExploding = true;
                                            }
                                        } else {
                                            if (level6.boss.rightExplosionFrame < 5) {
                                                level6.boss.rightExplosionFrame++;
                                            } else {
                                                level6.boss.rightGunExploding = false;
                                            }
                                        }

                                        // the boss dies once the core and both cannons are destroyed
                                        if (!level6.boss.coreAlive && !level6.boss.leftGunAlive && !level6.boss.rightGunAlive) {
                                            // The boss dies only when the core and both guns are
                                            // destroyed. The core's hit points drop only after
                                            // both guns are gone, so the core is the last part to
                                            // fall.
                                            level6.boss.alive = false;
                                        }
                                    } else {
                                        // wreck sinks off the screen
                                        level6.boss.y++;
                                    }
                                    // Missiles already in flight keep updating after the core or
                                    // the whole boss dies; only new launches stop.
                                    for (int i = 0; i < level6.boss.missiles.length; i++) {
                                        level6.boss.missiles[i].updateAimed();
                                    }
                                    if (level6.boss.coreAlive) {
                                        for (int i = 0; i < level6.boss.missiles.length; i++) {
                                            // One missile launches per allowed frame, into the
                                            // first inactive slot, and only once the boss has
                                            // reached its position and fireToggle is on.
                                            if (!level6.boss.missiles[i].active && level6.boss.fireToggle && level6.boss.canFire) {

                                                // The missile starts at (x + 50, y + 41) on the boss
                                                // and takes the player's position at launch as its
                                                // target.
                                                level6.boss.missiles[i].spawnAimed(
                                                        level6.boss.x + 50,
                                                        level6.boss.y + 41,
                                                        GameView.instance.x,
                                                        GameView.instance.y);
                                                break;
                                            }
                                        }
                                    }
                                    // =========================
                                    // LEFT CANNON (independent gun)
                                    // =========================
                                    if (level6.boss.leftShotActive) {
                                        // Each gun keeps one shot. While the shot is in flight it
                                        // is updated. When it goes inactive the flag clears, and
                                        // the next frame spawns a new shot from the gun's bottom
                                        // centre if the gun and the boss are alive and firing is
                                        // allowed.
                                        if (level6.boss.leftBullet.active) {
                                            level6.boss.leftBullet.update();
                                        } else {
                                            level6.boss.leftShotActive = false;
                                        }
                                    } else if (level6.boss.alive && level6.boss.leftGunAlive && level6.boss.canFire) {
                                        level6.boss.leftBullet.spawn(
                                                level6.boss.leftGunX + level6.boss.gunImage.getWidth() / 2,
                                                level6.boss.gunY + level6.boss.gunImage.getHeight());
                                        level6.boss.leftShotActive = true;
                                    }
                                    // =========================
                                    // RIGHT CANNON (independent gun)
                                    // =========================
                                    if (level6.boss.rightShotActive) {
                                        // The right gun follows the same one-shot cycle on its own
                                        // bullet and flag.
                                        if (level6.boss.rightBullet.active) {
                                            level6.boss.rightBullet.update();
                                        } else {
                                            level6.boss.rightShotActive = false;
                                        }
                                    } else if (level6.boss.alive && level6.boss.rightGunAlive && level6.boss.canFire) {
                                        level6.boss.rightBullet.spawn(
                                                level6.boss.rightGunX + level6.boss.gunImage.getWidth() / 2,
                                                level6.boss.gunY + level6.boss.gunImage.getHeight());
                                        level6.boss.rightShotActive = true;
                                    }
                                    // =====================================================
                                    // BOSS DEATH CHECK
                                    // =====================================================
                                    if (!level6.boss.alive) {
                                        // Once the boss is dead, spawning stays off and every live
                                        // ship is set dying and every plane in the groups set
                                        // exploding. This repeats on each frame.
                                        GameView.instance.spawnEnabled = false;
                                        for (int i = 0; i < level6.debris.length; i++) {
                                            if (level6.debris[i] != null && !level6.debris[i].dying && level6.debris[i].active) {
                                                level6.debris[i].dying = true;
                                            }
                                        }
                                        for (int i = 0; i < level6.rocks.length; i++) {
                                            if (level6.rocks[i] != null) {
                                                for (int j = 0; j < level6.rocks[i].planes.length; j++) if (level6.rocks[i].planes[j] != null) level6.rocks[i].planes[j].exploding = true;
                                            }
                                        }
                                        // The wreck sinks one pixel per frame, so a boss that died
                                        // at y 25 sets finished 276 frames later, when y reaches
                                        // 301.
                                        if (level6.boss.y > 300) {
                                            level6.finished = true;
                                        }
                                    }
                                }
                            }
                            // =====================================================
                            // UPDATE PLAYER
                            // =====================================================
                            GameView.instance.update();
                        }


                        break;
                    }
                    case 4: {
                        if (GameScreen.level5.active) {
                            if (level5.active) {
                                // Row 4 follows row 1's schedule with level5's asteroids and
                                // enemies arrays, using the EnemyPlaneGroup and EnemyShipB types.
                                level5.tick++;
                                level5.layer1Y = Level5.advance(GameAssets.backgroundImages[1], level5.layer1Y);
                                level5.layer2Y = Level5.advance(GameAssets.backgroundImages[2], level5.layer2Y);
                                // =====================================================
                                // SPAWN EVENTS
                                // =====================================================

                                if (level5.tick < 50) {
                                    // pre-level delay
                                    GameView.instance.spawnEnabled = false;
                                } else if (level5.tick == 50) {
                                    GameView.instance.spawnEnabled = true;

                                } else if (level5.tick == 60) {
                                    level5.asteroids[0] = new EnemyPlaneGroup(-35, 30, 1);
                                } else if (level5.tick == 260) {
                                    level5.asteroids[1] = new EnemyPlaneGroup(380, 30, 1);
                                    level5.enemies[0] = new EnemyShipB(1, 380, 20, true);
                                } else if (level5.tick == 460) {
                                    level5.asteroids[2] = new EnemyPlaneGroup(200, -30, 1);
                                } else if (level5.tick == 660) {
                                    level5.asteroids[3] = new EnemyPlaneGroup(40, -30, 1);
                                } else if (level5.tick == 860) {
                                    level5.asteroids[4] = new EnemyPlaneGroup(-35, 20, 1);
                                    level5.asteroids[5] = new EnemyPlaneGroup(380, 20, 1);
                                } else if (level5.tick == 1060) {
                                    level5.asteroids[15] = new EnemyPlaneGroup(200, -30, 1);
                                    level5.asteroids[6] = new EnemyPlaneGroup(40, -30, 1);
                                } else if (level5.tick == 1260) {
                                    level5.asteroids[7] = new EnemyPlaneGroup(100, -30, 1);
                                    level5.enemies[1] = new EnemyShipB(1, 380, 100, false);
                                    level5.enemies[2] = new EnemyShipB(1, -35, 100, false);
                                } else if (level5.tick == 1460) {
                                    level5.asteroids[8] = new EnemyPlaneGroup(70, -30, 1);
                                    level5.asteroids[9] = new EnemyPlaneGroup(380, -30, 1);
                                } else if (level5.tick == 1660) {
                                    level5.asteroids[10] = new EnemyPlaneGroup(0, -30, 1);
                                    level5.asteroids[11] = new EnemyPlaneGroup(380, -30, 1);
                                } else if (level5.tick == 1860) {
                                    level5.asteroids[12] = new EnemyPlaneGroup(-35, 40, 1);
                                    level5.asteroids[13] = new EnemyPlaneGroup(380, 140, 1);
                                    level5.asteroids[14] = new EnemyPlaneGroup(180, -30, 1);
                                } else if (level5.tick >= 2060) {
                                    if (GameView.instance.spawnEnabled) {
                                        // enemies 0 to 2 are filled at ticks 260 and 1260, so none
                                        // is null when this runs from tick 2060.
                                        if (!level5.enemies[0].active && !level5.enemies[1].active && !level5.enemies[2].active) {
                                            GameView.instance.spawnEnabled = false;
                                            level5.levelCleared = true;
                                        }
                                    } else {
                                        if (level5.timer >= 50) {
                                            // victory
                                            level5.levelCleared = false;
                                            // For level5 the end flag set here is failed; render
                                            // and the handlers test it to show and close the
                                            // dialogue.
                                            level5.failed = true;
                                        }
                                    }
                                }
                                if (level5.levelCleared) {
                                    level5.timer++;
                                }
                                // =====================================================
                                // UPDATE ENEMIES
                                // =====================================================
                                for (int i = 0; i < level5.enemies.length; i++) {
                                    if (level5.enemies[i] != null) {
                                        level5.enemies[i].update();
                                    }
                                }
                                for (int i = 0; i < level5.asteroids.length; i++) {
                                    if (level5.asteroids[i] != null) {
                                        level5.asteroids[i].update();
                                        if (level5.asteroids[i].allDead) {
                                            level5.asteroids[i].release();
                                            level5.asteroids[i] = null;
                                        }
                                    }
                                }
                            }
                            // =====================================================
                            // UPDATE PLAYER
                            // =====================================================
                            GameView.instance.update();
                        }


                        break;
                    }
                    case 5: {
                        if (GameScreen.level4.active) {
                            if (level4.active) {
                                // Row 5 uses level4 with ten ships, like row 2's schedule.
                                level4.tick++;
                                level4.layer1Y = Level4.advance(GameAssets.backgroundImages[1], level4.layer1Y);
                                level4.layer2Y = Level4.advance(GameAssets.backgroundImages[2], level4.layer2Y);
                                // =====================================================
                                // SPAWN EVENTS
                                // =====================================================

                                if (level4.tick < 50) {
                                    // pre-level delay
                                    GameView.instance.spawnEnabled = false;
                                } else if (level4.tick == 50) {
                                    GameView.instance.spawnEnabled = true;

                                } else if (level4.tick == 60) {
                                    level4.asteroids[0] = new EnemyPlaneGroup(-35, 10, 2);
                                    level4.enemies[0] = new EnemyShipB(1, 380, 300, false);
                                } else if (level4.tick == 260) {
                                    level4.asteroids[1] = new EnemyPlaneGroup(100, -40, 1);
                                    level4.enemies[1] = new EnemyShipB(1, -35, 150, true);
                                    level4.enemies[2] = new EnemyShipB(1, 380, 150, false);
                                } else if (level4.tick == 460) {
                                    level4.asteroids[2] = new EnemyPlaneGroup(380, 10, 2);
                                    level4.enemies[3] = new EnemyShipB(1, 0, 300, false);
                                } else if (level4.tick == 660) {
                                    level4.asteroids[3] = new EnemyPlaneGroup(260, -30, 1);
                                    level4.asteroids[4] = new EnemyPlaneGroup(40, -30, 1);
                                } else if (level4.tick == 860) {
                                    level4.asteroids[5] = new EnemyPlaneGroup(-35, 20, 1);
                                    level4.asteroids[6] = new EnemyPlaneGroup(380, 220, 1);
                                    level4.enemies[4] = new EnemyShipB(1, -35, 170, false);
                                    level4.enemies[5] = new EnemyShipB(1, 380, 160, false);
                                } else if (level4.tick == 1060) {
                                    level4.asteroids[7] = new EnemyPlaneGroup(90, -30, 2);
                                } else if (level4.tick == 1260) {
                                    level4.asteroids[8] = new EnemyPlaneGroup(150, -30, 2);
                                } else if (level4.tick == 1460) {
                                    level4.asteroids[9] = new EnemyPlaneGroup(50, -30, 2);
                                    level4.asteroids[10] = new EnemyPlaneGroup(200, -30, 2);
                                    level4.enemies[6] = new EnemyShipB(1, 380, 240, true);
                                } else if (level4.tick == 1660) {
                                    level4.asteroids[11] = new EnemyPlaneGroup(-35, 100, 2);
                                    level4.asteroids[12] = new EnemyPlaneGroup(380, 100, 2);
                                    level4.enemies[7] = new EnemyShipB(1, -35, 240, false);
                                } else if (level4.tick == 1860) {
                                    level4.asteroids[13] = new EnemyPlaneGroup(80, -30, 2);
                                    level4.asteroids[14] = new EnemyPlaneGroup(120, -30, 2);
                                    level4.enemies[8] = new EnemyShipB(1, 40, 300, false);
                                    level4.enemies[9] = new EnemyShipB(1, 380, -30, false);
                                } else if (level4.tick >= 2060) {
                                    if (GameView.instance.spawnEnabled) {
                                        // All ten enemies slots are filled by the wave at tick
                                        // 1860, so this check meets no null.
                                        if (!level4.enemies[0].active && !level4.enemies[1].active && !level4.enemies[2].active &&
                                                !level4.enemies[3].active && !level4.enemies[4].active && !level4.enemies[5].active && !level4.enemies[6].active &&
                                                !level4.enemies[7].active && !level4.enemies[8].active && !level4.enemies[9].active) {
                                            GameView.instance.spawnEnabled = false;
                                            // For level4, the boolean named cleared plays the part
                                            // finished plays in level2: it marks the wait after
                                            // the last ship and makes timer count.
                                            level4.cleared = true;
                                        }
                                    } else {
                                        if (level4.timer >= 50) {
                                            // victory
                                            level4.cleared = false;
                                            level4.failed = true;
                                        }
                                    }
                                }
                                // timer counts one per frame while cleared is set. At 50, failed is
                                // set, about 50 frames after the last ship goes inactive.
                                if (level4.cleared) {
                                    level4.timer++;
                                }
                                // =====================================================
                                // UPDATE ENEMIES
                                // =====================================================
                                for (int i = 0; i < level4.enemies.length; i++) {
                                    if (level4.enemies[i] != null) {
                                        level4.enemies[i].update();
                                    }
                                }
                                for (int i = 0; i < level4.asteroids.length; i++) {
                                    if (level4.asteroids[i] != null) {
                                        level4.asteroids[i].update();
                                        if (level4.asteroids[i].allDead) {
                                            level4.asteroids[i].release();
                                            level4.asteroids[i] = null;
                                        }
                                    }
                                }
                            }
                            // =====================================================
                            // UPDATE PLAYER
                            // =====================================================
                            GameView.instance.update();
                        }


                        break;
                    }
                    case 6: {
                        if (GameScreen.level3.active) {
                            if (level3.active) {
                                // Row 6 has its wave script up to tick 1860, then a boss that
                                // Enemy.init sets up and Enemy.update runs.
                                level3.tick++;
                                level3.layer1Y = Level3.scrollPosition(GameAssets.backgroundImages[1], level3.layer1Y);
                                level3.layer2Y = Level3.scrollPosition(GameAssets.backgroundImages[2], level3.layer2Y);
                                // =====================================================
                                // SPAWN EVENTS
                                // =====================================================

                                if (level3.tick < 50) {
                                    // pre-level delay
                                    GameView.instance.spawnEnabled = false;
                                } else if (level3.tick == 50) {
                                    GameView.instance.spawnEnabled = true;
                                } else if (level3.tick == 60) {
                                    level3.asteroids[0] = new EnemyPlaneGroup(380, 10, 2);
                                    // The first wave fills enemies slot 3; slot 0 follows at tick
                                    // 460.
                                    level3.enemies[3] = new EnemyShipB(1, 0, 300, false);
                                } else if (level3.tick == 260) {
                                    level3.asteroids[1] = new EnemyPlaneGroup(100, -40, 2);
                                    level3.enemies[1] = new EnemyShipB(1, -35, 150, true);
                                    level3.enemies[2] = new EnemyShipB(1, 380, 150, false);
                                } else if (level3.tick == 460) {
                                    level3.asteroids[2] = new EnemyPlaneGroup(-35, 10, 2);
                                    level3.enemies[0] = new EnemyShipB(1, 380, 300, false);
                                } else if (level3.tick == 660) {
                                    level3.asteroids[3] = new EnemyPlaneGroup(200, -30, 2);
                                    level3.asteroids[4] = new EnemyPlaneGroup(40, -30, 2);
                                } else if (level3.tick == 860) {
                                    level3.asteroids[5] = new EnemyPlaneGroup(-35, 20, 2);
                                    level3.asteroids[6] = new EnemyPlaneGroup(380, 20, 2);

                                    level3.enemies[4] = new EnemyShipB(1, -35, 170, false);
                                    level3.enemies[5] = new EnemyShipB(1, 380, 60, false);
                                } else if (level3.tick == 1060) {
                                    level3.asteroids[7] = new EnemyPlaneGroup(90, -30, 2);
                                } else if (level3.tick == 1260) {
                                    level3.asteroids[8] = new EnemyPlaneGroup(200, -30, 2);
                                } else if (level3.tick == 1460) {
                                    level3.asteroids[9] = new EnemyPlaneGroup(50, -30, 2);
                                    level3.asteroids[10] = new EnemyPlaneGroup(200, -30, 2);

                                    level3.enemies[6] = new EnemyShipB(1, 380, 240, true);
                                } else if (level3.tick == 1660) {
                                    level3.asteroids[11] = new EnemyPlaneGroup(-35, 100, 2);
                                    level3.asteroids[12] = new EnemyPlaneGroup(380, 100, 2);

                                    level3.enemies[7] = new EnemyShipB(1, -35, 340, false);
                                } else if (level3.tick == 1860) {
                                    level3.asteroids[13] = new EnemyPlaneGroup(80, -30, 2);
                                    level3.asteroids[14] = new EnemyPlaneGroup(120, -30, 2);
                                    level3.enemies[8] = new EnemyShipB(1, 40, 300, false);
                                    level3.enemies[9] = new EnemyShipB(1, 380, -30, false);
                                } else if (level3.tick >= 2060) {

                                    // =====================================================
                                    // INITIALIZE BOSS (ONCE ONLY)
                                    // =====================================================
                                    if (level3.tick == 2060) {
                                        // Built once, at tick 2060, with init given 150 and 150.
                                        level3.boss = new Enemy();
                                        // This boss sets itself up through init.
                                        level3.boss.init(150, 150);
                                    }
                                    if (level3.boss != null && level3.boss.alive) {

                                        // periodic reinforcements while the boss lives
                                        if (level3.tick % 350 == 60) {
                                            // Plane groups reuse only null slots, which the update
                                            // loop below leaves when a group is all dead. Each
                                            // wave adds up to two groups, one per search, each
                                            // search taking the first null slot.
                                            for (int i = 0; i < level3.asteroids.length; i++) {
                                                if (level3.asteroids[i] == null) {
                                                    level3.asteroids[i] = new EnemyPlaneGroup(-35, 80, 2);
                                                    break;
                                                }
                                            }
                                            for (int i = 0; i < level3.asteroids.length; i++) {
                                                if (level3.asteroids[i] == null) {
                                                    level3.asteroids[i] = new EnemyPlaneGroup(380, 80, 2);
                                                    break;
                                                }
                                            }
                                            // A ship joins only on every second wave, at ticks
                                            // where tick % 700 is 60: 2160, 2860 and so on.
                                            if (level3.tick % 700 == 60) {
                                                for (int i = 0; i < level3.enemies.length; i++) {
                                                    if (level3.enemies[i] == null
                                                            || (level3.enemies[i] != null && !level3.enemies[i].active)) {
                                                        level3.enemies[i] = new EnemyShipB(1, 100, -30, false);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // =====================================================
                                // UPDATE ENEMIES
                                // =====================================================
                                for (int i = 0; i < level3.enemies.length; i++) {
                                    if (level3.enemies[i] != null) {
                                        level3.enemies[i].update();
                                    }
                                }
                                for (int i = 0; i < level3.asteroids.length; i++) {
                                    if (level3.asteroids[i] != null) {
                                        level3.asteroids[i].update();
                                        if (level3.asteroids[i].allDead) {
                                            level3.asteroids[i].release();
                                            level3.asteroids[i] = null;
                                        }
                                    }
                                }
                                // =====================================================
                                // BOSS UPDATE
                                // =====================================================
                                if (level3.boss != null) {
                                    // The boss object runs its own movement and firing. Only its
                                    // alive flag and y are read back here.
                                    level3.boss.update();

                                    // =====================================================
                                    // BOSS DEATH CHECK
                                    // =====================================================
                                    if (!level3.boss.alive) {
                                        GameView.instance.spawnEnabled = false;
                                        for (int i = 0; i < level3.enemies.length; i++) {
                                            if (level3.enemies[i] != null && !level3.enemies[i].dying && level3.enemies[i].active) {
                                                level3.enemies[i].dying = true;
                                            }
                                        }
                                        for (int i = 0; i < level3.asteroids.length; i++) {
                                            if (level3.asteroids[i] != null) {
                                                for (int j = 0; j < level3.asteroids[i].planes.length; j++) if (level3.asteroids[i].planes[j] != null) level3.asteroids[i].planes[j].exploding = true;
                                            }
                                        }
                                        // finished waits until the dead boss's y passes 300.
                                        if (level3.boss.y > 300) {
                                            level3.finished = true;
                                        }
                                    }
                                }
                            }
                            // =====================================================
                            // UPDATE PLAYER
                            // =====================================================
                            GameView.instance.update();
                        }


                        break;
                    }
                    case 7: {
                        if (GameScreen.level22.active) {
                            // Row 7's level object runs its own frame, and the player updates only
                            // while active is set.
                            level22.update();
                            // =====================================================
                            // UPDATE PLAYER
                            // =====================================================
                            GameView.instance.update();
                        }
                        break;
                    }
                    case 8: {
                        if (GameScreen.level12.active) {
                            // Row 8 likewise calls level12.update and then updates the player,
                            // while active is set.
                            level12.update();
                            GameView.instance.update();
                        }
                    }
                }
                break;
            }
            case 2: {
                // While paused, stopMusic is called every frame as long as music is enabled.
                if (GameCanvas.musicEnabled) {
                    GameCanvas.stopMusic();
                }
            }
        }
    }

    /**
     * Forwards key releases to the player while the current row's level object is running or
     * active. screenState is not checked, so this runs in the menu and pause states too, and it
     * needs the current row's object to exist.
     */
    public final void handleKeyRelease(int keyCode) {
        switch (selectedLevel) {
            case 1: {
                if (level2.running) {
                    GameView.instance.handleKeyRelease(keyCode);
                }
                break;
            }
            case 2: {
                if (level1.running) {
                    GameView.instance.handleKeyRelease(keyCode);
                }
                break;
            }
            case 3: {
                if (level6.active) {
                    GameView.instance.handleKeyRelease(keyCode);
                }
                break;
            }
            case 4: {
                if (level5.active) {
                    GameView.instance.handleKeyRelease(keyCode);
                }
                break;
            }
            case 5: {
                if (level4.active) {
                    GameView.instance.handleKeyRelease(keyCode);
                }
                break;
            }
            case 6: {
                if (level3.active) {
                    GameView.instance.handleKeyRelease(keyCode);
                }
                break;
            }
            case 7: {
                if (level22.active) {
                    GameView.instance.handleKeyRelease(keyCode);
                }
                break;
            }
            case 8: {
                if (level12.active) {
                    GameView.instance.handleKeyRelease(keyCode);
                }
                break;
            }
        }
    }

    /**
     * Static, like the two fields it resets. Every pause and init call it.
     */
    public static void resetSubState() {
        subState = 0;     // main pause menu
        subSelect = 0;  // cursor top
    }

    /**
     * Resets the shared player in GameView and creates or resets the level object for
     * selectedLevel. Level numbers map to objects as 1→level2, 2→level1, 3→level6, 4→level5,
     * 5→level4, 6→level3, 7→level22, 8→level12. Render, update and both key handlers dereference
     * the object for the current number with no null check. So this method, or the advance branch
     * that builds the next object, must run before screenState becomes 1.
     */
    private void startLevel() {
        // ===== RESET PLAYER =====
        final GameView gs = GameView.getInstance();
        // Direction 1 is the value handlePointerReleased restores; the pointer moves set 0 for
        // left and 2 for right.
        gs.direction = 1;
        gs.width = GameAssets.player.getWidth();
        // The player's height is taken as a third of its image's height; with a 120-pixel image it
        // is 40.
        gs.height = GameAssets.player.getHeight() / 3;
        gs.x = GameAssets.midPos - (gs.width >> 1);
        // The player's bottom sits at y 595, five pixels above the HUD bar that starts at 600.
        gs.y = 595 - gs.height;
        gs.speed = 5;
        gs.firing = false;

        // Each run started from the list begins with 60 health, speed 5 and no missile in flight.
        gs.health = 60;
        gs.playing = true;

        gs.frame = 0;
        gs.gameOver = false;

        // destroy in-flight shots
        gs.stage = null;
        // A new ShotPool replaces the old one, dropping any shots still in flight from a previous
        // run.
        gs.stage = new ShotPool();

        // wait for spawns before enabling fire
        gs.spawnEnabled = false;

        // missiles
        gs.ammo = 4;
        // Four missiles and a new Missile object are given for each run started from the list.
        gs.missile = new Missile();

        gs.deathSoundPlayed = false;

        // ===== Score =====
        gs.score = 0;
        // The score and its six display digits are zeroed together.
        gs.digitOnes = 0;
        gs.digitTens = 0;
        gs.digitHundreds = 0;
        gs.digitThousands = 0;
        gs.digitTenThousands = 0;
        gs.digitHundredThousands = 0;

        // ===== RESET LEVEL =====
        switch (selectedLevel) {
            case 1: {
                if (level2 == null) {
                    level2 = new Level2();
                } else {
                    // Level2 is reset inline rather than through reset(). A new run gets fresh
                    // 16-slot plane and 3-slot ship arrays, so groups and ships from the previous
                    // run are dropped rather than reused.
                    final Level2 lv2 = level2;
                    lv2.enemyPlanes = new EnemyPlaneAltGroup[16];
                    lv2.ships = new EnemyShipA[3];
                    // Setting running to true lets update and render pick up the row straight
                    // away, and the flags and counters go back to their start values.
                    lv2.running = true;
                    lv2.finished = false;
                    lv2.won = false;
                    lv2.timer = 0;
                    lv2.tick = 0;
                    // layer1Y and layer2Y are the two values update passes through Level2.scrollY
                    // each frame; a run starts them at -50 and 160.
                    lv2.layer1Y = -50;
                    lv2.layer2Y = 160;
                }
                break;
            }
            case 2: {
                if (level1 == null) {
                    level1 = new Level1();
                } else {
                    level1.reset();
                }
                break;
            }
            case 3: {
                if (level6 == null) {
                    level6 = new Level6();
                } else {
                    level6.reset();
                }
                break;
            }
            case 4: {
                if (level5 == null) {
                    level5 = new Level5();
                } else {
                    level5.reset();
                }
                break;
            }
            case 5: {
                if (level4 == null) {
                    level4 = new Level4();
                } else {
                    level4.reset();
                }
                break;
            }
            case 6: {
                if (level3 == null) {
                    level3 = new Level3();
                } else {
                    level3.reset();
                }
                break;
            }
            case 7: {
                if (level22 == null) {
                    level22 = new Level22();
                } else {
                    level22.reset();
                }
                break;
            }
            case 8: {
                if (level12 == null) {
                    level12 = new Level12();
                } else {
                    level12.reset();
                }
                break;
            }
        }
    }

    /**
     * Static. It ends any pointer move by setting the player to direction 1 while playing; x and y
     * are not used.
     */
    public static void handlePointerReleased(int x, int y) {
        final GameView gs = GameView.instance;
        if (gs.playing) {
            gs.direction = 1; // back to idle
        }
        // Prints a fixed trace line to standard output on every release.
        System.out.println("PlayerPlanePointReleased");
    }
}
