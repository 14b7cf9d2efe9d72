/*
 * Wraps a descriptor object whose properties read copies into a ChartElement and apply copies
 * back; read must come first, because apply uses the object it stores.
 */
package app.effect.shadow;

import imaging.sdk.psd.core.fill.ObservableElement;
import imaging.sdk.psd.core.fill.ChartElement;
import psd.descriptor.effects.PropertyConverter;
import psd.layer.effects.KeyedBlock;
import BelmeVia.ILil.BelmeVia.Ilii.values.ObjectValue;

public class ColorOverlayNode extends EffectBase {
   private ObjectValue node;
   private ChartElement properties = ChartElement.create();

   @Override
   public void apply() {
      PropertyConverter.writeChartFields(this.properties, node);
   }

   @Override
   public ObservableElement getDescriptor() {
      return this.properties;
   }

   @Override
   public void read(KeyedBlock block) {
      node = (ObjectValue)block;
      PropertyConverter.applyPropertyList(this.properties, block);
   }
}
