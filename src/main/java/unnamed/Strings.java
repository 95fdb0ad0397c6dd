/*
 * Small string helpers: empty check and trim that accept null, splitting at a character, and
 * reading a resource as text.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class Strings {

    public static boolean isEmpty(String s) {
        return null == s || s.length() == 0;
    }

    public static String trim(String s) {
        return null == s ? null : s.trim();
    }

    /**
     * "a|b|" split at '|' gives "a", "b" and "".
     */
    public static String[] split(String s, char separator) {
        Vector parts = new Vector();
        // i runs up to s.length() inclusive, so a trailing separator yields a last empty part, and
        // an empty string yields one empty part.
        for (int i = 0, end; i <= s.length(); i = end + 1) {
            end = s.indexOf(separator, i);
            if (end < 0) {
                end = s.length();
            }
            parts.addElement(s.substring(i, end));
        }
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    /**
     * Reads a resource of the program as text, one byte a character.
     */
    public static String read(String resource) {
        try {
            InputStream in = Strings.class.getResourceAsStream(resource);
            StringBuffer text = new StringBuffer();
            // Each byte becomes one char, so multi-byte encodings such as UTF-8 are not decoded.
            for (int c; (c = in.read()) >= 0;) {
                text.append((char) c);
            }
            in.close();
            return text.toString();
        } catch (IOException e) {
            // A read failure becomes an unchecked exception that carries the resource's name.
            throw new RuntimeException(resource);
        }
    }
}
