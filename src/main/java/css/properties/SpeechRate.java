/*
 * Parses speech-rate. The inherited KeywordValueParser resolves the seven rate keywords through this
 * table, and parse then rejects some non-keyword results the superclass would accept.
 */
package css.properties;

import app.css.value.NodeHandle;
import app.layout.model.PropertyId;
import app.model.node.CodedItem;
import app.model.node.ColorConstants;
import app.model.node.TypedItem;
import color.parse.KeywordValueParser;
import css.parse.property.ParseErrors;
import css.parse.property.Term;
import app.html.engine.core.css.internal.cssom.StyleSheet;
import css.values.ComponentLookup;
import tables.StringKeyedTable;
import app.arrays.TypeUtil;

public class SpeechRate extends KeywordValueParser
{
	/**
	 * Static table filled once at class load and shared by all instances; getKeywords returns this
	 * same instance.
	 */
	private static StringKeyedTable<CodedItem> keywords = new StringKeyedTable<>();

	static
	{
		keywords.put("x-slow", ColorConstants.X_SLOW);
		keywords.put("slow", ColorConstants.SLOW);
		keywords.put("medium", ColorConstants.MEDIUM);
		keywords.put("fast", ColorConstants.FAST);
		keywords.put("x-fast", ColorConstants.X_FAST);
		keywords.put("faster", ColorConstants.FASTER);
		keywords.put("slower", ColorConstants.SLOWER);
	}


	@Override
	public String getName()
	{
		return "speech-rate";
	}


	@Override
	public CodedItem parse(final Term t, final StyleSheet base)
	{
		CodedItem value = super.parse(t, base);

		// A result from super.parse is rejected only when it is a NodeHandle whose kind is not 1.
		// The error carries the original term's type, and everything else is returned unchanged.
		if (TypeUtil.isInstanceOf(value, NodeHandle.class) && ((TypedItem) value).getKind() != 1)
			throw ParseErrors.unsupportedUnit(t.getType());

		return value;
	}


	@Override
	public StringKeyedTable<CodedItem> getKeywords()
	{
		return keywords;
	}


	@Override
	public PropertyId getResultType()
	{
		return PropertyId.SPEECH_RATE;
	}

}
