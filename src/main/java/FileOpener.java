import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class FileOpener
{
    /**
     * The Graphics the Canvas is painting with; every board draw goes through it.
     */
    static Graphics graphics;
    static Random m_random = new Random();

    /**
     * An image resource at the root of the JAR, or null where there is none.
     */
    static Image loadImage(String name)
    {
        try {
            return Image.createImage("/" + name);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * From lo to hi - 1.
     */
    static int randomInt(int lo, int hi)
    {
        return lo + m_random.nextInt(hi - lo);
    }

    /**
     * A stream on the named resource at the root of the JAR, or null where there is none. The
     * resources are read-only, so every mode reads.
     */
    static InputStream open(String name, int mode)
    {
        return FileOpener.class.getResourceAsStream("/" + name);
    }
}
