/*
 * Defines 'font-variant-ligatures' as a keyword property. A static table maps ten identifiers:
 * "normal", "none", and four feature names each with a "no-" form. The inherited
 * IdentifierValueParser looks identifiers up through getKeywords. The table is built once when the
 * class loads and is shared by all instances, so every parse of this property uses the same
 * mapping.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

/***********************************************************************************
 * Provides a <code>CssProperty</code> for the 'font-variant-ligatures' property.
 *
 */
public class 
FontVariantLigaturesProperty
	extends IdentifierValueParser
	{
	/**
	 * Filled once in the static block before first use. Each key has its own constant, so
	 * "no-contextual" resolves to NO_CONTEXTUAL and never to CONTEXTUAL.
	 */
	private static StringKeyedTable<CodedItem> keywords;
	static {
			keywords=new StringKeyedTable<CodedItem>();

			keywords.put("normal",ColorConstants.NORMAL);
			keywords.put("none",ColorConstants.NONE);
			// Each ligature group is entered as a positive and a negative keyword, and both must
			// stay present for either form to be recognized by the lookup.
			keywords.put("common-ligatures",ColorConstants.COMMON_LIGATURES);
			keywords.put("no-common-ligatures",ColorConstants.NO_COMMON_LIGATURES);
			keywords.put("discretionary-ligatures",ColorConstants.DISCRETIONARY_LIGATURES);
			keywords.put("no-discretionary-ligatures",ColorConstants.NO_DISCRETIONARY_LIGATURES);
			keywords.put("historical-ligatures",ColorConstants.HISTORICAL_LIGATURES);
			keywords.put("no-historical-ligatures",ColorConstants.NO_HISTORICAL_LIGATURES);
			keywords.put("contextual",ColorConstants.CONTEXTUAL);
			keywords.put("no-contextual",ColorConstants.NO_CONTEXTUAL);
			};

	/************************************************************************************
	 * Get the name of this property.
	 *
	 * @return the name of the property ("font-variant-ligatures").
	 *
	 */
	@Override
	public String
	getName()
		{
		return "font-variant-ligatures";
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
		// Returns the same shared table on every call rather than building a new one.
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
		return PropertyId.FONT_VARIANT_LIGATURES;
		}
	}
