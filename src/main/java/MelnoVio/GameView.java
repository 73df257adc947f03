/*
 * Draws the options screen over the game canvas's back image: a title, the best score, and the
 * back image in the bottom-right corner. The constructor loads the stored best score into
 * GameCanvas.bestScore and leaves it unchanged when none is stored. Any tap returns to the menu.
 */
package MelnoVio;

import javax.microedition.lcdui.Graphics;

/**
 * The options screen: the best score, and the back image to the menu.
 */

final class GameView {

    private GameCanvas canvas;
    private ApplicationMidlet midlet;

    GameView(GameCanvas canvas, ApplicationMidlet midlet) {
        this.canvas = canvas;
        this.midlet = midlet;
        String best = Preferences.get("MAXscore");
        if (best.length() > 0) {
            GameCanvas.bestScore = Double.parseDouble(best);
        }
    }

    final void draw(Graphics g) {
        g.drawImage(canvas.backImage, canvas.screenWidth / 2, canvas.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        g.setColor(255, 255, 255);
        g.drawString("OPTIONS", canvas.screenWidth / 2, 40, Graphics.HCENTER | Graphics.TOP);
        // The cast drops the fraction, so a best score of 123.9 shows as 123.
        g.drawString("Best score: " + (int) GameCanvas.bestScore, canvas.screenWidth / 2, canvas.screenHeight / 3, Graphics.HCENTER | Graphics.TOP);
        g.drawImage(SplashCanvas.backImage, canvas.screenWidth, canvas.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
    }

    // Called for a tap on the back image
    final void handlePointerReleased(int x, int y) {
        midlet.showMenu();
    }
}
