/*
 * The :indeterminate pseudo-class.
 */
package css.selector.evaluator;

final class FontFactory extends JavaType
{
	public FontFactory()
	{
		// JavaType receives the name alone, with no colon and no parenthesis.
		super("indeterminate");
	}
}
