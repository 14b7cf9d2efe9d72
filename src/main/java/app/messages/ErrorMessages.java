/*
 * Message templates of the system error codes, in the "%1!s!" placeholder form that
 * FormattedException rewrites. The message table itself does not ship with the library, so every
 * code gets the text the system gives a code that has no message of its own.
 */
package app.messages;

public final class ErrorMessages {

    private ErrorMessages() {
    }

    /** The template for errorCode; -2147467259 (0x80004005) gives "Unknown error (0x80004005)". */
    public static String getTemplate(int errorCode) {
        return "Unknown error (0x" + Integer.toHexString(errorCode) + ")";
    }
}
