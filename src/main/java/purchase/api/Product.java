/*
 * Holds a product's id and name as plain mutable fields with no checks; name stays null until
 * setName is called.
 */
package purchase.api;

public final class Product
{
    private long id;

    public final void setId(long value)
    {
        id = value;
    }

    public final long getId()
    {
        return id;
    }

    private String name;

    public final String getName()
    {
        return name;
    }

    public final void setName(String value)
    {
        name = value;
    }

}
