/*
 * Stand-in for the IM service and its network. It reads its roster from /roster.txt (stubs/),
 * echoes a message to an online contact a second later, answers info and presence requests from
 * the roster, and keeps uploads, giving back a link built from them.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

public final class Protocol {

    private static final String[] STATUS_NAMES = {"offline", "online", "away", "na", "dnd"};
    /**
     * Roster fields of a contact line after "c".
     */
    private static final int LOGIN = 1, GROUP = 2, FLAGS = 3, CODE = 4, LABEL = 5, TEXT = 6,
            NICK = 7, FIRST = 8, LAST = 9;
    private final ContactList list;
    private final Timer timer = new Timer();
    public final Hashtable uploads = new Hashtable();

    public Protocol(ContactList list) {
        this.list = list;
    }

    /**
     * The roster's lines split into fields: "g|id|name|flags" and
     * "c|login|group|flags|code|label|text|nick|first|last".
     */
    private static String[][] roster() {
        String[] lines = Strings.split(Strings.read("/roster.txt"), '\n');
        String[][] fields = new String[lines.length][];
        for (int i = 0; i < lines.length; ++i) {
            fields[i] = Strings.split(lines[i].trim(), '|');
        }
        return fields;
    }

    private static String[] lookup(String login) {
        String[][] roster = roster();
        for (int i = 0; i < roster.length; ++i) {
            if ("c".equals(roster[i][0]) && roster[i][LOGIN].equals(login)) {
                return roster[i];
            }
        }
        return null;
    }

    /**
     * Fills the list with the roster's groups and contacts.
     */
    public void connect() {
        String[][] roster = roster();
        for (int i = 0; i < roster.length; ++i) {
            String[] f = roster[i];
            if ("g".equals(f[0])) {
                ContactGroup group = new ContactGroup(list, f[2]) {};
                group.setId(Integer.parseInt(f[1]));
                group.flags = Byte.parseByte(f[3]);
                list.groups.addElement(group);
            } else if ("c".equals(f[0])) {
                Contact contact = new Contact(list, f[LOGIN], f[LABEL]);
                contact.setGroupId(Integer.parseInt(f[GROUP]));
                contact.setFlags(Byte.parseByte(f[FLAGS]));
                contact.presence = BaseScreen.buildPresence(contact.presence, Byte.parseByte(f[CODE]), f[TEXT]);
                list.add(contact);
            }
        }
    }

    public String getStatusName(Presence presence) {
        return STATUS_NAMES[presence.getCode()];
    }

    /**
     * Takes a message for a contact the roster has; an online one sends the text back.
     */
    public boolean send(final Message message) {
        if (null == lookup(message.contact.name)) {
            return false;
        }
        if (message.contact.isOnline()) {
            timer.schedule(new TimerTask() {
                public void run() {
                    Message echo = new Message(list, message.contact, Clock.now(false), message.text);
                    echo.incoming = true;
                    list.received(echo);
                }
            }, 1000);
        }
        return true;
    }

    public void requestPresence(BaseScreen contact) {
        String[] f = lookup(contact.name);
        contact.setPresenceAndStatus(Byte.parseByte(f[CODE]), f[TEXT]);
    }

    public void requestInfo(String login, byte kind) {
        String[] f = lookup(login);
        UserInfo info = new UserInfo();
        info.nick = f[NICK];
        info.firstName = f[FIRST];
        info.lastName = f[LAST];
        list.received(login, info);
    }

    /**
     * Keeps the data under the link it gives back.
     */
    public String upload(String login, String password, String name, byte[] data) {
        String link = "http://" + list.settings.host + "/" + login + "/" + uploads.size() + "/" + name;
        uploads.put(link, data);
        return link;
    }
}
