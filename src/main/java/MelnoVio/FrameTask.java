/*
 * On each timer tick, advances the game's sprite and frame count, moves position by velocity / 12
 * and repaints at once; from frame 30 on it hands control to the canvas and stops the game.
 */
package MelnoVio;

import java.util.TimerTask;

/**
 * Timer task that advances the ball animation and ends it after 30 frames.
 */

final class FrameTask extends TimerTask {

    private BallGame game;

    public FrameTask(BallGame game) {
        this.game = game;
    }

    public final void run() {
        game.sprite.nextFrame();
        game.frameCount++;

        game.position = game.position - game.velocity / 12;

        if (game.frameCount >= 30) {
            if (game.gameOver) {
                game.canvas.onGameOver();
            } else {
                game.canvas.startGame();
            }
            game.stop();
        }

        game.repaint();
        game.serviceRepaints();
    }
}
