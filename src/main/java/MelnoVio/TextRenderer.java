/*
 * Draws strings with a bitmap font sheet cut into 6x8 sprite frames, one frame for each charset
 * character in order; drawText places each glyph 6 pixels after the previous one.
 */
package MelnoVio;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class TextRenderer {

// Sprite class variable
    private Sprite sprite;
// Image class variable
    private static Image fontImage;
// Text drawing position
    private int textX;
    private int textY;
// Characters in the order of the font sheet frames
    private String charset = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz~!#$%^*()~_+-\\|{}[]:;\"\"<>&,./?=@ 0123456789'";

    public TextRenderer() {

        try {
            fontImage = Image.createImage("/res/Text.png");
        } catch (Exception e) {
        }

        sprite = new Sprite(fontImage, 6, 8);
    }

    /**
     * The local modes fix placement: the text is centred on x and drawn 4 pixels below y, half the
     * glyph height. A 10-character string at x=100 starts at 70.
     */
    public final void drawText(Graphics g, String text, int x, int y, int anchorX, int anchorY) {
        int length = text.length();
        // Alignment modes actually applied
        int verticalMode = 6;
        int horizontalMode = 5;
        if (verticalMode == 1) {
            textY = y;
        } else if (verticalMode == 2) {
            textY = y + 8;
        } else if (verticalMode == 6) {
            textY = y + 4;
        }
        if (horizontalMode == 3) {
            textX = x;
        } else if (horizontalMode == 4) {
            textX = x - length * 6;
        } else if (horizontalMode == 5) {
            textX = x - length * 6 / 2;
        }

        for (int i = 0; i < text.length(); i++) {
            // The frame index is the character's position in charset, so 'a' is frame 26.
            int charNum = charset.indexOf(text.charAt(i));
            sprite.setRefPixelPosition(textX + i * 6, textY);
            sprite.setFrame(charNum);
            sprite.paint(g);
        }
    }
}
