/*
 * Plays large-enemy and boss fights through the game's own MIDlet in the phone host, reading and
 * writing game fields by name through Phone.get and by direct static access. startPhone answers
 * the splash's sound question once for the whole class. The test methods run in name order, and
 * each ends with backToMenu so the next one starts from the menu. startStage combines unlock,
 * toLevelList and the level list's keys to open a chosen stage, wait for player fire, and raise
 * health so waves cannot end the run. shootDown then brings a boss down with the plane's own fire,
 * while aimAt holds the plane under one part at a time.
 */
package com.lanvinor;

import static com.lanvinor.test.Phone.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.function.BooleanSupplier;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.lanvinor.test.Phone;

/**
 * The large enemies and the bosses of part 001 through its own MIDlet in the headless phone host:
 * a ship shot down, boss fights ending their stage, and stages 6 to 8 played to their end; a wave
 * shot down, the level list's start button and the splash on a portrait screen.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FightsTest {

    @BeforeClass
    public static void startPhone() {
        // A 320x240 landscape screen.
        Phone.start(320, 240);
        // The splash's stage field reaching 2 marks the sound question; the right soft key answers
        // it, and the game canvas follows.
        until("the sound question", () -> Phone.current() instanceof SplashScreen
                && (Integer) get(Phone.current(), "stage") == 2);
        Phone.press(Phone.SOFT_RIGHT);
        until("the game canvas", () -> Phone.current() instanceof GameState);
    }

    static void until(String what, BooleanSupplier condition) {
        // Every wait in this class gets up to 15000 ms.
        Phone.waitFor(what, 15000, condition);
    }


    static GameScreen2 game() {
        return GameState.gameScreen2;
    }

    static int stageIndex() {
        // The level list's current choice, counted from 1.
        return (Integer) get(game(), "stageIndex");
    }

    /** Record 1 of store "rms": the levels the level list offers. */
    static void unlock(int levels) throws Exception {
        // The second argument creates the store if it does not exist yet.
        RecordStore rs = RecordStore.openRecordStore("rms", true);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        new DataOutputStream(bos).writeInt(levels);
        // A new store has no records, and RMS gives the first added record the id 1. So an empty
        // store takes addRecord, and any later call overwrites record 1 with the four bytes
        // written by writeInt.
        if (rs.getNumRecords() == 0) {
            rs.addRecord(bos.toByteArray(), 0, 4);
        } else {
            rs.setRecord(1, bos.toByteArray(), 0, 4);
        }
        rs.closeRecordStore();
    }

    /** From the menu, all eight levels unlocked: Start opens the level list. */
    static void toLevelList() throws Exception {
        unlock(8);
        // The record is written before the level list opens, so the list sees all eight levels.
        until("the menu", () -> GameState.screenState == 0 && (Boolean) get(GameState.menu, "active"));
        // Start must be the selected menu item for FIRE to open the level list.
        assertEquals(0, get(GameState.menu, "selectedIndex"));
        Phone.press(Phone.FIRE);
        until("the level list", () -> GameState.screenState == 1 && GameScreen2.screenState == 0);
    }

    /** From the menu: Start, the level chosen in the list, left soft key; returns the stage object. */
    static Object startStage(int level) throws Exception {
        toLevelList();
        // Each DOWN moves the choice on by one level; the assert checks that it stopped exactly on
        // the level asked for.
        while (stageIndex() < level) {
            Phone.press(Phone.DOWN);
        }
        assertEquals(level, stageIndex());
        Phone.press(Phone.SOFT_LEFT);
        until("the battle", () -> GameScreen2.screenState == 1);
        // The stages are fields stage1 to stage8 of GameScreen2, read by name and returned as
        // Object for the caller to cast.
        Object stage = get(game(), "stage" + level);
        // In StageSix the spawning flag turns on at tick 50, so waiting past tick 50 means the
        // plane is firing.
        until("player fire on", () -> (Integer) get(stage, "timer") > 50);
        // enemy waves must not end the fight before the test does
        GameScreen.health = 1000;
        return stage;
    }

    /** Holds the plane still with its centre under x. */
    static void aimAt(int x) {
        // playerX is the plane's left edge: for a plane 20 wide, aimAt(160) puts playerX at 150.
        GameScreen.playerX = x - GameScreen.playerWidth / 2;
    }

    /** Shoots the boss down part by part with the plane's own fire, the boss held still. */
    static void shootDown(Boss boss) {
        // canFire marks the boss in its firing position; with speedX at 0, its part coordinates
        // stay where they are.
        until("the boss at the top", () -> boss.canFire);
        boss.speedX = 0;
        // Three hit points per part keep the fight short while still showing which part takes
        // damage.
        boss.leftHp = 3;
        boss.rightHp = 3;
        boss.coreHp = 3;
        // fire on the core first: it takes nothing while its guns stand
        aimAt(boss.coreX + GameAssets.coreImage.getWidth() / 2);
        // 1500 ms of fire on the core must leave coreHp untouched.
        Phone.sleep(1500);
        assertTrue("the core holds while the guns stand", boss.coreAlive && boss.coreHp == 3);
        aimAt(boss.leftGunX + boss.gunWidth / 2);
        until("the left gun down", () -> !boss.leftAlive);
        aimAt(boss.coreX + GameAssets.coreImage.getWidth() / 2);
        Phone.sleep(1500);
        assertTrue("the core holds while a gun stands", boss.coreAlive && boss.coreHp == 3);
        aimAt(boss.rightGunX + boss.gunWidth / 2);
        until("the right gun down", () -> !boss.rightAlive);
        aimAt(boss.coreX + GameAssets.coreImage.getWidth() / 2);
        // With both guns down, the core now takes the hits that end the fight.
        until("the boss down", () -> !boss.active);
    }

    static void backToMenu() {
        // Each case ends here so that the next one starts from the menu.
        GameState.exitToMenu();
        until("the menu", () -> GameState.screenState == 0);
    }

    @Test
    public void t1_shipFiresAtThePlaneIsShotDownForScoreAndAWeaponLevelAndTakesTheBomb() throws Exception {
        StageOne stage = (StageOne) startStage(1);
        // a quiet stretch of the timeline, no waves
        stage.timer = 1861;
        // Fresh arrays drop any waves and ships already out, leaving only the ships placed below.
        stage.spawners = new Spawner[15];
        stage.enemies = new Ship[10];
        // A low, exact health makes the cost of one enemy shot visible.
        GameScreen.health = 40;
        aimAt(160);
        // The ship sits 20 pixels left of the plane's centre at 160. It is held still with hp 1000
        // so the plane's fire cannot finish it before it shoots, and fireChance 1000 makes it fire
        // as often as it can.
        Ship ship = new Ship(2, 140, 40, true);
        ship.speedX = 0;
        ship.speedY = 0;
        ship.hp = 1000;
        ship.fireChance = 1000;
        stage.enemies[0] = ship;
        until("the ship's shot on the plane", () -> GameScreen.health < 40);
        // One enemy shot costs 3: health goes from 40 to 37.
        assertEquals(37, GameScreen.health);
        assertTrue(ship.active);
        int score = GameScreen.score;
        assertTrue("shots on the ship score", score > 0);
        Weapon weapon = GameScreen.instance.weapon;
        assertEquals(3, weapon.tier);
        // At hp 6 the plane's hits finish the ship, and the score must grow by at least 6 more.
        ship.hp = 6;
        until("the ship shot down", () -> !ship.active);
        assertTrue(GameScreen.score >= score + 6);
        assertEquals("a bonus ship raises the weapon", 4, weapon.tier);

        // the bomb's sweep (x 100 to 240, rising from y 280) over a ship held still, the plane
        // firing far from it
        aimAt(40);
        // Held still with hp 1000, so the sweep's damage can be measured without the ship going
        // down.
        Ship big = new Ship(2, 150, 100, false);
        big.speedX = 0;
        big.speedY = 0;
        big.hp = 1000;
        stage.enemies[1] = big;
        int bombs = GameScreen.bombCount;
        // With bombs in stock, this FIRE sets off the bomb at once, as the next two asserts read.
        Phone.press(Phone.FIRE);
        assertTrue(GameScreen.bombActive);
        assertEquals(bombs - 1, GameScreen.bombCount);
        until("the bomb gone", () -> !GameScreen.bombActive);
        // At 10 a tick, losing at least 100 means the ship stayed in the sweep for 10 ticks or
        // more.
        assertTrue("the bomb costs the ship 10 a tick", big.hp <= 1000 - 100);
        assertTrue(big.active);
        backToMenu();
    }

    @Test
    public void t2_bossFightEndsStageOneAndTheShipsLeft() throws Exception {
        StageOne stage = (StageOne) startStage(1);
        stage.spawners = new Spawner[15];
        stage.enemies = new Ship[10];
        // At 2059, the next tick reaches 2060, the boss tick.
        stage.timer = 2059;
        until("the boss", () -> stage.boss != null);
        Boss boss = stage.boss;
        // This ship keeps its own speeds, so it is still flying when the boss falls.
        Ship ship = new Ship(2, 20, 100, false);
        stage.enemies[0] = ship;
        shootDown(boss);
        until("the ship sailing away", () -> ship.retreating);
        until("the ship gone", () -> !ship.active);
        assertFalse("player fire stops", GameScreen.spawning);
        assertFalse(stage.cleared);
        // Moves elapsed close to the clearing point instead of waiting it out.
        boss.elapsed = 290;
        until("stage 1 cleared", () -> stage.cleared);
        // A cleared stage keeps running until FIRE moves on to the stage-clear picture.
        assertTrue(stage.running);
        Phone.press(Phone.FIRE);
        until("the stage-clear picture", () -> !stage.running);
        backToMenu();
    }

    @Test
    public void t3_stagesSixToEightPlayToTheirEndAndTheLastReturnsToTheLevelList() throws Exception {
        StageSix six = (StageSix) startStage(6);
        // Ship slot 3 and wave slot 0 are both filled at StageSix's tick 60.
        until("stage 6's first ship and wave", () -> six.enemies[3] != null && six.spawners[0] != null);
        six.timer = 2059;
        until("the second boss", () -> six.boss != null);
        shootDown(six.boss);
        six.boss.elapsed = 290;
        until("stage 6 cleared", () -> six.cleared);
        backToMenu();

        StageSeven seven = (StageSeven) startStage(7);
        until("stage 7's first ship and wave", () -> seven.enemies[0] != null && seven.spawners[0] != null);
        Ship ship = seven.enemies[0];
        // hp 1000 keeps this ship alive past the end of the timeline, so the countdown can be seen
        // to wait for it.
        ship.hp = 1000;
        seven.timer = 2059;
        until("the end of the timeline", () -> seven.timer > 2065);
        assertFalse("no countdown while a ship sails", seven.countingDown);
        assertTrue(GameScreen.spawning);
        // At hp 0 the ship goes down, and only then may the countdown begin.
        ship.hp = 0;
        until("the ship sunk", () -> !ship.active);
        until("the countdown", () -> seven.countingDown);
        assertFalse(GameScreen.spawning);
        until("stage 7 cleared", () -> seven.cleared);
        // The stage counts as cleared only once its countdown has reached 50.
        assertTrue(seven.clearTimer >= 50);
        backToMenu();

        StageEight eight = (StageEight) startStage(8);
        until("stage 8's first ship and wave", () -> eight.enemies[3] != null && eight.spawners[0] != null);
        eight.timer = 2059;
        until("the last boss", () -> eight.boss != null);
        assertNotNull(eight.boss);
        shootDown(eight.boss);
        eight.boss.elapsed = 290;
        until("stage 8 cleared", () -> eight.cleared);
        // The first FIRE ends the running stage; the second leaves the last level's stage-clear
        // picture for the level list, which stays on level 8.
        Phone.press(Phone.FIRE);
        until("the stage-clear picture", () -> !eight.running);
        Phone.press(Phone.FIRE);
        until("the level list", () -> GameScreen2.screenState == 0);
        assertEquals(8, stageIndex());
        backToMenu();
    }

    @Test
    public void t4_aWaveFlyingIntoThePlanesFireIsShotDown() throws Exception {
        StageOne stage = (StageOne) startStage(1);
        // a quiet stretch of the timeline, no waves but this one falling straight down at x 120
        stage.timer = 1861;
        stage.enemies = new Ship[10];
        // A grade-1 wave entering at x 120, above the top edge.
        Spawner wave = new Spawner(120, -30, 1);
        stage.spawners = new Spawner[15];
        stage.spawners[0] = wave;
        // Aims at the centre of an enemy1 image drawn from x 120.
        aimAt(120 + GameAssets.enemy1Image.getWidth() / 2);
        // The wave's planes, read by name from its slots field.
        Enemy[] planes = (Enemy[]) get(wave, "slots");
        until("the wave's first plane", () -> planes[0] != null);
        Enemy first = planes[0];
        until("the first plane hit", () -> first.exploding || !first.visible);
        // The plane must be hit while its bottom edge is still above the player's top edge.
        assertTrue("shot down well above the plane", first.posY + first.height < GameScreen.playerY);
        backToMenu();
    }

    @Test
    public void t5_aTapOnStartPlaysTheLevelChosenInTheList() throws Exception {
        toLevelList();
        // a level no earlier case has played
        Phone.press(Phone.DOWN);
        // Two DOWNs from level 1 reach level 3.
        Phone.press(Phone.DOWN);
        assertEquals(3, stageIndex());
        assertNull(get(game(), "stage3"));
        // the start button in the bottom-left corner
        Phone.tapAgain(10, 230, "the battle", () -> GameScreen2.screenState == 1);
        // stage3 exists and has run past tick 10, so the tap started level 3 and not another
        // level.
        until("stage 3 under way", () -> get(game(), "stage3") != null
                && ((StageThree) get(game(), "stage3")).timer > 10);
        assertEquals(3, stageIndex());
        backToMenu();
    }

    @Test
    public void t6_theSplashOnAPortraitScreenClearsItWhole() {
        // A splash built for a 240x320 portrait screen.
        SplashScreen splash = Phone.madeOnScreen(240, 320, SplashScreen::new);
        Phone.set(splash, "running", false);
        // The pixel at (120, 300), near the bottom of the 320 rows, must come out white.
        assertEquals("the bottom rows cleared white", 0xffffff, Phone.paintedAt(240, 320, splash::paint, 120, 300));
    }
}
