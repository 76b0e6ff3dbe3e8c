package com.lanvinor.test;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDeviceDisplay;

/**
 * A part's MIDlet (com.lanvinor.MainMidlet) in MicroEmulator's headless host, inside the
 * test JVM: the system class loader is used, so a test reads the game's own static state.
 * Input goes through the host's display, as a phone's keys and screen would send it.
 */
public final class Phone {

    public static final int SOFT_LEFT = -6;
    public static final int SOFT_RIGHT = -7;
    public static final int FIRE = -5;
    public static final int UP = -1;
    public static final int DOWN = -2;
    public static final int LEFT = -3;
    public static final int RIGHT = -4;

    /** Longer than a game tick, so the game's loop sees the key. */
    public static final long HOLD_MS = 150;

    private static MIDlet midlet;
    private static final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private static volatile boolean destroyed;
    // Frames the host has drawn: each of the game's ticks ends with a repaint.
    private static volatile int frames;

    private Phone() {
    }

    /** Starts the MIDlet on a screen of w x h with an empty record store and waits for its first screen. */
    public static MIDlet start(int w, int h) {
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory",
                "--resizableDevice", String.valueOf(w), String.valueOf(h), "com.lanvinor.MainMidlet"});
        waitFor("the MIDlet's first screen", 20000,
                () -> MIDletBridge.getCurrentMIDlet() != null && display().getCurrent() != null);
        midlet = MIDletBridge.getCurrentMIDlet();
        MicroEmulator host = MIDletBridge.getMicroEmulator();
        ((EmulatorContext) get(host, "emulatorContext")).getDisplayComponent()
                .addDisplayRepaintListener(image -> frames++);
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(Phone.class.getClassLoader(),
                new Class<?>[] {MicroEmulator.class}, (proxy, method, args) -> {
                    if (method.getName().equals("platformRequest")) {
                        requests.add((String) args[0]);
                    } else if (method.getName().equals("notifyDestroyed")) {
                        destroyed = true;
                    }
                    return method.invoke(host, args);
                }));
        return midlet;
    }

    public static MIDlet midlet() {
        return midlet;
    }

    public static Display display() {
        return Display.getDisplay(midlet != null ? midlet : MIDletBridge.getCurrentMIDlet());
    }

    public static Displayable current() {
        return display().getCurrent();
    }

    private static DisplayAccess access() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    public static void keyDown(int keyCode) {
        access().keyPressed(keyCode);
    }

    /** A key let go; nothing to do once the MIDlet has ended under the finger. */
    public static void keyUp(int keyCode) {
        if (!destroyed) {
            access().keyReleased(keyCode);
        }
    }

    /** A key pressed, held for longer than a tick, and released; then a tick to settle. */
    public static void press(int keyCode) {
        hold(keyCode, HOLD_MS);
        sleep(HOLD_MS);
    }

    public static void hold(int keyCode, long ms) {
        int from = frames;
        keyDown(keyCode);
        sleep(ms);
        untilTicked(from);
        keyUp(keyCode);
    }

    /** A finger put down at (x, y), held for longer than a tick, and lifted. */
    public static void tap(int x, int y) {
        int from = frames;
        access().pointerPressed(x, y);
        sleep(HOLD_MS);
        untilTicked(from);
        touchUp(x, y);
        sleep(HOLD_MS);
    }

    /**
     * Games that read input once a tick lose a key let go before a late tick: it is held on
     * until three frames have been drawn since it went down, or for a second at most (a screen
     * whose loop has stopped draws none).
     */
    private static void untilTicked(int from) {
        long end = System.currentTimeMillis() + 1000;
        while (frames - from < 3 && !destroyed && System.currentTimeMillis() < end) {
            sleep(10);
        }
    }

    public static void touchDown(int x, int y) {
        access().pointerPressed(x, y);
    }

    public static void drag(int x, int y) {
        access().pointerDragged(x, y);
    }

    public static void touchUp(int x, int y) {
        if (!destroyed) {
            access().pointerReleased(x, y);
        }
    }

    /** Holds the key down until the condition holds, then lets go: one step of a screen that acts on a held key. */
    public static void pressUntil(int keyCode, String what, BooleanSupplier condition) {
        keyDown(keyCode);
        try {
            waitFor(what, 20000, condition);
        } finally {
            keyUp(keyCode);
        }
        sleep(HOLD_MS);
    }

    /**
     * Presses the key again until the condition holds: on a screen that reads keys once a tick,
     * a press that a late tick did not see is made again.
     */
    public static void pressAgain(int keyCode, String what, BooleanSupplier condition) {
        again(() -> press(keyCode), what, condition);
    }

    /** The same for a tap at (x, y). */
    public static void tapAgain(int x, int y, String what, BooleanSupplier condition) {
        again(() -> tap(x, y), what, condition);
    }

    private static void again(Runnable input, String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out after 20000 ms waiting for " + what);
            }
            input.run();
            // a tick that saw the input may still be running: give it time before the next one
            for (int i = 0; i < 25 && !condition.getAsBoolean(); i++) {
                sleep(20);
            }
        }
    }

    /** A screen made while the host's screen is w x h, for a constructor that reads its size. */
    public static <T> T madeOnScreen(int w, int h, Supplier<T> make) {
        J2SEDeviceDisplay screen = (J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay();
        Rectangle was = screen.getDisplayRectangle();
        screen.setDisplayRectangle(new Rectangle(0, 0, w, h));
        try {
            return make.get();
        } finally {
            screen.setDisplayRectangle(was);
        }
    }

    /** The colour (0xRRGGBB) at (x, y) after paint has drawn on a w x h frame filled red. */
    public static int paintedAt(int w, int h, Consumer<Graphics> paint, int x, int y) {
        Image frame = Image.createImage(w, h);
        Graphics g = frame.getGraphics();
        g.setColor(0xff0000);
        g.fillRect(0, 0, w, h);
        paint.accept(g);
        int[] pixel = new int[1];
        frame.getRGB(pixel, 0, 1, x, y, 1, 1);
        return pixel[0] & 0xffffff;
    }

    /** Another screen takes the display (the game's hideNotify); returns the game's screen. */
    public static Displayable hide() {
        Displayable game = current();
        display().setCurrent(new Form("call"));
        waitFor("the other screen", 5000, () -> current() != game);
        sleep(HOLD_MS);
        return game;
    }

    /** The game's screen comes back (its showNotify). */
    public static void show(Displayable game) {
        display().setCurrent(game);
        waitFor("the game's screen back", 5000, () -> current() == game);
        sleep(HOLD_MS);
    }

    /** Fires command number index of a screen, as the player choosing it. */
    public static void command(Displayable screen, int index) {
        try {
            Method commands = Displayable.class.getDeclaredMethod("getCommands");
            commands.setAccessible(true);
            Command command = (Command) ((Vector<?>) commands.invoke(screen)).elementAt(index);
            access().commandAction(command, screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The addresses the MIDlet handed to the host (platformRequest). */
    public static List<String> platformRequests() {
        return requests;
    }

    /** The MIDlet has ended itself (notifyDestroyed). */
    public static boolean destroyed() {
        return destroyed;
    }

    /** The field of that name in the owner's class or the nearest class above it. */
    private static Field field(Object owner, String name) throws ReflectiveOperationException {
        Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        while (true) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
                if (c == null) {
                    throw e;
                }
            }
        }
    }

    /** A field of the game's, whatever its access: of the object, or static where the owner is its class. */
    public static Object get(Object owner, String name) {
        try {
            Field f = field(owner, name);
            return f.get(Modifier.isStatic(f.getModifiers()) ? null : owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static int getInt(Object owner, String name) {
        return (Integer) get(owner, name);
    }

    public static void set(Object owner, String name, Object value) {
        try {
            Field f = field(owner, name);
            f.set(Modifier.isStatic(f.getModifiers()) ? null : owner, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits up to ms for the condition; fails the test with what was awaited. */
    public static void waitFor(String what, long ms, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out after " + ms + " ms waiting for " + what);
            }
            sleep(20);
        }
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
