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

import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.lanvinor.test.Phone;

/**
 * Part 002 walked as a player would, through the real MIDlet at 240x320: splash, main menu and
 * its screens, level list, a stage, pause, stage clear, death and exit.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {

    private static final String PORTAL = "http://portal.example/gamecms/go/jpgd";



    static MenuState menu() {
        return (MenuState) get(GameCanvas2.class, "menu");
    }

    static int stage() {
        return (Integer) get(GameCanvas2.scene, "currentStage");
    }

    static int unlocked() {
        return (Integer) get(GameCanvas2.scene, "unlockedStages");
    }

    static StageOne stageOne() {
        return (StageOne) get(GameCanvas2.scene, "stageOne");
    }

    /** Clears stage 1 of enemies and heals the plane, so a test is not ended by a stray hit. */
    static void calm() {
        StageOne one = stageOne();
        for (int i = 0; i < one.planes.length; i++) {
            one.planes[i] = null;
        }
        for (int i = 0; i < one.bullets.length; i++) {
            one.bullets[i] = null;
        }
        GameWorld.instance.fireDelay = 40;
    }

    /** Waits for the title slide-in, so the menu takes input. */
    static void menuReady() {
        Phone.waitFor("the main menu", 5000, () -> GameCanvas2.state == 0 && menu().visible);
    }

    /** Moves the main-menu selection down to the entry; fails if it does not get there. */
    static void select(int entry) {
        for (int i = 0; i < 6 && menu().selectedIndex != entry; i++) {
            Phone.press(Phone.DOWN);
        }
        assertEquals(entry, menu().selectedIndex);
    }

    static int readRecord() throws Exception {
        RecordStore rs = RecordStore.openRecordStore("rms", true);
        try {
            return new DataInputStream(new ByteArrayInputStream(rs.getRecord(1))).readInt();
        } finally {
            rs.closeRecordStore();
        }
    }

    @Test
    public void t01_splashAsksForSoundThenShowsTheMenu() {
        Phone.start(240, 320);
        Displayable splash = Phone.current();
        assertTrue(splash instanceof Settings);
        // The prompt takes no answer while the logo shows.
        Phone.press(Phone.SOFT_RIGHT);
        assertSame(splash, Phone.current());
        Phone.waitFor("the sound prompt", 5000, () -> (Integer) get(splash, "ticks") >= 30);
        assertNotNull(Assets.soundPromptImage);
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitFor("the main canvas", 5000, () -> Phone.current() instanceof GameCanvas2);
        assertTrue(Settings.soundEnabled);
        assertTrue(GameCanvas2.soundEnabled);
        menuReady();
        assertEquals(0, menu().scrollOffset);
    }

    @Test
    public void t02_mainMenuByKeysAndTouch() {
        menuReady();
        MenuState m = menu();
        assertEquals(0, m.selectedIndex);
        Phone.press(Phone.UP);
        assertEquals("up from the first entry wraps to the last", 5, m.selectedIndex);
        Phone.press(Phone.DOWN);
        assertEquals(0, m.selectedIndex);
        Phone.press(Phone.RIGHT);
        assertEquals(1, m.selectedIndex);
        // The selector (176x40 at 120,240) has a 40 px arrow at each end.
        Phone.tap(40, 240);
        assertEquals(0, m.selectedIndex);
        Phone.tap(200, 240);
        Phone.tap(200, 240);
        assertEquals(2, m.selectedIndex);
        // A tap on the entry itself opens it: the sound screen.
        Phone.tap(120, 240);
        assertEquals(2, GameCanvas2.state);
        Phone.tap(230, 310);
        assertEquals("the back button", 0, GameCanvas2.state);
    }

    @Test
    public void t03_moreGamesHandsItsAddressToTheHost() {
        menuReady();
        MenuState m = menu();
        select(1);
        Phone.press(Phone.FIRE);
        Phone.waitFor("the address", 3000, () -> Phone.platformRequests().contains(PORTAL));
        assertTrue(Phone.current() instanceof GameCanvas2);
        assertEquals(0, GameCanvas2.state);
        // The menu loop still runs.
        Phone.press(Phone.DOWN);
        assertEquals(2, m.selectedIndex);
    }

    @Test
    public void t04_soundHelpAndCreditsScreens() {
        menuReady();
        MenuState m = menu();
        select(2);
        Phone.press(Phone.FIRE);
        assertEquals(2, GameCanvas2.state);
        Phone.press(Phone.FIRE);
        assertFalse(GameCanvas2.soundEnabled);
        Phone.tap(120, 160);
        assertTrue("a tap on the icon toggles", GameCanvas2.soundEnabled);
        Phone.press(Phone.SOFT_RIGHT);
        menuReady();

        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals("help", 3, GameCanvas2.state);
        Phone.press(Phone.SOFT_RIGHT);
        menuReady();

        Phone.press(Phone.UP);
        Phone.press(Phone.UP);
        Phone.press(Phone.FIRE);
        assertEquals("credits", 4, GameCanvas2.state);
        Phone.tap(230, 310);
        assertEquals(0, GameCanvas2.state);
    }

    @Test
    public void t05_systemPauseScreenOnHideAndBack() {
        menuReady();
        assertTrue(GameCanvas2.soundEnabled);
        Displayable game = Phone.hide();
        assertEquals(6, GameCanvas2.state);
        Phone.show(game);
        Phone.press(Phone.FIRE);
        assertEquals("only soft-left leaves the pause screen", 6, GameCanvas2.state);
        Phone.press(Phone.SOFT_LEFT);
        assertEquals(0, GameCanvas2.state);
    }

    @Test
    public void t06_levelListReadsRecordOneAndStarts() throws Exception {
        RecordStore rs = RecordStore.openRecordStore("rms", true);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new DataOutputStream(bytes).writeInt(3);
        rs.setRecord(1, bytes.toByteArray(), 0, 4);
        rs.closeRecordStore();

        menuReady();
        select(0);
        Phone.press(Phone.FIRE);
        Phone.waitFor("the level list", 3000, () -> GameCanvas2.state == 1 && GameCanvas.screenState == 0);
        assertEquals(3, unlocked());
        assertEquals(1, stage());
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        assertEquals("stops at the last unlocked stage", 3, stage());
        Phone.press(Phone.UP);
        Phone.press(Phone.UP);
        Phone.press(Phone.SOFT_LEFT);
        assertEquals(1, GameCanvas.screenState);
        assertEquals(1, stage());
        assertTrue(stageOne().active);
    }

    @Test
    public void t07_stageMovesByKeysAndTouch() {
        calm();
        GameWorld w = GameWorld.instance;
        Phone.waitFor("the 35-tick key gate", 5000, () -> stageOne().timer > 35);
        int x = w.playerX;
        int y = w.playerY;
        Phone.hold(Phone.LEFT, 400);
        assertTrue("left key", w.playerX < x);
        Phone.waitFor("level again after the release", 1000, () -> w.direction == 1);
        Phone.hold(Phone.UP, 400);
        assertTrue("up key", w.playerY < y);

        x = w.playerX;
        Phone.touchDown(230, 100);
        Phone.sleep(400);
        assertEquals("banked right", 2, w.direction);
        Phone.touchUp(230, 100);
        assertTrue("towards the finger", w.playerX > x);
        Phone.sleep(200);
        assertEquals(1, w.direction);
        assertTrue(w.ready);
    }

    @Test
    public void t08_autoFireHitsAndScores() {
        calm();
        GameWorld w = GameWorld.instance;
        Phone.waitFor("the shooting phase", 5000, () -> w.bossMode);
        Phone.waitFor("shots in flight", 2000, () -> w.shotPool.enemyBullets[0] != null);
        int score = w.score;
        StageOne one = stageOne();
        // A large enemy straight above the plane, coming down into its shots.
        EnemyBullet target = new EnemyBullet(1, w.playerX + w.playerWidth / 2 - 25, -40, false);
        one.bullets[0] = target;
        Phone.waitFor("a hit", 5000, () -> target.hp < 60);
        assertTrue("hits score", w.score > score);
    }

    @Test
    public void t09_bombByKeyAndTouch() {
        calm();
        GameWorld w = GameWorld.instance;
        assertEquals(4, w.bombs);
        Phone.press(Phone.FIRE);
        assertTrue(w.firing);
        assertEquals(3, w.bombs);
        assertTrue(w.bulletPool.alive);
        Phone.waitFor("the bomb leaving the top", 10000, () -> !w.firing);
        assertFalse(w.bulletPool.alive);
        Phone.tap(140, 300);
        assertTrue(w.firing);
        assertEquals(2, w.bombs);
        Phone.tap(140, 300);
        assertEquals("one bomb at a time", 2, w.bombs);
    }

    @Test
    public void t10_pauseMenuAndItsEntries() {
        calm();
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(2, GameCanvas.screenState);
        int timer = stageOne().timer;
        Phone.sleep(200);
        assertEquals("the stage stands still", timer, stageOne().timer);
        int selected = (Integer) get(GameCanvas.class, "selectedIndex");
        assertEquals(0, selected);

        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals("settings", 1, get(GameCanvas.class, "subState"));
        boolean sound = GameCanvas2.soundEnabled;
        Phone.press(Phone.FIRE);
        assertEquals(!sound, GameCanvas2.soundEnabled);
        Phone.tap(120, 160);
        assertEquals(sound, GameCanvas2.soundEnabled);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(0, get(GameCanvas.class, "subState"));

        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals("about", 2, get(GameCanvas.class, "subState"));
        Phone.tap(230, 310);
        assertEquals(0, get(GameCanvas.class, "subState"));

        // Touch picks the entries where they are drawn: tops 40, 100, 160, 220.
        Phone.tap(120, 230);
        assertEquals("help", 3, get(GameCanvas.class, "subState"));
        Phone.press(Phone.SOFT_RIGHT);
        Phone.tap(120, 50);
        assertEquals("resume", 1, GameCanvas.screenState);
        Phone.waitFor("the stage running again", 2000, () -> stageOne().timer > timer);

        // Losing the screen while playing also opens the pause menu.
        Displayable game = Phone.hide();
        Phone.show(game);
        assertEquals(2, GameCanvas.screenState);
        Phone.press(Phone.FIRE);
        assertEquals(1, GameCanvas.screenState);
    }

    @Test
    public void t11_stageClearUnlocksAndSaves() throws Exception {
        // Back to one unlocked stage, so that clearing stage 1 unlocks stage 2.
        set(GameCanvas2.scene, "unlockedStages", 1);
        StageOne one = stageOne();
        one.talking = true;
        // Fire closes the speech box; the same held key then passes the victory banner.
        Phone.press(Phone.FIRE);
        Phone.waitFor("stage 2", 3000, () -> stage() == 2);
        assertFalse(one.active);
        assertEquals(2, unlocked());
        assertEquals("saved", 2, readRecord());
        StageTwo two = (StageTwo) get(GameCanvas2.scene, "stageTwo");
        assertNotNull(two);
        assertTrue(two.active);
        GameWorld w = GameWorld.instance;
        assertEquals(275, w.playerY + w.playerHeight);
        // t13 reads the saved count back through the level list.
    }

    @Test
    public void t12_deathShowsGameOverThenFireGoesToTheMenu() {
        GameWorld w = GameWorld.instance;
        w.fireDelay = 0;
        Phone.waitFor("the explosion", 2000, () -> !w.ready);
        Phone.waitFor("game over", 3000, () -> w.dead);
        assertTrue(w.paused);
        Phone.press(Phone.FIRE);
        assertEquals(0, GameCanvas2.state);
        menuReady();
    }

    @Test
    public void t13_bossDeathMarksTheWaveNotTheLargeEnemies() {
        // The level list is built again from the store: stage 2 was saved as open (t11).
        menuReady();
        select(0);
        Phone.press(Phone.FIRE);
        Phone.waitFor("the level list", 3000, () -> GameCanvas2.state == 1 && GameCanvas.screenState == 0);
        assertEquals(2, unlocked());
        // Stage 3 from here on.
        set(GameCanvas2.scene, "unlockedStages", 3);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        assertEquals(3, stage());
        Phone.press(Phone.SOFT_LEFT);
        StageThree three = (StageThree) get(GameCanvas2.scene, "stageThree");
        Phone.waitFor("stage 3", 3000, () -> GameCanvas.screenState == 1 && three.timer > 0);
        three.timer = 2055;
        Phone.waitFor("the boss", 3000, () -> three.boss != null);
        // A wave plane in a slot past the end of the large-enemy array.
        EnemyPlane plane = new EnemyPlane(100, -30, 2);
        three.planes[12] = plane;
        GameObjects boss = three.boss;
        boss.leftTurretHp = 0;
        boss.rightTurretHp = 0;
        Phone.waitFor("both turrets down", 3000, () -> !boss.leftTurretAlive && !boss.rightTurretAlive);
        boss.coreHp = 0;
        Phone.waitFor("the boss dead", 3000, () -> !boss.alive);
        Phone.waitFor("the plane marked", 3000, () -> plane.destroyed || three.planes[12] == null);
        int timer = three.timer;
        Phone.waitFor("the stage going on", 3000, () -> three.timer > timer + 5);
        assertFalse(GameWorld.instance.bossMode);
    }

    @Test
    public void t99_exitInTwoSteps() {
        if (GameCanvas2.state != 0) {
            GameCanvas2.resetToMenu();
        }
        menuReady();
        Phone.press(Phone.UP);
        assertEquals(5, menu().selectedIndex);
        Phone.press(Phone.FIRE);
        assertEquals(5, GameCanvas2.state);
        Phone.press(Phone.SOFT_LEFT);
        assertTrue(menu().exitPrompt);
        assertFalse(Phone.destroyed());
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitFor("the MIDlet ended", 3000, Phone::destroyed);
    }
}
