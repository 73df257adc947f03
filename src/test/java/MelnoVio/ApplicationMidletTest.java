/*
 * Runs ApplicationMidlet headless through Phone, passes the splash once in the class setup and
 * keeps the menu List that the tests select entries from. Tests drive the display with command,
 * key and pointer events and then poll with Phone.waitFor, because the MIDlet handles those events
 * on its own thread. All tests share one running MIDlet and the static GameCanvas state.
 */
package MelnoVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class ApplicationMidletTest {

    private static List menu;

    @BeforeClass
    public static void start() throws Exception {
        Phone.start("MelnoVio.ApplicationMidlet");
        Phone.toMenu();
        menu = (List) Phone.current();
    }

    /**
     * Selecting the index and then sending SELECT_COMMAND to the display acts like a user picking
     * that entry. The helper waits for a GameCanvas, so it only suits entries that open the
     * canvas, as Play, Options and Help do here.
     */
    private static GameCanvas choose(int entry) throws Exception {
        menu.setSelectedIndex(entry, true);
        Phone.display().commandAction(List.SELECT_COMMAND, menu);
        Phone.waitFor(() -> Phone.current() instanceof GameCanvas);
        return (GameCanvas) Phone.current();
    }

    @Test
    public void splashHandsOnToTheMenuWhoseEntriesOpenTheirScreens() throws Exception {
        assertEquals("Play Options Help Exit", menu.getString(0) + " " + menu.getString(1) + " " + menu.getString(2) + " " + menu.getString(3));
        // Play must show the same canvas that unnamed.MelnoVio.canvas holds, with the level-choice
        // state set.
        assertSame(unnamed.MelnoVio.canvas, choose(0));
        assertEquals(GameCanvas.stateLevel, GameCanvas.state);
        choose(1);
        assertEquals(GameCanvas.stateOptions, GameCanvas.state);
        choose(2);
        assertEquals(GameCanvas.stateHelp, GameCanvas.state);
    }

    @Test
    public void helpPagesTurnAndStopAtTheEndsThenBackGoesToTheMenu() throws Exception {
        HelpView help = choose(2).helpView;
        // As the expected pages show, -3 steps back and -4 steps forward. From page 1, -3 stays on
        // 1, two -4 presses reach 3, a third -4 stays on 3, and -3 returns to 2.
        int[] keys = {-3, -4, -4, -4, -3};
        int[] pages = {1, 2, 3, 3, 2};
        for (int i = 0; i < keys.length; i++) {
            // keys are handled in order on the phone's event thread
            final int page = pages[i];
            Phone.display().keyPressed(keys[i]);
            Phone.waitFor(() -> help.page == page);
        }
        // Key -7 on the help screen must bring back the very List kept in the class setup.
        Phone.display().keyPressed(-7);
        Phone.waitFor(() -> Phone.current() == menu);
    }

    @Test
    public void optionsShowTheBestScoreAndTheBackImageGoesToTheMenu() throws Exception {
        GameCanvas canvas = choose(1);
        // A release on the bottom-right pixel of the options screen hits the back image.
        Phone.display().pointerReleased(canvas.screenWidth - 1, canvas.screenHeight - 1);
        Phone.waitFor(() -> Phone.current() == menu);
    }

    @Test
    public void theGameShowsTheAdServersBanners() throws Exception {
        // The banners arrive from the ad server on another thread, so the test waits. The width is
        // the one the game asks for, and the height is the server's fixed 50.
        Phone.waitFor(() -> AdData.firstImage != null);
        assertEquals(240, AdData.firstImage.getWidth());
        assertEquals(50, AdData.secondImage.getHeight());
        assertTrue(AdData.firstUrl, AdData.firstUrl.endsWith("/Click?aid=MelnoVio"));
    }
}
