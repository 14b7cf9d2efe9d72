/*
 * Base for color operator nodes: subclasses fix the operator string and fill the children either
 * from an iterable here or through addChild.
 */
package color.model;

import app.arrays.StringResources;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterable;
import app.pdf.operators.content.PdfValue;
import app.pdf.operators.content.TreeNode;

import java.util.Iterator;

public abstract class ColorBase extends TreeNode {
   protected ColorBase(ResettableIterable values, String operator) {
      super(operator, false);
      int index = 0;

      // Each value becomes a child named c0, c1, c2, ...
      for(Iterator iterator = values.iterator(); iterator.hasNext(); ++index) {
         Object value = iterator.next();
         String childName = StringResources.formatMessage("c{0}", index);
         this.addChild(new PdfValue(childName, value));
      }

   }

   protected ColorBase(String operator) {
      super(operator, false);
   }
}
