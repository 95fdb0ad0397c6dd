package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The device: its screen size, as a full canvas has it, and its log.
 */
public final class Platform extends Canvas {

    private static Platform instance;

    public static Platform get() {
        if (null == instance) {
            instance = new Platform();
        }
        return instance;
    }

    protected void paint(Graphics g) {
        g.fillRect(0, 0, getWidth(), getHeight());
    }

    public static void log(String key, String level) {
        System.out.println(level + ": " + Lang.get(key));
    }
}
