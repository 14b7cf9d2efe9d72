/*
 * Models an attribute node in the document tree: the constructor checks and interns its names and
 * keeps them as one qualified name from the document's name pool, while the value lives in child
 * nodes. Reads of the value go through getTextValue. Writes go through setValue, which
 * notifies the owner document before replacing the text. writeTo streams the attribute to a
 * writer as a start event, then its children, then an end event. The owner element, reached
 * through getOwnerElement, supplies the white-space handling and the key for the DTD lookup.
 */
package xpath.expr;

import xml.schema.model.XmlWriter;

import app.array2.StringUtils2;
import psd.error.ArgumentException;

public class AttributeNode extends XmlNode implements AttributeLike
{
    /**
     * Prefix, local name and namespace URI as one pooled qualified name; every name accessor and
     * getName read from it.
     */
    private QName qname;
    /**
     * Set for an attribute the document type supplied by default rather than the document; while
     * set, writeTo emits nothing. A successful setValue clears it.
     */
    boolean defaulted;
    /**
     * The last child, set by setLastNode and returned by getLastNode, separately from the owner
     * element.
     */
    private Parser lastChild;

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
            prefix = doc.getSymbolTable().add(prefix);
            localName = doc.getSymbolTable().add(localName);
            uri = doc.getSymbolTable().add(uri);
        }

        this.qname = doc.getNamePool().intern(prefix, localName, uri, true);
    }

    @Override
    public String getDocumentUri()
    {
        if (this.parentElement() != null)
        {
            return this.parentElement().getDocumentUri();
        }

        return StringUtils2.EMPTY;
    }

    @Override
    public String getPrefix()
    {
        return this.qname.getPrefix();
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

    /**
     * The element the attribute is set on; getParentNode answers null for an attribute.
     */
    public ElementNode getOwnerElement()
    {
        return (ElementNode)this.parentNode;
    }

    final void setOwnerElement(ElementNode owner)
    {
        this.parentNode = owner;
    }

    @Override
    public void visitChildren(XmlWriter visitor)
    {
        // Children write themselves to the same visitor in sibling order, first to last.
        for (XmlNode xn = this.getFirstChild(); xn != null; xn = xn.getNextSibling())
        {
            xn.writeTo(visitor);
        }
    }

    @Override
    public void writeTo(XmlWriter visitor)
    {
        if (this.defaulted)
            return;

        String prefix = (this.qname.getPrefix().length() > 0) ? this.qname.getPrefix() : StringUtils2.EMPTY;
        visitor.writeStartAttribute(prefix, this.qname.getLocalName(), this.qname.getNamespace());
        this.visitChildren(visitor);
        visitor.writeEndAttribute();
    }

    @Override
    public String getValue()
    {
        return this.getTextValue();
    }

    @Override
    public void setValue(String value)
    {
        // This checks isReadOnly, not the defaulted field that writeTo tests.
        if (this.isReadOnly())
        {
            throw new ArgumentException("Attempt to modify a read-only node.");
        }
        // The owner document gets the old text and the new value before any child is touched.
        this.getOwnerDocument().fireNodeChanging(this, this.getOwnerElement(), this.getTextValue(), value);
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
        this.defaulted = false;
    }

    @Override
    public String getNamespaceURI()
    {
        return this.qname.getNamespace();
    }

    @Override
    public String getXmlLang()
    {
        if (this.parentElement() != null)
        {
            return this.parentElement().getXmlLang();
        }
        return StringUtils2.EMPTY;
    }

    public boolean isSpecified()
    {
        return !this.defaulted;
    }

    // Finds this attribute's declaration for the owner element, if the document has one.
    final Attribute getDeclaration()
    {
        if (this.parentElement() == null)
            return null;

        ElementAttributes ownerns = null;

        if (this.getOwnerDocument().getDocumentType() != null)
        {
            // Attribute lists are keyed by the owner element's qualified name, then searched by
            // this attribute's own; no document type or no matching list gives null.
            ownerns = this.getOwnerDocument().getDocumentType().getDtd().getReader().get(this.parentElement().getName());
        }

        return ownerns != null ? ownerns.getAttribute(this.getName()) : null;
    }



    @Override
    public XmlNode cloneNode(boolean deep)
    {
        XmlDocumentImpl od = this.getOwnerDocument();
        // The copy is built as trusted with content false, so names already checked here are
        // neither re-checked nor re-interned.
        XmlNode copy = od.newAttribute(this.qname.getPrefix(), this.qname.getLocalName(), this.qname.getNamespace(), true, false);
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
        return this.qname.getLocalName();
    }

    @Override
    final int getSpaceHandling()
    {
        // Reports the owner element's white-space handling, or 0 with no owner element.
        return this.parentElement() != null ? this.parentElement().getSpaceHandling() : 0;
    }

    @Override
    public Parser getLastNode()
    {
        return this.lastChild;
    }

    @Override
    public String getName()
    {
        return this.getOwnerDocument().getNamePool().qualify(this.qname.getPrefix(), this.qname.getLocalName());
    }

    @Override
    final int getNodeKind()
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
    public XmlNode insertNodeBefore(XmlNode xn, XmlNode refChild)
    {
        return super.insertNodeBefore(xn, refChild);
    }

    @Override
    public void setLastNode(Parser value)
    {
        this.lastChild = value;
    }
}
