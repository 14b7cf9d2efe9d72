/*
 * RuntimeException base whose toString renders the class, the message, any cause and every stack
 * frame as multi-line text, with a small error code slot that subclasses can set.
 */
package app.arrays;

/**
 * Represents errors that occur during application execution.
 */
public class SystemException extends RuntimeException {
    /**
     * Written only through setErrorCode, which only subclasses can call.
     */
    private int errorCode;

    public SystemException() {
        super("Exception of type System.Exception was thrown.");
    }

    public SystemException(String message) {
        super(message);
    }

    public SystemException(String message, Throwable cause) {
        super(message, cause);
    }

    public SystemException(Throwable cause) {
        super(cause);
    }

    /**
     * The inner exception is the standard Throwable cause.
     */
    public Throwable getInnerException() {
        return getCause();
    }

    protected final void setErrorCode(int code) {
        this.errorCode = code;
    }

    @Override
    public String toString() {
        String message = getMessage();
        // Class.toString prefixes "class ", giving for example "class app.arrays.SystemException:
        // msg"; a null or empty message leaves just the class part.
        String val = (message != null && message.length() > 0)
                ? getClass().toString() + ": " + message
                : getClass().toString();
        if (getCause() != null) {
            // The cause's own toString is followed by a line separator and an end-of-inner-trace
            // marker.
            val += " ---> " + getCause().toString() + OsDetector.lineSeparator
                    + "   " + "--- End of inner exception stack trace ---";
        }

        if (getStackTrace() != null && getStackTrace().length > 0) {
            for (StackTraceElement st : getStackTrace()) {
                // Each frame goes on its own line, using OsDetector.lineSeparator.
                val += OsDetector.lineSeparator + st.toString();
            }
        }

        return val;
    }
}
