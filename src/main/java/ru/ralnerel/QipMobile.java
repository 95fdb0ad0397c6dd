/*
 * Runs the MIDlet lifecycle by handing start, pause and destroy to one AppController, created
 * lazily and shared through a static field. It also offers static helpers: parsing a 32-digit hex
 * string into 16 bytes, and choosing a login/password pair from a given contact, from the stored
 * account's contacts, or from a built-in default pair.
 */
package ru.ralnerel;

import javax.microedition.midlet.MIDlet;

import unnamed.AppController;
import unnamed.Contact;
import unnamed.ContactStore;
import unnamed.Strings;

public class QipMobile extends MIDlet {
    private static AppController controller;

    /** returns reference on a controller used by midlet */
    private AppController getController() {
        // The field is static, so the controller built on the first lifecycle call is reused by
        // every later call.
        if (controller == null) {
            controller = new AppController(this);
        }
        return controller;
    }

    protected void startApp() {
        try {
            // Any exception from start is printed and swallowed, so startApp itself never throws.
            getController().start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void pauseApp() {
        getController().pause();
    }

    /**
     * Returns 16 bytes for exactly 32 hex digits in either case, or null for any other length or
     * any non-hex character. For example, "0a…" gives hi=0, lo=10 and first byte 0x0A.
     */
    public static byte[] hexToBytes(String str) {
        byte[] bytes = new byte[16];
        str = str.toUpperCase();
        if (32 != str.length()) return null;
        String digits = "0123456789ABCDEF";
        for (int i = 0; i < 16; i++) {
            int hi = digits.indexOf(str.charAt(i << 1));
            int lo = digits.indexOf(str.charAt((i << 1) + 1));
            if (-1 == lo || -1 == hi) return null;
            bytes[i] = (byte) ((hi << 4 & 0xf0) | (lo & 0x0f));
        }
        return bytes;
    }

    protected void destroyApp(boolean unconditional) {
        // Creates the controller if none exists yet, before the static release runs.
        getController();
        AppController.release();
    }

    /**
     * A contact qualifies only if it is non-null, its account type is 15, and both login and
     * password are non-empty.
     */
    private static boolean isValidUser(Contact contact) {
        return (contact != null && 
            15 == contact.account.type &&
            !Strings.isEmpty(contact.login) && !Strings.isEmpty(contact.getPassword()));
    }

    public static String[] resolveCredentials(Contact contact) {
        // Only if the given contact fails the check are the stored account's contacts scanned in
        // order. The scan stops at the first one that qualifies. If none qualifies, contact ends
        // up as the last one scanned, which fails the check below.
        if (!isValidUser(contact)) {
            final ContactStore store = ContactStore.getInstance();
            final int count = store.getAccount().contacts.size();
            for (int i = 0; i < count; ++i) {
                contact = store.getAccount().contacts.get(i);
                if (isValidUser(contact)) break;
            }
        }
        if (isValidUser(contact)) {
            return new String[] {contact.login, contact.getPassword()};
        }
        // Reached when neither the given contact nor any stored contact qualifies.
        return defaultCredentials();
    }

    public static String[] defaultCredentials() {
        return new String[] {"ANON_UPLOAD_USER", "UPLOAD_PASSWORD"};
    }
}
