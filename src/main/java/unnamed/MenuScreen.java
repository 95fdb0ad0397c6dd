/*
 * Turns a Menu into an implicit list whose row order is the order of menu.items, so the selected
 * index picks the matching item. Labels go through Lang.get, and an icon shows only when the item
 * has one.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * A menu as a list. Choosing an item goes back, then hands its id to the menu's listener.
 */
public final class MenuScreen extends Screen implements CommandListener {

    private final Menu menu;

    public MenuScreen(Menu menu) {
        this.menu = menu;
        List list = new List("Menu", Choice.IMPLICIT);
        for (int i = 0; i < menu.items.size(); ++i) {
            Object[] item = (Object[]) menu.items.elementAt(i);
            list.append(Lang.get((String) item[0]), null == item[1] ? null : ((Icon) item[1]).image);
        }
        list.addCommand(new Command("Back", Command.BACK, 1));
        list.setCommandListener(this);
        displayable = list;
    }

    public void commandAction(Command c, Displayable d) {
        // Back and select both return first, so a screen the listener opens comes after this one
        // is left.
        goBack();
        if (List.SELECT_COMMAND == c) {
            Object[] item = (Object[]) menu.items.elementAt(((List) d).getSelectedIndex());
            // Hands over the item's stored id, the command number it was added with.
            menu.listener.onMenuCommand(this, menu, ((Integer) item[2]).intValue());
        }
    }
}
