/*
 * Expands the columns shorthand into its longhands by handing each term to addValue under a
 * longhand name, so the longhand parsers do the real value parsing.
 */
package css.properties;

import app.collections2.List2;
import app.layout.model.PropertyId;
import color.parse.CollectingValueParser;
import css.parse.property.PropertyHandler;
import css.parse.property.Term;
import css.parse.property.ValueNode;
import app.html.engine.core.css.internal.cssom.StyleSheet;

public class ColumnsShorthand
		extends CollectingValueParser
{
	
	@Override
	public String getName() {
		return "columns";
	}
	
	@Override
	public void apply(StyleSheet styleSheet, PropertyHandler handler, Term value, boolean important) {
		// A lone bare number (type 13) is sent to column-count, inherit (type 12) to both and any
		// other lone term to column-width; for example, columns: 12em sets only column-width.
		if (value.getNext() == null) {
			if (value.getType() != 13) {
				addValue(handler, "column-width", value, important);
			}
			if (value.getType() == 13 || value.getType() == 12) {
				addValue(handler, "column-count", value, important);
			}
			return;
		} else {
			// The term chain is split into a list; the first term becomes column-width and the
			// second column-count, and any later terms are not forwarded.
			List2<Term> buffer = ValueNode.detachToList(value);
			addValue(handler, "column-width", buffer.get(0), important);
			addValue(handler, "column-count", buffer.get(1), important);
			return;
		}
	}
	
	@Override
	public PropertyId getResultType() {
		return PropertyId.COLUMNS;
	}
}
