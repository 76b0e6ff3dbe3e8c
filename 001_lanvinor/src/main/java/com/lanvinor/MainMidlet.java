/*
 * Runs the MIDlet life cycle. The first startApp shows the splash screen, later startApp calls
 * restart a GameState that is on display, and pauseApp pauses it. showMainCanvas builds the
 * GameState once and reuses it on later calls.
 */
package com.lanvinor;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class MainMidlet extends MIDlet {
  /*
   * on startup: show logo canvas
   * on running: pause game
   * on going back to game: restart
   * on quit: destroy
   */

  GameState game_state;

  public static MainMidlet midlet;
  public static Display display;
  private SplashScreen splash_screen;
  public static final int MAINCANVAS = 0xFFFF01;

  public MainMidlet() {
    midlet = this;
    new Bootstrap(midlet);
  }

  /**
   * display is null only on the first call, which is how a first launch is told apart from a
   * resume.
   */
  public void startApp() {
    Displayable disp;
    if (display == null) {
      display = Display.getDisplay(midlet);
      showLogoCanvas();
    } else if ((disp = Display.getDisplay(midlet).getCurrent()) != null && disp instanceof GameState) {
      System.out.println("restart");

      ((GameState) disp).restart();
    }
  }

  public void pauseApp() {
    Displayable currentDisp;
    if ((currentDisp = Display.getDisplay(midlet).getCurrent()) != null && currentDisp instanceof GameState) {
      System.out.println("pause");
      ((GameState) currentDisp).pause();
    }
  }

  public void destroyApp(boolean param) {
  }

  public void showMainCanvas() {
    if (splash_screen != null) {
      splash_screen = null;
    }
    if (game_state == null) {
      game_state = new GameState(midlet);
    }
    display.setCurrent(game_state);
  }

  public void showLogoCanvas() {
    splash_screen = new SplashScreen();
    display.setCurrent(splash_screen);
  }

  /**
   * destroyApp does nothing here, so notifyDestroyed is what ends the MIDlet.
   */
  public void exitGame() {
    System.gc();
    destroyApp(true);
    notifyDestroyed();
  }
}
