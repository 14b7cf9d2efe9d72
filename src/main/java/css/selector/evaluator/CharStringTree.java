/*
 * The :dir() pseudo-class with its direction, ltr or rtl.
 */
package css.selector.evaluator;

import app.array2.StringUtils2;

final class CharStringTree extends SimpleEvaluator
{
	private final String direction;

	public CharStringTree(String direction)
	{
		super("dir(");
		this.direction = direction;
	}

	@Override
	public String toCssString()
	{
		return StringUtils2.concatObjects(':', this.getName(), this.direction, ')');
	}
}
