/*
 * Returns the system small-caption font on each supply call; the constructor ignores its registry
 * argument.
 */
package app.html.engine.core.css.internal.cssom;

import app.canvas.Font2;
import app.canvas.SystemFonts;
import app.model.node.ValueSupplier;

final class RuleListSupplier extends ValueSupplier<Font2> {
   RuleListSupplier(SystemFontRegistry context) {
   }

   @Override
   public final Object supply() {
      return SystemFonts.smallCaptionFont();
   }
}
