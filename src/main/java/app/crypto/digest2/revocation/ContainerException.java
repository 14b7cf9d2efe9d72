/*
 * Raised when a PKCS#12 container can't be opened with the given password.
 */
package app.crypto.digest2.revocation;

public class ContainerException extends RuntimeException {

    public ContainerException(String message, Throwable cause) {
        super(message, cause);
    }
}
