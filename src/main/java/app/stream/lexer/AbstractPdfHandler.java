/*
 * Provides a base for chain links that each wrap an Element2 and share one byte buffer. The
 * handler that calls setNext becomes its successor's parent, and the successor's buffering is
 * switched off. After that, the successor's readBytes and unreadBytes go up through its parents to
 * the buffered root's data. dispose walks forward through next and then up through parent.
 */
package app.stream.lexer;

import codec.state.Element2;
import app.arrays.NullArgumentException;

abstract class AbstractPdfHandler implements PdfChainHandler{
    private PdfChainHandler next;
    protected byte[] data;
    private boolean buffered;
    private PdfChainHandler parent;
    private Element2 element;

    /**
     * A new handler starts buffered and as its own parent, so on its own it keeps its own data.
     */
    protected AbstractPdfHandler(Element2 serializable) {
        if (serializable == null) {
            throw new NullArgumentException("serializable");
        }
        this.buffered = true;
        this.parent = this;
        this.element = serializable;
    }

    public final PdfChainHandler getNext() {
        return next;
    }

    @Override
    public void unreadBytes(byte[] value) {
        if (this.buffered) {
            data = value;
        }
        else { parent.unreadBytes(value); }
    }

    public final boolean isBuffered() { return buffered; }

    public final Element2 getElement() { return element; }

    public final PdfChainHandler setNext(PdfChainHandler value)
    {
        // setNext returns this rather than the successor, so nested calls build the chain from the
        // innermost link outward.
        if (value == null) { throw new NullArgumentException("successor"); }
        next = value;
        value.setParent(this.parent);
        value.setBuffered(false);
        return this;
    }

    @Override
    public void dispose() {

        if (data != null) {
            data = null;
        }

        // Fields are cleared before the call so that the cycle through parent ends.
        PdfChainHandler successor = next;
        if (successor != null) {
            next = null;
            successor.dispose();
        }

        // A root's parent is itself. Because the field is nulled first, the recursive call sees
        // null and returns.
        PdfChainHandler owner = parent;
        if (owner != null) {
            parent = null;
            owner.dispose();
        }
    }

    @Override
    public final void setParent(PdfChainHandler value) { parent = value; }

    @Override
    public byte[] readBytes() {
        // An unbuffered handler defers to its parent until it reaches a buffered handler.
        if (buffered) { return data; }
        return parent.readBytes();
    }

    @Override
    public final void setBuffered(boolean value) { this.buffered = value; }
}
