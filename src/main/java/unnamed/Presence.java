package unnamed;

/**
 * A status code (0 offline, 1 online, 2 away, 3 not available, 4 do not disturb) and a text.
 */
public final class Presence {

    public static final Presence OFFLINE = new Presence();
    private byte code;
    public String text;

    public byte getCode() {
        return code;
    }

    public void setCode(byte code) {
        this.code = code;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Going offline is not announced with a sound.
     */
    public boolean isQuiet() {
        return 0 == code;
    }
}
