package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Ticker;

/**
 * The one popup: drawn over a list screen, a ticker on a form. Its timeout counts down every 20
 * ms and then takes it off.
 */
public final class Popup extends TimerTask {

    public static final Popup instance = new Popup();
    public Object target;
    public String text;
    public int align;
    public int timeout;

    static {
        new Timer().schedule(instance, 20, 20);
    }

    public void run() {
        Object shown = target;
        if (null != shown && --timeout <= 0) {
            target = null;
            attach(shown, null);
        }
    }

    /**
     * Shows the text on the screen, or takes the popup off it when the text is null.
     */
    public static void attach(Object target, String text) {
        if (target instanceof TextForm) {
            ((TextForm) target).displayable.setTicker(null == text ? null : new Ticker(text));
        } else {
            ((ListScreen) target).refresh();
        }
    }
}
