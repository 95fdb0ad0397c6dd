/*
 * Base for canvas lists: subclasses give the row count, heights and row painting, and take input
 * through handleEvent. The fire key and every soft command both reach handleEvent, the latter with
 * the command's priority as its id, and by default it forwards to getCallbackTarget's dispatch
 * when there is a target. Painting reads rows under BaseScreen.syncLock, the lock
 * MainScreen.update holds while rebuilding, and moves topIndex so the cursor row fits on screen.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Rows on a canvas under a cursor, scrolled to keep the cursor in view. Up and down scroll, select
 * is command 1048576; a command's priority is its id.
 */
public abstract class ListScreen extends Screen implements CommandListener {

    public int topIndex;
    private int cursor;
    private final Font font = Font.getDefaultFont();

    public ListScreen(String title) {
        displayable = new Canvas() {
            protected void paint(Graphics g) {
                ListScreen.this.paint(new PaintContext(g, getWidth()), getHeight());
            }

            protected void keyPressed(int keyCode) {
                int action = getGameAction(keyCode);
                if (FIRE == action) {
                    handleEvent(0, 1048576, 1);
                } else if (UP == action || DOWN == action) {
                    // Up moves the cursor one row back, down one row forward; a held key repeats
                    // through keyRepeated.
                    scrollBy(UP == action ? -1 : 1);
                }
            }

            protected void keyRepeated(int keyCode) {
                keyPressed(keyCode);
            }
        };
        displayable.setTitle(title);
        displayable.setCommandListener(this);
        initScreen();
    }

    /**
     * The number of rows shown.
     */
    public abstract int getRowCount();

    public abstract int getRowHeight(int index);

    protected abstract void paintRow(PaintContext pc, int index, int top, int w, int h);

    protected void initScreen() {
    }

    public final int getCursor() {
        return cursor;
    }

    /**
     * Every cursor change repaints; nothing here clamps the value, so callers keep it in range.
     */
    public final void setCursor(int cursor) {
        this.cursor = cursor;
        refresh();
    }

    protected void scrollBy(int delta) {
        // Clamps to the rows: with 5 rows and cursor 4, +1 stays 4; with no rows the min gives -1
        // and the max lifts it to 0.
        setCursor(Math.max(0, Math.min(getRowCount() - 1, cursor + delta)));
    }

    protected boolean isInCursorGroup(int index) {
        return index == cursor;
    }

    public final int getVisibleCount() {
        // Counts rows by font height alone, not by getRowHeight.
        return displayable.getHeight() / font.getHeight();
    }

    /**
     * The font rows are written in.
     */
    protected final Font currentRow() {
        return font;
    }

    public final void refresh() {
        ((Canvas) displayable).repaint();
    }

    protected CommandTarget getCallbackTarget() {
        return null;
    }

    public void commandAction(Command c, Displayable d) {
        // Each soft command's priority doubles as its id.
        handleEvent(0, c.getPriority(), 1);
    }

    /**
     * Commands a screen does not serve itself go to its command target.
     */
    public void handleEvent(int source, int commandId, int commandType) {
        CommandTarget target = getCallbackTarget();
        if (null != target) {
            target.dispatch(null, commandId);
        }
    }

    private void paint(PaintContext pc, int height) {
        Graphics g = pc.g;
        g.setColor(0xffffff);
        g.fillRect(0, 0, pc.width, height);
        synchronized (BaseScreen.syncLock) {
            int count = getRowCount();
            // Scrolling up: a cursor above the view becomes the top row.
            if (cursor < topIndex) {
                topIndex = cursor;
            }
            // Scrolling down: sums heights from the cursor upward and, whenever the sum passes the
            // screen, moves topIndex past that row; raising topIndex also ends the loop. With
            // 20-pixel rows, a 100-pixel screen and cursor 7, the sum reaches 100 at row 3 and 120
            // at row 2, so topIndex becomes 3 and rows 3 to 7 fill the screen.
            for (int y = 0, i = cursor; i >= topIndex; --i) {
                if ((y += getRowHeight(i)) > height) {
                    topIndex = i + 1;
                }
            }
            // Draws from topIndex until rows run out or the next row would start below the screen;
            // a last row that fits only partly is still drawn.
            for (int i = topIndex, y = 0; i < count && y < height; y += getRowHeight(i++)) {
                if (isInCursorGroup(i)) {
                    g.setColor(0xc8d8ff);
                    g.fillRect(0, y, pc.width, getRowHeight(i));
                }
                g.setColor(0);
                g.setFont(font);
                paintRow(pc, i, y, pc.width, getRowHeight(i));
            }
        }
        // The popup bar is drawn last, over the top row, only on the screen it targets and only
        // while it has text.
        Popup popup = Popup.instance;
        String text = popup.text;
        if (this == popup.target && null != text) {
            g.setColor(0xffffc0);
            g.fillRect(0, 0, pc.width, font.getHeight());
            g.setColor(0);
            g.setFont(font);
            g.drawString(text, pc.width / 2, 0, Graphics.HCENTER | popup.align);
        }
    }
}
