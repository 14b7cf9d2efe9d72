/*
 * Abstract XML node reader whose subclasses implement the primitives moveToNextAttribute,
 * moveNextNode, getKind, getState and getDepth. The concrete helpers are built only from those
 * primitives. skipContent moves past the current node, and past an element's whole subtree.
 * stringValue either serialises the current node through ReportWriter into a string or skips the
 * node. moveToAttribute(int) moves to the first attribute and then steps a given number of
 * times.
 */
package xml.schema.model;

import app.arrays.ArgumentOutOfRangeException;
import app.arrays.Disposable;
import app.arrays.StringHelper;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.StringBuilderWriter;

public abstract class AbstractXmlStream implements Disposable {

    private Visitors context;
    private UriResolverBase resolver;

    protected AbstractXmlStream() {
    }

    public abstract String getPrefix();

    final Visitors getContext() {
        return this.context;
    }

    public abstract String getAttribute(String localName, String namespaceUri);

    public abstract boolean moveToElement();

    public abstract int getDepth();

    public abstract void resolveEntity();

    public abstract void release();

    public boolean isComplete() {
        return false;
    }

    public UriResolverBase getSignature() {
        return this.resolver;
    }

    public abstract boolean hasValue();

    public abstract boolean moveToAttribute(String name);

    public abstract boolean moveToAttributeValue();

    public abstract boolean isEmptyElement();

    public abstract int getAttributeCount();

    public String qualifyName(String prefix, String namespaceUri) {
        return getAttribute(prefix,namespaceUri);
    }

    public abstract String getAttribute(String name);

    /**
     * The settings the reader was created with, from which a document would take the schemas to
     * validate against. The readers here are created without such settings, so this is null.
     */
    public Object getBoolean() {
        return null;
    }

    public LockProvider getLockProvider() {
        return null;
    }

    @Override
    public void dispose() {
        // release runs only when getState is not 4.
        if(this.getState() != 4) {
            release();
        }
    }

    public abstract boolean moveToNextAttribute();

    public String stringValue() {
        // Text is produced only in state 1 with a kind other than 15. Kinds 1 and 2 are written by
        // a ReportWriter into an in-memory buffer, with false as the second argument. Any other
        // kind is skipped over and gives StringHelper.EMPTY.
        if(this.getState() == 1 && this.getKind() != 15) {
            int kind = this.getKind();
            if(kind == 1 || kind == 2) {
                StringBuilderWriter buffer = new StringBuilderWriter();
                ReportWriter xmlWriter = new ReportWriter(buffer);
                xmlWriter.write(this, false);
                return buffer.toString();
            } else {
                this.skipContent();
                return StringHelper.EMPTY;
            }
        } else {
            return StringHelper.EMPTY;
        }
    }

    public abstract boolean moveToAttribute(String localName, String namespaceUri);

    public abstract StringTranslator getNameTable();

    public abstract String getBaseUri();

    public abstract String lookupNamespace(String prefix);

    public abstract boolean moveToFirstAttribute();

    public abstract String getValue();

    public void skipContent() {
        if(this.getState() != 1) {
            return;
        } else {
            this.moveToElement();
            // When the kind is not 1, or isEmptyElement is true, a single moveNextNode is enough.
            if(this.getKind() != 1 || this.isEmptyElement()) {
                this.moveNextNode();
                return;
            }
            // Walks forward until moveNextNode fails or the depth is no longer above the starting
            // depth. Example: starting at depth 2, nodes at depth 3 and deeper are consumed, and
            // the loop stops on the first node at depth 2 or less.
            int i = this.getDepth();
            while(this.moveNextNode() && i < this.getDepth()) ;
            // If the loop stopped on a node of kind 15, one more step moves past it.
            if(this.getKind() == 15) {
                this.moveNextNode();
            }
            return;
        }
    }

    public abstract boolean moveNextNode();

    public boolean hasItems() {
        return this.getAttributeCount() > 0;
    }

    public String getTextValue(String key) {
        return this.getAttribute(key);
    }

    public String getQualifiedName() {
        // Joins the prefix, a colon and the local name when the prefix is not empty; for
        // example, "p" and "a" give "p:a".
        if(this.getPrefix().length() > 0) {
            return StringHelper.concatStrings(this.getPrefix(), ":", this.getLocalName());
        } else {
            return this.getLocalName();
        }
    }

    public abstract String getLocalName();

    public boolean isDeclared() {
        return false;
    }

    public void moveToAttribute(int i) {
        // Only i at or above getAttributeCount is rejected. A negative i passes the check and then
        // runs the loop zero times. For example, moveToAttribute(2) calls moveToFirstAttribute and
        // then moveToNextAttribute twice.
        if(i >= this.getAttributeCount()) {
            throw new ArgumentOutOfRangeException();
        }
        this.moveToFirstAttribute();
        for(int j = 0; j < i; j++) {
            this.moveToNextAttribute();
        }
    }

    public abstract int getKind();

    public abstract String getNamespaceUri();

    public abstract int getState();
}
