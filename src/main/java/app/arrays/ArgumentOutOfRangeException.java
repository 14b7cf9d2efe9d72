/*
 * Range-error exception that can carry the rejected value and adds it to the message text.
 */
package app.arrays;

public class ArgumentOutOfRangeException extends OutOfRangeException {
    private Object actualValue;

    public ArgumentOutOfRangeException() {
        super("Specified argument was out of the range of valid values.");
    }

    public ArgumentOutOfRangeException(String paramName) {
        super("Specified argument was out of the range of valid values.", paramName);
    }

    /**
     * Only this constructor stores actualValue, so only exceptions built through it get the extra
     * line in getMessage.
     */
    public ArgumentOutOfRangeException(String paramName, Object actualValue, String message) {
        super(message, paramName);
        this.actualValue = actualValue;
    }

    public ArgumentOutOfRangeException(String paramName, String message) {
        super(message, paramName);
    }

    public ArgumentOutOfRangeException(String paramName, Throwable cause) {
        super(paramName, cause);
    }

    /**
     * With no stored value, returns the base message unchanged. Otherwise it formats the value
     * into the "Actual value was" line and returns that line alone when the base message is null,
     * or appends it after a newline.
     */
    @Override
    public String getMessage() {
        Object local = actualValue;
        if (local == null)
            return super.getMessage();

        String fmt        = "Actual value was {0}.";
        String actual_msg = StringHelper.formatMessage(fmt, local);
        if (super.getMessage() == null)
            return actual_msg;
        else
            return super.getMessage() + "\n" + actual_msg;
    }
}
