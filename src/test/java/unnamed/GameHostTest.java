/*
 * Runs ApplicationMidlet headless and takes the GameHost from the canvas's private inputController
 * field. It then starts levels through the menu with key events and checks the scene's private
 * fields. One test places the ball and an obstacle itself, so that a shot has a known target.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.List;
import javax.microedition.m3g.World;

import org.junit.BeforeClass;
import org.junit.Test;

import MelnoVio.GameCanvas;
import MelnoVio.Phone;

public class GameHostTest {

    private static GameCanvas canvas;
    private static GameHost host;

    @BeforeClass
    public static void start() throws Exception {
        Phone.start("MelnoVio.ApplicationMidlet");
        Phone.toMenu();
        canvas = MelnoVio.canvas;
        host = (GameHost) Phone.field(canvas, GameCanvas.class, "inputController");
    }

    /** From the menu: Play, right to the level, fire; waits for the level's intro. */
    private static void play(int level) throws Exception {
        // The flag is cleared first, so that the final wait sees the intro of this start rather
        // than one left from a previous test.
        GameCanvas.intro = false;
        canvas.midlet.showMenu();
        Phone.waitFor(() -> Phone.current() instanceof List);
        List menu = (List) Phone.current();
        menu.setSelectedIndex(0, true);
        Phone.display().commandAction(List.SELECT_COMMAND, menu);
        Phone.waitFor(() -> Phone.current() == canvas);
        // The level sprite is reset to frame 0, so that level presses of -4 land on that level's
        // frame.
        MelnoVio.levelMenu.levelSprite.setFrame(0);
        for (int i = 0; i < level; i++) {
            Phone.display().keyPressed(-4);
        }
        Phone.display().keyPressed(-5);
        Phone.waitFor(() -> GameCanvas.intro && Phone.current() == canvas);
    }

    private static String floorAndObstacles() throws Exception {
        // floorWidth is static, so it is read with a null owner; obstacleCount belongs to the
        // current scene.
        return Phone.field(null, GameScene.class, "floorWidth") + " " + Phone.field(host.scene, GameScene.class, "obstacleCount");
    }

    @Test
    public void eachLevelStartsWithItsFloorAndObstacles() throws Exception {
        play(1);
        // reset rebuilds the scene from the level sprite's frame. Frame 1 gives floor 80 with 25
        // obstacles, frame 0 gives 40 with 10, and frame 2 gives 120 with 50.
        assertEquals("80 25", floorAndObstacles());
        MelnoVio.levelMenu.levelSprite.setFrame(0);
        host.reset();
        assertEquals("40 10", floorAndObstacles());
        MelnoVio.levelMenu.levelSprite.setFrame(2);
        host.reset();
        assertEquals("120 50", floorAndObstacles());
    }

    @Test
    public void aShotScoresOnceAndLeavingTheFloorEndsTheGameKeepingTheBestScore() throws Exception {
        play(0);
        // The two fire presses lead past the intro until pressing is true, and steer ignores keys
        // until then.
        Phone.display().keyPressed(-5);
        Phone.display().keyPressed(-5);
        Phone.waitFor(() -> GameCanvas.pressing);
        // the ball near the edge, looking off the floor at one obstacle: the others stand behind it
        host.scene.player = new BallPlayer(0, -15);
        ((World) Phone.field(host.scene, GameScene.class, "world")).addChild(new Collectible(0, -18).getNode());
        // A hit from KEY_NUM5 adds 10 to the score and clears ready.
        Phone.display().keyPressed(Canvas.KEY_NUM5);
        Phone.waitFor(() -> GameCanvas.score == 10);
        assertFalse(GameCanvas.ready);
        // A second shot, checked after 300 ms, leaves the score at 10, so an obstacle already hit
        // scores nothing more.
        Phone.display().keyPressed(Canvas.KEY_NUM5);
        Thread.sleep(300);
        assertEquals(10, (int) GameCanvas.score);

        // Steering forward takes the ball off the floor and ends the game. The best score is
        // stored as the float text 10.0 under MAXscore.
        Phone.display().keyPressed(Canvas.KEY_NUM2);
        Phone.waitFor(() -> SettingsStore.read("MAXscore").equals("10.0"));
        assertTrue(GameCanvas.gameOver);
        assertTrue(Phone.current() instanceof Alert);
        // onGameOver with a lower score leaves the stored best unchanged.
        GameCanvas.score = 0;
        canvas.onGameOver();
        assertEquals("10.0", SettingsStore.read("MAXscore"));
    }
}
