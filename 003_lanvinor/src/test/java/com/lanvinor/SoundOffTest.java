/*
 * Runs three checks, in name order, on a host of their own. First the right soft key answers the
 * splash's sound question with music off, and the main menu opens. Then a splash built alone on a
 * 240x320 portrait screen, with its loop flag cleared, is painted and one low pixel is read. Last
 * the main menu's quit item is confirmed with the right soft key: the MIDlet must end and send no
 * platform request.
 */
package com.lanvinor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.lanvinor.test.Phone;

/** The other answer to the splash's sound question and to the quit question, and the splash on a portrait screen, in a host of its own. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SoundOffTest {

    @Test
    public void softRightAnswersSoundOffAndTheMenuShowsWithoutMusic() {
        Phone.start(320, 240);
        // logo_loop reaching 2 is the sign that the splash now takes the sound answer, so the
        // press is only sent from then on.
        Phone.waitFor("the sound question", 10000, () -> Phone.current() instanceof SplashCanvas
                && ((SplashCanvas) Phone.current()).logo_loop == 2);
        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitFor("the menu", 10000, () -> Phone.current() instanceof MainCanvas && MainCanvas.menu.isShow);
        assertFalse(MainCanvas.isPlayAudio);
        assertEquals(0, MainCanvas.state);
    }

    @Test
    public void splashOnAPortraitScreenClearsItWhole() {
        SplashCanvas splash = Phone.madeOnScreen(240, 320, SplashCanvas::new);
        // The splash's isRunning field is cleared first, so that only the direct paint call below
        // draws.
        Phone.set(splash, "isRunning", false);
        // The pixel at (120, 300) lies in the bottom rows of the 240x320 screen, so white there
        // means the fill covered the full portrait height.
        assertEquals("the bottom rows cleared white", 0xffffff, Phone.paintedAt(240, 320, splash::paint, 120, 300));
    }

    @Test
    public void thenBackOnTheQuitQuestionEndsWithoutThePortal() {
        GameTest.menuTo(5);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.SOFT_LEFT);
        assertTrue(MainCanvas.menu.isAsk);
        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitFor("the MIDlet's end", 10000, Phone::destroyed);
        // The pause gives a late platform request time to reach the host before the list is
        // checked as empty.
        Phone.sleep(300);
        assertTrue(Phone.platformRequests().isEmpty());
    }
}
