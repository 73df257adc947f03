/*
 * Tests AdLoader against the local ad server that Phone.startAdServer routes the phone's HTTP to.
 * Before the test MIDlet starts, a browser visit records a user agent for the MicroEmulator model,
 * so AdLoader's first fetch finds it. The tests share that MIDlet and reach private members
 * through reflection.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import MelnoVio.Phone;
import src.com.moonglabs.MoonglabsAdsTest;

// by name: the exit test ends the MIDlet, so it runs last
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdLoaderTest {

    private static MoonglabsAdsTest midlet;

    /** The phone's browser visits SetUserAgent, as AdLoader's platformRequest asks it to. */
    private static void browserSetsUserAgent(String userAgent) throws Exception {
        // Because of the proxy properties that startAdServer sets, this host name reaches the
        // local server. The model parameter is the key the server stores the agent under.
        HttpURLConnection browser = (HttpURLConnection) new URL("http://api.adserver.example/Advertisement/1.1/SetUserAgent?model=MicroEmulator").openConnection();
        browser.setRequestProperty("User-Agent", userAgent);
        assertEquals(200, browser.getResponseCode());
    }

    @BeforeClass
    public static void start() throws Exception {
        Phone.startAdServer();
        // This runs before Phone.start, so the server already holds this agent when the MIDlet's
        // AdLoader asks for it.
        browserSetsUserAgent("TestPhone/1.0");
        Phone.start("src.com.moonglabs.MoonglabsAdsTest");
        midlet = (MoonglabsAdsTest) MIDletBridge.getCurrentMIDlet();
    }

    /**
     * A one-slot queue carries the Vector from the listener's thread. The poll gives null after 10
     * s, and errors are ignored, so a request that only reaches the error path shows up as null.
     */
    private static Vector ads(String appId) throws Exception {
        ArrayBlockingQueue<Vector> answers = new ArrayBlockingQueue<Vector>(1);
        new AdLoader(midlet, appId, 240, 50, new AdListener() {
            public void adsReceived(Vector ads) {
                answers.add(ads);
            }

            public void adsReceivedError(int code) {
            }
        }, "Other", "false").requestAds();
        return answers.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void theUserAgentIsFetchedStoredAndThenReused() throws Exception {
        // The stored agent is URL-encoded: TestPhone/1.0 becomes TestPhone%2F1.0, both in the
        // deviceuseragent record and in AdLoader.userAgent.
        assertEquals("TestPhone%2F1.0", SettingsStore.read("deviceuseragent"));
        assertEquals("TestPhone%2F1.0", AdLoader.userAgent);
        // The server now holds a different agent, yet refreshUserAgent keeps the stored one. This
        // shows that a stored agent is reused rather than fetched again.
        browserSetsUserAgent("OtherPhone/2.0");
        AdLoader.refreshUserAgent(new AdLoader(midlet, "MelnoVio", 240, 50, midlet, "Other", "false"));
        assertEquals("TestPhone%2F1.0", AdLoader.userAgent);
    }

    @Test
    public void getNewAdsShowsTheBannerTheUserAgentAndTheImageSize() throws Exception {
        // This fires the MIDlet's private get-ads command. The form then fills with three items:
        // the banner, the user agent and the image size.
        Phone.display().commandAction((Command) Phone.field(midlet, MoonglabsAdsTest.class, "getAdsCommand"), midlet.form);
        Phone.waitFor(() -> midlet.form.size() == 3);
        Image banner = ((ImageItem) midlet.form.get(0)).getImage();
        // The width is the 240 the MIDlet asks for; the height is the 50 the server always draws.
        assertEquals(240 + "x" + 50, banner.getWidth() + "x" + banner.getHeight());
        assertEquals("TestPhone%2F1.0", ((StringItem) midlet.form.get(1)).getText());
        assertEquals("image size 50", ((StringItem) midlet.form.get(2)).getText());
    }

    @Test
    public void adsAreParsedIntoTheVectorAndNoAdOrNoAnswerGivesItEmpty() throws Exception {
        Vector ad = ads("MelnoVio");
        assertEquals(240, ((Image) ad.elementAt(0)).getWidth());
        assertTrue((String) ad.elementAt(1), ((String) ad.elementAt(1)).endsWith("/Click?aid=MelnoVio"));
        assertTrue((String) ad.elementAt(2), ((String) ad.elementAt(2)).endsWith("/Beacon?aid=MelnoVio"));
        assertEquals("Ad for MelnoVio", ad.elementAt(3));
        // With an empty app id the server answers isAdFound false, and the listener receives an
        // empty Vector.
        assertEquals(0, ads("").size());

        // A port that was bound and then closed has nothing listening, so pointing the proxy there
        // makes the request fail. The loader still answers with an empty Vector. The finally block
        // restores the port so that later tests reach the server.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("http.proxyPort", "" + closed.getLocalPort());
        try {
            assertEquals(0, ads("MelnoVio").size());
        } finally {
            System.setProperty("http.proxyPort", Phone.adServerPort);
        }
    }

    @Test
    public void aMissingJsonKeyGivesAnEmptyString() throws Exception {
        // jsonString is private and static, hence the reflection here and the null receiver when
        // invoking it.
        Method jsonString = AdLoader.class.getDeclaredMethod("jsonString", JSONObject.class, String.class);
        jsonString.setAccessible(true);
        JSONObject json = new JSONObject("{\"url\":\"http://www.studio.example\"}");
        assertEquals("http://www.studio.example", jsonString.invoke(null, json, "url"));
        assertEquals("", jsonString.invoke(null, json, "text"));
    }

    @Test
    public void whenDoneTheExitCommandEndsTheMidletAndThePhoneGoesOn() throws Exception {
        Phone.display().commandAction((Command) Phone.field(midlet, MoonglabsAdsTest.class, "exitCommand"), midlet.form);
        // Once the MIDlet ends, the emulator goes back to its own launcher MIDlet.
        Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof org.microemu.app.launcher.Launcher);
    }
}
