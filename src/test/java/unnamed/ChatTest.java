/*
 * Drives the program in an emulated phone through its base class's helpers: the tests point at
 * rows, give commands and keys, and wait on conditions. They then check screens, chat rows,
 * alerts, the popup and the clipboard. Some tests write Options.settings directly and end by
 * writing back a value.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Compose and send, the chat, incoming messages, paste; and the rules they rest on.
 */
public class ChatTest extends Phone {

    /**
     * Sends ping and waits until it counts as unread, then activates the chat, which resets unread
     * to zero and shows it.
     */
    private static void openChat(final Contact contact) throws Exception {
        contact.sendMessage("ping", true);
        waitFor(() -> 1 == contact.getUnreadCount());
        contact.getSession().activate();
        settle();
    }

    @Test
    public void composeKeepsTheDraftAndSends() throws Exception {
        point("Alice");
        command("Menu");
        choose("B2");
        TextForm form = (TextForm) Ui.getCurrent();
        assertEquals("u1 Alice", form.displayable.getTitle());
        form.setText("draft");
        // Cancel keeps the draft, which TextForm does only when the form is persistent; FIRE then
        // brings back that same form.
        command("Cancel");
        key(Canvas.FIRE);
        assertSame(form, Ui.getCurrent());
        assertEquals("draft", form.getText());
        command("z2");
        Session chat = contact("101").getSession();
        // The outgoing header starts with the list's own name, 100, and getRowText joins the
        // group's rows with newlines, so it ends in the draft.
        waitFor(() -> 4 == chat.getRowCount());
        assertSame(chat, Ui.getCurrent());
        assertEquals("100", chat.getRowText(0, false).substring(0, 3));
        assertTrue(chat.getRowText(0, false).endsWith("\ndraft"));
        command("Back");

        point("Carol");
        command("Menu");
        choose("B2");
        assertEquals("u1 Carol", form.displayable.getTitle());
        assertEquals("", form.getText());
        form.setText("  ");
        command("z2");
        // Text of only spaces opens no session, and neither does a message from a contact in a
        // list with new AccountSettings.
        assertFalse(contact("103").hasActiveSession());
        Contact away = new Contact(new ContactList(new AccountSettings()), "200", "Away");
        away.sendMessage("hi", true);
        assertFalse(away.hasActiveSession());
    }

    @Test
    public void chatMovesByMessageCopiesAndCloses() throws Exception {
        Contact alice = contact("101");
        openChat(alice);
        alice.sendMessage("a long message that does not fit on one row of the screen at all", true);
        Session chat = alice.getSession();
        // The first message takes two rows, header and text, so more than four means the long one
        // wrapped.
        assertTrue(chat.rows.items.size() > 4);
        chat.setCursor(0);
        // The first DOWN from row 0 stays in the ping message's group; the second reaches group 1.
        key(Canvas.DOWN);
        assertEquals(0, chat.getCurrentGroup());
        key(Canvas.DOWN);
        assertEquals(1, chat.getCurrentGroup());
        command("Copy");
        assertTrue(Clipboard.getText().endsWith("\nping"));
        command("Back");
        assertSame(App.getInstance().main, Ui.getCurrent());
        // 9 is the StatusIcons cell for a contact in a chat; after Close the contact falls back to
        // 8, online.
        assertEquals(9, alice.getStateCode());
        chat.activate();
        command("Close");
        assertSame(App.getInstance().main, Ui.getCurrent());
        assertFalse(alice.hasActiveSession());
        assertEquals(8, alice.getStateCode());
    }

    @Test
    public void incomingIsUnreadAlertedAndNoticed() throws Exception {
        Contact alice = contact("101");
        point("Alice");
        alice.sendMessage("ping", true);
        waitFor(() -> display().getCurrent() instanceof Alert);
        assertEquals(1, alice.getUnreadCount());
        assertTrue(rows().startsWith("Family (1/1), Mum, Friends (3/3), Alice"));
        // While paused, the program notices the message with an ALARM alert, the kind TrayNotifier
        // shows.
        MIDletBridge.getMIDletAccess().pauseApp();
        receive(alice, "pong");
        assertSame(AlertType.ALARM, ((Alert) display().getCurrent()).getType());
        MIDletBridge.getMIDletAccess().startApp();

        command("Menu");
        choose("B2");
        alice.setPresenceAndStatus((byte) 2, "out");
        // the popup is the form's ticker, which MicroEmulator does not draw
        assertSame(Ui.getCurrent(), Popup.instance.target);
        assertEquals("Away: out", Popup.instance.text);
        // With timeout 1, the next 20 ms tick of Popup takes the popup off and clears target.
        Popup.instance.timeout = 1;
        waitFor(() -> null == Popup.instance.target);
        command("Cancel");
        alice.getSession().activate();
        alice.setPresenceAndStatus((byte) 1, null);
        assertSame(alice.getSession(), Popup.instance.target);
    }

    @Test
    public void pasteIsOfferedWithClipboardText() throws Exception {
        point("Alice");
        command("Menu");
        assertFalse(items().contains("22"));
        command("Back");
        Clipboard.setText("copied");
        command("Menu");
        choose("22");
        assertEquals("copied", ((TextForm) Ui.getCurrent()).getText());
    }

    private static boolean alerted(BaseScreen contact) throws InterruptedException {
        contact.showMessage("title", "text");
        settle();
        boolean shown = display().getCurrent() instanceof Alert;
        shown();
        return shown;
    }

    @Test
    public void alertsFollowOptions84And170() throws Exception {
        Contact alice = contact("101");
        Contact carol = contact("103");
        openChat(alice);
        App.getInstance().main.select(alice);
        // With 84 at 2 and Alice's chat in front, Alice's messages raise no alert, but Carol's do.
        Options.settings.put("84", "2");
        assertFalse(alerted(alice));
        assertTrue(alerted(carol));
        Options.settings.put("170", "0");
        assertFalse(alerted(carol));
        Options.settings.put("170", "1");
        // With 84 at 1, neither contact's message alerts while the chat is in front; after Back,
        // Alice's alerts again.
        Options.settings.put("84", "1");
        assertFalse(alerted(alice));
        assertFalse(alerted(carol));
        command("Back");
        assertTrue(alerted(alice));
        // With 84 at 0, Alice's message raises no alert even on the main screen.
        Options.settings.put("84", "0");
        assertFalse(alerted(alice));
        Options.settings.put("84", "2");
    }

    @Test
    public void canNavigateByOption130() {
        Contact carol = contact("103");
        assertTrue(carol.canNavigate());
        // With 130 at 1, navigating to Carol is no longer allowed, while navigating to Alice still
        // is.
        Options.settings.put("130", "1");
        assertFalse(carol.canNavigate());
        assertTrue(contact("101").canNavigate());
        Options.settings.put("130", "0");
    }

    @Test
    public void rowTextGroupsAndCount() {
        Session list = new Session(contact("103"));
        list.addItem(new Text("a", (byte) -1, 0), 0, '\n', 0);
        list.addText("b", (byte) -1, 0, Graphics.LEFT);
        list.addItem(new Text("c", (byte) -1, 0), 1, '\n', 0);
        list.addText("d e", (byte) -1, Font.STYLE_BOLD, Graphics.LEFT);
        list.rows.items.addElement(new Row(1));
        assertEquals(5, list.rows.items.size());
        assertEquals(4, list.getRowCount());
        // getRowText joins the rows from the given one to the end of its group with newlines; past
        // the last row it gives null.
        assertEquals("a\nb", list.getRowText(0, false));
        assertEquals("b", list.getRowText(1, false));
        assertEquals("c\nd e", list.getRowText(2, true));
        assertNull(list.getRowText(5, true));
        list.topIndex = 3;
        list.setCursor(3);
        // removeFirstGroup drops group 0's two rows, so the top index and the cursor both shift
        // from 3 to 1, which is in group 1.
        list.removeFirstGroup();
        assertEquals(1, list.topIndex);
        assertEquals(1, list.getCursor());
        assertEquals(1, list.getCurrentGroup());
    }
}
