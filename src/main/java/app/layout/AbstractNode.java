/*
 * Base for nodes that keep a source PDF dictionary, a position and an owning form field for
 * subclasses; subclasses supply selection, flags and name.
 */
package app.layout;

import app.codec.number.PdfDictionary;

abstract class AbstractNode {
    protected PdfDictionary source;
    protected int position;
    protected FormField owner;

    AbstractNode(PdfDictionary source, int position, FormField owner) {
        this.source = source;
        this.position = position;
        this.owner = owner;
    }

    public abstract boolean isSelected();

    public abstract int getFlags();

    public abstract String getOptionText();
}
