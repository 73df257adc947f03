/* Stand-in for the M3G renderer (JSR 184, javax.microedition.m3g), which no package serves:
 * only what the game calls; it keeps the scene graph and draws no 3D. */
package javax.microedition.m3g;

public class World extends Group {

    Camera activeCamera;
    Background background;

    public void setActiveCamera(Camera camera) {
        activeCamera = camera;
    }

    public void setBackground(Background background) {
        this.background = background;
    }

    /** Nothing here animates: the world is valid for one more time unit. */
    public int animate(int time) {
        return 1;
    }

    public boolean pick(int scope, float ox, float oy, float oz, float dx, float dy, float dz, RayIntersection ri) {
        ri.intersected = null;
        pick(new float[] {ox, oy, oz}, new float[] {dx, dy, dz}, translation, ri);
        return ri.intersected != null;
    }
}
