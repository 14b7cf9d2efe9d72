/*
 * Typed ListWrapper of Product, used for a ProductItem's children; adds no members.
 */
package purchase.api;

import app.lib.runtime.system.core.lang.collections.lists.ListWrapper;

public final class ProductList extends ListWrapper<Product>
{
}
