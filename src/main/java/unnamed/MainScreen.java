/*
 * Shows the single account's groups and contacts as one flat row list built by update, which must
 * run after any change to groups, contacts or a group's expanded flag. rows mixes ContactGroup and
 * BaseScreen objects and the cursor is an index into it, so update remembers the item under the
 * cursor and puts the cursor back on it afterwards. Soft commands and the fire key end in
 * handleEvent, which acts on the row under the cursor.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The contact list: the groups in priority order, each followed by its contacts, sorted by
 * priority, while it is expanded.
 */
public final class MainScreen extends ListScreen {

    final Vector rows = new Vector();

    public MainScreen() {
        super(ContactStore.getInstance().getAccount().getName());
        displayable.addCommand(new Command("Menu", Command.SCREEN, 1038));
        displayable.addCommand(new Command("Exit", Command.EXIT, 1));
    }

    /**
     * Rebuilds the rows and group titles, keeping the cursor on its item.
     */
    public void update() {
        // Taken before the rebuild, since afterwards the old index may point at a different item.
        Object item = getItem();
        synchronized (BaseScreen.syncLock) {
            Vector groups = new Vector();
            Vector all = ContactStore.getInstance().getAccount().groups;
            for (int i = 0; i < all.size(); ++i) {
                ContactGroup group = (ContactGroup) all.elementAt(i);
                group.refreshContacts();
                group.updateTitle();
                // Groups are sorted among themselves from position 0.
                insert(groups, group, 0);
            }
            rows.removeAllElements();
            for (int i = 0; i < groups.size(); ++i) {
                ContactGroup group = (ContactGroup) groups.elementAt(i);
                rows.addElement(group);
                // Contacts are sorted only among the rows after their own group, so none moves
                // above its group or into another group's block; a collapsed group gets no contact
                // rows.
                int first = rows.size();
                for (int j = 0; group.expanded && j < group.contacts.size(); ++j) {
                    insert(rows, group.contacts.elementAt(j), first);
                }
            }
        }
        select(item);
    }

    /**
     * Insertion from the end: steps back over items with strictly higher priority, so equal
     * priorities keep their arrival order. Inserting priority 2 into [1, 3, 3] stops after the 1
     * and gives [1, 2, 3, 3].
     */
    private static void insert(Vector items, Object item, int from) {
        int i = items.size();
        while (i > from && priority(items.elementAt(i - 1)) > priority(item)) {
            --i;
        }
        items.insertElementAt(item, i);
    }

    private static int priority(Object item) {
        return item instanceof ContactGroup
                ? ((ContactGroup) item).getPriority()
                : ((BaseScreen) item).getPriority();
    }

    /**
     * Puts the cursor on the item if it is shown.
     */
    public void select(Object item) {
        int index = rows.indexOf(item);
        // An item that is gone, or hidden in a collapsed group, leaves the cursor where it was,
        // pulled back to the last row: cursor 9 with 5 rows becomes 4; an empty list gives 0.
        setCursor(index < 0 ? Math.min(getCursor(), Math.max(0, rows.size() - 1)) : index);
    }

    private Object getItem() {
        // Null when the cursor lies past the rows, as it does for an empty list.
        return getCursor() < rows.size() ? rows.elementAt(getCursor()) : null;
    }

    public BaseScreen getSelected() {
        Object item = getItem();
        return item instanceof BaseScreen ? (BaseScreen) item : null;
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getRowHeight(int index) {
        // Every row has the same height: the taller of text and status icons, plus one pixel above
        // and below, matching the top + 1 drawing offset.
        return Math.max(currentRow().getHeight(), StatusIcons.strip.size) + 2;
    }

    /**
     * A contact: its state, chat and authorisation icons, label, then its flags' icons. A group:
     * its unread marker and title.
     */
    protected void paintRow(PaintContext pc, int index, int top, int w, int h) {
        Object item = rows.elementAt(index);
        // Slots 0 to 2 are drawn before the label and 3 to 5 after it; an empty slot takes no
        // space.
        Icon[] icons = new Icon[6];
        String label;
        if (item instanceof ContactGroup) {
            ContactGroup group = (ContactGroup) item;
            group.addIcon(icons);
            label = group.getLabel();
        } else {
            BaseScreen contact = (BaseScreen) item;
            icons[0] = StatusIcons.strip.get(contact.getStateCode());
            icons[1] = contact.getIcon();
            if (!contact.isEnabled()) {
                icons[2] = BaseScreen.authIcon.get(0);
            }
            contact.addIcons(icons, 3);
            label = contact.getLabel();
        }
        int x = UiMetrics.margin;
        for (int i = 0; i < icons.length; ++i) {
            if (null != icons[i]) {
                pc.g.drawImage(icons[i].image, x, top + 1, Graphics.TOP | Graphics.LEFT);
                // Each drawn icon advances x by the status strip's size, whatever strip it came
                // from.
                x += StatusIcons.strip.size;
            }
            // The label goes right after slot 2, whether or not any icon came before it.
            if (2 == i) {
                pc.g.drawString(label, x, top + 1, Graphics.TOP | Graphics.LEFT);
                x += currentRow().stringWidth(label) + UiMetrics.margin;
            }
        }
    }

    /**
     * Select opens or shuts a group, or enters an actionable contact. Menu (1038) opens the
     * contact's menu or the group's edit menu. Exit ends the program.
     */
    public void handleEvent(int source, int commandId, int commandType) {
        Object item = getItem();
        Menu menu;
        // Command 1 is the Exit command, whose priority is 1.
        if (1 == commandId) {
            // The MIDlet is read before release, which sets App.instance to null.
            MIDlet midlet = App.getInstance().midlet;
            AppController.release();
            midlet.notifyDestroyed();
        } else if (item instanceof ContactGroup) {
            ContactGroup group = (ContactGroup) item;
            if (1048576 == commandId) {
                group.expanded = !group.expanded;
                update();
            } else if (null != (menu = group.createMenu())) {
                new MenuScreen(menu).show();
            }
        } else if (null != item) {
            BaseScreen contact = (BaseScreen) item;
            // On a contact any non-select command passes 1038 to open its menu; select enters it
            // only if it is actionable.
            if (1048576 != commandId) {
                contact.handleCommand(1038);
            } else if (contact.isActionable()) {
                contact.onEnter();
            }
        }
    }
}
