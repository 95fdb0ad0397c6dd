/*
 * Owns one persistent compose form shared by all contacts and tracks the contact it was last
 * opened for. showScreen fills and titles the form for a contact. commandAction then sends the
 * typed text through that contact, closes its active session or refreshes the list, and clears the
 * draft.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class CommandHandler implements CommandListener {

    public final TextForm form = new TextForm("u1", "z2");
    private BaseScreen lastContact = null;

    public CommandHandler() {
        // Kept persistent, with this object as listener so commandAction receives the form's
        // commands.
        form.persistent = true;
        form.listener = this;
    }

    /**
     * Given text replaces the draft. Null text keeps the draft only when the same contact is
     * reopened. The title is rebuilt only when the contact changes.
     */
    public final void showScreen(BaseScreen contact, String text) {
        contact.onShown(true);
        if (null != text) {
            form.setText(text);
        } else if (lastContact != contact) {
            form.setText(null);
        }
        if (lastContact != contact) {
            lastContact = contact;
            form.setTitle(Lang.get("u1")
                    + ' ' + contact.getLabel());
        }
        form.show();
    }

    /**
     * Assumes showScreen has already set lastContact. After a send the session is closed if active,
     * otherwise the list is refreshed, and the draft is cleared.
     */
    public final void commandAction(Command c, Displayable d) {
        if ((form.cancel == c) || form.isSend(c)) {
            lastContact.onShown(false);
        }
        if (form.isSend(c)) {
            String text = form.getText();
            lastContact.sendMessage(text, true);
            if (lastContact.hasActiveSession()) {
                lastContact.close();
            } else {
                App.refresh();
            }
            form.setText(null);
        }
    }

    public final boolean isActive(BaseScreen contact) {
        return contact == lastContact;
    }
}
