/*
 * Returns the system default font on each supply call; the constructor ignores its registry
 * argument.
 */
package app.html.engine.core.css.internal.cssom;

import app.canvas.EmfPen;
import app.canvas.SystemFonts;
import app.model.node.ValueSupplier;

final class RuleListCreator extends ValueSupplier<EmfPen> {
   RuleListCreator(SystemFontRegistry context) {
   }

   @Override
   public final Object supply() {
      return SystemFonts.defaultFont();
   }
}
