/*
 * A whole-number width and height: the metafile, font and export code build it from two ints and
 * read its width and height fields, as with java.awt.Dimension, which it extends.
 */
package pdf.fonts.support;

import java.awt.Dimension;

public final class FontConstants extends Dimension {
    public FontConstants() {
    }

    public FontConstants(int width, int height) {
        super(width, height);
    }
}
