package com.lanvinor;

import static com.lanvinor.test.Phone.get;
import static com.lanvinor.test.Phone.getInt;
import static com.lanvinor.test.Phone.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.lanvinor.test.Phone;

import unnamed.PurchaseDialog;

/**
 * Part 001 played through its own MIDlet on a 320x240 screen, one job after another: the methods
 * run in name order and each starts where the one before left the game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PartOneTest {

    /**
     * Limit in ms for each wait on the game.
     */
    private static final long WAIT = 10000;

    @BeforeClass
    public static void startPhone() {
        // Only the host starts here; a_ deals with the splash.
        Phone.start(320, 240);
    }

    // ---- reading and setting the game's state





    private static GameScreen2 game() {
        return GameState.gameScreen2;
    }

    private static Object stage(int n) {
        // Stage n of GameScreen2, read from its field stageN.
        return get(game(), "stage" + n);
    }

    private static int record() throws Exception {
        RecordStore rs = RecordStore.openRecordStore("rms", true);
        try {
            // Record 1 holds one int, the count of unlocked levels; the finally block closes the
            // store even when the read throws.
            return new DataInputStream(new ByteArrayInputStream(rs.getRecord(1))).readInt();
        } finally {
            rs.closeRecordStore();
        }
    }

    private static void setRecord(int value) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new DataOutputStream(bytes).writeInt(value);
        RecordStore rs = RecordStore.openRecordStore("rms", true);
        // setRecord replaces record 1 and needs it to exist already; e_ has read it by the time g_
        // calls this.
        rs.setRecord(1, bytes.toByteArray(), 0, 4);
        rs.closeRecordStore();
    }

    private static void menuReady() {
        // Both the menu screen state and the menu's active flag are required, so keys are not sent
        // while the menu is still coming up.
        Phone.waitFor("the menu", WAIT, () -> GameState.screenState == 0 && (Boolean) get(GameState.menu, "active"));
    }

    /** From the settled menu, moves the carousel to item i and selects it. */
    private static void menuSelect(int item) {
        menuReady();
        // RIGHT steps the carousel one item and wraps past the last, so this loop reaches any of
        // the five items.
        while (getInt(GameState.menu, "selectedIndex") != item) {
            Phone.press(Phone.RIGHT);
        }
        Phone.press(Phone.FIRE);
    }

    /** Holds a key until the game reaches the state, then lets it go. */
    private static void holdUntil(int key, String what, java.util.function.BooleanSupplier state) {
        // The key is released in finally even when the wait times out, so no key stays down for
        // the next case.
        Phone.keyDown(key);
        try {
            Phone.waitFor(what, WAIT, state);
        } finally {
            Phone.keyUp(key);
        }
    }

    private static PurchaseDialog dialog() {
        Phone.waitFor("a purchase dialog", WAIT, () -> Phone.current() instanceof PurchaseDialog);
        // the display is current before it has finished hiding the canvas; a player reads first
        Phone.sleep(Phone.HOLD_MS);
        return (PurchaseDialog) Phone.current();
    }

    /** Refuses the dialog shown (its Back command) and waits for the game's canvas. */
    private static void refuse(PurchaseDialog d) {
        // Command 1 of a purchase dialog is its Back command.
        Phone.command(d, 1);
        Phone.waitFor("the game's canvas", WAIT, () -> Phone.current() instanceof GameState);
    }

    private static void battle() {
        // Both states are needed: the game screen shown and GameScreen2 in battle.
        Phone.waitFor("the battle", WAIT, () -> GameState.screenState == 1 && GameScreen2.screenState == 1);
    }

    // ---- the jobs

    @Test
    public void a_splashThenSoundChoice() {
        Phone.waitFor("the splash", WAIT, () -> Phone.current() instanceof SplashScreen);
        // keys count only once the last logo is up
        long end = System.currentTimeMillis() + WAIT;
        // Presses repeatedly, for up to WAIT, because early presses are ignored; the left soft key
        // also picks sound on.
        while (!(Phone.current() instanceof GameState) && System.currentTimeMillis() < end) {
            Phone.press(Phone.SOFT_LEFT);
        }
        assertTrue(Phone.current() instanceof GameState);
        assertTrue("left soft key chose sound", GameState.soundOn);
        assertEquals(0, GameState.screenState);
    }

    @Test
    public void b_menuCarouselWrapsByKeyAndTouch() {
        menuReady();
        assertEquals(0, getInt(GameState.menu, "selectedIndex"));
        // LEFT from item 0 wraps to item 4, the last of five.
        Phone.press(Phone.LEFT);
        assertEquals(4, getInt(GameState.menu, "selectedIndex"));
        Phone.press(Phone.RIGHT);
        // From item 4, two RIGHTs wrap to 0 and then reach 1.
        Phone.press(Phone.RIGHT);
        assertEquals(1, getInt(GameState.menu, "selectedIndex"));
        // the arrows of the 176-wide selector at y 180
        Phone.tap(80, 180);
        assertEquals(0, getInt(GameState.menu, "selectedIndex"));
        // x 80 is the left arrow and x 225 the right one: left takes item 1 back to 0, right takes
        // it to 1. The last tap leaves item 0 selected.
        Phone.tap(225, 180);
        assertEquals(1, getInt(GameState.menu, "selectedIndex"));
        Phone.tap(80, 180);
    }

    @Test
    public void c_soundScreenTogglesMusicAndHidingSwitchesItOff() {
        // Item 1 is the sound screen, state 2.
        menuSelect(1);
        Phone.waitFor("the sound screen", WAIT, () -> GameState.screenState == 2);
        // Each FIRE toggles soundOn.
        Phone.press(Phone.FIRE);
        assertFalse(GameState.soundOn);
        Phone.press(Phone.FIRE);
        assertTrue(GameState.soundOn);
        // The right soft key returns to the menu.
        Phone.press(Phone.SOFT_RIGHT);
        menuReady();

        // a call in the menu: the sound screen comes back with music off and its side label
        Displayable canvas = Phone.hide();
        Phone.show(canvas);
        assertEquals(2, GameState.screenState);
        assertFalse(GameState.soundOn);
        assertFalse(MenuScreen.atTitle);
        Phone.press(Phone.SOFT_RIGHT);
        assertTrue(MenuScreen.atTitle);
        menuReady();
    }

    @Test
    public void d_helpAndAboutScreens() {
        // Item 2 opens help, state 3; item 3 opens about, state 4.
        menuSelect(2);
        Phone.waitFor("help", WAIT, () -> GameState.screenState == 3);
        Phone.press(Phone.SOFT_RIGHT);
        menuSelect(3);
        Phone.waitFor("about", WAIT, () -> GameState.screenState == 4);
        // the back button in the bottom-right corner
        Phone.tap(310, 230);
        // The tap returns to the menu at once, without any wait.
        assertEquals(0, GameState.screenState);
    }

    @Test
    public void e_stageOneMoveFireHitAndBomb() throws Exception {
        // Nothing is saved yet, so record 1 reads 0.
        assertEquals("fresh store", 0, record());
        menuSelect(0);
        Phone.waitFor("level choice", WAIT, () -> GameState.screenState == 1 && GameScreen2.screenState == 0);
        // With nothing saved, only level 1 is offered.
        assertEquals(1, getInt(game(), "unlockedLevels"));
        // The left soft key starts the chosen level, here level 1.
        Phone.press(Phone.SOFT_LEFT);
        battle();
        // A large health keeps enemy fire from ending the run.
        GameScreen.health = 1000;
        Object stage1 = stage(1);
        // From tick 35 on, the plane answers keys.
        Phone.waitFor("the plane free to move", WAIT, () -> getInt(stage1, "timer") >= 35);

        int x0 = GameScreen.playerX;
        // While the key is held, playerFrame is 0; after release it goes back to 1, and the plane
        // has moved left.
        Phone.keyDown(Phone.LEFT);
        Phone.sleep(300);
        assertEquals(0, GameScreen.playerFrame);
        Phone.keyUp(Phone.LEFT);
        Phone.sleep(150);
        assertTrue("moved left", GameScreen.playerX < x0);
        assertEquals(1, GameScreen.playerFrame);

        // a finger held left of the plane draws it there step by step
        int x1 = GameScreen.playerX;
        // Holding a touch 60 pixels to the left, at the plane's own height, moves the plane the
        // same way and sets the same frames.
        Phone.touchDown(x1 - 60, GameScreen.playerY);
        Phone.sleep(300);
        assertEquals(0, GameScreen.playerFrame);
        Phone.touchUp(x1 - 60, GameScreen.playerY);
        Phone.sleep(150);
        assertTrue("moved toward the finger", GameScreen.playerX < x1);
        assertEquals(1, GameScreen.playerFrame);

        // tier 3: centre column only; 6: side columns; 9: all three
        Weapon weapon = GameScreen.instance.weapon;
        // live counts only non-null shots that are still alive.
        Phone.waitFor("a centre shot", WAIT, () -> live(weapon.shots) > 0);
        assertEquals(0, live(weapon.leftShots));
        // Weapon.update calls load, which applies the new tier on a later tick: spawnIndex becomes
        // 6, and the centre column is emptied.
        weapon.tier = 6;
        Phone.waitFor("side shots", WAIT, () -> live(weapon.leftShots) > 0 && live(weapon.rightShots) > 0);
        assertEquals(6, weapon.spawnIndex);
        // tier 6 neither moves nor draws the centre column: no shot is left standing there
        assertEquals(0, live(weapon.shots));
        // Tier 9 fires the centre column again, together with the side columns.
        weapon.tier = 9;
        Phone.waitFor("centre and side shots", WAIT, () -> live(weapon.shots) > 0 && live(weapon.leftShots) > 0);
        // Back to tier 3, which i_ expects to be unchanged after a refused upgrade.
        weapon.tier = 3;

        // a large enemy in the line of fire takes the hits and the score grows by them
        GameScreen.health = 1000;
        int score0 = GameScreen.score;
        // Placed 8 pixels left of the plane's left edge and at y 60, in the centre column's path.
        Ship target = new Ship(2, GameScreen.playerX - 8, 60, false);
        Ship[] enemies = (Ship[]) get(stage1, "enemies");
        enemies[9] = target;
        // Any hit brings hp below 30.
        Phone.waitFor("the enemy hit", WAIT, () -> target.hp < 30);
        assertTrue(GameScreen.score > score0);

        // The run starts with four bombs.
        assertEquals(4, GameScreen.bombCount);
        // Holding FIRE sets off a bomb, which costs one.
        holdUntil(Phone.FIRE, "the bomb", () -> GameScreen.bombActive);
        assertEquals(3, GameScreen.bombCount);
        Phone.waitFor("the bomb gone off the top", WAIT, () -> !GameScreen.bombActive);
        // The bomb leaving the screen does not give it back.
        assertEquals(3, GameScreen.bombCount);
    }

    private static int live(PlayerShot[] shots) {
        int n = 0;
        for (PlayerShot p : shots) {
            if (p != null && p.alive) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void f_bossFightClearsStageOneAndActivationRefusedUnlocksNothing() throws Exception {
        // Stage 1's boss appears at tick 2060, so the timer is set one tick short of it.
        Object stage1 = stage(1);
        set(stage1, "timer", 2059);
        Phone.waitFor("the boss", WAIT, () -> get(stage1, "boss") != null);
        Boss boss = (Boss) get(stage1, "boss");
        // canFire marks the boss in place; before then it is still moving in.
        Phone.waitFor("the boss in place", WAIT, () -> (Boolean) get(boss, "canFire"));
        // hold it still inside the bomb's sweep with little health left
        set(boss, "speedX", 0);
        // x 130 puts the boss inside the bomb's sweep, held there with speedX 0, and each part is
        // left with 1 hit point.
        boss.x = 130;
        set(boss, "leftHp", 1);
        set(boss, "rightHp", 1);
        set(boss, "coreHp", 1);
        GameScreen.health = 1000;
        // a wave in a spawner slot past the ten enemy slots when the boss falls
        Spawner[] spawners = (Spawner[]) get(stage1, "spawners");
        // Slot 12 lies beyond the ten ship slots, so the boss's fall must end the waves in every
        // spawner slot, not just the first ten.
        spawners[12] = new Spawner(100, -30, 4);
        // For up to 20 s, keeps one bomb in stock and sets off a new one whenever none is active,
        // until the boss is down.
        long end = System.currentTimeMillis() + 20000;
        while (boss.active && System.currentTimeMillis() < end) {
            if (!GameScreen.bombActive && GameScreen.bombCount == 0) {
                GameScreen.bombCount = 1;
            }
            if (!GameScreen.bombActive) {
                Phone.press(Phone.FIRE);
            }
            Phone.sleep(100);
        }
        assertFalse("the boss is down", boss.active);
        // Passes only once every spawner slot is null.
        Phone.waitFor("the escort waves ended", WAIT, () -> {
            for (Spawner s : (Spawner[]) get(stage1, "spawners")) {
                if (s != null) {
                    return false;
                }
            }
            return true;
        });
        // elapsed 300 lets the clear follow within a few ticks.
        boss.elapsed = 300;
        Phone.waitFor("stage 1 cleared", WAIT, () -> (Boolean) get(stage1, "cleared"));
        // The stage is cleared but still running until FIRE moves on.
        assertTrue((Boolean) get(stage1, "running"));

        // fire past the story text and the stage clear picture: the activation offer
        holdUntil(Phone.FIRE, "the activation offer", () -> Phone.current() instanceof PurchaseDialog);
        PurchaseDialog offer = dialog();
        // activationState is 0 before the refusal and stays 0 after it.
        assertEquals(0, GameState.activationState);
        refuse(offer);
        Phone.waitFor("back to the menu", WAIT, () -> GameState.screenState == 0);
        assertEquals(0, GameState.activationState);
        // The refused activation leaves level 1 as the only one offered and record 1 at 0.
        assertEquals(1, getInt(game(), "unlockedLevels"));
        assertEquals(0, record());
    }

    @Test
    public void g_levelChoiceFromRecordAndStageTwoClearSaves() throws Exception {
        // Writes 2 into record 1 while in the menu; the level list reads it when it opens.
        setRecord(2);
        menuSelect(0);
        Phone.waitFor("level choice", WAIT, () -> GameState.screenState == 1 && GameScreen2.screenState == 0);
        assertEquals(2, getInt(game(), "unlockedLevels"));
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        // DOWN stops at the last unlocked level, 2.
        assertEquals("held at the last unlocked level", 2, getInt(game(), "stageIndex"));
        Phone.press(Phone.UP);
        assertEquals(1, getInt(game(), "stageIndex"));
        // Back to level 2, which the left soft key starts.
        Phone.press(Phone.DOWN);
        Phone.press(Phone.SOFT_LEFT);
        battle();
        Object stage2 = stage(2);
        assertTrue((Boolean) get(stage2, "running"));
        GameScreen.health = 1000;
        // the plane's fire starts at tick 50
        Phone.waitFor("player fire on", WAIT, () -> getInt(stage2, "timer") > 50);

        // the three large enemies, each brought down by the plane's shots
        Ship[] enemies = (Ship[]) get(stage2, "enemies");
        set(stage2, "timer", 259);
        // The timer was set one tick before the first large enemy; 1259 below is one tick before
        // the other two.
        Phone.waitFor("the first large enemy", WAIT, () -> enemies[0] != null);
        set(stage2, "timer", 1259);
        Phone.waitFor("two more", WAIT, () -> enemies[1] != null && enemies[2] != null);
        // Each ship gets hp 1 and is moved into the centre column's path; the loop waits for it to
        // go down before moving the next.
        for (Ship e : enemies) {
            e.hp = 1;
            e.x = GameScreen.playerX - 8;
            e.y = 80;
            Phone.waitFor("the large enemy down", WAIT, () -> !e.active);
        }
        set(stage2, "timer", 2059);
        // The timer jumps to the end of the timeline; with its three large enemies down, the stage
        // clears.
        Phone.waitFor("stage 2 cleared", WAIT, () -> (Boolean) get(stage2, "cleared"));

        // Holding FIRE passes the screens after the clear until level 3 is unlocked.
        holdUntil(Phone.FIRE, "the next level unlocked", () -> getInt(game(), "unlockedLevels") == 3);
        // The unlock is saved to record 1 at once.
        assertEquals("saved in record 1", 3, record());
        // Play continues with level 3, where h_ takes over.
        Phone.waitFor("stage 3 on", WAIT, () -> getInt(game(), "stageIndex") == 3);
    }

    @Test
    public void h_pauseMenuEntriesThenExitToMenuAndTheSaveIsRead() throws Exception {
        battle();
        GameScreen.health = 1000;
        // The right soft key pauses the battle into the pause menu, state 2, on entry 0.
        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitFor("the pause menu", WAIT, () -> GameScreen2.screenState == 2);
        assertEquals(0, getInt(GameScreen2.class, "subState"));
        // Entry 1 is the sound page, where FIRE toggles soundOn.
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals("sound page", 1, getInt(GameScreen2.class, "subState"));
        boolean sound = GameState.soundOn;
        Phone.press(Phone.FIRE);
        assertEquals(!sound, GameState.soundOn);
        // The right soft key returns to the list, still on entry 1; DOWN and FIRE then open entry
        // 2, help.
        Phone.press(Phone.SOFT_RIGHT);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals("help page", 2, getInt(GameScreen2.class, "subState"));
        Phone.press(Phone.SOFT_RIGHT);
        // Two UPs reach entry 0, whose FIRE resumes the battle.
        Phone.press(Phone.UP);
        Phone.press(Phone.UP);
        Phone.press(Phone.FIRE);
        battle();

        // the system pausing the battle opens the same menu
        Displayable canvas = Phone.hide();
        // Hiding the canvas pauses the battle; showing it again keeps the pause menu open.
        assertEquals(2, GameScreen2.screenState);
        Phone.show(canvas);
        assertEquals(2, GameScreen2.screenState);
        // One UP from the entry left selected reaches the exit page, subState 3, where the left
        // soft key confirms.
        Phone.press(Phone.UP);
        Phone.press(Phone.FIRE);
        assertEquals("exit page", 3, getInt(GameScreen2.class, "subState"));
        Phone.press(Phone.SOFT_LEFT);
        menuReady();

        menuSelect(0);
        Phone.waitFor("level choice", WAIT, () -> GameState.screenState == 1 && GameScreen2.screenState == 0);
        // The menu and level list read back the 3 saved in g_.
        assertEquals(3, getInt(game(), "unlockedLevels"));
    }

    @Test
    public void i_shopOffersRefusedLeaveStockAlone() {
        // From the level list, the left soft key starts the level still chosen.
        Phone.press(Phone.SOFT_LEFT);
        battle();
        GameScreen.health = 1000;
        int bombs = GameScreen.bombCount;
        // In battle, the left soft key opens the item menu, state 3.
        Phone.press(Phone.SOFT_LEFT);
        assertEquals("item menu", 3, GameScreen2.screenState);
        // FIRE is kept down until the bomb offer shows, then released.
        Phone.keyDown(Phone.FIRE);
        PurchaseDialog bombOffer = dialog();
        Phone.keyUp(Phone.FIRE);
        refuse(bombOffer);
        Phone.waitFor("the pause menu", WAIT, () -> GameScreen2.screenState == 2);
        // Refusing the offer adds no bomb.
        assertEquals(bombs, GameScreen.bombCount);
        assertTrue(Phone.current() instanceof GameState);

        // FIRE on the pause menu's first entry resumes the battle.
        Phone.press(Phone.FIRE);
        battle();
        Phone.press(Phone.SOFT_LEFT);
        assertEquals(3, GameScreen2.screenState);
        // The second item is the weapon upgrade.
        Phone.press(Phone.DOWN);
        Phone.keyDown(Phone.FIRE);
        PurchaseDialog upgrade = dialog();
        Phone.keyUp(Phone.FIRE);
        refuse(upgrade);
        Phone.waitFor("the pause menu", WAIT, () -> GameScreen2.screenState == 2);
        // The tier stays at 3 after the refusal.
        assertEquals(3, GameScreen.instance.weapon.tier);
        Phone.press(Phone.FIRE);
        battle();
    }

    @Test
    public void j_deathThenReviveRefusedBackToMenu() {
        battle();
        // Zero health ends the run and brings up the revive offer.
        GameScreen.health = 0;
        Phone.waitFor("game over", WAIT, () -> GameScreen.gameOver);
        PurchaseDialog revive = dialog();
        refuse(revive);
        Phone.waitFor("back to the menu", WAIT, () -> GameState.screenState == 0);
        // After 300 ms the game canvas must still be shown, so no second offer followed.
        Phone.sleep(300);
        assertTrue("one offer only", Phone.current() instanceof GameState);
        // alive stays false after the refusal.
        assertFalse(GameScreen.alive);
    }

    @Test
    public void k_exitAsksThenQuits() {
        // Item 4 opens the exit screen, state 5; the right soft key cancels it, and the left one
        // confirms and ends the MIDlet.
        menuSelect(4);
        Phone.waitFor("the exit screen", WAIT, () -> GameState.screenState == 5);
        Phone.press(Phone.SOFT_RIGHT);
        menuSelect(4);
        Phone.waitFor("the exit screen", WAIT, () -> GameState.screenState == 5);
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitFor("the MIDlet ended", WAIT, Phone::destroyed);
    }
}
