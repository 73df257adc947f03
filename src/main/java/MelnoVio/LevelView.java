/*
 * Shows the level screen with a three-frame sprite whose current frame is the chosen level.
 * loadImages must run before draw, since it sets the size and the images that draw uses. Keys -3
 * and -4, or taps in the outer thirds, step the frame. Key -5 or a tap in the middle third opens a
 * BallGame with gameOver false, and key -7 returns to the menu.
 */
package MelnoVio;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The level choice: left and right change the level, fire starts it.
 */

public final class LevelView {

    // The level screen's image
    static Image content;
    // One frame per level: 0, 1, 2
    public Sprite levelSprite;
    private ApplicationMidlet midlet;
    private int width, height;

    public LevelView(ApplicationMidlet midlet) {
        this.midlet = midlet;
        unnamed.MelnoVio.levelMenu = this;
    }

    final void loadImages(int width, int height) {
        this.width = width;
        this.height = height;
        try {
            content = SplashCanvas.scaleImage(Image.createImage("/res/item/background/level.png"), width, height);
            Image levels = Image.createImage("/res/item/level.png");
            // Each frame is a third of the strip's width, which gives frames 0, 1 and 2.
            levelSprite = new Sprite(levels, levels.getWidth() / 3, levels.getHeight());
        } catch (Exception ex) {
        }
    }

    final void draw(Graphics g) {
        g.drawImage(content, 0, 0, Graphics.TOP | Graphics.LEFT);
        levelSprite.setPosition((width - levelSprite.getWidth()) / 2, (height - levelSprite.getHeight()) / 2);
        levelSprite.paint(g);
        g.setColor(255, 255, 255);
        // Frames count from 0, so frame 0 reads "Level 1".
        g.drawString("<  Level " + (levelSprite.getFrame() + 1) + "  >", width / 2, height / 4, Graphics.HCENTER | Graphics.TOP);
    }

    final void handleKeyPressed(int key) {
        switch (key) {
            case -3:
                // Sprite frames wrap, so stepping back from level 1 gives level 3.
                levelSprite.prevFrame();
                break;
            case -4:
                levelSprite.nextFrame();
                break;
            case -5:
                start();
                break;
            case -7:
                midlet.showMenu();
                break;
        }
    }

    final void handlePointerReleased(int x, int y) {
        // With a width of 240, x below 80 steps back, x above 160 steps forward, and 80 to 160
        // starts the level.
        if (x < width / 3) {
            levelSprite.prevFrame();
        } else if (x > 2 * width / 3) {
            levelSprite.nextFrame();
        } else {
            start();
        }
    }

    private void start() {
        Display.getDisplay(midlet).setCurrent(new BallGame(midlet.canvas, false));
    }
}
