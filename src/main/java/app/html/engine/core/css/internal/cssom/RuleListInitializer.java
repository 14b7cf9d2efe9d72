/*
 * Returns the system caption font on each supply call; the constructor ignores its registry
 * argument.
 */
package app.html.engine.core.css.internal.cssom;

import app.canvas.Font2;
import app.canvas.SystemFonts;
import app.model.node.ValueSupplier;

final class RuleListInitializer extends ValueSupplier<Font2> {
   RuleListInitializer(SystemFontRegistry context) {
   }

   @Override
   public final Object supply() {
      return SystemFonts.captionFont();
   }
}
