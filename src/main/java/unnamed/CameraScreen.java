/*
 * Opens the device camera as live video on a canvas and, on Capture, takes one snapshot and passes
 * its bytes to the listener's upload under the name "snapshot.jpg". setListener must be called
 * before start, since every failure posts event 185 through the listener's contact list. start
 * builds and starts the player before showing the screen. commandAction returns to the previous
 * screen and closes the player for either command.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

/**
 * Shows the camera (JSR-135); Capture hands a snapshot's bytes to the listener's upload.
 */
public final class CameraScreen extends Screen implements CommandListener {

    private final Command capture = new Command("Capture", Command.OK, 1);
    private FileTransfer listener;
    private Player player;
    private VideoControl video;

    public CameraScreen() {
        displayable = new Canvas() {
            protected void paint(Graphics g) {
                // Paints only a plain background; the picture comes from the video control's
                // direct display on this canvas.
                g.fillRect(0, 0, getWidth(), getHeight());
            }
        };
        displayable.addCommand(capture);
        displayable.addCommand(new Command("Back", Command.BACK, 2));
        displayable.setCommandListener(this);
    }

    public void setListener(FileTransfer listener) {
        this.listener = listener;
    }

    public void start() {
        try {
            player = Manager.createPlayer("capture://video");
            player.realize();
            video = (VideoControl) player.getControl("VideoControl");
            // Direct video needs a realized player and the canvas it draws into, so these steps
            // run in this order before start.
            video.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, displayable);
            video.setVisible(true);
            player.start();
            show();
        } catch (Exception e) {
            listener.contact.contactList.post(new Event(185, 0));
        }
    }

    public void commandAction(Command c, Displayable d) {
        goBack();
        try {
            if (capture == c) {
                // A null encoding asks JSR-135 for the device's default snapshot format.
                listener.upload("snapshot.jpg", video.getSnapshot(null));
            }
        } catch (Exception e) {
            listener.contact.contactList.post(new Event(185, 0));
        }
        // The player is closed after Back, after Capture and after a failed snapshot alike, so
        // each start opens a fresh one.
        player.close();
    }
}
