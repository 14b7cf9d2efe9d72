/*
 * Parses a property that takes one of its keywords or an angle. Type 12 gives the shared
 * ColorConstants.INHERIT, an identifier is lowercased and looked up in the subclass's table, and
 * every other type is handed to SideKeywordParser, which accepts only deg, grad and rad.
 */
package color.parse;

import app.array2.StringUtils2;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import css.parse.property.ParseErrors;
import css.parse.property.Term;
import app.html.engine.core.css.internal.cssom.StyleSheet;
import tables.StringKeyedTable;

public abstract class CssPropertyBase extends SideKeywordParser {

	public abstract StringKeyedTable<CodedItem> getKeywords();

	@Override
	public CodedItem parse(Term term, StyleSheet css) {
		switch (term.getType()) {
			case 12:
				return ColorConstants.INHERIT;
			case 35: {
				CodedItem item = getKeywords().get(StringUtils2.toLowerInvariant(term.getText()));
				if (item == null) {
					throw ParseErrors.invalidIdentifier(term.getText());
				}
				return item;
			}
			default:
				return super.parse(term, css);
		}
	}
}
