/*
 * Parses font-language-override through the keyword parser. The words it accepts come from the
 * table that getKeywords returns.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.KeywordValueParser;
import tables.StringKeyedTable;

/**
 * The font-language-override property controls the use of language-specific glyphs in a typeface.
 */
public class FontLanguageOverrideProperty extends KeywordValueParser
{
	/**
	 * Filled once in the static initializer and shared by all instances. Normal is its only key,
	 * so any other word finds no entry.
	 */
	private static StringKeyedTable<CodedItem> values = new StringKeyedTable<>();
	static
	{
		values.put("normal", ColorConstants.NORMAL);
		
		// FIXME implement <string>
	}

	@Override
	public String getName()
	{
		return "font-language-override";
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords()
	{
		return values;
	}

	@Override
	public PropertyId getResultType()
	{
		return PropertyId.FONT_LANGUAGE_OVERRIDE;
	}
}
