/*
 * Represents one entry of an account's contact list as a screen. Messages sent from it go to the
 * list's protocol, and entering it opens its chat or a compose form. openSettings edits the
 * AccountSettings object the list shares, so saved values are the ones getPassword and the list
 * read afterwards. createMenu returns an edit menu only while the list is connected.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * A contact of the account's list. Its label is its id until it gets one.
 */
public final class Contact extends BaseScreen {

    public final AccountSettings account;
    public final String login;

    public Contact(ContactList contactList, String login, String label) {
        this.contactList = contactList;
        account = contactList.settings;
        name = this.login = login;
        // The id is set as label first, then the given label; this is how the id serves as label
        // until one arrives.
        setLabel(login);
        setLabel(label);
    }

    /**
     * The account's secret for the account's own entry, else null.
     */
    public String getPassword() {
        // Only the entry whose id matches the account's own login gets the secret.
        return login.equals(account.login) ? account.secret : null;
    }

    protected boolean handleMessage(Message message) {
        // Whether the message went out is the protocol's answer.
        return contactList.protocol.send(message);
    }

    /**
     * Opens the chat if there is one, else the compose form.
     */
    public void onEnter() {
        if (hasActiveSession()) {
            getSession().activate();
        } else {
            sendTo(null);
        }
    }

    public boolean isActionable() {
        return canNavigate();
    }

    /**
     * Reads the presence again from the service.
     */
    public void refresh() {
        contactList.protocol.requestPresence(this);
        App.refresh();
    }

    /**
     * A form over the account's settings; Save writes them back.
     */
    public void openSettings() {
        final AccountSettings s = account;
        final ChoiceGroup protocol = new ChoiceGroup("Protocol", Choice.POPUP,
                Strings.split(AccountSettings.PROTOCOL_NAMES, '|'), null);
        int index = 0;
        // s.protocol must appear in PROTOCOL_IDS, as the search only stops on a match; the index
        // found picks the matching entry of PROTOCOL_NAMES (split on '|') and of LOGIN_LABELS.
        while (AccountSettings.PROTOCOL_IDS[index] != s.protocol) {
            ++index;
        }
        protocol.setSelectedIndex(index, true);
        final TextField[] fields = {
            new TextField(AccountSettings.LOGIN_LABELS[index], s.login, 64, TextField.ANY),
            new TextField("Password", s.secret, 64, TextField.PASSWORD),
            new TextField("Nickname", s.nickname, 64, TextField.ANY),
            new TextField("Server", s.server, 64, TextField.ANY),
            new TextField("Host", s.host, 64, TextField.ANY)
        };
        final Form form = new Form(getPath());
        form.append(protocol);
        for (int i = 0; i < fields.length; ++i) {
            form.append(fields[i]);
        }
        final Command save = new Command("Save", Command.OK, 1);
        form.addCommand(save);
        form.addCommand(new Command("Back", Command.BACK, 2));
        // A bare Screen wraps the form so it takes part in the same show and goBack handling as
        // the other screens.
        final Screen screen = new Screen();
        screen.displayable = form;
        form.setCommandListener(new CommandListener() {
            public void commandAction(Command c, Displayable d) {
                // Save and Back both leave the form; only Save copies the choice and the fields,
                // by their array positions, into the shared settings.
                screen.goBack();
                if (save == c) {
                    s.protocol = AccountSettings.PROTOCOL_IDS[protocol.getSelectedIndex()];
                    s.login = fields[0].getString();
                    s.secret = fields[1].getString();
                    s.nickname = fields[2].getString();
                    s.server = fields[3].getString();
                    s.host = fields[4].getString();
                }
            }
        });
        screen.show();
    }

    protected void buildMenu(Menu menu) {
        addMenuItems(menu);
        addPresenceItems(menu);
        // Each item's number is the command it sends.
        menu.add("Label", 1009);
        menu.add("Refresh", 1012);
        menu.add("Move", 1015);
        menu.add("Settings", 1016);
        menu.add("Events", 1017);
        menu.add("Info", 1018);
        menu.add("Edit", 1032);
    }

    /**
     * Null while the list is disconnected.
     */
    public Menu createMenu() {
        return contactList.isConnected()
                ? (new ItemEditor(contactList, this)).menu
                : null;
    }
}
