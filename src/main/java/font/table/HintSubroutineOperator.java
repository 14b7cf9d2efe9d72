/*
 * Reads the body by seeking to the base-10 number parsed from the inherited tag, skipping one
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
		paramFontDataReader.seek(Types.parseLong(this.tag, 10));
		// The value is read only to move past it and is discarded.
		paramFontDataReader.readUnsignedShort();
		this.values = Table.readOffsetList(paramFontDataReader);
	}
}
