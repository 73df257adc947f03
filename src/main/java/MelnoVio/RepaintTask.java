package MelnoVio;

import java.util.TimerTask;

/**
 * Timer task that repaints the game screen.
 */

final class RepaintTask extends TimerTask {

    private GameCanvas canvas;

    public RepaintTask(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        canvas.refresh();
    }
}
