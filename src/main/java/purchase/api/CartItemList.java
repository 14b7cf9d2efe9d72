package purchase.api;

import app.lib.runtime.system.core.lang.collections.lists.ListWrapper;

/**
 * Represents list of cart items.
 * 
 */
public final class CartItemList extends ListWrapper<CartItem>
{
}
