/*
 * Runtime exception for a (de)serialization failure, with either a generic default message or one
 * the caller supplies.
 */
package app.errors.serialization;

import image.png.util.BitReader;
import psd.error.RuntimeFailureException;

@BitReader
public class FontListener extends RuntimeFailureException {
    public FontListener() {
        super("An error occurred during (de)serialization");
    }

    public FontListener(String message) {
        super(message);
    }
}
