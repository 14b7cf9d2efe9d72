/*
 * Supplies the status-bar system font whenever the registry's lazy value for that keyword is
 * loaded.
 */
package app.html.engine.core.css.internal.cssom;

import app.canvas.Font2;
import app.canvas.SystemFonts;
import app.model.node.ValueSupplier;

final class SystemFontSource extends ValueSupplier<Font2> {

		SystemFontSource(SystemFontRegistry sysFontRegistry) {
		}


		@Override
		public final Object supply() {
			return SystemFonts.statusFont();
		}
	}
