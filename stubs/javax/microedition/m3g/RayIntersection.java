/* Stand-in for the M3G renderer (JSR 184, javax.microedition.m3g), which no package serves:
 * only what the game calls; it keeps the scene graph and draws no 3D. */
package javax.microedition.m3g;

public class RayIntersection {

    Node intersected;
    float distance;

    public Node getIntersected() {
        return intersected;
    }
}
