package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A contact's chat: each message is a group of rows, a header and its wrapped text. Select
 * answers, Copy puts the message under the cursor on the clipboard, Close ends the chat.
 */
public final class Session extends MessageList implements CommandTarget {

    public final BaseScreen contact;
    /**
     * The messages held; each one's number is its group.
     */
    private int messages;
    private int unread;
    private boolean lastIncoming;

    public Session(BaseScreen contact) {
        super(contact.getLabel());
        this.contact = contact;
        displayable.addCommand(new Command("Back", Command.BACK, 1048577));
        displayable.addCommand(new Command("Copy", Command.SCREEN, 1));
        displayable.addCommand(new Command("Close", Command.SCREEN, 2));
    }

    /**
     * A message that came in counts as unread until the chat is seen.
     */
    public void addMessage(Message message) {
        long minutes = message.time / 60000;
        String header = (message.incoming ? contact.getLabel() : contact.contactList.getName())
                + " " + minutes / 60 % 24 + (minutes % 60 < 10 ? ":0" : ":") + minutes % 60;
        addItem(new Text(header, (byte) -1, Font.STYLE_BOLD), messages++, '\n', 0);
        addText(message.text, (byte) -1, Font.STYLE_PLAIN, Graphics.LEFT);
        lastIncoming = message.incoming;
        if (lastIncoming) {
            ++unread;
        }
    }

    public void activate() {
        unread = 0;
        show();
    }

    /**
     * Shown while a message comes in: it is read at once.
     */
    public void update() {
        unread = 0;
        refresh();
    }

    public void dispose() {
        clear();
        messages = 0;
        unread = 0;
    }

    public int getUnreadCount() {
        return unread;
    }

    /**
     * 1: messages wait unread; 3: the last one came in and was read; 2: the last one went out.
     */
    public boolean hasState(int state) {
        return state == (unread > 0 ? 1 : lastIncoming ? 3 : 2);
    }

    public boolean isIdle() {
        return 0 == messages;
    }

    protected CommandTarget getCallbackTarget() {
        return this;
    }

    public void dispatch(CommandEvent event, int command) {
        if (null != event) {
            contact.sendTo(null);
        } else if (1 == command) {
            Clipboard.setText(getRowText(0, false));
        } else if (2 == command) {
            contact.disconnect();
            goBack();
        }
    }
}
