package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

import ru.ralnerel.QipMobile;

/**
 * Sends a chosen file or a camera snapshot to a contact: uploads it through the service and sends
 * the link that comes back.
 */
public final class FileTransfer {

    /**
     * Posted when the chosen file cannot be read.
     */
    static final int READ_FAILED = 186;
    public final BaseScreen contact;
    public CameraScreen camera;

    public FileTransfer(BaseScreen contact) {
        this.contact = contact;
    }

    void fileSelected(String url) {
        try {
            FileConnection file = (FileConnection) Connector.open(url, Connector.READ);
            byte[] data = new byte[(int) file.fileSize()];
            DataInputStream in = file.openDataInputStream();
            in.readFully(data);
            in.close();
            upload(file.getName(), data);
            file.close();
        } catch (IOException e) {
            contact.contactList.post(new Event(READ_FAILED, 0));
        }
    }

    /**
     * Uses the credentials QipMobile resolves for the contact.
     */
    void upload(String name, byte[] data) {
        String[] login = QipMobile.resolveCredentials((Contact) contact);
        contact.sendMessage(contact.contactList.protocol.upload(login[0], login[1], name, data), true);
    }
}
