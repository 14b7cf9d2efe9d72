/*
 * Ties an Item source to an Extent and an AffineTransform2. All three are held by reference
 * through paired accessors and stay null until set.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.AffineTransform2;

public class Binding extends LinkRecord {
    private Extent extent;
    /**
     * Typed as an AffineTransform2 and reached through getComponent and setComponent.
     */
    private AffineTransform2 component;
    private Item source;

    public final void setSource(Item source) {
        this.source = source;
    }

    public final AffineTransform2 getComponent() {
        return this.component;
    }

    public final void setComponent(AffineTransform2 component) {
        this.component = component;
    }

    public final Item getSource() {
        return this.source;
    }

    public final void setExtent(Extent extent) {
        this.extent = extent;
    }

    public final Extent getExtent() {
        return this.extent;
    }
}
