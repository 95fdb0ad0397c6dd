package unnamed;

/**
 * rows are wrapped to the screen width less the margin and 3 more pixels
 */
public class MessageList extends ListScreen {
    public RowList rows;
    private int commandId = -1;
    public int callbackId = -1;
    
    public MessageList(String title) {
        super(title);
        rows = new RowList();
        int width = Platform.get().getWidth();
        rows.width = width - UiMetrics.margin - 3;
    }

    /**
     * number of rows, not counting a trailing row with no items; 3 rows with the last one empty
     * give 2
     */
    public final int getRowCount() {
        int qty = rows.items.size();
        if (0 == qty) return 0;
        qty = (rows.rowAt(qty - 1).items.isEmpty() ? qty - 1 : qty);
        return qty;
    }

    /**
     * tells whether a row at specified index belongs to the group of the cursor row
     */
    protected final boolean isInCursorGroup(int index) {
        final int cursor = getCursor();
        // a cursor past the last row belongs to no group, so nothing matches
        final int group = (cursor >= rows.items.size() ? -1 : rows.rowAt(cursor).group);
        if (-1 == group) return false;
        return rows.rowAt(index).group == group;
    }

    /**
     * tells whether a row goes on with the text of the row above it: same group, wrapped there
     */
    protected final boolean isContinuation(int index) {
        return index > 0 && rows.rowAt(index - 1).group == rows.rowAt(index).group
                && '\n' != rows.rowAt(index - 1).terminator;
    }

    /**
     * removes all leading rows of the first group
     */
    public final void removeFirstGroup() {
        final int oldSize = rows.items.size();
        if (!rows.items.isEmpty()) {
            final int group = rows.rowAt(0).group;
            while (!rows.items.isEmpty() && group == rows.rowAt(0).group) {
                rows.items.removeElementAt(0);
            }
        }
        final int delta = rows.items.size() - oldSize;
        topIndex = Math.max(0, topIndex + delta);
        setCursor(Math.max(0, getCursor() + delta));
    }

    /**
     * returns height of a row at specified index
     */
    public final int getRowHeight(int index) {
        // rows past the end report height 1
        return (index >= rows.items.size() ? 1 : rows.rowAt(index).height);
    }

    protected final void paintRow(PaintContext pc, int index, int top, int w, int h) {
        rows.rowAt(index).paint(currentRow(), 1, top, pc);
    }

    /**
     * moves the cursor by the given delta
     */
    protected final void scrollBy(int delta) {
        int cursor = getCursor();
        switch (delta) {
        case 1: case -1:
            int groups = 0;
            int group = getCurrentGroup();
            final int count = rows.items.size();
            final int winSize = getVisibleCount() / 2;
            Row row;
            for (int i = 0; i < winSize && ((cursor += delta) >= 0 && cursor < count);) {
                if (group != (row = rows.rowAt(cursor)).group) {
                    group = row.group;
                    if (++groups == 2 || (!isContinuation(cursor) && i > 0)) {
                        cursor -= delta;
                        break;
                    }
                }
                if (!isContinuation(cursor) || 0 != groups) {
                    ++i;
                }
            }
            setCursor(cursor);
            break;
        default:
            // any other delta moves the cursor directly
            setCursor(cursor + delta);
            break;
        }
    }

    /**
     * collects text starting at the row with the given position among the rows
     * of the current group (or among all rows)
     */
    public final String getRowText(int index, boolean any) {
        final int group = getCurrentGroup();
        int matched = 0;
        final StringBuffer dump = new StringBuffer();
        for (int i = 0, n = rows.items.size(); i < n; ++i) {
            final Row row = rows.rowAt(i);
            if (any || row.group == group) {
                if (index != matched) {
                    ++matched;
                    continue;
                }
                for (int j = 0, k = row.items.size(); j < k; ++j) {
                    final Text item = row.itemAt(j);
                    if (null != item.text) {
                        dump.append(item.text);
                    }
                }
                // a zero terminator adds nothing; any other is appended as a character
                if (0 != row.terminator) {
                    if ('\n' == row.terminator) {
                        dump.append("\n");
                    } else {
                        dump.append((char) row.terminator);
                    }
                }
            }
        }
        final String text = dump.toString().trim();
        return (text.length() > 0 ? text : null);
    }

    /**
     * retrieves a group associated with a current row
     */
    public final int getCurrentGroup() {
        return rows.groupAt(getCursor());
    }

    /** select the first row of a specified group, falling back to group 0 */
    public final void selectGroup(int group) {
        while (true) {
            for (int i = 0; i < rows.items.size(); ++i) {
                if (group == rows.rowAt(i).group) {
                    setCursor(i);
                    return;
                }
            }
            if (0 == group) return;
            group = 0;
        }
    }

    /**
     * clears this message list
     */
    public void clear() {
        rows.items.removeAllElements();
        setCursor(0);
        refresh();
    }

    /** set wrapping width */
    public final MessageList setWidth(int newWidth) {
        rows.setWidth(newWidth);
        return this;
    }

    public final MessageList addItem(Text item, int group, int format, int spacing) {
        rows.addItem(item, group, format, spacing);
        return this;
    }

    /** appends new text to this list */
    public final MessageList addText(String text, byte icon, int attributes, int align) {
        rows.addText(currentRow(), text, icon, (byte) attributes, align);
        refresh();
        return this;
    }

    /**
     * appends text to the current row
     * @param text text to append to the last row
     */
    public final void appendText(String text, byte icon, int attributes) {
        rows.appendText(currentRow(), text, icon, attributes);
        refresh();
    }

    protected void initScreen() {
        Platform.log("t1", "v");
    }

    /**
     * set command/callback ids used by this screen.
     * @param commandId id of the command dispatched on back/select keys,
     * or -1 to go back instead
     * @param callbackId id of the command dispatched by {@link #fireCallback()},
     * or -1 for none
     */
    public final void setCallback(int commandId, int callbackId) {
        this.commandId = commandId;
        this.callbackId = callbackId;
    }

    /**
     * retrieves a callback dispatcher associated with this screen
     */
    protected CommandTarget getCallbackTarget() {
        return null;
    }

    /** dispatches the callback command, if any */
    public void fireCallback() {
        final CommandTarget target = getCallbackTarget();
        if (-1 != callbackId && null != target) {
            target.dispatch(null, callbackId);
        }
    }

    public void handleEvent(int source, int commandId, int commandType) {
        if (1 == commandType) {
            switch (commandId) {
            case 1048576:
                final CommandTarget target = getCallbackTarget();
                if (null != target) new CommandEvent(target).fire();
                return;
            case 1048577: case 1048579:
                if (-1 == this.commandId) goBack();
                else if (null != getCallbackTarget())
                    getCallbackTarget().dispatch(null, this.commandId);
                return;
            }
        }
        super.handleEvent(source, commandId, commandType);
    }
}
