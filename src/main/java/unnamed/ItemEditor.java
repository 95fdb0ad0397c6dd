package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Edits a contact (its label, its group) or a group (its name). menu offers the edits; form and
 * groupMenu are the ones under way.
 */
public final class ItemEditor implements CommandListener, MenuListener {

    public final ContactList contactList;
    public BaseScreen target;
    private ContactGroup group;
    public final Menu menu = new Menu();
    public TextForm form;
    public Menu groupMenu;

    public ItemEditor(ContactList contactList, BaseScreen target) {
        this.contactList = contactList;
        this.target = target;
        menu.add("Label", 1009);
        menu.add("Move", 1015);
        menu.listener = this;
    }

    public ItemEditor(ContactList contactList, ContactGroup group) {
        this.contactList = contactList;
        this.group = group;
        menu.add("Rename", 1009);
        menu.listener = this;
    }

    /**
     * From groupMenu the command is the group to move the contact to.
     */
    public void onMenuCommand(MenuScreen sender, Menu menu, int command) {
        if (groupMenu == menu) {
            target.setGroupId(command);
            App.refresh();
        } else if (null != target) {
            target.handleCommand(command);
        } else {
            form = new TextForm("l2", 64);
            form.setText(group.name);
            form.listener = this;
            form.show();
        }
    }

    public void commandAction(Command c, Displayable d) {
        if (form.isSend(c)) {
            if (null != target) {
                contactList.rename(target, form.getText());
            } else {
                group.name = form.getText();
            }
            App.refresh();
        }
    }
}
