/*
 * Drives the game end to end through the Phone harness. It starts the MIDlet, sends key presses,
 * taps and visibility changes, and reads or sets the game's private fields by name with Phone.get
 * and Phone.set to check each step. All tests share one running game and run in name order, so
 * later tests depend on earlier ones: t01 starts the phone, and t11 writes record 1, which t13
 * reads. The helpers read state, wait up to 20 seconds for conditions, and steer back to a known
 * screen, so one failing test does not stall the tests after it.
 */
package com.lanvinor;

import static com.lanvinor.test.Phone.get;
import static com.lanvinor.test.Phone.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.lanvinor.test.Phone;

/**
 * Part 002 walked as a player would, through the real MIDlet at 240x320: splash, main menu and
 * its screens, level list, a stage, pause, stage clear, death and exit. The game reads most
 * input once a tick, so a step waits for its press or tap to take effect, and makes it again
 * when a late tick missed it; each test starts from its screen.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {

    /**
     * The address the more-games entry should pass to the platform; t03 waits until the host's
     * request list contains it.
     */
    private static final String PORTAL = "http://portal.example/gamecms/go/jpgd";



    static MenuState menu() {
        return (MenuState) get(MainCanvas.class, "menu");
    }

    /**
     * Reads fields of the MainCanvas scene object by name; the casts assume an int here and a
     * StageOne below.
     */
    static int stage() {
        return (Integer) get(MainCanvas.scene, "currentStage");
    }

    static int unlocked() {
        return (Integer) get(MainCanvas.scene, "unlockedStages");
    }

    static StageOne stageOne() {
        return (StageOne) get(MainCanvas.scene, "stageOne");
    }

    static int state() {
        return MainCanvas.state;
    }

    static int selected() {
        return menu().selectedIndex;
    }

    /**
     * Static fields of GameCanvas hold the pause menu's cursor and its open page; as the t10
     * assertions show, page 0 is the pause list and pages 1 to 3 are its subpages.
     */
    static Object pauseEntry() {
        return get(GameCanvas.class, "selectedIndex");
    }

    static Object pausePage() {
        return get(GameCanvas.class, "subState");
    }

    /**
     * Each wait gives up after 20000 ms and fails with the description in what.
     */
    static void until(String what, BooleanSupplier condition) {
        Phone.waitFor(what, 20000, condition);
    }

    /** Presses the key, again if a late tick missed it, until the value read has changed. */
    static void press(int key, Supplier<Object> value) {
        // The value is sampled before the press and compared with equals, so boxed ints and
        // booleans compare by value; for example, selected going from 0 to 1 counts as a change.
        Object before = value.get();
        Phone.pressAgain(key, "a change after key " + key, () -> !before.equals(value.get()));
    }

    static void tap(int x, int y, Supplier<Object> value) {
        Object before = value.get();
        Phone.tapAgain(x, y, "a change after a tap at " + x + "," + y, () -> !before.equals(value.get()));
    }

    /** Clears stage 1 of enemies and heals the plane, so a test is not ended by a stray hit. */
    static void calm() {
        // Only stage 1 is cleared, so this helps only while stage 1 is the running stage.
        StageOne one = stageOne();
        for (int i = 0; i < one.planes.length; i++) {
            one.planes[i] = null;
        }
        for (int i = 0; i < one.bullets.length; i++) {
            one.bullets[i] = null;
        }
        GameWorld.instance.health = 40;
    }

    /** Waits for the title slide-in, so the menu takes input. */
    static void menuReady() {
        // Requires state 0 with the menu visible; a press made before the slide-in ends would be
        // lost.
        until("the main menu", () -> MainCanvas.state == 0 && menu().visible);
    }

    /** The main menu, also from wherever a failed test left the game. */
    static void toMenu() {
        if (MainCanvas.state != 0) {
            // resetToMenu is called only when the game is off the menu.
            MainCanvas.resetToMenu();
        }
        menuReady();
    }

    /** Moves the main-menu selection down to the entry. */
    static void select(int entry) {
        // Down wraps from the last entry to the first, as t02 shows, so every entry is reached
        // within six presses.
        Phone.pressAgain(Phone.DOWN, "menu entry " + entry, () -> selected() == entry);
    }

    static void toLevelList() {
        toMenu();
        select(0);
        // Entry 0 moves MainCanvas to state 1 with the game canvas on screenState 0, the level
        // list.
        Phone.pressAgain(Phone.FIRE, "the level list", () -> MainCanvas.state == 1 && GameCanvas.screenState == 0);
    }

    /** Playing stage 1, started again from the level list if a failed test left it. */
    static void inStageOne() {
        // Returns at once when stage 1 is already running, so chained tests keep the same run.
        if (MainCanvas.state == 1 && GameCanvas.screenState == 1 && stage() == 1 && stageOne().active) {
            return;
        }
        toLevelList();
        // Presses up until stage 1 is picked, from whichever stage the list opened on.
        Phone.pressAgain(Phone.UP, "stage 1 on the list", () -> stage() == 1);
        Phone.pressAgain(Phone.SOFT_LEFT, "stage 1", () -> GameCanvas.screenState == 1);
    }

    static int readRecord() throws Exception {
        // Record 1 in the store named rms holds the unlocked count; readInt takes its first four
        // bytes as one big-endian int.
        RecordStore rs = RecordStore.openRecordStore("rms", true);
        try {
            // getRecord fails if record 1 does not exist yet, so this relies on an earlier save.
            return new DataInputStream(new ByteArrayInputStream(rs.getRecord(1))).readInt();
        } finally {
            rs.closeRecordStore();
        }
    }

    @Test
    public void t01_splashAsksForSoundThenShowsTheMenu() {
        // Only this test starts the phone, so it has to sort first.
        Phone.start(240, 320);
        Displayable splash = Phone.current();
        assertTrue(splash instanceof Splash);
        // The prompt takes no answer while the logo shows.
        Phone.press(Phone.SOFT_RIGHT);
        assertSame(splash, Phone.current());
        // 30 ticks is LOGO_TICKS, the point from which Splash accepts an answer.
        until("the sound prompt", () -> (Integer) get(splash, "ticks") >= 30);
        assertNotNull(Assets.soundPromptImage);
        Phone.press(Phone.SOFT_LEFT);
        until("the main canvas", () -> Phone.current() instanceof MainCanvas);
        assertTrue(Splash.soundEnabled);
        assertTrue(MainCanvas.soundEnabled);
        menuReady();
        assertEquals(0, menu().scrollOffset);
    }

    @Test
    public void t02_mainMenuByKeysAndTouch() {
        toMenu();
        MenuState m = menu();
        assertEquals(0, m.selectedIndex);
        // press waits for a change, so each assertion after it sees the settled value.
        press(Phone.UP, GameTest::selected);
        assertEquals("up from the first entry wraps to the last", 5, m.selectedIndex);
        press(Phone.DOWN, GameTest::selected);
        assertEquals(0, m.selectedIndex);
        press(Phone.RIGHT, GameTest::selected);
        assertEquals(1, m.selectedIndex);
        // The selector (176x40 at 120,240) has a 40 px arrow at each end.
        tap(40, 240, GameTest::selected);
        assertEquals(0, m.selectedIndex);
        tap(200, 240, GameTest::selected);
        tap(200, 240, GameTest::selected);
        assertEquals(2, m.selectedIndex);
        // A tap on the entry itself opens it: the sound screen.
        tap(120, 240, GameTest::state);
        assertEquals(2, MainCanvas.state);
        // 230,310 is the bottom-right corner, where the back button sits.
        tap(230, 310, GameTest::state);
        assertEquals("the back button", 0, MainCanvas.state);
    }

    @Test
    public void t03_moreGamesHandsItsAddressToTheHost() {
        toMenu();
        select(1);
        // Entry 1 leaves the state unchanged, so the wait watches the host's request list instead.
        Phone.pressAgain(Phone.FIRE, "the address", () -> Phone.platformRequests().contains(PORTAL));
        assertTrue(Phone.current() instanceof MainCanvas);
        assertEquals(0, MainCanvas.state);
        // The menu loop still runs.
        press(Phone.DOWN, GameTest::selected);
        // select(1) left the cursor on entry 1, so one down press makes it 2.
        assertEquals(2, selected());
    }

    @Test
    public void t04_soundHelpAndCreditsScreens() {
        toMenu();
        select(2);
        press(Phone.FIRE, GameTest::state);
        assertEquals(2, MainCanvas.state);
        // Sound was left on by t01, so the first fire turns it off.
        press(Phone.FIRE, () -> MainCanvas.soundEnabled);
        assertFalse(MainCanvas.soundEnabled);
        tap(120, 160, () -> MainCanvas.soundEnabled);
        assertTrue("a tap on the icon toggles", MainCanvas.soundEnabled);
        press(Phone.SOFT_RIGHT, GameTest::state);
        menuReady();
        assertEquals("back on the first entry", 0, selected());

        select(3);
        press(Phone.FIRE, GameTest::state);
        assertEquals("help", 3, MainCanvas.state);
        press(Phone.SOFT_RIGHT, GameTest::state);
        menuReady();

        press(Phone.UP, GameTest::selected);
        press(Phone.UP, GameTest::selected);
        press(Phone.FIRE, GameTest::state);
        assertEquals("credits", 4, MainCanvas.state);
        tap(230, 310, GameTest::state);
        assertEquals(0, MainCanvas.state);
    }

    @Test
    public void t05_systemPauseScreenOnHideAndBack() {
        toMenu();
        assertTrue(MainCanvas.soundEnabled);
        // hide takes the game off the screen, which sets state 6; show puts the returned
        // displayable back.
        Displayable game = Phone.hide();
        assertEquals(6, MainCanvas.state);
        Phone.show(game);
        Phone.press(Phone.FIRE);
        assertEquals("only soft-left leaves the pause screen", 6, MainCanvas.state);
        Phone.press(Phone.SOFT_LEFT);
        assertEquals(0, MainCanvas.state);
    }

    @Test
    public void t06_levelListReadsRecordOneAndStarts() throws Exception {
        // Writes 3 as a four-byte int into record 1 before the level list opens, because the list
        // reads the count from the store.
        RecordStore rs = RecordStore.openRecordStore("rms", true);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new DataOutputStream(bytes).writeInt(3);
        rs.setRecord(1, bytes.toByteArray(), 0, 4);
        rs.closeRecordStore();

        toLevelList();
        assertEquals(3, unlocked());
        assertEquals(1, stage());
        press(Phone.DOWN, GameTest::stage);
        press(Phone.DOWN, GameTest::stage);
        // A plain press here, because down past stage 3 changes nothing and press would time out
        // waiting.
        Phone.press(Phone.DOWN);
        assertEquals("stops at the last unlocked stage", 3, stage());
        press(Phone.UP, GameTest::stage);
        press(Phone.UP, GameTest::stage);
        // Soft-left starts the picked stage; the two up presses brought the pick back to 1.
        press(Phone.SOFT_LEFT, () -> GameCanvas.screenState);
        assertEquals(1, GameCanvas.screenState);
        assertEquals(1, stage());
        assertTrue(stageOne().active);
    }

    @Test
    public void t07_stageMovesByKeysAndTouch() {
        inStageOne();
        calm();
        GameWorld w = GameWorld.instance;
        // Keys take no effect until the stage timer passes 35, so movement is measured only after
        // that.
        until("the 35-tick key gate", () -> stageOne().timer > 35);
        int x = w.playerX;
        int y = w.playerY;
        Phone.pressUntil(Phone.LEFT, "the left key", () -> w.playerX < x);
        // direction 1 means level; the plane must level out before the up key is checked.
        until("level again after the release", () -> w.direction == 1);
        Phone.pressUntil(Phone.UP, "the up key", () -> w.playerY < y);

        int from = w.playerX;
        // Holding the touch at x 230, to the right of the plane, pulls it right until touchUp.
        Phone.touchDown(230, 100);
        until("banked right towards the finger", () -> w.direction == 2 && w.playerX > from);
        Phone.touchUp(230, 100);
        until("level after the touch", () -> w.direction == 1);
        assertTrue(w.ready);
    }

    @Test
    public void t08_autoFireHitsAndScores() {
        inStageOne();
        calm();
        GameWorld w = GameWorld.instance;
        until("the shooting phase", () -> w.shooting);
        // A filled first centre-shot slot shows that auto-fire has begun.
        until("shots in flight", () -> w.shotPool.centreShots[0] != null);
        int score = w.score;
        StageOne one = stageOne();
        // A large enemy straight above the plane, coming down into its shots.
        LargeEnemy target = new LargeEnemy(1, w.playerX + w.playerWidth / 2 - 25, -40, false);
        one.bullets[0] = target;
        // Any hp below 60 counts as a hit.
        until("a hit", () -> target.hp < 60);
        assertTrue("hits score", w.score > score);
    }

    @Test
    public void t09_bombByKeyAndTouch() {
        inStageOne();
        calm();
        GameWorld w = GameWorld.instance;
        assertEquals(4, w.bombs);
        // Fire drops a bomb, using one of the four the stage starts with.
        press(Phone.FIRE, () -> w.bombs);
        assertTrue(w.bombOut);
        assertEquals(3, w.bombs);
        assertTrue(w.bomb.alive);
        until("the bomb leaving the top", () -> !w.bombOut);
        assertFalse(w.bomb.alive);
        // Once the first bomb has left the top, a tap at 140,300 drops another.
        tap(140, 300, () -> w.bombs);
        assertTrue(w.bombOut);
        assertEquals(2, w.bombs);
        // While a bomb is in flight the tap is ignored, so the count stays at 2.
        Phone.tap(140, 300);
        assertEquals("one bomb at a time", 2, w.bombs);
    }

    @Test
    public void t10_pauseMenuAndItsEntries() {
        inStageOne();
        calm();
        press(Phone.SOFT_RIGHT, () -> GameCanvas.screenState);
        assertEquals(2, GameCanvas.screenState);
        int timer = stageOne().timer;
        // An unchanged timer after 200 ms shows the stage did not advance.
        Phone.sleep(200);
        assertEquals("the stage stands still", timer, stageOne().timer);
        int selected = (Integer) get(GameCanvas.class, "selectedIndex");
        assertEquals(0, selected);

        // Down moves to entry 1, settings, and fire opens it as page 1.
        press(Phone.DOWN, GameTest::pauseEntry);
        press(Phone.FIRE, GameTest::pausePage);
        assertEquals("settings", 1, pausePage());
        boolean sound = MainCanvas.soundEnabled;
        press(Phone.FIRE, () -> MainCanvas.soundEnabled);
        assertEquals(!sound, MainCanvas.soundEnabled);
        tap(120, 160, () -> MainCanvas.soundEnabled);
        assertEquals(sound, MainCanvas.soundEnabled);
        press(Phone.SOFT_RIGHT, GameTest::pausePage);
        assertEquals(0, pausePage());

        press(Phone.DOWN, GameTest::pauseEntry);
        press(Phone.FIRE, GameTest::pausePage);
        assertEquals("about", 2, pausePage());
        tap(230, 310, GameTest::pausePage);
        assertEquals(0, pausePage());

        // Touch picks the entries where they are drawn: tops 40, 100, 160, 220.
        tap(120, 230, GameTest::pausePage);
        assertEquals("help", 3, pausePage());
        press(Phone.SOFT_RIGHT, GameTest::pausePage);
        // y 50 falls in the top entry, which starts at 40; that entry resumes play.
        tap(120, 50, () -> GameCanvas.screenState);
        assertEquals("resume", 1, GameCanvas.screenState);
        // The timer was captured while paused, so any increase means the stage is running again.
        until("the stage running again", () -> stageOne().timer > timer);

        // Losing the screen while playing also opens the pause menu.
        Displayable game = Phone.hide();
        Phone.show(game);
        assertEquals(2, GameCanvas.screenState);
        press(Phone.FIRE, () -> GameCanvas.screenState);
        assertEquals(1, GameCanvas.screenState);
    }

    @Test
    public void t11_stageClearUnlocksAndSaves() throws Exception {
        inStageOne();
        // Back to one unlocked stage, so that clearing stage 1 unlocks stage 2.
        set(MainCanvas.scene, "unlockedStages", 1);
        StageOne one = stageOne();
        // Setting talking opens the speech box at once instead of playing the stage out.
        one.talking = true;
        // Fire closes the speech box, and passes the victory banner.
        Phone.pressAgain(Phone.FIRE, "stage 2", () -> stage() == 2);
        assertFalse(one.active);
        assertEquals(2, unlocked());
        // readRecord reopens the store, so this checks what was written to storage, not the count
        // held in memory.
        assertEquals("saved", 2, readRecord());
        StageTwo two = (StageTwo) get(MainCanvas.scene, "stageTwo");
        assertNotNull(two);
        assertTrue(two.active);
        GameWorld w = GameWorld.instance;
        // On the new stage the plane's bottom edge is placed at 275.
        assertEquals(275, w.playerY + w.playerHeight);
        // t13 reads the saved count back through the level list.
    }

    @Test
    public void t12_deathShowsGameOverThenFireGoesToTheMenu() {
        // Skips the restart while any stage is already running, such as stage 2 left by t11.
        if (MainCanvas.state != 1 || GameCanvas.screenState != 1) {
            inStageOne();
        }
        GameWorld w = GameWorld.instance;
        // With zero health the game runs its own death sequence: ready goes false for the
        // explosion, then dead is set.
        w.health = 0;
        until("the explosion", () -> !w.ready);
        until("game over", () -> w.dead);
        assertTrue(w.deathSoundPlayed);
        press(Phone.FIRE, GameTest::state);
        assertEquals(0, MainCanvas.state);
        menuReady();
    }

    @Test
    public void t13_bossDeathMarksTheWaveNotTheLargeEnemies() {
        // The level list is built again from the store: stage 2 was saved as open (t11).
        toLevelList();
        assertEquals(2, unlocked());
        // Stage 3 from here on.
        set(MainCanvas.scene, "unlockedStages", 3);
        press(Phone.DOWN, GameTest::stage);
        press(Phone.DOWN, GameTest::stage);
        assertEquals(3, stage());
        press(Phone.SOFT_LEFT, () -> GameCanvas.screenState);
        StageThree three = (StageThree) get(MainCanvas.scene, "stageThree");
        // Also waits for timer above 0, so the stage's first tick has run before the timer is
        // moved.
        until("stage 3", () -> GameCanvas.screenState == 1 && three.timer > 0);
        // Jumping to 2055 skips every earlier wave and leaves a few ticks before the boss appears.
        three.timer = 2055;
        until("the boss", () -> three.boss != null);
        // A wave plane in a slot past the end of the large-enemy array.
        EnemyPlane plane = new EnemyPlane(100, -30, 2);
        three.planes[12] = plane;
        GameObjects boss = three.boss;
        // Zeroed turret hp lets the boss's own update mark the turrets dead; the core is zeroed
        // only after both are down.
        boss.leftTurretHp = 0;
        boss.rightTurretHp = 0;
        until("both turrets down", () -> !boss.leftTurretAlive && !boss.rightTurretAlive);
        boss.coreHp = 0;
        until("the boss dead", () -> !boss.alive);
        // Either the plane is marked destroyed, or its slot was already freed as finished.
        until("the plane marked", () -> plane.destroyed || three.planes[12] == null);
        int timer = three.timer;
        // Five more ticks show that the stage keeps running after the boss, with shooting off.
        until("the stage going on", () -> three.timer > timer + 5);
        assertFalse(GameWorld.instance.shooting);
    }

    @Test
    public void t14_startButtonTapStartsThePickedStage() {
        toLevelList();
        set(MainCanvas.scene, "unlockedStages", 4);
        Phone.pressAgain(Phone.DOWN, "stage 4 on the list", () -> stage() == 4);
        // The start button, 50x30 in the bottom-left corner, rather than soft-left.
        tap(25, 305, () -> GameCanvas.screenState);
        // stageFour is read inside the wait because the field stays null until the stage exists.
        until("stage 4 running", () -> {
            StageFour four = (StageFour) get(MainCanvas.scene, "stageFour");
            return four != null && four.timer > 5;
        });
        assertEquals(1, GameCanvas.screenState);
    }

    @Test
    public void t99_exitInTwoSteps() {
        toMenu();
        press(Phone.UP, GameTest::selected);
        assertEquals(5, selected());
        press(Phone.FIRE, GameTest::state);
        assertEquals(5, MainCanvas.state);
        // The first soft-left only raises the exit prompt, and the MIDlet is still alive.
        press(Phone.SOFT_LEFT, () -> menu().exitPrompt);
        assertTrue(menu().exitPrompt);
        assertFalse(Phone.destroyed());
        // The second soft-left ends the MIDlet; t99 sorts last, so no test runs after it.
        Phone.pressAgain(Phone.SOFT_LEFT, "the MIDlet ended", Phone::destroyed);
    }
}
