/*
 * Holds an order's id, name and cart items; the item list is created in the constructor and always
 * returned as the same mutable instance, so callers add items through getItems.
 */
package purchase.api;

/**
 * Represent order information.
 * 
 */
public final class Order
{
    private long id;

    public final long getId()
    {
        return id;
    }

    public final void setId(long value)
    {
        id = value;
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

    private CartItemList items;

    public Order()
    {
        items = new CartItemList();
    }

    public final CartItemList getItems()
    {
        return items;
    }

}
