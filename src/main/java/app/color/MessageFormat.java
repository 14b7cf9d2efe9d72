/*
 * Holds a short kind, an int count and a short flag on top of the RefHolder base, each read and
 * written through plain accessors that store any value without checks.
 */
package app.color;

public class MessageFormat extends RefHolder
{
    private short kind;
    private int count;
    private short flag;

    public final void setKind(short i)
    {
         kind = i;
    }

    public final short getFlag()
    {
         return flag;
    }

    public final void setFlag(short i)
    {
         flag = i;
    }

    public final int getCount()
    {
         return count;
    }

    public final short getKind()
    {
         return kind;
    }

    public final void setCount(int i)
    {
         count = i;
    }
}
