package purchase.api;

import app.lib.runtime.system.core.lang.collections.lists.ListWrapper;

/**
 * Represents list of product items.
 * 
 */
public final class ProductItemList extends ListWrapper<ProductItem>
{
}
