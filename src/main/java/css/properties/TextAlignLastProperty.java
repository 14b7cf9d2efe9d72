/*
 * Defines 'text-align-last' as a keyword-only property. A static table maps each of seven accepted
 * identifiers to a shared ColorConstants item. The inherited IdentifierValueParser consults
 * getKeywords to turn an identifier into its item. The table is built once when the class loads
 * and is shared by every instance.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

/****************************************************************************************
 * Provides a <code>CssProperty</code> for the 'text-align-last' property.
 *
 */
public class
TextAlignLastProperty
	extends IdentifierValueParser
	{
	/**
	 * Filled in the static block below before any instance can call getKeywords, so lookups always
	 * see all seven entries.
	 */
	private static StringKeyedTable<CodedItem> keywords;
	static {
			keywords=new StringKeyedTable<CodedItem>();

			// Each keyword maps to the constant of the same meaning; for example, "center"
			// resolves to ColorConstants.CENTER and "justify" to ColorConstants.JUSTIFY.
			keywords.put("auto",ColorConstants.AUTO);
			keywords.put("start",ColorConstants.START);
			keywords.put("end",ColorConstants.END);
			keywords.put("left",ColorConstants.LEFT);
			keywords.put("right",ColorConstants.RIGHT);
			keywords.put("center",ColorConstants.CENTER);
			keywords.put("justify",ColorConstants.JUSTIFY);
			};

	/************************************************************************************
	 * Get the name of this property.
	 *
	 * @return the name of the property ("text-align-last").
	 *
	 */
	@Override
	public String
	getName()
		{
		return "text-align-last";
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
		// The same static table object is returned on every call, so any change a caller makes to
		// it is seen by all later lookups for this property.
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
		return PropertyId.TEXT_ALIGN_LAST;
		}
	}
