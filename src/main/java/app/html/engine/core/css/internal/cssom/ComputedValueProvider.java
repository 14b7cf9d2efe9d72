/*
 * Returns the system icon title font on every call to supply; the constructor keeps nothing from
 * its argument.
 */
package app.html.engine.core.css.internal.cssom;

import app.model.node.ValueSupplier;
import app.canvas.EmfPen;
import app.canvas.SystemFonts;

final class ComputedValueProvider extends ValueSupplier<EmfPen> {
    ComputedValueProvider(CodePageEncoding db) {
    }

    @Override
    public final Object supply() {
        return SystemFonts.iconTitleFont();
    }
}
