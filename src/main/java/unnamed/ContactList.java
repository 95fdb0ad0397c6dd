package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.AlertType;

/**
 * One account's contacts and groups, kept up to date by its service.
 */
public final class ContactList {

    public final AccountSettings settings;
    public final Vector<Contact> contacts = new Vector<Contact>();
    public final Vector groups = new Vector();
    public final Protocol protocol = new Protocol(this);
    private boolean connected;

    public ContactList(AccountSettings settings) {
        this.settings = settings;
    }

    public void connect() {
        protocol.connect();
        connected = true;
    }

    public boolean isConnected() {
        return connected;
    }

    public ContactGroup getGroup(int id) {
        for (int i = 0; i < groups.size(); ++i) {
            ContactGroup group = (ContactGroup) groups.elementAt(i);
            if (id == group.groupId) {
                return group;
            }
        }
        return null;
    }

    public boolean contains(BaseScreen contact) {
        return contacts.contains(contact);
    }

    public void add(BaseScreen contact) {
        contacts.addElement((Contact) contact);
    }

    public void enable(BaseScreen contact) {
        contact.setFlag((byte) 2, false);
    }

    public void rename(BaseScreen contact, String label) {
        contact.setLabel(label);
    }

    /**
     * Shows the event's code to the user.
     */
    public void post(Event event) {
        Ui.alert(getName(), String.valueOf(event.code), AlertType.INFO);
    }

    public String getName() {
        return settings.login;
    }

    /**
     * A message from the service goes to the contact's chat as unread; then the contact's notices.
     */
    public void received(Message message) {
        BaseScreen contact = message.contact;
        synchronized (BaseScreen.syncLock) {
            contact.getOrCreateSession().addMessage(message);
        }
        App.getInstance().main.update();
        contact.onAction();
        contact.showMessage(contact.getLabel(), message.text);
    }

    /**
     * The service's answer about a user: the contact may take a name from it, and the user sees it.
     */
    public void received(String login, UserInfo info) {
        for (int i = 0; i < contacts.size(); ++i) {
            Contact contact = contacts.elementAt(i);
            if (login.equals(contact.login)) {
                contact.applyInfo(info);
                App.getInstance().main.update();
                Ui.alert(contact.getLabel(), UserInfo.nonNull(info.nick) + "\n" + info.getFullName(),
                        AlertType.INFO);
            }
        }
    }
}
