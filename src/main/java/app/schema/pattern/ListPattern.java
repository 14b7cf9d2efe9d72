/*
 * Models a Bag, Seq or Alt container and converts it between an XML node tree and a value built
 * from its children. A container is filled in one of three ways: the XmlAttributeInfo constructor walks
 * the tag's items, child tags or qualifiers; bindNode parses an XML element; or addItem appends
 * plain strings. buildNode writes the children back out, one entry per child, under a container
 * element chosen by kind. getObject rebuilds the aggregate array value from the current children
 * on every call. The kind is Bag (1) unless setKind has already run.
 */
package app.schema.pattern;

import app.arrays.ArgumentOutOfRangeException;
import app.arrays.InvalidStateException;
import app.arrays.OutOfRangeException;
import app.arrays.StringHelper;
import app.collect.StringIndex;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.IEqualityComparer.Entry;
import app.layout.ElementHelper;
import app.layout.XmlAttributeInfo;
import app.layout.XmlAttributeSet;
import xml.schema.model.ElementNode;
import xml.schema.model.NodeImpl;
import xml.schema.model.XmpQualifier;

import java.util.Iterator;

/**
 * getIndex always reports 1 for this type, and ChainedMatcher returns that value when matches
 * accepts a node.
 */
public class ListPattern extends PdfArray  implements CharStringTree,  DictLookup
{
	/**
	 * A name's position here decides the kind in bindNode: index 0 ("Bag") gives kind 1, index 1
	 * ("Seq") gives kind 0, and index 2 ("Alt") gives kind 2. This follows the numbering that
	 * buildNode uses.
	 */
	private static final StringIndex containerKinds = new StringIndex("Bag", "Seq", "Alt");
    /**
     * Only setKind makes this true. Each constructor checks it after super(...), so a kind set
     * while the superclass constructor ran is kept and not replaced by the Bag default.
     */
    private boolean kindSet;

    public ListPattern(NodeImpl node, PdfEncodingInfo context, MacroblockInfo ctx)
    {
        super(node, context, ctx);
        if (!kindSet) {
        	kind = 1;
        }
    }

    public ListPattern(XmlAttributeInfo element, PdfEncodingInfo context, MacroblockInfo tk)
    {
        super(element, context, tk);
        if (!kindSet) {
        	kind = 1;
        }

        // Only status 0 or 1 is accepted; any other status throws before any child is added.
        if (element.getStatus() != 1 && element.getStatus() != 0)
            throw new OutOfRangeException("field should be array");

        // Three sources are tried in order: item values, then child tags, then qualifiers. Only
        // the first non-null source is used.
        XmlAttributeSet[] arrItems = element.getLanguage().getItems();
        XmlAttributeInfo[] items = ElementHelper.getChildrenArray(element.getLanguage());
        Entry<String, XmlAttributeSet>[] map = element.getLanguage().getQualifiers();

        if (arrItems != null) {
            for (XmlAttributeSet item : arrItems)
            {
                CharStringTree node;
                // Items that hold an object become qualifier nodes directly. Plain items without a
                // qualifier become "li" text children through addItem.
                if (item.hasObject()) {
                    node = XmpNodeBase.createQualifierNode(ElementHelper.getPayload(item), context, tk);
                }
                else
                {
                    if (!item.isQualifierSet())
                    {
                        addItem(XmpNodeBase.formatValue(item));
                        continue;
                    }
                    Entry<String, XmlAttributeSet> val = item.getQualifier().toEntry();
                    // The qualifier key is split at ':' into prefix and local name, so "x:y" gives
                    // s[0]="x" and s[1]="y". The prefix is also resolved through lookupCode to
                    // give the node its namespace.
                    String [] s = StringHelper.splitChar(val.getKey(), ':');
                    node = XmpNodeBase.createQualifierNode(ElementHelper.createNamedNode(s[0], s[1], getContext().lookupCode(s[0]), val.getValue()) , getContext(), tk); 
                }
                addChild(node);
            }
        }
        else
        if (items != null) {
            for (var item : items)
            {
                addChild(XmpNodeBase.createQualifierNode(item, context, tk));
            }
        }
        else {
            if (map != null) {
                for (@SuppressWarnings("unchecked")
				var val : map)
                {
                    Entry<String, XmlAttributeSet> ValueEntry = val.toEntry();
                    String [] s = StringHelper.splitChar(ValueEntry.getKey(), ':');
                    // Each qualifier becomes a named node, as for a qualified item above.
                    addChild(XmpNodeBase.createQualifierNode(ElementHelper.createNamedNode(s[0], s[1], getContext().lookupCode(s[0]), ValueEntry.getValue()) , getContext(), tk));
                }
            }
            return;
        }
    }


    public ListPattern( PdfEncodingInfo context, MacroblockInfo tk)
    {
        super(context, tk);
        if (!kindSet) {
        	kind = 1;
        }
    }


    @Override
    public int getIndex()
    {
        return 1;
    }

    // 0 = Seq, 1 = Bag, 2 = Alt
    private int kind;
    
    public int getKind()
    {
        return kind;
    }

    /**
     * Wraps the given string in an "li" node named with the context version and display name. It
     * is then added as a ConstructorInfo child tied to the same document.
     */
    public void addItem( String language)
    {
        PdfEncodingInfo ctx = getContext();
        XmlAttributeInfo node = ElementHelper.createNamedNode(ctx.getVersion(), "li", ctx.getDisplayName(), new XmlAttributeSet( language));
        addChild(new ConstructorInfo( node, getContext(), getDocument()));
    }


    /**
     * Takes the first element child of the unwrapped node as the container, turns that container's
     * element children into child nodes, and then sets the kind from the container's name.
     * Children are added before the name is checked, so a name other than Bag, Seq or Alt throws
     * after the children are already in place.
     */
    @Override
    public void bindNode(NodeImpl node)
    {
        if (!matches(node))
            throw new OutOfRangeException("Wrong format of array");
        NodeImpl el = unwrapValue(node);
        // Stays the first child when the loop finds no element child.
        NodeImpl body = el.getFirstChild();
        Iterator cks = el.getChildNodes().nodeIterator();
        while (cks.hasNext())
        {
            NodeImpl item = (NodeImpl)cks.next();
            if (item.getNodeType() == 1)
            {
                body = item;
                break;
            }
        }
        for (NodeImpl item : (Iterable<NodeImpl>) body.getChildNodes())
        {
        	ConstructorInfo name;
            // Non-element items and items with no children are skipped.
            if (item.getNodeType() !=1) continue;
            if (item.getFirstChild()==null) continue;
            // Text content becomes a ConstructorInfo holding that text. A default-language
            // attribute, if present, is attached to it as a qualifier.
            if (item.getFirstChild().getNodeType() == 3)
            {
                XmlAttributeInfo node1 = ElementHelper.createNamedNode(item.getLocalName(),item.getStringValue(), item.getNamespaceUri(), XmlAttributeSet.fromString(item.getTextContent()));
                name = new ConstructorInfo( node1, getContext(), getDocument());
                XmpQualifier attr = item.getAttributes().getNamedItem(XmlAttributeInfo.getDefault().getQualifiedName());
                if (attr != null) {
                    XmlAttributeInfo n = XmlAttributeInfo.getDefault();
                    XmlAttributeSet val = new XmlAttributeSet (attr.getValue()); 
                    name.addQualifier(ElementHelper.combine(n, val));
                }
            }
            else
            if (item.getNodeType() == 1 && item.getFirstChild()!=null)
            {
            	// An item whose first child is an element is built as a nested node by
            	// XmpNodeBase.createNode and added directly, bypassing the qualifier handling.
            	if (item.getFirstChild().getNodeType() != 3) {
            		addChild(XmpNodeBase.createNode(item.getFirstChild(), getContext(), getDocument()));
            		continue;
            	} else { 
            		XmlAttributeInfo node1 = ElementHelper.createNamedNode(item.getLocalName(), item.getStringValue(), item.getNamespaceUri(), XmlAttributeSet.fromString(item.getTextContent()));
                    name = new ConstructorInfo( node1, getContext(), getDocument());
                    XmpQualifier attr = item.getAttributes().getNamedItem(XmlAttributeInfo.getDefault().getQualifiedName());
                    if (attr != null) {
                        XmlAttributeInfo n = XmlAttributeInfo.getDefault();
                        XmlAttributeSet val = new XmlAttributeSet (attr.getValue()); 
                        name.addQualifier(ElementHelper.combine(n, val));
                    }
            		
            	}               
            }
            else
                continue;
            addChild(name);
        }

        switch (containerKinds.indexOf(body.getStringValue()))
        {
            case 0:
                setKind(1);
                break;

            case 1:
                setKind(0);
                break;

            case 2:
                setKind(2);
                break;

            default:
                throw new OutOfRangeException("Wrong format of XML");
        }

        // Resets the object to the outer node's name with an empty array value; getObject fills
        // that array from the children when it is read.
        setObject(ElementHelper.createNamedNode(node.getLocalName(), node.getStringValue(), node.getNamespaceUri(), new XmlAttributeSet(new XmlAttributeSet[0])));
    }

    
    /**
     * Marks the kind as explicit, so a constructor that runs later keeps it.
     */
    public void setKind(int value)
    {
        this.kind = value;
        this.kindSet = true;
    }

    
    /**
     * Builds an element for the property name and puts a Seq, Bag or Alt element, chosen by kind,
     * inside its content node. Each child then becomes one entry of that container. Throws if the
     * object is still the empty tag.
     */
    @Override
    public NodeImpl buildNode()
    {
        NodeImpl next;

        if (XmlAttributeInfo.equal(this.getObject(), XmlAttributeInfo.getEmpty()))
            throw new InvalidStateException(
                    "Element is not initialized."
            );
        ElementNode el = getDocument().createElementNs(
            getObject().getPrefix(), getObject().getName(), getObject().getNamespaceUri()
        );
        NodeImpl child = getContentNode(el);

        switch (getKind())
        {
            case 0:
                next = getDocument().createElementNs(getContext().getVersion(), "Seq", getContext().getDisplayName());
                break;

            case 1:
                next = getDocument().createElementNs(getContext().getVersion(), "Bag", getContext().getDisplayName());
                break;

            case 2:
                next = getDocument().createElementNs(getContext().getVersion(), "Alt", getContext().getDisplayName());
                break;

            default:
                throw new ArgumentOutOfRangeException();
        }

        for (CharStringTree node : toArray3())
        {
            // Children with index 2 that are already named "version:li" are appended as they build
            // themselves. Other non-empty children are wrapped in a new "li" element, so every
            // entry in the container is an li.
            if (node.getIndex() == 2 && StringHelper.equalsNullSafe(node.getObject().getQualifiedName(), StringHelper.concatStrings(getContext().getVersion(), ":li")))
            {
            	next.appendChild(node.buildNode());
                continue;
            }
            if (XmlAttributeInfo.notEqual(node.getObject(), XmlAttributeInfo.getEmpty()))
            {
                NodeImpl children = getDocument().createElementNs(getContext().getVersion(), "li", getContext().getDisplayName());
                children.appendChild(node.buildNode());
                next.appendChild(children);
            }
        }
        child.appendChild(next);
        return el;
    }

    /**
     * Rebuilds the array value on each call under the superclass sync root. A child whose name
     * equals the context weight contributes its value directly; any other child contributes a
     * name/value entry. The result is stored through setObject before it is returned.
     */
    @SuppressWarnings("unchecked")
	@Override
    public XmlAttributeInfo getObject(){
        synchronized (super.getSyncRoot()){
            XmlAttributeSet[] args = new XmlAttributeSet[this.getCount()];
            int position = 0;
            Iterator cks = this.childIterator();
            while (cks.hasNext())
            {
                XmlAttributeInfo node = ((CharStringTree)cks.next()).getObject();
                if (StringHelper.equalsNullSafe(node.getQualifiedName(), getContext().getWeight()))
                    args[position++] = node.getLanguage();
                else
                    args[position++] = new XmlAttributeSet(new Entry< String, XmlAttributeSet>(node.getQualifiedName(), node.getLanguage()));
            }
            setObject(ElementHelper.combine(super.getObject(), new XmlAttributeSet( args)));
            return super.getObject();
        }
    }

	@Override
    public boolean matches(NodeImpl node) {
        if (node == null) return false;
        // a wrapped value is matched by its "prefix:value" child
        if (isValueWrapper(node))
            return matches(XmpNodeBase.findChild(node.getFirstChild(), StringHelper.concatStrings(getContext().getVersion(), ":value")));
        // Accepts an element only if it has a child named by the context's base font, encoding
        // name or charset.
        return node.getNodeType()==1 && 
                (
                (XmpNodeBase.findChild(node, getContext().getBaseFont())!=null) || 
                (XmpNodeBase.findChild(node, getContext().getEncodingName())!=null)  || 
                (XmpNodeBase.findChild(node, getContext().getCharset())!=null));
    }
}
