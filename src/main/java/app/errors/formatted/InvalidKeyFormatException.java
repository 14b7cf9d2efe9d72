/*
 * Narrower key-format exception that accepts only a message and passes it unchanged to its parent.
 */
package app.errors.formatted;

import image.png.util.BitReader;

@BitReader
public class InvalidKeyFormatException extends UnknownKeyFormatException {
    public InvalidKeyFormatException(String message) {
        super(message);
    }
}
