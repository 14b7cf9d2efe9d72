/*
 * The :checked pseudo-class.
 */
package css.selector.evaluator;

final class FixedSizeException extends JavaType
{
	public FixedSizeException()
	{
		// Only the bare name is stored here; no colon is included.
		super("checked");
	}
}
