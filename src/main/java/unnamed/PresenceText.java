package unnamed;

public final class PresenceText {

    private static final String[] NAMES = {"Offline", "Online", "Away", "N/A", "DND"};

    /**
     * The status's name, then the text if any: "Away: at lunch".
     */
    public static String describe(Presence presence) {
        String name = NAMES[presence.getCode()];
        return Strings.isEmpty(presence.text) ? name : name + ": " + presence.text;
    }

    /**
     * Codes run from the most to the least available, so the code is the order.
     */
    public static int getOrder(Presence presence) {
        return presence.getCode();
    }
}
