/*
 * The :root pseudo-class.
 */
package css.selector.evaluator;

final class CharUtils extends JavaType
{
	public CharUtils()
	{
		super("root");
	}
}
