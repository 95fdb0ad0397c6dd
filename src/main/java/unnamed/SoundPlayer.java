package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.control.ToneControl;

public final class SoundPlayer {

    /**
     * Plays sound kind (1: a contact's presence changed) as a short tone, an octave higher each
     * kind. A device with no tones stays silent.
     */
    public static void play(int kind) {
        try {
            Manager.playTone(ToneControl.C4 + 12 * kind, 150, 80);
        } catch (MediaException e) {
            Platform.log(e.toString(), "w");
        }
    }
}
