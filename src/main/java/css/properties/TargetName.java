/*
 * Parses target-name by supplying the inherited IdentifierValueParser with a fixed table: current, root,
 * parent, new and modal.
 */
package css.properties;

import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import color.parse.IdentifierValueParser;
import tables.StringKeyedTable;

public class TargetName extends IdentifierValueParser
{
	/**
	 * Static and shared, filled once at class load; getKeywords returns this same table.
	 */
	private static StringKeyedTable<CodedItem> keywords = new StringKeyedTable<>();

	static
	{
		keywords.put("current", ColorConstants.CURRENT);
		keywords.put("root", ColorConstants.ROOT);
		keywords.put("parent", ColorConstants.PARENT);
		keywords.put("new", ColorConstants.NEW);
		keywords.put("modal", ColorConstants.MODAL);
	}


	@Override
	public String getName()
	{
		return "target-name";
	}


	@Override
	public StringKeyedTable<CodedItem> getKeywords()
	{
		return keywords;
	}


	@Override
	public PropertyId getResultType()
	{
		return PropertyId.TARGET_NAME;
	}

}
