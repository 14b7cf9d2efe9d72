/*
 * Defines break-after as a property whose values are keywords only. The thirteen accepted
 * identifiers each map to a ColorConstants item, and the name, result type and table are exposed
 * to the base parser through the overridden getters.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class BreakAfterProperty extends IdentifierValueParser {

	/**
	 * The table is filled once in the static block and getKeywords returns this same instance, so
	 * every parser instance shares it.
	 */
	private static StringKeyedTable<CodedItem> keywords = new StringKeyedTable<>();

	static {
		keywords.put("auto", ColorConstants.AUTO);
		keywords.put("avoid", ColorConstants.AVOID);
		keywords.put("always", ColorConstants.ALWAYS);
		keywords.put("page", ColorConstants.PAGE);
		keywords.put("left", ColorConstants.LEFT);
		keywords.put("right", ColorConstants.RIGHT);
		keywords.put("recto", ColorConstants.RECTO);
		keywords.put("verso", ColorConstants.VERSO);
		keywords.put("column", ColorConstants.COLUMN);
		keywords.put("region", ColorConstants.REGION);
		keywords.put("avoid-page", ColorConstants.AVOID_PAGE);
		keywords.put("avoid-column", ColorConstants.AVOID_COLUMN);
		keywords.put("avoid-region", ColorConstants.AVOID_REGION);
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.BREAK_AFTER;
	}

	@Override
	public String getName() {
		return "break-after";
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return keywords;
	}
}
