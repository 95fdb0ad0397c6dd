/*
 * Holds one account's settings in public mutable fields. A new instance takes the first entry of
 * PROTOCOL_IDS as its protocol.
 */
package unnamed;

public final class AccountSettings {

    public boolean enabled;
    /**
     * A pipe-separated list, where substring(1) drops the leading separator. This list,
     * PROTOCOL_IDS and LOGIN_LABELS each hold eight entries.
     */
    public static final String PROTOCOL_NAMES
            = "|QIP.Ru|ICQ|VKontakte|XMPP (Jabber)|Yandex Online|Google Talk|Live Journal|Mail.ru Agent".substring(1);
    public static final byte[] PROTOCOL_IDS = {
        15,
        0,
        13,
        2,
        12,
        14,
        11,
        1
    };
    public static final String[] LOGIN_LABELS = {
        "Login",
        "UIN/E-mail",
        "Login/ID",
        "jid",
        "Login",
        "Login",
        "Login",
        "e-mail"
    };
    public String login;
    public byte protocol;
    public String nickname = "";
    public String server = "";
    public String host = "";
    public String token;
    public byte type = 1;
    public String secret;
    public String extra;
    public byte statusCode = -1;

    public AccountSettings() {
        protocol = PROTOCOL_IDS[0];
    }
}
