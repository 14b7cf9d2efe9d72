/*
 * Parses a property that takes either one of its keywords or a number with a unit. An identifier
 * is lowercased and looked up in the subclass's table first; everything else, initial and
 * inherit included, is parsed as in ParsedPropertyBase.
 */
package color.parse;

import app.array2.StringUtils2;
import app.model.node.CodedItem;
import css.parse.property.Term;
import app.html.engine.core.css.internal.cssom.StyleSheet;
import tables.StringKeyedTable;

public abstract class KeywordValueParser extends ParsedPropertyBase {

	@Override
	public CodedItem parse(Term term, StyleSheet css) {
		if (term.getType() == 35) {
			CodedItem value = getKeywords().get(StringUtils2.toLowerInvariant(term.getText()));
			if (value != null) {
				return value;
			}
		}
		return super.parse(term, css);
	}

	public abstract StringKeyedTable<CodedItem> getKeywords();
}
