package xpath.expr;

/**
 * Provides way to get a value from differently structured types of source.
 */
interface ValueSupplier{

    /**
     * Gets the value.
     */
    Object get();
}
