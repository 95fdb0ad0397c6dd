package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts QipMobile in MicroEmulator's headless runtime, once a test class, and drives it as a user
 * does: keys, commands and list items on the screen shown.
 */
public abstract class Phone {

    /**
     * The main list's rows right after the start.
     */
    static String startRows;

    @BeforeClass
    public static void startMidlet() throws Exception {
        Headless.main(new String[] {"--appclassloader", "system",
            "--impl", "org.microemu.cldc.file.FileSystem", "ru.ralnerel.QipMobile"});
        waitFor(() -> null != App.getInstance() && null != Ui.getCurrent());
        startRows = rows();
    }

    /**
     * Each test starts on the main list with no chat open.
     */
    @Before
    public void home() throws Exception {
        // the echo of a message sent before comes in first
        Thread.sleep(1100);
        Sessions.registry.closeAll();
        App.refresh();
        shown();
    }

    interface Check {
        boolean holds();
    }

    static void waitFor(Check check) throws InterruptedException {
        for (int i = 0; i < 100 && !check.holds(); ++i) {
            Thread.sleep(50);
        }
        settle();
        assertTrue(check.holds());
    }

    /**
     * Returns once the event thread has handled all that came before.
     */
    static void settle() throws InterruptedException {
        final boolean[] done = {false};
        Ui.display.callSerially(new Runnable() {
            public void run() {
                done[0] = true;
            }
        });
        for (int i = 0; i < 100 && !done[0]; ++i) {
            Thread.sleep(20);
        }
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /**
     * The displayable shown, once an alert over it is dismissed.
     */
    static Displayable shown() throws InterruptedException {
        settle();
        if (display().getCurrent() instanceof Alert) {
            display().commandAction(Alert.DISMISS_COMMAND, display().getCurrent());
            settle();
        }
        return display().getCurrent();
    }

    static Contact contact(String login) {
        Vector<Contact> contacts = ContactStore.getInstance().getAccount().contacts;
        for (int i = 0; i < contacts.size(); ++i) {
            if (login.equals(contacts.get(i).login)) {
                return contacts.get(i);
            }
        }
        return null;
    }

    /**
     * The service hands in a message from the contact.
     */
    static void receive(BaseScreen contact, String text) throws InterruptedException {
        Message message = new Message(contact.contactList, contact, Clock.now(false), text);
        message.incoming = true;
        contact.contactList.received(message);
        settle();
    }

    /**
     * Each row of the main list: a group's title or a contact's label.
     */
    static String rows() {
        StringBuffer text = new StringBuffer();
        Vector rows = App.getInstance().main.rows;
        for (int i = 0; i < rows.size(); ++i) {
            Object row = rows.elementAt(i);
            text.append(i > 0 ? ", " : "").append(row instanceof ContactGroup
                    ? ((ContactGroup) row).getLabel() : ((BaseScreen) row).getLabel());
        }
        return text.toString();
    }

    /**
     * Moves the main list's cursor to the row that starts with label.
     */
    static void point(String label) throws InterruptedException {
        String[] labels = rows().split(", ");
        for (int i = 0; i < labels.length; ++i) {
            if (labels[i].startsWith(label)) {
                App.getInstance().main.setCursor(i);
            }
        }
        settle();
    }

    static void key(int gameAction) throws InterruptedException {
        display().keyPressed(((Canvas) shown()).getKeyCode(gameAction));
        settle();
    }

    static void command(String label) throws Exception {
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        Vector all = (Vector) commands.invoke(shown());
        for (int i = 0; i < all.size(); ++i) {
            Command c = (Command) all.elementAt(i);
            if (label.equals(c.getLabel())) {
                display().commandAction(c, shown());
                settle();
                return;
            }
        }
        throw new AssertionError("no command " + label);
    }

    /**
     * The items of the list shown, one a line.
     */
    static String items() throws InterruptedException {
        List list = (List) shown();
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < list.size(); ++i) {
            text.append(list.getString(i)).append('\n');
        }
        return text.toString();
    }

    static void choose(String item) throws InterruptedException {
        List list = (List) shown();
        for (int i = 0; i < list.size(); ++i) {
            if (item.equals(list.getString(i))) {
                list.setSelectedIndex(i, true);
            }
        }
        assertEquals(item, list.getString(list.getSelectedIndex()));
        display().commandAction(List.SELECT_COMMAND, list);
        settle();
    }
}
