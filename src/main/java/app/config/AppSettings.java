/*
 * Holds the app-wide theme and one shared Metrics state as static fields, so every caller sees and
 * changes the same values.
 */
package app.config;

/**
 * General settings and configuration
 */
public class AppSettings {

    public enum ThemeColor {
        BLACK, BLUE, GREEN, RED, GRAY, BROWN
    }

    public static ThemeColor currentTheme = ThemeColor.BLACK;

    public static Metrics state = new Metrics();

    public static int getStateMode() {
        return state.first;
    }

    /**
     * The order is not positional: screenMode goes to fourth, buttonMode to second and voiceMode
     * to third.
     */
    public static void setState(int mode, int screenMode, int buttonMode, int voiceMode, int screenId) {
        state.first = mode;
        state.fourth = screenMode;
        state.second = buttonMode;
        state.third = voiceMode;
        state.fifth = screenId;
    }
}
