/*
 * Starts on a splash screen and later shows the main menu. The first call to showMenu builds the
 * game canvas, registers it in unnamed.MelnoVio, asks AdLoader for banners sized to the measured
 * screen width, and builds the four-entry menu; later calls only show that menu again. Menu
 * choices set GameCanvas.state, open the options or exit, and then put the canvas on screen.
 * checkRateMe shows a rating alert over the canvas until an answer has been stored.
 */
package MelnoVio;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import unnamed.AdLoader;

/**
 * The game's MIDlet: splash screen first, then the main menu.
 */

public final class ApplicationMidlet extends MIDlet implements CommandListener {

    GameCanvas canvas;
    private List menu;
    private Alert ratePrompt;
    private final Command rateCommand = new Command("Rate", Command.OK, 1);
    private final Command laterCommand = new Command("Later", Command.BACK, 2);

    protected final void startApp() {
        Display.getDisplay(this).setCurrent(new SplashCanvas(this));
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
    }

    public final void showMenu() {
        // The null check makes the canvas, the ad request and the menu one-time work, so repeated
        // visits to the menu reuse them.
        if (canvas == null) {
            // the splash has measured the screen by now
            canvas = new GameCanvas(this);
            unnamed.MelnoVio.canvas = canvas;
            new AdLoader(this, "MelnoVio", ScreenSize.width, 50, canvas, "Other", "false").requestAds();
            menu = new List("MelnoVio", List.IMPLICIT, new String[] {"Play", "Options", "Help", "Exit"}, null);
            menu.setCommandListener(this);
        }
        Display.getDisplay(this).setCurrent(menu);
    }

    /** Asks the player once to rate the game. */
    final void checkRateMe() {
        // The stored value is the label of the chosen command, "Rate" or "Later", and both are
        // non-empty, so either answer stops the prompt for good.
        if (Preferences.get("rateMe").length() > 0) {
            return;
        }
        ratePrompt = new Alert("MelnoVio", "Do you like MelnoVio? Please rate it.", null, AlertType.CONFIRMATION);
        ratePrompt.setTimeout(Alert.FOREVER);
        ratePrompt.addCommand(rateCommand);
        ratePrompt.addCommand(laterCommand);
        ratePrompt.setCommandListener(this);
        // The two-argument setCurrent shows the canvas once the alert is dismissed.
        Display.getDisplay(this).setCurrent(ratePrompt, canvas);
    }

    public final void commandAction(Command command, Displayable displayable) {
        // Commands from the alert arrive here as well; any other source is taken to be the
        // implicit menu, whose selection decides the screen.
        if (displayable == ratePrompt) {
            Preferences.put("rateMe", command.getLabel());
            if (command == rateCommand) {
                try {
                    platformRequest("http://www.studio.example");
                } catch (Exception e) {
                    System.out.println("exception " + e);
                }
            }
        } else {
            switch (menu.getSelectedIndex()) {
                case 0:
                    GameCanvas.state = GameCanvas.stateLevel;
                    break;
                case 1:
                    GameCanvas.showOptions();
                    break;
                case 2:
                    GameCanvas.state = GameCanvas.stateHelp;
                    break;
                // Index 3, Exit, ends the MIDlet, and the return skips showing the canvas.
                default:
                    notifyDestroyed();
                    return;
            }
        }
        // Reached after a rating answer or any menu choice but Exit, so the canvas draws whatever
        // state was just set.
        Display.getDisplay(this).setCurrent(canvas);
    }
}
