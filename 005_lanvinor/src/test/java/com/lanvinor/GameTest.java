/*
 * Plays the game end to end in one headless phone host with a 240 by 320 screen, pressing keys,
 * tapping and answering dialogs, and reading or setting game fields by name through the Phone
 * helpers. The tests run in name order and share one running MIDlet, so each test starts where the
 * one before left the game: t09 keeps using the stage 1 that t08 started, and t99 ends the MIDlet,
 * so it must sort last. The helpers wait on conditions, move the menu and level-list cursors, and
 * keep the player alive through healthy(). Record one of the record store "rms" holds the number
 * of unlocked stages, which t07 and t13 write and read.
 */
package com.lanvinor;

import static com.lanvinor.test.Phone.get;
import static com.lanvinor.test.Phone.set;
import static com.lanvinor.test.Phone.getInt;
import static com.lanvinor.test.Phone.pressUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import com.lanvinor.test.Phone;

import unnamed.PurchaseDialog;

/** Part 005 played through its own MIDlet in the headless phone host, one job a test, in order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {

    /**
     * Runs once for the whole class, so every test shares this screen size; the edge checks in t08
     * use its 240-pixel width.
     */
    @BeforeClass
    public static void startPhone() {
        Phone.start(240, 320);
    }

    // ---- reaching the game's private state




    static GameScreen player() {
        // GameScreen.instance is static, so each call returns whichever player screen is current
        // now, not one cached earlier.
        return GameScreen.instance;
    }

    static StageScreen play() {
        return GameCanvas.playScreen;
    }

    static MenuScreen menu() {
        // menu is read from the class rather than from an instance, so it is a static field of
        // GameCanvas.
        return (MenuScreen) get(GameCanvas.class, "menu");
    }

    static int row() {
        // Rows count from 1 as stage numbers: startStage waits for row() == stage, and after a
        // reset t07 expects row 1.
        return getInt(play(), "selectedRow");
    }

    static BossStageOne stageOne() {
        return (BossStageOne) get(play(), "stageOne");
    }

    static Weapon weapon() {
        return player().weapon;
    }

    // ---- driving it

    static void until(String what, BooleanSupplier condition) {
        // Polls the condition until it holds, giving up after 20 seconds.
        Phone.waitFor(what, 20000, condition);
    }


    /**
     * Returns true so it can end a && chain: it sleeps only once the condition before it holds,
     * which gives the game loop 300 ms to show that the state stays put before the caller asserts
     * it.
     */
    static boolean pause(long ms) {
        Phone.sleep(ms);
        return true;
    }

    static void menuTo(int item) {
        // The carousel wraps (t02: LEFT from 0 gives 4), so pressing RIGHT reaches any item 0 to
        // 4. The loop has no limit of its own.
        until("the menu", () -> GameCanvas.screenState == 0 && (Boolean) get(menu(), "active"));
        while (getInt(menu(), "selectedIndex") != item) {
            Phone.press(Phone.RIGHT);
        }
    }

    static void toLevelList() {
        menuTo(0);
        // Item 0 opens the level list, which is screenState 1 with StageScreen.state 0.
        Phone.press(Phone.FIRE);
        until("the level list", () -> GameCanvas.screenState == 1 && StageScreen.state == 0);
    }

    /** From the menu to the stage's row of the level list (opened as far as it) and into play. */
    static void startStage(int stage) {
        toLevelList();
        // Raising unlockedStages only when it is lower lets the cursor reach the row, since the
        // cursor stops at the last open stage (t07), without lowering progress that is already
        // there.
        if (getInt(play(), "unlockedStages") < stage) {
            set(play(), "unlockedStages", stage);
        }
        while (row() < stage) {
            Phone.press(Phone.DOWN);
        }
        // SOFT_LEFT starts the highlighted row's stage, and StageScreen.state 1 is play.
        Phone.press(Phone.SOFT_LEFT);
        until("stage " + stage, () -> StageScreen.state == 1 && row() == stage);
        // A timer of 1000 is far above the 40 that health pick-ups stop at (t10), so early hits
        // cannot end the run while the test sets things up.
        player().timer = 1000;
    }

    /** The level list's Back tap: it sets the canvas that is already current, whose loop must go on. */
    static void backTapToARunningMenu() {
        // Taps the bottom-right pixel of the 240 by 320 screen, where the list's Back is.
        Phone.tap(239, 319);
        until("the main menu", () -> GameCanvas.screenState == 0);
        // Beyond the thread being alive, a key press must change selectedIndex, which shows the
        // loop still handles input after the canvas was set again.
        Thread loop = (Thread) get(Phone.current(), "gameThread");
        assertTrue(loop != null && loop.isAlive());
        int item = getInt(menu(), "selectedIndex");
        pressUntil(Phone.RIGHT, "the menu answers a key", () -> getInt(menu(), "selectedIndex") != item);
        // Leaves the carousel on item 0 so the next test starts from a known item.
        menuTo(0);
    }

    /** Spawning (and so the player's fire) is switched on at tick 50 only: wait for it. */
    static void untilFiring() {
        until("firing from tick 50", () -> player().spawningEnabled);
    }

    /** From play to the main menu through the pause menu's quit page. */
    static void quitToMenu() {
        // The pause menu's pages run continue, sound, help, quit (t16 reads subState 1, 2, 3), so
        // three DOWN presses reach quit, FIRE opens its page and SOFT_LEFT confirms it.
        Phone.press(Phone.SOFT_RIGHT);
        until("the pause menu", () -> StageScreen.state == 2);
        for (int i = 0; i < 3; i++) {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.FIRE);
        Phone.press(Phone.SOFT_LEFT);
        until("the main menu", () -> GameCanvas.screenState == 0);
    }

    /** Past a cleared stage's dialog and pass image into the next stage. */
    static void nextStage() {
        // The first FIRE closes the clear dialog. While the row has not changed, each poll presses
        // FIRE again to get past the pass image, and the wait ends once the row is exactly one
        // higher.
        int from = row();
        Phone.press(Phone.FIRE);
        until("the next stage", healthy(() -> {
            if (row() == from) {
                Phone.press(Phone.FIRE);
            }
            return row() == from + 1;
        }));
    }

    /** Keeps the player alive while the test waits on something else. */
    static BooleanSupplier healthy(BooleanSupplier condition) {
        return () -> {
            // The timer is reset to 40 on every poll, before the condition is read, so hits taken
            // during a long wait never bring it to 0 (t14 shows 0 ends the run).
            player().timer = 40;
            return condition.getAsBoolean();
        };
    }

    static void writeRecord(int value) throws Exception {
        // Opens or creates the store and replaces record 1 with one four-byte DataOutputStream
        // int. Under MIDP, setRecord fails when record 1 does not exist, so the game must have
        // made it first.
        RecordStore rs = RecordStore.openRecordStore("rms", true);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        new DataOutputStream(bos).writeInt(value);
        rs.setRecord(1, bos.toByteArray(), 0, 4);
        rs.closeRecordStore();
    }

    static int readRecord() throws Exception {
        RecordStore rs = RecordStore.openRecordStore("rms", true);
        // Reads back the same four-byte int that writeRecord stores.
        int value = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1))).readInt();
        rs.closeRecordStore();
        return value;
    }

    /** Refuses the billing dialog on screen (its first command) and waits for the game's canvas. */
    static void refuse(String what) {
        until(what, () -> Phone.current() instanceof PurchaseDialog);
        // the game sets the dialog's listener just after showing it: read before answering
        Phone.sleep(300);
        // Command 0 is the dialog's first command, the refusal.
        Phone.command(Phone.current(), 0);
        // Refusing returns the display to the game's canvas. The caller then waits for the screen
        // it expects.
        until("the canvas back after " + what, () -> Phone.current() instanceof GameCanvas);
    }

    /**
     * A null slot or a hidden shot does not count; only a visible shot is in flight.
     */
    static boolean anyShot(PlayerShot[] shots) {
        for (PlayerShot b : shots) {
            if (b != null && b.visible) {
                return true;
            }
        }
        return false;
    }

    // ---- the jobs

    @Test
    public void t01_splashAsksForSoundThenShowsTheMenuWithMusicOn() {
        // Splash logoIndex 2 is the sound question. SOFT_LEFT answers yes, so both the sound flag
        // and the music must end up on.
        until("the sound question", () -> Phone.current() instanceof SplashCanvas
                && getInt(Phone.current(), "logoIndex") == 2);
        Phone.press(Phone.SOFT_LEFT);
        until("the main canvas", () -> Phone.current() instanceof GameCanvas);
        assertTrue(SplashCanvas.soundEnabled);
        assertTrue(GameCanvas.musicPlaying);
        // The game's static midlet field must be the very MIDlet the host runs.
        assertSame(MainMidlet.midlet, Phone.midlet());
        until("the menu after the logo slides in", () -> (Boolean) get(menu(), "active"));
        assertEquals(0, GameCanvas.screenState);
    }

    @Test
    public void t02_menuCarouselMovesBothWaysAndWraps() {
        menuTo(0);
        Phone.press(Phone.LEFT);
        // LEFT from item 0 wraps to 4 and RIGHT from 4 back to 0, so the carousel has items 0 to
        // 4.
        assertEquals(4, getInt(menu(), "selectedIndex"));
        Phone.press(Phone.RIGHT);
        assertEquals(0, getInt(menu(), "selectedIndex"));
        Phone.press(Phone.RIGHT);
        assertEquals(1, getInt(menu(), "selectedIndex"));
        Phone.press(Phone.LEFT);
        assertEquals(0, getInt(menu(), "selectedIndex"));
    }

    @Test
    public void t03_soundPageTogglesMusic() {
        menuTo(1);
        // Item 1 opens the sound page (MODE_MENU), where each FIRE flips musicPlaying: two presses
        // bring it back to its first value. SOFT_RIGHT returns to MODE_MAIN.
        Phone.press(Phone.FIRE);
        assertEquals(GameCanvas.MODE_MENU, GameCanvas.screenState);
        boolean before = GameCanvas.musicPlaying;
        Phone.press(Phone.FIRE);
        assertEquals(!before, GameCanvas.musicPlaying);
        Phone.press(Phone.FIRE);
        assertEquals(before, GameCanvas.musicPlaying);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(GameCanvas.MODE_MAIN, GameCanvas.screenState);
    }

    @Test
    public void t04_helpOpensAndGoesBack() {
        menuTo(2);
        // Item 2 shows as MODE_TITLE and item 3 (t05) as MODE_SUBMENU. Both go back with
        // SOFT_RIGHT.
        Phone.press(Phone.FIRE);
        assertEquals(GameCanvas.MODE_TITLE, GameCanvas.screenState);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(GameCanvas.MODE_MAIN, GameCanvas.screenState);
    }

    @Test
    public void t05_aboutOpensAndGoesBack() {
        menuTo(3);
        Phone.press(Phone.FIRE);
        assertEquals(GameCanvas.MODE_SUBMENU, GameCanvas.screenState);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(GameCanvas.MODE_MAIN, GameCanvas.screenState);
    }

    @Test
    public void t06_theLevelListStaysThroughHidingAndItsStartImageStartsTheHighlightedStage() {
        toLevelList();
        set(play(), "unlockedStages", 2);
        Phone.press(Phone.DOWN);
        assertEquals(2, row());
        // Hides the current displayable and shows the same one again. The list's state 0 must
        // survive this.
        Phone.show(Phone.hide());
        assertEquals("hiding the level list leaves it as it is", 0, StageScreen.state);
        // a tap on the start image prepares the highlighted stage, as soft-left does
        Phone.tap(5, 318);
        // A tick above 5 shows that stage 2's loop is running and not just built.
        until("stage 2 in play", () -> StageScreen.state == 1 && get(play(), "stageTwo") != null
                && ((BossStageTwo) get(play(), "stageTwo")).tick > 5);
        quitToMenu();
    }

    @Test
    public void t07_levelListShowsTheStagesOfRecordOneAlsoAfterAGameWasQuit() throws Exception {
        // Record 3 opens three stages. Four DOWN presses from row 1 stop at row 3.
        writeRecord(3);
        toLevelList();
        assertEquals(3, getInt(play(), "unlockedStages"));
        for (int i = 0; i < 4; i++) {
            Phone.press(Phone.DOWN);
        }
        assertEquals("the cursor stops at the last open stage", 3, row());
        Phone.press(Phone.UP);
        assertEquals(2, row());
        Phone.press(Phone.SOFT_LEFT);
        until("stage 2", () -> StageScreen.state == 1);
        quitToMenu();
        // A stored 0 still shows stage 1 open and the cursor on row 1, and Start reopens the list
        // rather than the pause menu left by the quit.
        writeRecord(0);
        toLevelList();
        assertEquals("Start shows the level list, not the old pause menu", 0, StageScreen.state);
        assertEquals(1, getInt(play(), "unlockedStages"));
        assertEquals(1, row());
        backTapToARunningMenu();
    }

    @Test
    public void t08_planeMovesStaysOnScreenFiresByItselfAndAHitScores() {
        startStage(1);
        BossStageOne stage = stageOne();
        until("tick 35", () -> stage.tick >= 35);
        int x = player().x;
        Phone.press(Phone.LEFT);
        assertTrue(player().x < x);
        // held past each edge: the plane stops there
        pressUntil(Phone.LEFT, "the left edge", () -> player().x == 0 && pause(300));
        assertEquals(0, player().x);
        pressUntil(Phone.RIGHT, "the right edge", () -> player().x == 240 - player().width && pause(300));
        assertEquals(240 - player().width, player().x);
        pressUntil(Phone.UP, "the top", () -> player().y == 0 && pause(300));
        assertEquals(0, player().y);
        pressUntil(Phone.DOWN, "the bottom", () -> player().y == 280 - player().height && pause(300));
        assertEquals(280 - player().height, player().y);
        // Puts the plane back near the middle of the screen for the firing checks.
        player().x = 105;

        untilFiring();
        until("a shot", () -> anyShot(weapon().shots));
        // Moves the stage clock past tick 60, when t11 expects the first ground wave.
        stage.tick = 100;
        EnemyPlane plane = new EnemyPlane(1, player().x, 60, false);
        stage.planes[0] = plane;
        int score = player().score;
        // On each poll the plane is moved 100 pixels straight above the player, into the centre
        // shots' path. A drop of hp below 15 counts as a hit, and a hit must raise the score.
        until("a hit", healthy(() -> {
            set(plane, "posX", player().x);
            set(plane, "posY", player().y - 100);
            return getInt(plane, "hp") < 15;
        }));
        assertTrue(player().score > score);
    }

    @Test
    public void t09_bombCostsOneAndDamagesWhatItPasses() {
        weapon().count = 0;                       // no shots: only the bomb hits
        // Gives the loop time to run with weapon level 0 before the bomb goes off.
        Phone.sleep(200);
        // lives is the bomb stock here: FIRE launches a bomb and takes one. A second FIRE while a
        // bomb is active costs nothing.
        int bombs = player().lives;
        Phone.press(Phone.FIRE);
        assertTrue(player().platformActive);
        assertEquals(bombs - 1, player().lives);
        Phone.press(Phone.FIRE);
        assertEquals("one bomb at a time", bombs - 1, player().lives);
        PlayerBomb bomb = player().platform;
        stageOne().tick = 100;
        EnemyPlane plane = new EnemyPlane(1, 0, 0, false);
        set(plane, "hp", 1000);
        stageOne().planes[0] = plane;
        int score = player().score;
        until("the bomb's damage", healthy(() -> {
            set(plane, "posX", bomb.x);
            set(plane, "posY", bomb.y);
            return getInt(plane, "hp") <= 990;
        }));
        assertTrue(player().score >= score + 10);
        // Removing the plane lets the bomb finish its run, after which a new FIRE takes a second
        // bomb.
        stageOne().planes[0] = null;
        until("the bomb gone", healthy(() -> !player().platformActive));
        Phone.press(Phone.FIRE);
        assertTrue("a later bomb", player().platformActive);
        assertEquals(bombs - 2, player().lives);
        // Restores the first firing tier for the tests that follow.
        weapon().count = 3;
    }

    @Test
    public void t10_pickUpsGiveHealthBombsOrWeaponWithinCapsAndTheTierChangesTheShots() {
        // Worked cases: health (kind 0) goes 10 to 30 and 30 to 40, so it stops at 40; bombs (kind
        // 1) go 2 to 3 and stay at 4; weapon level (kind 2) goes 5 to 6 and stays at 11.
        int[][] cases = {
            // kind, before, after
            {0, 10, 30}, {0, 30, 40}, {1, 2, 3}, {1, 4, 4}, {2, 5, 6}, {2, 11, 11}};
        for (int[] c : cases) {
            // Each case sets only its own field to the start value and puts the other two at
            // values inside their caps.
            player().timer = c[0] == 0 ? c[1] : 40;
            player().lives = c[0] == 1 ? c[1] : 2;
            weapon().count = c[0] == 2 ? c[1] : 3;
            BouncingSprite pickUp = new BouncingSprite();
            // The pick-up starts on the player's position, so a single update finds the overlap
            // and sets hit.
            pickUp.start(player().x, player().y, c[0]);
            pickUp.update();
            assertTrue(pickUp.hit);
            int after = c[0] == 0 ? player().timer : c[0] == 1 ? player().lives : weapon().count;
            assertEquals("kind " + c[0] + " from " + c[1], c[2], after);
        }
        weapon().count = 5;
        until("centre shots at tier 5", healthy(() -> anyShot(weapon().shots)));
        weapon().count = 6;
        // Moving into tier 6 makes Weapon.update empty the centre array, so no tier-5 shot may
        // remain. Only side shots fly at tier 6, each with damage 3.
        until("tier 6", healthy(() -> weapon().stage == 6));
        for (PlayerShot b : weapon().shots) {
            assertNull("no centre shot left from tier 5", b);
        }
        until("side shots", healthy(() -> anyShot(weapon().leftShots) && anyShot(weapon().rightShots)));
        assertFalse("no centre shot at tier 6", anyShot(weapon().shots));
        assertEquals(3, weapon().leftShots[0].damage);
        weapon().count = 11;
        // At tier 11 the centre shots come back, and every one of them must carry damage 9.
        until("all three at tier 11", healthy(() -> anyShot(weapon().shots)));
        for (PlayerShot b : weapon().shots) {
            assertTrue(b == null || b.damage == 9);
        }
        weapon().count = 3;
    }

    @Test
    public void t11_groundWavesFlyInShootAndAreRetired() {
        BossStageOne stage = stageOne();
        // With slot 0 empty and the clock at 59, the tick-60 wave is spawned into slot 0.
        stage.groundGroups[0] = null;
        stage.tick = 59;
        until("the wave of tick 60", () -> stage.groundGroups[0] != null);
        GroundEnemyGroup wave = stage.groundGroups[0];
        // The wave keeps its units in the field "bombs".
        SmallPlane[] units = (SmallPlane[]) get(wave, "bombs");
        until("the first unit", () -> units[0] != null);
        // Raises the first unit's fireChance, then waits for tracking as the sign of its aimed
        // shot. Its y growing shows it flies down into view.
        units[0].fireChance = 1000;
        int y = units[0].y;
        until("its aimed shot", healthy(() -> units[0].tracking));
        assertTrue("it flies in", units[0].y > y);
        // The wave's slot is cleared and its finished flag set once it is retired; the wait allows
        // 30 seconds for this.
        Phone.waitFor("the wave retired", 30000, healthy(() -> stage.groundGroups[0] == null));
        assertTrue(wave.finished);
    }

    @Test
    public void t12a_stageThreeBossTakesHitsAndDiesWithoutStoppingTheLoop() {
        // Leaves stage 1 through the pause menu and starts stage 3.
        quitToMenu();
        startStage(3);
        untilFiring();
        BossStageThree stage = (BossStageThree) get(play(), "stageThree");
        // With the clock at 2059, the boss arrives on the next ticks. The test waits for canAttack
        // before aiming.
        stage.tick = 2059;
        until("the boss", () -> stage.hitResolver != null && stage.hitResolver.canAttack);
        HitResolver boss = stage.hitResolver;
        // A speed of 0 keeps the boss in place, and 6 health on each part lets a few shots kill
        // it.
        boss.speed = 0;
        boss.leftHealth = 6;
        boss.rightHealth = 6;
        boss.centerHealth = 6;
        until("the left hand down", healthy(() -> {
            // Each poll centres the plane under the left hand, since the boss x can still be read;
            // the core is aimed at boss x plus 49.
            player().x = boss.leftHandX + boss.handWidth / 2 - player().width / 2;
            return !boss.leftAlive;
        }));
        until("the right hand down", healthy(() -> {
            player().x = boss.rightHandX + boss.handWidth / 2 - player().width / 2;
            return !boss.rightAlive;
        }));
        // a wave in a slot past the ten planes when the boss dies
        stage.groundGroups[14] = new GroundEnemyGroup(100, -30, 1);
        until("the core down", healthy(() -> {
            player().x = boss.x + 49 - player().width / 2;
            return !boss.alive;
        }));
        // The stage clock must pass the death tick by more than 5, so the game loop keeps running
        // after the boss dies, and the wave in slot 14 is retired.
        int tick = stage.tick;
        until("the loop goes on", healthy(() -> stage.tick > tick + 5));
        assertNull("the wave is retired", stage.groundGroups[14]);
        // Moving the boss to y 300 comes before the wait for the stage's finished flag.
        boss.y = 300;
        until("the stage-clear dialog", healthy(() -> stage.finished));
    }

    @Test
    public void t12b_stageSixBossAndItsSkyWavesTakeHitsAndDieWithoutStoppingTheLoop() {
        // Goes past stage 3's clear into stage 4, then quits to the menu.
        nextStage();
        quitToMenu();
        startStage(6);
        untilFiring();
        BossStageSix stage = (BossStageSix) get(play(), "stageSix");
        stage.tick = 59;
        until("the sky wave of tick 60", () -> stage.skyGroups[0] != null);
        // The sky wave keeps its units in the field "missiles".
        SmallPlane[] units = (SmallPlane[]) get(stage.skyGroups[0], "missiles");
        until("the first unit", () -> units[0] != null);
        units[0].fireChance = 1000;
        until("its seeker", healthy(() -> units[0].tracking));

        stage.tick = 2059;
        until("the boss", () -> stage.boss != null && (Boolean) get(stage.boss, "canAttack"));
        Boss boss = stage.boss;
        set(boss, "speed", 0);
        set(boss, "leftHealth", 6);
        set(boss, "rightHealth", 6);
        set(boss, "centerHealth", 6);
        // The boss x is read once, since speed 0 keeps it fixed. The hands are aimed at x plus 25
        // and x plus 62 (plus half a hand), and the core at x plus 49.
        int x = getInt(boss, "x");
        int hand = getInt(boss, "handWidth");
        until("the left hand down", healthy(() -> {
            player().x = x + 25 + hand / 2 - player().width / 2;
            return !(Boolean) get(boss, "leftAlive");
        }));
        until("the right hand down", healthy(() -> {
            player().x = x + 62 + hand / 2 - player().width / 2;
            return !(Boolean) get(boss, "rightAlive");
        }));
        stage.skyGroups[14] = new SkyEnemyGroup(100, -30, 1);
        until("the core down", healthy(() -> {
            player().x = x + 49 - player().width / 2;
            return !boss.alive;
        }));
        int tick = stage.tick;
        until("the loop goes on", healthy(() -> stage.tick > tick + 5));
        assertNull("the wave is retired", stage.skyGroups[14]);
        boss.y = 300;
        until("the stage-clear dialog", healthy(() -> stage.finished));
    }

    @Test
    public void t13_stageOneClearShowsDialogPassAndNextStageActivationRefusedStageTwoStaysLocked()
            throws Exception {
        // Goes past stage 6's clear into the next stage before quitting.
        nextStage();
        quitToMenu();
        // Record 0 leaves only stage 1 open, and the assert shows that the stage starts with that
        // count.
        writeRecord(0);
        startStage(1);
        untilFiring();
        assertEquals(1, getInt(play(), "unlockedStages"));
        BossStageOne stage = stageOne();
        for (int i = 0; i < 3; i++) {
            stage.planes[i] = new EnemyPlane(1, 100, -30, false);
            stage.planes[i].alive = false;
        }
        stage.tick = 2059;
        until("the clear dialog", healthy(() -> stage.finished));
        // FIRE is pressed until the stage goes inactive, which is the pass image. One more FIRE
        // follows if the activation offer is not showing yet.
        pressUntil(Phone.FIRE, "the pass image", () -> !stage.active);
        Phone.sleep(200);
        if (!(Phone.current() instanceof PurchaseDialog)) {
            Phone.press(Phone.FIRE);
        }
        until("the activation offer", () -> Phone.current() instanceof PurchaseDialog);
        // When the offer appears, the list row has already moved to 2 and stage 2 is built.
        // Refusing it keeps record 1 at 0 and stage 2 locked.
        assertEquals("the next stage", 2, row());
        assertNotNull(get(play(), "stageTwo"));
        refuse("the activation offer");
        until("the main menu", () -> GameCanvas.screenState == 0);
        assertEquals(0, readRecord());
        toLevelList();
        assertEquals("stage 2 stays locked", 1, getInt(play(), "unlockedStages"));
        // With one stage open, DOWN cannot move the cursor off row 1.
        Phone.press(Phone.DOWN);
        assertEquals(1, row());
        backTapToARunningMenu();
    }

    @Test
    public void t14_deathAnimatesThenTheContinueOfferRefusedGoesBackToTheMenu() {
        startStage(1);
        until("play", () -> stageOne().tick > 5);
        // A timer of 0 ends the run. During the death animation inGame is false, and by the time
        // the continue offer appears, gameOver is set and fadeStep is 5.
        player().timer = 0;
        until("the death animation", () -> !player().inGame);
        until("the continue offer", () -> Phone.current() instanceof PurchaseDialog);
        assertTrue(player().gameOver);
        assertEquals(5, player().fadeStep);
        refuse("the continue offer");
        until("the main menu", () -> GameCanvas.screenState == 0);
        toLevelList();
        assertEquals(0, StageScreen.state);
        // Opening the list after the refusal starts a new attempt, which clears gameOver.
        assertFalse("a new attempt", player().gameOver);
    }

    @Test
    public void t15_shopOffersAreRefusedTheStockStaysAndThePauseMenuShows() {
        // t14 left the level list on row 1, so SOFT_LEFT starts stage 1.
        Phone.press(Phone.SOFT_LEFT);
        until("stage 1", () -> StageScreen.state == 1 && stageOne().tick > 5);
        int bombs = player().lives;
        int level = weapon().count;
        // In play, SOFT_LEFT opens the shop (state 3), while SOFT_RIGHT opens the pause menu
        // (state 2).
        Phone.press(Phone.SOFT_LEFT);
        assertEquals("the shop", 3, StageScreen.state);
        // The first shop item is the bomb offer. Refusing it goes to the pause menu with the bomb
        // stock unchanged, and FIRE there continues play.
        Phone.press(Phone.FIRE);
        refuse("the bomb offer");
        until("the pause menu", () -> StageScreen.state == 2);
        assertEquals(bombs, player().lives);
        Phone.press(Phone.FIRE);
        assertEquals(1, StageScreen.state);
        Phone.press(Phone.SOFT_LEFT);
        assertEquals(3, StageScreen.state);
        // DOWN selects the second item, the weapon upgrade. Refusing it leaves the weapon level
        // and bombs as they were.
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        refuse("the upgrade offer");
        until("the pause menu", () -> StageScreen.state == 2);
        assertEquals(level, weapon().count);
        assertEquals(bombs, player().lives);
        // the paid branch, called as the SDK would
        new PurchaseCallbackC(play()).onResult(true);
        assertEquals(11, weapon().count);
        Phone.press(Phone.FIRE);
        assertEquals(1, StageScreen.state);
        until("the top tier", healthy(() -> weapon().stage == 11));
    }

    @Test
    public void t16_pauseMenuContinueSoundHelpQuitAndHidingPauses() throws Exception {
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(2, StageScreen.state);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        // subState is read from the class, so it is static. The values 1, 2 and 3 are the sound,
        // help and quit pages.
        assertEquals("sound", 1, getInt(StageScreen.class, "subState"));
        boolean sound = GameCanvas.musicPlaying;
        Phone.press(Phone.FIRE);
        assertEquals(!sound, GameCanvas.musicPlaying);
        // The second FIRE restores the music, and SOFT_RIGHT leaves the sound page.
        Phone.press(Phone.FIRE);
        Phone.press(Phone.SOFT_RIGHT);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals("help", 2, getInt(StageScreen.class, "subState"));
        Phone.press(Phone.SOFT_RIGHT);
        Phone.press(Phone.UP);
        Phone.press(Phone.UP);
        Phone.press(Phone.FIRE);
        assertEquals("continue", 1, StageScreen.state);
        BossStageOne stage = stageOne();
        int tick = stage.tick;
        until("play goes on", healthy(() -> stage.tick > tick));

        // Hiding the canvas during play puts the stage into the pause menu (state 2).
        Displayable canvas = Phone.hide();
        assertEquals("hiding the canvas pauses", 2, StageScreen.state);
        Phone.show(canvas);

        // the MIDlet paused and resumed by the host
        MIDletBridge.getMIDletAccess(Phone.midlet()).pauseApp();
        // pauseApp clears the canvas's loop thread, and startApp starts a new one that is alive.
        assertNull(get(canvas, "gameThread"));
        MIDletBridge.getMIDletAccess(Phone.midlet()).startApp();
        Thread loop = (Thread) get(canvas, "gameThread");
        assertTrue(loop != null && loop.isAlive());

        // After the hide and resume, one UP press and FIRE open the quit page (subState 3), and
        // SOFT_LEFT goes to the main menu.
        Phone.press(Phone.UP);
        Phone.press(Phone.FIRE);
        assertEquals("quit", 3, getInt(StageScreen.class, "subState"));
        Phone.press(Phone.SOFT_LEFT);
        until("the main menu", () -> GameCanvas.screenState == 0);
    }

    @Test
    public void t17a_stageEightBossDiesWithAWavePastTheTenPlanesAndTheStageEnds() {
        startStage(8);
        untilFiring();
        // Stage 8 runs on StageSpawner, which keeps its clock in frame and its waves in enemies.
        // With frame at 2059 the boss arrives.
        StageSpawner stage = (StageSpawner) get(play(), "stageEight");
        stage.frame = 2059;
        until("the boss", () -> stage.boss != null);
        stage.enemies[14] = new SkyEnemyGroup(100, -30, 4);
        // Setting alive to false ends the boss directly. The loop must keep counting frames, and
        // the wave in slot 14 must be retired.
        stage.boss.alive = false;
        int frame = stage.frame;
        until("the loop goes on", healthy(() -> stage.frame > frame + 5));
        assertNull("the wave is retired", stage.enemies[14]);
        stage.boss.y = 300;
        until("the stage-clear dialog", healthy(() -> stage.stageCleared));
        // After stage 8's clear, FIRE leads back to the level list (state 0) with no activation
        // offer.
        pressUntil(Phone.FIRE, "the level list", () -> StageScreen.state == 0);
        Phone.press(Phone.SOFT_RIGHT);
        until("the main menu", () -> GameCanvas.screenState == 0);
    }

    @Test
    public void t17b_planesFireAtTheirChanceTheScoreShowsItsDigitsAndASpentShotHitsNoMore() {
        startStage(1);
        until("play", () -> stageOne().tick > 5);
        Phone.press(Phone.SOFT_RIGHT);
        // Pause stops the stage, so the planes built below change only through their own update
        // calls.
        assertEquals("paused: the game stands still", 2, StageScreen.state);
        // inside the area with no shot in flight, a plane fires at its chance, not on every update
        int fired = 0;
        // Twenty plain planes and twenty seekers each get one update, and fewer than 20 of the 40
        // may have a bullet out.
        for (int i = 0; i < 20; i++) {
            EnemyPlane plane = new EnemyPlane(1, 100, 100, false);
            SavablePlane seeker = new SavablePlane(2, 100, 100, false);
            plane.update();
            seeker.update();
            fired += ((Boolean) get(plane, "bulletActive") ? 1 : 0) + ((Boolean) get(seeker, "bulletActive") ? 1 : 0);
        }
        assertTrue(fired + " of 40 planes fired at once", fired < 20);

        // the score's six digits when it crosses a digit boundary or jumps in one frame
        int[][] scores = {{19, 20}, {99, 100}, {9, 123456}};
        for (int[] s : scores) {
            player().score = s[0];
            player().update();
            player().score = s[1];
            player().update();
            GameScreen p = player();
            assertEquals(String.format("%06d", s[1]), "" + p.hundredThousandsDigit + p.tenThousandsDigit
                    + p.thousandsDigit + p.hundredsDigit + p.tensDigit + p.onesDigit);
        }

        // a shot that hit the stage 3 boss is hidden and hits no more
        for (PlayerShot[] shots : new PlayerShot[][] {weapon().shots, weapon().leftShots, weapon().rightShots}) {
            // With every shot array empty and no bomb, the only shot that can hit is the one
            // placed by hand.
            Arrays.fill(shots, null);
        }
        player().platformActive = false;
        PlayerShot shot = new PlayerShot(3);
        shot.x = shot.hitX = 100;
        shot.y = shot.hitY = 100;
        weapon().shots[0] = shot;
        HitResolver boss = new HitResolver();
        // The fifth argument 20 comes back as 17, three less, matching the shot's 3, and the shot
        // is hidden. The second call passes 17 and gets 17 back with no score change, so the spent
        // shot hits no more.
        assertEquals(17, boss.applyHit(100, 100, 5, 11, 20, 3));
        assertFalse(shot.visible);
        int score = player().score;
        assertEquals(17, boss.applyHit(100, 100, 5, 11, 17, 3));
        assertEquals(score, player().score);
        quitToMenu();
    }

    @Test
    public void t99_exitAsksThenEndsTheMidlet() {
        menuTo(4);
        Phone.press(Phone.FIRE);
        // Item 4 asks first (MODE_EXIT) without destroying the MIDlet, and SOFT_LEFT confirms.
        // Since the MIDlet ends here, the name t99 keeps this test last.
        assertEquals(GameCanvas.MODE_EXIT, GameCanvas.screenState);
        assertFalse(Phone.destroyed());
        Phone.keyDown(Phone.SOFT_LEFT);
        until("the MIDlet's end", Phone::destroyed);
    }
}
