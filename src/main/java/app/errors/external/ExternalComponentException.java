/*
 * Runtime exception for failures in an external component; both constructors set the same fixed
 * HResult code, and the no-argument one also supplies a default message.
 */
package app.errors.external;

import psd.error.RuntimeFailureException;

public class ExternalComponentException extends RuntimeFailureException {
    public ExternalComponentException() {
        super("External component has thrown an exception.");

        super.setHResult(-2147467259);
    }

    public ExternalComponentException(String message) {
        super(message);

        super.setHResult(-2147467259);
    }
}
