/*
 * Shared base for attribute-style tests, holding a namespace, an attribute key and an optional
 * value, all set once at construction.
 */
package css.selector.evaluator;

import app.array2.StringUtils2;

/**
 * A base class for attribute evaluators
 */
abstract class AttributeEvaluator extends MessageFormat implements
	FontMetrics2
{

	public final String getValue()
	{
		return this.value;
	}
	private String value;

	public final String getKey()
	{
		return this.key;
	}
	private String key;
	private String namespace;

	protected AttributeEvaluator(String namespace, String qualifiedName,
		String value)
	{
		this.namespace = namespace;
		this.key = qualifiedName;
		this.value = value;
	}
	@Override
	public String toCssString()
	{
		// A null value means a bare presence test: key "href" gives [href], while value "x" gives
		// [href="x"].
		if(this.value == null)
		{
			return StringUtils2.concatObjects('[', this.key, ']');
		}
		else
		{
			return StringUtils2.concatObjects('[', this.key, "=\"", this.value,
				"\"]");
		}
	}
}
