/*
 * Parses text-underline-position by handing the inherited IdentifierValueParser a fixed keyword
 * table: auto, alphabetic, below, left and right.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class TextUnderlinePosition extends IdentifierValueParser
{
	/**
	 * Static and shared by every instance. It is filled once at class load, and getKeywords
	 * returns this same table rather than a copy.
	 */
	private static StringKeyedTable<CodedItem> keywords = new StringKeyedTable<>();

	static
	{
		keywords.put("auto", ColorConstants.AUTO);
		keywords.put("alphabetic", ColorConstants.ALPHABETIC);
		keywords.put("below", ColorConstants.BELOW);
		keywords.put("left", ColorConstants.LEFT);
		keywords.put("right", ColorConstants.RIGHT);
	}


	@Override
	public String getName()
	{
		return "text-underline-position";
	}


	@Override
	public StringKeyedTable<CodedItem> getKeywords()
	{
		return keywords;
	}


	@Override
	public PropertyId getResultType()
	{
		return PropertyId.TEXT_UNDERLINE_POSITION;
	}

}
