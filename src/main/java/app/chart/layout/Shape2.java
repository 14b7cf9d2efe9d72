/*
 * A leaf node that reports itself to the visitor only while visible, with no begin and end pair.
 */
package app.chart.layout;

import image.png.util.Registered;

@Registered
public class Shape2 extends SizedNode {
   @Override
   public void accept(ElementVisitor visitor) {
      if (this.isVisible()) {
         visitor.visitShape2(this);
      }
   }
}
