/*
 * The :required pseudo-class.
 */
package css.selector.evaluator;

final class XmlNodeBase extends JavaType
{
	public XmlNodeBase()
	{
		super("required");
	}
}
