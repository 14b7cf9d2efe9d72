/*
 * The :first-of-type pseudo-class.
 */
package css.selector.evaluator;

final class FontSet extends JavaType
{
	public FontSet()
	{
		// The hyphenated name is passed bare, with no colon in front.
		super("first-of-type");
	}
}
