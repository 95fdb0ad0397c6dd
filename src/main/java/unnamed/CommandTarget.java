package unnamed;

/**
 * Carries out a screen's commands; event is null unless the select key fired it.
 */
public interface CommandTarget {

    void dispatch(CommandEvent event, int command);
}
