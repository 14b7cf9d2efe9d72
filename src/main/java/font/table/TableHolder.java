/*
 * Owns one ExceptionLogger created with the holder; it is never replaced, so getTable always
 * returns that same instance.
 */
package font.table;

class TableHolder
{
    /** The table contained in this holder. */
    private ExceptionLogger table;

    public TableHolder()
    {
        table = new ExceptionLogger();
    }

    /** Gets the table contained in this holder. */
    public ExceptionLogger getTable() { return table; }
}
