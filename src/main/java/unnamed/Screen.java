package unnamed;

import javax.microedition.lcdui.Displayable;

/**
 * A displayable of the program. It remembers the screen it covered, so it can go back to it.
 */
public class Screen {

    public Displayable displayable;
    private Screen previous;

    public void show() {
        if (this != Ui.current) {
            previous = Ui.current;
        }
        display(this);
    }

    public void goBack() {
        display(previous);
    }

    private static void display(Screen screen) {
        Ui.current = screen;
        Ui.display.setCurrent(screen.displayable);
    }
}
