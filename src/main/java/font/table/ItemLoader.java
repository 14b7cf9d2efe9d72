/*
 * Loads a list of tables of a class the caller gives. It seeks to its own offset and reads
 * relative offsets, then creates one instance per offset by reflection and reads it at the base
 * offset plus that relative offset.
 */
package font.table;

import app.collect.Types;
import app.collections.generic.GrowableList;

public class ItemLoader<LookupPart extends FontTable> extends Table {
	private GrowableList<LookupPart> items = new GrowableList<LookupPart>();

	ItemLoader(long offset) {
		super(offset);
	}

	@Override
	void readBody(FontDataReader reader, Class<? extends Object> type) {
		reader.seek(Types.offsetOf(offset, 10));
		GrowableList<Integer> offsets = Table.readOffsetList(reader);
		int i = 0;
		try {
			for (; i < offsets.size(); i++) {
				// The type needs an accessible no-argument constructor, and reflection failures
				// are rethrown as RuntimeException.
				LookupPart table = (LookupPart) type.newInstance();
				table.readAt(Types.offsetOf(Types.offsetOf(offset, 10) + Types.offsetOf(offsets.getAt(i), 8), 10), reader);
				// Items are only appended, so reading twice keeps the earlier tables.
				items.addItem(table);
			}
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
