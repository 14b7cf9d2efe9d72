/*
 * The :only-of-type pseudo-class.
 */
package css.selector.evaluator;

final class DecodeEntry extends JavaType
{
	public DecodeEntry()
	{
		// Passes the bare name to JavaType, with no colon or parenthesis.
		super("only-of-type");
	}
}
