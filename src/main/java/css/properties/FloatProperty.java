/*
 * Declares the float property's name and result type and its three keywords: none, left and right.
 * All parsing is inherited from IdentifierValueParser, which gets the allowed keywords through
 * getKeywords.
 */
package css.properties;

import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;
import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;

public class FloatProperty extends IdentifierValueParser
{
	/**
	 * Filled once by the static block and shared by every instance. getKeywords returns this same
	 * table, so any change to it affects all users.
	 */
	private static StringKeyedTable<CodedItem> VALUES =
		new StringKeyedTable<CodedItem>();

	static
	{
		VALUES.put("none", ColorConstants.NONE);
		VALUES.put("left", ColorConstants.LEFT);
		VALUES.put("right", ColorConstants.RIGHT);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName()
	{
		return("float");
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
		return(PropertyId.FLOAT);
	}
}
