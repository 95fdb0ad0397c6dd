/*
 * Keeps one shared registry of contacts with open chats, each held once.
 */
package unnamed;

import java.util.Vector;

/**
 * The contacts whose chats are open.
 */
public final class Sessions {

    public static final Sessions registry = new Sessions();
    private final Vector contacts = new Vector();

    public void register(BaseScreen contact) {
        if (!contacts.contains(contact)) {
            contacts.addElement(contact);
        }
    }

    public void unregister(BaseScreen contact) {
        contacts.removeElement(contact);
    }

    final void closeAll() {
        // The loop ends only if each disconnect unregisters its contact, so the last element
        // changes on every pass.
        while (!contacts.isEmpty()) {
            ((BaseScreen) contacts.lastElement()).disconnect();
        }
    }
}
