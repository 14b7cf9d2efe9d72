/*
 * Describes the rest-after property to the AbstractIndirectColorParser base by supplying its name,
 * a keyword table and its PropertyId; the class adds no parsing steps of its own.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.AbstractIndirectColorParser;
import tables.StringKeyedTable;

public class RestAfter extends AbstractIndirectColorParser {

	/**
	 * Filled once when the class loads and shared by every instance, this table maps each of six
	 * keywords to its own ColorConstants item.
	 */
	private static StringKeyedTable<CodedItem> valueMap = new StringKeyedTable<CodedItem>();
	static {
		valueMap.put("none", ColorConstants.NONE);
		valueMap.put("x-weak", ColorConstants.X_WEAK);
		valueMap.put("weak", ColorConstants.WEAK);
		valueMap.put("medium", ColorConstants.MEDIUM);
		valueMap.put("strong", ColorConstants.STRONG);
		valueMap.put("x-strong", ColorConstants.X_STRONG);
	}

	public RestAfter() {
	}

	@Override
	public String getName() {
		return "rest-after";
	}

	@Override
	public StringKeyedTable<CodedItem> table() {
		return valueMap;
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.REST_AFTER;
	}
}
