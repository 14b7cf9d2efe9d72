/*
 * Holds one value's tag together with an ordered list of qualifier tags, built either from a
 * parsed node or directly from a tag. The static factories pick XmlElement, ListPattern or
 * ConstructorInfo from a kind number, and return null for kind 4. When reading, unwrapStructure
 * pulls qualifiers out of a wrapped node and returns the inner value node. When writing,
 * serializeQualifiers reverses this and returns the node that should receive the value. All
 * element and attribute names come from the namespace provider, and addQualifier enforces the
 * qualifier rules under a shared lock.
 */
package app.schema.pattern;

import app.layout.ElementHelper;
import app.arrays.ArgumentOutOfRangeException;
import app.arrays.InvalidStateException;
import app.arrays.DoubleUtil;
import app.arrays.Int32Helper;
import app.arrays.NullArgumentException;
import app.arrays.OutOfRangeException;
import app.arrays.StringHelper;
import app.collections.generic.GrowableList;
import app.text.collation.CultureInfo;
import app.layout.XmlAttributeInfo;
import app.layout.XmlAttributeSet;
import xml.schema.model.ElementNode;
import xml.schema.model.NodeImpl;
import xml.schema.model.XmpQualifier;

/** Represent a value of field at node.
 */
abstract class XmpNodeBase implements CharStringTree
{
	/**
	 * Starts as XmlAttributeInfo.getEmpty() in the base constructor and is replaced by the tag
	 * constructor or by setNode.
	 */
	private XmlAttributeInfo tag;
	/**
	 * May stay null at construction, but getDocument then throws, so unwrapping and serializing
	 * need a document.
	 */
	private MacroblockInfo document = null;

	protected XmpNodeBase(
		NodeImpl node, PdfEncodingInfo namespaceProvider, MacroblockInfo document)
	{
		this(node, namespaceProvider, document, false);
	}

	/**
	 * The delegated constructor sets the provider and document first, so bindNode can already call
	 * getNamespaceProvider and getDocument.
	 */
	protected XmpNodeBase(NodeImpl node, PdfEncodingInfo namespaceProvider, MacroblockInfo document, boolean allowNullNamespaceProvider)
	{
		this(namespaceProvider, document, allowNullNamespaceProvider);
		bindNode(node);
	}

	protected XmpNodeBase(
		XmlAttributeInfo tag, PdfEncodingInfo namespaceProvider, MacroblockInfo document)
	{
		this(tag, namespaceProvider, document, false);
	}

	protected XmpNodeBase(
		XmlAttributeInfo tag, PdfEncodingInfo namespaceProvider, MacroblockInfo document,
		boolean allowNullNamespaceProvider)
	{
		this(namespaceProvider, document, allowNullNamespaceProvider);

		// The tag's prefix is mapped only when the provider does not know it yet, so an existing
		// mapping for that prefix is kept.
		if (namespaceProvider.lookupCode(tag.getPrefix()) == null)
			namespaceProvider.setPair(tag.getPrefix(), tag.getNamespaceUri());
		this.tag = tag;
	}

	protected XmpNodeBase(
		PdfEncodingInfo namespaceProvider, MacroblockInfo document)
	{
		this(namespaceProvider, document, false);
	}

	protected XmpNodeBase(
		PdfEncodingInfo namespaceProvider, MacroblockInfo document,
		boolean allowNullNamespaceProvider)
	{
		// With the flag set, a null provider falls back to this object itself, and the cast then
		// throws ClassCastException unless the subclass implements PdfEncodingInfo.
		if ((namespaceProvider == null) && !allowNullNamespaceProvider)
			throw new NullArgumentException("namespaceProvider");

		tag = XmlAttributeInfo.getEmpty();
		this.namespaceProvider =
			(namespaceProvider == null) ? (PdfEncodingInfo) this : namespaceProvider;

		this.document = document;
	}

	/**
	 * Searches direct children only and returns the first whose name matches, using a null-safe
	 * comparison; it returns null when there are no children or no match.
	 */
	protected static NodeImpl findChild(NodeImpl node, String name)
	{
		if (node.hasChildNodes())
			for (NodeImpl n : (Iterable<NodeImpl>) node.getChildNodes())
				if (StringHelper.equalsNullSafe(n.getName(), name))
					return n;

		return null;
	}

	/**
	 * Text is checked first, then int, double and node values; numbers use the invariant culture
	 * so the output does not depend on the locale.
	 */
	protected static String formatValue(XmlAttributeSet value)
	{
		if (value == null)
			throw new NullArgumentException("value");

		if (value.hasText())
			return value.toString();

		if (value.isInt())
			return Int32Helper.formatInt(
				value.getIntValue(), CultureInfo.getInvariant());
		if (value.isDouble())
			return DoubleUtil.formatDoubleWith(
				value.getDoubleValue(), CultureInfo.getInvariant());
		if (value.isNode())
		{
			return ElementHelper.toDateTime(value)
				.format("yyyy-MM-dd'T'HH:mm:ss.S");
		}
		return value.toString();
	}

	/**
	 * The provider's resolver turns the node into a kind: 0, 1 and 2 build the matching subclass,
	 * 4 yields null so callers skip the node, and any other value throws.
	 */
	public static CharStringTree createNode(
		NodeImpl node, PdfEncodingInfo namespaceProvider, MacroblockInfo document)
	{
		switch (namespaceProvider.getError().resolveKind(node))
		{
			default:
				throw new ArgumentOutOfRangeException("node");

			case 4:
				return null;

			case 0:
				return new XmlElement(node, namespaceProvider, document);

			case 1:
				return new ListPattern(node, namespaceProvider, document);

			case 2:
				return new ConstructorInfo(
					node, namespaceProvider, document);
		}
	}

	/**
	 * Same mapping as createNode but keyed on tag.getStatus(); serializeQualifiers uses it to
	 * rebuild each qualifier as a node.
	 */
	public static CharStringTree createQualifierNode(
		XmlAttributeInfo tag, PdfEncodingInfo namespaceProvider,
		MacroblockInfo document)
	{
		switch (tag.getStatus())
		{
			default:
				throw new ArgumentOutOfRangeException("field");

			case 4:
				return null;

			case 0:
				return new XmlElement(tag, namespaceProvider, document);

			case 1:
				return new ListPattern(tag, namespaceProvider, document);

			case 2:
				return new ConstructorInfo(
					tag, namespaceProvider, document);
		}
	}

	private PdfEncodingInfo namespaceProvider;
	public PdfEncodingInfo getNamespaceProvider()
	{
		return namespaceProvider;
	}

	/**
	 * Two shapes count as structures: a getStyle child that itself holds a getSize child, or a
	 * getFamilyName attribute equal to "Resource" plus a direct getSize child; a null node is
	 * never one.
	 */
	protected final boolean isStructure(NodeImpl node)
	{
		if ((node != null) && node.hasChildNodes() &&
			(findChild(node, getNamespaceProvider().getStyle()) !=
				null) && (findChild(
				findChild(
					node, getNamespaceProvider().getStyle()),
				getNamespaceProvider().getSize()) != null))
		{
			return true;
		}
		if ((node != null) && (node.getAttributes() != null) &&
			(node.getAttributes().getNamedItem(
				getNamespaceProvider().getFamilyName()) != null) &&
			"Resource".equals(
				node.getAttributes().getNamedItem(
					getNamespaceProvider().getFamilyName()).getValue()) &&
			(findChild(
				node, getNamespaceProvider().getSize()) != null))
		{
			return true;
		}
		return false;
	}

	/**
	 * Kept in insertion order; addQualifier allows the default language tag only as the sole
	 * entry.
	 */
	private GrowableList<XmlAttributeInfo> qualifiers =
		new GrowableList<XmlAttributeInfo>();

	public boolean hasQualifiers()
	{
		return qualifiers.size() > 0;
	}

	/**
	 * Callers must write the value into the returned node, which is data itself unless the
	 * qualifiers force a Description wrapper.
	 */
	protected final ElementNode serializeQualifiers(ElementNode data)
	{
		if (!hasQualifiers())
			return data;

		if ((getQualifiers().length == 1) &&
			XmlAttributeInfo.equal(
				getQualifiers()[0], XmlAttributeInfo.getDefault()))
		{
			// A lone xml:lang qualifier is written as an attribute
			XmpQualifier attr0 = getDocument().createQualifier(
				getQualifiers()[0].getPrefix(),
				getQualifiers()[0].getName(),
				getQualifiers()[0].getNamespaceUri());
			attr0.setValue(getQualifiers()[0].getLanguage().toString());
			data.getAttributes().add(attr0);
			return data;
		}

		ElementNode ret;

		// Other qualifiers go into a Description element holding the value
		NodeImpl desc =
			getDocument().createStructure(
				getNamespaceProvider().getVersion(),
				"Description",
				getNamespaceProvider().getDisplayName());
		for (XmlAttributeInfo q : getQualifiers())
			desc.appendChild(
				createQualifierNode(
					q, getNamespaceProvider(), getDocument()).buildNode());

		// The Description element goes under data first, and the "value" element is appended after
		// all qualifier children.
		data.appendChild(desc);

		ret = getDocument().createStructure(
			getNamespaceProvider().getVersion(),
			"value",
			getNamespaceProvider().getDisplayName());
		desc.appendChild(ret);
		return ret;
	}

	public abstract void bindNode(NodeImpl node);

	protected final void setNode(XmlAttributeInfo field)
	{
		this.tag = field;
	}

	/**
	 * Subclasses can synchronize on getLock to serialize their changes with addQualifier.
	 */
	private final Object lock = new Object();
	protected final Object getLock()
	{
		return lock;
	}

	/**
	 * For a structure, the getStyle child's attributes other than "xmlns" become qualifiers, and
	 * its child nodes are either the value or further qualifiers; otherwise only a
	 * default-language attribute is read and the node is returned unchanged.
	 */
	protected final NodeImpl unwrapStructure(NodeImpl node)
	{
		if (isStructure(node))
		{
			NodeImpl desc =
				findChild(node, getNamespaceProvider().getStyle());
			// A "Resource" structure has no getStyle child: the node itself holds the value and
			// the qualifier elements, and its own attributes are not qualifiers.
			if (desc == null)
				desc = node;
			else
				for (XmpQualifier attr : (Iterable<XmpQualifier>) desc.getAttributes())
				{
					if (!"xmlns".equals(attr.getLocalName()))
						addQualifier(ElementHelper.createNamedNode(
							attr.getLocalName(), attr.getNamespace(),
							attr.getPrefix(), XmlAttributeSet.fromString(attr.getValue())));
				}
			NodeImpl ret = node;
			for (NodeImpl n : (Iterable<NodeImpl>) desc.getChildNodes())
			{
				// Only a child of node type 1 whose name equals getSize is taken as the value; if
				// several match, the last one wins.
				if ((n.getNodeType() == 1) &&
					StringHelper.equalsNullSafe(
						n.getName(), getNamespaceProvider().getSize()))
				{
					ret = n;
					continue;
				}

				// Kind 4 gives null, so such children add no qualifier.
				CharStringTree b =
					createNode(n, getNamespaceProvider(), getDocument());

				if (b != null)
					addQualifier(b.getNode());
			}
			// ret still equal to node means no value child was found, so the structure is
			// rejected.
			if (ret == node)
				throw new OutOfRangeException("Wrong format of XmlNode");
			node = ret;
		}
		else if (node.getAttributes().getNamedItem(XmlAttributeInfo.getDefault().getPath()) != null)
		{
			XmpQualifier attr =
				node.getAttributes().getNamedItem(XmlAttributeInfo.getDefault().getPath());

			this.addQualifier(
				ElementHelper.combine(
					XmlAttributeInfo.getDefault(), new XmlAttributeSet(attr.getValue())));
		}
		return node;
	}

	protected final MacroblockInfo getDocument()
	{
		MacroblockInfo result = document;
		if (result == null)
			throw new OutOfRangeException("_document");
		return result;
	}

	public XmlAttributeInfo[] getQualifiers()
	{
		return qualifiers.toArray(new XmlAttributeInfo[0]);
	}

	@Override
	public String toString()
	{
		return StringHelper.concatStrings(
			getNode().getPath(), " ", getNode().getLanguage().toString());
	}

	/**
	 * The base class accepts everything; subclasses override this to refuse a qualifier, which
	 * makes addQualifier throw InvalidStateException.
	 */
	protected boolean canAddQualifier(XmlAttributeInfo qualifier)
	{
		return true;
	}

	@Override
	public XmlAttributeInfo getNode()
	{
		return tag;
	}

	/**
	 * The tag with the node's value; the node kinds rebuild it from their children first.
	 */
	public XmlAttributeInfo getObject()
	{
		return tag;
	}

	/**
	 * Checks run in order: the hook, empty tag, duplicate, then the default-language rules. For
	 * example, with list [default], adding tag a throws InvalidStateException; with list [a],
	 * adding default throws OutOfRangeException.
	 */
	public void addQualifier(XmlAttributeInfo qualifier)
	{
		synchronized (getLock())
		{
			if (!canAddQualifier(qualifier))
			{
				throw new InvalidStateException(
					"Qualifier couldn't be added due to some restrictions");
			}
			if (qualifier.isEmpty())
				throw new OutOfRangeException("qualifier is empty");

			int idx = qualifiers.indexOf(qualifier);
			if (idx >= 0)
				throw new OutOfRangeException("Qualifier already exists");

			if (XmlAttributeInfo.equal(qualifier, XmlAttributeInfo.getDefault()))
			{
				if (qualifiers.size() > 0)
					throw new OutOfRangeException(
						"Can't add such qualifier.");
			}
			else
			{
				if ((qualifiers.size() == 1) &&
					XmlAttributeInfo.equal(
						qualifiers.getAt(0),
						XmlAttributeInfo.getDefault()))
				{
					throw new InvalidStateException(
						"You can't add qualifier when xml:lang already exists. " +
						"Remove xml:lang and try again.");
				}
			}

			if (!qualifiers.hasItem(qualifier))
				qualifiers.addItem(qualifier);
			else
				throw new OutOfRangeException(
					"Such qualifier already exists");
		}
	}
}
