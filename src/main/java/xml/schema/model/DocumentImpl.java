/*
 * Builds and holds an in-memory XML document tree: it creates every kind of node bound to this
 * document, fills the tree by pulling nodes from an AbstractXmlStream, imports nodes from other
 * trees, tracks ID attributes and sends change callbacks to optional listeners. Parsing runs
 * parseDocument, then readNextNode, then readNode, which recurses for element and entity children
 * and uses readAttribute and readAttributes for attribute values. The parsing flag and the locator
 * field are shared state that this path updates as it goes. The constructor seeds the name table
 * and uses reflection to choose how the internal element and attribute factories build nodes.
 * Serialization walks the children with a visitor-based writer.
 */
package xml.schema.model;

import java.util.Iterator;
import app.collect.ItemList;
import app.collect.StringIndex;
import app.arrays.Adapter;
import app.arrays.InvalidStateException;
import app.arrays.NullRefException;
import app.arrays.OutOfRangeException;
import app.arrays.StringHelper;
import app.text.collation.CultureInfo;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.NetHashtable;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import app.arrays.encoding.CodePage;

public class DocumentImpl extends NodeImpl implements ParentNode
{
	public DocumentImpl()
	{
		this(null, null);
	}

	protected DocumentImpl(getGradientStops factory)
	{
		this(factory, null);
	}

	/**
	 * Every public constructor ends here, so factory and nameTable are never null afterwards: a
	 * missing factory is replaced by a new getGradientStops and a missing name table by that
	 * factory's defaultNameTable.
	 */
	private DocumentImpl(getGradientStops factory, StringTranslator nameTable)
	{
		super(null);
		this.factory = factory == null ? new getGradientStops() : factory;
		if (nameTable == null)
			nameTable = this.factory.defaultNameTable;
		this.nameTable = nameTable;
		namespaceResolver = new NamespaceResolver(nameTable);
		// Pre-adds the fixed node names, prefixes and namespace URIs that the node classes use, so
		// that later lookups in the shared name table find them already present.
		nameTable.translateName("#text");
		nameTable.translateName("xml");
		nameTable.translateName("xmlns");
		nameTable.translateName("#entity");
		nameTable.translateName("#document-fragment");
		nameTable.translateName("#comment");
		nameTable.translateName("space");
		nameTable.translateName("id");
		nameTable.translateName("#whitespace");
		nameTable.translateName("http://www.w3.org/2000/xmlns/");
		nameTable.translateName("#cdata-section");
		nameTable.translateName("lang");
		nameTable.translateName("#document");
		nameTable.translateName("#significant-whitespace");
		errorHandler = new FileUriLoader();
		elementOverridden = true;
		attributeOverridden = true;
		// Subclasses that declare their own factory methods get them called instead of direct construction
		if (!getClass().equals(DocumentImpl.class))
		{
			try
			{
				// getMethod also finds inherited public methods, so this stays true only when the
				// method found is declared by DocumentImpl itself. If the lookup throws
				// NoSuchMethodException, the flag keeps the true set above.
				elementOverridden = getClass().getMethod("createElementNs", new Class[] {
					java.lang.String.class, java.lang.String.class, java.lang.String.class
				}).getDeclaringClass().equals(DocumentImpl.class);
			}
			catch (NoSuchMethodException e) { }
			try
			{
				attributeOverridden = getClass().getMethod("createAttributeInternal", new Class[] {
					java.lang.String.class, java.lang.String.class, java.lang.String.class
				}).getDeclaringClass().equals(DocumentImpl.class);
			}
			catch (NoSuchMethodException e) { }
		}
	}

	/**
	 * Wraps the given node in a NodeHolder and returns the cursor that holder creates;
	 * createXPathContext calls this with the document itself.
	 */
	protected static XmlCursor buildTypeInfo(NodeImpl node)
	{
		NodeHolder createNode = new NodeHolder(node);
		return createNode.createNode();
	}

	/**
	 * Reads one node at the reader's current position and returns it with its subtree, leaving the
	 * reader after it. It returns null when getState is neither 0 nor 1, or when the reader
	 * reports node type 0.
	 */
	private NodeImpl readNode(AbstractXmlStream reader)
	{
		Object result = null;
		switch (reader.getState())
		{
			case 0: // '\0'
				// The locator field keeps the last non-null getLockProvider value seen, so it holds
				// the most recent position the reader reported.
				if (reader.getLockProvider() != null)
					locator = reader.getLockProvider();
				reader.moveNextNode();
				break;

			case 1: // '\001'
				break;

			default:
				return null;
		}
		switch (reader.getKind())
		{
			default:
				// Unrecognized node types end the whole parse instead of being skipped.
				throw new NullRefException(StringHelper.concatStrings(
						"Unexpected node type ", Adapter.enumName(IntegerTypeBinding.class, reader.getKind()), "."));

			case 0: // '\0'
				return null;

			case 1: // '\001'
				// The final argument is true only when the reader's getNameTable returns the same
				// name table object as this document.
				ElementNode element = createElementInternal(reader.getPrefix(), reader.getLocalName(),
						reader.getNamespaceUri(), reader.getNameTable() == getNameTable());
				result = element;
				if (reader.getLockProvider() != null)
					locator = reader.getLockProvider();
				element.setEmptyAllowed(reader.isEmptyElement());
				// Each attribute is read by index and attached before the reader moves on, so the
				// element has all its attributes before any child is read.
				for (int index = 0; index < reader.getAttributeCount(); index++)
				{
					reader.moveToAttribute(index);
					element.setAttributeNode(readAttribute(reader));
					reader.moveToElement();
				}
				reader.moveToElement();
				// The value recorded here marks the element's own level; the loop below keeps
				// reading children only while getDepth stays above it. Empty elements skip the
				// loop, so they get no children.
				int i = reader.getDepth();
				if (!reader.isEmptyElement())
				{
					for (reader.moveNextNode(); reader.getDepth() > i;)
					{
						NodeImpl node = readNode(reader);
						// Nodes of type 13 (built by createSignificantWhitespace) are dropped
						// unless preserveWhitespace is set; every other child is appended without
						// the usual insertion checks.
						if (preserveWhitespace || node.getNodeType() != 13)
							element.insertChildNoCheck(node, false);
					}
				}
				break;

			case 2: // '\002'
			{
				// The two names are captured before readAttribute moves the reader, because
				// moveToAttribute needs them afterwards. This case returns early and skips the shared
				// advance at the end of the method.
				String localName = reader.getLocalName();
				String namespaceUri = reader.getNamespaceUri();
				XmpQualifier attr = readAttribute(reader);
				reader.moveToAttribute(localName, namespaceUri);
				return attr;
			}

			case 3: // '\003'
				result = createTextNode(reader.getValue());
				break;

			case 4: // '\004'
				result = createCDATASection(reader.getValue());
				break;

			case 5: // '\005'
			{
				// The check applies only during parseDocument and only when a document type with
				// at least one entity exists. It throws when the entity collection has no entity
				// of the reference's name.
				if (parsing && findDocumentType() != null && findDocumentType().getEntities().size() > 0
						&& findDocumentType().getEntities().getNamedItem(reader.getQualifiedName()) == null)
					throw new XPathParseException("Reference to undeclared entity was found.");
				EntityRef entityRef = createEntityReference(reader.getQualifiedName());
				result = entityRef;
				if (reader.isComplete())
				{
					reader.resolveEntity();
					// Children of the entity are read until the reader reports type 16, which
					// importNode names EndEntity, or until a read returns null.
					for (reader.moveNextNode(); reader.getKind() != 16;)
					{
						NodeImpl child = readNextNode(reader);
						if (child == null)
							break;
						entityRef.insertChildInternal(child, null, false, false);
					}

				}
				break;
			}

			case 7: // '\007'
				result = createProcessingInstruction(reader.getQualifiedName(), reader.getValue());
				break;

			case 8: // '\b'
				result = createComment(reader.getValue());
				break;

			case 10: // '\n'
			{
				ExecutionContext schema = null;
				DocTypeReader docTypeReader = null;
				// Uses the reader's own document type information when it offers any; otherwise
				// the type is built from the name, the PUBLIC and SYSTEM ids and the internal
				// subset text.
				if (reader instanceof DocTypeReader)
					docTypeReader = (DocTypeReader) reader;
				if (docTypeReader != null)
					schema = docTypeReader.getDocTypeInfo().getEnumValue();
				if (schema != null)
					result = new DocumentType(schema, this);
				else
					result = createDocumentType(reader.getQualifiedName(), reader.getAttribute("PUBLIC"),
							reader.getAttribute("SYSTEM"), reader.getValue());
				break;
			}

			case 17: // '\021'
				// The declaration is created with valid placeholder values so that
				// createXmlDeclaration's checks pass. The raw declaration text read from the
				// stream then replaces them through setNodeValue.
				result = createXmlDeclaration("1.0", StringHelper.EMPTY, StringHelper.EMPTY);
				((XmlDeclaration) result).setNodeValue(reader.getValue());
				break;

			case 13: // '\r'
				result = createSignificantWhitespace(reader.getValue());
				break;

			case 14: // '\016'
				result = createWhitespace(reader.getValue());
				break;
		}
		// Moves past the node just built; only the attribute case returns before reaching this.
		reader.moveNextNode();
		return ((NodeImpl) (result));
	}

	/**
	 * Accepts a reader on an element, moving it to the first attribute, or a reader already on an
	 * attribute; any other position throws, with line and position details when the reader is
	 * Measurable.
	 */
	private XmpQualifier readAttribute(AbstractXmlStream reader)
	{
		if (reader.getKind() == 1)
			reader.moveToFirstAttribute();
		else if (reader.getKind() != 2)
		{
			Measurable pageEncoding = null;
			if (reader instanceof Measurable)
				pageEncoding = (Measurable) reader;
			throw new InvalidStateException(pageEncoding == null ? "bad position to read attribute." :
					StringHelper.format(CultureInfo.current(), "{0} Line number = {1}, Inline position = {2}.",
					"bad position to read attribute.", Integer.valueOf(pageEncoding.getSize()),
					Integer.valueOf(pageEncoding.getLength())));
		}
		XmpQualifier attr = createAttributeInternal(reader.getPrefix(), reader.getLocalName(),
				reader.getNamespaceUri());
		if (reader.getLockProvider() != null)
			locator = reader.getLockProvider();
		// Captured before readAttributes moves through the attribute's value parts, so the flag
		// belongs to this attribute.
		boolean defaulted = reader.isDeclared();
		readAttributes(reader, attr);
		if (defaulted)
			attr.defaulted = true;
		return attr;
	}

	/**
	 * Splits at the colon found by indexOfChar and returns the results through the one-element
	 * arrays. For example, "xs:element" gives prefix "xs" and local name "element", and "item"
	 * gives prefix "" and local name "item". A NullPointerException raised while splitting is
	 * rethrown as NullRefException with the same message and cause.
	 */
	private static void splitQualifiedName(String qname, String prefix[], String localname[])
	{
		try
		{
			int i = StringHelper.indexOfChar(qname, ':');
			if (i != -1)
			{
				prefix[0] = StringHelper.substring(qname, 0, i);
				i++;
				localname[0] = StringHelper.substringFrom(qname, i);
			}
			else
			{
				prefix[0] = "";
				localname[0] = qname;
			}
		}
		catch (NullPointerException e)
		{
			throw new NullRefException(e.getMessage(), e);
		}
	}

	/**
	 * Returns the CodePage named by the encoding of a leading XmlDeclaration. It returns null when
	 * the first child is not a declaration or its encoding equals "", so the writer gets no
	 * encoding in those cases.
	 */
	private CodePage lookupNamespaceUri()
	{
		XmlDeclaration xmlDeclaration = null;
		NodeImpl node = getFirstChild();
		if (node instanceof XmlDeclaration)
			xmlDeclaration = (XmlDeclaration) node;
		if (xmlDeclaration != null && !"".equals(xmlDeclaration.getEncoding()))
			return CodePage.getEncoding(xmlDeclaration.getEncoding());
		else
			return null;
	}

	@Override
	public XmlCursor createXPathContext()
	{
		return buildTypeInfo(this);
	}

	/**
	 * The copy always comes from factory, which the constructor sets, and it keeps baseURI. A
	 * shallow copy is an empty document; a deep copy imports each top-level child in order.
	 */
	@Override
	public NodeImpl copyNode(boolean flag)
	{
		DocumentImpl node = factory != null ? factory.createDocument() : new DocumentImpl();
		node.baseURI = baseURI;
		if (flag)
		{
			for (NodeImpl node2 = getFirstChild(); node2 != null; node2 = node2.getNextSibling())
				node.insertChildNoCheck(node.importNode(node2, flag), false);

		}
		return node;
	}

	/**
	 * Always null, so upward walks such as the one in findIdentifiedAttribute stop at the
	 * document.
	 */
	@Override
	public NodeImpl getParentNode()
	{
		return null;
	}

	/**
	 * Rejects any string that CharStringSource.isWhitespace does not accept; createSignificantWhitespace
	 * applies the same rule.
	 */
	public WhitespaceNode createWhitespace(String whitespace)
	{
		if (!CharStringSource.isWhitespace(whitespace))
			throw new OutOfRangeException("Invalid whitespace characters.");
		else
			return new WhitespaceNode(whitespace, this);
	}

	/**
	 * Reads from the given source into this document: the XmlStreamReader is wrapped in a
	 * StreamCursor set to mode 2 at depth 0, and parsing appends the nodes to the existing
	 * children.
	 */
	public void writeTo(AsyncStream w)
	{
		XmlStreamReader reader = new XmlStreamReader(w, getNameTable());
		StreamCursor cursor = new StreamCursor(reader);
		cursor.setMode(2);
		cursor.setDepth(0);
		reader.setErrorHandler(errorHandler);
		parseDocument(cursor);
	}

	/**
	 * Only the exact version "1.0" is accepted. standalone may be null, empty, "yes" or "no"; a
	 * value such as "true" throws OutOfRangeException. The encoding is not checked.
	 */
	public XmlDeclaration createXmlDeclaration(String version, String encoding, String standalone)
	{
		if (!"1.0".equals(version))
			throw new OutOfRangeException("version string is not correct.");
		if (standalone != null && !StringHelper.equalsNullSafe(standalone, StringHelper.EMPTY) &&
				!"yes".equals(standalone) && !"no".equals(standalone))
			throw new OutOfRangeException("standalone string is not correct.");
		else
			return new XmlDeclaration(version, encoding, standalone, this);
	}

	/**
	 * Visits the top-level children in order; the document itself is never passed to the visitor.
	 */
	public void acceptVisitor2(XmlWriter visitor)
	{
		Iterator iterator = iterator();
		while (iterator.hasNext())
			((NodeImpl) iterator.next()).acceptVisitor(visitor);
	}

	final UriResolverBase getErrorHandler()
	{
		return errorHandler;
	}

	/**
	 * When whitespace is not preserved and the reader is an XmlStreamReader at nesting 0, nesting
	 * is set to 1 for this read and always reset to 0 in the finally block, even if reading
	 * throws. Nested calls see a non-zero nesting and read directly.
	 */
	public NodeImpl readNextNode(AbstractXmlStream reader)
	{
		if (isPreserveWhitespace())
			return readNode(reader);
		XmlStreamReader xmlStreamReader = null;
		if (reader instanceof XmlStreamReader)
			xmlStreamReader = (XmlStreamReader) reader;
		if (xmlStreamReader == null || xmlStreamReader.getNesting() != 0)
			return readNode(reader);
		try
		{
			xmlStreamReader.setNesting(1);
			return readNode(reader);
		}
		finally
		{
			xmlStreamReader.setNesting(0);
		}
	}

	final NamespaceResolver getNamespaceResolver()
	{
		return namespaceResolver;
	}

	public void setErrorHandler(UriResolverBase handler)
	{
		errorHandler = handler;
	}

	@Override
	final int getSpaceHandling()
	{
		return 0;
	}

	/**
	 * Calls set on idRegistry with the id; registerAttributeId and updateAttributeId keep the same
	 * registry.
	 */
	final void unregisterId(String id)
	{
		idRegistry.removeEntry(id);
	}

	/**
	 * Returns the first child that is an ElementNode, skipping declarations, comments and similar
	 * nodes, or null when the document has no such child.
	 */
	public ElementNode getDocumentElement()
	{
		NodeImpl node;
		for (node = getFirstChild(); node != null && !(node instanceof ElementNode); node = node.getNextSibling())
			;
		return (ElementNode) node;
	}

	public WhitespaceToken createSignificantWhitespace(String whitespace)
	{
		if (!CharStringSource.isWhitespace(whitespace))
			throw new OutOfRangeException("Invalid whitespace characters.");
		else
			return new WhitespaceToken(whitespace, this);
	}

	/**
	 * Chooses the namespace from the prefix. "xmlns:a" and a bare "xmlns" get the xmlns namespace
	 * URI, "xml:lang" gets the XML namespace URI, and any other name, such as "p:a" or "a", gets
	 * an empty namespace.
	 */
	public XmpQualifier createAttributeFromQName(String as)
	{
		String s = StringHelper.EMPTY;
		String as1[] = {
			null
		};
		String as2[] = {
			null
		};
		splitQualifiedName(as, as1, as2);
		String prefix = as1[0];
		String localname = as2[0];
		if ("xmlns".equals(prefix) || "".equals(prefix) && "xmlns".equals(localname))
			s = "http://www.w3.org/2000/xmlns/";
		else if ("xml".equals(prefix))
			s = "http://www.w3.org/XML/1998/namespace";
		return createAttributeInternal(prefix, localname, s);
	}

	/**
	 * Parses the given XML string into this document using a reader built on this document's name
	 * table. The reader is closed in the finally block even when parsing throws.
	 */
	public void parseFragment(String externalXml)
	{
		XmlStreamReader xmlStreamReader = new XmlStreamReader(externalXml, 9,
				new ResolveOptions(getNameTable(), new SystemException(getNameTable()), null, 0));
		try
		{
			xmlStreamReader.setErrorHandler(errorHandler);
			parseDocument(xmlStreamReader);
		}
		finally
		{
			xmlStreamReader.close();
		}
	}

	/**
	 * The prefix and local name come from splitting the qualified name; the namespace is taken as
	 * given, with no check against the prefix.
	 */
	public XmpQualifier createAttributeWithNamespace(String s, String namespaceURI)
	{
		String as[] = {
			null
		};
		String as1[] = {
			null
		};
		splitQualifiedName(s, as, as1);
		return createAttributeInternal(as[0], as1[0], namespaceURI);
	}

	/**
	 * Writes the children through a DoctypeWriter that gets the encoding from lookupNamespaceUri.
	 * Its level is set to 1 only when whitespace is not preserved, and the writer is flushed after
	 * all children have been visited.
	 */
	public void serializeAttribute(AsyncStream stream)
	{
		ReportWriter instructionWriter = new DoctypeWriter(stream, lookupNamespaceUri());
		if (!isPreserveWhitespace())
			instructionWriter.setLevel(1);
		acceptVisitor2(instructionWriter);
		instructionWriter.flush();
	}

	/**
	 * The id is moved only when the registry currently maps oldValue to this same attribute, so a
	 * rename never moves an entry that belongs to another attribute.
	 */
	final void updateAttributeId(XmpQualifier attr, String oldValue, String newValue)
	{
		if (idRegistry.get(oldValue) == attr)
		{
			idRegistry.removeEntry(oldValue);
			idRegistry.put(newValue, attr);
		}
	}

	/**
	 * The pattern "*" is passed on as a separate flag to collectElementsByTagName; the matches are
	 * returned wrapped in a NodeListView.
	 */
	public FieldOptions getElementsByTagName(String s)
	{
		ObjectList objectList = new ObjectList();
		boolean flag = "*".equals(s);
		collectElementsByTagName(s, flag, objectList);
		return new NodeListView(objectList);
	}

	/**
	 * Scans children in order and stops at the first type-1 node, so a document type that appears
	 * after the root element is never returned.
	 */
	public DocumentType findDocumentType()
	{
		for (NodeImpl node = getFirstChild(); node != null; node = node.getNextSibling())
		{
			if (node.getNodeType() == 10)
				return (DocumentType) node;
			if (node.getNodeType() == 1)
				return null;
		}

		return null;
	}

	@Override
	final int getXPathType()
	{
		return 0;
	}

	/**
	 * removeAllChildren runs before anything else, and baseURI is taken from the reader. Nodes are
	 * appended until a read returns null or the reader reports type 15, which importNode names
	 * EndElement. The parsing flag enables the entity checks in readNode and is cleared in the
	 * finally block even when parsing fails.
	 */
	public void parseDocument(AbstractXmlStream reader)
	{
		removeAllChildren();
		baseURI = reader.getBaseUri();
		try
		{
			parsing = true;
			do
			{
				NodeImpl node = readNextNode(reader);
				if (node == null)
					break;
				if (preserveWhitespace || node.getNodeType() != 13)
					insertChildNoCheck(node, false);
			} while (reader.getKind() != 15);
			if (reader.getBoolean() != null)
			{
				reader.getBoolean();
				throw null;
			}
		}
		finally
		{
			parsing = false;
		}
	}

	@Override
	public ChildNode lastChildNode()
	{
		return parent;
	}

	final String getNamespaceUriOf()
	{
		return StringHelper.EMPTY;
	}

	/**
	 * Each notify method copies its listener field to a local before the null check, so the
	 * callback that was checked is the one invoked. Renames pass kind 2 with the same node as both
	 * new and old parent.
	 */
	final void notifyNodeRenamed(NodeImpl node, NodeImpl newParent, String oldName, String oldValue)
	{
		BitmapImage onChange = renameListener;
		if (onChange != null)
		{
			FieldAnnotation annotation = new FieldAnnotation(node, newParent, newParent, oldName, oldValue, 2);
			onChange.onNodeChange(node, annotation);
		}
	}

	@Override
	public String getStringValue()
	{
		return "#document";
	}

	@Override
	public String getName()
	{
		return "#document";
	}

	@Override
	public String getLocalName()
	{
		return "#document";
	}

	/**
	 * Created once on first use and cached: the attribute has prefix "xmlns", local name "xml" and
	 * the XML namespace URI as its value. Later calls return the same instance.
	 */
	final XmpQualifier getXmlnsAttribute()
	{
		if (xmlnsAttribute == null)
		{
			xmlnsAttribute = createAttributeInternal("xmlns", "xml", "http://www.w3.org/2000/xmlns/");
			xmlnsAttribute.setValue("http://www.w3.org/XML/1998/namespace");
		}
		return xmlnsAttribute;
	}

	@Override
	public DocumentImpl getOwnerDocument()
	{
		return null;
	}

	/**
	 * Returns the registered attribute only when its owner element is attached below a type-9
	 * node. Attributes that have no owner element, or whose ancestors end at a null parent, give
	 * null.
	 */
	final XmpQualifier findIdentifiedAttribute(String id)
	{
		XmpQualifier attr = null;
		Object obj = idRegistry.get(id);
		if (obj instanceof XmpQualifier)
			attr = (XmpQualifier) obj;
		if (attr == null)
			return null;
		// Only attributes whose owner element is still attached to a document count
		if (attr.getOwnerElement() != null)
		{
			boolean rootBelow = false;
			NodeImpl node = attr.getOwnerElement();
			do
			{
				node = node.getParentNode();
				if (node == null)
					break;
				if (node.getNodeType() == 9)
				{
					rootBelow = true;
					break;
				}
			} while (true);
			if (!rootBelow)
				return null;
			return attr;
		}
		return null;
	}

	public DocumentType createDocumentType(String name, String publicId, String systemId, String internalSubset)
	{
		return new DocumentType(name, publicId, systemId, internalSubset, this);
	}

	@Override
	public void setLastChildNode(ChildNode newParent)
	{
		parent = newParent;
	}

	/**
	 * Insertions pass kind 1 with the new parent and no old parent.
	 */
	final void notifyNodeInserted(NodeImpl node, NodeImpl newParent)
	{
		BitmapImage onChange = insertListener;
		if (onChange != null)
		{
			FieldAnnotation annotation = new FieldAnnotation(node, newParent, null, null, null, 1);
			onChange.onNodeChange(node, annotation);
		}
	}

	/**
	 * A null prefix or namespace is turned into an empty string; the local name is passed on
	 * unchecked.
	 */
	public ElementNode createElementNs(String s, String s1, String s2)
	{
		ElementNode element;
		if (s == null)
			s = StringHelper.EMPTY;
		if (s2 == null)
			s2 = StringHelper.EMPTY;
		element = new ElementNode(s, s1, s2, this, false);
		return element;
	}

	public DocumentFragmentNode createDocumentFragment()
	{
		return new DocumentFragmentNode(this);
	}

	public NamedValueNode createProcessingInstruction(String target, String data)
	{
		return new NamedValueNode(target, data, this);
	}

	@Override
	public boolean isReadOnly()
	{
		return false;
	}

	public void writeAttributeTo(AsyncStream stream)
	{
		XmlStreamReader xmlStreamReader = new XmlStreamReader(stream, getNameTable());
		xmlStreamReader.setErrorHandler(errorHandler);
		StreamCursor streamCursor = new StreamCursor(xmlStreamReader);
		streamCursor.setMode(2);
		streamCursor.setDepth(0);
		parseDocument(streamCursor);
	}

	/**
	 * Throws before any listener runs when the node reports read-only. The document itself always
	 * reports false from isReadOnly.
	 */
	final void notifyNodeReplaced(NodeImpl node, NodeImpl oldParent, String oldName, String oldValue)
	{
		if (node.isReadOnly())
			throw new OutOfRangeException("Node is read-only.");
		BitmapImage onChange = readOnlyListener;
		if (onChange != null)
		{
			FieldAnnotation annotation = new FieldAnnotation(node, oldParent, oldParent, oldName, oldValue, 2);
			onChange.onNodeChange(node, annotation);
		}
	}

	final void notifyNodeMutated(NodeImpl node, NodeImpl parent)
	{
		BitmapImage onChange = entityListener;
		if (onChange != null)
		{
			FieldAnnotation annotation = new FieldAnnotation(node, parent, null, null, null, 1);
			onChange.onNodeChange(node, annotation);
		}
	}

	/**
	 * Builds a copy owned by this document. Attributes always copy their value children, whatever
	 * deep is. Elements copy only attributes whose isSpecified is true. Element and fragment
	 * children are copied only when deep is set, and an entity reference is recreated by name
	 * without children.
	 */
	public NodeImpl importNode(NodeImpl node, boolean deep)
	{
		if (node == null)
			throw new NullRefException("Null node cannot be imported.");
		switch (node.getNodeType())
		{
			case 0: // '\0'
				throw new XPathParseException("Illegal ImportNode call for NodeType.None");

			case 15: // '\017'
				throw new XPathParseException("Illegal ImportNode call for NodeType.EndElement");

			case 16: // '\020'
				throw new XPathParseException("Illegal ImportNode call for NodeType.EndEntity");

			case 2: // '\002'
				XmpQualifier attr = null;
				if (node instanceof XmpQualifier)
					attr = (XmpQualifier) node;
				XmpQualifier attribute = createAttributeInternal(attr.getPrefix(), attr.getLocalName(), attr.getNamespace());
				for (NodeImpl child2 = attr.getFirstChild(); child2 != null; child2 = child2.getNextSibling())
					attribute.appendChild(importNode(child2, deep));

				return attribute;

			case 1: // '\001'
				ElementNode element = (ElementNode) node;
				ElementNode element1 = createElementNs(element.getPrefix(), element.getLocalName(), element.getNamespaceUri());
				for (int i = 0; i < element.getAttributes().size(); i++)
				{
					XmpQualifier attribute1 = element.getAttributes().item(i);
					if (attribute1.isSpecified())
						element1.setAttributeNode((XmpQualifier) importNode(attribute1, deep));
				}

				if (deep)
				{
					for (NodeImpl child = element.getFirstChild(); child != null; child = child.getNextSibling())
						element1.appendChild(importNode(child, deep));

				}
				return element1;

			case 9: // '\t'
				throw new XPathParseException("Document cannot be imported.");

			case 10: // '\n'
				// A document type is copied by its own copyNode rather than rebuilt here.
				DocumentType documentType = (DocumentType) node;
				return documentType.copyNode(deep);

			case 5: // '\005'
				return createEntityReference(node.getName());

			case 11 : // '\013'
				NodeImpl documentFragment = createDocumentFragment();
				if (deep)
				{
					for (NodeImpl child3 = node.getFirstChild(); child3 != null; child3 = child3.getNextSibling())
						documentFragment.appendChild(importNode(child3, deep));

				}
				return documentFragment;

			case 6: // '\006'
			case 12: // '\f'
			// Types 6 and 12, and any type not listed, cannot be imported.
			default:
				throw new InvalidStateException(StringHelper.concatStrings(
						"Cannot import specified node type: ", Adapter.enumName(IntegerTypeBinding.class, node.getNodeType())));

			case 3: // '\003'
				return createTextNode(node.getNodeData());

			case 4: // '\004'
				return createCDATASection(node.getNodeData());

			case 8: // '\b'
				return createComment(node.getNodeData());

			case 17: // '\021'
				XmlDeclaration xmlDeclaration = null;
				if (node instanceof XmlDeclaration)
					xmlDeclaration = (XmlDeclaration) node;
				return createXmlDeclaration(xmlDeclaration.getVersion(), xmlDeclaration.getEncoding(), xmlDeclaration.getStandalone());

			case 7: // '\007'
				NamedValueNode processingInstruction = null;
				if (node instanceof NamedValueNode)
					processingInstruction = (NamedValueNode) node;
				return createProcessingInstruction(processingInstruction.getName(), processingInstruction.getValue());

			case 13: // '\r'
				return createSignificantWhitespace(node.getNodeData());

			case 14: // '\016'
				return createWhitespace(node.getNodeData());
		}
	}

	/**
	 * Arguments are prefix, local name and namespace, as createAttributeFromQName passes them. A
	 * null or empty local name throws, and the attribute is created with defaulted false and
	 * specified true.
	 */
	public XmpQualifier createAttributeInternal(String s, String s1, String s2)
	{
		if (s1 == null || StringHelper.equalsNullSafe(s1, StringHelper.EMPTY))
			throw new OutOfRangeException("The attribute local name cannot be empty.");
		else
			return new XmpQualifier(s, s1, s2, this, false, true);
	}

	/**
	 * Splits the qualified name into prefix and local name and creates the element in the
	 * namespace given as the second argument.
	 */
	public ElementNode createElementFromQName(String qname, String s1)
	{
		String as[] = {
			null
		};
		String as1[] = {
			null
		};
		splitQualifiedName(qname, as, as1);
		return createElementNs(as[0], as1[0], s1);
	}

	public CDataNode createCDATASection(String data)
	{
		return new CDataNode(data, this);
	}

	@Override
	public void acceptVisitor(XmlWriter visitor)
	{
		acceptVisitor2(visitor);
	}

	public StringTranslator getNameTable()
	{
		return nameTable;
	}

	/**
	 * Appends one child per value part until hasAttribute returns false: parts reported as type 5
	 * become entity references and all others become text nodes.
	 */
	final void readAttributes(AbstractXmlStream reader, XmpQualifier attr)
	{
		do
		{
			if (!reader.moveToAttributeValue())
				break;
			NodeImpl node = null;
			if (reader.getKind() == 5)
				node = createEntityReference(reader.getQualifiedName());
			else
				node = createTextNode(reader.getValue());
			attr.insertChildNoCheck(node, false);
		} while (true);
	}

	public CommentNode createComment(String data)
	{
		return new CommentNode(data, this);
	}

	/**
	 * Removals and the lowLevelListener callback in notifyNodeAdded both pass kind 0, with the old
	 * parent and no new parent.
	 */
	final void notifyNodeRemoved(NodeImpl node, NodeImpl oldParent)
	{
		BitmapImage onChange = removeListener;
		if (onChange != null)
		{
			FieldAnnotation annotation = new FieldAnnotation(node, null, oldParent, null, null, 0);
			onChange.onNodeChange(node, annotation);
		}
	}

	/**
	 * When attributeOverridden is true the attribute is built directly, keeping the defaulted and
	 * specified flags. Otherwise it goes through createAttributeInternal, which always uses false
	 * and true for them.
	 */
	final XmpQualifier createAttributeNode(String uri, String rawName, String publicId, boolean defaulted, boolean specified)
	{
		if (attributeOverridden)
			return new XmpQualifier(uri, rawName, publicId, this, defaulted, specified);
		else
			return createAttributeInternal(uri, rawName, publicId);
	}

	public TextNode createTextNode(String data)
	{
		return new TextNode(data, this);
	}

	/**
	 * The local name is checked before either branch, so both fail the same way. The direct branch
	 * turns a null prefix or namespace into an empty string and passes the extra flag to
	 * ElementNode; the other branch goes through createElementNs, which ignores that flag.
	 */
	final ElementNode createElementInternal(String s, String s1, String s2, boolean flag)
	{
		if (s1 == null || StringHelper.equalsNullSafe(s1, StringHelper.EMPTY))
			throw new OutOfRangeException("The local name for elements or attributes cannot be null or an empty string.");
		ElementNode element;
		if (elementOverridden)
		{
			if (s == null)
				s = StringHelper.EMPTY;
			if (s2 == null)
				s2 = StringHelper.EMPTY;
			element = new ElementNode(s, s1, s2, this, flag);
		}
		else
		{
			element = createElementNs(s, s1, s2);
		}
		return element;
	}

	public EntityRef createEntityReference(String entityName)
	{
		return new EntityRef(entityName, this);
	}

	public boolean isPreserveWhitespace()
	{
		return preserveWhitespace;
	}

	/** Whether parsing keeps whitespace-only text between elements. */
	public void setPreserveWhitespace(boolean value)
	{
		preserveWhitespace = value;
	}

	/**
	 * Returns null both when no attribute is registered under the id and when the registered
	 * attribute is no longer attached under a document.
	 */
	public ElementNode getElementById(String s)
	{
		XmpQualifier attr = findIdentifiedAttribute(s);
		if (attr != null)
			return attr.getOwnerElement();
		else
			return null;
	}

	@Override
	public String getParentPath()
	{
		return baseURI;
	}

	final void notifyNodeAdded(NodeImpl node, NodeImpl oldParent)
	{
		BitmapImage onChange = lowLevelListener;
		if (onChange != null)
		{
			FieldAnnotation annotation = new FieldAnnotation(node, null, oldParent, null, null, 0);
			onChange.onNodeChange(node, annotation);
		}
	}

	/**
	 * Keys the entry by the attribute's value at the time of the call; updateAttributeId moves the
	 * entry when that value changes.
	 */
	final void registerAttributeId(XmpQualifier attr)
	{
		idRegistry.put(attr.getValue(), attr);
	}

	@Override
	public int getNodeType()
	{
		return 9;
	}

	/**
	 * Lowercase names of the node kinds, listed in alphabetical order.
	 */
	private static final StringIndex nodeTypeNames = new StringIndex(new String[] {
		"attribute", "cdatasection", "comment", "document", "documentfragment", "documenttype", "element", "entityreference", 
		"processinginstruction", "significantwhitespace", "text", "whitespace"
	});
	private String baseURI = StringHelper.EMPTY;
	private boolean preserveWhitespace;
	/**
	 * Maps id values to their attributes; it is filled through registerAttributeId and read by
	 * findIdentifiedAttribute.
	 */
	private NetHashtable idRegistry = new NetHashtable();
	public final ItemList<BitmapImage> elementList = new ElementListImpl(this);
	public final ItemList<BitmapImage> entityList = new EntityListImpl(this);
	public final ItemList<BitmapImage> notationList = new NotationListImpl(this);
	public final ItemList<BitmapImage> entityReferenceList = new HandlerInitializer(this);
	public final ItemList<BitmapImage> namedNodeList = new NamedNodeListImpl(this);
	public final ItemList<BitmapImage> documentElementList = new OwnerBinding(this);
	/**
	 * True only while parseDocument is running; readNode checks entity references only when it is
	 * set.
	 */
	private boolean parsing;
	private getGradientStops factory;
	/**
	 * Optional change callbacks, one per notification kind; a null field means that kind of change
	 * is not reported.
	 */
	BitmapImage removeListener;
	BitmapImage readOnlyListener;
	BitmapImage lowLevelListener;
	BitmapImage insertListener;
	BitmapImage renameListener;
	BitmapImage entityListener;
	private ChildNode parent;
	private XmpQualifier xmlnsAttribute;
	/**
	 * Holds the last non-null getLockProvider value seen while reading nodes and attributes.
	 */
	private LockProvider locator;
	private StringTranslator nameTable;
	private NamespaceResolver namespaceResolver;
	private UriResolverBase errorHandler;
	/**
	 * Set by reflection in the constructor and read by createElementInternal and
	 * createAttributeNode to decide between direct construction and the public create methods.
	 */
	private boolean elementOverridden;
	private boolean attributeOverridden;
}
