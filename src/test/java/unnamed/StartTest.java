/*
 * Runs every test in one MIDlet, started once for the class, so options, group flags and account
 * fields changed by a test are put back before it ends. Name order runs contactPriority,
 * groupTitle, groupsOpen and publicCalls before startPauseAndExit, since a capital T sorts before
 * s.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

import ru.ralnerel.QipMobile;

/**
 * The start, the groups, the public calls; and the rules of the list's order.
 * Exit ends the MIDlet, so its test runs last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest extends Phone {

    @Test
    public void startPauseAndExit() throws Exception {
        MainScreen main = App.getInstance().main;
        assertSame(main, Ui.getCurrent());
        // startRows was read in startMidlet, before any test reordered or renamed rows.
        assertEquals("Family (1/1), Mum, Friends (3/3), Alice, Me, 102, Work (1/3), Dan, Carol, 106", startRows);
        MIDletAccess midlet = MIDletBridge.getMIDletAccess();
        // Pausing has to mark the UI as in background, and starting again must show the main list
        // once more.
        midlet.pauseApp();
        assertTrue(Ui.isInBackground());
        midlet.startApp();
        assertFalse(Ui.isInBackground());
        assertSame(main.displayable, shown());
        command("Exit");
        assertNull(App.getInstance());
    }

    @Test
    public void groupsOpenShutShowUnreadAndRename() throws Exception {
        Contact alice = contact("101");
        alice.sendMessage("hi", true);
        // The stub echoes the message about a second after sending, which fits inside waitFor's
        // 100 polls of 50 ms.
        waitFor(() -> 1 == alice.getUnreadCount());
        point("Friends");
        // FIRE on Friends shuts it, hiding Alice, Me and 102. The second FIRE opens it again.
        key(Canvas.FIRE);
        assertEquals("Family (1/1), Mum, Friends (3/3), Work (1/3), Dan, Carol, 106", rows());
        ContactGroup friends = alice.getGroup();
        Icon[] marker = new Icon[1];
        // While shut and holding Alice's unread message, the group fills the slot with strip entry
        // 3. Once reopened, it leaves the slot null.
        friends.addIcon(marker);
        assertSame(StatusIcons.strip.get(3), marker[0]);
        key(Canvas.FIRE);
        marker[0] = null;
        friends.addIcon(marker);
        assertNull(marker[0]);
        assertTrue(rows().contains("Alice"));

        command("Menu");
        choose("Rename");
        TextForm form = (TextForm) Ui.getCurrent();
        assertEquals("Friends", form.getText());
        form.setText("Pals");
        command("OK");
        assertEquals("Pals (3/3)", friends.getLabel());
        // A group on a fresh list with default settings yields no menu.
        assertNull(new ContactGroup(new ContactList(new AccountSettings()), "Off") {}.createMenu());
    }

    @Test
    public void publicCalls() {
        // 32 hex digits in either case give 16 bytes. An odd count or a non-hex digit gives null.
        byte[] bytes = QipMobile.hexToBytes("0aFF0000000000000000000000000001");
        assertEquals(0x0A, bytes[0]);
        assertEquals((byte) 0xFF, bytes[1]);
        assertEquals(1, bytes[15]);
        assertNull(QipMobile.hexToBytes("0aFF000000000000000000000000001"));
        assertNull(QipMobile.hexToBytes("0g000000000000000000000000000000"));

        String[] own = {"100", "demo"};
        assertArrayEquals(own, QipMobile.resolveCredentials(contact("100")));
        // Alice does not qualify; the scan goes past her and 102 to the account's own entry
        assertArrayEquals(own, QipMobile.resolveCredentials(contact("101")));
        // Type 1 switches to the default credentials. Type 15 is put back for the tests that
        // follow.
        contact("100").account.type = 1;
        assertArrayEquals(QipMobile.defaultCredentials(), QipMobile.resolveCredentials(contact("100")));
        contact("100").account.type = 15;
    }

    @Test
    public void groupTitleAndPriority() {
        ContactGroup group = new ContactGroup(ContactStore.getInstance().getAccount(), "Empty") {};
        group.updateTitle();
        assertEquals("Empty", group.getLabel());
        assertEquals(-3, group.getPriority());
        group.flags = 64 | 32;
        assertEquals(-2, group.getPriority());
        group.flags = 64 | 16;
        assertEquals(-4, group.getPriority());
    }

    @Test
    public void contactPriorityAndStateByOptions() throws Exception {
        Contact mum = contact("105");
        Contact carol = contact("103");
        assertEquals(24, mum.getPriority());
        assertEquals(8, mum.getStateCode());
        assertEquals(51, carol.getPriority());
        assertEquals(10, carol.getStateCode());
        // Option 65 set to 1 lowers Mum from 24 to 20, and set to 2 lowers Carol from 51 to 20. It
        // is reset to 0 afterwards.
        Options.settings.put("65", "1");
        assertEquals(20, mum.getPriority());
        Options.settings.put("65", "2");
        assertEquals(20, carol.getPriority());
        Options.settings.put("65", "0");

        carol.setHiddenState(true);
        assertEquals(60, carol.getPriority());
        assertEquals(11, carol.getStateCode());
        carol.setHiddenState(false);

        // An incoming message moves Carol to state 9 and priority 10. Option 171 at 0 restores 51.
        receive(carol, "in");
        assertEquals(9, carol.getStateCode());
        assertEquals(10, carol.getPriority());
        Options.settings.put("171", "0");
        assertEquals(51, carol.getPriority());
        Options.settings.put("171", "1");
        carol.disconnect();
    }
}
