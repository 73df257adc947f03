/*
 * Builds and runs one M3G level. setup reads the level menu's sprite frame to pick the images, the
 * floor size and the number of collectibles. It then builds a World holding the ball player with
 * its camera, a light, a background, a floor grid and randomly placed collectibles. update
 * advances the world animation, moves the ball while it stays on the floor and reports the game's
 * end to the owner. pickMesh casts a ray from the player to collect meshes, and paint renders the
 * world onto a 2D Graphics. setup must run before the other methods, since they use the world and
 * player it creates.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Light;
import javax.microedition.m3g.Loader;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.RayIntersection;
import javax.microedition.m3g.World;

public final class GameScene {
    private int playerY;
    private int startY = MelnoVio.startPoint.y;


    private int playerX;
    private int startX = MelnoVio.startPoint.x;

    protected BallPlayer player;
    private Graphics3D graphics3D;
    private Random random;
    private World world;
    private int score;
    private int animTime = 0;
    private int nextAnimTime;
    private int obstacleCount;
    /**
     * Static, so the value is shared by every GameScene; each setup overwrites it.
     */
    private static int floorWidth;
    private static int spawnRange;
    private GameHost owner;

    public AdListener target;

    private Image2D backgroundImage;
    private Image2D floorImage;

    public GameScene(GameHost owner) {
        this.owner = owner;
    }


    public final void setup() {
        // For any frame other than 0, 1 or 2, nothing here is assigned, so the images and counts
        // keep whatever values they already held.
        if (MelnoVio.levelMenu.levelSprite.getFrame() == 0) {
            backgroundImage = loadImage("/res/game/background.png");
            floorImage = loadImage("/res/game/floor.png");
            floorWidth = 40;
            obstacleCount = 10;
        } else if (MelnoVio.levelMenu.levelSprite.getFrame() == 1) {
            backgroundImage = loadImage("/res/game/background1.png");
            floorImage = loadImage("/res/game/floor1.png");
            floorWidth = 80;
            obstacleCount = 25;
        } else if (MelnoVio.levelMenu.levelSprite.getFrame() == 2) {
            backgroundImage = loadImage("/res/game/background2.png");
            floorImage = loadImage("/res/game/floor2.png");
            floorWidth = 120;
            obstacleCount = 50;
        }


        score = 0;

        playerX = startX;
        playerY = startY;


        graphics3D = Graphics3D.getInstance();
        random = new Random();
        world = new World();
        player = new BallPlayer(playerX, playerY);
        world.addChild(player.getNode());
        world.setActiveCamera(player.getCamera());
        Light light = new Light();
        light.setIntensity(2.5f);
        light.setOrientation(-65, 1, 0, 0);
        world.addChild(light);
        Background background = new Background();
        // loadImage returns null when loading fails, so the background falls back to the plain
        // color 0.
        if (backgroundImage != null) {
            background.setImage(backgroundImage);
        } else {
            background.setColor(0);
        }
        world.setBackground(background);


        GridMesh grid = new GridMesh(floorImage, floorWidth);
        world.addChild(grid.getMesh());

        // the spawn range must be known before the obstacles are placed
        spawnRange = floorWidth / 2;

        spawnObstacles();

        // animate returns how long the animated state stays valid; update uses this to skip
        // needless animate calls.
        nextAnimTime = world.animate(animTime);
    }

    public final void paint(Graphics graphics) {
        try {

            graphics3D.bindTarget(graphics);
            graphics3D.render(world);
            System.out.println("33333333333");
            graphics3D.releaseTarget();
            System.out.println("444444444");
        } catch (IllegalStateException e) {
            System.out.println("exception game3d" + e);
        }


    }


    private void spawnObstacles() {
        for (int i = 0; i < obstacleCount; i++) {
            float x = randomOffset();
            float z = randomOffset();
            Collectible c = new Collectible(x, z);
            world.addChild(c.getNode());
        }
    }

    /**
     * Gives a float centred on zero whose width is three quarters of spawnRange, using integer
     * division for the quarter. With floorWidth 40, spawnRange is 20 and the width is 20 - 5 = 15,
     * so offsets fall in [-7.5, 7.5).
     */
    private float randomOffset() {
        float offset;
        offset = random.nextFloat();
        offset *= (spawnRange - spawnRange / 4);
        offset -= (spawnRange - spawnRange / 4) / 2.0f;
        return offset;
    }


    /**
     * Loader.load returns an array of objects, and the first one is taken as the image. Any
     * exception, including a failed cast, is printed and gives null.
     */
    private static Image2D loadImage(String path) {
        Image2D image = null;
        try {

            image = (Image2D) Loader.load(path)[0];
        } catch (Exception e) {
            System.out.println("Cannot make image from " + path);
        }

        return image;
    }


    public final int update() {


        try {
            /* increase animation time of the world */
            animTime++;
            if (animTime >= nextAnimTime) {
                // animTime counts update calls, and the next animate is scheduled at the current
                // time plus the returned validity.
                nextAnimTime = world.animate(animTime) + animTime;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        float[] pos = player.getPosition();

        int border = floorWidth / 2;

        // The ball moves only while x and z lie strictly inside the floor square; with floorWidth
        // 40 both must be between -20 and 20. Height is not checked.
        if (-border < pos[0] && pos[0] < border && -border < pos[2] && pos[2] < border) {
            player.move();
        } else {
            // When target is null, leaving the floor just stops the ball without ending the game.
            if (target != null) {

                // 0: the ball has left the floor
                owner.finishGame(0);
                System.out.println("hamaaaaaa");
            }
        }


        // This is checked on every call, so once the count is zero, finishGame(1) is called on
        // each later update.
        if (obstacleCount <= 0) {
            // 1: everything has been collected
            owner.finishGame(1);
        }
        return score;
    }

    public final void pickMesh() {

        RayIntersection ri;
        ri = new RayIntersection();
        float[] pos = player.getPosition();
        float[] dir = player.getDirection();
        // Scope -1 matches every node, and the ray starts at the player and points along its
        // direction.
        boolean hasHit = world.pick(-1, pos[0], pos[1], pos[2], dir[0], dir[1], dir[2], ri);

        if (hasHit) {
            Node target = ri.getIntersected();


            if (target instanceof Mesh) {
                Mesh mesh = (Mesh) target;

                // A submesh with a null appearance is not rendered, and turning off picking stops
                // the same mesh from being scored twice.
                mesh.setAppearance(0, null);
                mesh.setPickingEnable(false);

                score += 10;
                obstacleCount--;

            }
        }
    }

    /**
     * Passes the key state to the player, which uses it when move is called.
     */
    public final void setInput(boolean up, boolean down, boolean left, boolean right) {
        player.setInput(up, down, left, right);
    }
}
