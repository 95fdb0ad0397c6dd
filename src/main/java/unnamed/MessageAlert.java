package unnamed;

import javax.microedition.lcdui.AlertType;

public final class MessageAlert {

    /**
     * A contact's message over the current screen.
     */
    public static void show(BaseScreen contact, String title, String message) {
        Ui.alert(title, message, AlertType.INFO);
    }
}
