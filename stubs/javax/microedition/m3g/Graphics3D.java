/* Stand-in for the M3G renderer (JSR 184, javax.microedition.m3g), which no package serves:
 * only what the game calls; it keeps the scene graph and draws no 3D. */
package javax.microedition.m3g;

import javax.microedition.lcdui.Graphics;

public class Graphics3D {

    private static final Graphics3D instance = new Graphics3D();
    private Graphics target;

    public static Graphics3D getInstance() {
        return instance;
    }

    public void bindTarget(Object target) {
        this.target = (Graphics) target;
    }

    /** Paints only the world's background: its image, or else its colour. */
    public void render(World world) {
        Background background = world.background;
        if (background.image != null) {
            target.drawImage(background.image.image, 0, 0, Graphics.TOP | Graphics.LEFT);
        } else {
            target.setColor(background.color);
            target.fillRect(target.getClipX(), target.getClipY(), target.getClipWidth(), target.getClipHeight());
        }
    }

    public void releaseTarget() {
        target = null;
    }
}
