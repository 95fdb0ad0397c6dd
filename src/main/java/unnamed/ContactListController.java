/*
 * Declares what a contact-list controller offers: title and mode, feature checks, attaching to
 * lists, filtering, adding and removing screens, parsing data and group expansion.
 */
package unnamed;

import java.util.Vector;

public interface ContactListController {

    String getTitle();
    void setTitle(String title);

    int getMode();
    boolean isSupported(int id);
    void attach(ContactList host);
    void detach(ContactList host);
    Vector filter(Vector rawList);
    void addScreen(BaseScreen contact);
    void removeScreen(BaseScreen contact);
    void parseData(byte[] data);
    ContactList findContactList(int groupId);
    void handleEvent(MainScreen screen);
    void setGroupExpanded(ContactGroup group, boolean value);
    void flush();
    int getCount();
}
