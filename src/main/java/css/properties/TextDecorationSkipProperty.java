/*
 * Keyword table for text-decoration-skip listing six keywords, including none and box-decoration.
 * The inherited identifier parsing looks values up here through getKeywords and tags results as
 * TEXT_DECORATION_SKIP.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class TextDecorationSkipProperty extends IdentifierValueParser {
	/**
	 * A single static table, filled once on class load; getKeywords returns it directly rather than
	 * a copy.
	 */
	private static StringKeyedTable<CodedItem> values = new StringKeyedTable<>();

	static {
		values.put("none", ColorConstants.NONE);
		values.put("objects", ColorConstants.OBJECTS);
		values.put("spaces", ColorConstants.SPACES);
		values.put("ink", ColorConstants.INK);
		values.put("edges", ColorConstants.EDGES);
		values.put("box-decoration", ColorConstants.BOX_DECORATION);
	}

	@Override
	public String getName() {
		return "text-decoration-skip";
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return values;
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.TEXT_DECORATION_SKIP;
	}
}
