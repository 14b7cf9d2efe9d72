/*
 * An unchecked, package-private exception. As an IllegalStateException, it needs no throws clause
 * and is caught by handlers for IllegalStateException or RuntimeException.
 */
package font.table;

/**
 * An <code>IllegalStateException</code> subclass.
 */
class FontParseException4 extends IllegalStateException {

    /**
     * Creates an <code>FontParseException4</code> with the given detail message.
     *
     * @param s the detail message
     */
    public FontParseException4(String s) {
        super(s);
    }

    /**
     * Creates an <code>FontParseException4</code> with the given detail message and nested exception.
     *
     * @param s the detail message
     * @param exp the nested exception
     */
    public FontParseException4(String s, RuntimeException exp) {
        // Only a RuntimeException is accepted as the cause, so a checked exception cannot be
        // nested through this constructor.
        super(s, exp);
    }
}
