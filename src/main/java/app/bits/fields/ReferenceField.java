/*
 * Register element holding one AffineTransform2 reference, stored and returned as given without a
 * null check, and reporting flag 13.
 */
package app.bits.fields;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.AffineTransform2;

public class ReferenceField extends RegisterSubBase {
    /**
     * Stays null until setReference is called.
     */
    private AffineTransform2 reference;

    public ReferenceField(final Element2 element2) {
        super(element2);
    }

    public final void setReference(final AffineTransform2 reference) {
        this.reference = reference;
    }

    public final AffineTransform2 getReference() {
        return this.reference;
    }

    public final boolean isBit13Set() {
        return this.hasFlag(13);
    }
}
