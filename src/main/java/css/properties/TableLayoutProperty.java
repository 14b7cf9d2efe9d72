/*
 * Defines 'table-layout' as a keyword property with two accepted identifiers, "auto" and "fixed".
 * Both are mapped to shared ColorConstants items in a static table, and the inherited
 * IdentifierValueParser resolves identifiers through getKeywords. The table is built once at class
 * loading and shared by every instance.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

/***********************************************************************************
 * Provides a <code>CssProperty</code> for the 'table-layout' property.
 *
 */
public class 
TableLayoutProperty
	extends IdentifierValueParser
	{
	/**
	 * Static and populated in the block below before any instance exists, so getKeywords always
	 * sees both entries.
	 */
	private static StringKeyedTable<CodedItem> keywords;
	static 
		{
		keywords=new StringKeyedTable<CodedItem>();

		keywords.put("auto",ColorConstants.AUTO);
		keywords.put("fixed",ColorConstants.FIXED);
		}

	/************************************************************************************
	 * Get the name of this property.
	 *
	 * @return the name of the property ("table-layout").
	 *
	 */
	@Override
	public String
	getName()
		{
		return "table-layout";
		}

	/***********************************************************************************
	 * Returns a string translation table that provides the legal keywords and a 
	 * corresponding <code>CodedItem</code> containing the actual value of the property.
	 *
	 * @return the keywords and the corresponding coded item values.
	 *
	 */
	@Override
	public StringKeyedTable<CodedItem>
	getKeywords()
		{
		// The shared static table itself is returned, so a change made through it alters the
		// accepted keywords for every instance.
		return keywords;
		}

	/***********************************************************************************
	 * Returns the emum corresponding the the <code>PropertyId<code> for this property.
	 *
	 * @return  emum corresponding the the <code>PropertyId<code> for this property.
	 *
	 */
	@Override
	public PropertyId
	getResultType()
		{
		return PropertyId.TABLE_LAYOUT;
		}
	}
