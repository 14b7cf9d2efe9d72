/*
 * Base of the primitive CSS values: a TypedItem whose kind is the primitive type given to the
 * constructor (1 number, 21 string, 23 identifier, 27 colour, 31 pair, ...). Subclasses write
 * their CSS text through toCss, which also serves as the item's description. Only the string
 * forms carry text and only the numeric forms a measure; the others throw.
 */
package app.css.value;

import app.model.node.TypedItem;
import psd.error.InvalidOperationException;

public abstract class BitReader extends TypedItem {

    protected BitReader(short kind) {
        super(kind);
    }

    /**
     * The text of a string or identifier value.
     */
    public String getText() {
        throw new InvalidOperationException();
    }

    @Override
    public String getTitle() {
        return getText();
    }

    @Override
    public float measure(short unit) {
        throw new InvalidOperationException();
    }

    @Override
    public abstract String toCss();

    @Override
    public String describe() {
        return toCss();
    }
}
