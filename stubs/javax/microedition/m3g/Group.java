/* Stand-in for the M3G renderer (JSR 184, javax.microedition.m3g), which no package serves:
 * only what the game calls; it keeps the scene graph and draws no 3D. */
package javax.microedition.m3g;

import java.util.Vector;

public class Group extends Node {

    final Vector children = new Vector();

    public void addChild(Node child) {
        children.addElement(child);
    }

    /** Finds the nearest pickable Mesh under this group that the ray crosses; at is this group's place in the world. */
    void pick(float[] origin, float[] direction, float[] at, RayIntersection ri) {
        for (int i = 0; i < children.size(); i++) {
            Node child = (Node) children.elementAt(i);
            float[] place = {at[0] + child.translation[0], at[1] + child.translation[1], at[2] + child.translation[2]};
            if (child instanceof Group) {
                ((Group) child).pick(origin, direction, place, ri);
            } else if (child instanceof Mesh && child.picking) {
                float distance = ((Mesh) child).distance(origin, direction, place);
                if (distance >= 0 && (ri.intersected == null || distance < ri.distance)) {
                    ri.intersected = child;
                    ri.distance = distance;
                }
            }
        }
    }
}
