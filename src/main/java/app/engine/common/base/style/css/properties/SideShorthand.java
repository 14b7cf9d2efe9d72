/*
 * Base of the shorthands that set the colour, style and width of one border or outline, such as
 * border-top. Each term goes to every longhand whose keyword table holds it, colours to the colour
 * and numbers with units to the width, and inherit to all three. A longhand that gets no term is
 * set to initial.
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

/**
 * Reads the whole value in one apply call: it fetches its three longhands' keyword tables from the
 * style sheet, sorts the detached terms into three lists, puts initial into any empty list, then
 * emits the lists. Ids and names given to the constructor pair up by position, so each list
 * reaches the longhand whose table sorted it.
 */
abstract class SideShorthand extends CollectingValueParser {

	private final PropertyId colorId;
	private final PropertyId styleId;
	private final PropertyId widthId;
	private final String colorName;
	private final String styleName;
	private final String widthName;

	protected SideShorthand(PropertyId colorId, PropertyId styleId, PropertyId widthId, String colorName,
			String styleName, String widthName) {
		this.colorId = colorId;
		this.styleId = styleId;
		this.widthId = widthId;
		this.colorName = colorName;
		this.styleName = styleName;
		this.widthName = widthName;
	}

	@Override
	public void apply(StyleSheet rules, PropertyHandler output, Term value, boolean important) {
		// The casts need the style sheet to hold, under these ids, IdentifierValueParser rules for
		// colour and style and a KeywordValueParser for width, or a ClassCastException follows.
		KeyedMap colorKeywords = ((IdentifierValueParser) rules.getRuleByKey(colorId)).getKeywords();
		KeyedMap styleKeywords = ((IdentifierValueParser) rules.getRuleByKey(styleId)).getKeywords();
		KeyedMap widthKeywords = ((KeywordValueParser) rules.getRuleByKey(widthId)).getKeywords();

		ResizableList<Term> colors = new ResizableList<>();
		ResizableList<Term> styles = new ResizableList<>();
		ResizableList<Term> widths = new ResizableList<>();

		Iterator<Term> it = ValueNode.detachToList(value).iterator();
		while (it.hasNext()) {
			Term term = it.next();
			switch (term.getType()) {
				// The word is lowercased before lookup and may land in more than one list; a word
				// in none of the tables is dropped, as is any term whose type has no case here.
				case 35: {
					String word = StringUtils2.toLowerInvariant(term.getText());
					if (colorKeywords.get(word) != null) {
						colors.add(term);
					}
					if (styleKeywords.get(word) != null) {
						styles.add(term);
					}
					if (widthKeywords.get(word) != null) {
						widths.add(term);
					}
					break;
				}
				// Terms of this type go to all three lists.
				case 12:
					styles.add(term);
					widths.add(term);
					colors.add(term);
					break;
				case 27:
					colors.add(term);
					break;
				case 13:
				case 14:
				case 15:
				case 16:
				case 17:
				case 18:
				case 19:
				case 20:
				case 21:
				case 22:
				case 23:
					widths.add(term);
					break;
			}
		}

		// Without this a longhand matching no term would get no value; e.g. a value holding only a
		// colour sends initial to style and width.
		if (colors.isEmpty()) {
			colors.add(ValueNode.ident(null, "initial"));
		}
		if (styles.isEmpty()) {
			styles.add(ValueNode.ident(null, "initial"));
		}
		if (widths.isEmpty()) {
			widths.add(ValueNode.ident(null, "initial"));
		}

		// Important is applied alike to all three longhands.
		addValues(output, colorName, colors, important);
		addValues(output, styleName, styles, important);
		addValues(output, widthName, widths, important);
	}
}
