/*
 * Sets up font-variant-caps as a keyword-only property for the inherited identifier parser,
 * supplying its name, a table of seven caps keywords and the PropertyId the parsed value is filed
 * under.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class FontVariantCapsProperty
		extends IdentifierValueParser
{
	
	/**
	 * One static table is shared by all instances and is returned itself, not a copy, so a change
	 * made through getKeywords would affect every parser of this property.
	 */
	private static StringKeyedTable<CodedItem> VALUES = new StringKeyedTable<>();
	
	static {
		// The normal keyword maps to the ColorConstants.NORMAL item, the same constant used by
		// other keyword tables of this kind.
		VALUES.put("normal", ColorConstants.NORMAL);
		VALUES.put("small-caps", ColorConstants.SMALL_CAPS);
		VALUES.put("all-small-caps", ColorConstants.ALL_SMALL_CAPS);
		VALUES.put("petite-caps", ColorConstants.PETITE_CAPS);
		VALUES.put("all-petite-caps", ColorConstants.ALL_PETITE_CAPS);
		VALUES.put("unicase", ColorConstants.UNICASE);
		VALUES.put("titling-caps", ColorConstants.TITLING_CAPS);
	}
	
	@Override
	public String getName() {
		return "font-variant-caps";
	}
	
	
	@Override
	public StringKeyedTable<CodedItem> getKeywords() {
		return VALUES;
	}
	
	@Override
	public PropertyId getResultType() {
		return PropertyId.FONT_VARIANT_CAPS;
	}
}
