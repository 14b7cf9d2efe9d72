/*
 * Implements the shared behaviour of an XML node tree. Each parent stores only its last child, and
 * the children's nextSibling links form a ring, so the first child is found as last.nextSibling.
 * Insertion and removal go through insertChildInternal and removeChildNode. These check the
 * integer node-type codes, read-only state and owner document, then splice the ring and raise
 * notifications on the owner document. Text content, xml:lang, xml:space and namespace lookups
 * climb the parent chain and fall back to the document or the empty string at the root. Child
 * lists are built lazily for ParentNode instances; other nodes share one empty list.
 */
package xml.schema.model;

import app.collect.StringIndex;
import app.arrays.InvalidStateException;
import app.arrays.NullArgumentException;
import app.arrays.NullRefException;
import app.arrays.ObjectHelper;
import app.arrays.OutOfRangeException;
import app.arrays.StringHelper;
import app.arrays.SystemArray;
import app.arrays.ValueProvider;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterable;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterator;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.StringBuilderWriter;
import app.arrays.encoding.TextBuffer;

import java.util.Iterator;

public abstract class NodeImpl implements ResettableIterable, ValueProvider {
    /**
     * The position of each string matters. getSpaceHandling maps index 0 to 2 and index 1 to 1,
     * and lookupNamespaceUri answers indexes 2 and 3 with fixed URIs without walking the tree.
     */
    private static final StringIndex xmlNames =
            new StringIndex("preserve", "default", "xml", "xmlns", "http://www.w3.org/XML/1998/namespace", "http://www.w3.org/2000/xmlns/");
    /**
     * One instance is returned by getChildNodes for every node that is not a ParentNode. It has no
     * fields of its own to change.
     */
    private static EmptyNodeList emptyNodeList = new EmptyNodeList((byte)0);
    /**
     * Assigned only by the constructor in this class; every validation and notification looks the
     * document up through it, except on a type 9 node, which uses itself.
     */
    private DocumentImpl ownerDocument;
    /**
     * Set by insertChildInternal and setParentNode and cleared at the end of removeChildNode; the
     * sibling ring itself lives in ParentNode and ChildNode.
     */
    private NodeImpl parentNode;
    /**
     * Created on first call to getChildNodes and then reused, so repeated calls return the same
     * collection object.
     */
    private ItemCollection childNodes;

    NodeImpl(DocumentImpl doc) {
        ownerDocument = doc;
    }

    /**
     * Unlinks child from this node's ring and returns it. Example with ring A to B to C and last
     * C, removing C: the walk starts at C, passes A, and stops at B because B.nextSibling is last.
     * B is then linked to A and becomes last. Removing A instead links C straight to B and leaves
     * last unchanged. A single child whose nextSibling is itself just empties the list. When
     * warnNotification is false, the type and read-only checks are skipped as well as both
     * notifications.
     */
    private NodeImpl removeChildNode(NodeImpl child, boolean warnNotification) {
        DocumentImpl doc;
        ParentNode parent;
        ChildNode indexedSibling;
        ChildNode childNode;
        if (child == null) {
            throw new NullRefException();
        } else {
            if (getNodeType() == 9) {
                doc = (DocumentImpl) this;
            } else {
                doc = getOwnerDocument();
            }

            if (child.getParentNode() != this) {
                throw new OutOfRangeException("The node to be removed is not a child of this node.");
            } else {
                // The document is told before any change, while child still reports this node as
                // its parent.
                if (warnNotification) {
                    doc.notifyNodeMutated(child, child.getParentNode());
                }

                if (warnNotification) {
                    if (getNodeType() != 2 
                                && getNodeType() != 1 
                                && getNodeType() != 9 
                                && getNodeType() != 11) {
                        throw new OutOfRangeException(StringHelper.formatMessage("This {0} node cannot remove its child.", getNodeType()));
                    }

                    if (isReadOnly()) {
                        throw new OutOfRangeException(StringHelper.formatMessage("This {0} node is read only.", getNodeType()));
                    }
                }

                // The cast assumes this node keeps a child ring; the earlier parent check means
                // this node already holds child.
                parent = (ParentNode) this;
                if (ObjectHelper.referenceEquals(parent.lastChildNode(), parent.lastChildNode().nextSibling) && ObjectHelper.referenceEquals(parent.lastChildNode(), child)) {
                    parent.setLastChildNode(null);
                } else {
                    childNode = (ChildNode) child;
                    indexedSibling = parent.lastChildNode();
                 
                    ChildNode childF = (ChildNode) getFirstChild();

                    // The walk visits each predecessor once and ends at the second-to-last child.
                    // A child that is never found falls through to the OutOfRangeException below.
                    while(!ObjectHelper.referenceEquals(indexedSibling.nextSibling, parent.lastChildNode())) {
                        if (ObjectHelper.referenceEquals(indexedSibling.nextSibling, childNode))
                            break;
                        indexedSibling = indexedSibling.nextSibling;
                    }
                    if (ObjectHelper.referenceEquals(indexedSibling.nextSibling, childNode)) {
                        indexedSibling.nextSibling = childNode.nextSibling;
                        // child.nextSibling equals the first child only when child was the tail,
                        // so the predecessor must take over as last.
                        if (childNode.nextSibling == childF) {
                            parent.setLastChildNode(indexedSibling);
                        }

                        // Clearing the link is why removeAllChildren reads the next sibling before
                        // calling removeChild.
                        childNode.nextSibling = null;
                    } else {
                        throw new OutOfRangeException();
                    }
                }

                if (warnNotification) {
                    doc.notifyNodeInserted(child, child.getParentNode());
                }

                // The parent link is cleared only after the second notification, so both
                // notifications still see this node as the parent.
                child.parentNode = null;
                return child;
            }
        }
    }


    /**
     * Returns the integer code that every switch in this class branches on; for example, 9 is
     * treated as DocumentImpl and 2 as XmpQualifier.
     */
    public abstract int getNodeType();



    /**
     * Walks the subtree depth first in document order, appending the data of every node typed 3,
     * 4, 13 or 14 and recursing into every child whatever its type. The one-element array acts as
     * an out-parameter shared by all recursion levels. Its slot stays null when nothing matches,
     * which getTextContent turns into the empty string.
     */
    private void collectTextContent(TextBuffer[] buf) {
        NodeImpl child = getFirstChild();

        while(child != null) {
            switch(child.getNodeType()) {
                case 3:
                case 4:
                case 13:
                case 14:
                    if (buf[0] == null) {
                        buf[0] = new TextBuffer();
                    }

                    buf[0].appendString(child.getNodeData());
                    break;
                default:
                    break;
            }

            child.collectTextContent(buf);
            child = child.getNextSibling();
        }

    }

    /**
     * Returns null both for nodes that are not ParentNode and for parents with no children.
     */
    public NodeImpl getFirstChild() {
        ParentNode parent;
        if (this instanceof ParentNode) {
            parent = (ParentNode)this;
        } else {
            parent = null;
        }

        ChildNode last;
        if (parent != null) {
            last = parent.lastChildNode();
        } else {
            last = null;
        }

        // Children form a circular list: the last child links back to the first.
        if (last != null) {
            return last.nextSibling;
        } else {
            return null;
        }
    }

    /**
     * This version reports no sibling, which ends every sibling walk in this class for a node that
     * uses it.
     */
    public NodeImpl getNextSibling() {
        return null;
    }

    /**
     * lookupNamespaceUri returns this value when a node's own prefix matches the requested one.
     */
    public String getNamespaceUri() {
        return StringHelper.EMPTY;
    }

    /**
     * Runs the full checks and notifications; a null beforeChild appends at the end of the ring.
     */
    public NodeImpl insertNodeBefore(NodeImpl newChild, NodeImpl beforeChild) {
        return this.insertChildInternal(newChild, beforeChild, true, true);
    }

    /**
     * Appends at the end without the validation block; notifications are still raised, and a node
     * that must first leave its old parent is removed without checks.
     */
    final NodeImpl insertChildNoCheck(NodeImpl newChild, boolean warnNotification) {
        return this.insertChildInternal(newChild, null, false, true);
    }

    /**
     * The cursor comes from DocumentImpl.buildTypeInfo with this node as the context node.
     */
    public XmlCursor createXPathContext() {
        getOwnerDocument();
        return DocumentImpl.buildTypeInfo(this);
    }

    /**
     * Only the first match is used; when the compiled expression selects nothing the result is
     * null. When namespaces is null, the expression keeps its own namespace context.
     */
    public NodeImpl selectSingleNode(String xpath, SystemException namespaces) {
        XmlCursor cursor = createXPathContext();
        XPathExpression expression = cursor.compile(xpath);
        if (namespaces != null) {
            expression.setNamespaceContext(namespaces);
        }

        XPathNodeIterator nodes = cursor.select(expression);
        if (!nodes.moveNext()) {
            return null;
        }
        return ((NodeNavigator) nodes.getCurrent()).getUnderlyingNode();
    }

    public abstract NodeImpl copyNode(boolean deep);

    /** A copy of this node without its children. */
    public NodeImpl cloneShallow() {
        return copyNode(false);
    }

    /** A copy of this node with all its children. */
    @Override
    public Object getValue() {
        return copyNode(true);
    }

    /**
     * Sets only the parent link; it neither touches the sibling ring nor adds this node to the
     * parent's child list.
     */
    final void setParentNode(ElementNode parent) {
        this.parentNode = parent;
    }

    /**
     * insertChildInternal reads null here as meaning there is no earlier sibling, and then splices
     * the new node in after the tail, which makes it the first child.
     */
    public NodeImpl getPreviousSibling() {
        return null;
    }

    public NodeImpl getParentNode() {
        return this.parentNode;
    }

    /**
     * The cast throws ClassCastException when the parent is set but is not an ElementNode.
     */
    final ElementNode getParentElement() {
        return (ElementNode)this.parentNode;
    }

    int getXPathType() {
        throw new InvalidStateException(StringHelper.concatStrings("Can not get XPath node type from ", ObjectHelper.typeOf(this).toString()));
    }

    /**
     * Each call climbs one level through getParentPath, so with no override anywhere on the chain
     * the result is the empty string from the root.
     */
    String getPathPrefix() {
        return getParentPath();
    }

    /**
     * Only the first attribute whose qualified name is exactly "xml:lang" counts. Without one, the
     * value is inherited from the nearest ancestor that has it, and the root yields the empty
     * string.
     */
    String getXmlLang() {
        if (getAttributes() != null) {
            for(int i = 0; i < getAttributes().size(); ++i) {
                XmpQualifier attr = getAttributes().item(i);
                if ("xml:lang".equals(attr.getName())) {
                    return attr.getNodeData();
                }
            }
        }

        if (getParentNode() != null) {
            return getParentNode().getXmlLang();
        } else {
            getOwnerDocument();
            return StringHelper.EMPTY;
        }
    }

    /**
     * An xml:space value of "preserve" gives 2 and "default" gives 1. Any other value ends the
     * attribute scan at once, so later attributes are not checked, and the setting is inherited
     * from the parent. At the root it comes from the owner document's getSpaceHandling.
     */
    int getSpaceHandling() {
        if (getAttributes() != null) {
            attributes:
            for(int i = 0; i < getAttributes().size(); ++i) {
                XmpQualifier attr = getAttributes().item(i);
                if ("xml:space".equals(attr.getName())) {
                    switch(xmlNames.indexOf(attr.getNodeData())) {
                        case 0:
                            return 2;
                        case 1:
                            return 1;
                        case 2:
                        default:
                            break attributes;
                    }
                }
            }
        }


        if (this.getParentNode() != null) {
            return getParentNode().getSpaceHandling();
        } else {
            DocumentImpl doc = this.getOwnerDocument();
            return doc.getSpaceHandling();
        }
    }

    public abstract String getName();

    public abstract String getLocalName();

    /**
     * collectTextContent appends this value for text-like nodes, and getTextContent returns it for
     * them.
     */
    public String getNodeData() {
        return null;
    }

    public DocumentImpl getOwnerDocument() {
        return this.ownerDocument;
    }

    /**
     * The local name, under which a NamedNodeMap matches its nodes; node kinds with a fixed name
     * such as "#comment" report that name.
     */
    public String getStringValue() {
        return getLocalName();
    }

    /**
     * Joins each run of adjacent text children into the first of them, drops empty text children
     * and does the same in every element below.
     */
    public void normalize() {
        NodeImpl child = getFirstChild();
        while (child != null) {
            NodeImpl next = child.getNextSibling();
            if (child.getNodeType() == 3) {
                TextBuffer buffer = null;
                while (next != null && next.getNodeType() == 3) {
                    if (buffer == null) {
                        buffer = new TextBuffer();
                        buffer.appendString(child.getNodeData());
                    }
                    buffer.appendString(next.getNodeData());
                    NodeImpl after = next.getNextSibling();
                    removeChild(next);
                    next = after;
                }
                if (buffer != null) {
                    child.setNodeValue(buffer.toString());
                }
                if (child.getNodeData() == null || child.getNodeData().length() == 0) {
                    removeChild(child);
                }
            } else if (child.getNodeType() == 1) {
                child.normalize();
            }
            child = next;
        }
    }

    /**
     * Tells whether node is a proper ancestor of this node by walking this node's parent chain.
     * Because the walk starts at the parent, node equal to this gives false, so
     * insertChildInternal tests that case separately.
     */
    private boolean isAncestor(NodeImpl node) {
        NodeImpl pNode = this.getParentNode();

        do {
            if (pNode == null) {
                return false;
            }

            if (pNode == node) {
                return true;
            }

            pNode = pNode.getParentNode();
        } while(true);
    }

    /**
     * Attributes are cleared first. Each child goes through removeChild, so every removal is
     * checked and raises notifications. The next sibling is read beforehand because removal clears
     * the removed node's nextSibling.
     */
    public void removeAllChildren() {
        if (this.getAttributes() != null) {
            this.getAttributes().clear();
        }

        NodeImpl n = this.getFirstChild();

        NodeImpl next;
        for(next = null; n != null; next = n) {
            next = n.getNextSibling();
            this.removeChild(n);
            n = next;
        }

    }

    /**
     * The stored tail is null exactly when the ring is empty.
     */
    public boolean hasChildNodes() {
        return this.getLastChild() != null;
    }

    /**
     * Climbs from this node towards the root and reports true as soon as any node on the way has
     * type 5 or 6. Example: a text node inside a type 5 EntityRef is read-only. Type 2 nodes move
     * on through their owner element instead of getParentNode. Reaching a null link ends the climb
     * with false.
     */
    public boolean isReadOnly() {
        NodeImpl n = this;

        do {
            switch(n.getNodeType()) {
                case 2:
                    n = ((XmpQualifier)n).getOwnerElement();
                    break;
                case 3:
                case 4:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                default:
                    n = n.getParentNode();
                    break;
                case 5:
                case 6:
                    return true;
            }
        } while(n != null);

        return false;
    }

    /**
     * Pre-order, so each match is added before its descendants. The walk descends only into type 1
     * nodes, compares the qualified name from getName, and never adds this node itself. With
     * matchAll set, the name is ignored.
     */
    final void collectElementsByTagName(String name, boolean matchAll, ObjectList nodeList) {
        for(NodeImpl node = this.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == 1) {
                if (matchAll || StringHelper.equalsNullSafe(node.getName(), name)) {
                    nodeList.addItem(node);
                }

                node.collectElementsByTagName(name, matchAll, nodeList);
            }
        }

    }

    /**
     * For non-parents this is the empty list's shared iterator.
     */
    @Override
    public ResettableIterator iterator_2() {
        return this.getChildNodes().iterator_2();
    }

    @Override
    public Iterator iterator() {
        return this.iterator_2();
    }

    /**
     * Builds a fresh namespace manager over the document's name table, starting at this element,
     * an attribute's owner, or otherwise the parent when it is an element. Elements are visited
     * from the nearest outward. An "xmlns:p" or "xmlns" attribute is declared only when the prefix
     * does not already resolve to that same value in the manager.
     */
    final SystemException collectNamespaces() {
        DocumentImpl doc = (this instanceof DocumentImpl ? (DocumentImpl) this: this.getOwnerDocument());

        SystemException nsm = new SystemException(doc.getNameTable());
        ElementNode el;
        switch(this.getNodeType()) {
            case 1:
                if (this instanceof ElementNode) {
                    el = (ElementNode)this;
                } else {
                    el = null;
                }
                break;
            case 2:
                el = ((XmpQualifier)this).getOwnerElement();
                break;
            default:
                NodeImpl tmp = this.getParentNode();
                if (tmp instanceof ElementNode) {
                    el = (ElementNode)tmp;
                } else {
                    el = null;
                }
        }

        for(; el != null; el = el.getParentNode() instanceof ElementNode
                                      ? (ElementNode)el.getParentNode()
                                      : null) {
            XmpQualifier attr;
            for(int i = 0; i < el.getAttributes().size(); ++i) {
                attr = el.getAttributes().item(i);
                String fixedUri;
                if ("xmlns".equals(attr.getPrefix())) {
                    fixedUri = nsm.resolveNamespace(attr.getLocalName());
                    if (!StringHelper.equalsNullSafe(fixedUri, attr.getNodeData())) {
                        nsm.declareNamespace(attr.getLocalName(), attr.getNodeData());
                    }
                } else if ("xmlns".equals(attr.getName())) {
                    fixedUri = nsm.resolveNamespace(StringHelper.EMPTY);
                    if (!StringHelper.equalsNullSafe(fixedUri, attr.getNodeData())) {
                        nsm.declareNamespace(StringHelper.EMPTY, attr.getNodeData());
                    }
                }
            }
        }

        return nsm;
    }

    /**
     * Only ParentNode instances store a tail; every other node reports no last child.
     */
    public NodeImpl getLastChild() {
        ParentNode parent;
        if (this instanceof ParentNode) {
            parent = (ParentNode)this;
        } else {
            parent = null;
        }

        if (parent == null) {
            return null;
        }
        return parent.lastChildNode();
    }

    /**
     * Lazily creates and caches an ItemCollection bound to this parent; non-parents get the shared
     * empty list.
     */
    public FieldOptions getChildNodes() {
        if (this instanceof ParentNode) {
            if (this.childNodes == null) {
                this.childNodes = new ItemCollection((ParentNode)this);
            }

            return this.childNodes;
        } else {
            return emptyNodeList;
        }
    }

    public NodeImpl appendChild(NodeImpl newChild) {
        return this.insertNodeBefore(newChild, null);
    }

    /**
     * Text-like types return their own data. Otherwise there are three cases. With no children the
     * result is empty. With one child, that child's text content is returned, unless the child is
     * type 7 or 8, which gives empty. With several children, text is collected depth first; for
     * example, text "a" followed by an element holding text "b" gives "ab".
     */
    public String getTextContent() {
        switch(this.getNodeType()) {
            case 3:
            case 4:
            case 13:
            case 14:
                return this.getNodeData();
            case 5:
            default:
                if (this.getFirstChild() == null) {
                    return StringHelper.EMPTY;
                } else if (this.getFirstChild() == this.getLastChild()) {
                    return this.getFirstChild().getNodeType() != 8 && this.getFirstChild().getNodeType() != 7
                                   ? this.getFirstChild().getTextContent()
                                   : StringHelper.EMPTY;
                } else {
                    TextBuffer[] buf = new TextBuffer[]{null};
                    this.collectTextContent(buf);
                    TextBuffer buffer = buf[0];
                    return buffer == null ? StringHelper.EMPTY : buffer.toString();
                }
        }
    }

    /**
     * With this default, a lookupNamespaceUri call for the empty prefix matches any node that uses
     * it.
     */
    public String getPrefix() {
        return StringHelper.EMPTY;
    }

    public void setNodeValue(String newValue) {
        throw new InvalidStateException("This node does not have a value");
    }

    /**
     * Callers that can reach this default check for null before using the collection.
     */
    public MethodOverride getAttributes() {
        return null;
    }

    /**
     * A null prefix throws. "xml" and "xmlns" map to their fixed namespace URIs at once. Otherwise
     * the search starts at this element, an attribute's owner, or this node's parent, and each
     * node upward is tried in turn: first its own prefix, then an "xmlns:prefix" attribute, or a
     * plain "xmlns" attribute when the prefix is empty. Example: "a" on an element carrying
     * xmlns:a="u" gives "u". An attribute without an owner, or running out of ancestors, gives the
     * empty string.
     */
    public String lookupNamespaceUri(String prefix) {
        if (prefix == null) {
            throw new NullArgumentException("prefix");
        }

        int prefixIndex = xmlNames.indexOf(prefix);
        switch(prefixIndex) {
            case 2:
                return "http://www.w3.org/XML/1998/namespace";
            case 3:
                return "http://www.w3.org/2000/xmlns/";
            default:
                NodeImpl n;
                switch(this.getNodeType()) {
                    case 1:
                        n = this;
                        break;
                    case 2:
                        n = ((XmpQualifier)this).getOwnerElement();
                        if (n == null) {
                            return StringHelper.EMPTY;
                        }
                        break;
                    default:
                        n = this.getParentNode();
                }

                while(true) {
                    if (n == null) {
                        return StringHelper.EMPTY;
                    }

                    if (StringHelper.equalsNullSafe(n.getPrefix(), prefix)) {
                        return n.getNamespaceUri();
                    }

                    if (n.getNodeType() == 1 && ((ElementNode)n).hasAttributes()) {
                        int attributeCount = n.getAttributes().size();

                        for(int i = 0; i < attributeCount; ++i) {
                            XmpQualifier attr = n.getAttributes().item(i);
                            // Since && binds tighter than ||, this reads as (local name equals
                            // prefix and attribute prefix is "xmlns") or (name is "xmlns" and
                            // prefix is empty).
                            if (StringHelper.equalsNullSafe(prefix, attr.getLocalName()) && "xmlns".equals(attr.getPrefix()) || "xmlns".equals(attr.getName()) && StringHelper.equalsNullSafe(prefix, StringHelper.EMPTY)) {
                                return attr.getNodeData();
                            }
                        }
                    }

                    n = n.getParentNode();
                }
        }
    }

    public String getParentPath() {
        return this.getParentNode() != null ? getParentNode().getPathPrefix() : StringHelper.EMPTY;
    }


    /**
     * Public removal always runs the checks and notifications.
     */
    public NodeImpl removeChild(NodeImpl oldChild) {
        return this.removeChildNode(oldChild, true);
    }

    /**
     * The visitor writes into an in-memory buffer through NamespaceFilterNode; each subclass's
     * acceptVisitor decides what is emitted.
     */
    public String serializeToString() {
        StringBuilderWriter writer = new StringBuilderWriter();
        acceptVisitor(new NamespaceFilterNode(writer));
        return writer.toString();
    }

    public abstract void acceptVisitor(XmlWriter arg0);

    /**
     * Validation runs only when errorCheck is set. Only parents of type 1, 2, 9 or 11 are
     * accepted. A type 1 parent refuses children typed 2, 6, 9, 10, 12 or 17, and a type 2 parent
     * accepts only 3 or 5. Then come the checks for read-only state, same owner document,
     * beforeChild belonging to this node, a second ElementNode under the document, and cycles.
     * After that, newChild leaves any old parent and is spliced into the ring.
     */
    final NodeImpl insertChildInternal(NodeImpl newChild, NodeImpl beforeChild, boolean errorCheck, boolean warnMutationEvent) {
        DocumentImpl doc;
        NodeImpl nodeJ;
        ChildNode ret;
        if (errorCheck) {
            if (this.getNodeType() == 9) {
                doc = (DocumentImpl)this;
            } else {
                doc = this.getOwnerDocument();
            }

            switch(this.getNodeType()) {
                case 1:
                case 2:
                case 9:
                case 11:
                    boolean n;
                    label100:
                    switch(this.getNodeType()) {
                        case 1:
                            switch(newChild.getNodeType()) {
                                case 2:
                                case 6:
                                case 9:
                                case 10:
                                case 12:
                                case 17:
                                    n = true;
                                    break label100;
                                case 3:
                                case 4:
                                case 5:
                                case 7:
                                case 8:
                                case 11:
                                case 13:
                                case 14:
                                case 15:
                                case 16:
                                default:
                                    n = false;
                                    break label100;
                            }
                        case 2:
                            switch(newChild.getNodeType()) {
                                case 3:
                                case 5:
                                    n = false;
                                    break label100;
                                default:
                                    throw new InvalidStateException(StringHelper.formatMessage("Cannot insert specified type of node {0} as a child of this node {1}.", newChild.getNodeType(), this.getNodeType()));
                            }
                        default:
                            n = false;
                    }

                    if (n) {
                        throw new InvalidStateException("Cannot insert specified type of node as a child of this node.");
                    }

                    if (this.isReadOnly()) {
                        throw new InvalidStateException("The node is readonly.");
                    }

                    if (newChild.getOwnerDocument() != doc) {
                        throw new OutOfRangeException("Can't append a node created by another document.");
                    }

                    if (beforeChild != null && beforeChild.getParentNode() != this) {
                        throw new OutOfRangeException("The reference node is not a child of this node.");
                    }

                    if (this == doc && doc.getDocumentElement() != null && newChild instanceof ElementNode && newChild != doc.getDocumentElement()) {
                        throw new InvalidStateException("multiple document element not allowed.");
                    }

                    if (newChild == this) {
                        throw new OutOfRangeException("Cannot insert a node or any ancestor of that node as a child of itself.");
                    }

                    if (this.isAncestor(newChild)) {
                        throw new OutOfRangeException("Cannot insert a node or any ancestor of that node as a child of itself.");
                    }
                    break;
                default:
                    throw new InvalidStateException(StringHelper.formatMessage("Node cannot be appended to current node {0}.", this.getNodeType()));
            }
        }

        // Inserting a node before itself changes nothing and raises no notification.
        if (newChild == beforeChild) {
            return newChild;
        } else {
            ParentNode parent = (ParentNode)this;
            if (this.getNodeType() == 9) {
                doc = (DocumentImpl)this;
            } else {
                doc = this.getOwnerDocument();
            }

            // This notification is raised before newChild is detached from any old parent.
            if (warnMutationEvent) {
                doc.notifyNodeAdded(newChild, this);
            }

            // Passing errorCheck lets an unchecked insertion also move the node out of its old
            // parent without checks; this also covers moving a node within this same parent.
            if (newChild.getParentNode() != null) {
                newChild.getParentNode().removeChildNode(newChild, errorCheck);
            }

            if (newChild.getNodeType() == 11) {
                // A fragment's children are moved one by one; the first inserted one is returned.
                NodeImpl firstInserted = null;

                // Each insertNodeBefore call detaches the fragment's first child, so the loop ends
                // when the fragment is empty; an empty fragment returns null. The moved children
                // always go through the checked, notifying path.
                while(newChild.getFirstChild() != null) {
                    nodeJ = this.insertNodeBefore(newChild.getFirstChild(), beforeChild);
                    if (firstInserted == null) {
                        firstInserted = nodeJ;
                    }
                }
                return firstInserted;
            } else {
                ChildNode nodeI = (ChildNode)newChild;
                ((NodeImpl) nodeI).parentNode = this;
                ChildNode nextSubNode;
                // Appending to a non-empty ring links the old tail to the new node and makes it
                // the tail; ret keeps the old first child so the ring can be closed below. In an
                // empty list the node becomes the tail and ret is the node itself, giving a ring
                // of one.
                if (beforeChild == null) {
                    if (parent.lastChildNode() != null) {
                        nodeJ = this.getFirstChild();
                        ret = (ChildNode)nodeJ;
                        parent.lastChildNode().nextSibling = nodeI;
                        parent.setLastChildNode(nodeI);
                    } else {
                        parent.setLastChildNode(nodeI);
                        nextSubNode = parent.lastChildNode();
                        ret = nodeI;
                        nodeI = nextSubNode;
                    }
                } else {
                    // Example with ring A to B to C, inserting X before B: B's previous sibling is
                    // A, so A links to X and X links to B. When beforeChild has no previous
                    // sibling, the tail plays that role and X becomes the first child.
                    nodeJ = beforeChild.getPreviousSibling();
                    if (nodeJ instanceof ChildNode) {
                        nextSubNode = (ChildNode)nodeJ;
                    } else {
                        nextSubNode = null;
                    }

                    if (nextSubNode == null) {
                        nextSubNode = parent.lastChildNode();
                    }

                    nextSubNode.nextSibling = nodeI;
                    if (beforeChild instanceof ChildNode) {
                        ret = (ChildNode)beforeChild;
                    } else {
                        ret = null;
                    }
                }

                // This closes the ring, or points the new node at beforeChild when inserting in
                // the middle.
                nodeI.nextSibling = ret;
                // Children of a type 5 node are resolved only after it is linked into its new
                // parent.
                if (newChild.getNodeType() == 5) {
                    EntityRef ref = (EntityRef)newChild;
                    ref.resolveChildren();
                }

                // Raised after the splice, so newChild already reports this node as its parent.
                if (warnMutationEvent) {
                    doc.notifyNodeRemoved(newChild, newChild.getParentNode());
                }

            }
            return newChild;
        }
    }

    /**
     * Always reports zero items and returns null from item for any index, with no range check.
     */
    static final class EmptyNodeList extends FieldOptions {
        /**
         * One iterator built over a zero-length array is handed to every caller.
         */
        private static ResettableIterator emptyIterator = SystemArray.wrapVector(new Object[0]).iterator_2();

        private EmptyNodeList() {}

        @Override
        public final int getCount() {
            return 0;
        }

        @Override
        public final ResettableIterator iterator_2() {
            return emptyIterator;
        }

        @Override
        public final Iterator iterator() {
            return this.iterator_2();
        }

        @Override
        public final NodeImpl item(int index) {
            return null;
        }

        /**
         * The byte argument is ignored; this constructor only lets the outer class create the
         * shared instance through the private constructor.
         */
        EmptyNodeList(byte x0) {
            this();
        }
    }
}
