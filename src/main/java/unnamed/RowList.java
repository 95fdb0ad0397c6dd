package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * The rows of a message list, each in a group. Text is wrapped to width.
 */
public final class RowList {

    public final Vector items = new Vector();
    public int width;
    /**
     * The group that added text goes to.
     */
    private int group;

    public Row rowAt(int index) {
        return (Row) items.elementAt(index);
    }

    /**
     * -1 past the last row.
     */
    public int groupAt(int index) {
        return index < items.size() ? rowAt(index).group : -1;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Starts group with a row holding the item; format is the row's terminator, spacing is added
     * to its height.
     */
    public void addItem(Text item, int group, int format, int spacing) {
        Font font = Row.style(Font.getDefaultFont(), item.attributes);
        Row row = new Row(group);
        row.items.addElement(item);
        row.width = font.stringWidth(item.text);
        row.height = font.getHeight() + spacing;
        row.terminator = format;
        items.addElement(row);
        this.group = group;
    }

    /**
     * Wraps text into new rows of the current group, aligned as Graphics.LEFT or RIGHT.
     */
    public void addText(Font font, String text, byte icon, byte attributes, int align) {
        Row row = new Row(group);
        row.align = align;
        items.addElement(row);
        appendText(font, text, icon, attributes);
    }

    /**
     * Goes on in the last row, then wraps into new rows: at a space or a newline where one fits,
     * else inside the word.
     */
    public void appendText(Font font, String text, byte icon, int attributes) {
        font = Row.style(font, attributes);
        Row row = rowAt(items.size() - 1);
        while (true) {
            int room = width - row.width - (icon < 0 ? 0 : StatusIcons.strip.size);
            int end = text.indexOf('\n');
            end = end < 0 ? text.length() : end;
            int n = 0;
            while (n < end && font.substringWidth(text, 0, n + 1) <= room) {
                ++n;
            }
            if (n < end) {
                int space = text.lastIndexOf(' ', n);
                n = space > 0 ? space : Math.max(n, row.items.isEmpty() ? 1 : 0);
            }
            String piece = text.substring(0, n);
            row.items.addElement(new Text(piece, icon, attributes));
            row.width = width - room + font.stringWidth(piece);
            row.height = Math.max(row.height, Math.max(font.getHeight(), icon < 0 ? 0 : StatusIcons.strip.size));
            if (n == text.length()) {
                return;
            }
            char c = text.charAt(n);
            row.terminator = '\n' == c || ' ' == c ? c : 0;
            text = text.substring(0 == row.terminator ? n : n + 1);
            icon = -1;
            Row next = new Row(row.group);
            next.align = row.align;
            items.addElement(next);
            row = next;
        }
    }
}
