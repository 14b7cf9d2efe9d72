/*
 * Decodes a gradient fill block into a GradientOverlayEffect. parse reads a size and a descriptor
 * version that must be 16, skips the descriptor name and class id, then reads a counted list of
 * items through HandlerRegistry. Each item's key is looked up in KEY_NAMES and routed to the
 * matching setter, and keys not in the table are kept with addItem. Finally the stream is
 * positioned at the end of the block, so any data left unread does not shift the next read.
 */
package app.image.decode;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import imaging.sdk.psd.core.fill.ColoredShape;
import imaging.sdk.psd.core.fill.Measurable;
import BelmeVia.ILil.BelmeVia.Ilii.values.BooleanValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.EnumValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.ObjectValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.TaggedDouble;
import app.codec.reader.PsdUtil;
import app.effect.shadow.BlendModeParser;
import app.effect.shadow.GradientSettings;
import app.effect.shadow.OffsetDescriptor;
import app.errors2.CacheException;
import app.geometry.ByteConverter;
import css.keywords.KeywordTable;
import app.metrics.LayerSelector;
import app.metrics.ResourceBlock;
import psd.layer.effects.ClassId;
import psd.layer.effects.GradientOverlayEffect;
import psd.layer.effects.HandlerRegistry;
import psd.layer.effects.KeyedBlock;

/**
 * Parser for gradient fill blocks, read from a version 16 descriptor.
 */
public class GradientDescriptorParser implements LayerSelector {


   /**
    * The order matters: the switch in parse maps cases 0 to 6 to these keys in this order.
    * Reordering or inserting entries here changes which setter each key reaches.
    */
   public static final KeywordTable KEY_NAMES = new KeywordTable("Rvrs", "Dthr", "Algn", "Ofst", "Angl", "Type", "Grad");

   @Override
   public final boolean accepts(SubStream in, int type) {
      byte[] header = new byte[8];
      int read = in.read(header);
      return (read == 8) &&
          (ByteConverter.readInt(header, 0) == 943868237) &&
          (1197753964 == ByteConverter.readInt(header, 4));

   }

   @Override
   public final ResourceBlock parse(SubStream in, int type) {
      in.seek(8L, 0);
      byte[] block = PsdUtil.readFully(in, 8L);
      int size = ByteConverter.readInt(block, 0);
      int version = ByteConverter.readInt(block, 4);
      // Any other version aborts with CacheException before any descriptor content is read.
      if (version != 16) {
         throw new CacheException("Wrong descriptor version specified for GdFlResource");
      }
      GradientOverlayEffect gradientEffect = new GradientOverlayEffect();
      // descriptor name and class id are read but not kept
      PsdUtil.readUnicodeString(in);
      new ClassId(PsdUtil.readLengthPrefixedBytes(in));
      byte[] intData = PsdUtil.readFully(in, 4L);
      int itemsCount = ByteConverter.readInt(intData, 0);
      for (int i = 0; i < itemsCount; i++) {
         KeyedBlock item = HandlerRegistry.readBlock(in.getStream());
         // Each case casts the item to the value type its key is expected to carry. An item of
         // another type makes the cast throw ClassCastException.
         switch (KEY_NAMES.indexOf(item.isRecognized().asString())) {
            case 0:
               gradientEffect.setReversed(((BooleanValue)item).getFlag());
               break;
            case 1:
               gradientEffect.setDithered(((BooleanValue)item).getFlag());
               break;
            case 2:
               gradientEffect.setAligned(((BooleanValue)item).getFlag());
               break;
            case 3:
               gradientEffect.setGradient(OffsetDescriptor.fromDescriptor((ObjectValue)item));
               break;
            case 4:
               gradientEffect.setAngle(((TaggedDouble)item).getNumber());
               break;
            case 5:
               gradientEffect.setGradientType(BlendModeParser.fromEnumValue((EnumValue)item));
               break;
            case 6:
               GradientSettings grad = GradientSettings.fromElement((ObjectValue)item);
               // Color and opacity stops are copied from the settings' lists into arrays sized to
               // match. An empty list gives the effect a zero-length array.
               int colorStopCount = grad.getStops().size();
               ColoredShape[] colorStops = new ColoredShape[colorStopCount];
               gradientEffect.setColorStops(colorStops);
               int opacityStopsCount = grad.getTransfers().size();
               Measurable[] opacityStops = new Measurable[opacityStopsCount];
               gradientEffect.setOpacityStops(opacityStops);
               for (int k = 0; k < colorStopCount; k++) {
                  colorStops[k] = (ColoredShape)grad.getStops().itemAt(k);
               }
               for (int k = 0; k < opacityStopsCount; k++) {
                  opacityStops[k] = (Measurable)grad.getTransfers().itemAt(k);
               }
               gradientEffect.setGradientName(grad.getName());
               gradientEffect.setInterval(grad.getIntensity());
               break;
            default:
               gradientEffect.addItem(item);
         }
      }
      // 12 is the 8 header bytes plus the 4-byte size field, and the version int is counted inside
      // size. For example, size 200 moves to offset 212, just past the block's data.
      int n = 12;
      in.seek(n + size, 0);
      return gradientEffect;
   }
}
