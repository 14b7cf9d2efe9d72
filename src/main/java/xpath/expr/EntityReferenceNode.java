/*
 * A reference to a named entity, such as &amp;copy;. What the entity stands for, when the
 * document's reader expanded it, is held as the reference's children, which are read-only.
 */
package xpath.expr;

import psd.error.ArgumentException;
import xml.schema.model.XmlWriter;

public class EntityReferenceNode extends Parser
{
	private final String entityName;
	private Parser lastChild;

	protected EntityReferenceNode(String name, XmlDocumentImpl document)
	{
		super(document);
		if (!AcroFont.isNCName(name))
		{
			throw new ArgumentException("Invalid entity reference name.");
		}
		this.entityName = document.getSymbolTable().add(name);
	}

	@Override
	public Parser getLastNode()
	{
		return this.lastChild;
	}

	@Override
	public void setLastNode(Parser value)
	{
		this.lastChild = value;
	}

	@Override
	public String getLocalName()
	{
		return this.entityName;
	}

	@Override
	public int getNodeType()
	{
		return 5;
	}

	@Override
	public XmlNode cloneNode(boolean deep)
	{
		return this.getOwnerDocument().createEntityReference(this.entityName);
	}

	@Override
	public void writeTo(XmlWriter writer)
	{
		writer.writeText("&" + this.entityName + ";");
	}

	/**
	 * The expansion is written only as the reference itself.
	 */
	@Override
	public void writeContentTo(XmlWriter writer)
	{
	}
}
