/*
 * Describes margin-left for KeywordValueParser: it names the property and its result type and
 * adds auto as the only keyword. Parsing is inherited unchanged.
 */
package css.properties;

import color.parse.KeywordValueParser;
import tables.StringKeyedTable;
import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;

public class MarginLeftProperty extends KeywordValueParser
{
	/**
	 * Shared static table holding only auto, filled once.
	 */
	private static StringKeyedTable<CodedItem> VALUES =
		new StringKeyedTable<CodedItem>();

	static
	{
		VALUES.put("auto", ColorConstants.AUTO);
	}

	@Override
	public String getName()
	{
		return("margin-left");
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords()
	{
		return(VALUES);
	}

	@Override
	public PropertyId getResultType()
	{
		return(PropertyId.MARGIN_LEFT);
	}
}
