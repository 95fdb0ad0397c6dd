/*
 * Holds one piece of text in a static field, shared program-wide and replaced whole by setText;
 * emptiness follows Strings.isEmpty.
 */
package unnamed;

/**
 * The program's own clipboard for text.
 */
public final class Clipboard {

    private static String text;

    public static boolean isEmpty() {
        return Strings.isEmpty(text);
    }

    public static String getText() {
        return text;
    }

    public static void setText(String value) {
        text = value;
    }
}
