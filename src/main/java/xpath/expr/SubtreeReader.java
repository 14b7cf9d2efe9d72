/*
 * Wraps a StreamReaderBase so that reading covers the node it is on when wrapped and that node's
 * descendants. moveNext moves through three states: a first call that only leaves the initial
 * state, a second that steps into the root's content, and later calls that go on while the wrapped
 * reader stays deeper than the recorded start depth. Most accessors forward to the wrapped reader
 * but answer empty, zero, false or null before the first read, and several of them also after the
 * end. getDepth reports depth relative to the start.
 */
package xpath.expr;

import app.array2.StringUtils2;

// Reader that exposes only the current node of a wrapped reader and its descendants
final class SubtreeReader extends StreamReaderBase implements OptionsView, StringTransform {
    private StreamReaderBase inner;
    /**
     * Null when the wrapped reader is not an OptionsView; getCount, getLineNumber and isEnabled then
     * return 0 or false.
     */
    private OptionsView innerTyped;
    private StringTransform innerNamespaced;
    // depth of the wrapped reader at the subtree root, -1 if it had not started reading
    private int startDepth;
    // true until the first read, which only leaves the initial state
    private boolean pendingFirst;
    /**
     * Set by the second moveNext, when the wrapped reader steps into the root.
     */
    private boolean started;
    /**
     * Set once the subtree is exhausted; from then on the name and text accessors return empty
     * strings and getNodeType returns 0.
     */
    private boolean finished;

    public SubtreeReader(StreamReaderBase reader) {
        inner = reader;
        innerTyped = reader instanceof OptionsView ? (OptionsView)reader : null;
        innerNamespaced = reader instanceof StringTransform ? (StringTransform)reader : null;
        pendingFirst = true;
        startDepth = reader.getDepth();
        // Node type 0 means the wrapped reader has not read anything yet, and -1 makes every depth
        // from 0 upward count as inside the subtree.
        if (reader.getReadState() == 0)
            startDepth = -1;
    }

    //Methods

    @Override
    public final String transform(String localName) {
    return inner.transform(localName);
}

    @Override
    public final int getCount() {
    // Before the first read there is no current node, so 0 is returned even when a typed reader
    // exists.
    if (!pendingFirst && innerTyped != null)
        return innerTyped.getCount();

    return 0;
}

    @Override
    public final int getLineNumber() {
    if (!pendingFirst && innerTyped != null)
        return innerTyped.getLineNumber();

    return 0;
}

    @Override
    public final boolean isEnabled() {
    // Unlike the other typed accessors, this one forwards even before the first read.
    if (innerTyped != null)
        return innerTyped.isEnabled();

    return false;
}

    @Override
    public final XmlAttributeSet getConfig() {
    return inner.getConfig();
}

    @Override
    public final TextCodec getResolver() {
    return inner.getResolver();
}

    @Override
    public final int getReadState() {
    if (pendingFirst)
        return 0;
    if (finished)
        return 3;

    return inner.getReadState();
}

    @Override
    public final boolean moveToAttribute(String localname, String namesapce) {
    if (pendingFirst)
        return false;

    return inner.moveToAttribute(localname, namesapce);
}

    @Override
    public final void moveToAttribute(int xmlRangeProductKey) {
    if (pendingFirst)
        return;

    inner.moveToAttribute(xmlRangeProductKey);
}

    @Override
    public final int getAttributeCount() {
    if (pendingFirst)
        return 0;

    return inner.getAttributeCount();
}

    @Override
    public final ContentDecoder getContentDecoder() {
    return inner.getContentDecoder();
}

    @Override
    public final int getNodeType() {
    if (pendingFirst || finished)
        return 0;

    return inner.getNodeType();
}

    @Override
    public final String getLocalName() {
    if (pendingFirst || finished)
        return StringUtils2.Empty;

    return inner.getLocalName();
}

    @Override
    public final String getPrefix() {
    if (pendingFirst || finished)
        return StringUtils2.Empty;

    return inner.getPrefix();
}

    @Override
    public final String getQualifiedName() {
    if (pendingFirst || finished)
        return StringUtils2.Empty;

    return inner.getQualifiedName();
}

    @Override
    public final String getBaseUri() {
    return inner.getBaseUri();
}

    @Override
    public final String getNamespaceUri()
{
    if (pendingFirst || finished)
        return StringUtils2.Empty;

    return inner.getNamespaceUri();
}

    @Override
    public final String lookupNamespace(String ns, String prefix) {
    if (pendingFirst)
        return null;

    return inner.lookupNamespace(ns, prefix);
}

    @Override
    public final String lookupPrefix(String prefixUri) {
    if (pendingFirst)
        return null;

    return inner.lookupPrefix(prefixUri);
}

    @Override
    public final String getValue() {
    if (pendingFirst)
        return StringUtils2.Empty;

    return inner.getValue();
}

    @Override
    public final boolean isAtEnd() {
    // Also true when the wrapped reader itself has ended, even if this reader has not set
    // finished.
    return finished || inner.isAtEnd();
}

    @Override
    public final boolean isEmptyElement()
{
    return inner.isEmptyElement();
}

    @Override
    public final boolean moveToAttribute(String nameContext) {
    if (pendingFirst)
        return false;

    return inner.moveToAttribute(nameContext);
}

    @Override
    public final boolean moveToFirstAttribute() {
    if (pendingFirst)
        return false;

    return inner.moveToFirstAttribute();
}

    @Override
    public final boolean moveToNextAttribute() {
    if (pendingFirst)
        return false;

    return inner.moveToNextAttribute();
}

    @Override
    public final boolean moveToElement() {
    if (pendingFirst)
        return false;

    return inner.moveToElement();
}

    @Override
    public final boolean moveNext() {
    // The first call only makes the root node current and does not move the wrapped reader.
    if (pendingFirst) {
        pendingFirst = false;
        return true;
    }

    if (!started) {
        started = true;

        inner.moveToElement();
        // an empty root element has no subtree to read
        if (!inner.isEmptyElement())
            if (inner.moveNext()) {
                return true;
            }

        finished = true;
        return false;
    }

    // With startDepth 2, for example, a wrapped position of 3 passes the test below and the
    // wrapped reader advances, while a position of 2 or less marks the subtree finished.
    inner.moveToElement();

    // stop once the wrapped reader leaves the subtree
    if (inner.getDepth() > startDepth) {
        if (inner.moveNext())
            return true;
    }

    finished = true;

    return false;
}

    @Override
    public final void closeInput() {
    // Drains the subtree by reading to its end, which leaves the wrapped reader where the last
    // moveNext stopped.
    while (moveNext()) {
    }
}

    @Override
    public final void resolveEntity() {
    // With no active read there is no entity to resolve, so the call is ignored.
    if (pendingFirst || finished)
        return;

    inner.resolveEntity();
}

    @Override
    public final boolean moveToAttributeValue() {
    if (pendingFirst || finished)
        return false;

    return inner.moveToAttributeValue();
}

    @Override
    public final int getDepth()
{
    // Depth relative to the root: wrapped depth 5 with startDepth 3 gives 2, and with startDepth
    // -1 a depth of 0 gives 1.
    return inner.getDepth() - startDepth;
}
}
