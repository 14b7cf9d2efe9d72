/*
 * Implements ItemFactory by passing each conversion to the matching static converter and returning
 * fixed values for the code and the length bounds.
 */
package app.graphics.recorder;

import app.imaging.engine.core.internal.shared.converters.BrushConverter;
import app.imaging.engine.core.internal.shared.converters.FontConverter;
import app.imaging.engine.core.internal.shared.converters.PenConverter;
import app.render.emf.Duplicable;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.FontDescriptor;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Pen;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ScaleSettings;

public class DefaultItemFactory implements ItemFactory {
   @Override
   public int codeFor(int value) {
      byte fallback = 1;
      byte code;
      if (value == 1) {
         code = 2;
      } else {
         code = fallback;
      }

      return code;
   }

   @Override
   public Duplicable fromSource(FontDescriptor font) {
      return FontConverter.convertFont(font);
   }

   @Override
   public Duplicable fromStream(Pen pen) {
      return PenConverter.convertPen(pen);
   }

   @Override
   public Duplicable fromReader(ScaleSettings settings) {
      return BrushConverter.toBrushRecord(settings);
   }

   @Override
   public int maxLength() {
      return -2147483640;
   }

   @Override
   public int minLength() {
      return -2147483643;
   }
}
