package MelnoVio;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import adserver.AdServer;

/**
 * The phone for the tests: the ad-server stand-in, and a MIDlet run headless in this JVM.
 */
public final class Phone {

    public static String adServerPort;

    /** Starts the ad-server stand-in and points the phone's HTTP at it. */
    public static void startAdServer() throws Exception {
        // Port 0 lets the system pick a free port; the one chosen is read back.
        adServerPort = "" + AdServer.start(0).getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", adServerPort);
    }

    /** Starts the MIDlet, and the ad-server stand-in first if it isn't running. */
    public static void start(String midlet) throws Exception {
        if (adServerPort == null) {
            startAdServer();
        }
        // The system class loader makes the MIDlet's statics the same ones the tests read.
        Headless.main(new String[] {"--appclassloader", "system", "-d", "org/microemu/device/large/device.xml", midlet});
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    public static Displayable current() {
        return display().getCurrent();
    }

    /** Waits up to 10 s for the condition. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition is tried before the first sleep, then every 50 ms.
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(50)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
        }
    }

    /** Presses fire on the splash until it hands on to the menu. */
    public static void toMenu() throws Exception {
        waitFor(() -> current() instanceof SplashCanvas);
        // each press moves the splash on a frame; all are handled before the menu shows
        for (int i = 0; i < 12; i++) {
            display().keyPressed(-5);
        }
        waitFor(() -> current() instanceof javax.microedition.lcdui.List);
    }

    /** A private field's value, for what the game keeps to itself. */
    public static Object field(Object owner, Class type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
