/*
 * The :last-child pseudo-class.
 */
package css.selector.evaluator;

final class MethodOverride extends JavaType
{
	public MethodOverride()
	{
		// The name is handed on bare, without a colon or parenthesis.
		super("last-child");
	}
}
