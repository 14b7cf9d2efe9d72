/*
 * A shape node carrying a fill key; while active, it brackets the inherited accept between
 * visitShapeElement and endVisitShapeElement, and an inactive shape reaches no visitor.
 */
package app.chart.layout;

import app.codec.context.AbstractCodec;
import image.png.util.Registered;

@Registered
public class ShapeElement extends AbstractCodec {
   private ValueKey fill;

   public ValueKey getFill() {
      return this.fill;
   }

   @Override
   public void accept(ElementVisitor v) {
      if (this.isVisible()) {
         v.visitShapeElement(this);
         super.accept(v);
         v.visitShapeElementEnd(this);
      }
   }

   public void setFill(ValueKey fillS) {
      this.fill = fillS;
   }
}
