/* Stand-in for the M3G renderer (JSR 184, javax.microedition.m3g), which no package serves:
 * only what the game calls; it keeps the scene graph and draws no 3D. */
package javax.microedition.m3g;

public class Background extends Object3D {

    int color;
    Image2D image;

    public void setColor(int argb) {
        color = argb;
    }

    public void setImage(Image2D image) {
        this.image = image;
    }
}
