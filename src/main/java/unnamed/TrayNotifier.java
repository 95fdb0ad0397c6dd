package unnamed;

import javax.microedition.lcdui.AlertType;

public final class TrayNotifier {

    /**
     * A notice while the program is in the background: an alarm alert, which the device brings up
     * with its sound.
     */
    public static void show(String title, String text) {
        Ui.alert(title, text, AlertType.ALARM);
    }
}
