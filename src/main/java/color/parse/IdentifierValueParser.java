/*
 * Resolves a term to a color constant: type 12 always yields TRANSPARENT, and type 35 is
 * lowercased and looked up in the table the subclass supplies.
 */
package color.parse;

import app.array2.StringUtils2;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import css.parse.property.ParseErrors;
import css.parse.property.Term;
import app.html.engine.core.css.internal.cssom.StyleSheet;
import tables.StringKeyedTable;

public abstract class IdentifierValueParser extends ValueParser {

	@Override
	public CodedItem parse(Term term, StyleSheet css) {
		CodedItem value;
		switch (term.getType()) {
			case 12:
				value = ColorConstants.TRANSPARENT;
				break;
			case 35:
				String s = StringUtils2.toLowerInvariant(term.getText());
				value = getKeywords().get(s);
				// A table hit is returned even for the word initial, so the INITIAL fallback
				// applies only when the table lacks it; any other unknown word throws with the
				// original, unlowered text.
				if (value == null) {
					if ("initial".equals(s)) {
						value = ColorConstants.INITIAL;
						break;
					} else {
						throw ParseErrors.invalidIdentifier(term.getText());
					}
				}
				break;
			default:
				throw ParseErrors.unsupportedUnit(term.getType());
		}
		return value;
	}

	public abstract StringKeyedTable<CodedItem> getKeywords();
}
