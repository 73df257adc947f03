/*
 * Drives the main game screen and routes painting and input to whichever view the static state
 * selects: main play area, options, level or help. In the main state the flags intro, ready,
 * pressing and gameOver choose the overlay, while selected moves among a top ad band (0), the play
 * area (1) and a bottom ad band (itemCount + 1). startGame must run before play, because it resets
 * these flags, loads the stored best score and starts a repeating RepaintTask. onGameOver records
 * a new best, and ad images arrive through the AdListener callbacks.
 */
package MelnoVio;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AdListener;
import unnamed.GameHost;

/**
 * This class act as GUI displaying main screen menu
 */

public final class GameCanvas extends Canvas implements AdListener {

// Stored maximum score text
    private String maxScoreText = "";
    // MIDlet class variable
    public ApplicationMidlet midlet;
    // Background image & score keeper variable
    Image backImage;
    public static Image topBanner;
    /**
     * Shrinks each ad band from 50 to 35 pixels on screens 320 pixels tall or less; the
     * constructor sets it to 15 there and to 0 otherwise.
     */
    public static int bannerOffset = 0;
    public static double score = 0;
    /**
     * Carried across restarts through the MAXscore preference, which stores the text of this
     * double.
     */
    public static double bestScore = 0;
    // GameHost class variable
    GameHost inputController;
    // Screen views
    public HelpView helpView;
    private GameView gameView;
    private LevelView levelView;
    public int screenHeight = ScreenSize.height;
    public int screenWidth = ScreenSize.width;
    private int minDimension = 0;
    private int maxDimension = 0;
    // Advertisement image variable
    private Image adImage;
    /**
     * Screen states are main 1, options 2, level 3 and help 4; paint and the input handlers
     * dispatch on state.
     */
    public static int stateMain, stateLevel, stateHelp, stateOptions, state;
    private int itemCount = 1;
    /**
     * Selection index: 0 is the top ad band, 1 the play area and 1 + itemCount the bottom ad band;
     * key navigation wraps it between firstIndex and lastIndex.
     */
    int selected = 1;
    private int firstIndex, lastIndex;
    private Timer timer;
    /**
     * False while the canvas size differs from the size recorded in ScreenSize; paint then shows
     * only a warning, and keys and most pointer events are ignored.
     */
    private boolean orientationOk = true;
    /**
     * Index 0 enables the top ad band and index 1 the bottom one; the constructor also uses them
     * to fix the selection range.
     */
    public static boolean[] enabledItems = {true, true};
    /**
     * Main-screen phase flags: intro shows the help image, ready the ready image and gameOver the
     * game-over image, while pressing means play input is being forwarded.
     */
    public static boolean ready = false, gameOver = false, intro = false, pressing = false;
    private static Image readyImage, gameOverImage, pauseImage, helpImage;

    static {
        Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_ITALIC, Font.SIZE_SMALL);
        stateMain = 1;
        stateLevel = 3;
        stateHelp = 4;
        stateOptions = 2;
        state = stateMain;
    }

    /**
     * Compares the new size with ScreenSize, so any rotation away from the starting layout marks
     * the orientation unsupported until the original size returns.
     */
    protected final void sizeChanged(int width, int height) {

        if (width == ScreenSize.width && height == ScreenSize.height) {
            orientationOk = true;
        } else {
            orientationOk = false;
        }
    }

    public GameCanvas(ApplicationMidlet aMIDlet) {

        setFullScreenMode(true);

        if (screenHeight <= 320) {
            Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
            bannerOffset = 15;
        } else {
            Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
            bannerOffset = 0;
        }

        // The shorter side sets the game-over image width and the longer side its height, so that
        // image has the same size in either orientation.
        if (screenWidth < screenHeight) {
            minDimension = screenWidth;
            maxDimension = screenHeight;
        } else {
            minDimension = screenHeight;
            maxDimension = screenWidth;
        }

        midlet = aMIDlet;
        System.out.println("11");
        gameView = new GameView(this, aMIDlet);
        System.out.println("12");
        inputController = new GameHost(this, aMIDlet);
        System.out.println("13");
        levelView = new LevelView(aMIDlet);
        System.out.println("14");
        helpView = new HelpView(this);
        loadImages();
        System.out.println("15");
        System.out.println("16");
        orientationOk = true;
        // With both bands enabled and itemCount 1, selection cycles over 0 to 2; disabling the top
        // band raises the lower bound to 1, and disabling the bottom band lowers the upper bound
        // to 1.
        if (enabledItems[0]) {
            firstIndex = 0;
        } else {
            firstIndex = 1;
        }
        if (enabledItems[1]) {
            lastIndex = itemCount + 1;
        } else {
            lastIndex = itemCount;
        }

    }

    /**
     * Resets the main screen to its intro phase with score 0 and reloads the best score. An empty
     * stored value sets bestScore to 0. An unparsable one leaves bestScore unchanged and writes it
     * back in double form. The repaint timer is created only on the first call, so repeated
     * restarts do not add timers.
     */
    public final void startGame() {

        helpView.page = 1;
        helpView.active = false;
        gameOver = false;
        ready = false;
        selected = 1;
        intro = true;
        pressing = false;
        maxScoreText = Preferences.get("MAXscore");
        if (maxScoreText.length() == 0) {
            bestScore = 0;
        } else {
            try {
                bestScore = Double.parseDouble(maxScoreText);
            } catch (Exception e) {
                System.out.println("exception " + e);
            }
            Preferences.put("MAXscore", "" + bestScore);
        }

        score = 0;

        inputController.reset();

        if (timer == null) {
            timer = new Timer();
            timer.schedule(new RepaintTask(this), 10, 10);
        }
        inputController.start();
    }

    /**
     * Clearing pressing here means key releases stop reaching the input controller once the canvas
     * is hidden.
     */
    protected final void hideNotify() {
        super.hideNotify();
        pressing = false;
    }

    /**
     * Each image loads in its own try block, so a missing resource leaves only that field null and
     * the others still load. Overlays scale with the screen: on 240x320 the ready and pause images
     * become 200x80.
     */
    final void loadImages() {

        try {
            topBanner = SplashCanvas.scaleImage(Image.createImage("/res/item/background/bg.png"), screenWidth, screenHeight);
        } catch (Exception ex) {
        }

        try {
            SplashCanvas.scaleImage(Image.createImage("/res/item/background/bg.png"), screenWidth, screenHeight);
        } catch (Exception ex) {
        }

        try {
            helpImage = SplashCanvas.scaleImage(Image.createImage("/res/item/background/help.png"), screenWidth, screenHeight);
        } catch (Exception ex) {
        }

        try {
            readyImage = SplashCanvas.scaleImage(Image.createImage("/res/item/decorator/ready.png"), (int) (0.8333333333333334 * screenWidth), (int) (0.25 * screenHeight));
        } catch (Exception ex) {
        }

        try {
            gameOverImage = SplashCanvas.scaleImage(Image.createImage("/res/item/decorator/gameover.png"), (int) (0.8333333333333334 * minDimension), (int) (0.3125 * maxDimension));

        } catch (Exception ex) {
        }

        try {
            pauseImage = SplashCanvas.scaleImage(Image.createImage("/res/item/decorator/pause.png"), (int) (0.8333333333333334 * screenWidth), (int) (0.25 * screenHeight));
        } catch (Exception ex) {
        }

        try {
            adImage = SplashCanvas.scaleImage(Image.createImage("/res/add.png"), screenWidth, 50);
        } catch (Exception ex) {
        }


        try {
            backImage = SplashCanvas.scaleImage(Image.createImage("/res/item/background/bg.png"), screenWidth, screenHeight);
        } catch (Exception ex) {
        }

        levelView.loadImages(screenWidth, screenHeight);
        inputController.loadImages();

    }

    public final void paint(Graphics g) {
        if (!orientationOk) {
            pressing = false;

            int width = getWidth();
            int height = getHeight();
            g.setColor(25, 25, 25);
            g.fillRect(0, 0, width, height);

            g.setColor(255, 255, 255);

            g.drawString("screen orientation change", width / 2, 55, Graphics.HCENTER | Graphics.TOP);
            g.drawString("is not supported", width / 2, 75, Graphics.HCENTER | Graphics.TOP);
            g.drawString("Please switch back to", width / 2, 95, Graphics.HCENTER | Graphics.TOP);
            g.drawString("previous screen orientation", width / 2, 115, Graphics.HCENTER | Graphics.TOP);
        } else {

            // The background is drawn first in every state; the state's own view paints over it.
            drawBackground(g);

            if (state == stateMain) {
                // While a press is active, the background is drawn again beneath the input
                // controller's drawing.
                if (pressing) {
                    drawBackground(g);
                    inputController.draw(g);
                }
                // Only one overlay is drawn, in priority order intro, ready, pause, game over;
                // pause shows when none of ready, pressing or gameOver holds, and painting game
                // over also clears pressing.
                if (intro) {
                    g.drawImage(helpImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                } else if (ready) {
                    g.drawImage(readyImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                } else if (!ready && !pressing && !gameOver) {
                    // The pause image is centred half its own height above the middle of the
                    // screen.
                    g.drawImage(pauseImage, screenWidth / 2, (screenHeight / 2) - (pauseImage.getHeight() / 2), Graphics.HCENTER | Graphics.VCENTER);
                } else if (gameOver) {
                    g.drawImage(gameOverImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                    pressing = false;
                }
                g.setColor(255, 255, 255);

                // Ad drawing sits inside a try block, so an exception here, such as one from an ad
                // image not yet set, does not stop the back button below from being drawn.
                try {

                    if (selected == 0) {
                        g.setColor(246, 234, 46);// selection highlight
                        g.fillRect(0, 50 - bannerOffset, AdData.firstImage.getWidth(), 2);
                    }

                    if (selected == 1 + itemCount) {
                        g.setColor(246, 234, 46);// selection highlight
                        g.fillRect(0, screenHeight - 50 - 2 + bannerOffset, AdData.secondImage.getWidth(), AdData.secondImage.getHeight());
                    }

                    if (enabledItems[0] == true) {
                        // The top band's image has its bottom edge at 50 - bannerOffset, and the
                        // bottom band's image starts at screenHeight - 50 + bannerOffset: y 35 and
                        // 285 on a 240x320 screen.
                        g.drawImage(AdData.secondImage, 0, 50 - bannerOffset, Graphics.BOTTOM | Graphics.LEFT);
                    }

                    if (enabledItems[1] == true) {
                        g.drawImage(AdData.firstImage, 0, screenHeight - 50 + bannerOffset, Graphics.TOP | Graphics.LEFT);
                    }
                } catch (Exception ex) {
                }

                // The back button sits in the bottom-right corner, and pointerReleased treats a
                // release there as a switch to help.
                g.drawImage(SplashCanvas.backImage, screenWidth - SplashCanvas.backImage.getWidth(), screenHeight, Graphics.BOTTOM | Graphics.LEFT);
            } else if (state == stateOptions) {
                gameView.draw(g);
            } else if (state == stateLevel && LevelView.content != null) {
                levelView.draw(g);
            } else if (state == stateHelp) {
                helpView.draw(g);
            }
        }

    }

    private void drawBackground(Graphics g) {
        g.drawImage(backImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * Ends a round: vibrates for one second, sets gameOver for the overlay and saves the score as
     * the new best only when it is strictly higher.
     */
    public final void onGameOver() {
        Display.getDisplay(midlet).vibrate(1000);
        gameOver = true;
        midlet.checkRateMe();
        pressing = false;
        if (score > bestScore) {
            bestScore = score;
            Preferences.put("MAXscore", "" + bestScore);
        }
    }

    static void showOptions() {
        state = stateOptions;
    }

    public final void refresh() {
        repaint();
        serviceRepaints();
    }

    /**
     * In the main state, key -5 acts on the selection and -7 clears pressing and shows the menu.
     * Keys -1 and -2 move the selection toward the top or bottom band, wrap around at the ends and
     * always end pressing. Every main-state key also goes to the input controller, and any key
     * repaints while the orientation is valid.
     */
    protected final void keyPressed(int keyCode) {

        if (orientationOk) {
            if (state == stateMain) {
                switch (keyCode) {
                    case -5:
                        selectItem();
                        break;

                    case -7:
                        pressing = false;
                        this.midlet.showMenu();
                        break;

                    case -1:
                        selected--;

                        if (selected != 1 + itemCount) {
                            pressing = false;
                        }

                        if (selected == 1 + itemCount) {
                            pressing = false;
                        }

                        // Wraps around: with firstIndex 0 and lastIndex 2, moving below 0 lands on
                        // 2.
                        if (selected < firstIndex) {
                            pressing = false;
                            selected = lastIndex;
                        }

                        break;

                    case -2:
                        selected++;

                        if (selected != 1 + itemCount) {
                            pressing = false;
                        }

                        if (selected == 1 + itemCount) {
                            pressing = false;
                        }

                        if (selected > lastIndex) {
                            pressing = false;
                            selected = firstIndex;
                        }

                        break;
                }

                inputController.handleKeyPressed(keyCode);
            } else if (state == stateLevel && LevelView.content != null) {
                levelView.handleKeyPressed(keyCode);
            } else if (state == stateHelp) {
                helpView.handleKeyPressed(keyCode);
            }
            refresh();

        }
    }

    /**
     * Releases reach the input controller only during an active press on the main screen.
     */
    protected final void keyReleased(int keyCode) {
        if (orientationOk) {
            if (pressing && state == stateMain) {
                inputController.handleKeyReleased(keyCode);
            } else if (state == stateHelp) {
                HelpView.handleKeyReleased(keyCode);
            }
        }
    }

    /**
     * An ad-band selection opens the ad link instead of playing. During intro, the first selection
     * only moves to the ready phase; after that, selecting starts pressing.
     */
    private void selectItem() {
        if (selected == 0) {
            pressing = false;
            openAdLink();
            return;
        }

        if (selected == 1 + itemCount) {
            pressing = false;
            openAdLink();
            return;
        }

        if (intro) {
            System.out.println("to make it false");
            intro = false;
            ready = true;
            System.out.println("now ready ture");
            return;
        }

        pressing = true;
    }

    /**
     * Taps left of the back-button column that fall inside an ad band select that band. Any other
     * tap ends intro and sets pressing in the same event, so one tap goes from intro straight to
     * ready and active play. A press that is already active is forwarded before the region test.
     */
    protected final void pointerPressed(int x, int y) {
        if (orientationOk) {
            if (state == stateMain) {
                if (pressing) {
                    inputController.handlePointerPressed(x, y);
                }

                if ((x < screenWidth - SplashCanvas.backImage.getWidth()) && (y < (50 - bannerOffset))) {
                    System.out.println("Top ADS");
                    selected = 0;
                    selectItem();

                } else if ((x < screenWidth - SplashCanvas.backImage.getWidth()) && (y > (screenHeight - 50 + bannerOffset))) {
                    System.out.println("Bottom ADS");
                    selected = 1 + itemCount;
                    selectItem();

                } else {
                    if (intro) {
                        System.out.println("1111111111");
                        intro = false;
                        System.out.println("222222222222");
                        ready = true;
                        System.out.println("3333333333");
                    }

                    if (!intro) {
                        pressing = true;
                    }
                }
                refresh();
                return;
            } else if (state == stateHelp) {
                helpView.handlePointerPressed(x, y);
            }
        }

    }

    /**
     * The release is forwarded first. A release in the bottom-right back-button area then switches
     * main to help, or passes to the options view in the options state; a single release triggers
     * at most one of the two.
     */
    protected final void pointerReleased(int x, int y) {
        if (orientationOk) {
            if (state == stateMain) {
                inputController.handlePointerReleased();
            } else if (state == stateLevel && LevelView.content != null) {
                levelView.handlePointerReleased(x, y);
            } else if (state == stateHelp) {
                helpView.handlePointerReleased(x, y);
            }

            if ((x > screenWidth - SplashCanvas.backImage.getWidth()) && (y > screenHeight - 50 + bannerOffset) && state == stateMain) {
                pressing = false;
                state = stateHelp;
            }

            if ((x > screenWidth - SplashCanvas.backImage.getWidth()) && (y > screenHeight - 50 + bannerOffset) && state == stateOptions) {
                gameView.handlePointerReleased(x, y);
            }
        }

    }

    /**
     * Drags are forwarded in every state and orientation.
     */
    protected final void pointerDragged(int x, int y) {
        inputController.handlePointerDragged(x, y);
    }

    /**
     * Both ad slots take element 0 as the image and element 1 as the link; a null image in either
     * slot falls back to the bundled ad image and the default link.
     */
    public final void adsReceived(Vector ads) {

        AdData.firstImage = (Image) ads.elementAt(0);
        AdData.firstUrl = (String) ads.elementAt(1);
        AdData.secondImage = (Image) ads.elementAt(0);
        AdData.secondUrl = (String) ads.elementAt(1);

        if (AdData.firstImage == null) {
            AdData.firstImage = adImage;
            AdData.firstUrl = "http://www.studio.example";
        }

        if (AdData.secondImage == null) {
            AdData.secondImage = adImage;
            AdData.secondUrl = "http://www.studio.example";
        }
        refresh();
    }

    /**
     * Whatever the error code, both slots fall back to the bundled image and the default link.
     */
    public final void adsReceivedError(int code) {
        try {
            AdData.secondImage = AdData.firstImage = adImage;
            AdData.firstUrl = "http://www.studio.example";
            AdData.secondUrl = "http://www.studio.example";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the first slot's link through the platform for either band; a failed request is
     * dropped without notice.
     */
    public final void openAdLink() {
        try {
            midlet.platformRequest(AdData.firstUrl);
        } catch (Exception e) {
            return;
        }
    }
}
