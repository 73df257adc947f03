package MelnoVio;

/**
 * The screen size, measured by the splash screen.
 */

final class ScreenSize {

    static int width = 240;
    static int height = 320;
}
