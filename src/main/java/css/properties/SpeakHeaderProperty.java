/*
 * Declares speak-header with the keywords once and always, its name and its result type. All
 * parsing is inherited from IdentifierValueParser, which gets the accepted keywords through
 * getKeywords.
 */
package css.properties;

import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;
import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;

public class SpeakHeaderProperty extends IdentifierValueParser
{
	/**
	 * Shared static table filled once by the static block. getKeywords returns this same instance.
	 */
	private static StringKeyedTable<CodedItem> VALUES =
		new StringKeyedTable<CodedItem>();

	static
	{
		VALUES.put("once", ColorConstants.ONCE);
		VALUES.put("always", ColorConstants.ALWAYS);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName()
	{
		return("speak-header");
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public StringKeyedTable<CodedItem> getKeywords()
	{
		return(VALUES);
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public PropertyId getResultType()
	{
		return(PropertyId.SPEAK_HEADER);
	}
}
