/*
 * Wraps a parsed DICT Hashtable2 and returns one fixed-key entry as a list of doubles.
 */
package app.codec.stream;

import app.collections.Hashtable2;
import app.collections2.ResizableList;

final class FontDictHolder
{
	private Hashtable2 table = new Hashtable2();
	

	FontDictHolder(Hashtable2 hash)
	{
		this.table = hash;
	}

	final ResizableList<Double> getTable()
	{
		return (ResizableList<Double>)this.table.getValue2(1230);
	}
}
