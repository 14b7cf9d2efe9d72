/*
 * Returns the system default font on each supply call; the constructor ignores its registry
 * argument.
 */
package app.html.engine.core.css.internal.cssom;

import app.canvas.Font2;
import app.canvas.SystemFonts;
import app.model.node.ValueSupplier;

final class RuleListCreator extends ValueSupplier<Font2> {
   RuleListCreator(SystemFontRegistry context) {
   }

   @Override
   public final Object supply() {
      return SystemFonts.defaultFont();
   }
}
