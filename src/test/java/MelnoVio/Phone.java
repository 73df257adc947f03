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

    /** Starts the ad-server stand-in, points the phone's HTTP at it, then starts the MIDlet. */
    public static void start(String midlet) throws Exception {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + AdServer.start(0).getAddress().getPort());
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
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(50)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
        }
    }

    /** Presses fire until the splash has handed on to the menu. */
    public static void toMenu() throws Exception {
        waitFor(() -> {
            display().keyPressed(-5);
            return current() instanceof javax.microedition.lcdui.List;
        });
    }

    /** A private field's value, for what the game keeps to itself. */
    public static Object field(Object owner, Class type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
