/*
 * Drives the MIDlet through a headless phone host with key presses, a tap and a hide and show of
 * the canvas, then checks the game's static and instance fields after each step. The tests run in
 * name order against one running MIDlet, so each begins where the last one stopped: t06 leaves
 * level 3 running for t07, t07 reaches level 4 for t08, t09 starts level 1, which t10 to t15 carry
 * on through level 2, and t16 starts level 5 for t17 and t18. To bring on a scheduled event
 * without waiting for it, a level's tick is set to one before that event, and the next loop step
 * produces it. Record 1 of the store "rms" holds one int, written and read through Data streams;
 * it is set before the level list is opened and checked after a level is cleared.
 */
package com.lanvinor;

import static com.lanvinor.test.Phone.pressUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.lanvinor.test.Phone;

/** Part 003 played through its own MIDlet in the headless phone host, one job a test, in order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {

    @BeforeClass
    public static void startPhone() {
        // The 320 by 240 screen is what later checks depend on: t09's right edge is 320 minus the
        // plane's width, and t16 taps at a y measured from 240.
        Phone.start(320, 240);
    }

    static Game game() {
        return MainCanvas.game;
    }

    static PlayerPlane plane() {
        return PlayerPlane.instance;
    }

    static void until(String what, BooleanSupplier condition) {
        Phone.waitFor(what, 10000, condition);
    }


    /** Holds a direction until the plane reaches the edge, then a while longer: it stays there. */
    static void holdToEdge(int key, IntSupplier position, int edge) {
        // The key is held down rather than pressed so that the plane keeps moving over many ticks;
        // the extra 300 ms with the key still down shows the position is clamped at the edge and
        // does not pass it.
        Phone.keyDown(key);
        try {
            Phone.waitFor("the edge " + edge, 20000, () -> position.getAsInt() == edge);
            Phone.sleep(300);
            assertEquals(edge, position.getAsInt());
        } finally {
            Phone.keyUp(key);
        }
    }

    static void menuTo(int item) {
        // Right moves the carousel up by one and wraps from 5 to 0, as t02 shows, so any item from
        // 0 to 5 is reached in at most five presses; the loop has no limit, so item must be one
        // the carousel reaches.
        until("the menu", () -> MainCanvas.state == 0 && MainCanvas.menu.isShow);
        while (MainCanvas.menu.menu_loop != item) {
            Phone.press(Phone.RIGHT);
        }
    }

    static void writeRecord(int value) throws Exception {
        // Opens the store, creating it if needed, and replaces record 1 with the four big-endian
        // bytes of value; under MIDP, setRecord throws if record 1 does not exist yet.
        RecordStore rs = RecordStore.openRecordStore("rms", true);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        new DataOutputStream(bos).writeInt(value);
        rs.setRecord(1, bos.toByteArray(), 0, 4);
        rs.closeRecordStore();
    }

    static int readRecord() throws Exception {
        // The inverse of writeRecord: the first four bytes of record 1 are read back as an int,
        // which t07 uses to see what the game saved.
        RecordStore rs = RecordStore.openRecordStore("rms", true);
        int value = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1))).readInt();
        rs.closeRecordStore();
        return value;
    }

    /** Menu Start, then the first level from the level list. */
    static void startLevelOne() {
        menuTo(0);
        Phone.press(Phone.FIRE);
        until("the level list", () -> MainCanvas.state == 1 && Game.gamestate == 0);
        // Soft-left starts the level under the cursor; the wait then confirms that level 1 is
        // running, which t09 sets up by writing 0 to the record first.
        Phone.press(Phone.SOFT_LEFT);
        until("level 1", () -> Game.gamestate == 1 && game().nowlevel == 1 && game().l1.isInLevel);
    }

    /** The first plane of the wave that level 1 sends into the slot at the tick. */
    static OtherPlaneA wave(int tick, int slot) {
        Level1 level = game().l1;
        // Emptying the slot first means that an older wave already sitting there cannot satisfy
        // the wait.
        level.cop[slot] = null;
        // One tick early, so the loop's next step reaches the tick itself; for example, wave(60,
        // 0) sets the tick to 59.
        level.tick = tick - 1;
        until("the wave of tick " + tick, () -> level.cop[slot] != null && level.cop[slot].op[0] != null);
        return level.cop[slot].op[0];
    }

    static boolean anyShot() {
        // Walks all three shot arrays by the index range of middleB, so leftB and rightB are taken
        // to be at least as long; t17 gives all three a length of 10.
        for (int i = 0; i < plane().cb.middleB.length; i++) {
            if (plane().cb.middleB[i] != null || plane().cb.leftB[i] != null || plane().cb.rightB[i] != null) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void t01_splashAsksForSoundThenShowsTheMenuWithMusicOn() {
        until("the sound question", () -> Phone.current() instanceof SplashCanvas
                && ((SplashCanvas) Phone.current()).logo_loop == 2);
        // Soft-left answers yes to the sound question, as the two asserts on the sound flags that
        // follow show.
        Phone.press(Phone.SOFT_LEFT);
        until("the main canvas", () -> Phone.current() instanceof MainCanvas);
        assertTrue(SplashCanvas.soundOn);
        assertTrue(MainCanvas.isPlayAudio);
        until("the menu after the logo slides in", () -> MainCanvas.menu.isShow);
        assertEquals(0, MainCanvas.state);
    }

    @Test
    public void t02_menuCarouselMovesBothWaysAndWraps() {
        menuTo(0);
        // Left from item 0 wraps to 5 and Right from 5 wraps back to 0, so the carousel has the
        // six items 0 to 5.
        Phone.press(Phone.LEFT);
        assertEquals(5, MainCanvas.menu.menu_loop);
        Phone.press(Phone.RIGHT);
        assertEquals(0, MainCanvas.menu.menu_loop);
        Phone.press(Phone.RIGHT);
        assertEquals(1, MainCanvas.menu.menu_loop);
        Phone.press(Phone.LEFT);
        assertEquals(0, MainCanvas.menu.menu_loop);
    }

    @Test
    public void t03_moreGamesHandsThePortalToTheHost() {
        menuTo(1);
        Phone.press(Phone.FIRE);
        until("the platform request", () -> Phone.platformRequests().contains("http://gameportal.example"));
        // The request leaves the game on its menu screen rather than switching to another
        // displayable.
        assertEquals(0, MainCanvas.state);
        assertTrue(Phone.current() instanceof MainCanvas);
    }

    @Test
    public void t04_soundPageTogglesMusic() {
        menuTo(2);
        Phone.press(Phone.FIRE);
        assertEquals(2, MainCanvas.state);
        boolean before = MainCanvas.isPlayAudio;
        Phone.press(Phone.FIRE);
        assertEquals(!before, MainCanvas.isPlayAudio);
        // Two presses restore the setting that was there before, so later tests start with the
        // same music state.
        Phone.press(Phone.FIRE);
        assertEquals(before, MainCanvas.isPlayAudio);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(0, MainCanvas.state);
    }

    @Test
    public void t05_helpAndAboutOpenAndGoBack() {
        menuTo(3);
        Phone.press(Phone.FIRE);
        assertEquals(3, MainCanvas.state);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(0, MainCanvas.state);
        menuTo(4);
        Phone.press(Phone.FIRE);
        assertEquals(4, MainCanvas.state);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(0, MainCanvas.state);
    }

    @Test
    public void t06_levelListShowsTheUnlockedLevelsFromTheRecordAndStartsOne() throws Exception {
        // Written before the list is opened, because entering the list is what loads pasedlevel
        // from the record.
        writeRecord(3);
        menuTo(0);
        Phone.press(Phone.FIRE);
        until("the level list", () -> MainCanvas.state == 1 && Game.gamestate == 0);
        assertEquals(3, game().pasedlevel);
        for (int i = 0; i < 4; i++) {
            Phone.press(Phone.DOWN);
        }
        // Four presses of Down from level 1 would reach level 5, but Down past the last unlocked
        // level is ignored, so the cursor stays on 3.
        assertEquals("the cursor stops at the last open level", 3, game().nowlevel);
        Phone.press(Phone.UP);
        assertEquals(2, game().nowlevel);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.SOFT_LEFT);
        // The check that l3 exists and its tick has passed 0 shows the loop is running level 3,
        // which t07 plays on.
        until("level 3", () -> Game.gamestate == 1 && game().l3 != null && game().l3.tick > 0);
    }

    @Test
    public void t07_bossOfLevelThreeTakesHitsDiesAndTheLevelEndsAndUnlocksTheNext() throws Exception {
        Level3 level = game().l3;
        until("firing from tick 50", () -> plane().canFire);
        // The boss is due at tick 2060.
        level.tick = 2059;
        until("the boss", () -> level.b != null);
        BossA boss = level.b;
        int gunBlood = boss.g1_blood;
        until("a shot on the first gun", () -> {
            // The plane is placed again on every check, so the moving boss cannot drift out of the
            // centre stream; for example, g1_x 100, g_w 20 and plane_w 30 give plane_x 95.
            plane().plane_x = boss.g1_x + boss.g_w / 2 - plane().plane_w / 2;
            return boss.g1_blood < gunBlood;
        });
        // A wave in a slot past the ships' ten when the boss dies.
        level.cop[12] = new CreatOtherPlaneA(100, 10, 1);
        // Emptying both guns and the body together kills the boss at once, without playing it
        // down.
        boss.g1_blood = 0;
        boss.g2_blood = 0;
        boss.b_blood = 0;
        until("the boss dead", () -> !boss.b_isLive);
        int tick = level.tick;
        // A tick that keeps rising after the death shows the loop kept running.
        until("the level goes on", () -> level.tick > tick + 5);
        // The boss's death must also have set every plane of the extra wave exploding, or already
        // cleared it.
        for (int i = 0; i < level.cop[12].op.length; i++) {
            assertTrue(level.cop[12].op[i] == null || level.cop[12].op[i].isDieing);
        }
        boss.b_y = 295; // the sinking hull, moved on
        until("the clear dialogue", () -> level.isShow);
        pressUntil(Phone.FIRE, "the pass sign", () -> !level.isInLevel);
        pressUntil(Phone.FIRE, "level 4", () -> game().nowlevel == 4);
        // Clearing level 3 raises pasedlevel to 4 and saves 4 to the record.
        assertEquals(4, game().pasedlevel);
        assertEquals(4, readRecord());
    }

    @Test
    public void t08_pauseMenuHasContinueSoundHelpAndMainMenu() {
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(2, Game.gamestate);
        // From Continue, Down and Fire open the sound page; soft-right returns to the pause list
        // with the cursor still on sound, so the next Down reaches help.
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals("sound", 1, Game.pausestate);
        boolean sound = MainCanvas.isPlayAudio;
        Phone.press(Phone.FIRE);
        // Flipped only once here, so the music setting stays changed for the tests that follow.
        assertEquals(!sound, MainCanvas.isPlayAudio);
        Phone.press(Phone.SOFT_RIGHT);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals("help", 2, Game.pausestate);
        Phone.press(Phone.SOFT_RIGHT);
        // Two Ups go from help back to Continue.
        Phone.press(Phone.UP);
        Phone.press(Phone.UP);
        Phone.press(Phone.FIRE);
        assertEquals("continue", 1, Game.gamestate);
        int tick = game().l4.tick;
        until("play goes on", () -> game().l4.tick > tick);

        // hide returns the displayable that was showing, so the same canvas can be shown again
        // afterwards.
        Displayable canvas = Phone.hide();
        assertEquals("hiding the canvas pauses", 2, Game.gamestate);
        int paused = game().l4.tick;
        Phone.sleep(300);
        assertEquals("the loop stands while hidden", paused, game().l4.tick);
        Phone.show(canvas);
        // Up from Continue wraps to the main-menu entry, pausestate 3.
        Phone.press(Phone.UP);
        Phone.press(Phone.FIRE);
        assertEquals(3, Game.pausestate);
        Phone.press(Phone.SOFT_LEFT);
        until("the main menu", () -> MainCanvas.state == 0);
    }

    @Test
    public void t09_planeMovesAfterTick35AndStaysOnScreen() throws Exception {
        // A record of 0 leaves only level 1 open.
        writeRecord(0);
        startLevelOne();
        int x = plane().plane_x;
        // The press is checked only well before tick 35, so that it cannot land after movement has
        // been enabled.
        if (game().l1.tick < 25) {
            Phone.press(Phone.LEFT);
            assertEquals("keys wait for tick 35", x, plane().plane_x);
        }
        until("tick 35", () -> game().l1.tick >= 35);
        Phone.press(Phone.LEFT);
        assertTrue(plane().plane_x < x);
        holdToEdge(Phone.LEFT, () -> plane().plane_x, 0);
        holdToEdge(Phone.RIGHT, () -> plane().plane_x, 320 - plane().plane_w);
        holdToEdge(Phone.UP, () -> plane().plane_y, 0);
        // The bottom limit is 215 minus the plane's height, short of the 240 screen height, while
        // the other three edges are the screen's own.
        holdToEdge(Phone.DOWN, () -> plane().plane_y, 215 - plane().plane_h);
        // Back near the middle for the tests that follow; t12 uses the same x.
        plane().plane_x = 145;
    }

    @Test
    public void t10_shotsFireByThemselvesAndAHitScores() {
        until("firing from tick 50", () -> plane().canFire);
        until("a shot", GameTest::anyShot);
        OtherPlaneA op = wave(60, 0);
        int blood = op.blood;
        int score = plane().score;
        until("a hit", () -> {
            // While the enemy is alive it is put back, each check, 60 pixels above the plane's
            // centre, so the automatic centre stream reaches it.
            if (!op.isDieing) {
                op.x = plane().plane_x + plane().plane_w / 2 - op.w / 2;
                op.y = plane().plane_y - 60;
            }
            return op.blood < blood;
        });
        assertTrue(plane().score > score);
    }

    @Test
    public void t11_bombCostsOneAndDamagesWhatItSweeps() {
        int bombs = plane().Bomb_number;
        // Fire drops a bomb, because shots fire without any key; a second press while isBomb is
        // still true spends nothing.
        Phone.press(Phone.FIRE);
        assertTrue(plane().isBomb);
        assertEquals(bombs - 1, plane().Bomb_number);
        Phone.press(Phone.FIRE);
        assertEquals("one bomb at a time", bombs - 1, plane().Bomb_number);
        OtherPlaneA op = wave(460, 2);
        // With 1000 blood the bomb cannot kill it; each check revives it and puts it on the bomb,
        // until at least 10 blood is gone and the score has risen by 10 or more.
        op.blood = 1000;
        int score = plane().score;
        until("the bomb's damage", () -> {
            op.isDieing = false;
            op.isLive = true;
            op.x = plane().bomb.x;
            op.y = plane().bomb.y;
            return op.blood <= 990;
        });
        assertTrue(plane().score >= score + 10);
        until("the bomb gone", () -> !plane().isBomb);
        // Zero blood removes this plane before the next test.
        op.blood = 0;
    }

    @Test
    public void t12_treasureGivesBloodBombOrWeaponWithinCaps() {
        // The first ship is due at tick 260; zero blood sets it giving out its treasure.
        game().l1.tick = 259;
        until("the first ship", () -> game().l1.ship[0] != null);
        ShipA ship = game().l1.ship[0];
        ship.blood = 0;
        until("its treasure", () -> ship.isRounding);
        Treasure t = ship.t;
        // Each case sets only the value under test and puts the other two at ordinary levels:
        // blood from 10 gives 30 but from 30 gives only 40, bombs from 2 give 3 but from 4 stay at
        // 4, and the weapon from 5 gives 6 but from 11 stays at 11.
        int[][] cases = {
            // style, before, after
            {0, 10, 30}, {0, 30, 40}, {1, 2, 3}, {1, 4, 4}, {2, 5, 6}, {2, 11, 11}};
        plane().plane_x = 145;
        for (int[] c : cases) {
            plane().blood = c[0] == 0 ? c[1] : 40;
            plane().Bomb_number = c[0] == 1 ? c[1] : 2;
            plane().cb.changeLevel = c[0] == 2 ? c[1] : 5;
            // The treasure is placed on the plane itself, and isRounding is set true again, so
            // each case is picked up at once.
            t.initT(plane().plane_x, plane().plane_y, c[0]);
            ship.isRounding = true;
            until("the pick-up", () -> t.isTouch);
            int after = c[0] == 0 ? plane().blood : c[0] == 1 ? plane().Bomb_number : plane().cb.changeLevel;
            assertEquals("style " + c[0] + " from " + c[1], c[2], after);
        }
    }

    @Test
    public void t13_levelOneClearOffersPaymentRefusedNothingUnlockedAndPlayGoesOn() throws Exception {
        Level1 level = game().l1;
        // Ships 1 and 2 arrive at tick 1260; all three are given zero blood before the level's end
        // at tick 2060.
        level.tick = 1259;
        until("the last ships", () -> level.ship[1] != null && level.ship[2] != null);
        for (int i = 0; i < 3; i++) {
            level.ship[i].blood = 0;
        }
        level.tick = 2059;
        until("the clear dialogue", () -> level.isShow);
        int bombs = plane().Bomb_number;
        pressUntil(Phone.FIRE, "the pass sign", () -> !level.isInLevel);
        pressUntil(Phone.FIRE, "level 2", () -> game().nowlevel == 2);
        // Clearing level 1 on refused payment unlocks nothing: pasedlevel stays 1, the record
        // stays 0 and the bomb count is unchanged, yet play carries on into level 2.
        assertEquals(1, game().pasedlevel);
        assertEquals(0, readRecord());
        assertEquals(0, MainCanvas.jiaofei2);
        assertEquals(bombs, plane().Bomb_number);
        assertTrue(game().l2.isInLevel);
    }

    @Test
    public void t14_shopOffersAreRefusedAndOpenThePauseMenu() {
        int bombs = plane().Bomb_number;
        int weapon = plane().cb.changeLevel;
        // Soft-left opens the shop, gamestate 3; Fire on its first offer, bombs, is refused, and
        // the game falls into the pause menu, where Fire continues.
        Phone.press(Phone.SOFT_LEFT);
        assertEquals(3, Game.gamestate);
        Phone.press(Phone.FIRE);
        until("the pause menu after the refused bombs", () -> Game.gamestate == 2);
        assertEquals(bombs, plane().Bomb_number);
        Phone.press(Phone.FIRE);
        assertEquals(1, Game.gamestate);
        Phone.press(Phone.SOFT_LEFT);
        // Down selects the second offer, the weapon upgrade, which also ends in the pause menu
        // with nothing changed.
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        until("the pause menu after the refused upgrade", () -> Game.gamestate == 2);
        assertEquals(weapon, plane().cb.changeLevel);
        assertEquals(bombs, plane().Bomb_number);
        Phone.press(Phone.FIRE);
        assertEquals(1, Game.gamestate);
    }

    @Test
    public void t15_deathOffersTheReviveWhichIsRefusedBackToTheMenu() {
        assertNotNull(game().l2);
        // No key is pressed after the death, yet the game returns to the menu and isOver is set.
        plane().blood = 0;
        until("the death", () -> !plane().isLive);
        until("back to the main menu", () -> MainCanvas.state == 0);
        assertTrue(plane().isOver);
    }

    @Test
    public void t16_touchOnStartPlaysTheLevelChosenInTheList() throws Exception {
        writeRecord(5);
        menuTo(0);
        Phone.press(Phone.FIRE);
        until("the level list", () -> MainCanvas.state == 1 && Game.gamestate == 0);
        for (int i = 0; i < 4; i++) {
            Phone.press(Phone.DOWN);
        }
        assertEquals(5, game().nowlevel);
        // With l5 cleared, the wait's l5 != null can only be met by a level 5 started by this tap.
        game().l5 = null; // not played yet in this run
        // The tap lands at the centre of a box the size of RM.start placed in the screen's
        // bottom-left corner.
        Phone.tap(RM.start.getWidth() / 2, 240 - RM.start.getHeight() / 2);
        until("level 5 in play", () -> Game.gamestate == 1 && game().l5 != null && game().l5.tick > 5);
    }

    @Test
    public void t17_oneShotOverTwoPlanesHitsOnlyOne() {
        Level5 level = game().l5;
        // The game is paused while the planes and the shot are set up, so the loop cannot run in
        // the middle of the setup; the Fire below is on Continue and resumes play.
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(2, Game.gamestate);
        // Two waves with a plane each on the same spot, and one shot on them.
        OtherPlaneB[] planes = new OtherPlaneB[2];
        for (int i = 0; i < 2; i++) {
            CreatOtherPlaneB wave = new CreatOtherPlaneB(150, 100, 2);
            planes[i] = wave.op[0] = new OtherPlaneB();
            planes[i].sp_init(150, 100, 2);
            planes[i].blood = 1000;
            level.cop[13 + i] = wave;
        }
        // With firing off and all three arrays replaced by empty ones, the shot placed below is
        // the only one in flight.
        plane().canFire = false;
        plane().cb.middleB = new PlayerBullet[10];
        plane().cb.leftB = new PlayerBullet[10];
        plane().cb.rightB = new PlayerBullet[10];
        PlayerBullet shot = new PlayerBullet(3);
        shot.b_x = shot.nowX = 157;
        shot.b_y = shot.nowY = 104;
        plane().cb.middleB[0] = shot;
        Phone.press(Phone.FIRE);
        until("the shot spent", () -> plane().cb.middleB[0] == null);
        // The two bloods together must drop by exactly 3 from 2000, for example 1000 and 997.
        assertEquals(3, 2000 - planes[0].blood - planes[1].blood);
    }

    @Test
    public void t18_shotsOfTheCentreGoWhenTheWeaponTurnsToTheSides() {
        plane().canFire = true;
        // Level 5 gives centre shots and level 6 gives side shots; after 300 ms on level 6, every
        // centre slot must be empty.
        plane().cb.changeLevel = 5;
        until("centre shots", () -> plane().cb.nowButtleLevel == 5 && anyShot());
        plane().cb.changeLevel = 6;
        until("side shots", () -> plane().cb.nowButtleLevel == 6 && plane().cb.leftB[0] != null);
        Phone.sleep(300);
        for (int i = 0; i < plane().cb.middleB.length; i++) {
            assertEquals("centre slot " + i, null, plane().cb.middleB[i]);
        }
        // Ending the run returns to the main menu, from which t99 quits.
        plane().blood = 0;
        until("back to the main menu", () -> MainCanvas.state == 0);
    }

    @Test
    public void t99_quitAsksThenChoseHandsThePortalToTheHostOnceAndEnds() {
        menuTo(5);
        Phone.press(Phone.FIRE);
        assertEquals(5, MainCanvas.state);
        // The first soft-left only asks for confirmation: isAsk is set and the MIDlet is still
        // running.
        Phone.press(Phone.SOFT_LEFT);
        assertTrue(MainCanvas.menu.isAsk);
        assertFalse(Phone.destroyed());
        int requests = Phone.platformRequests().size();
        // The key is held across several ticks, and the host must still record exactly one new
        // request, the game's portal address, before the MIDlet is destroyed.
        Phone.keyDown(Phone.SOFT_LEFT); // held over several ticks
        until("the MIDlet's end", Phone::destroyed);
        Phone.sleep(500);
        assertEquals(requests + 1, Phone.platformRequests().size());
        assertEquals("http://gameportal.example", Phone.platformRequests().get(requests));
    }
}
