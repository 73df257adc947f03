package unnamed;

import MelnoVio.GameCanvas;
import MelnoVio.LevelView;

/**
 * The live objects that the game reads.
 */

public final class MelnoVio {

    public static GameCanvas canvas;
    public static LevelView levelMenu;
    // The ball's start on the floor, whose centre is 0, 0
    public static final StartPoint startPoint = new StartPoint();

    public static final class StartPoint {
        public int x = 0;
        public int y = 0;
    }
}
