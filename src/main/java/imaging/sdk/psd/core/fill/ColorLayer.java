/*
 * An observable color target that can also load its color from a keyed descriptor block. setColor
 * copies a differing color in and notifies. applyToChildren keeps the block and copies its color
 * entry without notifying.
 */
package imaging.sdk.psd.core.fill;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import psd.descriptor.effects.PropertyConverter;
import css.keywords.KeywordTable;
import psd.layer.effects.KeyedBlock;
import BelmeVia.ILil.BelmeVia.Ilii.values.ObjectValue;

public final class ColorLayer extends ObservableElement implements ColorTarget {
   /**
    * The only key in this table; applyToChildren matches entry names against it.
    */
   private static final KeywordTable clearKey = new KeywordTable("Clr ");
   private ObjectValue children;
   private Color2 color = new Color2();

   private ColorLayer() {
   }

   public static ColorLayer create() {
      return new ColorLayer();
   }

   @Override
   public final int isEmpty() {
      return 0;
   }

   @Override
   public final void setColor(Color2 color) {
      if(Color2.notEquals(this.color, color)) {
         color.copyTo(this.color);
         this.notifyListeners();
      }

   }

   public final Color2 getColor() {
      return this.color;
   }

   public final void applyToChildren(KeyedBlock block) {
      // The cast requires the block to be an ObjectValue, and the block is kept in children before
      // iteration starts.
      for(KeyedBlock child : (this.children = (ObjectValue)block).getSignature()) {
         String name = child.isRecognized().getName();
         // Only the color entry is read into this layer.
         if(clearKey.indexOf(name) == 0) {
            // If several entries match, the one copied last wins.
            PropertyConverter.readColor((ObjectValue)child).copyTo(this.color);
         }
      }

   }
}
