package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * The running program: its main screen and its compose form's handler.
 */
public final class App {

    static App instance;
    public final MIDlet midlet;
    public final MainScreen main = new MainScreen();
    private final CommandHandler commandHandler = new CommandHandler();

    App(MIDlet midlet) {
        this.midlet = midlet;
    }

    public static App getInstance() {
        return instance;
    }

    public CommandHandler getCommandHandler() {
        return commandHandler;
    }

    /**
     * The contact under the main list's cursor, or null.
     */
    public BaseScreen getSelected() {
        return main.getSelected();
    }

    public void onClose(BaseScreen contact) {
        main.select(contact);
    }

    public void sessionClosed(BaseScreen contact) {
        main.update();
    }

    /**
     * Rebuilds the main list and shows it.
     */
    public static void refresh() {
        instance.main.update();
        instance.main.show();
    }
}
