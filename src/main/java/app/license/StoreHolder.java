/*
 * Holds one SubscriptionProductList, which is created with the holder and handed out by getStore.
 */
package app.license;

final class StoreHolder
{
    // Fields
    private SubscriptionProductList store = new SubscriptionProductList();

    // Properties
    public final SubscriptionProductList getStore()
    {
        // Every call returns the same instance.
        return this.store;
    }

    // Constructor
    public StoreHolder()
    {

    }
}
