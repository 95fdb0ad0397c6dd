package unnamed;

/**
 * A contact of the list.
 */
public abstract class ContactItem {

    /**
     * The item's edit menu, or null when there is none.
     */
    public abstract Menu createMenu();
}
