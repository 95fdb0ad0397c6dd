package unnamed;

/**
 * The program's text table is not part of this code: a key stands for its own text.
 */
public final class Lang {

    public static String get(String key) {
        return key;
    }
}
