/*
 * Thrown when an encrypted zip entry has no password or the password does not match.
 */
package app.stream;

public class PasswordException extends CodecException {
    public PasswordException(String message) {
        super(message);
    }
}
