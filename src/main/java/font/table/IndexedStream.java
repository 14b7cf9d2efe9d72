/*
 * Adds an integer index, which this class stores but never reads, to a StringRecord.
 */
package font.table;

public class IndexedStream extends StringRecord {
	private int index;

	public IndexedStream(int index, String name, AbstractFontSource2 source, long offset) {
		super(name, source, offset);
		this.index = index;
	}
}
