/*
 * Defines the font shorthand: optional style, variant and weight in any order, then the size, an
 * optional line height after a slash, and the family list. normal sets nothing of its own, and
 * inherit goes to every longhand. Words are matched against the keyword tables of the font-style,
 * font-weight and font-size rules; the first word that none of them knows starts the family. Each
 * longhand that gets no term is set to initial.
 */
package app.engine.common.base.style.css.properties;

import java.util.Iterator;

import app.array2.StringUtils2;
import app.collections2.ResizableList;
import app.html.engine.core.css.internal.cssom.StyleSheet;
import app.layout.model.PropertyId;
import color.parse.CollectingValueParser;
import color.parse.IdentifierValueParser;
import color.parse.KeywordValueParser;
import css.parse.property.PropertyHandler;
import css.parse.property.Term;
import css.parse.property.ValueNode;
import tables.KeyedMap;

public class FontProperty extends CollectingValueParser {

	@Override
	public String getName() {
		return "font";
	}

	@Override
	public void apply(StyleSheet css, PropertyHandler handler, Term value, boolean important) {
		KeyedMap styleKeywords = ((IdentifierValueParser) css.getRuleByKey(PropertyId.FONT_STYLE)).getKeywords();
		KeyedMap weightKeywords = ((KeywordValueParser) css.getRuleByKey(PropertyId.FONT_WEIGHT)).getKeywords();
		KeyedMap sizeKeywords = ((KeywordValueParser) css.getRuleByKey(PropertyId.FONT_SIZE)).getKeywords();

		ResizableList<Term> styles = new ResizableList<>();
		ResizableList<Term> variants = new ResizableList<>();
		ResizableList<Term> weights = new ResizableList<>();
		ResizableList<Term> sizes = new ResizableList<>();
		ResizableList<Term> lineHeights = new ResizableList<>();
		ResizableList<Term> families = new ResizableList<>();

		boolean sizeRead = false;
		boolean lineHeightNext = false;
		Iterator<Term> it = ValueNode.detachToList(value).iterator();
		while (it.hasNext()) {
			Term term = it.next();
			short type = term.getType();
			if (type == 12) {
				styles.add(term);
				variants.add(term);
				weights.add(term);
				sizes.add(term);
				lineHeights.add(term);
				families.add(term);
			} else if (sizeRead) {
				// After the size: a slash announces the line height, everything else is the family.
				if (type == 4 && families.isEmpty()) {
					lineHeightNext = true;
				} else if (lineHeightNext) {
					lineHeights.add(term);
					lineHeightNext = false;
				} else {
					families.add(term);
				}
			} else if (type == 35) {
				String word = StringUtils2.toLowerInvariant(term.getText());
				if ("normal".equals(word)) {
					continue;
				}
				if (styleKeywords.get(word) != null) {
					styles.add(term);
				} else if ("small-caps".equals(word)) {
					variants.add(term);
				} else if (weightKeywords.get(word) != null) {
					weights.add(term);
				} else if (sizeKeywords.get(word) != null) {
					sizes.add(term);
					sizeRead = true;
				} else {
					// A family given without a size.
					families.add(term);
					sizeRead = true;
				}
			} else if (type == 13) {
				weights.add(term);
			} else if (type >= 14 && type <= 23) {
				sizes.add(term);
				sizeRead = true;
			} else {
				families.add(term);
				sizeRead = true;
			}
		}

		addValues(handler, "font-style", orInitial(styles), important);
		addValues(handler, "font-variant", orInitial(variants), important);
		addValues(handler, "font-weight", orInitial(weights), important);
		addValues(handler, "font-size", orInitial(sizes), important);
		addValues(handler, "line-height", orInitial(lineHeights), important);
		addValues(handler, "font-family", orInitial(families), important);
	}

	private static ResizableList<Term> orInitial(ResizableList<Term> terms) {
		if (terms.isEmpty()) {
			terms.add(ValueNode.ident(null, "initial"));
		}
		return terms;
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.FONT;
	}
}
