/*
 * Plays part 004's stages through one MIDlet at 360x640, shared by every test in name order. Tests
 * b to e continue one run of level 1: b starts it, c and d use the player left in it, and e quits
 * it. Music turned on in e is what h counts on. Rig's helpers reach the game's private fields, and
 * each until-loop re-applies its placements every poll, so the game's own loop cannot undo them. j
 * only builds a ship directly and needs no running stage.
 */
package com.lanvinor;

import static com.lanvinor.Rig.*;
import static com.lanvinor.test.Phone.get;
import static com.lanvinor.test.Phone.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.function.IntSupplier;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.lanvinor.test.Phone;

/** Part 004's stages through its own MIDlet at 360x640, in order: play, pause, clear, bosses, death. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StageTest {

    @BeforeClass
    public static void startPhone() {
        Phone.start(360, 640);
    }

    static Level2 levelOne() {
        // Level 1 is run by the object in GameScreen's level2 field, cast to Level2.
        return (Level2) level("level2");
    }

    /**
     * Returns true if any live shot in pool carries this damage. The tests use damage to tell the
     * weapon tier: tier 3 fires damage 3, tier 4 fires damage 6, and the side pools fire damage 9
     * at tier 11.
     */
    static boolean shotWith(Bomb[] pool, int damage) {
        for (Bomb b : pool) {
            if (b != null && b.alive && b.damage == damage) {
                return true;
            }
        }
        return false;
    }

    /** A wave of the test's own in a free slot, its first plane spawned. */
    static EnemyPlaneAlt newPlane(EnemyPlaneAltGroup[] waves, int slot) {
        EnemyPlaneAltGroup group = new EnemyPlaneAltGroup(150, 100, 4);
        waves[slot] = group;
        // The group is only placed in the array here, and the stage's loop spawns its first plane,
        // so the test waits for that spawn.
        until("the wave's first plane", () -> group.planes[0] != null);
        return group.planes[0];
    }

    @Test
    public void a_splashSoundOffLeadsToTheMenuWithoutMusic() {
        // Early presses land before the splash's tick count reaches 40 and are ignored, so the
        // right soft key is pressed again, up to 30 times, until the game canvas shows.
        for (int i = 0; i < 30 && !(Phone.current() instanceof GameCanvas); i++) {
            Phone.press(Phone.SOFT_RIGHT);
        }
        until("the game canvas", () -> Phone.current() instanceof GameCanvas);
        assertFalse(LogoCanvas.musicOn);
        assertFalse(GameCanvas.musicEnabled);
        until("the main menu", () -> GameCanvas.state == 0);
    }

    @Test
    public void b_planeMovesStaysOnScreenFiresByItselfAndHits() {
        startLevel(1);
        Level2 lv = levelOne();
        until("the intro", () -> lv.tick >= 35);
        GameView p = player();
        int x0 = p.x;
        Phone.hold(Phone.RIGHT, 300);
        assertTrue("moved right", p.x > x0);
        p.x = 300;
        Phone.hold(Phone.RIGHT, 400);
        // The rightmost x is the screen width minus the plane's width: 360 - width.
        assertEquals("held at the right edge", 360 - p.width, p.x);
        p.x = 10;
        Phone.hold(Phone.LEFT, 400);
        assertEquals("held at the left edge", 0, p.x);
        p.y = 10;
        Phone.hold(Phone.UP, 400);
        assertEquals(0, p.y);
        p.y = 540;
        Phone.hold(Phone.DOWN, 400);
        // The lowest y is 600 - height, which keeps the plane out of the bottom 40 rows of the
        // 640.
        assertEquals("held above the HUD bar", 600 - p.height, p.y);
        p.x = 160;
        p.y = 500;

        // Shots only appear after tick 50. Damage 3 is the tier-3 shot from the centre pool.
        until("a shot of its own", () -> lv.tick > 50 && shotWith(p.stage.centerShots, 3));

        EnemyPlaneAlt plane = newPlane(lv.enemyPlanes, 14);
        plane.health = 100;
        int score = p.score;
        // Each poll stops the plane and re-centres it on the player's x at y 200, in the centre
        // shots' lane, until any damage lands.
        until("a hit", () -> {
            plane.dx = 0;
            plane.dy = 0;
            plane.x = p.x + p.width / 2 - plane.width / 2;
            plane.y = 200;
            return plane.health < 100;
        });
        // Every centre shot takes 3, so the total lost is a multiple of 3.
        assertEquals("damage 3 a shot", 0, (100 - plane.health) % 3);
        assertTrue("the score rose", p.score > score);
    }

    @Test
    public void c_specialMissileCostsOneOfFourAndDamages() {
        Level2 lv = levelOne();
        GameView p = player();
        // Out of the missile's lane, so only the missile can hit.
        p.x = 0;
        p.y = 500;
        // The special missile starts at 4. A single press and release spends exactly one, leaving
        // 3.
        assertEquals(4, p.ammo);
        Phone.press(Phone.FIRE);
        assertTrue(p.firing);
        assertEquals("one missile, however long the key is held", 3, p.ammo);
        EnemyPlaneAlt plane = newPlane(lv.enemyPlanes, 13);
        plane.health = 100;
        int score = p.score;
        // The plane is pinned to the missile's position each poll until it has lost at least 10
        // health. The score must then rise by at least 10 as well.
        until("a missile hit", () -> {
            plane.dx = 0;
            plane.dy = 0;
            plane.x = p.missile.x;
            plane.y = p.missile.y;
            return plane.health <= 90;
        });
        assertTrue(p.score >= score + 10);
    }

    @Test
    public void d_treasureGivesWithinItsCapAndTheTierChangesTheShots() {
        Level2 lv = levelOne();
        GameView p = player();
        p.x = 160;
        p.y = 500;
        assertEquals(3, p.stage.phase);
        // At tick 260 the stage has a ship in slot 0. Setting its health to 0 makes it drop its
        // treasure.
        jumpTo(lv, 260);
        EnemyShipA ship = lv.ships[0];
        assertNotNull("the ship that drops treasure", ship);
        set(ship, "health", 0);
        until("the dropped treasure", () -> (Boolean) get(ship, "hasTreasure"));
        // Kind 2 is the tier pickup, and placing the treasure on the player makes the next poll
        // collect it.
        Treasure t = (Treasure) get(ship, "treasure");
        set(t, "kind", 2);
        set(t, "xPos", p.x);
        set(t, "yPos", p.y);
        until("the pickup", () -> t.collected);
        assertEquals(4, p.stage.nextPhase);
        // ShotPool.update copies nextPhase into phase, so the tier changes a tick after the
        // pickup.
        until("the new tier", () -> p.stage.phase == 4);
        until("a shot of the new tier", () -> shotWith(p.stage.centerShots, 6));
        for (Bomb b : p.stage.centerShots) {
            if (b != null && b.damage == 6) {
                // Tier 4 sets bombCounter to 4. 4 % 3 = 1 is the image choice that the test
                // expects to be playerBulletB.
                assertSame(GameAssets.playerBulletB, b.image);
            }
        }

        // Ammo stays at its cap of 4.
        p.ammo = 4;
        // Kind 1 is an ammo pickup. hasTreasure is set again so the ship offers the treasure once
        // more.
        t.spawn(p.x, p.y, 1);
        set(ship, "hasTreasure", true);
        until("the ammo pickup", () -> t.collected);
        assertEquals(4, p.ammo);

        // The tier stays at its cap of 11, where all three guns fire.
        p.stage.nextPhase = 11;
        // With nextPhase already 11, a second tier pickup must leave it at 11. The side pools then
        // fire damage 9.
        t.spawn(p.x, p.y, 2);
        set(ship, "hasTreasure", true);
        until("the tier pickup", () -> t.collected);
        assertEquals(11, p.stage.nextPhase);
        until("shots from the sides", () -> shotWith(p.stage.leftShots, 9) && shotWith(p.stage.rightShots, 9));
    }

    @Test
    public void e_pauseMenuContinueSoundHelpQuitAndHideNotify() {
        Level2 lv = levelOne();
        // In a running stage the right soft key opens the pause menu (screenState 2). The clock
        // check below shows the stage no longer ticks there.
        Phone.press(Phone.SOFT_RIGHT);
        until("the pause menu", () -> GameScreen.screenState == 2);
        assertEquals(0, subState());
        assertEquals(0, subSelect());
        int frozen = lv.tick;
        Phone.sleep(200);
        assertEquals("the stage stands still", frozen, lv.tick);

        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals("sound", 1, subState());
        // Music was off since test a, so FIRE on the sound page turns it on. Test h relies on
        // this.
        Phone.press(Phone.FIRE);
        assertTrue("music turned on", GameCanvas.musicEnabled);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(0, subState());

        // Going back keeps the selection, so each single DOWN moves on one item: sound 1, help 2,
        // quit 3.
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals("help", 2, subState());
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(0, subState());

        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals("quit asks", 3, subState());
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals("and can be taken back", 0, subState());
        assertEquals(1, GameCanvas.state);

        // Three UPs return from item 3 to item 0, Continue, and FIRE resumes play.
        Phone.press(Phone.UP);
        Phone.press(Phone.UP);
        Phone.press(Phone.UP);
        assertEquals(0, subSelect());
        Phone.press(Phone.FIRE);
        until("play again", () -> GameScreen.screenState == 1);
        int t = lv.tick;
        until("the stage moving", () -> lv.tick > t + 3);

        // Hiding the game's displayable pauses it at subState 0. The DOWN after showing it again
        // proves the pause menu still handles keys.
        javax.microedition.lcdui.Displayable game = Phone.hide();
        assertEquals("hidden: paused", 2, GameScreen.screenState);
        assertEquals(0, subState());
        Phone.show(game);
        Phone.press(Phone.DOWN);
        assertEquals("the loop runs again", 1, subSelect());

        quitToMenu();
        assertEquals(0, GameCanvas.state);
    }

    @Test
    public void f_levelClearUnlocksSavesAndReadsBack() throws Exception {
        startLevel(1);
        assertEquals(1, unlocked());
        Level2 lv = levelOne();
        until("fire on", () -> lv.tick > 50);
        for (int i = 0; i < 3; i++) {
            // The first three ship slots get ships of level 1 that are made inactive at once,
            // before the clock jumps to 2060.
            lv.ships[i] = new EnemyShipA(1, 100, 100, false);
            lv.ships[i].active = false;
        }
        jumpTo(lv, 2060);
        until("the message", () -> lv.won);
        // FIRE is held through the win message until the stage stops running, and then let go.
        Phone.keyDown(Phone.FIRE);
        until("the pass screen", () -> !lv.running);
        Phone.keyUp(Phone.FIRE);
        Phone.sleep(Phone.HOLD_MS);
        // If the pass screen is still on level 1, one more FIRE moves the game on to level 2.
        if (selectedLevel() == 1) {
            Phone.press(Phone.FIRE);
        }
        until("level 2", () -> selectedLevel() == 2);
        assertEquals(2, unlocked());
        assertEquals("saved to record 1", 2, readRecord());
        Level1 next = (Level1) level("level1");
        until("level 2 running", () -> next.running && next.tick > 3);

        set(screen(), "unlockedLevels", 1);
        quitToMenu();
        menuTo(0);
        Phone.press(Phone.FIRE);
        until("the level list", () -> GameScreen.screenState == 0);
        assertEquals("read back from record 1", 2, unlocked());
        Phone.press(Phone.SOFT_RIGHT);
        until("the main menu", () -> GameCanvas.state == 0);
    }

    /** Shoots the boss down, guns first, then the core, keeping the player under the part aimed at. */
    static void shootDown(Enemy b) {
        GameView p = player();
        until("the boss", () -> b.alive);
        // The speedX of 0 holds the boss in place sideways, so the aim set by aimUntil stays on
        // target.
        p.spawnEnabled = true;
        b.speedX = 0;
        int start = b.leftGunHp;
        aimUntil(b, () -> b.leftGunX + b.gunWidth / 2, "a hit on the left gun", () -> b.leftGunHp < start);
        // Once a hit proves the aim, the gun's health is cut to 3, so one more hit brings it down.
        b.leftGunHp = 3;
        aimUntil(b, () -> b.leftGunX + b.gunWidth / 2, "the left gun down", () -> !b.leftGunAlive);
        // This compares the core with the left gun's starting health, so the check relies on both
        // starting equal.
        assertEquals("the core is shut while a gun stands", start, b.bodyHp);
        b.rightGunHp = 3;
        aimUntil(b, () -> b.rightGunX + b.gunWidth / 2, "the right gun down", () -> !b.rightGunAlive);
        // x + 49 is where the player is lined up under the core.
        aimUntil(b, () -> b.x + 49, "a hit on the core", () -> b.bodyHp < start);
        b.bodyHp = 3;
        aimUntil(b, () -> b.x + 49, "the boss down", () -> !b.alive);
    }

    static void aimUntil(Enemy b, IntSupplier centre, String what, java.util.function.BooleanSupplier done) {
        GameView p = player();
        until(what, () -> {
            // Health is reset to 60 on every poll, so the boss's fire cannot end the run while the
            // test aims.
            p.health = 60;
            p.x = centre.getAsInt() - p.width / 2;
            // The player stands 80 below the guns, but never below 600 - height. With gunY 100 the
            // player's y is 180.
            p.y = Math.min(b.gunY + 80, 600 - p.height);
            return done.getAsBoolean();
        });
    }

    /** After the boss: the loop still runs and the level ends; then on to the menu. */
    static void afterBoss(Object lv, int n) {
        int t = (Integer) get(lv, "tick");
        until("the loop running on", () -> (Integer) get(lv, "tick") > t + 5);
        // The tick check above shows the loop still runs after the boss dies. The level's finished
        // flag is waited for only after that.
        until("the level finished", () -> (Boolean) get(lv, "finished"));
        Phone.keyDown(Phone.FIRE);
        until("past the pass screen", () -> selectedLevel() != n || GameScreen.screenState == 0);
        // Let go once the next level is built: a release in between finds no level object.
        Phone.sleep(Phone.HOLD_MS);
        Phone.keyUp(Phone.FIRE);
        Phone.sleep(Phone.HOLD_MS);
        // If a stage is running, the next level has already started and is quit through the pause
        // menu. Otherwise the level list is left with the right soft key.
        if (GameScreen.screenState == 1) {
            quitToMenu();
        } else {
            Phone.press(Phone.SOFT_RIGHT);
        }
        until("the main menu", () -> GameCanvas.state == 0);
    }

    @Test
    public void g_bossesOfLevels3And6And8TakeHitsAndDie() {
        startLevel(3);
        // Level 3 is run by the object in the level6 field, level 6 by the one in level3, and
        // level 8 by the one in level12.
        Level6 three = (Level6) level("level6");
        jumpTo(three, 2060);
        until("the boss", () -> three.boss != null);
        // A wave in a slot the ships' array does not have.
        three.rocks[14] = new EnemyPlaneAltGroup(100, 100, 2);
        shootDown(three.boss);
        EnemyPlaneAltGroup wave = three.rocks[14];
        // Once the boss dies, the wave placed in slot 14 must be gone or exploding.
        until("the wave blown up with its boss", () -> wave.planes[0] == null || wave.planes[0].exploding);
        three.boss.y = 299;
        afterBoss(three, 3);

        startLevel(6);
        Level3 six = (Level3) level("level3");
        jumpTo(six, 2060);
        until("the boss", () -> six.boss != null);
        six.asteroids[12] = new EnemyPlaneGroup(100, 100, 2);
        shootDown(six.boss);
        six.boss.y = 299;
        afterBoss(six, 6);

        startLevel(8);
        Level12 eight = (Level12) level("level12");
        jumpTo(eight, 2060);
        until("the boss", () -> eight.boss != null);
        eight.asteroids[11] = new EnemyPlaneGroup(100, 100, 2);
        shootDown(eight.boss);
        eight.boss.y = 599;
        afterBoss(eight, 8);
    }

    @Test
    public void h_deathRunsItsAnimationSoundsOnceAndEndsAtTheMenu() {
        assertTrue("music on since the pause menu", GameCanvas.musicEnabled);
        // Two lives in a row check that the death sound is asked for once each time, not once in
        // all.
        for (int life = 1; life <= 2; life++) {
            startLevel(1);
            until("the intro", () -> levelOne().tick >= 35);
            GameView p = player();
            // soundRequests counts the SampledAudioPlayers made plus the requests traced through
            // Sounds.createPlayer, so a refused sound still counts.
            int sounds = soundRequests("SampledAudioPlayer", () -> {
                p.health = 0;
                // Health 0 starts the death. gameOver is set when the animation ends, at frame 5.
                until("the death animation's end", () -> p.gameOver);
                assertEquals(5, p.frame);
                // The pause lets a second, late sound request show up in the count.
                Phone.sleep(300);
            });
            assertEquals("the death sound asked for once, life " + life, 1, sounds);
            Phone.press(Phone.FIRE);
            until("the main menu", () -> GameCanvas.state == 0);
        }
    }

    /** Level n's wave in slot 5 (as the wave of tick 860), still flying when tick 1060 brings its waves. */
    static void slotFiveFliesOn(int n, String field, String slots, Object wave) {
        startLevel(n);
        Object lv = level(field);
        until("the intro", () -> (Integer) get(lv, "tick") >= 35);
        ((Object[]) get(lv, slots))[5] = wave;
        jumpTo(lv, 1060);
        until("the waves of tick 1060", () -> (Integer) get(lv, "tick") > 1060);
        assertTrue("the earlier wave still in the level " + n,
                Arrays.asList((Object[]) get(lv, slots)).contains(wave));
        quitToMenu();
    }

    @Test
    public void i_aWaveStillFlyingAtTick1060KeepsItsSlot() {
        // Level 1 keeps its waves in level2's enemyPlanes, level 4 in level5's asteroids, and
        // level 7 in level22's asteroids.
        slotFiveFliesOn(1, "level2", "enemyPlanes", new EnemyPlaneAltGroup(150, 100, 1));
        slotFiveFliesOn(4, "level5", "asteroids", new EnemyPlaneGroup(150, 100, 1));
        slotFiveFliesOn(7, "level22", "asteroids", new EnemyPlaneGroup(150, 100, 3));
    }

    @Test
    public void j_aShipOfLevelTwoIsTheStrongerShip() {
        // The first argument 2 builds level two's ship: the ship2 image, health 30 and fire chance
        // 60.
        EnemyShipA ship = new EnemyShipA(2, 100, 100, false);
        assertSame(GameAssets.ship2, get(ship, "image"));
        assertEquals(30, get(ship, "health"));
        assertEquals(60, get(ship, "fireChance"));
    }
}
