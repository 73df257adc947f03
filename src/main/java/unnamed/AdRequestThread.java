package unnamed;

/**
 * Asks the ad server for ads away from the caller's thread.
 */

final class AdRequestThread extends Thread {

    private AdLoader loader;

    public AdRequestThread(AdLoader loader) {
        this.loader = loader;
    }

    /**
     * The request waits on the network here, not on the caller's thread.
     */
    public final void run() {
        AdLoader.parseAds(loader);
    }
}
