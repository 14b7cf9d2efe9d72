/*
 * A pseudo-class filter known by its name alone, such as last-of-type; it is written as a colon
 * and the name.
 */
package css.selector.evaluator;

import app.array2.StringUtils2;

abstract class SimpleEvaluator extends MessageFormat implements FontMetrics2
{
	private final String name;

	protected SimpleEvaluator(String name)
	{
		this.name = name;
	}

	public final String getName()
	{
		return this.name;
	}

	@Override
	public String toCssString()
	{
		return StringUtils2.concatObjects(':', this.name);
	}
}
