/*
 * Holds one chat message: the list and contact it belongs to, its time and its text; incoming is
 * not final and is set after construction.
 */
package unnamed;

public final class Message {

    public final ContactList list;
    public final BaseScreen contact;
    public final long time;
    public final String text;
    /**
     * Set when the contact sent it.
     */
    public boolean incoming;

    public Message(ContactList list, BaseScreen contact, long time, String text) {
        this.list = list;
        this.contact = contact;
        this.time = time;
        this.text = text;
    }
}
