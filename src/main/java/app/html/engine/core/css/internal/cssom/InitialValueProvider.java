/*
 * Returns the system menu font on every call to supply; the constructor keeps nothing from its
 * argument.
 */
package app.html.engine.core.css.internal.cssom;

import app.model.node.ValueSupplier;
import app.canvas.Font2;
import app.canvas.SystemFonts;

final class InitialValueProvider extends ValueSupplier<Font2> {
    InitialValueProvider(SystemFontRegistry db) {
    }

    @Override
    public final Object supply() {
        return SystemFonts.menuFont();
    }
}
