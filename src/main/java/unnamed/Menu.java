package unnamed;

import java.util.Vector;

/**
 * Labelled commands for a listener; each item holds a label key, an icon and the command's id.
 */
public final class Menu {

    public final Vector items = new Vector();
    public MenuListener listener;

    public void add(String label, int id) {
        add(label, null, id);
    }

    public void add(String label, Icon icon, int id) {
        items.addElement(new Object[] {label, icon, new Integer(id)});
    }

    /**
     * The label tells the state that the item toggles.
     */
    public void addCheck(String label, Icon icon, int id) {
        add(label, icon, id);
    }

    public void clear() {
        items.removeAllElements();
    }
}
