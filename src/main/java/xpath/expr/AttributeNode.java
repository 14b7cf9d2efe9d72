/*
 * Models an attribute node in the document tree: the constructor checks and interns its names and
 * keeps them as one qualified name from the document's name pool, while the value lives in child
 * nodes. Reads of the value go through getTextValue. Writes go through setStringValue, which
 * notifies the owner document before replacing the text. writeTo streams the attribute to a
 * NodeVisitor as a start event, then its children, then an end event. The owner element, reached
 * through getOwnerElement, supplies the depth and the key for the DTD lookup.
 */
package xpath.expr;

import app.array2.StringUtils2;
import psd.error.ArgumentException;

public class AttributeNode extends XmlNode implements AttributeLike
{
    /**
     * Prefix, local name and namespace URI as one pooled qualified name; every name accessor and
     * getPath read from it.
     */
    private QualifiedName qname;
    /**
     * While set, writeTo emits nothing; a successful setStringValue clears it.
     */
    boolean readOnly;
    /**
     * Set by setParent and returned by getParent, separately from the owner element.
     */
    private Parser parent;

    /**
     * With trusted set, the caller's names are used as given: null replacement, NCName checks and
     * name-table interning are all skipped. The content flag turns on the namespace-declaration
     * check.
     */
    AttributeNode(String prefix, String localName, String uri, XmlDocumentImpl doc, boolean trusted, boolean content)
    {

        super(doc);
        if (!trusted)
        {
            if (prefix == null)
            {
                prefix = StringUtils2.EMPTY;
            }
            if (uri == null)
            {
                uri = StringUtils2.EMPTY;
            }
        }

        // A namespace declaration is either prefix xmlns, as in xmlns:a, or no prefix with local
        // name xmlns; both must carry the xmlns namespace URI or construction fails.
        if (content && ("xmlns".equals(prefix) || ("".equals(prefix) && "xmlns".equals(localName))))
        {
            if (!"http://www.w3.org/2000/xmlns/".equals(uri))
            {
                throw new ArgumentException("Invalid attribute namespace for namespace declaration.");
            }
            if ("xml".equals(prefix) && !"http://www.w3.org/XML/1998/namespace".equals(uri))
            {
                throw new ArgumentException("Invalid attribute namespace for namespace declaration.");
            }
        }

        if (!trusted)
        {
            // An empty prefix means no prefix and is allowed; any other prefix, and always the
            // local name, must pass the NCName check.
            if (!"".equals(prefix) && !AcroFont.isNCName(prefix))
            {
                throw new ArgumentException("Invalid attribute prefix.");
            }
            if (!AcroFont.isNCName(localName))
            {
                throw new ArgumentException("Invalid attribute local name.");
            }

            // The strings returned by the document's name table replace the caller's before they
            // reach the name pool.
            prefix = doc.getNameTable().add(prefix);
            localName = doc.getNameTable().add(localName);
            uri = doc.getNameTable().add(uri);
        }

        this.qname = doc.getNamePool().getName(prefix, localName, uri, true);
    }

    @Override
    final String getNamespaceURI()
    {
        if (this.parentElement() != null)
        {
            return this.parentElement().getNamespaceURI();
        }

        return StringUtils2.EMPTY;
    }

    @Override
    public String getPrefix()
    {
        return this.qname.namespaceUri;
    }

    @Override
    public XmlDocumentImpl getOwnerDocument()
    {
        return super.getOwnerDocument();
    }

    public ElementNode parentElement()
    {
        return this.getOwnerElement();
    }

    @Override
    public void visitChildren(NodeVisitor visitor)
    {
        // Children write themselves to the same visitor in sibling order, first to last.
        for (XmlNode xn = this.getFirstChild(); xn != null; xn = xn.getNextSibling())
        {
            xn.writeTo(visitor);
        }
    }

    @Override
    public void writeTo(NodeVisitor visitor)
    {
        if (this.readOnly)
            return;

        String prefix = (this.qname.prefix.length() > 0) ? this.qname.prefix : StringUtils2.EMPTY;
        visitor.writeStartAttribute(prefix, this.qname.localName, this.qname.namespaceUri);
        this.visitChildren(visitor);
        visitor.writeEndAttribute();
    }

    @Override
    public String getStringValue()
    {
        return this.getTextValue();
    }

    @Override
    public void setStringValue(String value)
    {
        // This checks isReadOnly, not the readOnly field that writeTo tests.
        if (this.isReadOnly())
        {
            throw new ArgumentException("Attempt to modify a read-only node.");
        }
        // The owner document gets the old text and the new value before any child is touched.
        this.getOwnerDocument().beforeValueChange(this, this.getTextValue(), value);
        XmlNode firstChild = this.getFirstChild();
        TextNodeBase textNode = (firstChild instanceof TextNodeBase) ? (TextNodeBase)firstChild : null;
        // A lone text child is updated in place. Otherwise all children are removed and one new
        // text node holds the value, so children [text, entity] become a single text node.
        if (textNode != null && this.getFirstChild().getNextSibling() == null)
        {
            textNode.setStringValue(value);
        }
        else
        {
            this.clearChildren();
            this.appendChild(this.getOwnerDocument().createTextNode(value), false);
        }
        // Clearing the flag lets writeTo emit this attribute again.
        this.readOnly = false;
    }

    @Override
    public String getURI()
    {
        return this.qname.localName;
    }

    @Override
    public String getNamespacePrefix()
    {
        if (this.parentElement() != null)
        {
            return this.parentElement().getNamespacePrefix();
        }
        return StringUtils2.EMPTY;
    }

    public boolean isEditable()
    {
        return !this.readOnly;
    }

    // Finds this attribute's declaration for the owner element, if the document has one.
    final Attribute lookupNamespace()
    {
        if (this.parentElement() == null)
            return null;

        ElementAttributes ownerns = null;

        if (this.getOwnerDocument().getDocumentType() != null)
        {
            // Attribute lists are keyed by the owner element's getPath value, then searched by
            // this attribute's own path; no document type or no matching list gives null.
            ownerns = this.getOwnerDocument().getDocumentType().getDtd().getAttributeLists().get(this.parentElement().getPath());
        }

        return ownerns != null ? ownerns.getAttribute(this.getPath()) : null;
    }



    @Override
    public XmlNode copy(boolean deep)
    {
        XmlDocumentImpl od = this.getOwnerDocument();
        // The copy is built as trusted with content false, so names already checked here are
        // neither re-checked nor re-interned.
        XmlNode copy = od.createAttribute(this.qname.prefix, this.qname.localName, this.qname.namespaceUri, true, false);
        if (deep)
        {
            for (XmlNode xn = this.getFirstChild(); xn != null; xn = xn.getNextSibling())
            {
                // Only a deep copy duplicates the children; a shallow copy starts with no text.
                copy.appendChild(xn.copy(deep), false);
            }
        }
        return copy;
    }

    @Override
    public int getNodeType()
    {
        return 2;
    }

    @Override
    public String getLocalName()
    {
        return this.qname.prefix;
    }

    @Override
    final int getDepth()
    {
        // Reports the owner element's depth, or 0 with no owner element.
        return this.parentElement() != null ? this.parentElement().getDepth() : 0;
    }

    @Override
    public Parser getParent()
    {
        return this.parent;
    }

    @Override
    public String getPath()
    {
        return this.qname.getFullName(this.getOwnerDocument().getNamePool());
    }

    @Override
    final int getNodeTypeId()
    {
        return 2;
    }

    @Override
    public XmlNode getParentNode()
    {
        return null;
    }

    @Override
    public XmlNode addChild(XmlNode xn)
    {
        return super.addChild(xn);
    }

    @Override
    public XmlNode removeChild(XmlNode xn)
    {
        return super.removeChild(xn);
    }

    @Override
    public XmlNode addSibling(XmlNode xn, XmlNode refChild)
    {
        return super.addSibling(xn, refChild);
    }

    @Override
    public void setParent(Parser parent)
    {
        this.parent = parent;
    }
}
