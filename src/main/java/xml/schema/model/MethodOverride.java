/*
 * The attributes of one element. Adding an attribute makes that element its owner and replaces an
 * attribute of the same local name and namespace, whose owner is then cleared; an attribute that
 * already belongs to another element is refused.
 */
package xml.schema.model;

import app.arrays.InvalidStateException;

public class MethodOverride extends NamedNodeMap {
	private final ElementNode element;

	MethodOverride(ElementNode element) {
		super(element);
		this.element = element;
	}

	/** The attribute at index, or null outside the collection. */
	public XmpQualifier item(int index) {
		if (index < 0 || index >= size())
			return null;
		return (XmpQualifier) getNodes().getItem(index);
	}

	@Override
	public XmpQualifier getNamedItem(String name) {
		return (XmpQualifier) super.getNamedItem(name);
	}

	/** The attribute with the given qualified name, or null. */
	public XmpQualifier getAttribute(String name) {
		for (int i = 0; i < size(); i++) {
			XmpQualifier attr = item(i);
			if (name != null && name.equals(attr.getName()))
				return attr;
		}
		return null;
	}

	/**
	 * Adds the attribute, or puts it in place of the one with the same local name and namespace,
	 * and returns the one replaced, or null.
	 */
	public XmpQualifier setNamedItem(XmpQualifier attr) {
		NodeImpl replaced = addNamedItem(attr);
		return replaced == attr ? null : (XmpQualifier) replaced;
	}

	public XmpQualifier setAttributeNode(XmpQualifier attr) {
		return setNamedItem(attr);
	}

	/** Adds the attribute, replacing one of the same name, and returns it. */
	public XmpQualifier add(XmpQualifier attr) {
		addNamedItem(attr);
		return attr;
	}

	@Override
	public NodeImpl addNamedItem(NodeImpl arg) {
		XmpQualifier attr = (XmpQualifier) arg;
		ElementNode owner = attr.getOwnerElement();
		if (owner != null && owner != element)
			throw new InvalidStateException("This attribute already belongs to another element.");
		NodeImpl replaced = super.addNamedItem(attr);
		if (replaced != attr)
			replaced.setParentNode(null);
		attr.setParentNode(element);
		return replaced;
	}

	/** Removes every attribute and clears their owner. */
	public void clear() {
		for (int i = 0; i < size(); i++)
			item(i).setParentNode(null);
		if (size() > 0)
			getNodes().clear();
	}
}
