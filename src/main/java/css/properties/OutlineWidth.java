/*
 * Parses outline-width with the keyword parser, using thin, medium and thick as its keyword table.
 * Any result whose code is 1 also gets a sign check before it is returned.
 */
package css.properties;

import app.layout.model.PropertyId;
import css.parse.property.ParseErrors;
import css.parse.property.Term;
import color.parse.KeywordValueParser;
import app.html.engine.core.css.internal.cssom.StyleSheet;
import tables.StringKeyedTable;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import app.model.node.TypedItem;

public class OutlineWidth extends KeywordValueParser {

	private static StringKeyedTable<CodedItem> VALUES = new StringKeyedTable<CodedItem>();
	
	static {
		VALUES.put("thin", ColorConstants.THIN);
		VALUES.put("medium", ColorConstants.MEDIUM);
		VALUES.put("thick", ColorConstants.THICK);
	}
	
	@Override
	public String getName() {
		return "outline-width";
	}

	@Override
	public CodedItem parse(Term term, StyleSheet styleSheet) {
		// super.parse runs first. Only results whose getCode() is 1 go through the sign check; all
		// others are returned as produced.
		CodedItem result = super.parse(term, styleSheet);
		if( result.getCode() == 1 ) {
			// The cast assumes every code-1 item is a TypedItem. It is measured with the argument
			// (short) 1, and a result below 0.0 throws invalidPropertyValue with the item's
			// describe() text.
			TypedItem dim = (TypedItem) result;
			// Negative values are rejected, except for kind 23
			if( (dim.getKind() != 23) && (dim.measure((short) 1) < 0.0F) )
				throw ParseErrors.invalidPropertyValue(result.describe());
		}
		return result;
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return VALUES;
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.OUTLINE_WIDTH;
	}

}
