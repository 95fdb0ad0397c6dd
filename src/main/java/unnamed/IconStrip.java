package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A PNG of square icons side by side, as high as each icon is wide.
 */
public final class IconStrip {

    private final Icon[] icons;
    public final int size;

    private IconStrip(Image image) {
        size = image.getHeight();
        icons = new Icon[image.getWidth() / size];
        for (int i = 0; i < icons.length; ++i) {
            icons[i] = new Icon(Image.createImage(image, i * size, 0, size, size, Sprite.TRANS_NONE));
        }
    }

    public static IconStrip load(String path) {
        try {
            return new IconStrip(Image.createImage(path));
        } catch (IOException e) {
            throw new RuntimeException(path);
        }
    }

    /**
     * -1 is no icon: null.
     */
    public Icon get(int index) {
        return index < 0 ? null : icons[index];
    }
}
