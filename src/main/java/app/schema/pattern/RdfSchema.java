/*
 * Models an XMP metadata packet whose root is an rdf:RDF element, optionally wrapped in xmpmeta.
 * bindNode reads such a tree into three stores: namespace bindings in prefixToNamespace, PDF/A
 * extension schema definitions in schemaNodes, and property nodes as children. buildNode writes
 * those stores back out as one Description per binding, plus an extension block. The RDF element
 * names built by the getters come from prefix (getVersion) and rdfNamespace (getDisplayName), and
 * bindNode replaces both with the values found on the parsed root.
 */
package app.schema.pattern;

import app.arrays.NullArgumentException;
import app.arrays.OutOfRangeException;
import app.arrays.StringHelper;
import app.arrays.SystemArray;
import app.arrays.SystemException;
import app.collect.Types;
import app.collections.generic.Entry;
import app.collections.generic.MapEntry;
import app.collections.generic.GrowableList;
import app.collections.generic.IDictionary;
import app.crypto.cache.ObjectCache;
import app.layout.ElementHelper;
import app.layout.PdfaProperty;
import app.layout.XmlAttributeInfo;
import app.layout.XmlAttributeSet;
import app.layout.XmpPdfaExtensions;
import xml.schema.model.ElementNode;
import xml.schema.model.NodeImpl;
import xml.schema.model.XmpQualifier;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Specifies an XMP metadata model.
 *
 */
public class RdfSchema extends XmlNodeBase implements ChildLookup {

	private static final Logger LOGGER = Logger.getLogger(RdfSchema.class.getName());
	static {
		// Records logged here do not reach the parent or root handlers, so they are dropped unless
		// a handler is attached to this logger.
		LOGGER.setUseParentHandlers(false);
	}

	private NodeKindResolver serializer;
	/**
	 * Default namespace for the rdf prefix. bindNode overwrites it with the namespace the parsed
	 * root binds its own prefix to.
	 */
	private String rdfNamespace = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";
	private ObjectCache<String, String> prefixToNamespace;
	private ObjectCache<String, XmpPdfaExtensions> schemaNodes;
	private String prefix;

	public RdfSchema(NodeImpl node, MacroblockInfo info) {
		super(node, null, info, true);
	}

	public RdfSchema(MacroblockInfo info) {
		super(null, info, true);

		this.prefixToNamespace = new ObjectCache<String, String>();
		this.schemaNodes = new ObjectCache<String, XmpPdfaExtensions>();
		this.prefix = "rdf";
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setPair(String prefix, String namespaceUri) {
		// Locks the same object as getObject, so binding changes and snapshots do not interleave.
		synchronized (super.getLock()) {
			if (namespaceUri == null || StringHelper.equalsNullSafe(namespaceUri, StringHelper.EMPTY))
				throw new NullArgumentException("namespaceURI");
			if (prefix == null || StringHelper.equalsNullSafe(prefix, StringHelper.EMPTY))
				throw new NullArgumentException("prefix");

			// The first binding for a prefix wins. A later call with the same prefix and a
			// different URI is ignored without error.
			if (this.prefixToNamespace.containsKey(prefix))
				return;

			try {
				// Creates a throwaway element only to check that the prefix and URI form a valid
				// qualified name. The element is never attached, and a failure is rethrown as
				// OutOfRangeException.
				this.getDocument().createElement(prefix, "test", namespaceUri);
			} catch (SystemException ex) {
				LOGGER.log(Level.INFO, "Exception occur", ex);
				throw new OutOfRangeException("prefix or namespace have incorect format.");
			}

			this.prefixToNamespace.put(prefix, namespaceUri);
		}
	}

	@Override
	public String getFontName() {
		return StringHelper.formatMessage("{0}:{1}", getVersion(), "resource");
	}

	@Override
	public int getIndex() {
		return 3;
	}

	@Override
	public String getBaseFont() {
		return StringHelper.formatMessage("{0}:{1}", getVersion(), "Seq");
	}

	@Override
	public String getEncodingName() {
		return StringHelper.formatMessage("{0}:{1}", getVersion(), "Bag");
	}

	/**
	 * Explicit bindings take precedence over extension schemas. With skipSchemas set, only
	 * explicit bindings are consulted, and null means neither store knows the prefix.
	 */
	final String lookupNamespace(String prefix, boolean skipSchemas) {
		if (this.prefixToNamespace.containsKey(prefix))
			return (String) this.prefixToNamespace.lookup(prefix);
		else if (!skipSchemas && this.schemaNodes.containsKey(prefix) && this.schemaNodes.lookup(prefix) != null)
			return ((XmpPdfaExtensions) this.schemaNodes.lookup(prefix)).getSchema().getNamespaceURI();

		return null;
	}

	@Override
	protected final boolean isValid(IndexedItem child) {
		if (!super.isValid(child))
			return false;

		// Keeps child names unique: a child is rejected when one with the same name value is
		// already present.
		return this.findChild(child.getObject().getValue()) == null;
	}

	final IDictionary<String, XmpPdfaExtensions> getSchemaNodes() {
		return this.schemaNodes;
	}

	@Override
	public CharStringTree findChild(String name) {
		// Linear scan that returns the first child whose name value equals name, or null.
		for (Iterator it = iterator(); it.hasNext();) {
			CharStringTree child = (CharStringTree) it.next();
			if (StringHelper.equalsNullSafe(child.getObject().getValue(), name))
				return child;
		}
		return null;
	}

	@Override
	public String getCharset() {
		return StringHelper.formatMessage("{0}:{1}", getVersion(), "Alt");
	}

	@Override
	public String lookupCode(String prefix) {
		// Unlike lookupNamespace(prefix, true), this also resolves prefixes that are known only
		// from extension schemas.
		return lookupNamespace(prefix, false);
	}

	@Override
	public void bindNode(NodeImpl node) {
		// Resets all state first, so rebinding never merges with earlier content. It also means
		// matches below compares against the default RDF namespace.
		this.prefixToNamespace = new ObjectCache<String, String>();
		this.schemaNodes = new ObjectCache<String, XmpPdfaExtensions>();
		this.prefix = "rdf";
		this.rdfNamespace = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";

		if (!matches(node))
			throw new OutOfRangeException("Wrong format of the node.");

		if ("xmpmeta".equals(node.getStringValue()))
			node = node.getFirstChild();

		// For example, a root named r:RDF sets prefix to "r", after which getBaseFont yields
		// "r:Seq".
		this.prefix = node.getLocalName();
		this.rdfNamespace = node.lookupNamespaceUri(this.getVersion());

		for (XmpQualifier attr : (Iterable<XmpQualifier>) node.getAttributes()) {
			// xmlns attributes declared on the RDF element itself become bindings.
			if ("xmlns".equals(attr.getPrefix()))
				this.setPair(attr.getLocalName(), attr.getValue());
		}

		for (NodeImpl child : (Iterable<NodeImpl>) node.getChildNodes()) {
			if (child.getAttributes() != null) {
				for (XmpQualifier attr : (Iterable<XmpQualifier>) child.getAttributes()) {
					if ("xmlns".equals(attr.getPrefix())) {
						// A prefix declared on a Description is bound only when it is not an
						// extension schema key or a PDF/A schema name.
						if (!this.schemaNodes.containsKey(attr.getLocalName()) && !XmpPdfaExtensions.isPdfaSchemaName(attr.getLocalName()))
							this.setPair(attr.getLocalName(), attr.getValue());

						continue;
					}
					// rdf:about carries no property value, so it is skipped.
					if ("about".equals(attr.getLocalName()))
						continue;

					String s = attr.getPrefix();
					// An attribute with an empty prefix takes the element's local name as its
					// prefix. For example, Title on Description becomes Description:Title.
					if (StringHelper.equalsNullSafe(attr.getPrefix(), StringHelper.EMPTY))
						s = child.getLocalName();

					// When the same qualified attribute property appears on several Descriptions,
					// only the first is kept. A null result from createQualifierNode is dropped.
					if (this.findChild(StringHelper.concatStrings(s, ":", attr.getLocalName())) == null) {
						CharStringTree entry = XmpNodeBase.createQualifierNode(ElementHelper.createNamedNode(s, attr.getLocalName(), child.lookupNamespaceUri(s), XmlAttributeSet.fromString(attr.getValue())), this,
								getDocument());
						if (entry != null) {
							addChild(entry);
						}
					}
				}

				for (NodeImpl grandchild : (Iterable<NodeImpl>) child.getChildNodes()) {
					if ("pdfaExtension:schemas".equals(grandchild.getName())) {
						// Replaces schemaNodes with the parsed schema map. Because of this
						// ordering, elements that appear before pdfaExtension:schemas are never
						// matched against it.
						this.schemaNodes = ElementHelper.getSchemaCache(grandchild);
					} else if (this.schemaNodes.size() > 0 && this.schemaNodes.containsKey(grandchild.getLocalName()) && !this.prefixToNamespace.containsKey(grandchild.getLocalName())) {
						XmpPdfaExtensions existing = (XmpPdfaExtensions) this.schemaNodes.lookup(grandchild.getLocalName());
						if (existing != null)
							ElementHelper.attachEntry(grandchild, existing);
					} else {
						// All other elements become generic child nodes, and null results are
						// dropped.
						CharStringTree entry = XmpNodeBase.createNode(grandchild, this, getDocument());
						if (entry != null)
							this.addChild(entry);
					}
				}
			}
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public NodeKindResolver getError() {
		// Built lazily once and cached: ConstructorInfo is tried first, then ListPattern, then
		// XmlElement.
		if (this.serializer == null)
			this.serializer = new ChainedMatcher(new ConstructorInfo(this, getDocument())).setNext(new ChainedMatcher(new ListPattern(this, getDocument())).setNext(new ChainedMatcher(new XmlElement(this, getDocument()))));

		return this.serializer;
	}

	@Override
	public String getFamilyName() {
		return StringHelper.formatMessage("{0}:{1}", getVersion(), "parseType");
	}

	@Override
	public String getStyle() {
		return StringHelper.formatMessage("{0}:{1}", getVersion(), "Description");
	}

	@SuppressWarnings("unchecked")
	@Override
	public NodeImpl buildNode() {
		NodeImpl node = getDocument().createElement("x", "xmpmeta", "adobe:ns:meta/");
		XmpQualifier qualifier = getDocument().createAttribute("x", "xmptk", "adobe:ns:meta/");
		qualifier.setValue("Adobe XMP Core 4.2.1-c041 52.342996, 2008/05/07-20:48:00        ");
		node.getAttributes().setNamedItem(qualifier);

		// The RDF element uses the current prefix and namespace, so a packet bound from r:RDF is
		// written back as r:RDF.
		ElementNode rdfChild = getDocument().createElement(getVersion(), "RDF", getDisplayName());
		node.appendChild(rdfChild);

		// Counts the Description and schema nodes emitted; when it stays zero, a fallback
		// Description is written at the end.
		int i = 0;
		for (MapEntry pair : (Iterable<MapEntry>) this.prefixToNamespace) {
			// The binding for the RDF prefix is declared on the RDF element rather than getting
			// its own Description.
			if (StringHelper.equalsNullSafe(getVersion(), (String) pair.getKey())) {
				rdfChild.setAttribute(StringHelper.concatStrings("xmlns:", getVersion()), (String) pair.getValue());
				continue;
			}

			// One Description per binding, carrying an empty rdf:about and that prefix's xmlns
			// declaration. Only children whose prefix equals the binding key are placed inside it.
			ElementNode desc = getDocument().createElement(getVersion(), "Description", getDisplayName());
			XmpQualifier attr = getDocument().createAttribute(getVersion(), "about", getDisplayName());
			attr.setValue(StringHelper.EMPTY);
			desc.getAttributes().setNamedItem(attr);
			desc.setAttribute(StringHelper.concatStrings("xmlns:", (String) pair.getKey()), (String) pair.getValue());

			for (Iterator it = iterator(); it.hasNext();) {
				CharStringTree child = (CharStringTree) it.next();
				if (StringHelper.equalsNullSafe(child.getObject().getPrefix(), (String) pair.getKey())) {
					// A dc:description handled by ConstructorInfo is flagged before its node is
					// built.
					if ("description".equals(child.getObject().getName()) && "dc".equals(child.getObject().getPrefix()) && Types.isInstance(child, ConstructorInfo.class))
						((ConstructorInfo) child).setFlagged(true);

					desc.appendChild(child.buildNode());
				}
			}

			rdfChild.appendChild(desc);

			i++;
		}

		// Written only when extension schemas exist: one pdfaExtension:schemas Bag holding every
		// non-null schema entry.
		if (this.schemaNodes.size() > 0) {
			// generate pdfa extensions (schemas)
			NodeImpl pdfaSchemasNode = ElementHelper.lookupRecord(getDocument());

			NodeImpl extensionNode = getDocument().createStruct(StringHelper.concatStrings("pdfaExtension", ":schemas"), "http://www.aiim.org/pdfa/ns/extension/");
			NodeImpl node1 = getDocument().createStruct(StringHelper.concatStrings(getVersion(), ":Bag"), getDisplayName());

			for (Iterator it = this.schemaNodes.iterator(); it.hasNext();) {
				XmpPdfaExtensions entry = ((MapEntry<String, XmpPdfaExtensions>) it.next()).getValue();
				if (entry != null)
					node1.appendChild(ElementHelper.resolveEntry(entry, getDocument()));
			}

			extensionNode.appendChild(node1);
			pdfaSchemasNode.appendChild(extensionNode);
			rdfChild.appendChild(pdfaSchemasNode);
			i++;

			for (Iterator it = this.schemaNodes.iterator(); it.hasNext();) {
				MapEntry pair = (MapEntry) it.next();
				XmpPdfaExtensions entry = (XmpPdfaExtensions) pair.getValue();
				// Schemas with an explicit binding were already emitted as Descriptions above, so
				// only unbound schema prefixes get their own entry node here.
				if (entry != null && !this.prefixToNamespace.containsKey(entry.getSchema().getPrefix())) {
					ElementNode pdfaSchemaNode = ElementHelper.lookupEntry(getDocument());
					String s = (String) pair.getKey();

					// Collects the children under this schema's prefix and copies each child's
					// language value into the schema property with the same name before storing
					// the entry.
					GrowableList matching = new GrowableList<CharStringTree>();
					for (Iterator children = this.iterator(); children.hasNext();) {
						CharStringTree child = (CharStringTree) children.next();
						if (StringHelper.equalsNullSafe(child.getObject().getPrefix().toString(), s))
							matching.add3(child);
					}

					for (Iterator children = matching.iterator(); children.hasNext();) {
						CharStringTree child = (CharStringTree) children.next();
						PdfaProperty pi = entry.findProperty(child.getObject().getName());
						if (pi != null)
							pi.setValue(child.getObject().getLanguage().toString());
					}

					ElementHelper.storeEntry(entry, getDocument(), pdfaSchemaNode);
					rdfChild.appendChild(pdfaSchemaNode);
					i++;
				}
			}
		}

		// Fallback used only when nothing else was emitted; it holds just the children whose
		// prefix is empty.
		if (i == 0) {
			ElementNode desc = getDocument().createElement(getVersion(), "Description", getDisplayName());
			XmpQualifier attr = getDocument().createAttribute(getVersion(), "about", getDisplayName());
			attr.setValue(StringHelper.EMPTY);
			desc.getAttributes().setNamedItem(attr);

			for (Iterator it = iterator(); it.hasNext();) {
				CharStringTree child = (CharStringTree) it.next();
				if (StringHelper.equalsNullSafe(child.getObject().getPrefix(), StringHelper.EMPTY))
					desc.appendChild(child.buildNode());
			}

			rdfChild.appendChild(desc);
		}

		return node;
	}

	@Override
	public String getWeight() {
		return StringHelper.formatMessage("{0}:{1}", getVersion(), "li");
	}

	@Override
	public String getSize() {
		return StringHelper.formatMessage("{0}:{1}", getVersion(), "value");
	}

	@Override
	public String getDisplayName() {
		return this.rdfNamespace;
	}

	@Override
	public String getVersion() {
		return this.prefix;
	}

	@Override
	@SuppressWarnings("unchecked")
	public XmlAttributeInfo getObject() {
		synchronized (super.getLock()) {
			// The array is sized by getCount, so the iteration below must yield exactly that many
			// children or the indexing fails.
			Entry[] values = (Entry[]) SystemArray.getRawArray(SystemArray.newArrayOf(Types.typeOf(Entry.class), this.getCount()));

			int i = 0;
			for (Iterator it = iterator(); it.hasNext();) {
				XmlAttributeInfo info = ((CharStringTree) it.next()).getObject();
				// Each entry pairs a child's name value with its language value, and the pairs are
				// merged into this node's own attribute info.
				values[i] = new Entry(info.getValue(), info.getLanguage());
				i += 1;
			}

			this.setNode(ElementHelper.combine(super.getObject(), new XmlAttributeSet(values)));
			return super.getObject();
		}
	}

	@Override
	public boolean matches(NodeImpl node) {
		// Node type 1 is a DOM element. An RDF element matches only when its prefix resolves to
		// the current rdfNamespace; an xmpmeta element must be in the meta namespace with an RDF
		// first child that meets the same test.
		if (node != null && node.getNodeType() == 1)
			if ("RDF".equals(node.getStringValue()) && StringHelper.equalsNullSafe(node.lookupNamespaceUri(node.getLocalName()), getDisplayName()))
				return true;
			else if ("xmpmeta".equals(node.getStringValue()) && "adobe:ns:meta/".equals(node.lookupNamespaceUri(node.getLocalName())) && node.hasChildNodes()
					&& "RDF".equals(node.getFirstChild().getStringValue()) && StringHelper.equalsNullSafe(node.getFirstChild().lookupNamespaceUri(node.getFirstChild().getLocalName()), getDisplayName()))
				return true;

		return false;
	}
}
