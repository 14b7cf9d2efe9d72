/*
 * Response type of SubscriptionApi.getProduct; its product item list starts empty and stays the
 * same instance.
 */
package purchase.api;

public final class ProductResponse
{
    private ProductItemList products;

    public ProductResponse()
    {
        products = new ProductItemList();
    }

    public final ProductItemList getProducts()
    {
        return products;
    }

}
