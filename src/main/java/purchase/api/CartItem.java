/*
 * Links a cart entry to one ProductItem; product stays null until setProduct is called.
 */
package purchase.api;

public final class CartItem
{
    private ProductItem product;

    public final void setProduct(ProductItem value)
    {
        product = value;
    }

    public final ProductItem getProduct()
    {
        return product;
    }

}
