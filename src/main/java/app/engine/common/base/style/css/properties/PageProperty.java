/*
 * Defines page, which takes the keyword auto or the name of a page; a name that is not a keyword
 * becomes an IdentValue. Results are tagged PAGE.
 */
package app.engine.common.base.style.css.properties;

import app.array2.StringUtils2;
import app.css.value.IdentValue;
import app.html.engine.core.css.internal.cssom.StyleSheet;
import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import css.parse.property.Term;
import tables.StringKeyedTable;

public class PageProperty extends IdentifierValueParser {

	private static StringKeyedTable<CodedItem> KEYWORDS = new StringKeyedTable<CodedItem>();

	static {
		KEYWORDS.put("auto", ColorConstants.AUTO);
	}

	@Override
	public CodedItem parse(Term term, StyleSheet css) {
		if (term.getType() == 35 && KEYWORDS.get(StringUtils2.toLowerInvariant(term.getText())) == null) {
			return IdentValue.of(term.getText());
		}
		return super.parse(term, css);
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return KEYWORDS;
	}

	@Override
	public String getName() {
		return "page";
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.PAGE;
	}
}
