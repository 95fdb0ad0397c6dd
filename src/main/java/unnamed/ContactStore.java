/*
 * Builds a single ContactList on the first getInstance call, from the values read through Options,
 * and hands that same list out afterwards. protocol and type go through Byte.parseByte, so a value
 * that is not a byte number makes getInstance throw NumberFormatException, leaving instance unset
 * so the next call tries again.
 */
package unnamed;

/**
 * Holds the one account, set up from the settings resource.
 */
public final class ContactStore {

    private static ContactStore instance;
    private final ContactList account;

    private ContactStore() {
        AccountSettings settings = new AccountSettings();
        settings.login = Options.get("login");
        settings.protocol = Byte.parseByte(Options.get("protocol"));
        settings.type = Byte.parseByte(Options.get("type"));
        settings.secret = Options.get("secret");
        settings.nickname = Options.get("nickname");
        settings.server = Options.get("server");
        settings.host = Options.get("host");
        account = new ContactList(settings);
    }

    public static ContactStore getInstance() {
        if (null == instance) {
            instance = new ContactStore();
        }
        return instance;
    }

    public ContactList getAccount() {
        return account;
    }
}
