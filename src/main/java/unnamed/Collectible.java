package unnamed;

import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;

/**
 * An obstacle standing on the floor at the ball's height, to be shot.
 */

public final class Collectible {

    // The corners of a cube of side 2, centred on 0, 0, 0
    private static final short[] corners = {-1, -1, -1, 1, -1, -1, -1, 1, -1, 1, 1, -1, -1, -1, 1, 1, -1, 1, -1, 1, 1, 1, 1, 1};
    // All six faces as one strip
    private static final int[] strip = {3, 2, 7, 6, 4, 2, 0, 3, 1, 7, 5, 4, 1, 0};

    private Mesh mesh;

    public Collectible(float x, float z) {
        mesh = box();
        mesh.setTranslation(x, BallPlayer.height, z);
    }

    public final Node getNode() {
        return mesh;
    }

    /** A pickable cube of side 1. */
    static Mesh box() {
        VertexArray positions = new VertexArray(8, 3, 2);
        positions.set(0, 8, corners);
        VertexBuffer vertices = new VertexBuffer();
        vertices.setPositions(positions, 0.5f, null);
        return new Mesh(vertices, new TriangleStripArray(strip, new int[] {strip.length}), new Appearance());
    }
}
