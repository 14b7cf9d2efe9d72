/*
 * Holds a product item's id, quantity and child products; the children list is created once in the
 * constructor and handed out as the same mutable instance, so callers fill it in place.
 */
package purchase.api;

public final class ProductItem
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

    private long quantity;

    public final long getQuantity()
    {
        return quantity;
    }

    public final void setQuantity(long value)
    {
        quantity = value;
    }

    private ProductList children;

    public ProductItem()
    {
        children = new ProductList();
    }

    public final ProductList getChildren()
    {
        return children;
    }

}
