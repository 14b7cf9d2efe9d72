/*
 * An InvalidStateException that also carries the name of the disposed object; getMessage appends
 * that name on a new line after the base message, which defaults to a fixed text.
 */
package app.arrays;

/**
 * <p>
 * Thrown when an operation is performed on an object that is disposed.
 * </p>
 *
 */
public class ObjectDisposedException extends InvalidStateException {
    /**
     * A null or empty name leaves getMessage returning only the base message.
     */
    private String objectName;

    /**
     * Only reachable from inside this class; it yields a null name with the default message.
     */
    private ObjectDisposedException() {
        this(
                null,
                "Cannot access a disposed object.");
    }

    /**
     * Initializes a new instance of the ObjectDisposedException class with
     * default properties and the specified object name.
     *
     * @param objectName the name of the disposed object
     */
    public ObjectDisposedException(String objectName) {
        this(objectName, "Cannot access a disposed object.");
    }

    /**
     * Initializes a new instance of the ObjectDisposedException class with
     * the specified object name and message.
     *
     * @param objectName the name of the disposed object
     * @param message the message that describes the error
     */
    public ObjectDisposedException(String objectName, String message) {
        super(message);
        this.objectName = objectName;
    }

    /**
     * Gets a message that describes the current exception.
     *
     * @return an error message that describes the current exception
     */
    @Override
    public String getMessage() {
        if (this.objectName != null && this.objectName.length() > 0) {
            // The name is formatted through StringHelper.formatMessage with the "Object name"
            // template and joined after a newline.
            return super.getMessage() + "\n"
                    + StringHelper.formatMessage("Object name: '{0}'.",
                            this.objectName);
        }

        return super.getMessage();
    }
}
