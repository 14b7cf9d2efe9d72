/*
 * PrivateDictRecord subtype that passes its offset and entry index straight through.
 */
package font.table;

public class IndexedLongEntry extends PrivateDictRecord {
	IndexedLongEntry(long offset, int entryIndex) {
		super(offset, entryIndex);
	}
}
