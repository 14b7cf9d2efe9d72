/*
 * Canvas2 options preset with metadata of Point3(96.0, 96.0) and a units value of 1; newInstance
 * copies units after the superclass copy.
 */
package BelmeVia.ILil.BelmeVia.Ilii.jpeg;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point3;

public class ResolutionParams extends Canvas2 {

    private int units;

    public ResolutionParams() {
        // Both Point3 components start at 96.0, so a fresh instance already carries metadata
        // before any caller sets it.
        this.setMetadata(new Point3(96.0, 96.0));

        this.units = 1;
    }

    private ResolutionParams(final ResolutionParams properties) {
        super(properties);
        this.units = properties.units;
    }

    public final void setUnits(final int value) {
        this.units = value;
    }

    public final int getUnits() {
        return this.units;
    }

    @Override
    protected final Object newInstance() {
        return new ResolutionParams(this);
    }
}
