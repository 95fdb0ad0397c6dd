/*
 * Loads /settings.txt once, when the class is first used, into one shared table of name=value
 * entries. get reads an entry by name; getValue and getFlag read numbered options as an int and a
 * boolean.
 */
package unnamed;

import java.util.Hashtable;

/**
 * Settings read from /settings.txt, one name=value a line: numbered options and the account's
 * entries.
 */
public final class Options {

    public static final Hashtable settings = new Hashtable();

    static {
        String[] lines = Strings.split(Strings.read("/settings.txt"), '\n');
        for (int i = 0; i < lines.length; ++i) {
            String line = lines[i].trim();
            int eq = line.indexOf('=');
            // Comment lines and lines with no name before '=' are skipped; the value may itself
            // hold '=', and a later duplicate name replaces the earlier one.
            if (!line.startsWith("#") && eq > 0) {
                settings.put(line.substring(0, eq), line.substring(eq + 1));
            }
        }
    }

    public static String get(String name) {
        return (String) settings.get(name);
    }

    public static int getValue(int id) {
        // An absent or non-numeric option throws NumberFormatException.
        return Integer.parseInt(get(String.valueOf(id)));
    }

    public static boolean getFlag(int id) {
        return 0 != getValue(id);
    }
}
