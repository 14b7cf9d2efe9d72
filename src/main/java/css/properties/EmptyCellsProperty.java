/*
 * Gives the inherited identifier parser the empty-cells name, a show/hide keyword table and the
 * PropertyId for the result.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class EmptyCellsProperty
		extends IdentifierValueParser
{
	
	/**
	 * Only show and hide are in this table; it is built once at class load and shared by every
	 * instance.
	 */
	private static StringKeyedTable<CodedItem> VALUES = new StringKeyedTable<>();
	
	static {
		VALUES.put("show", ColorConstants.SHOW);
		VALUES.put("hide", ColorConstants.HIDE);
	}
	
	@Override
	public String getName() {
		return "empty-cells";
	}
	
	
	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return VALUES;
	}
	
	@Override
	public PropertyId getResultType() {
		return PropertyId.EMPTY_CELLS;
	}
}
