/*
 * Recognizes one specific block key and leaves all decoding to LayerParser, which is built with
 * the value 16 passed to its constructor.
 */
package app.image.decode;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.geometry.ByteConverter;
import app.metrics.LayerSelector;
import app.metrics.ResourceBlock;

/**
 * Parser for 'Lr16' blocks; parsing is done by {@link LayerParser} set up with 16.
 */
public class FixedSizeParser extends LayerParser implements LayerSelector {

   public FixedSizeParser() {
      super(16);
   }

   @Override
   public boolean accepts(SubStream in, int se) {
      byte[] header = new byte[8];
      int read = in.read(header);
      return (read == 8) &&
          (ByteConverter.readInt(header, 0) == 943868237) &&
          (1282552118 == ByteConverter.readInt(header, 4));
   }

   @Override
   public ResourceBlock parse(SubStream in, int se) {
      // Delegates unchanged, so the result and the stream position are whatever LayerParser.parse
      // produces.
      return super.parse(in, se);
   }
}
