/*
 * Exception on the PropertyBase line that carries only a message the caller supplies.
 */
package app.errors.web;

import image.png.util.BitReader;
import psd.error.InvalidOperationException;

@BitReader
public class WebPropertyException extends InvalidOperationException {
    public WebPropertyException(String message) {
        super(message);
    }
}
