/* Stand-in for the M3G renderer (JSR 184, javax.microedition.m3g), which no package serves:
 * only what the game calls; it keeps the scene graph and draws no 3D. */
package javax.microedition.m3g;

import javax.microedition.lcdui.Image;

public class Image2D extends Object3D {

    final Image image;

    /**
     * Takes no format, unlike M3G's Image2D(int format, Object image).
     */
    Image2D(Image image) {
        this.image = image;
    }
}
