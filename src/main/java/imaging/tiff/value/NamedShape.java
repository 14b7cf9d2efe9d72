/*
 * Attaches a name, a font descriptor and a TabbedStringFormat to a rectangle held as a CubicShape.
 */
package imaging.tiff.value;

import app.array2.StringUtils2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.FontDescriptor;
import drawing.paint.Matrix;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TabbedStringFormat;
import image.png.util.Registered;
import psd.error.NotImplementedException;

@Registered
public final class NamedShape extends CubicShape {
    private String name;
    private FontDescriptor value;
    private TabbedStringFormat dataType;


    public NamedShape() {
        super();
    }

    public NamedShape(String name, RectangleF rect, FontDescriptor value, TabbedStringFormat dataType) {
        // The rectangle is copied before the base constructor reads its corners.
        super(rect.copy());
        this.name = name;
        this.value = value;
        this.dataType = dataType;
    }


    @Override
    public final void transform(Matrix transform) {
        throw new NotImplementedException();
    }

    public final String getName() {

        return name;
    }

    @Override
    public final boolean isActive() {

        // Needs a non-empty name as well as nonzero edges; the no-argument constructor leaves the
        // name null, so such a shape is never active.
        return !StringUtils2.isNullOrEmpty(this.name) && super.isActive();
    }

    public final TabbedStringFormat getDataType() {
        return dataType;
    }

    public final FontDescriptor getValue() {
        return value;
    }
}
