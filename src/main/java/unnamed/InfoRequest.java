package unnamed;

/**
 * Asks the service about a user; field 0 is the user's id. The answer comes back through
 * ContactList.received.
 */
public final class InfoRequest {

    private final ContactList contactList;
    private final String[] fields = new String[1];

    public InfoRequest(ContactList contactList) {
        this.contactList = contactList;
    }

    public void set(int field, String value) {
        fields[field] = value;
    }

    public void send(byte kind) {
        contactList.protocol.requestInfo(fields[0], kind);
    }
}
