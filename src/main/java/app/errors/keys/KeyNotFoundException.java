/*
 * Runtime exception for a missed dictionary lookup; its only constructor fixes the message text.
 */
package app.errors.keys;

import image.png.util.BitReader;
import psd.error.RuntimeFailureException;

@BitReader
public class KeyNotFoundException extends RuntimeFailureException {
    public KeyNotFoundException() {
        super("The given key was not present in the dictionary.");
    }
}
