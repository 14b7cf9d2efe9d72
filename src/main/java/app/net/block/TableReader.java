/*
 * Wraps a Hashtable2 and exposes the value stored under the key 1230, cast to a list of doubles.
 */
package app.net.block;

import app.collections2.ResizableList;
import app.collections.Hashtable2;

public class TableReader {
	private Hashtable2 glyphMap = new Hashtable2();
	public TableReader(Hashtable2 glyphMap) {
		this.glyphMap = glyphMap;
	}
	public final ResizableList<Double> getGlyphMap() {
		return (ResizableList<Double>)this.glyphMap.getValue2(1230);
	}
}
