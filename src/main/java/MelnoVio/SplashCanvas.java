package MelnoVio;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas {

// ApplicationMidlet class variable
    private ApplicationMidlet midlet;
// Screen height of device
    private static int screenHeight = ScreenSize.height;
// Screen width of device
    private static int screenWidth = ScreenSize.width;
// TextRenderer class variable
    private TextRenderer textRenderer;
// Timer class variable
    private Timer timer;
// Logo & Main image variables
    private Image logoImage;
    private static Image mainImage;
// Displays x offset
    private int progressXOffset = 50;
// Displays progress indicator
    private int progress = 0;
// Changes frames according over time
    private int frame = 0;
// Displays y offset
    private int progressYOffset = 80;
// Progress increment per frame
    private int progressStep = 4;
// Text y offset
    private int textYOffset = 70;
// False while the screen size differs from the initial one
    private boolean orientationOk = true;
    private Image pressImage;
    public static Image backImage;

/**
 * Method to handle size change
 *
 * @param width
 * @param height
 */
    protected final void sizeChanged(int width, int height) {

        if (width == ScreenSize.width && height == ScreenSize.height) {
            orientationOk = true;
        } else {
            orientationOk = false;
        }

    }

/**
 * SplashCanvas class constructor responsible to create and display splash screen
 *
 * @param midlet is application midlet object, told when the splash screen is done
 */
    public SplashCanvas(ApplicationMidlet midlet) {
        setFullScreenMode(true);
        // The size is read after entering full-screen mode and stored in ScreenSize. The other
        // canvases treat any later different size as an orientation change.
        screenHeight = getHeight();
        screenWidth = getWidth();

        ScreenSize.width = screenWidth;
        ScreenSize.height = screenHeight;
        textRenderer = new TextRenderer();
        this.midlet = midlet;

        // The images share one try block, so a failure skips every image after it and leaves those
        // null.
        try {
            System.out.println("before loading");
// Create logo image
            logoImage = scaleImage(Image.createImage("/res/logo.png"), (int) (ScreenSize.width * 0.5555555555555556), (int) (ScreenSize.height * 0.071875));
            System.out.println("before loading2");
// Create main image
            mainImage = Image.createImage("/res/main.png");
// Create back image
            backImage = scaleImage(Image.createImage("/res/back.png"), (int) (ScreenSize.width * 0.15625), (int) (ScreenSize.height * 0.125));
// Create press any key image
            pressImage = scaleImage(Image.createImage("/res/press.png"), ScreenSize.width, (int) (ScreenSize.height * 0.09375));

        } catch (Exception e) {
        }

        if (timer == null) {
            timer = new Timer();
            timer.schedule(new SplashTask(this), 10, 500);
        }
    }

/**
 * Scales an image with bilinear filtering; colour channels are weighted by alpha.
 */
    public static Image scaleImage(Image source, int targetWidth, int targetHeight) {

        // The whole source is read as ARGB once, and each target pixel blends at most four source
        // pixels.
        int[] rgbImage = new int[source.getHeight() * source.getWidth()];
        source.getRGB(rgbImage, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
        int[] scaled = new int[targetWidth * targetHeight];

        // Source sample positions in 1/16 pixel steps
        int sourceWidth = source.getWidth();
        // Each target pixel centre maps to a source position in 1/16 px: ((x + 0.5) * sourceWidth
        // / targetWidth - 0.5) * 16. Halving 100 px to 50, x = 0 gives 8, i.e. 0.5 px. Clamping to
        // the first and last pixel keeps the neighbour index in range.
        int[] lutX = new int[targetWidth];
        int maxX = sourceWidth - 1 << 4;
        for (int x = 0; x < targetWidth; x++) {
            lutX[x] = (((x << 1) + 1) * sourceWidth << 3) / targetWidth - 8;
            if (lutX[x] < 0) {
                lutX[x] = 0;
            } else if (lutX[x] > maxX) {
                lutX[x] = maxX;
            }
        }

        int sourceHeight = source.getHeight();
        int[] lutY = new int[targetHeight];
        int maxY = sourceHeight - 1 << 4;
        for (int y = 0; y < targetHeight; y++) {
            lutY[y] = (((y << 1) + 1) * sourceHeight << 3) / targetHeight - 8;
            if (lutY[y] < 0) {
                lutY[y] = 0;
            } else if (lutY[y] > maxY) {
                lutY[y] = maxY;
            }
        }

        int[] xIndex = new int[2];
        int[] yIndex = new int[2];
        int[] xWeight = new int[2];
        int[] yWeight = new int[2];
        for (int y = 0; y < targetHeight; y++) {
            // The integer part picks the pixel and the low 4 bits give its weight, so the pair
            // always sums to 16. A zero fraction reuses the same pixel with weight 0, so a clamped
            // last row or column never reads past the edge.
            yIndex[0] = lutY[y] >>> 4;
            yWeight[1] = lutY[y] & 0xf;
            yWeight[0] = 16 - yWeight[1];
            yIndex[1] = yWeight[1] == 0 ? yIndex[0] : yIndex[0] + 1;
            for (int x = 0; x < targetWidth; x++) {
                xIndex[0] = lutX[x] >>> 4;
                xWeight[1] = lutX[x] & 0xf;
                xWeight[0] = 16 - xWeight[1];
                xIndex[1] = xWeight[1] == 0 ? xIndex[0] : xIndex[0] + 1;
                int weightSum = 0;
                int alphaSum = 0;
                int alpha = 0;
                int red = 0;
                int green = 0;
                int blue = 0;
                for (int j = 0; j < 2; j++) {
                    for (int i = 0; i < 2; i++) {
                        // The full weight totals 256. Colour is weighted by alpha so transparent
                        // neighbours do not darken edges, but they still count in weightSum and
                        // lower the alpha. Each channel sum stays at or below 256 * 255 * 255.
                        if (yWeight[j] != 0 && xWeight[i] != 0) {
                            int weight = xWeight[i] * yWeight[j];
                            weightSum += weight;
                            int pixel = rgbImage[xIndex[i] + yIndex[j] * source.getWidth()];
                            int pixelAlpha = pixel >>> 24;
                            if (pixelAlpha != 0) {
                                int alphaWeight = pixelAlpha * weight;
                                alphaSum += alphaWeight;
                                int pixelRed = pixel >>> 16 & 0xff;
                                int pixelGreen = pixel >>> 8 & 0xff;
                                int pixelBlue = pixel & 0xff;
                                red += alphaWeight * pixelRed;
                                green += alphaWeight * pixelGreen;
                                blue += alphaWeight * pixelBlue;
                            }
                        }
                    }
                }
                // If all four neighbours are transparent, the pixel becomes fully transparent
                // black.
                if (alphaSum > 0) {
                    alpha = alphaSum / weightSum;
                    red /= alphaSum;
                    green /= alphaSum;
                    blue /= alphaSum;
                }
                scaled[x + y * targetWidth] = alpha << 24 | red << 16 | green << 8 | blue;
            }
        }

        return Image.createRGBImage(scaled, targetWidth, targetHeight, true);
    }

/**
 * This method responsible to paint, repaint splash screen canvas.
 * Note: Splash screen means first screen after launched or opened application.
 * And dispose after few seconds according user interaction
 *
 * @param g is Graphics value used to display splash screen
 */
    public final void paint(Graphics g) {

        g.setColor(255, 255, 255);
        g.fillRect(0, 0, screenWidth, screenHeight);


        if (orientationOk) {

            g.drawImage(logoImage, screenWidth / 2, screenHeight / 2 - 2 * logoImage.getHeight(), Graphics.HCENTER | Graphics.TOP);


            g.setColor(255, 0, 0);
            g.fillRect(screenWidth / 2 - progressXOffset, screenHeight - progressYOffset, progress * 5, 5);


            g.setColor(0, 0, 0);

            g.drawRect(screenWidth / 2 - progressXOffset, screenHeight - progressYOffset, 100, 5);


            g.setColor(0, 0, 0);

            textRenderer.drawText(g, "www.studio.example", screenWidth / 2, screenHeight - textYOffset, 5, 6);


            // Frames 0 to 5 fill the bar by 4 per paint up to 20, i.e. 100 px, matching the
            // outline. Frames 6 to 10 show the main image and 11 adds the press prompt. Frame 12
            // or more stops the timer and shows the menu.
            if (frame < 6) {
                if (progress < 20) {
                    progress += progressStep;
                }
            } else if (frame > 5 && frame <= 10) {
                // The main image is rescaled on every paint in these frames.
                g.drawImage(scaleImage(mainImage, screenWidth, screenHeight), screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
    // prompt to continue
            } else if (frame == 11) {
                g.drawImage(scaleImage(mainImage, screenWidth, screenHeight), screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(pressImage, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
            } else if (frame >= 12) {
                if (frame > 11) {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
    // hand over to the main screen
                    midlet.showMenu();
                }
            }

            // Paint stops advancing at 11, so only a key or tap reaches frame 12.
            if (frame < 11) {
                frame++;
            }

        } else {
            // Orientation fault show here

            int width = getWidth();
            int height = getHeight();

            g.setColor(25, 25, 25);
            g.fillRect(0, 0, width, height);

            g.setColor(255, 255, 255);

            g.drawString("screen orientation change", width / 2, 55, Graphics.HCENTER | Graphics.TOP);
            g.drawString("is not supported", width / 2, 75, Graphics.HCENTER | Graphics.TOP);
            g.drawString("Please switch back to", width / 2, 95, Graphics.HCENTER | Graphics.TOP);
            g.drawString("previous screen orientation", width / 2, 115, Graphics.HCENTER | Graphics.TOP);
        }

    }

/**
 * PointerPressed method responsible to detect Stylus event
 *
 * @param x indicates x coordinate of screen
 * @param y indicated y coordinate of screen
 */
    protected final void pointerPressed(int x, int y) {
        // Exits only when both stored sides differ from ScreenSize. Otherwise a tap advances one
        // frame.
        if (screenWidth != ScreenSize.width && screenHeight != ScreenSize.height) {
            midlet.notifyDestroyed();
        } else {
            frame++;
        }
    }

    protected final void keyPressed(int keyCode) {
        if (screenWidth != ScreenSize.width && screenHeight != ScreenSize.height) {
            midlet.notifyDestroyed();
        } else {
            // Only key -5 advances the splash; other keys are ignored.
            switch (keyCode) {
                case -5:
    // advance the splash frame
                    frame++;
                    break;
                default:
                    break;
            }
        }
    }

/**
 * Refresh method quietly repaint
 */
    public final void refresh() {
        repaint();
        serviceRepaints();
    }

}
