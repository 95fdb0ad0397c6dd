/*
 * Drives file sending through the headless phone. A file written into the emulator's file system
 * is browsed to and picked, and the test checks that the stub Protocol kept its bytes under a link
 * and that the link reached Alice's chat. Backing out of the browser uploads nothing. A missing
 * file and the C0 entry each raise an alert with a numeric text.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

/**
 * Send a file, send a camera snapshot.
 */
public class FileTransferTest extends Phone {

    @Test
    public void sendAFile() throws Exception {
        // The chooses below show this folder in the browser as c/docs.
        File folder = new File(System.getProperty("user.home"), ".microemulator/filesystem/c/docs");
        folder.mkdirs();
        byte[] data = "a note".getBytes();
        FileOutputStream out = new FileOutputStream(new File(folder, "note.txt"));
        out.write(data);
        out.close();
        point("Alice");
        command("Menu");
        choose("B0");
        choose("c/");
        choose("docs/");
        choose("..");
        assertTrue(items().startsWith("..\n"));
        choose("docs/");
        choose("note.txt");
        // Protocol.upload builds the link from host localhost, login 100, the upload count (0
        // before this first upload) and the file name.
        String link = "http://localhost/100/0/note.txt";
        assertArrayEquals(data, (byte[]) ContactStore.getInstance().getAccount().protocol.uploads.get(link));
        assertTrue(contact("101").getSession().getRowText(0, true).endsWith("\n" + link));

        command("Menu");
        choose("B0");
        command("Back");
        // Opening the browser and backing out adds no upload, so the count is still 1.
        assertEquals(1, ContactStore.getInstance().getAccount().protocol.uploads.size());
        new FileTransfer(contact("101")).fileSelected("file:///c/none.txt");
        settle();
        assertEquals("186", ((Alert) display().getCurrent()).getString());
    }

    @Test
    public void cameraWithoutSnapshotsPostsEvent185() throws Exception {
        point("Alice");
        command("Menu");
        choose("C0");
        assertEquals("185", ((Alert) display().getCurrent()).getString());
    }
}
