/*
 * Returns the system icon title font on every call to supply; the constructor keeps nothing from
 * its argument.
 */
package app.html.engine.core.css.internal.cssom;

import app.model.node.ValueSupplier;
import app.canvas.Font2;
import app.canvas.SystemFonts;

final class ComputedValueProvider extends ValueSupplier<Font2> {
    ComputedValueProvider(SystemFontRegistry db) {
    }

    @Override
    public final Object supply() {
        return SystemFonts.iconTitleFont();
    }
}
