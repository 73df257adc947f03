/* Stand-in for the M3G renderer (JSR 184, javax.microedition.m3g), which no package serves:
 * only what the game calls; it keeps the scene graph and draws no 3D. */
package javax.microedition.m3g;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public class Loader {

    /** Loads the PNG at path as an Image2D; throws when there is none. */
    public static Object3D[] load(String path) throws IOException {
        return new Object3D[] {new Image2D(Image.createImage(path))};
    }
}
