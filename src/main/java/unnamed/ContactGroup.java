/*
 * A named group in a contact list. It keeps its own Vector of member screens, rebuilt from the
 * list's contacts by matching group id, plus a flags byte and a display title. updateTitle adds
 * online and total counts to the name, addIcon marks a collapsed group that has unread messages,
 * and getPriority ranks the group by its flag bits.
 */
package unnamed;

import java.util.Vector;

public abstract class ContactGroup extends GroupItem {

    public ContactList contactList;
    public String name;
    public byte flags;
    public int groupId;
    private String title = null;
    public final Vector contacts = new Vector();

    public ContactGroup(ContactList contactList, String name) {
        this.contactList = contactList;
        this.name = name;
        this.title = name;
        // Starts with the four low bits set; bit 4 is what lets a group appear in a contact's move
        // menu.
        flags = 15;
    }

    public final boolean hasFlag(byte bitmask) {
        return (flags & bitmask) != 0;
    }

    public final void addIcons(Icon[] icons) {
    }

    public final int getPriority() {
        // The first matching bit wins, in the order 16, 32, 64; with none of them the result is
        // -3.
        if (hasFlag((byte) 16)) {
            return -4;
        }
        if (hasFlag((byte) 32)) {
            return -2;
        }
        if (hasFlag((byte) 64)) {
            return -1;
        }
        return -3;
    }

    public final String getLabel() {
        return title;
    }

    /**
     * Only for collapsed groups: if the summed unread count of the members is above 0, icon 3 goes
     * in slot 0.
     */
    public final void addIcon(Icon[] icons) {
        if (!expanded) {
            int unread = 0;
            int count = contacts.size();
            for (int i = 0; i < count; ++i) {
                unread += ((BaseScreen) contacts.elementAt(i)).getUnreadCount();
            }

            if (unread > 0) {
                icons[0] = StatusIcons.strip.get(3);
            }
        }
    }

    public void setId(int groupId) {
        this.groupId = groupId;
    }

    /**
     * Clears and rebuilds the members in list order, so it needs calling again after group ids
     * change.
     */
    final void refreshContacts() {
        Vector listed = contactList.contacts;
        contacts.removeAllElements();
        int count = listed.size();
        for (int i = 0; i < count; ++i) {
            BaseScreen item;
            if ((item = (BaseScreen) listed.elementAt(i)).getGroupId()
                    == groupId) {
                contacts.addElement(item);
            }
        }
    }

    final void addContact(BaseScreen contact) {
        contacts.addElement(contact);
    }

    /**
     * For example, "Friends" with 2 of 5 members online gives "Friends (2/5)"; an empty group
     * shows just its name.
     */
    public final void updateTitle() {
        int online = 0;
        int total = contacts.size();
        for (int i = total; --i >= 0;) {
            if (((BaseScreen) contacts.elementAt(i)).isOnline()) {
                ++online;
            }
        }
        title = name;
        if (total > 0) {
            StringBuffer repr = new StringBuffer(title);
            repr.append(" (").append(online);
            repr.append('/').append(total);
            repr.append(')');
            title = repr.toString();
        }
    }

    public final Menu createMenu() {
        // Null while the list is disconnected, so no edit menu is offered.
        return contactList.isConnected()
                ? (new ItemEditor(contactList, this)).menu
                : null;
    }
}
