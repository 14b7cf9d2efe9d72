/*
 * Maps string keys to PDF objects in a NetHashtable and exposes lookup, insert-or-replace, removal
 * and key/value views. Iteration goes straight to the table's resettable iterator, so both
 * iterator forms walk the same entries. A null key is rejected before the table is touched.
 */
package pdf.stream;

import app.codec.number.PdfObject;
import app.arrays.NullArgumentException;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ICollection;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.NetHashtable;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterable;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterator;

import java.util.Iterator;

/**
Represents a PDF dictionary: a mapping of key-valued pairs.
*/
public final class ObjectDictionary implements ResettableIterable
{

	/** Retrieves a parameter value by keyword.
	@return the PDF object stored under the key.
	*/
	public final PdfObject getEntry(final String key) {
		// The stored value is cast to PdfObject, so an entry put into the table by another path
		// with another type fails here with a ClassCastException.
		return (PdfObject) map.getItem(key);
	}

	private NetHashtable map = new NetHashtable();
	/** Removes all parameters from the dictionary.
	*/	
	public final void clear() {
		map.clear();
	}
	/** Retrieves all parameter names. */
	public final  ICollection getKeys(){
		return map.getKeys();
	}
	/** Determines if a parameter exists.
	@return 'true' if a parameter with the specified name exists, otherwise 'false'.
	*/
	public final  boolean hasKey(final String key) {
		return map.containsKey(key);
	}
	@Override
	public final  ResettableIterator iterator_2()
	{
		return map.iterator_2();
	}

	@Override
	public final  Iterator iterator() {
		return iterator_2();
	}
	/** Adds a parameter to the dictionary
	@param key the parameter key.
	@param value the parameter value.
	@exception NullArgumentException the key is null.
	*/
	public final   void put(final String key, final PdfObject value) {
	
		// The null check comes first, so a null key never reaches hasKey or the table.
		if(null == key)
			throw new NullArgumentException("key");

		// A key that already exists is overwritten through set rather than added again, so each
		// key holds exactly one value and the last put wins.
		if(hasKey(key)) {
			map.set(key, value);
		}
		else {
			map.add(key, value);
		}
	}
	/** Retrieves all parameter values.
	@return the collection of values.
	*/
	public final  ICollection getValues() {
		return map.getValues();
	}
	
	/** Removes a parameter from the dictionary.
	@param key the key for the parameter to be removed.
	*/
	public final  void remove(final String key)
	{
		map.removeEntry(key);
	}
}
