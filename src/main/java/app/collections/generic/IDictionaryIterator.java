/*
 * Resettable, disposable iterator over a dictionary whose next returns a plain Object.
 */
package app.collections.generic;

import app.arrays.Disposable;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterator;

public interface IDictionaryIterator<T> extends ResettableIterator, Disposable
{
	@Override
	public Object next();
}
