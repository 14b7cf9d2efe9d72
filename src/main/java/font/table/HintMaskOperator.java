/*
 * Reads the body by seeking to the table's own offset, skipping one 16-bit field,
 * then reading the format and a member count. It then reads one unsigned short per group of eight
 * members, with the group count taken from Types.ceilDiv(memberCount, 8).
 */
package font.table;

import app.collect.Types;
import app.collections.generic.GrowableList;

public class HintMaskOperator extends AbstractNamedSubtable {
	private int format;
	private GrowableList<Integer> entries = new GrowableList<Integer>();
	
	HintMaskOperator(long value, String tag) {
		super(value, tag);
	}
	
	@Override
	void readBody(FontDataReader reader, Class<?> paramClass) {
		reader.seek(Types.parseLong(this.offset, 10));
		reader.readUnsignedShort();
		this.format = reader.readUnsignedShort();
		int memberCount = reader.readUnsignedShort();
		int rowCount = 0;
		this.entries.setCapacity(Types.times(memberCount, 8));
		// The number of shorts read depends on the member count divided by 8, not on the member
		// count itself.
		while (rowCount < Types.ceilDiv(memberCount, 8)) {
			this.entries.add3(reader.readUnsignedShort());
			rowCount++;
		}
	}
}
