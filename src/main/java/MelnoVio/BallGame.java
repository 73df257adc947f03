package MelnoVio;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The short ball animation shown before a level starts and after it ends.
 */

public final class BallGame extends Canvas {

    Sprite sprite;
    int frameCount = 0;
    // The ball's y, moved up by velocity / 12 each frame
    int position;
    int velocity;
    boolean gameOver;
    GameCanvas canvas;
    private Timer timer = new Timer();

    public BallGame(GameCanvas canvas, boolean gameOver) {
        setFullScreenMode(true);
        this.canvas = canvas;
        this.gameOver = gameOver;
        try {
            Image balls = Image.createImage("/res/item/ball.png");
            sprite = new Sprite(balls, balls.getHeight(), balls.getHeight());
        } catch (Exception ex) {
        }
        position = canvas.screenHeight;
        velocity = canvas.screenHeight * 12 / 30;
        timer.schedule(new FrameTask(this), 50, 50);
    }

    protected final void paint(Graphics g) {
        g.drawImage(canvas.backImage, canvas.screenWidth / 2, canvas.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        sprite.setPosition((canvas.screenWidth - sprite.getWidth()) / 2, position);
        sprite.paint(g);
    }

    final void stop() {
        timer.cancel();
        GameCanvas.state = GameCanvas.stateMain;
        Display display = Display.getDisplay(canvas.midlet);
        // the rate prompt may stand in front now; it shows the canvas itself
        if (display.getCurrent() == this) {
            display.setCurrent(canvas);
        }
    }
}
