package app.collections2;

import app.array2.Disposable;
import app.collections.Cursor2;

/**
 * Iterator combining Cursor2 traversal with Disposable, narrowing next to return T.
 */
public interface ObjectIterator<T> extends Disposable, Cursor2<T> {
	@Override
	public abstract T next();
}
