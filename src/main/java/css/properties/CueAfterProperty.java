/*
 * Defines 'cue-after' through IdentifierValueParser by supplying a one-entry keyword table in which
 * "none" maps to ColorConstants.NONE. The inherited code uses getKeywords to resolve identifiers.
 * The table is static, built once at class loading and shared across instances.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

/****************************************************************************************
 * Provides a <code>CssProperty</code> for the 'cue-after' property.
 *
 */
public class
CueAfterProperty
	extends IdentifierValueParser
	{
	/**
	 * Only "none" is listed, so any other identifier finds no entry in this table. How such a term
	 * is then handled is left to IdentifierValueParser.
	 */
	private static StringKeyedTable<CodedItem> keywords;
	static {
			keywords=new StringKeyedTable<CodedItem>();

			keywords.put("none",ColorConstants.NONE);
			};

	/************************************************************************************
	 * Get the name of this property.
	 *
	 * @return the name of the property ("cue-after").
	 *
	 */
	@Override
	public String
	getName()
		{
		return "cue-after";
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
		// The shared static table itself is returned on every call, so changes to it affect all
		// instances.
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
		return PropertyId.CUE_AFTER;
		}
	}
