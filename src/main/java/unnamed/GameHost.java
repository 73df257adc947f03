package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import MelnoVio.ApplicationMidlet;
import MelnoVio.BallGame;
import MelnoVio.GameCanvas;

/**
 * The game's controller: runs the scene, feeds it the player's input and ends the game.
 */

public final class GameHost {

    // The scene being played
    GameScene scene;
    private GameCanvas canvas;
    private ApplicationMidlet midlet;
    private Timer timer;
    private boolean finished;
    private boolean up, down, left, right;
    // A touch on the playing screen: where it began, and whether it became a drag
    private boolean touched, dragged;
    private int touchX, touchY;

    public GameHost(GameCanvas canvas, ApplicationMidlet midlet) {
        this.canvas = canvas;
        this.midlet = midlet;
    }

    public final void reset() {
        scene = new GameScene(this);
        scene.target = canvas;
        scene.setup();
        // Keys still held from the last game must not steer the new one.
        up = down = left = right = false;
        finished = false;
    }

    public final void start() {
        // Stops the checks of an earlier start, so only one timer runs.
        if (timer != null) {
            timer.cancel();
        }
        // A cancelled Timer takes no new tasks, so each start makes a new one.
        timer = new Timer();
        timer.schedule(new StateCheckTask(this), 50, 50);
    }

    /** Ends the game once: 0 when the ball has left the floor, 1 when every obstacle is hit. */
    final void finishGame(int result) {
        if (finished) {
            return;
        }
        finished = true;
        // Needs start to have run first, since timer is null until then.
        timer.cancel();
        // From here steer and the drag and release handlers do nothing.
        GameCanvas.pressing = false;
        System.out.println("game over " + result);
        Display.getDisplay(midlet).setCurrent(new BallGame(canvas, true));
    }

    // The scene loads its own images when it is set up
    public final void loadImages() {
    }

    public final void draw(Graphics g) {
        scene.paint(g);
        g.setColor(255, 255, 255);
        // The text sits at 52 less GameCanvas.bannerOffset: an offset of 10 puts it at y 42.
        int y = 52 - GameCanvas.bannerOffset;
        // The cast drops the fraction: 10.0 shows as 10.
        g.drawString("Score " + (int) GameCanvas.score, 4, y, Graphics.TOP | Graphics.LEFT);
        g.drawString("Best " + (int) GameCanvas.bestScore, canvas.screenWidth - 4, y, Graphics.TOP | Graphics.RIGHT);
    }

    public final void handleKeyPressed(int key) {
        steer(key, true);
    }

    public final void handleKeyReleased(int key) {
        steer(key, false);
    }

    // Keys 2, 8, 4, 6 steer while held; 5 shoots
    private void steer(int key, boolean pressed) {
        if (!GameCanvas.pressing) {
            return;
        }
        switch (key) {
            case Canvas.KEY_NUM2:
                up = pressed;
                break;
            case Canvas.KEY_NUM8:
                down = pressed;
                break;
            case Canvas.KEY_NUM4:
                left = pressed;
                break;
            case Canvas.KEY_NUM6:
                right = pressed;
                break;
            case Canvas.KEY_NUM5:
                // Only the press shoots; releasing 5 still resends the held keys.
                if (pressed) {
                    scene.pickMesh();
                }
                break;
            default:
                // Other keys leave ready and the scene's input as they were.
                return;
        }
        GameCanvas.ready = false;
        scene.setInput(up, down, left, right);
    }

    public final void handlePointerPressed(int x, int y) {
        touched = true;
        dragged = false;
        touchX = x;
        touchY = y;
    }

    // A drag steers the way it points from where the touch began
    public final void handlePointerDragged(int x, int y) {
        if (!touched || !GameCanvas.pressing) {
            return;
        }
        dragged = true;
        GameCanvas.ready = false;
        // A 10-pixel dead zone: a drag from x 100 to 111 steers right, to 110 does not.
        scene.setInput(y < touchY - 10, y > touchY + 10, x < touchX - 10, x > touchX + 10);
    }

    // A tap shoots; the end of a drag stops the ball
    public final void handlePointerReleased() {
        if (!touched || !GameCanvas.pressing) {
            return;
        }
        // A drag without a new press is ignored from here on.
        touched = false;
        GameCanvas.ready = false;
        if (dragged) {
            scene.setInput(false, false, false, false);
        } else {
            scene.pickMesh();
        }
    }
}
