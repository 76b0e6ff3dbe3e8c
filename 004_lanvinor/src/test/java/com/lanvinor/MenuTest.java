/*
 * Drives part 004's splash and main menu through one MIDlet, started once at 360x640 and shared by
 * every test. The tests run in name order, and each starts from the screen the one before left.
 * Test a answers the sound question with music on, and tests b to g walk the six-item carousel and
 * the pages behind it. Each page test returns to state 0 so that Rig.menuTo can find the menu
 * again. Test h ends the MIDlet, so it has to stay last in the sort.
 */
package com.lanvinor;

import static com.lanvinor.Rig.*;
import static com.lanvinor.test.Phone.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.lanvinor.test.Phone;

/** Part 004's splash and menu screens through its own MIDlet at 360x640, in order, ending in exit. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {

    @BeforeClass
    public static void startPhone() {
        // The one host is built here, so the splash is still on screen when test a begins.
        Phone.start(360, 640);
    }

    @Test
    public void a_splashAsksSoundThenMenuWithMusicOn() {
        assertTrue(Phone.current() instanceof LogoCanvas);
        // The question only takes an answer once the logos have run.
        Phone.press(Phone.SOFT_LEFT);
        assertTrue("too early to answer", Phone.current() instanceof LogoCanvas);
        // The sleep lets the splash's tick count reach 40. Only from then on does LogoCanvas act
        // on the soft keys.
        Phone.sleep(2200);
        Phone.press(Phone.SOFT_LEFT);
        until("the game canvas", () -> Phone.current() instanceof GameCanvas);
        assertTrue(LogoCanvas.musicOn);
        assertTrue(GameCanvas.musicEnabled);
        assertEquals(0, GameCanvas.state);
        // players counts the host's players by class name, so one MidiAudioPlayer means the
        // background music was asked for once.
        assertEquals("the music was asked for", 1, players("MidiAudioPlayer"));
    }

    @Test
    public void b_carouselMovesBothWaysAndWraps() {
        menuTo(0);
        Phone.press(Phone.RIGHT);
        assertEquals(1, menuSelected());
        Phone.press(Phone.LEFT);
        assertEquals(0, menuSelected());
        // Left from item 0 wraps to item 5, the last of the six, and right from 5 wraps back to 0.
        Phone.press(Phone.LEFT);
        assertEquals(5, menuSelected());
        Phone.press(Phone.RIGHT);
        assertEquals(0, menuSelected());
        // The arrows take taps too: the right strip is x 228..268 around y 480.
        Phone.tap(248, 480);
        assertEquals(1, menuSelected());
        // x 112 is 360 - 248, the mirror of the right-arrow tap, so it hits the left arrow strip.
        Phone.tap(112, 480);
        assertEquals(0, menuSelected());
    }

    @Test
    public void c_moreGamesHandsItsAddressToTheHost() {
        menuTo(1);
        Phone.press(Phone.FIRE);
        until("the address", () -> Phone.platformRequests().contains("http://games.example/"));
        // This gives the menu loop time to run after the request. The RIGHT press below then
        // proves that it still takes keys.
        Phone.sleep(300);
        assertEquals("the menu stays, its loop running", 0, GameCanvas.state);
        Phone.press(Phone.RIGHT);
        assertEquals(2, menuSelected());
    }

    @Test
    public void d_soundPageTogglesMusic() {
        menuTo(2);
        Phone.press(Phone.FIRE);
        until("the sound page", () -> GameCanvas.state == 2);
        boolean before = GameCanvas.musicEnabled;
        Phone.press(Phone.FIRE);
        assertEquals(!before, GameCanvas.musicEnabled);
        // A tap at the screen centre (180, 320) toggles the music back, so the value ends where it
        // started.
        Phone.tap(180, 320);
        assertEquals(before, GameCanvas.musicEnabled);
        Phone.press(Phone.SOFT_RIGHT);
        until("the main menu", () -> GameCanvas.state == 0);
    }

    @Test
    public void e_helpOpensAndGoesBack() {
        menuTo(3);
        Phone.press(Phone.FIRE);
        until("help", () -> GameCanvas.state == 3);
        Phone.press(Phone.SOFT_RIGHT);
        until("the main menu", () -> GameCanvas.state == 0);
    }

    @Test
    public void f_aboutOpensAndGoesBackByTouch() {
        menuTo(4);
        Phone.press(Phone.FIRE);
        until("about", () -> GameCanvas.state == 4);
        // (330, 620) is near the bottom-right corner of the 360x640 screen, where a tap goes back.
        Phone.tap(330, 620);
        until("the main menu", () -> GameCanvas.state == 0);
    }

    @Test
    public void g_levelChoiceShowsTheSavedLevelsAndStartsOne() throws Exception {
        // Stores 3 as the int in record 1 of the store "rms" before the level list opens, and the
        // list reads its unlocked count from that record.
        writeRecord(3);
        menuTo(0);
        Phone.press(Phone.FIRE);
        until("the level list", () -> GameCanvas.state == 1 && GameScreen.screenState == 0);
        assertEquals("record 1 read", 3, unlocked());
        assertEquals(1, selectedLevel());
        for (int i = 0; i < 4; i++) {
            Phone.press(Phone.DOWN);
        }
        // Four DOWNs from level 1 stop at 3, because the selection never passes the unlocked
        // count.
        assertEquals("the list stops at the last unlocked level", 3, selectedLevel());
        Phone.press(Phone.UP);
        assertEquals(2, selectedLevel());
        Phone.press(Phone.SOFT_LEFT);
        until("level 2 running", () -> GameScreen.screenState == 1);
        // Level 2 is run by the object in GameScreen's level1 field, cast to Level1.
        Level1 level = (Level1) level("level1");
        until("the stage's clock", () -> level.tick > 5);
        assertTrue(level.running);
        // The test returns to the main menu, so test h finds it.
        quitToMenu();
    }

    @Test
    public void h_exitAsksThenEndsTheMidlet() {
        menuTo(5);
        Phone.press(Phone.FIRE);
        until("the exit page", () -> GameCanvas.state == 5);
        Phone.press(Phone.SOFT_LEFT);
        // The first left soft key only sets exitConfirm, and the MIDlet must still be alive. The
        // second press is the one that ends it.
        assertTrue("asked first", (Boolean) get(menu(), "exitConfirm"));
        assertFalse(Phone.destroyed());
        Phone.press(Phone.SOFT_LEFT);
        until("the MIDlet's end", Phone::destroyed);
    }
}
