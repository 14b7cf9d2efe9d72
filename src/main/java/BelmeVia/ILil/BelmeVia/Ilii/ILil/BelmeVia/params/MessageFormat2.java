/*
 * Combines an affine transform with a code-page encoding record; both are stored by reference and
 * may each be null.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.AffineTransform2;

public final class MessageFormat2 extends LinkRecord {
    private AffineTransform2 transform;
    private CodePageEncoding encoding;

    public final void setEncoding(final CodePageEncoding encoding) {
        this.encoding = encoding;
    }

    public final void setTransform(final AffineTransform2 transform) {
        this.transform = transform;
    }

    public final AffineTransform2 getTransform() {
        return this.transform;
    }

    public final CodePageEncoding getEncoding() {
        return this.encoding;
    }
}
