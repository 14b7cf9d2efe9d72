/*
 * Holds a UID, a display name and an integer variant, with copy support for ComponentLookup; the
 * concrete syntaxes in this package only set these three values in their constructors.
 */
package dicom.transfersyntax;

import app.array2.ObjectUtil;
import css.values.ComponentLookup;
import css.values.Copyable;

public class TransferSyntax extends Copyable<TransferSyntax> {
    /**
     * Defaults are non-null because equals calls equals on name and uid, so the setters must not
     * be given null.
     */
    private String uid = "";
    private String name = "";
    private int variant = 0;

    public String getUid() {
        return this.uid;
    }

    @Override
    public Object copyObject() {
        return copy();
    }

    public int getVariant() {
        return this.variant;
    }

    public void setName(final String value) {
        this.name = value;
    }

    public void setUid(final String value) {
        this.uid = value;
    }

    @Override
    public boolean equals(final Object obj) {
        if (ObjectUtil.isSame(null, obj)) {
            return false;
        } else if (ObjectUtil.isSame(this, obj)) {
            return true;
        } else if (!(obj instanceof TransferSyntax)) {
            return false;
        } else {
            final TransferSyntax other = (TransferSyntax) obj;
            // Equality is field by field, so a subclass instance equals a plain copy holding the
            // same values.
            return this.variant == other.variant && this.name.equals(other.name) && this.uid.equals(other.uid);
        }
    }

    @Override
    public int hashCode() {
        return 31 * (31 * this.variant + this.name.hashCode()) + this.uid.hashCode();
    }

    public String getName() {
        return this.name;
    }

    @Override
    public void copyTo(final Object dest) {
        copyTo((TransferSyntax) dest);
    }

    public void setVariant(final int value) {
        this.variant = value;
    }

    /**
     * Always builds a plain TransferSyntax, so the copy loses the subclass type while still
     * comparing equal.
     */
    public TransferSyntax copy() {
        final TransferSyntax t = new TransferSyntax();
        copyTo(t);
        return t;
    }

    public void copyTo(final TransferSyntax dest) {
        dest.uid = this.uid;
        dest.name = this.name;
        dest.variant = this.variant;
    }
}
