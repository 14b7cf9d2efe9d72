/*
 * Holds a parsed product's ids and its item list; the constructor always creates that list, so
 * getItems never returns null.
 */
package app.license;

final class SubscriptionProduct {
	private long productId;
	private long id;
	private PaletteItemList items;

	public SubscriptionProduct() {
		items = new PaletteItemList();
	}

	public final void setProductId(long value) {
		productId = value;
	}

	public final long getId() {
		return id;
	}

	public final void setId(long value) {
		id = value;
	}

	public final long getProductId() {
		return productId;
	}

	public final PaletteItemList getItems() {
		return items;
	}
}
