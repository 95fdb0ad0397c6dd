/*
 * Receives the command id of the item picked on a MenuScreen, along with that screen and the menu.
 */
package unnamed;

public interface MenuListener {

    void onMenuCommand(MenuScreen sender, Menu menu, int command);
}
