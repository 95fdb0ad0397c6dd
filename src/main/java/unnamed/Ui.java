package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

/**
 * The device's display and the screen the program shows on it.
 */
public final class Ui {

    public static Display display;
    static Screen current;
    static boolean background;

    public static boolean isInBackground() {
        return background;
    }

    public static Object getCurrent() {
        return current;
    }

    /**
     * Alerts of every kind are shown while the program is in front.
     */
    public static boolean isAlertEnabled(byte kind) {
        return !background;
    }

    /**
     * Shows an alert over the current screen, which comes back after it. It waits for the screen
     * changes asked for before it.
     */
    static void alert(final String title, final String text, final AlertType type) {
        display.callSerially(new Runnable() {
            public void run() {
                display.setCurrent(new Alert(title, text, null, type), current.displayable);
            }
        });
    }
}
