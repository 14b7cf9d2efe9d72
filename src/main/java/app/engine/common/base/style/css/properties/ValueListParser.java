/*
 * Base of the properties whose value is a list of terms read one by one. Strings and urls become
 * StringValues, commas between entries are skipped, and every other term is read as
 * KeywordValueParser reads it. One term gives its own value; several give an ElementList in order.
 */
package app.engine.common.base.style.css.properties;

import app.css.value.StringValue;
import app.html.engine.core.css.internal.cssom.StyleSheet;
import app.model.node.CodedItem;
import app.model.node.ElementList;
import color.parse.KeywordValueParser;
import css.parse.property.Term;

abstract class ValueListParser extends KeywordValueParser {

	@Override
	public CodedItem parse(Term term, StyleSheet css) {
		ElementList list = new ElementList();
		CodedItem value = null;
		for (Term current = term; current != null; current = current.getNext()) {
			switch (current.getType()) {
				case 0:
					continue;
				case 24:
				case 36:
					value = new StringValue(current.getText());
					break;
				default:
					value = super.parse(current, css);
					break;
			}
			list.add(value);
		}
		return list.size() == 1 ? value : list;
	}
}
