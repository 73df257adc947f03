/* Stand-in for the M3G renderer (JSR 184, javax.microedition.m3g), which no package serves:
 * only what the game calls; it keeps the scene graph and draws no 3D. */
package javax.microedition.m3g;

public class Appearance extends Object3D {

    final Texture2D[] textures = new Texture2D[1];
    PolygonMode polygonMode;

    public void setTexture(int index, Texture2D texture) {
        textures[index] = texture;
    }

    public void setPolygonMode(PolygonMode polygonMode) {
        this.polygonMode = polygonMode;
    }
}
