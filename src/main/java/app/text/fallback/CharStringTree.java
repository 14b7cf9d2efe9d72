/*
 * Thrown when a character cannot be encoded and the fallback refuses to replace it; keeps the
 * character and its index in the input.
 */
package app.text.fallback;

import psd.error.ArgumentException;
import image.png.util.Registered;

@Registered
public final class CharStringTree extends ArgumentException
{
    private char charUnknown;
    private int index = -1;

    public CharStringTree(String message, char charUnknown, int index) {
        super(message != null ? message : "Unable to translate Unicode character at the given index to the specified code page.");
        this.charUnknown = charUnknown;
        this.index = index;
    }
}
