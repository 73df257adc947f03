package MelnoVio;

import java.util.TimerTask;

/**
 * Timer task that repaints the splash screen, which moves it on a frame.
 */

final class SplashTask extends TimerTask {

    private SplashCanvas splash;

    public SplashTask(SplashCanvas splash) {
        this.splash = splash;
    }

    public final void run() {
        splash.refresh();
    }
}
