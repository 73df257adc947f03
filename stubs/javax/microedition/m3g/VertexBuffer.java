/* Stand-in for the M3G renderer (JSR 184, javax.microedition.m3g), which no package serves:
 * only what the game calls; it keeps the scene graph and draws no 3D. */
package javax.microedition.m3g;

public class VertexBuffer extends Object3D {

    VertexArray positions;
    float scale = 1;
    float[] bias = {0, 0, 0};
    final VertexArray[] texCoords = new VertexArray[1];

    public void setPositions(VertexArray positions, float scale, float[] bias) {
        this.positions = positions;
        this.scale = scale;
        if (bias != null) {
            this.bias = bias;
        }
    }

    public void setTexCoords(int index, VertexArray texCoords, float scale, float[] bias) {
        this.texCoords[index] = texCoords;
    }
}
