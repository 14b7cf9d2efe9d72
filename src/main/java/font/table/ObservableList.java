/*
 * A list of AbstractKey values that reports changes. Each add passes the new item, wrapped in a
 * TokenHolder, to every registered visitor, and clear tells every clear listener after the items
 * are gone. The listener lists are package-visible fields that owners fill in directly.
 */
package font.table;

public class ObservableList extends app.collections.generic.GrowableList<AbstractKey> {

	app.collections.generic.GrowableList<ElementVisitor> visitors;
	app.collections.generic.GrowableList<Object> auxiliaryListeners;
	app.collections.generic.GrowableList<Sink2> clearListeners;

	ObservableList() {
		this.visitors = new app.collections.generic.GrowableList<ElementVisitor>();
		this.auxiliaryListeners = new app.collections.generic.GrowableList<>();
		this.clearListeners = new app.collections.generic.GrowableList<Sink2>();
	}

	/**
	 * Linear scan that calls equals on each stored element, so a null element in the list throws
	 * when reached.
	 */
	public boolean containsElement(AbstractKey token) {
		for (AbstractKey value : this) {
			if (value.equals(token)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void clear() {
		super.clear();
		// The null checks cover the package-visible listener fields being set to null from outside
		// the constructor.
		if (this.clearListeners != null && this.clearListeners.size() != 0) {
			for (Sink2 listener : this.clearListeners) {
				// Listeners run after super.clear, so they see an already empty list.
				listener.push(this);
			}
		}
	}

	@Override
	public AbstractKey getAt(int index) {
		return super.getAt(index);
	}

	@Override
	public boolean add(AbstractKey item) {
		boolean updated;
		updated = super.add(item);
		if (this.visitors != null && this.visitors.size() != 0) {
			for (ElementVisitor visitor : this.visitors) {
				// Visitors are told even when super.add reports no change, since updated is
				// returned only after they run.
				visitor.visit(this, new TokenHolder(item));
			}
		}
		return updated;
	}
}
