/*
 * Parses word-spacing with the numeric base parser and then refuses one kind of result. normal is
 * its only keyword.
 */
package css.properties;

import color.parse.KeywordValueParser;
import tables.StringKeyedTable;
import app.layout.model.PropertyId;
import css.parse.property.ParseErrors;
import css.parse.property.Term;
import app.html.engine.core.css.internal.cssom.StyleSheet;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import app.model.node.TypedItem;

public class WordSpacingProperty extends KeywordValueParser
{
	private static StringKeyedTable<CodedItem> VALUES =
		new StringKeyedTable<CodedItem>();

	static
	{
		VALUES.put("normal", ColorConstants.NORMAL);
	}

	@Override
	public String getName()
	{
		return("word-spacing");
	}

	@Override
	public CodedItem parse(Term term, StyleSheet ctx)
	{
		CodedItem value = super.parse(term, ctx);

		// A result with code 1 is cast to TypedItem without a check, so it must be one. If its
		// kind is 2, the value is rejected with an invalid-value error that carries its
		// description.
		if((value.getCode()==1) &&
			(((TypedItem)value).getKind()==2))
		{
			throw ParseErrors.invalidPropertyValue(value.describe());
		}

		return(value);
	}

	@Override
	public StringKeyedTable<CodedItem> getKeywords()
	{
		return(VALUES);
	}

	@Override
	public PropertyId getResultType()
	{
		return(PropertyId.WORD_SPACING);
	}
}
