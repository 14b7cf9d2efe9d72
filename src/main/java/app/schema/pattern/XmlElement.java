/*
 * XmlElement converts between an XML element and a container of child IndexedItems. Its
 * constructors start it empty, from a node, or from a XmlAttributeInfo whose language holds either an
 * object array or qualifier entries. bindNode accepts the same four node layouts that matches
 * recognises. It passes each child or attribute it builds to removeItem, then copies the element's
 * prefix, name and namespace from the node. buildNode writes the reverse tree. getObject rebuilds
 * the stored value from the current children under the inherited lock.
 */
package app.schema.pattern;

import app.arrays.InvalidStateException;
import app.arrays.OutOfRangeException;
import app.arrays.StringHelper;
import app.arrays.SystemArray;
import app.collect.Types;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.IEqualityComparer.Entry;
import app.layout.ElementHelper;
import app.layout.XmlAttributeInfo;
import app.layout.XmlAttributeSet;
import xml.schema.model.ElementNode;
import xml.schema.model.NodeImpl;
import xml.schema.model.XmpQualifier;

import java.util.Iterator;

@SuppressWarnings("unchecked")
public class XmlElement extends PdfArray implements IndexedItem, ItemContainer {
	public XmlElement(PdfEncodingInfo context, MacroblockInfo encoding) {
		super(context, encoding);
	}

	public XmlElement(NodeImpl node, PdfEncodingInfo context, MacroblockInfo encoding) {
		super(node, context, encoding);
	}

	/**
	 * Only a tag with status 0 is accepted. An object-array language turns each child tag into a
	 * qualifier node; otherwise each qualifier entry becomes one.
	 */
	public XmlElement(XmlAttributeInfo encoding, PdfEncodingInfo context, MacroblockInfo document) {
		super(encoding, context, document);
		if (encoding.getStatus() != 0) {
			throw new OutOfRangeException("field has wrong type.");
		}
		if (encoding.getLanguage().hasObjectArray()) {
			for (XmlAttributeInfo item : ElementHelper.getChildrenArray(encoding.getLanguage())) {
				removeItem(XmpNodeBase.createQualifierNode(item, context, getDocument()));
			}
		} else {
			if (encoding.getLanguage().hasQualifiers()) {
				for (Entry<String, XmlAttributeSet> value : encoding.getLanguage().getQualifiers()) {
					// qualifier keys have the form "prefix:name"
					String[] key = StringHelper.splitChar(value.getKey(), ':');
					// The prefix part is used twice: as the prefix and, through lookupCode, to
					// find the namespace code. The value comes from
					// wrapVector(value).getValueAt().
					XmlAttributeInfo entry = ElementHelper.createValue(key[0],
							key[1], getNamespaceProvider().lookupCode(key[0]),
							SystemArray.wrapVector(value).getValueAt());
					removeItem(XmpNodeBase.createQualifierNode(entry, getNamespaceProvider(), document));
				}
			}
		}
	}

	@Override
	public int getIndex() {
		// Always 0 for every instance.
		return 0;
	}

	@Override
	protected final boolean isValid(IndexedItem item) {
		if (!super.isValid(item)) {
			return false;
		}
		return findChild(item.getObject().getFullName()) == null;
	}

	/**
	 * Linear scan in iteration order that returns the first child whose full name equals name
	 * under equalsNullSafe, or null when none does.
	 */
	public IndexedItem findChild(String name) {
		Iterator iterator = itemIterator();
		while (iterator.hasNext()) {
			IndexedItem item = (IndexedItem) iterator.next();
			if (StringHelper.equalsNullSafe(item.getObject().getFullName(), name)) {
				return item;
			}
		}
		return null;
	}

	@Override
	public void bindNode(NodeImpl lineage) {
		// Nodes that matches rejects never reach the branches below, so each branch can rely on
		// one of the accepted layouts.
		if (!matches(lineage)) {
			throw new OutOfRangeException("Wrong format of array");
		}
		NodeImpl content = unwrapStructure(lineage);
		// First layout: a child found by getStyle. Its attributes and child nodes both become
		// items.
		NodeImpl processed = XmpNodeBase.findChild(content, getNamespaceProvider().getStyle());
		if (processed != null) {
			for (XmpQualifier item : (Iterable<XmpQualifier>) processed.getAttributes()) {
				// xmlns attributes are namespace declarations, not values, so they are skipped
				// here and in the attribute loop below.
				if (!"xmlns".equals(item.getPrefix())) {
					XmlAttributeInfo source = ElementHelper.createValue(item.getPrefix(),
							item.getName(), item.getNamespace(), item.getValue());
					removeItem(new ConstructorInfo(source, getNamespaceProvider(), getDocument()));
				}
			}
			for (NodeImpl source : (Iterable<NodeImpl>) processed.getChildNodes()) {
				IndexedItem item = XmpNodeBase.createNode(source, getNamespaceProvider(),
						getDocument());
				if (item != null) {
					removeItem(item);
				}
			}
		} else {
			// Second layout: the family-name attribute equals "Resource". Every child node is
			// converted, and null results from createNode are dropped.
			if (content.getAttributes().getAttribute(getNamespaceProvider().getFamilyName()) != null && "Resource".equals(content.getAttributes().getAttribute(getNamespaceProvider().getFamilyName()).getValue())) {
				for (ElementNode source : (Iterable<ElementNode>) content.getChildNodes()) {
					IndexedItem item = XmpNodeBase.createNode(source, getNamespaceProvider(),
							getDocument());
					if (item != null) {
						removeItem(item);
					}
				}
			} else {
				// Third layout: an empty element that has attributes but no font-name attribute.
				// Each non-xmlns attribute becomes one item.
				if (content.getNodeType() == 1
						&& !content.hasChildNodes()
						&& content.getAttributes().size() > 0
						&& content.getAttributes().getAttribute(getNamespaceProvider().getFontName()) == null) {
					for (XmpQualifier item : (Iterable<XmpQualifier>) content.getAttributes()) {
						if (!"xmlns".equals(item.getPrefix())) {
							XmlAttributeInfo source = ElementHelper.createValue(item.getPrefix(),
									item.getName(), item.getNamespace(), item.getValue());
							removeItem(new ConstructorInfo(source, getNamespaceProvider(), getDocument()));
						}
					}
				} else {
					// Fourth layout: each element child that has children of its own becomes a
					// nested XmlElement. Its grandchildren are then added to that nested element.
					for (NodeImpl source : (Iterable<NodeImpl>) content.getChildNodes()) {
						if (source.getNodeType() == 1) {
							XmlElement layout = null;
							if (source.hasChildNodes()) {
								layout = Types.cast(XmpNodeBase.createNode(source,
										getNamespaceProvider(), getDocument()), XmlElement.class);
								if (layout == null) {
									// A child that cannot be converted is skipped; the remaining
									// children and the name assignment still run.
									continue;
								}
								layout.getObject().setPrefix(source.getLocalName());
								layout.getObject().setName(source.getStringValue());
								layout.getObject().setNamespaceUri(source.getNamespaceUri());
								removeItem(layout);
							}
							// Element children without child nodes leave layout null, so their
							// contents are ignored.
							if (layout != null) {
								for (NodeImpl node : (Iterable<NodeImpl>) source.getChildNodes()) {
									if (node.getNodeType() == 1) {
										if (node.getFirstChild() != null) {
											// Node type 3 is a DOM text node, so the grandchild is
											// read as a simple value. If it carries the
											// default-language attribute, that language is wrapped
											// into the item's value.
											if (node.getFirstChild().getNodeType() == 3) {
												XmlAttributeInfo source2 = ElementHelper.createValue(
														node.getLocalName(), node.getStringValue(),
														node.getNamespaceUri(),
														node.getTextContent());
												ConstructorInfo arrayItem = new ConstructorInfo(source2, getNamespaceProvider(), getDocument());
												XmpQualifier defaultLanguage = node.getAttributes().getAttribute(XmlAttributeInfo.getDefault().getFullName());
												if (defaultLanguage != null) {
													arrayItem.setValue(ElementHelper.wrapValue(XmlAttributeInfo.getDefault(), defaultLanguage.getValue()));
												}
												layout.removeItem(arrayItem);
											} else {
												layout.removeItem(XmpNodeBase.createNode(node.getFirstChild(), getNamespaceProvider(), getDocument()));
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// These are set last, after the children, and come from lineage rather than from the
		// unwrapped content.
		getObject().setPrefix(lineage.getLocalName());
		getObject().setName(lineage.getStringValue());
		getObject().setNamespaceUri(lineage.getNamespaceUri());
	}

	@Override
	public NodeImpl buildNode() {
		// An element whose tag equals the empty tag has no name to write, so building is refused.
		if (XmlAttributeInfo.areEqual(getObject(), XmlAttributeInfo.getEmpty())) {
			throw new InvalidStateException("Element is not initialized.");
		}
		ElementNode fallback = getDocument().createElement(getObject().getPrefix(),
				getObject().getName(), getObject().getNamespaceUri());
		// Children go into a "Description" element appended to the node returned by
		// serializeQualifiers, while the outer element is what gets returned.
		NodeImpl entry = serializeQualifiers(fallback);
		NodeImpl value = getDocument().createElement(getNamespaceProvider().getVersion(),
				"Description", getNamespaceProvider().getDisplayName());
		Iterator iterator = itemIterator();
		while (iterator.hasNext()) {
			value.appendChild(((IndexedItem) iterator.next()).buildNode());
		}
		entry.appendChild(value);
		return fallback;
	}

	@Override
	public XmlAttributeInfo getObject() {
		synchronized (super.getLock()) {
			// The array is sized by getCount and filled from the iterator. For example, two
			// children "a:x" and "b:y" give entries (a:x, its language) and (b:y, its language).
			Entry[] key = new Entry[getCount()];
			int buffer = 0;
			Iterator iterator = itemIterator();
			while (iterator.hasNext()) {
				XmlAttributeInfo source = ((IndexedItem) iterator.next()).getObject();
				key[buffer++] = new Entry<>(source.getFullName(),
						source.getLanguage());
			}
			// The stored node is replaced before it is read, so every call reflects the current
			// children.
			setNode(ElementHelper.combine(super.getObject(),
					new XmlAttributeSet(key)));
			return super.getObject();
		}
	}

	@Override
	public boolean matches(NodeImpl lineage) {
		if (lineage == null)
			return false;
		if (isStructure(lineage)) {
			// A structure wrapper is unwrapped to the first child's "<version>:value" child and
			// tested again. A missing child gives null and so false.
			lineage = XmpNodeBase.findChild(lineage.getFirstChild(),
					StringHelper.concatStrings(getNamespaceProvider().getVersion(), ":value"));
			return matches(lineage);
		}
		if (lineage.getNodeType() == 1
				&& lineage.hasChildNodes()
				&& lineage.getChildNodes().getCount() == 1
				&& XmpNodeBase.findChild(lineage, getNamespaceProvider().getStyle()) != null) {
			return true;
		}
		if (lineage.getNodeType() == 1
				&& lineage.getAttributes().getAttribute(getNamespaceProvider().getFamilyName()) != null
				&& "Resource".equals(lineage.getAttributes().getAttribute(getNamespaceProvider().getFamilyName()).getValue())) {
			return true;
		}
		if (lineage.getNodeType() == 1
				&& !lineage.hasChildNodes()
				&& lineage.getAttributes().size() > 0
				&& lineage.getAttributes().getAttribute(getNamespaceProvider().getFontName()) == null) {
			return true;
		}
		// Fallback: an element whose first child is an element that has children of its own,
		// matching the last branch of bindNode.
		return lineage.getNodeType() == 1
				&& lineage.hasChildNodes()
				&& lineage.getFirstChild().getNodeType() == 1
				&& lineage.getFirstChild().hasChildNodes();
	}
}
