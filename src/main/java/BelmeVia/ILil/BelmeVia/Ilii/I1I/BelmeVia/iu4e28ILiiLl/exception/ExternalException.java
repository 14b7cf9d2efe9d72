/*
 * Exception for failures raised by an external component; both constructors set the same error
 * code, with either a default or a caller's message.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.iu4e28ILiiLl.exception;

import app.arrays.SystemErrorException;

public class ExternalException extends SystemErrorException {
    public ExternalException() {
        super("External component has thrown an exception.");
        // E_FAIL
        super.setErrorCode(-2147467259);
    }

    public ExternalException(String message) {
        super(message);
        // E_FAIL
        super.setErrorCode(-2147467259);
    }
}
