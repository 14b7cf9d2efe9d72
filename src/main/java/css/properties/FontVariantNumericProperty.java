/*
 * Keyword table for font-variant-numeric listing normal plus the numeral-form, spacing, fraction,
 * ordinal and slashed-zero keywords. The inherited identifier parsing resolves each value through
 * getKeywords, and results carry the FONT_VARIANT_NUMERIC id.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class FontVariantNumericProperty extends IdentifierValueParser {
	/**
	 * Shared static table, filled once in the static block and returned as the same object by
	 * getKeywords.
	 */
	private static StringKeyedTable<CodedItem> values = new StringKeyedTable<>();

	static {
		values.put("normal", ColorConstants.NORMAL);
		values.put("lining-nums", ColorConstants.LINING_NUMS);
		values.put("oldstyle-nums", ColorConstants.OLDSTYLE_NUMS);
		values.put("proportional-nums", ColorConstants.PROPORTIONAL_NUMS);
		values.put("tabular-nums", ColorConstants.TABULAR_NUMS);
		values.put("diagonal-fractions", ColorConstants.DIAGONAL_FRACTIONS);
		values.put("stacked-fractions", ColorConstants.STACKED_FRACTIONS);
		values.put("ordinal", ColorConstants.ORDINAL);
		values.put("slashed-zero", ColorConstants.SLASHED_ZERO);
	}

	@Override
	public String getName() {
		return "font-variant-numeric";
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return values;
	}

	@Override
	public PropertyId getResultType() {
		return PropertyId.FONT_VARIANT_NUMERIC;
	}
}
