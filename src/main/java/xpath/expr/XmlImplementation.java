/*
 * Makes documents that share one name table, so names read into any of them are the same strings.
 */
package xpath.expr;

public class XmlImplementation
{
	final TextCodec defaultSymbolTable;

	public XmlImplementation()
	{
		this(new DefaultTextCodec());
	}

	public XmlImplementation(TextCodec symbolTable)
	{
		this.defaultSymbolTable = symbolTable;
	}

	public XmlDocumentImpl newDocument()
	{
		return new XmlDocumentImpl(this);
	}
}
