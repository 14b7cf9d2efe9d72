/*
 * Base class for CSS rule objects, holding the owner sheet, the parent and a numeric type code,
 * all fixed at construction. Equality and hashing use only the type code and the label that each
 * subclass builds, so two separate objects with the same type and the same label are equal and
 * hash alike.
 */
package app.html.engine.core.css.internal.cssom;

import app.model.node.Labeled;
import app.array2.ObjectUtil;
import app.array2.ShortUtil;
import app.arrays.TypeUtil;
import psd.error.NotSupportedException;

public abstract class CssItem implements Labeled {
    private StyleSheet2 ownerSheet;
    private Labeled parent;
    private short type;

    CssItem(StyleSheet2 sheet, Labeled par, short type) {
        this.ownerSheet = sheet;
        this.parent = par;
        this.type = type;
    }

    public StyleSheet2 getOwnerSheet() {
        return ownerSheet;
    }

    /**
     * The rule's text is built from its parts; only a rule that keeps its text whole, as the
     * charset rule does, takes it back through setLabel.
     */
    @Override
    public void setLabel(String label) {
        throw new NotSupportedException("The rule text cannot be set.");
    }

    @Override
    public short getType() {
        return type;
    }

    /**
     * Indicates whether some other object is "equal to" this one.
     *
     * @param obj the reference object with which to compare.
     * @return <code>true</code> if this object is the same as the obj argument; false otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        // The argument is converted with TypeUtil.applyStyleName, and a null result counts as not
        // equal.
        CssItem d = TypeUtil.applyStyleName(obj, CssItem.class);
        if (ObjectUtil.isSame(null, d))
            return false;
        else if (ObjectUtil.isSame(this, d))
            return true;
        // Types are compared first, so a label is only built when the two types match.
        if (d.type != type)
            return false;
        // The labels are compared with ObjectUtil.equalsSafe.
        return ObjectUtil.equalsSafe(this.getLabel(), d.getLabel()) && type == d.type;
    }

    /**
     * Returns a hash code value for the object. This method is supported for the benefit of
     * hashtables such as those provided by <code>java.util.Hashtable</code>.
     *
     * @return a hash code value for this object.
     * @see Object#equals(java.lang.Object)
     * @see java.util.Hashtable
     */
    @Override
    public int hashCode() {
        String label = getLabel();
        // A null label adds 0; otherwise the label hash is multiplied by 397 and XORed with the
        // packed type. This uses the same two inputs as equals, so equal objects give equal
        // hashes.
        return (((label != null) ? label.hashCode() : 0) * 397) ^ ShortUtil.packShort(type);
    }

    @Override
    public abstract String getLabel();
}
