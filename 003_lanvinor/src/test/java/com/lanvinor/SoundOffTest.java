package com.lanvinor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import com.lanvinor.test.Phone;

/** The other answer to the splash's sound question, in a host of its own. */
public class SoundOffTest {

    @Test
    public void softRightAnswersSoundOffAndTheMenuShowsWithoutMusic() {
        Phone.start(320, 240);
        Phone.waitFor("the sound question", 10000, () -> Phone.current() instanceof SplashCanvas
                && ((SplashCanvas) Phone.current()).logo_loop == 2);
        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitFor("the menu", 10000, () -> Phone.current() instanceof MainCanvas && MainCanvas.menu.isShow);
        assertFalse(MainCanvas.isPlayAudio);
        assertEquals(0, MainCanvas.state);
    }
}
