/*
 * Keeps the ball's place on the floor and its heading, and moves a group that carries both the
 * ball mesh and a camera set behind and above it. setInput stores the held directions. Each move
 * call applies them once: it turns first, then rolls along the new heading.
 */
package unnamed;

import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Node;

/**
 * The ball: it turns and rolls on the floor by the input, carrying the camera.
 */

public final class BallPlayer {

    // The height of the ball's centre above the floor
    static final float height = 1;
    private static final float turnStep = 5;
    private static final float rollStep = 0.5f;

    private Group node = new Group();
    private Camera camera = new Camera();
    private float[] position;
    // Degrees about the y axis; 0 looks along -z
    private float heading = 0;
    private boolean up, down, left, right;

    public BallPlayer(float x, float z) {
        position = new float[] {x, height, z};
        Mesh ball = Collectible.box();
        // Picking is off, so a ray cast from the ball through World.pick does not report the ball
        // itself.
        ball.setPickingEnable(false);
        node.addChild(ball);
        // The offset is relative to the group, so the camera follows every turn and roll of the
        // ball.
        camera.setTranslation(0, 2, 6);
        node.addChild(camera);
        node.setTranslation(x, height, z);
    }

    public final Node getNode() {
        return node;
    }

    public final Camera getCamera() {
        return camera;
    }

    public final float[] getPosition() {
        // The array itself is returned, so callers see later moves.
        return position;
    }

    public final float[] getDirection() {
        double angle = Math.toRadians(heading);
        // A heading of 90 gives (-1, 0, 0), a step along -x.
        return new float[] {(float) -Math.sin(angle), 0, (float) -Math.cos(angle)};
    }

    public final void setInput(boolean up, boolean down, boolean left, boolean right) {
        this.up = up;
        this.down = down;
        this.left = left;
        this.right = right;
    }

    public final void move() {
        if (left) {
            // Each call turns 5 degrees; holding left and right together cancels out.
            heading += turnStep;
        }
        if (right) {
            heading -= turnStep;
        }
        float[] direction = getDirection();
        // When up and down are both held, up wins and the ball rolls forward 0.5.
        float step = up ? rollStep : down ? -rollStep : 0;
        position[0] += direction[0] * step;
        position[2] += direction[2] * step;
        node.setTranslation(position[0], position[1], position[2]);
        node.setOrientation(heading, 0, 1, 0);
    }
}
