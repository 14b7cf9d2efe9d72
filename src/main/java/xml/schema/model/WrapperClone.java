/*
 * The cursor over a node tree of this package. Its position is one node, or one attribute of an
 * element. Node kinds are reported as XPath sees them (0 root, 1 element, 2 attribute, 4 text, 5
 * significant whitespace, 6 whitespace, 7 processing instruction, 8 comment); document type
 * nodes and XML declarations are stepped over. Namespace nodes and ID lookups are not modelled,
 * so the moves to them fail.
 */
package xml.schema.model;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import app.arrays.StringHelper;

/**
 * A cursor holds one node reference and moves by replacing it. An attribute is known by being an
 * XmpQualifier, whose parent is its owner element rather than getParentNode. A copy starts on the
 * same node and then moves on its own. comparePosition finds document order by building each
 * node's path of sibling indexes from the root and comparing the two paths index by index.
 */
final class WrapperClone extends XmlCursor implements HasExpression {
	/**
	 * When this is an XmpQualifier the cursor is on an attribute, and child, sibling and
	 * first-attribute moves return false.
	 */
	private NodeImpl node;

	WrapperClone(NodeImpl node) {
		this.node = node;
	}

	private WrapperClone(WrapperClone other) {
		this.node = other.node;
	}

	@Override
	public NodeImpl getExpression() {
		return node;
	}

	private boolean onAttribute() {
		return node instanceof XmpQualifier;
	}

	// Document type nodes and XML declarations are not part of the XPath tree.
	private static boolean isNavigable(NodeImpl n) {
		return n.getNodeType() != 10 && n.getNodeType() != 17;
	}

	/**
	 * Returns n itself when it is navigable, else the first navigable later sibling, or null; n
	 * may be null.
	 */
	private static NodeImpl navigableFrom(NodeImpl n) {
		while (n != null && !isNavigable(n)) {
			n = n.getNextSibling();
		}
		return n;
	}

	/**
	 * Because an attribute reports its owner element here, moveToParent from an attribute returns
	 * to its element.
	 */
	private static NodeImpl parentOf(NodeImpl n) {
		return n instanceof XmpQualifier ? ((XmpQualifier) n).getOwnerElement() : n.getParentNode();
	}

	@Override
	public int getNodeType() {
		// Document (9) and fragment (11) both map to root; every other DOM type not listed, such
		// as text 3 or CDATA 4, falls to 4.
		switch (node.getNodeType()) {
		case 9:
		case 11:
			return 0;
		case 1:
			return 1;
		case 2:
			return 2;
		case 14:
			return 5;
		case 13:
			return 6;
		case 7:
			return 7;
		case 8:
			return 8;
		default:
			return 4;
		}
	}

	@Override
	public String getName() {
		return node.getName();
	}

	@Override
	public String getLocalName() {
		return node.getLocalName();
	}

	@Override
	public String getNamespaceURI() {
		return node.getNamespaceUri();
	}

	@Override
	public String getXmlLang() {
		// An attribute takes xml:lang from its owner element; with no parent the result is empty.
		NodeImpl n = onAttribute() ? parentOf(node) : node;
		return n == null ? StringHelper.EMPTY : n.getXmlLang();
	}

	@Override
	public String describe() {
		// Element, document and fragment give their whole text content; any other node gives its
		// own data, with null as empty.
		if (node.getNodeType() == 1 || node.getNodeType() == 9 || node.getNodeType() == 11) {
			return node.getTextContent();
		}
		String value = node.getNodeData();
		return value == null ? StringHelper.EMPTY : value;
	}

	@Override
	public boolean moveToFirstChild() {
		if (onAttribute()) {
			return false;
		}
		NodeImpl child = navigableFrom(node.getFirstChild());
		if (child == null) {
			return false;
		}
		node = child;
		return true;
	}

	@Override
	public boolean moveToNextSibling() {
		if (onAttribute()) {
			return false;
		}
		NodeImpl next = navigableFrom(node.getNextSibling());
		if (next == null) {
			return false;
		}
		node = next;
		return true;
	}

	@Override
	public boolean moveToPreviousSibling() {
		if (onAttribute()) {
			return false;
		}
		NodeImpl previous = node.getPreviousSibling();
		while (previous != null && !isNavigable(previous)) {
			previous = previous.getPreviousSibling();
		}
		if (previous == null) {
			return false;
		}
		node = previous;
		return true;
	}

	@Override
	public boolean moveToParent() {
		NodeImpl parent = parentOf(node);
		if (parent == null) {
			return false;
		}
		node = parent;
		return true;
	}

	@Override
	public void moveToRoot() {
		// The loop condition does the moving: it climbs until parentOf is null, passing from an
		// attribute through its owner element.
		while (moveToParent()) {
		}
	}

	@Override
	public boolean hasChildren() {
		return !onAttribute() && navigableFrom(node.getFirstChild()) != null;
	}

	// The attributes of the element at the position that are not namespace declarations.
	private ObjectList attributesOf(NodeImpl element) {
		// For an element with a='1' xmlns:p='u' b='2' the list is a then b; for any non-element it
		// is empty.
		ObjectList list = new ObjectList();
		if (element.getNodeType() == 1 && element.getAttributes() != null) {
			for (int i = 0; i < element.getAttributes().size(); i++) {
				XmpQualifier attr = element.getAttributes().item(i);
				if (!"xmlns".equals(attr.getPrefix()) && !"xmlns".equals(attr.getName())) {
					list.addItem(attr);
				}
			}
		}
		return list;
	}

	@Override
	public boolean moveToFirstAttribute() {
		if (onAttribute()) {
			return false;
		}
		ObjectList attrs = attributesOf(node);
		if (attrs.size() == 0) {
			return false;
		}
		node = (NodeImpl) attrs.getItem(0);
		return true;
	}

	@Override
	public boolean moveToNextAttribute() {
		if (!onAttribute()) {
			return false;
		}
		// The position is looked up afresh on each step, so each move walks the owner's attributes
		// again.
		ObjectList attrs = attributesOf(parentOf(node));
		int index = attrs.indexOf(node);
		if (index < 0 || index + 1 >= attrs.size()) {
			return false;
		}
		node = (NodeImpl) attrs.getItem(index + 1);
		return true;
	}

	@Override
	public boolean moveToAttribute(String uri, String name) {
		if (onAttribute()) {
			return false;
		}
		ObjectList attrs = attributesOf(node);
		for (int i = 0; i < attrs.size(); i++) {
			XmpQualifier attr = (XmpQualifier) attrs.getItem(i);
			if (StringHelper.equalsNullSafe(attr.getLocalName(), name)
					&& StringHelper.equalsNullSafe(attr.getNamespaceUri(), uri)) {
				node = attr;
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean moveToFirstNamespace(int scope) {
		return false;
	}

	@Override
	public boolean moveToNextNamespace(int scope) {
		return false;
	}

	@Override
	public boolean moveToId(String id) {
		return false;
	}

	@Override
	public boolean moveToNamespace(String name) {
		return false;
	}

	@Override
	public boolean moveTo(XmlCursor other) {
		// A cursor of another class, or on a node of another tree, is refused and this cursor
		// stays where it was.
		if (!(other instanceof WrapperClone) || rootOf(((WrapperClone) other).node) != rootOf(node)) {
			return false;
		}
		node = ((WrapperClone) other).node;
		return true;
	}

	@Override
	public boolean isSameNode(XmlCursor other) {
		return other instanceof WrapperClone && ((WrapperClone) other).node == node;
	}

	@Override
	public boolean isAncestorOf(XmlCursor other) {
		if (!(other instanceof WrapperClone)) {
			return false;
		}
		// Starting at the other node's parent means a node is never its own ancestor; an
		// attribute's chain passes through its owner element.
		for (NodeImpl n = parentOf(((WrapperClone) other).node); n != null; n = parentOf(n)) {
			if (n == node) {
				return true;
			}
		}
		return false;
	}

	private static NodeImpl rootOf(NodeImpl n) {
		while (parentOf(n) != null) {
			n = parentOf(n);
		}
		return n;
	}

	// Positions from the root down: a child's index among its parent's children, and for an
	// attribute a negative index, so attributes come after their element and before its children.
	private static ObjectList pathOf(NodeImpl n) {
		ObjectList path = new ObjectList();
		while (parentOf(n) != null) {
			NodeImpl parent = parentOf(n);
			int index;
			if (n instanceof XmpQualifier) {
				int count = parent.getAttributes().size();
				int at = 0;
				while (at < count && parent.getAttributes().item(at) != n) {
					at++;
				}
				// With three attributes, positions 0, 1 and 2 give -4, -3 and -2: in order, and
				// below every child index, which starts at 0.
				index = -1 - (count - at);
			} else {
				index = 0;
				for (NodeImpl c = parent.getFirstChild(); c != null && c != n; c = c.getNextSibling()) {
					index++;
				}
			}
			path.insertItem(0, Integer.valueOf(index));
			n = parent;
		}
		return path;
	}

	@Override
	public int comparePosition(XmlCursor other) {
		if (!(other instanceof WrapperClone)) {
			// The results are 0 before, 1 after, 2 same node, and 3 for unrelated: another cursor
			// class or a different tree.
			return 3;
		}
		NodeImpl that = ((WrapperClone) other).node;
		if (that == node) {
			return 2;
		}
		if (rootOf(that) != rootOf(node)) {
			return 3;
		}
		ObjectList mine = pathOf(node);
		ObjectList theirs = pathOf(that);
		for (int i = 0; i < mine.size() && i < theirs.size(); i++) {
			int a = (Integer) mine.getItem(i);
			int b = (Integer) theirs.getItem(i);
			if (a != b) {
				// Paths [1,0] and [1,2] first differ at index 1, and 0 < 2, so this node comes
				// first and 0 is returned.
				return a < b ? 0 : 1;
			}
		}
		// One lies on the other's path: the ancestor comes first.
		return mine.size() < theirs.size() ? 0 : 1;
	}

	@Override
	public XmlCursor copy() {
		return new WrapperClone(this);
	}
}
