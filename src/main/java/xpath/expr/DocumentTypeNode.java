/*
 * The document type of a document: its name, public and system identifiers and internal subset,
 * with the DTD model that holds the declarations read for it. A document type built from its
 * parts keeps the internal subset as text and starts with an empty model.
 */
package xpath.expr;

import xml.schema.model.XmlWriter;

public class DocumentTypeNode extends Parser
{
	private final ElementState dtd;
	private final String name;
	private final String publicId;
	private final String systemId;
	private final String internalSubset;

	protected DocumentTypeNode(ElementState dtd, XmlDocumentImpl document)
	{
		super(document);
		this.dtd = dtd;
		this.name = dtd.getLocalName();
		this.publicId = null;
		this.systemId = null;
		this.internalSubset = null;
	}

	protected DocumentTypeNode(String name, String publicId, String systemId, String internalSubset, XmlDocumentImpl document)
	{
		super(document);
		this.dtd = new ElementState(document.getSymbolTable());
		this.dtd.setLocalName(name);
		this.name = name;
		this.publicId = publicId;
		this.systemId = systemId;
		this.internalSubset = internalSubset;
	}

	public ElementState getDtd()
	{
		return this.dtd;
	}

	public String getPublicId()
	{
		return this.publicId;
	}

	public String getSystemId()
	{
		return this.systemId;
	}

	public String getInternalSubset()
	{
		return this.internalSubset;
	}

	@Override
	public String getLocalName()
	{
		return this.name;
	}

	@Override
	public int getNodeType()
	{
		return 10;
	}

	/**
	 * A document type is read-only.
	 */
	@Override
	public boolean isReadOnly()
	{
		return true;
	}

	@Override
	public XmlNode cloneNode(boolean deep)
	{
		return new DocumentTypeNode(this.name, this.publicId, this.systemId, this.internalSubset, this.getOwnerDocument());
	}

	@Override
	public void writeTo(XmlWriter writer)
	{
		writer.writeDoctype(this.name, this.publicId, this.systemId, this.internalSubset);
	}

	@Override
	public void writeContentTo(XmlWriter writer)
	{
	}
}
