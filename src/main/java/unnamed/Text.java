package unnamed;

/**
 * A piece of a row: text in a style (Font.STYLE_ bits), after an icon of StatusIcons unless -1.
 */
public final class Text {

    public final String text;
    public final byte icon;
    public final int attributes;

    public Text(String text, byte icon, int attributes) {
        this.text = text;
        this.icon = icon;
        this.attributes = attributes;
    }
}
