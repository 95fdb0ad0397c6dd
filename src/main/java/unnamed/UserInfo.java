package unnamed;

/**
 * What the service tells about a user.
 */
public final class UserInfo {

    public String nick;
    public String firstName;
    public String lastName;

    /**
     * "Ann Lee", or "" with neither name.
     */
    public String getFullName() {
        return (nonNull(firstName) + ' ' + nonNull(lastName)).trim();
    }

    public static String nonNull(String s) {
        return null == s ? "" : s;
    }
}
