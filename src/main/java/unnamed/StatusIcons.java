package unnamed;

/**
 * Cells 0 to 3 mark a chat's state (3 unread), 8 to 11 a contact's (online, in a chat, offline,
 * hidden).
 */
public final class StatusIcons {

    public static final IconStrip strip = IconStrip.load("/status.png");
}
