/*
 * I/O exception under FontSet that takes only a message the caller supplies.
 */
package app.errors.io;

import image.png.util.BitReader;

@BitReader
public class FontContext extends FontSet {
    public FontContext(String message) {
        super(message);
    }
}
