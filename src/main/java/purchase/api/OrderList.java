package purchase.api;

import app.lib.runtime.system.core.lang.collections.lists.ListWrapper;

/**
 * Contains list of <c>Order</c>
 * 
 */
public final class OrderList extends ListWrapper<Order>
{
}
