/*
 * Base of the image properties: the keywords of the subclass's table (none), url(...) and the
 * gradient functions. Type 12 (inherit) yields INHERIT, an identifier is lowercased and looked up
 * in the table, a uri becomes a StringValue and a function term is handed to parseGradient.
 */
package color.parse;

import app.array2.StringUtils2;
import app.css.value.StringValue;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import css.parse.property.ParseErrors;
import css.parse.property.Term;
import app.html.engine.core.css.internal.cssom.StyleSheet;
import tables.StringKeyedTable;

public abstract class FontSet extends ValueParser {

	@Override
	public CodedItem parse(Term term, StyleSheet css) {
		switch (term.getType()) {
			case 12:
				return ColorConstants.INHERIT;
			case 35: {
				CodedItem value = getKeywords().get(StringUtils2.toLowerInvariant(term.getText()));
				if (value == null) {
					throw ParseErrors.invalidIdentifier(term.getText());
				}
				return value;
			}
			case 24:
				return new StringValue(term.getText());
			case 41:
				return parseGradient(term, css);
			default:
				throw ParseErrors.unsupportedUnit(term.getType());
		}
	}

	protected abstract CodedItem parseGradient(Term term, StyleSheet css);

	public abstract StringKeyedTable<CodedItem> getKeywords();
}
