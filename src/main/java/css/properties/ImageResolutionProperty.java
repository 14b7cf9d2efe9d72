/*
 * Parses image-resolution by passing each term of the chain in turn to the inherited parser. Every
 * result is collected, in order, into one ElementList. The from-image and snap keywords are
 * offered through getKeywords.
 */
package css.properties;

import color.parse.AbstractResourceColorParser;
import tables.StringKeyedTable;
import app.layout.model.PropertyId;
import css.parse.property.Term;
import app.html.engine.core.css.internal.cssom.StyleSheet;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import app.model.node.ElementList;

public class ImageResolutionProperty extends AbstractResourceColorParser
{
	private static StringKeyedTable<CodedItem> VALUES =
		new StringKeyedTable<CodedItem>();

	static
	{
		VALUES.put("from-image", ColorConstants.FROM_IMAGE);
		VALUES.put("snap", ColorConstants.SNAP);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName()
	{
		return("image-resolution");
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public CodedItem parse(Term term, StyleSheet ctx)
	{
		ElementList result = new ElementList();

		// Runs at least once, so term must not be null. If super.parse throws for any term, the
		// whole parse fails and no partial list is returned.
		do
		{
			result.add(super.parse(term, ctx));
			term = term.getNext();
		}while(term!=null);

		return(result);
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public StringKeyedTable<CodedItem> table()
	{
		return(VALUES);
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public PropertyId getResultType()
	{
		return(PropertyId.IMAGE_RESOLUTION);
	}
}
