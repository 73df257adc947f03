package MelnoVio;

import javax.microedition.lcdui.Image;

/**
 * The two banners shown on the game screen and the links they open.
 */

final class AdData {

    static Image firstImage, secondImage;
    static String firstUrl, secondUrl;
}
