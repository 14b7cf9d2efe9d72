/*
 * Base class that gives subclasses one mutable, initially empty, ArrayList of AbstractTextBase
 * items.
 */
package app.layout;

import app.arrays.AbstractTextBase;
import java.util.ArrayList;
import java.util.List;

public abstract class TypedList<T extends AbstractTextBase> {
	protected final List<T> items = new ArrayList();

	public TypedList() {
	}
}
