/*
 * Bundles the graphics to draw on with the width that right-aligned rows measure from.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class PaintContext {

    public final Graphics g;
    public final int width;

    public PaintContext(Graphics g, int width) {
        this.g = g;
        this.width = width;
    }
}
