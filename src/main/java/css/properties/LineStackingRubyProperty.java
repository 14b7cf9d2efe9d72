/*
 * Keyword table for line-stacking-ruby with its two keywords; the inherited identifier parsing
 * matches against it through getKeywords and reports results as LINE_STACKING_RUBY.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class LineStackingRubyProperty extends IdentifierValueParser {
	/**
	 * Static, so it is filled once and shared by all instances.
	 */
	private static StringKeyedTable<CodedItem> values = new StringKeyedTable<>();

	static {
		values.put("exclude-ruby", ColorConstants.EXCLUDE_RUBY);
		values.put("include-ruby", ColorConstants.INCLUDE_RUBY);
	}

	@Override
	public String getName() {
		return "line-stacking-ruby";
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return values;
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.LINE_STACKING_RUBY;
	}
}
