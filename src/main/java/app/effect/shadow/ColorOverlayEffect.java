/*
 * Holds a color overlay layer effect read from a descriptor object and turns it into pixels. The
 * constructor walks the object's properties once to fill mode, opacity, color and flags. apply
 * writes the current fields back into those same property objects, so edits reach the descriptor
 * only after apply runs. createShader looks up the type-5 handler in the shared LayerEffects and
 * records layer size, mode and opacity in slot 5 of its arrays. It then builds a solid-color copy
 * of the layer that keeps each pixel's alpha, blends it into the input and returns the cropped
 * result with its rectangle.
 */
package app.effect.shadow;

import app.errors2.CacheException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import psd.descriptor.effects.PropertyConverter;
import css.keywords.KeywordTable;
import app.arrays.TypeUtil;
import imageproc.raster.Pair;
import imageproc.raster.RasterOps;
import app.array2.StringUtils2;
import app.metrics.PsdLayer;
import psd.layer.effects.ClassId;
import psd.layer.effects.KeyedBlock;
import psd.layer.effects.LayerEffects;
import BelmeVia.ILil.BelmeVia.Ilii.values.BooleanValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.DoubleValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.EnumValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.ObjectValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.TaggedDouble;

public class ColorOverlayEffect implements GradientStop {

   /**
    * Key order fixes the case numbers in apply: index 0 is "enab" and index 5 is "Opct".
    */
   public static final KeywordTable keys;
   private long mode;
   private byte opacity;
   private boolean showInDialog;
   private boolean present;
   private boolean enabled = true;
   private Color2 colors = new Color2();
   private ObjectValue node;


   public ColorOverlayEffect(KeyedBlock block) {
      this.node = (ObjectValue)block;
      loadProperties(block, this);
   }

   /**
    * Each key is compared with fixed strings, so unrecognised keys are skipped and a repeated key
    * overwrites the earlier value; each cast assumes the property has the matching value type.
    */
   private static void loadProperties(KeyedBlock block, ColorOverlayEffect effect) {
      KeyedBlock[] props = ((ObjectValue)block).getSignature();

      for (int i = 0; i < props.length; i++) {
         KeyedBlock prop = props[i];
         String key = prop.isRecognized().asString();

         if (StringUtils2.equalsOrSame(key, "present")) {
            effect.present = ((BooleanValue)prop).getFlag();
         }

         if (StringUtils2.equalsOrSame(key, "showInDialog")) {
            effect.showInDialog = ((BooleanValue)prop).getFlag();
         }

         if (StringUtils2.equalsOrSame(key, "Md  ")) {
            effect.mode = PropertyConverter.blendModeKey((EnumValue)prop);
         } else if (StringUtils2.equalsOrSame(key, "Clr ")) {
            effect.copyColors(PropertyConverter.readColor((ObjectValue)prop));
         } else if (StringUtils2.equalsOrSame(key, "Opct")) {
            // Opacity is stored as a percentage and kept as a 0..255 byte
            effect.opacity = TypeUtil.toByte(((TaggedDouble)prop).getNumber() * 2.55d + 0.5d);
         } else if (StringUtils2.equalsOrSame(key, "enab")) {
            effect.enabled = ((BooleanValue)prop).getFlag();
         }
      }
   }

   public final void copyColors(Color2 target) {
      target.copyTo(this.colors);
   }

   @Override
   public final int getType() {
      // Type 5 is both the handler key that createShader asks for and the slot it writes in the
      // LayerEffects arrays.
      return 5;
   }

   @Override
   public final Pair<int[], Rect2> createShader(int[] pixels, LayerEffects effects, Rect2 bounds, Point2 start, Point2 end, PsdLayer layer) {
      if (!this.enabled) {
         return new Pair<int[], Rect2>(pixels, bounds);
      } else {
         GradientStop handler = effects.findHandler(5);
         if (handler == null) {
            throw new CacheException("ColorOverlay effect resource is not already implemented");
         } else {
            // The mode and opacity placed in the shared arrays come from the found handler, while
            // the blend below uses this object's own fields.
            ColorOverlayEffect effect = (ColorOverlayEffect) handler;
            int pixelCount = layer.getWidth() * layer.getHeight();
            int width = layer.getWidth();
            int height = layer.getHeight();
            int[] intValues = effects.getIntValues();
            int[] sources = effects.getSources();
            // Slot 5 gets the width and height, and the sizes and ranges arrays get twice each, so
            // a 100 by 40 layer stores 200 and 80.
            intValues[5] = width;
            sources[5] = height;
            effects.getSizes()[5] = intValues[5] + width;
            effects.getRanges()[5] = sources[5] + height;
            effects.getLongValues()[5] = effect.mode;
            effects.getByteValues()[5] = effect.opacity;
            int argb = this.colors.getArgb();
            int[] result = new int[pixelCount];
            // Only the part of the input rectangle covered by the layer is processed; with no
            // overlap the input is returned as is.
            Rect2 overlap = Rect2.intersection(bounds, new Rect2(layer.getLeft(), layer.getTop(), layer.getWidth(), layer.getHeight()));
            if (overlap.isZero()) {
               return new Pair<int[], Rect2>(pixels, bounds);
            } else {
               int right = overlap.getRight();
               int top = overlap.getTop();
               int bottom = overlap.getBottom();

               // Keep each source pixel's alpha and replace its color with the overlay color
               for (int x = overlap.getLeft(); x < right; x++) {
                  for (int y = top; y < bottom; y++) {
                     // Source index is relative to bounds, destination relative to overlap: with
                     // bounds left 10, width 50, overlap left 12 and a shared top row, pixel x 15
                     // maps to source 5 and destination 3.
                     int srcIndex = x - bounds.getLeft() + (y - bounds.getTop()) * bounds.getWidth();
                     result[x - overlap.getLeft() + (y - top) * overlap.getWidth()] = pixels[srcIndex] >>> 24 << 24 | (argb >> 16 & 255) << 16 | (argb >> 8 & 255) << 8 | argb & 255;
                  }
               }

               // The blend writes into the input array in place before the overlap region is cut
               // out of it.
               RasterOps.blendPixels(pixels, bounds, result, overlap, this.mode, this.opacity);
               int[] cropped = RasterOps.cropInts(pixels, bounds, overlap);
               return new Pair<int[], Rect2>(cropped, overlap);
            }
         }
      }
   }

   @Override
   public final void apply() {
      for (KeyedBlock prop : this.node.getSignature()) {
         int index = keys.indexOf(prop.isRecognized().asString());
         BooleanValue flagValue;
         boolean flag;
         // The three boolean cases leave the switch and reach the shared setFlag call; every other
         // case, including unknown keys, continues to the next property.
         switch (index) {
            case 0:
               flagValue = (BooleanValue)prop;
               flag = this.enabled;
               break;
            case 1:
               flagValue = (BooleanValue)prop;
               flag = this.present;
               break;
            case 2:
               flagValue = (BooleanValue)prop;
               flag = this.showInDialog;
               break;
            case 3:
               ((EnumValue)prop).setValue(new ClassId(PropertyConverter.blendModeName(this.mode)));
               continue;
            case 4:
               // Red, green and blue go into the first three values of the color object as 0..255
               // numbers, so that object must list them in that order.
               ObjectValue colorsValue = (ObjectValue)prop;
               ((DoubleValue)colorsValue.getSignature()[0]).setNumber(this.colors.getRed() & 255);
               ((DoubleValue)colorsValue.getSignature()[1]).setNumber(this.colors.getGreen() & 255);
               ((DoubleValue)colorsValue.getSignature()[2]).setNumber(this.colors.getBlue() & 255);
               continue;
            // Turns the 0..255 byte back into a percentage, so 128 becomes about 50.2 and a
            // read-then-apply round trip can shift the stored value slightly.
            case 5:
               ((TaggedDouble)prop).setNumber((double)(this.opacity & 255) / 255.0d * 100.0d);
               continue;
            default:
               continue;
         }

         flagValue.setFlag(flag);
      }

   }

   static {
      keys = new KeywordTable("enab", "present", "showInDialog", "Md  ", "Clr ", "Opct");
   }
}
