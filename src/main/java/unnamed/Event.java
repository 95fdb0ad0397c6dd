package unnamed;

/**
 * Something to tell the user: a code (185: no camera snapshots on this device) and its argument.
 */
public final class Event {

    public final int code;
    public final int arg;

    public Event(int code, int arg) {
        this.code = code;
        this.arg = arg;
    }
}
