/*
 * Builds and holds an in-memory XML document tree, creating every node type through factory
 * methods that bind each node to this document. Parsing enters through parseStream, parseText or
 * parseString, which set up a reader and hand it to parse; parse calls loadNode, which calls the
 * recursive parseNode to turn each reader event into a node and append it under the document. The
 * document also keeps shared state for its nodes: the symbol table and name factory, an entity
 * context handed to every reader, an ID-value-to-attribute map, and listener fields fired by nodes
 * when the tree changes. importNode and cloneNode copy nodes from elsewhere by rebuilding them
 * through this document's factories.
 */
package xpath.expr;

import xml.schema.model.XmlWriter;

import app.file.ByteStream;
import image.png.util.BitFlags;
import image.png.util.ElementList;
import app.collections.Hashtable2;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import psd.error.ArgumentException;
import psd.error.InvalidOperationException;
import psd.error.NullReferenceException;
import app.errors.schema.LocatedSchemaException;
import app.reflect.Culture;
import css.keywords.KeywordTable;
import app.array2.StringUtils2;

public class XmlDocumentImpl extends XmlNode implements XmlDocument
{
	private static final KeywordTable NODE_TYPE_NAMES = new KeywordTable("attribute", "cdatasection", "comment", "document", "documentfragment", "documenttype", "element", "entityreference", "processinginstruction", "significantwhitespace", "text", "whitespace");
	
	/**
	 * Listener fields such as this one are package-visible and are read by the fire methods below;
	 * any of them may be null, and the fire methods then do nothing.
	 */
	XmlNodeListener changingListener;
	XmlNodeListener changedListener;
	XmlNodeListener removedListener;
	private Parser lastChild;
	XmlNodeListener insertedListener;
	
	/**
	 * Updated from the reader whenever it reports a non-null current name, during both attribute
	 * and element reads.
	 */
	private ContentDecoder currentName;
	/**
	 * True only while parse is running; parseNode checks it to reject entity references that the
	 * document type does not declare.
	 */
	private boolean parsing;
	/**
	 * Filled at the end of parse with the schemas from the reader's settings, if the reader has
	 * settings.
	 */
	private SchemaSet pendingDeclarations;
	private AttributeNode xmlNamespaceNode;
	private String documentUri = StringUtils2.Empty;
	private boolean ignoringWhitespace = false;
	/**
	 * Maps an ID value string to the AttributeNode that carries it, kept up to date by
	 * registerIdentifier, removeIdentifier and replaceIdentifier.
	 */
	private Hashtable2 identifierMap = new Hashtable2();
	public final ElementList<XmlNodeListener> nodeChangedEvent;
	public final ElementList<XmlNodeListener> nodeChangingEvent;
	public final ElementList<XmlNodeListener> nodeRemovedEvent;
	public final ElementList<XmlNodeListener> nodeRemovingEvent;
	public final ElementList<XmlNodeListener> nodeInsertingEvent;
	public final ElementList<XmlNodeListener> nodeInsertedEvent;
	private XmlImplementation implementation;
	private TextCodec symbolTable;
	private QNameFactory namePool;
	private EntityContext entityContext;
	private boolean elementFactoryOverridden;
	XmlNodeListener insertingListener;
	XmlNodeListener removingListener;
	private boolean attributeFactoryOverridden;
	
	public XmlDocumentImpl()
	{
		this(null, null);
	}
	
	protected XmlDocumentImpl(XmlImplementation implementation)
	{
		this(implementation, null);
	}
	
	/**
	 * Every public constructor ends here; a null implementation becomes a new XmlImplementation,
	 * and a null symbol table falls back to that implementation's default table, so both fields
	 * are never null afterwards.
	 */
	private XmlDocumentImpl(XmlImplementation implementation, TextCodec symbolTable)
	{
		super(null);
		this.nodeChangedEvent = new NodeMapOwner(this);
		this.nodeChangingEvent = new NodeListener(this);
		this.nodeRemovedEvent = new ContentWriter(this);
		this.nodeRemovingEvent = new CharDataListener(this);
		this.nodeInsertingEvent = new ReaderBinding(this);
		this.nodeInsertedEvent = new NameMap(this);
		this.implementation = implementation == null ? new XmlImplementation() : implementation;
		if (symbolTable == null)
		{
			symbolTable = this.implementation.defaultSymbolTable;
		}

		this.symbolTable = symbolTable;
		// The name factory is built on the same symbol table, so names it makes and names the
		// readers produce share one table.
		this.namePool = new QNameFactory(symbolTable);
		this.symbolTable.add("#text");
		this.symbolTable.add("xml");
		this.symbolTable.add("xmlns");
		this.symbolTable.add("#entity");
		this.symbolTable.add("#document-fragment");
		this.symbolTable.add("#comment");
		this.symbolTable.add("space");
		this.symbolTable.add("id");
		this.symbolTable.add("#whitespace");
		this.symbolTable.add("http://www.w3.org/2000/xmlns/");
		this.symbolTable.add("#cdata-section");
		this.symbolTable.add("lang");
		this.symbolTable.add("#document");
		this.symbolTable.add("#significant-whitespace");
		// This entity context is passed to every TokenReader that the parse entry points create.
		this.entityContext = new UriResolver();
		// With both flags true, newElement and newAttribute construct nodes directly instead of
		// calling the public create methods.
		this.elementFactoryOverridden = true;
		this.attributeFactoryOverridden = true;
		// Checks whether a subclass declares its own factory methods
		if (!this.getClass().equals(XmlDocumentImpl.class))
		{
			try
			{
				java.lang.reflect.Method method = this.getClass().getMethod("createElement", new Class[]{String.class, String.class, String.class});
				this.elementFactoryOverridden = method.getDeclaringClass().equals(XmlDocumentImpl.class);
			}
			catch (NoSuchMethodException e)
			{
			}

			try
			{
				java.lang.reflect.Method method = this.getClass().getMethod("createAttribute", new Class[]{String.class, String.class, String.class});
				this.attributeFactoryOverridden = method.getDeclaringClass().equals(XmlDocumentImpl.class);
			}
			catch (NoSuchMethodException e)
			{
			}

			return;
		}
	}
	
	/**
	 * Builds an AttributeNode from the reader's current attribute; the reader must be on an
	 * attribute, or on an element (event type 1), in which case it is advanced first. Any other
	 * position throws, with line and column only when the reader is an OptionsView.
	 */
	private AttributeNode readAttribute(StreamReaderBase reader)
	{
		if (reader.getNodeType() == 1)
		{
			reader.moveToFirstAttribute();
			
		}
		else if (reader.getNodeType() != 2)
		{
			OptionsView lineInfo;
			if (reader instanceof OptionsView)
			{
				lineInfo = (OptionsView)reader;
			}
			else
			{
				lineInfo = null;
			}

			if (lineInfo != null)
			{
				throw new InvalidOperationException(StringUtils2.format(Culture.getCurrentCulture(), "{0} Line number = {1}, Inline position = {2}.", new Object[]{"bad position to read attribute.", Integer.valueOf(lineInfo.getLineNumber()), Integer.valueOf(lineInfo.getCount())}));
				
			}
			else
			{
				throw new InvalidOperationException("bad position to read attribute.");
				
			}
		}

		AttributeNode attribute = this.createAttribute(reader.getPrefix(), reader.getLocalName(), reader.getNamespaceUri());
		if (reader.getContentDecoder() != null)
		{
			this.currentName = reader.getContentDecoder();
		}

		// The default flag is read before appendAttributeValue moves the reader through the value.
		boolean isDefault = reader.isDefaultAttribute();
		this.appendAttributeValue(reader, attribute);
		// The attribute is marked as defaulted, not specified in the document, only after its value
		// children are appended.
		if (isDefault)
		{
			attribute.defaulted = true;
		}

		return attribute;
	}
	
	protected static NodeCursor createCursor(XmlNode node)
	{
		return new NodeHandle(node).wrap();
		
	}
	
	/**
	 * Reads one node from the reader and recursively reads its whole subtree, returning null at
	 * end of input or when the reader is in a read state other than 0 or 1. In state 0 the reader
	 * has not started, so it is read once first. On return the reader has moved past the node,
	 * except for attributes.
	 */
	private XmlNode parseNode(StreamReaderBase reader)
	{
		Parser node = null;
		switch (reader.getReadState())
		{
		case 0:
			if (reader.getContentDecoder() != null)
			{
				this.currentName = reader.getContentDecoder();
			}

			reader.moveNext();
			break;
		case 1:
			break;
		default:
			return null;
		}

		switch (reader.getNodeType())
		{
		case 0:
			return null;
		case 1:
		{
			// The last argument is true only when the reader's name table is the very same object
			// as this document's symbol table.
			ElementNode element = this.newElement(reader.getPrefix(), reader.getLocalName(), reader.getNamespaceUri(), reader.getNameTable() != this.getSymbolTable() ? false : true);
			node = element;
			if (reader.getContentDecoder() != null)
			{
				this.currentName = reader.getContentDecoder();
			}

			element.setEmpty(reader.isEmptyElement());
			// Attributes are read by index, and the reader returns to the element after each one
			// so the next index is relative to the element again.
			for (int index = 0; index < reader.getAttributeCount(); ++index)
			{
				reader.moveToAttribute(index);
				element.addAttribute(this.readAttribute(reader));
				reader.moveToElement();
			}

			reader.moveToElement();
			// The element's depth is recorded so the loop below reads children until the reader
			// comes back to that depth, which is the element's end tag; the read after the switch
			// then moves past it.
			int depth = reader.getDepth();
			if (!reader.isEmptyElement())
			{
				reader.moveNext();
				while (reader.getDepth() > depth)
				{
					XmlNode child = this.parseNode(reader);
					// Whitespace nodes (type 13) are only kept when the flag is set
					if (this.ignoringWhitespace || child.getNodeType() != 13)
					{
						node.appendChild(child, false);
					}
				}
			}
			break;
		}
		case 2:
		{
			// Name and namespace are saved first because readNode walks the reader through the
			// attribute value; moveToAttribute puts the reader back on the attribute. This case
			// returns before the final read, so the reader stays on the attribute.
			String localName = reader.getLocalName();
			String namespaceUri = reader.getNamespaceUri();
			AttributeNode attribute = this.readAttribute(reader);
			reader.moveToAttribute(localName, namespaceUri);
			return attribute;
		}
		case 3:
			node = this.createTextNode(reader.getValue());
			break;
		case 4:
			node = this.createCDataSection(reader.getValue());
			break;
		case 5:
			// Outside parse, or when there is no document type, any entity name is accepted.
			if (this.parsing && this.getDocumentType() != null)
			{
				DocumentTypeNode documentType = this.getDocumentType();
				if (documentType.getDtd().getSymbolTable().find(reader.getQualifiedName()) == null)
				{
					throw new LocatedSchemaException("Reference to undeclared entity was found.");
				}
			}

			node = this.createEntityReference(reader.getQualifiedName());
			// A resolvable entity has its replacement content read as children until the reader
			// reports event type 16 or loadNode returns null.
			if (reader.canResolveEntity())
			{
				reader.resolveEntity();
				reader.moveNext();
				while (reader.getNodeType() != 16)
				{
					XmlNode child = this.loadNode(reader);
					if (child == null)
					{
						break;
					}

					node.insertChild(child, null, false, false);
				}

				break;
			}

			break;
		case 7:
			node = this.createProcessingInstruction(reader.getQualifiedName(), reader.getValue());
			break;
		case 8:
			node = this.createComment(reader.getValue());
			break;
		case 10:
		{
			DtdParser dtdParser;
			if (reader instanceof DtdParser)
			{
				dtdParser = (DtdParser)reader;
			}
			else
			{
				dtdParser = null;
			}

			// A DtdParser that already holds schema info yields a document type built from that
			// info; otherwise the node is built from the name, PUBLIC and SYSTEM attributes and
			// value.
			if (dtdParser != null)
			{
				ElementState schemaInfo = dtdParser.getEntity().getSchemaInfo();
				if (schemaInfo != null)
				{
					node = new DocumentTypeNode(schemaInfo, this);
				}
				else
				{
					node = this.createDocumentType(reader.getQualifiedName(), reader.getAttribute("PUBLIC"), reader.getAttribute("SYSTEM"), reader.getValue());
				}
			}
			else
			{
				node = this.createDocumentType(reader.getQualifiedName(), reader.getAttribute("PUBLIC"), reader.getAttribute("SYSTEM"), reader.getValue());
			}
			break;
		}
		case 13:
			node = this.createWhitespace(reader.getValue());
			break;
		case 14:
			node = this.createSignificantWhitespace(reader.getValue());
			break;
		case 17:
		{
			String empty = StringUtils2.Empty;
			// The declaration is first created with version "1.0" and empty encoding and
			// standalone so it passes validation, then setValue applies the reader's raw
			// declaration text.
			node = this.createXmlDeclaration("1.0", empty, empty);
			node.setValue(reader.getValue());
			break;
		}
		default:
			// Event types with no case, including end-element and end-entity, throw with the
			// type's enum name.
			throw new NullReferenceException(StringUtils2.concatStrings(new String[]{"Unexpected node type ", BitFlags.nameOfSingle(NodeType.class, reader.getNodeType()), "."}));
			
		}

		reader.moveNext();
		return node;
		
	}
	
	/**
	 * Splits at the first colon only, so "a:b:c" gives prefix "a" and local name "b:c", and
	 * "title" gives prefix "" and local name "title". The results go into slot 0 of the two
	 * arrays. A null name surfaces as NullReferenceException.
	 */
	private static void splitName(String name, String[] prefix, String[] localName)
	{
		try
		{
			int colon = StringUtils2.indexOfChar(name, ':');
			if (colon != -1)
			{
				prefix[0] = StringUtils2.substring(name, 0, colon);
				localName[0] = StringUtils2.substringFrom(name, colon + 1);
				
			}
			else
			{
				prefix[0] = "";
				localName[0] = name;
			}
		}
		catch (NullPointerException e)
		{
			throw new NullReferenceException(e.getMessage(), e);
		}
	}
	
	@Override
	public NodeCursor createCursor()
	{
		return createCursor(this);
		
	}
	
	@Override
	public boolean isReadOnly()
	{
		return false;
		
	}
	
	@Override
	final String getInheritedXmlLang()
	{
		return StringUtils2.Empty;
		
	}
	
	public CommentNode createComment(String data)
	{
		return new CommentNode(data, this);
		
	}
	
	/**
	 * Wraps the stream in a TokenReader that shares this document's symbol table and entity
	 * context, then in an XmlPullParser, and parses it; the stream is not closed here.
	 */
	public void parseStream(ByteStream stream)
	{
		TokenReader tokenReader = new TokenReader(stream, this.getSymbolTable());
		tokenReader.setEntityContext(this.entityContext);
		XmlPullParser parser = new XmlPullParser(tokenReader);
		parser.setReadMode(2);
		parser.setStartDepth(0);
		this.parse(parser);
		
	}
	
	/**
	 * Text is checked with AcroFont.isWhitespace before any node is made, so for example "a"
	 * throws ArgumentException.
	 */
	public SignificantWhitespaceNode createSignificantWhitespace(String text)
	{
		if (!AcroFont.isWhitespace(text))
		{
			throw new ArgumentException("Invalid whitespace characters.");
		}

		return new SignificantWhitespaceNode(text, this);
		
	}
	
	public EntityReferenceNode createEntityReference(String name)
	{
		return new EntityReferenceNode(name, this);
		
	}
	
	/**
	 * Derives the namespace from the prefix: "xmlns:p" and plain "xmlns" get the xmlns namespace,
	 * "xml:lang" gets the XML namespace, and any other name, such as "a:b", gets an empty
	 * namespace.
	 */
	public AttributeNode createAttribute(String name)
	{
		String namespaceUri = StringUtils2.Empty;
		String[] prefixHolder = {null};
		String[] localNameHolder = {null};
		splitName(name, prefixHolder, localNameHolder);
		String prefix = prefixHolder[0];
		String localName = localNameHolder[0];
		if ("xmlns".equals(prefix) || "".equals(prefix) && "xmlns".equals(localName))
		{
			namespaceUri = "http://www.w3.org/2000/xmlns/";
			
		}
		else if ("xml".equals(prefix))
		{
			namespaceUri = "http://www.w3.org/XML/1998/namespace";
			
		}

		return this.createAttribute(prefix, localName, namespaceUri);
		
	}
	
	/**
	 * The listener field is read once into a local, so the null check and the call use the same
	 * reference.
	 */
	/**
	 * Told before and after a node enters a named node map such as an element's attributes.
	 */
	final void beforeInsert(XmlNode node, XmlNode parent)
	{
		this.fireNodeInserting(node, parent);
	}

	final void afterInsert(XmlNode node, XmlNode parent)
	{
		this.fireNodeInserted(node, parent);
	}

	final void fireNodeRemoving(XmlNode node, XmlNode related)
	{
		XmlNodeListener listener = this.removingListener;
		if (listener != null)
		{
			listener.notifyMutation(node, new MutationEvent(node, related, null, null, null, 1));
		}
	}
	
	public TextNode createTextNode(String text)
	{
		return new TextNode(text, this);
		
	}
	
	@Override
	public XmlDocumentImpl getOwnerDocument()
	{
		return null;
		
	}
	
	public TextCodec getSymbolTable()
	{
		return this.symbolTable;
		
	}
	
	/**
	 * A read-only node is rejected before any listener is told, so changes to nodes inside an entity
	 * or entity reference fail here.
	 */
	final void fireNodeChanging(XmlNode node, XmlNode related, String oldValue, String newValue)
	{
		if (node.isReadOnly())
		{
			throw new ArgumentException("Node is read-only.");
		}

		XmlNodeListener listener = this.changingListener;
		if (listener != null)
		{
			listener.notifyMutation(node, new MutationEvent(node, related, related, oldValue, newValue, 2));
		}
	}
	
	/**
	 * Unlike the one-argument overload, the namespace is taken as given and not derived from the
	 * prefix.
	 */
	public AttributeNode createAttribute(String qualifiedName, String namespaceUri)
	{
		String[] prefixHolder = {null};
		String[] localNameHolder = {null};
		splitName(qualifiedName, prefixHolder, localNameHolder);
		return this.createAttribute(prefixHolder[0], localNameHolder[0], namespaceUri);
		
	}
	
	@Override
	public XmlNode getParentNode()
	{
		return null;
		
	}
	
	/**
	 * Searches only the children that come before the first element; a document type placed after
	 * the root element is not found.
	 */
	public DocumentTypeNode getDocumentType()
	{
		for (XmlNode child = this.getFirstChild(); child != null; child = child.getNextSibling())
		{
			switch (child.getNodeType())
			{
			case 10:
				return (DocumentTypeNode)child;
				
			case 1:
				return null;
			
			}

			continue;
		}

		return null;
		
	}
	
	/**
	 * "*" matches every element. Matches are collected into a list once, at call time, and
	 * returned wrapped as a node list.
	 */
	public NodeList2 getElementsByTagName(String name)
	{
		ObjectList elements = new ObjectList();
		this.collectElementsByName(name, "*".equals(name), elements);
		return new ArrayNodeList(elements);
		
	}
	
	public WhitespaceNode createWhitespace(String text)
	{
		if (!AcroFont.isWhitespace(text))
		{
			throw new ArgumentException("Invalid whitespace characters.");
		}

		return new WhitespaceNode(text, this);
		
	}
	
	final void fireNodeInserting(XmlNode node, XmlNode related)
	{
		XmlNodeListener listener = this.insertingListener;
		if (listener != null)
		{
			listener.notifyMutation(node, new MutationEvent(node, null, related, null, null, 0));
		}
	}
	
	/**
	 * When the reader is a TokenReader whose depth flag is 0, the flag is set to 1 for this call
	 * and reset to 0 in finally, even if parsing throws. Nested calls, such as those made for
	 * entity content, find the flag already at 1 and take the plain branch, so they do not reset
	 * it early.
	 */
	public XmlNode loadNode(StreamReaderBase reader)
	{
		if (this.isIgnoringWhitespace())
		{
			return this.parseNode(reader);
		}
		else
		{
			TokenReader tokenReader;
			if (reader instanceof TokenReader)
			{
				tokenReader = (TokenReader)reader;
			}
			else
			{
				tokenReader = null;
			}

			if (tokenReader != null && tokenReader.getDepthFlag() == 0)
			{
				try
				{
					tokenReader.setDepthFlag(1);
					return this.parseNode(reader);
				}
				finally
				{
					tokenReader.setDepthFlag(0);
				}
			}
			else
			{
				return this.parseNode(reader);
			}
		}
		
	}
	
	@Override
	public void visitChildren(XmlWriter visitor)
	{
		for (XmlNode child = this.getFirstChild(); child != null; child = child.getNextSibling())
		{
			child.accept(visitor);
		}
	}
	
	final void fireNodeInserted(XmlNode node, XmlNode related)
	{
		XmlNodeListener listener = this.insertedListener;
		if (listener != null)
		{
			listener.notifyMutation(node, new MutationEvent(node, null, related, null, null, 0));
		}
	}
	
	@Override
	public void accept(XmlWriter visitor)
	{
		this.visitChildren(visitor);
	}
	
	/**
	 * Rebuilds the given node with this document's factories so the copy belongs here; types 0, 9,
	 * 15 and 16 throw. For elements only specified attributes are copied and children only when
	 * deep is true; attributes always copy their value children, whatever deep is.
	 */
	public XmlNode importNode(XmlNode node, boolean deep)
	{
		if (node == null)
		{
			throw new NullReferenceException("Null node cannot be imported.");
		}

		int nodeType = node.getNodeType();
		XmlDeclaration declaration = null;
		ProcessingInstructionNode instruction = null;
		AttributeNode attribute = null;
		switch (nodeType)
		{
		case 0:
			throw new LocatedSchemaException("Illegal ImportNode call for NodeType.None");
		case 1:
		{
			ElementNode source = (ElementNode)node;
			ElementNode copy = this.createElement(source.getPrefix(), source.getLocalName(), source.getNamespaceURI());
			for (int index = 0; index < source.getAttributes().size(); ++index)
			{
				AttributeNode sourceAttribute = source.getAttributes().item(index);
				if (sourceAttribute.isSpecified())
				{
					copy.addAttribute((AttributeNode)this.importNode(sourceAttribute, deep));
				}
			}

			if (deep)
			{
				for (XmlNode child = source.getFirstChild(); child != null; child = child.getNextSibling())
				{
					copy.appendChild(this.importNode(child, deep));
				}
			}

			return copy;
		}
		case 2:
		{
			if (node instanceof AttributeNode)
			{
				attribute = (AttributeNode)node;
			}

			AttributeNode copy = this.createAttribute(attribute.getPrefix(), attribute.getLocalName(), attribute.getNamespaceURI());
			for (XmlNode child = attribute.getFirstChild(); child != null; child = child.getNextSibling())
			{
				copy.appendChild(this.importNode(child, deep));
			}

			return copy;
		}
		case 3:
			return this.createTextNode(node.getValue());
		case 4:
			return this.createCDataSection(node.getValue());
		case 5:
			return this.createEntityReference(node.getNodeName());
		case 7:
			if (node instanceof ProcessingInstructionNode)
			{
				instruction = (ProcessingInstructionNode)node;
			}

			return this.createProcessingInstruction(instruction.getTarget(), instruction.getData());
		case 8:
			return this.createComment(node.getValue());
		case 9:
			throw new LocatedSchemaException("Document cannot be imported.");
		case 10:
			// A document type is copied with the source's own cloneNode, not rebuilt through a
			// factory here.
			return ((DocumentTypeNode)node).cloneNode(deep);
		case 11:
		{
			XmlNode fragment = this.createDocumentFragment();
			if (deep)
			{
				for (XmlNode child = node.getFirstChild(); child != null; child = child.getNextSibling())
				{
					fragment.appendChild(this.importNode(child, deep));
				}
			}

			return fragment;
		}
		case 13:
			return this.createWhitespace(node.getValue());
		case 14:
			return this.createSignificantWhitespace(node.getValue());
		case 15:
			throw new LocatedSchemaException("Illegal ImportNode call for NodeType.EndElement");
		case 16:
			throw new LocatedSchemaException("Illegal ImportNode call for NodeType.EndEntity");
		case 17:
			if (node instanceof XmlDeclaration)
			{
				declaration = (XmlDeclaration)node;
			}

			return this.createXmlDeclaration(declaration.getVersion(), declaration.getEncoding(), declaration.getStandalone());
		default:
			throw new InvalidOperationException(StringUtils2.concatStrings(new String[]{"Cannot import specified node type: ", BitFlags.nameOfSingle(NodeType.class, node.getNodeType())}));
			
		}
		
	}
	
	/**
	 * A later attribute with the same value replaces the earlier entry in the map.
	 */
	final void registerIdentifier(AttributeNode attribute)
	{
		this.identifierMap.putEntry(attribute.getValue(), attribute);
		
	}
	
	/**
	 * Clears all existing children and takes the document URI from the reader before loading, so a
	 * failed parse still leaves the old content gone. Loading stops when loadNode returns null or
	 * the reader reaches event type 15; the finally block always clears the parsing flag.
	 */
	public void parse(StreamReaderBase reader)
	{
		this.clearChildren();
		this.documentUri = reader.getBaseUri();
		try
		{
			this.parsing = true;
			while (true)
			{
				XmlNode node = this.loadNode(reader);
				if (node == null)
				{
					break;
				}

				// Nodes of type 13 are not appended at the top level unless ignoringWhitespace is
				// set, the same rule parseNode uses for element children.
				if (this.ignoringWhitespace || node.getNodeType() != 13)
				{
					this.appendChild(node, false);
				}

				if (reader.getNodeType() == 15)
				{
					break;
				}
			}

			if (reader.getConfig() != null)
			{
				this.pendingDeclarations = reader.getConfig().getPool();
			}

			return;
		}
		finally
		{
			this.parsing = false;
		}
	}
	
	final EntityContext getEntityContext()
	{
		return this.entityContext;
		
	}
	
	final void fireNodeRemoved(XmlNode node, XmlNode related)
	{
		XmlNodeListener listener = this.removedListener;
		if (listener != null)
		{
			listener.notifyMutation(node, new MutationEvent(node, related, null, null, null, 1));
		}
	}
	
	final void fireNodeChanged(XmlNode node, XmlNode related, String oldValue, String newValue)
	{
		XmlNodeListener listener = this.changedListener;
		if (listener != null)
		{
			listener.notifyMutation(node, new MutationEvent(node, related, related, oldValue, newValue, 2));
		}
	}
	
	@Override
	public String getLocalName()
	{
		return "#document";
		
	}
	
	public DocumentFragmentNode createDocumentFragment()
	{
		return new DocumentFragmentNode(this);
		
	}
	
	/**
	 * Rejects a null or empty local name; a null prefix or namespace becomes an empty string.
	 * Depending on elementFactoryOverridden, it either constructs the element directly with the
	 * sameNameTable flag or routes through createElement, which passes false for that flag.
	 */
	final ElementNode newElement(String prefix, String localName, String namespaceUri, boolean sameNameTable)
	{
		if (localName == null || StringUtils2.equalsOrSame(localName, StringUtils2.Empty))
		{
			throw new ArgumentException("The local name for elements or attributes cannot be null or an empty string.");
			
		}
		else
		{
			ElementNode element;
			if (this.elementFactoryOverridden)
			{
				element = new ElementNode(prefix == null ? StringUtils2.Empty : prefix, localName, namespaceUri == null ? StringUtils2.Empty : namespaceUri, this, sameNameTable);
				
			}
			else
			{
				element = this.createElement(prefix, localName, namespaceUri);
			}

			return element;
		}
	}
	
	final QNameFactory getNamePool()
	{
		return this.namePool;
		
	}
	
	/**
	 * Only version "1.0" is accepted, and standalone must be null, empty, "yes" or "no"; for
	 * example version "1.1" or standalone "maybe" throws ArgumentException.
	 */
	public XmlDeclaration createXmlDeclaration(String version, String encoding, String standalone)
	{
		if ("1.0".equals(version))
		{
			if (standalone == null || StringUtils2.equalsOrSame(standalone, StringUtils2.Empty) || "yes".equals(standalone) || "no".equals(standalone))
			{
				return new XmlDeclaration(version, encoding, standalone, this);
				
			}
			else
			{
				throw new ArgumentException("standalone string is not correct.");
				
			}
		}
		else
		{
			throw new ArgumentException("version string is not correct.");
			
		}
		
	}
	
	public CDataSection createCDataSection(String data)
	{
		return new CDataSection(data, this);
		
	}
	
	@Override
	public String getDocumentUri()
	{
		return this.documentUri;
		
	}
	
	final void removeIdentifier(String id)
	{
		this.identifierMap.removeEntry(id);
		
	}
	
	/**
	 * Always constructs the attribute with false and true as the two flags; newAttribute lets
	 * callers pass other values.
	 */
	public AttributeNode createAttribute(String prefix, String localName, String namespaceUri)
	{
		if (localName == null || StringUtils2.equalsOrSame(localName, StringUtils2.Empty))
		{
			throw new ArgumentException("The attribute local name cannot be empty.");
			
		}
		else
		{
			return new AttributeNode(prefix, localName, namespaceUri, this, false, true);
			
		}
	}
	
	@Override
	public String getTextContent()
	{
		return super.getTextContent();
	}
	
	/**
	 * The map is changed only when oldId currently points at this same attribute, so an entry
	 * owned by a different attribute with that ID stays as it is.
	 */
	final void replaceIdentifier(AttributeNode attribute, String oldId, String newId)
	{
		if (this.identifierMap.getValue2(oldId) == attribute)
		{
			this.identifierMap.removeEntry(oldId);
			this.identifierMap.putEntry(newId, attribute);
		}
		
	}
	
	/**
	 * Mirrors newElement: with the flag set the two flags are passed through to the constructor,
	 * otherwise createAttribute is used and they are not applied.
	 */
	final AttributeNode newAttribute(String prefix, String localName, String namespaceUri, boolean firstFlag, boolean secondFlag)
	{
		if (this.attributeFactoryOverridden)
		{
			return new AttributeNode(prefix, localName, namespaceUri, this, firstFlag, secondFlag);
			
		}
		else
		{
			return this.createAttribute(prefix, localName, namespaceUri);
			
		}
	}
	
	/**
	 * Copies only the document URI and, when deep is true, every child through the clone's
	 * importNode so the copies are owned by the clone; a shallow clone has no children.
	 */
	@Override
	public XmlNode cloneNode(boolean deep)
	{
		XmlImplementation documentImplementation = this.implementation;
		XmlDocumentImpl clone;
		if (documentImplementation != null)
		{
			clone = documentImplementation.newDocument();
			
		}
		else
		{
			clone = new XmlDocumentImpl();
			
		}

		clone.documentUri = this.documentUri;
		if (deep)
		{
			for (XmlNode child = this.getFirstChild(); child != null; child = child.getNextSibling())
			{
				clone.appendChild(clone.importNode(child, deep), false);
			}

			return clone;
		}

		return clone;
		
	}
	
	@Override
	public int getNodeType()
	{
		return 9;
		
	}
	
	@Override
	final int getNodeKind()
	{
		return 0;
	}
	
	@Override
	public Parser getLastNode()
	{
		return this.lastChild;
		
	}
	
	@Override
	public String getNodeName()
	{
		return "#document";
		
	}
	
	@Override
	final int getSpaceHandling()
	{
		return 0;
	}
	
	/**
	 * Parses the file or URL named by source through a TokenReader and XmlPullParser, as parseStream
	 * does, and closes the reader on success and on any thrown error before passing the error on.
	 */
	public void parseText(String source)
	{
		TokenReader tokenReader = null;
		try
		{
			tokenReader = new TokenReader(source, this.getSymbolTable());
			tokenReader.setEntityContext(this.entityContext);
			XmlPullParser parser = new XmlPullParser(tokenReader);
			parser.setReadMode(2);
			parser.setStartDepth(0);
			this.parse(parser);
		}
		catch (Throwable e)
		{
			if (tokenReader != null)
			{
				tokenReader.close();
			}

			throw e;
		}

		tokenReader.close();
		
	}
	
	public ProcessingInstructionNode createProcessingInstruction(String target, String data)
	{
		return new ProcessingInstructionNode(target, data, this);
		
	}
	
	public DocumentTypeNode createDocumentType(String name, String publicId, String systemId, String internalSubset)
	{
		return new DocumentTypeNode(name, publicId, systemId, internalSubset, this);
		
	}
	
	public ElementNode createElement(String prefix, String localName, String namespaceUri)
	{
		return new ElementNode(prefix == null ? StringUtils2.Empty : prefix, localName, namespaceUri == null ? StringUtils2.Empty : namespaceUri, this, false);
		
	}
	
	public boolean isIgnoringWhitespace()
	{
		return this.ignoringWhitespace;
		
	}
	
	/**
	 * Returns the mapped attribute only if its owner element is still attached below a document
	 * node; an ID whose element was detached, or that has no owner, gives null even though the map
	 * still holds it.
	 */
	final AttributeNode getIdAttribute(String id)
	{
		Object value = this.identifierMap.getValue2(id);
		AttributeNode attribute;
		if (value instanceof AttributeNode)
		{
			attribute = (AttributeNode)value;
			
		}
		else
		{
			attribute = null;
		}

		if (attribute == null)
		{
			return null;
			
		}

		if (attribute.getOwnerElement() != null)
		{
			// Only attributes whose owner is attached to a document count
			XmlNode ancestor = attribute.getOwnerElement();
			boolean inDocument = false;
			while (true)
			{
				// The walk starts at the owner's parent and climbs until it finds a node of type 9
				// or runs out of parents.
				ancestor = ancestor.getParentNode();
				if (ancestor == null)
				{
					break;
				}

				if (ancestor.getNodeType() == 9)
				{
					inDocument = true;
					break;
				}
			}

			if (inDocument)
			{
				return attribute;
			}

			return null;
			
		}
		else
		{
			return null;
			
		}
	}
	
	public void setIgnoringWhitespace(boolean value)
	{
		this.ignoringWhitespace = value;
		
	}
	
	@Override
	public void setLastNode(Parser value)
	{
		this.lastChild = value;
		
	}
	
	/**
	 * Reads the attribute value piece by piece; each entity reference becomes an
	 * EntityReferenceNode and every other piece becomes a TextNode, appended in reader order.
	 */
	final void appendAttributeValue(StreamReaderBase reader, AttributeNode attribute)
	{
		while (reader.moveToAttributeValue())
		{
			XmlNode child;
			if (reader.getNodeType() == 5)
			{
				child = this.createEntityReference(reader.getQualifiedName());
			}
			else
			{
				child = this.createTextNode(reader.getValue());
			}

			attribute.appendChild(child, false);
		}
	}
	
	/**
	 * Unlike parseText, the TokenReader is given to parse directly, without an XmlPullParser, and
	 * is built with its own ParserContext over this document's symbol table; it is closed in finally.
	 */
	public void parseString(String xml)
	{
		TokenReader tokenReader = new TokenReader(xml, 9, new ParserContext(this.getSymbolTable(), new TextCodecScope(this.getSymbolTable()), null, 0));
		try
		{
			tokenReader.setEntityContext(this.entityContext);
			this.parse(tokenReader);
		}
		finally
		{
			tokenReader.close();
		}
	}
	
	/**
	 * Parses xml, the text of a whole document, in place of the current content.
	 */
	public void loadXml(String xml)
	{
		this.parseString(xml);
	}

	/**
	 * Finds the element through the ID map, so only IDs recorded by registerIdentifier and still
	 * attached to the document are found.
	 */
	public ElementNode getElementById(String id)
	{
		AttributeNode attribute = this.getIdAttribute(id);
		if (attribute != null)
		{
			return attribute.getOwnerElement();
			
		}
		else
		{
			return null;
			
		}
	}
	
	/**
	 * Created on first use and cached, so every call returns the same xmlns:xml attribute bound to
	 * the XML namespace.
	 */
	final AttributeNode getXmlNamespaceAttribute()
	{
		if (this.xmlNamespaceNode == null)
		{
			this.xmlNamespaceNode = this.createAttribute("xmlns", "xml", "http://www.w3.org/2000/xmlns/");
			this.xmlNamespaceNode.setValue("http://www.w3.org/XML/1998/namespace");
			
		}

		return this.xmlNamespaceNode;
		
	}
	
	/**
	 * Returns the first child that is an ElementNode, skipping declarations, comments and the
	 * document type, or null when there is no element child.
	 */
	public ElementNode getDocumentElement()
	{
		XmlNode child;
		for (child = this.getFirstChild(); child != null && !(child instanceof ElementNode); child = child.getNextSibling())
		{
		}

		return (ElementNode)child;
		
	}

}
