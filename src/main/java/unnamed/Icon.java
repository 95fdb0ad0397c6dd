package unnamed;

import javax.microedition.lcdui.Image;

/**
 * One cell of an icon strip.
 */
public final class Icon {

    public final Image image;

    public Icon(Image image) {
        this.image = image;
    }
}
