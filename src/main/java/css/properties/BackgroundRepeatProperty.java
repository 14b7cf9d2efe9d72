/*
 * Parses the background-repeat longhand as one of four keywords. Each name maps to its
 * ColorConstants item through a static table that getKeywords hands to callers, including the
 * background shorthand's lookup.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class BackgroundRepeatProperty extends IdentifierValueParser
{
	/**
	 * Filled once in the static initializer and shared by every instance; keys are lower-case.
	 */
	private static StringKeyedTable<CodedItem> values = new StringKeyedTable<>();
	static
	{
		values.put("repeat", ColorConstants.REPEAT);
		values.put("repeat-x", ColorConstants.REPEAT_X);
		values.put("repeat-y", ColorConstants.REPEAT_Y);
		values.put("no-repeat", ColorConstants.NO_REPEAT);
	}
	
	@Override
	public String getName()
	{
		return "background-repeat";
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords()
	{
		return values;
	}

	@Override
	public PropertyId getResultType()
	{
		return PropertyId.BACKGROUND_REPEAT;
	}
}
