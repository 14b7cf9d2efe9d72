/*
 * White space between markup that the document keeps without it being significant. Its text may
 * hold only white space.
 */
package xpath.expr;

import psd.error.ArgumentException;
import xml.schema.model.XmlWriter;

public class WhitespaceNode extends TextNodeBase
{
	protected WhitespaceNode(String text, XmlDocumentImpl document)
	{
		super(text, document);
	}

	@Override
	public void setValue(String value)
	{
		if (!AcroFont.isWhitespace(value))
		{
			throw new ArgumentException("Invalid whitespace characters.");
		}
		super.setData(value);
	}

	@Override
	public String getLocalName()
	{
		return "#whitespace";
	}

	@Override
	public int getNodeType()
	{
		return 13;
	}

	@Override
	final int getNodeKind()
	{
		return 6;
	}

	@Override
	public XmlNode cloneNode(boolean deep)
	{
		return new WhitespaceNode(this.getData(), this.getOwnerDocument());
	}

	@Override
	public void writeTo(XmlWriter writer)
	{
		writer.writeWhitespace(this.getData());
	}
}
