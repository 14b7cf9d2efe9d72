/*
 * Immutable wrapper for a single int, zero when built without an argument.
 */
package pdf.writer;

public class IntHolder
{
    private final int value;

    public IntHolder(int value)
    {
        this.value = value;
    }

    public IntHolder()
    {
        this(0);
    }

    public int getValue()
    {
        return value;
    }
}
