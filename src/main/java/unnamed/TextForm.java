package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * A text box with a send and a cancel command. Either goes back to the covered screen before the
 * listener hears it; cancel clears the text unless the form is persistent.
 */
public final class TextForm extends Screen implements CommandListener {

    public final Command cancel = new Command("Cancel", Command.BACK, 2);
    private final Command send;
    public boolean persistent;
    public CommandListener listener;

    public TextForm(String titleKey, String sendKey) {
        this(titleKey, Lang.get(sendKey), 1000);
    }

    public TextForm(String titleKey, int maxSize) {
        this(titleKey, "OK", maxSize);
    }

    private TextForm(String titleKey, String sendLabel, int maxSize) {
        send = new Command(sendLabel, Command.OK, 1);
        displayable = new TextBox(Lang.get(titleKey), null, maxSize, TextField.ANY);
        displayable.addCommand(send);
        displayable.addCommand(cancel);
        resume();
    }

    /**
     * Null clears the text.
     */
    public void setText(String text) {
        ((TextBox) displayable).setString(null == text ? "" : text);
    }

    public String getText() {
        return ((TextBox) displayable).getString();
    }

    public void setTitle(String title) {
        displayable.setTitle(title);
    }

    public boolean isSend(Command c) {
        return send == c;
    }

    /**
     * While suspended, the form's commands are not heard.
     */
    public void suspend() {
        displayable.setCommandListener(null);
    }

    public void resume() {
        displayable.setCommandListener(this);
    }

    public void commandAction(Command c, Displayable d) {
        if (cancel == c && !persistent) {
            setText(null);
        }
        goBack();
        listener.commandAction(c, d);
    }
}
