/*
 * An I/O failure of the mapped file store, identified by its error code: 5 when access to the file
 * was denied, -1 for any other failure.
 */
package app.storage.mapped;

public class SystemIoException extends RuntimeException {

    private final int errorCode;

    public SystemIoException(int errorCode) {
        super("I/O error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
