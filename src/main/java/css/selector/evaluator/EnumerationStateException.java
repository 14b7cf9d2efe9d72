/*
 * The :invalid pseudo-class.
 */
package css.selector.evaluator;

final class EnumerationStateException extends JavaType
{
	public EnumerationStateException()
	{
		// The name goes to JavaType bare, without a leading colon.
		super("invalid");
	}
}
