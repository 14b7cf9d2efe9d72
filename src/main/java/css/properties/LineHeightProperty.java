/*
 * Parses line-height through the numeric base parser and then checks the result before returning
 * it. Scalars that are CounterIncrement or NodeHandle instances must measure zero or more. normal
 * is the only keyword, and getNormal returns that same NORMAL constant.
 */
package css.properties;

import color.parse.KeywordValueParser;
import tables.StringKeyedTable;
import app.layout.model.PropertyId;
import css.parse.property.ParseErrors;
import css.parse.property.Term;
import app.html.engine.core.css.internal.cssom.StyleSheet;
import app.css.value.ByteStream;
import app.css.value.CounterIncrement;
import app.css.value.NodeHandle;
import app.arrays.TypeUtil;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;

public class LineHeightProperty extends KeywordValueParser
{
	private static StringKeyedTable<CodedItem> VALUES =
		new StringKeyedTable<CodedItem>();

	static
	{
		VALUES.put("normal", ColorConstants.NORMAL);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName()
	{
		return("line-height");
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public CodedItem parse(Term term, StyleSheet ctx)
	{
		CodedItem value = super.parse(term, ctx);

		if(value==ColorConstants.INHERIT)
			return(value);

		// Only a non-null cast result is checked further. Any other value is returned as parsed.
		ByteStream scalar = TypeUtil.cast(value, ByteStream.class);
		if((scalar!=null) && (TypeUtil.isInstance(scalar, CounterIncrement.class) ||
			TypeUtil.isInstance(scalar, NodeHandle.class)))
		{
			// The scalar is measured in its own kind. A negative measure such as -1.5 raises an
			// invalid-value error, while 0 is accepted.
			if(scalar.measure(scalar.getKind())<0.0F)
				throw ParseErrors.invalidPropertyValue(scalar.describe());
		}

		return(value);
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
		return(PropertyId.LINE_HEIGHT);
	}

	/**
	 * Public accessor that returns the shared NORMAL constant rather than a new value.
	 */
	public CodedItem getNormal()
	{
		return(ColorConstants.NORMAL);
	}
}
