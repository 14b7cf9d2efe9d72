/*
 * Builds a Binding whose contents depend on flag bits. Bit 0x0002 adds a transform. Either 0x0004
 * or 0x0008 alone selects a motion-vector or residual source. Bit 0x0040 adds an extent made of a
 * layer, a width and a height.
 */
package app.codec.mapping;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.Binding;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.Extent;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.Item;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

final class PartBuilder {
    // Fields
    private final int flags;

    // Constructor
    public PartBuilder(int flags) {
        this.flags = flags;
    }

    // Method
    public final Binding build(BinaryReader r) {
        Binding json = new Binding();

        // Transform
        if ((this.flags & 0x0002) == 0x0002) {
            json.setComponent(ParamReader.readSix(r));
        }

        // MotionVector / Residual
        Item item = null;
        // A source is read only when exactly one of 0x0004 and 0x0008 is set; both set or both
        // clear leave the source null. For example, flags 0x0044 read a motion vector and then an
        // extent.
        if (((this.flags) & 0x0004) != 0 && ((this.flags) & 0x0008) == 0) {
            item = MacroBuilder.buildMotionVector(r);
        }
        else if (((this.flags) & 0x0004) == 0 && ((this.flags) & 0x0008) != 0) {
            item = MacroBuilder.buildResidual(r);
        }
        json.setSource(item);

        // Extent
        if ((this.flags & 0x0040) == 0x0040) {
            Extent extent = new Extent();
            extent.setLayer(r.readInt32());
            extent.setWidth(r.readSingle());
            extent.setHeight(r.readSingle());
            json.setExtent(extent);
        }

        return json;
    }
}
