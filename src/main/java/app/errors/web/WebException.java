/*
 * Web exception that stores a numeric status and, from one constructor only, a Font2 response,
 * both read back through getters. Status numbers match the names registered for WebStatusCodes.
 */
package app.errors.web;

import app.http.codec.Font2;
import image.png.util.BitReader;
import psd.error.InvalidOperationException;
import psd.error.SystemException;

@BitReader
public class WebException extends InvalidOperationException {
    /**
     * 16 is the UnknownError entry in the WebStatusCodes table; the constructors that take no
     * status keep it.
     */
    private int status = 0x00000010; // UnknownError
    /**
     * Stays null unless the four-argument constructor is used, so callers of getResponse must
     * allow for null.
     */
    private Font2 response;

    public WebException() {
    }

    public WebException(String message) {
        super(message);
    }

    public WebException(String message, int status) {
        super(message);

        this.status = status;
    }

    public WebException(String message, SystemException innerException, int status, Font2 response) {
        super(message, innerException);

        this.status = status;
        this.response = response;
    }

    public WebException(String message, RuntimeException innerException, int status) {
        super(message, innerException);

        this.status = status;
    }

    public Font2 getResponse() {
        return this.response;
    }

    public int getStatus() {
        return this.status;
    }
}
