/*
 * What a reader needs to know beyond its text: the name table and namespace bindings to use, the
 * document type it reads under, the base URI, the language and white-space handling in scope and
 * the text encoding. A reader for a document that carries a DTD keeps that DTD model here.
 */
package xpath.expr;

import app.arrays.encoding.CodePage;

public class ParserContext
{
	private final TextCodec nameTable;
	private final XPathContext namespaceManager;
	private String docTypeName;
	private String publicId;
	private String systemId;
	private String internalSubset;
	private String baseUri;
	private String xmlLang;
	private int xmlSpace;
	private CodePage encoding;
	private ElementState schemaInfo;

	public ParserContext(TextCodec nameTable, XPathContext namespaceManager, String xmlLang, int xmlSpace)
	{
		this(nameTable, namespaceManager, null, null, null, null, null, xmlLang, xmlSpace, null);
	}

	/**
	 * Without a name table of its own the context takes the namespace manager's.
	 */
	public ParserContext(TextCodec nameTable, XPathContext namespaceManager, String docTypeName, String publicId, String systemId, String internalSubset, String baseUri, String xmlLang, int xmlSpace, CodePage encoding)
	{
		this.nameTable = nameTable != null ? nameTable : namespaceManager != null ? namespaceManager.getNameTable() : null;
		this.namespaceManager = namespaceManager;
		this.docTypeName = docTypeName;
		this.publicId = publicId;
		this.systemId = systemId;
		this.internalSubset = internalSubset;
		this.baseUri = baseUri;
		this.xmlLang = xmlLang;
		this.xmlSpace = xmlSpace;
		this.encoding = encoding;
	}

	public final TextCodec getTextCodec()
	{
		return this.nameTable;
	}

	public final XPathContext getNamespaceManager()
	{
		return this.namespaceManager;
	}

	public final String getDocTypeName()
	{
		return this.docTypeName;
	}

	public final String getPublicId()
	{
		return this.publicId;
	}

	public final String getSystemId()
	{
		return this.systemId;
	}

	public final String getInternalSubset()
	{
		return this.internalSubset;
	}

	public final String getBaseUri()
	{
		return this.baseUri;
	}

	public final void setBaseUri(String value)
	{
		this.baseUri = value;
	}

	public final String getXmlLang()
	{
		return this.xmlLang;
	}

	public final int getXmlSpace()
	{
		return this.xmlSpace;
	}

	public final CodePage getEncoding()
	{
		return this.encoding;
	}

	/**
	 * The DTD model of the document being read, or null when it has none.
	 */
	public final ElementState getSchemaInfo()
	{
		return this.schemaInfo;
	}

	final void setSchemaInfo(ElementState value)
	{
		this.schemaInfo = value;
	}
}
