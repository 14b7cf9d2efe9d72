/*
 * Splits a text-emphasis shorthand into its two longhands: each value term is sorted by type, and
 * identifiers are tested against the keyword table of the rule registered under
 * TEXT_EMPHASIS_SHORTHAND. The sorted terms are then passed to addValues as text-emphasis-color
 * and text-emphasis-style.
 */
package css.properties;

import app.array2.StringUtils2;
import app.collections2.List2;
import app.collections2.ResizableList;
import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import color.parse.CollectingValueParser;
import color.parse.IdentifierValueParser;
import css.parse.property.ParseErrors;
import css.parse.property.PropertyHandler;
import css.parse.property.Term;
import css.parse.property.ValueNode;
import app.html.engine.core.css.internal.cssom.StyleSheet;
import tables.KeyedMap;
import java.util.Iterator;

public class TextEmphasisProperty extends CollectingValueParser {
	@Override
	public String getName() {
		return "text-emphasis";
	}

	@Override
	public void apply(StyleSheet sheet, PropertyHandler errorHandler, Term terms, boolean important) {
		// The rule under this key must be an IdentifierValueParser, or the cast throws before any
		// term is read.
		KeyedMap<String, CodedItem> styleValues = ((IdentifierValueParser) sheet.getRuleByKey(PropertyId.TEXT_EMPHASIS_SHORTHAND)).getKeywords();
		ResizableList<Term> standalones = new ResizableList<>();
		ResizableList<Term> colors = new ResizableList<>();
		// The terms are moved into a list before the loop, so they can go into either output list.
		List2<Term> any = ValueNode.detachToList(terms);
		Iterator<Term> it = any.iterator();
		while (it.hasNext()) {
			Term term = it.next();
			// Each term goes to the style list, the color list, or both
			switch (term.getType()) {
				// Type-12 terms break out of the switch and so reach colors.add as well, landing
				// in both lists.
				case 12:
					standalones.add(term);
					break;
				// Matching uses the invariant lower-case text, so an identifier in any letter case
				// is found. A keyword goes to style only; any other identifier breaks and goes to
				// color only.
				case 35:
					if (styleValues.containsKey(StringUtils2.toLowerInvariant(term.getText()))) {
						standalones.add(term);
						continue;
					}
					break;
				case 36:
					standalones.add(term);
					continue;
				// Any other type throws, so one bad term stops the whole expansion before either
				// addValues call.
				default:
					throw ParseErrors.unsupportedUnit(term.getType());
			}
			colors.add(term);
		}
		// Both longhands are always added, color first, even when a list is empty.
		addValues(errorHandler, "text-emphasis-color", colors, important);
		addValues(errorHandler, "text-emphasis-style", standalones, important);
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.TEXT_EMPHASIS;
	}
}
