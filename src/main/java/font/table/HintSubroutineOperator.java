/*
 * Reads the body by seeking to the table's own offset, skipping one
 * 16-bit field, then loading an offset list through Table into values.
 */
package font.table;

import app.collect.Types;
import app.collections.generic.GrowableList;

public class HintSubroutineOperator extends AbstractNamedSubtable {
	private GrowableList<Integer> values = new GrowableList<Integer>();
	
	HintSubroutineOperator(long totalValue, String subType) {
		super(totalValue, subType);
	}
	
	@Override
	void readBody(FontDataReader paramFontDataReader, Class<?> paramClass) {
		paramFontDataReader.seek(Types.parseLong(this.offset, 10));
		// The value is read only to move past it and is discarded.
		paramFontDataReader.readUnsignedShort();
		this.values = Table.readOffsetList(paramFontDataReader);
	}
}
