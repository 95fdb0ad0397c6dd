package unnamed;

/**
 * A group of the list; an expanded group shows its contacts.
 */
public abstract class GroupItem {

    public boolean expanded = true;
}
