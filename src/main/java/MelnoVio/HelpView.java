/*
 * Shows one of three fixed text pages with a page counter and the back image. Keys -3 and -4, or a
 * tap on the left or right half, turn pages, always clamped to 1..3. Key -7, or a tap on the back
 * image, opens the menu. A tap counts only if its press was seen, which active tracks.
 */
package MelnoVio;

import javax.microedition.lcdui.Graphics;

/**
 * The help screen: how to play, over three pages.
 */

public final class HelpView {

    private static final String[][] pages = {
        {"HOW TO PLAY", "Choose a level: left/right,", "fire (or tap the middle) starts.", "Fire once: ready. Fire again: go!"},
        {"STEER AND SHOOT", "2 and 8: roll forward and back.", "4 and 6: turn left and right.", "Or drag on the screen.", "5 or a tap shoots ahead:", "each obstacle hit scores 10."},
        {"GAME OVER", "Roll off the floor: game over.", "Hit every obstacle: you win.", "Up, down or right soft key: pause.", "Your best score is kept."}
    };
    // Page shown, from 1
    int page = 1;
    // True while a tap on the help screen is under way
    boolean active = false;
    private GameCanvas canvas;

    public HelpView(GameCanvas canvas) {
        this.canvas = canvas;
    }

    final void draw(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, canvas.screenWidth, canvas.screenHeight);
        g.setColor(255, 255, 255);
        // turn keeps page within 1..pages.length and it starts at 1, so page - 1 is always a valid
        // index.
        String[] lines = pages[page - 1];
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], canvas.screenWidth / 2, 40 + i * 24, Graphics.HCENTER | Graphics.TOP);
        }
        g.drawString("< " + page + " / " + pages.length + " >", canvas.screenWidth / 2, canvas.screenHeight - 80, Graphics.HCENTER | Graphics.TOP);
        g.drawImage(SplashCanvas.backImage, canvas.screenWidth, canvas.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
    }

    private void turn(int by) {
        // From page 3, turn(1) gives min(3, 4) = 3; from page 1, turn(-1) gives max(1, 0) = 1.
        page = Math.max(1, Math.min(pages.length, page + by));
    }

    final void handleKeyPressed(int key) {
        if (key == -3) {
            turn(-1);
        } else if (key == -4) {
            turn(1);
        } else if (key == -7) {
            canvas.midlet.showMenu();
        }
    }

    // Pages turn when a key goes down; its release does nothing
    static void handleKeyReleased(int key) {
    }

    final void handlePointerPressed(int x, int y) {
        active = true;
    }

    final void handlePointerReleased(int x, int y) {
        // A release with no press seen since the last release is ignored.
        if (!active) {
            return;
        }
        active = false;
        // The back image sits in the bottom-right corner, so a tap hits it when it lies right of
        // and below that image's top-left corner.
        if (x > canvas.screenWidth - SplashCanvas.backImage.getWidth() && y > canvas.screenHeight - SplashCanvas.backImage.getHeight()) {
            canvas.midlet.showMenu();
        } else {
            // With a width of 240, x = 119 turns back and x = 120 turns forward.
            turn(x < canvas.screenWidth / 2 ? -1 : 1);
        }
    }
}
