package unnamed;

import java.util.Vector;

/**
 * Told by AdLoader what the ad server answered.
 */

public interface AdListener {

    /** ads: image, link, beacon address and text of the ad; empty when none was found. */
    void adsReceived(Vector ads);

    /**
     * A failed request can also arrive through adsReceived, as an empty Vector.
     */
    void adsReceivedError(int code);
}
