/*
 * Parses counter-increment by walking the term chain and collecting identifiers, as quoted
 * IdentValues, and type 13 terms, as integer NumberValues, into an ElementList in source order. A
 * type 12 term returns INHERIT, and any type other than 12, 13 or 35 throws.
 */
package css.properties;

import app.css.value.IdentValue;
import app.css.value.NodeHandle;
import app.css.value.BitReader;
import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import app.model.node.ElementList;
import color.parse.IdentifierValueParser;
import css.parse.property.ParseErrors;
import css.parse.property.Term;
import app.html.engine.core.css.internal.cssom.StyleSheet;
import tables.StringKeyedTable;

public class CounterIncrementProperty extends IdentifierValueParser {

	private static StringKeyedTable<CodedItem> keywords = new StringKeyedTable<>();

	static {
		keywords.put("none", ColorConstants.NONE);
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.COUNTER_INCREMENT;
	}

	@Override
	public String getName() {
		return "counter-increment";
	}

	@Override
	public CodedItem parse(Term first, StyleSheet sheet) {
		ElementList list = new ElementList();
		for (Term current = first; current != null; current = current.getNext()) {
			short type = current.getType();
			if (type == 12)
				return ColorConstants.INHERIT;

			BitReader value;
			if (type != 13) {
				if (type != 35)
					throw ParseErrors.unsupportedUnit(current.getType());
				// This lookup uses the text exactly as written, with no lowercasing. A match
				// returns NONE straight away, and any values gathered so far are dropped.
				if (keywords.get(current.getText()) != null)
					return ColorConstants.NONE;
				value = IdentValue.ofQuoted(current.getText());
			} else {
				// The value is read as an integer and stored with unit type 1.
				value = new NodeHandle(current.getIntValue(), (short) 1);
			}
			list.add(value);
		}
		return list;
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return keywords;
	}

}
