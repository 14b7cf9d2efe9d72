/*
 * Table base that stores a name alongside its offset, returned by getName.
 */
package font.table;

public abstract class AbstractNamedSubtable extends Table
{
    private String name;

    AbstractNamedSubtable(long offset, String name)
    {
        super(offset);
        this.name = name;
    }
    
    public String getName()
    {
        return name;
    }
}
