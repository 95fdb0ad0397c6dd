/*
 * Opens the menus of contact rows in the emulated phone and checks what each item does to the
 * contact, the list's rows and the forms it shows. The last test checks flag and presence rules on
 * a contact directly.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/**
 * A contact's menu and what it offers; and the rules they rest on.
 */
public class ContactCommandsTest extends Phone {

    /**
     * Points at a row by its text, opens Menu and chooses an item by its label.
     */
    private static void menu(String row, String item) throws Exception {
        point(row);
        command("Menu");
        choose(item);
    }

    @Test
    public void enableDisabledContact() throws Exception {
        menu("Dan", "p2");
        // Choosing p2 enables Dan, and after that the menu no longer offers p2.
        assertTrue(contact("104").isEnabled());
        command("Menu");
        assertFalse(items().contains("p2"));
    }

    @Test
    public void editLabel() throws Exception {
        menu("Carol", "Label");
        TextForm form = (TextForm) Ui.getCurrent();
        // The label form opens holding the current label; after OK, the rows show the new one.
        assertEquals("Carol", form.getText());
        form.setText("Caroline");
        command("OK");
        assertTrue(rows().contains(", Caroline,"));
    }

    @Test
    public void refreshReadsPresenceAgain() throws Exception {
        Contact alice = contact("101");
        // Presence is first forced offline, so Refresh has to bring back online with the text at
        // home.
        alice.setPresenceAndStatus((byte) 0, null);
        menu("Alice", "Refresh");
        assertEquals(1, alice.presence.getCode());
        assertEquals("at home", alice.presence.text);
    }

    @Test
    public void moveOffersOtherGroupsWithFlag4() throws Exception {
        menu("Alice", "Move");
        // Move offers only the groups other than Alice's, here Work.
        assertEquals("Work\n", items());
        choose("Work");
        assertTrue(rows().contains("Friends (2/2)"));
        assertTrue(rows().contains("Work (2/4)"));
    }

    @Test
    public void accountSettings() throws Exception {
        menu("Alice", "Settings");
        Form form = (Form) shown();
        assertEquals("Login", form.get(1).getLabel());
        ((ChoiceGroup) form.get(0)).setSelectedIndex(1, true);
        ((TextField) form.get(3)).setString("Nick");
        command("Save");
        AccountSettings settings = contact("101").account;
        assertEquals(0, settings.protocol);
        assertEquals("Nick", settings.nickname);
        assertEquals("demo", settings.secret);
    }

    @Test
    public void eventFlagsToggleAndShowIcons() throws Exception {
        Contact mum = contact("105");
        menu("Mum", "Events");
        // Each event item toggles one flag, and its label changes with it: d5 reads e5 once set.
        // addIcons writes icons from index 3 on.
        assertEquals("b5\nd5\nf5\n", items());
        choose("d5");
        assertTrue(mum.hasAlerts());
        Icon[] icons = new Icon[6];
        mum.addIcons(icons, 3);
        Icon alerts = icons[3];
        assertNotNull(alerts);
        menu("Mum", "Events");
        assertEquals("b5\ne5\nf5\n", items());
        choose("b5");
        menu("Mum", "Events");
        choose("f5");
        mum.addIcons(icons, 3);
        // With b5 and f5 also set, a new icon takes index 3 and the alerts icon moves to 4.
        assertSame(alerts, icons[4]);
        assertNotNull(icons[5]);
        assertNotSame(alerts, icons[3]);
    }

    @Test
    public void userInfoRenamesContactsLabelledById() throws Exception {
        menu("102", "Info");
        // Info relabels the contacts whose label is their id, 102 and 106, but leaves Alice's own
        // label.
        assertEquals("bobby", contact("102").getLabel());
        menu("106", "Info");
        assertEquals("Eve", contact("106").getLabel());
        menu("Alice", "Info");
        assertEquals("Alice", contact("101").getLabel());

        Contact noName = new Contact(contact("101").contactList, "300", null);
        UserInfo info = new UserInfo();
        // With no names the label stays the id; a last name alone becomes the label, because
        // getFullName trims the space.
        noName.applyInfo(info);
        assertEquals("300", noName.getLabel());
        info.lastName = "Lee";
        noName.applyInfo(info);
        assertEquals("Lee", noName.getLabel());
    }

    @Test
    public void contactAndEditMenus() throws Exception {
        menu("Alice", "Edit");
        assertEquals("Label\nMove\n", items());
        command("Back");
        command("Menu");
        assertEquals("B2\nB0\nC0\nLabel\nRefresh\nMove\nSettings\nEvents\nInfo\nEdit\n", items());
        // A contact in a list with new AccountSettings gets no menu: createMenu returns null.
        assertNull(new Contact(new ContactList(new AccountSettings()), "1", "x").createMenu());
    }

    @Test
    public void flagsAndPresenceRules() throws Exception {
        Contact mum = contact("105");
        // Setting 0x18 and then clearing flag 8 leaves 0x10.
        mum.setFlags((byte) 0x18);
        mum.setFlag((byte) 8, false);
        assertEquals(0x10, mum.getFlags());

        // buildPresence returns a new presence rather than changing the shared OFFLINE, reuses a
        // presence that is not offline, and returns OFFLINE for code 0.
        Presence away = BaseScreen.buildPresence(Presence.OFFLINE, (byte) 2, "out");
        assertNotSame(Presence.OFFLINE, away);
        assertEquals(0, Presence.OFFLINE.getCode());
        assertSame(away, BaseScreen.buildPresence(away, (byte) 3, null));
        assertSame(Presence.OFFLINE, BaseScreen.buildPresence(away, (byte) 0, "x"));

        receive(mum, "hi");
        mum.getSession().activate();
        App.getInstance().main.select(mum);
        // With Mum's chat in front, changes to DND and N/A raise no popup, but a change to Away
        // does.
        mum.setPresenceAndStatus((byte) 4, "busy");
        assertNull(Popup.instance.target);
        mum.setPresence((byte) 3, away);
        assertNull(Popup.instance.target);
        mum.setPresenceAndStatus((byte) 2, "back");
        assertSame(mum.getSession(), Popup.instance.target);
    }
}
