/*
 * Draws one wrapped line of a message list, left to right, in the base font restyled for each
 * piece. RowList fills in the width, height and terminator as it wraps text.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A line of a message list. The terminator tells how it ends: '\n' the paragraph, ' ' wrapped at
 * a space, 0 wrapped inside a word.
 */
public final class Row {

    public final Vector items = new Vector();
    public final int group;
    public int height;
    public int width;
    public int align;
    public int terminator;

    public Row(int group) {
        this.group = group;
    }

    public Text itemAt(int index) {
        return (Text) items.elementAt(index);
    }

    /**
     * Keeps the font's face and size and swaps in the given style bits.
     */
    static Font style(Font font, int attributes) {
        return Font.getFont(font.getFace(), attributes, font.getSize());
    }

    public void paint(Font font, int x, int y, PaintContext pc) {
        if (Graphics.RIGHT == align) {
            // A right-aligned row starts so that it ends x pixels from the right edge: pc.width
            // 100, width 40 and x 2 give 58.
            x = pc.width - width - x;
        }
        for (int i = 0; i < items.size(); ++i) {
            Text item = itemAt(i);
            Icon icon = StatusIcons.strip.get(item.icon);
            if (null != icon) {
                pc.g.drawImage(icon.image, x, y, Graphics.TOP | Graphics.LEFT);
                // An icon advances x by the strip's cell size, not by the image's own width.
                x += StatusIcons.strip.size;
            }
            Font f = style(font, item.attributes);
            pc.g.setFont(f);
            pc.g.drawString(item.text, x, y, Graphics.TOP | Graphics.LEFT);
            x += f.stringWidth(item.text);
        }
    }
}
