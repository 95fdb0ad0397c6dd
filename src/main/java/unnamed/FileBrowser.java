/*
 * Lets the user walk the device's file system through JSR-75 and pick a file, which goes as a full
 * file URL to the listener's fileSelected. path grows by one folder per step in and shrinks by one
 * per "..", and each step rebuilds the same list in place. listener must be set before open, since
 * read failures are posted through its contact.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Lists the file roots, then a folder's entries under ".."; a chosen file goes to the listener.
 */
public final class FileBrowser extends Screen implements CommandListener {

    public FileTransfer listener;
    /**
     * The folder shown, as "root1/dir/"; "" for the roots.
     */
    private String path = "";
    private final List list = new List("file:///", Choice.IMPLICIT);

    public FileBrowser() {
        list.addCommand(new Command("Back", Command.BACK, 1));
        list.setCommandListener(this);
        displayable = list;
    }

    public void open() {
        list();
        show();
    }

    private void list() {
        list.deleteAll();
        list.setTitle("file:///" + path);
        try {
            Enumeration entries;
            // An empty path is the top level and lists the roots; any deeper level gets a ".." row
            // first.
            if (0 == path.length()) {
                entries = FileSystemRegistry.listRoots();
            } else {
                list.append("..", null);
                FileConnection folder = (FileConnection) Connector.open("file:///" + path, Connector.READ);
                entries = folder.list();
                folder.close();
            }
            while (entries.hasMoreElements()) {
                list.append((String) entries.nextElement(), null);
            }
        } catch (IOException e) {
            listener.contact.contactList.post(new Event(FileTransfer.READ_FAILED, 0));
        }
    }

    public void commandAction(Command c, Displayable d) {
        if (List.SELECT_COMMAND != c) {
            goBack();
            return;
        }
        String name = list.getString(list.getSelectedIndex());
        if ("..".equals(name)) {
            // Cuts the last folder: from "root1/dir/" the search from the second-last character
            // finds the slash at index 5, leaving "root1/"; from "root1/" it finds none (-1),
            // leaving "" and the roots.
            path = path.substring(0, path.lastIndexOf('/', path.length() - 2) + 1);
        } else if (name.endsWith("/")) {
            path += name;
        } else {
            goBack();
            listener.fileSelected("file:///" + path + name);
            return;
        }
        list();
    }
}
