package unnamed;

/**
 * Fetches the device's user agent from the ad server.
 */

final class UserAgentThread extends Thread {

    private AdLoader loader;

    public UserAgentThread(AdLoader loader) {
        this.loader = loader;
    }

    /**
     * The fetch waits on the network here, not on the caller's thread.
     */
    public final void run() {
        AdLoader.refreshUserAgent(loader);
    }
}
