/*
 * The namespace scope a reader starts with: the bindings of an XPathContext over the reader's
 * name table.
 */
package xpath.expr;

public class TextCodecScope extends XPathContext
{
	public TextCodecScope(TextCodec nameTable)
	{
		super(nameTable);
	}
}
