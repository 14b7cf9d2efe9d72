/*
 * A SystemErrorException for a value outside its expected range, optionally naming the offending
 * parameter, which getMessage then appends on a second line.
 */
package app.arrays;

/**
 * An exception whose value is outside the range of the expected value.
 */
public class OutOfRangeException extends SystemErrorException {
    /**
     * Set only by the (message, paramName) constructor; the others leave it null.
     */
    private String paramName;

    public OutOfRangeException() {
        super("Value does not fall within the expected range.");
    }

    public OutOfRangeException(String message) {
        super(message);
    }

    public OutOfRangeException(String message, String paramName) {
        super(message);
        this.paramName = paramName;
    }

    public OutOfRangeException(String message, Throwable innerException) {
        super(message, innerException);
    }

    @Override
    public String getMessage() {
        // A null or empty name leaves the base message unchanged; otherwise the name is formatted
        // into a "Parameter name" line after a newline.
        if (paramName != null && paramName.length() > 0) {
            return super.getMessage() + "\n" + StringHelper
                .formatMessage("Parameter name: {0}", paramName);
        }
        return super.getMessage();
    }

}
