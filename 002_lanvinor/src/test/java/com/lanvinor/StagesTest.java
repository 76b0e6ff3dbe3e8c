package com.lanvinor;

import static com.lanvinor.test.Phone.get;
import static com.lanvinor.test.Phone.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.lanvinor.test.Phone;

/**
 * Part 002's stages through its own MIDlet: waves and large enemies ending a stage, and the
 * stage 3, 6 and 8 bosses taking the player's shots, dying and ending their stage. Stage timers
 * are moved forward to the tick before the event under test.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StagesTest {

    /** Anything thrown on the game's threads. */
    static final List<Throwable> thrown = Collections.synchronizedList(new ArrayList<>());

    @BeforeClass
    public static void startPhone() {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
        Phone.start(240, 320);
        // Splash: sound off once the prompt shows, then the main menu's Start.
        Phone.pressAgain(Phone.SOFT_RIGHT, "the main canvas", () -> Phone.current() instanceof MainCanvas);
        until("the main menu", () -> ((MenuState) get(MainCanvas.class, "menu")).visible);
        Phone.pressAgain(Phone.FIRE, "the level list", () -> MainCanvas.state == 1 && GameCanvas.screenState == 0);
        set(scene(), "unlockedStages", 8);
    }

    @AfterClass
    public static void noExceptions() {
        assertEquals("exceptions on the game's threads: " + thrown, 0, thrown.size());
    }

    static void until(String what, BooleanSupplier condition) {
        Phone.waitFor(what, 15000, condition);
    }



    static GameCanvas scene() {
        return MainCanvas.scene;
    }

    static GameWorld world() {
        return GameWorld.instance;
    }

    static int currentStage() {
        return (Integer) get(scene(), "currentStage");
    }

    /**
     * Picks stage n on the level list with Up/Down and starts it with soft-left, then makes the
     * player hard to kill so that enemy fire does not end the run.
     */
    static void startStage(int n) {
        GameCanvas.screenState = 0;
        Phone.pressAgain(currentStage() < n ? Phone.DOWN : Phone.UP, "stage " + n + " on the level list",
                () -> currentStage() == n);
        Phone.pressAgain(Phone.SOFT_LEFT, "stage " + n, () -> GameCanvas.screenState == 1);
        world().health = 1000000;
        until("the shooting phase", () -> world().shooting);
    }

    /** Puts the player's plane under the point x, so its centre stream of shots flies at it. */
    static void aimAt(int x) {
        world().playerX = x - world().playerWidth / 2;
    }

    /** The game loop is still running after the stage's end: its timer keeps counting. */
    static void stillRunning(IntSupplier timer) {
        int t = timer.getAsInt();
        until("the stage timer to move on", () -> timer.getAsInt() > t + 5);
        assertEquals("exceptions on the game's threads: " + thrown, 0, thrown.size());
    }

    @Test
    public void a_stageOneEndsWhenItsLargeEnemiesAreDownOrGone() {
        startStage(1);
        StageOne one = (StageOne) get(scene(), "stageOne");
        int bombs = world().bombs;
        one.timer = 255;
        until("the tick-260 wave and large enemy", () -> one.planes[1] != null && one.bullets[0] != null);
        // The large enemy (it drops a bomb) is held over the player's guns until shot down.
        LargeEnemy big = one.bullets[0];
        big.x = 120 - big.width / 2;
        big.y = 100;
        big.dx = 0;
        aimAt(120);
        until("the player's shots to hit it", () -> big.hp < 60);
        assertTrue("hits score", world().score > 0);
        until("the large enemy shot down", () -> !big.alive);
        assertTrue(world().kills >= 1);
        assertEquals("its loot is a bomb", bombs + 1, world().bombs);

        one.timer = 1255;
        until("the tick-1260 large enemies", () -> one.bullets[1] != null && one.bullets[2] != null);
        int kills = world().kills;
        // One flies left, one right: put each at the edge it leaves by.
        one.bullets[1].x = -one.bullets[1].width;
        one.bullets[2].x = 241;
        until("both gone", () -> !one.bullets[1].alive && !one.bullets[2].alive);
        assertEquals("leaving is no kill", kills, world().kills);

        one.timer = 2059;
        until("the shooting to stop", () -> !world().shooting);
        until("the speech box", () -> one.talking);
        // The waves end on their own: the first has flown across and its slot is free again.
        until("the tick-260 wave to end", () -> one.planes[1] == null);
        Phone.pressAgain(Phone.FIRE, "the victory banner", () -> !one.active);
        Phone.pressAgain(Phone.FIRE, "stage 2", () -> currentStage() == 2);
    }

    @Test
    public void b_fighterBossOfStageThreeTakesHitsAndDies() {
        startStage(3);
        StageThree three = (StageThree) get(scene(), "stageThree");
        three.timer = 2059;
        until("the fighter", () -> three.boss != null);
        GameObjects boss = three.boss;
        // In position at once, and held still over the player.
        boss.y = 10;
        boss.dx = 0;
        until("the fighter in position", () -> boss.inPosition);
        aimAt(boss.leftTurretX + boss.turretWidth / 2);
        until("the left turret hit", () -> boss.leftTurretHp < 150);
        assertEquals("the core is shielded while a turret stands", 150, boss.coreHp);
        boss.leftTurretHp = 0;
        boss.rightTurretHp = 0;
        until("both turrets down", () -> !boss.leftTurretAlive && !boss.rightTurretAlive);
        aimAt(boss.x + 50);
        until("the core hit", () -> boss.coreHp < 150);
        // A wave in a slot past the end of the large-enemy array, when the boss dies.
        three.planes[12] = new EnemyPlane(-35, 30, 1);
        boss.coreHp = 0;
        until("the fighter down", () -> !boss.alive);
        until("the wave told to explode", () -> three.planes[12] == null || three.planes[12].destroyed);
        boss.y = 299;
        until("the speech box", () -> three.talking);
        stillRunning(() -> three.timer);
    }

    @Test
    public void c_jetBossOfStageSixTakesHitsAndDies() {
        startStage(6);
        StageSix six = (StageSix) get(scene(), "stageSix");
        six.timer = 2059;
        until("the jet", () -> six.boss != null);
        JetBoss boss = six.boss;
        boss.y = 20;
        boss.dx = 0;
        until("the jet in position", () -> boss.inPosition);
        aimAt(boss.x + boss.width / 2);
        until("the jet hit", () -> boss.hp < 400);
        six.planes[12] = new EnemyJet(-35, 30, 1);
        six.bullets[9] = new LargeJet(1, 100, -30, false);
        boss.hp = 0;
        until("the jet down", () -> !boss.alive);
        assertFalse(world().shooting);
        until("the large enemy and the wave told to explode", () -> six.bullets[9].destroyed
                && (six.planes[12] == null || six.planes[12].destroyed));
        until("the large enemy gone", () -> !six.bullets[9].alive);
        assertTrue("the wreck sinks", boss.y > 20);
        boss.y = 299;
        until("the speech box", () -> six.talking);
        stillRunning(() -> six.timer);
    }

    @Test
    public void d_stageSevenRunsItsOwnWavesToTheEnd() {
        startStage(7);
        StageSeven seven = (StageSeven) get(scene(), "stageSeven");
        seven.timer = 1655;
        until("the tick-1660 wave and large jets", () -> seven.planes[14] != null && seven.bullets[7] != null);
        assertTrue(seven.planes[14] instanceof EnemyJet);
        for (int i = 0; i < seven.bullets.length; i++) {
            if (seven.bullets[i] != null) {
                seven.bullets[i].destroyed = true;
            }
        }
        seven.planes[14].destroyed = true;
        until("the wave ended and freed", () -> seven.planes[14] == null);
        seven.timer = 2059;
        until("the shooting to stop", () -> !world().shooting);
        until("the speech box", () -> seven.talking);
        Phone.pressAgain(Phone.FIRE, "the victory banner", () -> !seven.active);
    }

    @Test
    public void e_bomberOfStageEightTakesHitsAndDies() {
        startStage(8);
        StageEight eight = (StageEight) get(scene(), "stageEight");
        eight.timer = 2059;
        until("the bomber", () -> eight.boss != null);
        JetBoss boss = eight.boss;
        assertTrue(boss.bomber);
        boss.dx = 0;
        until("the bomber in position", () -> boss.inPosition);
        aimAt(boss.x + boss.width / 2);
        until("the bomber hit", () -> boss.hp < 600);
        eight.planes[12] = new EnemyJet(-35, 30, 2);
        boss.hp = 0;
        until("the bomber down", () -> !boss.alive);
        until("the wave told to explode", () -> eight.planes[12] == null || eight.planes[12].destroyed);
        boss.y = 299;
        until("the speech box", () -> eight.talking);
        stillRunning(() -> eight.timer);
        Phone.pressAgain(Phone.FIRE, "the victory banner", () -> !eight.active);
        Phone.pressAgain(Phone.FIRE, "back on the level list", () -> GameCanvas.screenState == 0);
    }
}
