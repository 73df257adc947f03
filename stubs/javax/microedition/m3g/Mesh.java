/* Stand-in for the M3G renderer (JSR 184, javax.microedition.m3g), which no package serves:
 * only what the game calls; it keeps the scene graph and draws no 3D. */
package javax.microedition.m3g;

public class Mesh extends Node {

    private final VertexBuffer vertices;
    private final Appearance[] appearances = new Appearance[1];

    /**
     * triangles is ignored: distance uses the box around the vertices, while M3G picks against the
     * triangles.
     */
    public Mesh(VertexBuffer vertices, TriangleStripArray triangles, Appearance appearance) {
        this.vertices = vertices;
        appearances[0] = appearance;
    }

    public void setAppearance(int index, Appearance appearance) {
        appearances[index] = appearance;
    }

    /** Distance along the ray to the box that bounds the vertex positions placed at at, or -1 when the ray misses it. */
    float distance(float[] origin, float[] direction, float[] at) {
        VertexArray positions = vertices.positions;
        float near = 0;
        float far = Float.MAX_VALUE;
        for (int axis = 0; axis < 3; axis++) {
            float min = Float.MAX_VALUE;
            float max = -Float.MAX_VALUE;
            for (int i = axis; i < positions.values.length; i += 3) {
                float value = positions.values[i] * vertices.scale + vertices.bias[axis] + at[axis];
                min = Math.min(min, value);
                max = Math.max(max, value);
            }
            if (direction[axis] == 0) {
                if (origin[axis] < min || origin[axis] > max) {
                    return -1;
                }
            } else {
                float t1 = (min - origin[axis]) / direction[axis];
                float t2 = (max - origin[axis]) / direction[axis];
                near = Math.max(near, Math.min(t1, t2));
                far = Math.min(far, Math.max(t1, t2));
            }
        }
        return near <= far ? near : -1;
    }
}
