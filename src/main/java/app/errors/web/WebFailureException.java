/*
 * Web failure exception built on CharUtils, taking a message and, optionally, a SystemException as
 * the wrapped cause.
 */
package app.errors.web;

import image.png.util.BitReader;
import psd.error.InvalidOperationException;
import psd.error.SystemException;

@BitReader
public class WebFailureException extends InvalidOperationException {
    public WebFailureException(String message) {
        super(message);
    }

    public WebFailureException(String message, SystemException innerException) {
        super(message, innerException);
    }
}
