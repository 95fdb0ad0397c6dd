package unnamed;

/**
 * The select key pressed on a screen, for its command target.
 */
public final class CommandEvent {

    private final CommandTarget target;

    public CommandEvent(CommandTarget target) {
        this.target = target;
    }

    public void fire() {
        target.dispatch(this, 0);
    }
}
