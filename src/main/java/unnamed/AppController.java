package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class AppController {

    private final MIDlet midlet;

    public AppController(MIDlet midlet) {
        this.midlet = midlet;
        Ui.display = Display.getDisplay(midlet);
    }

    /**
     * The first call creates the app, connects the account and shows the main screen; a later one
     * brings the current screen back.
     */
    public void start() {
        Ui.background = false;
        if (null != App.instance) {
            Ui.display.setCurrent(Ui.current.displayable);
            return;
        }
        App.instance = new App(midlet);
        ContactStore.getInstance().getAccount().connect();
        App.refresh();
    }

    public void pause() {
        Ui.background = true;
    }

    /**
     * Closes the open chats and drops the app.
     */
    public static void release() {
        Sessions.registry.closeAll();
        App.instance = null;
    }
}
