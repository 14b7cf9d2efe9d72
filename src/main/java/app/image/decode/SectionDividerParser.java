/*
 * Decodes a block whose payload length decides how many fields are present, and stores those
 * fields in a BlendModeKey.
 */
package app.image.decode;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.array2.StringUtils2;
import app.codec.reader.PsdUtil;
import app.encoding.TextCodec;
import app.errors2.CacheException;
import app.geometry.ByteConverter;
import app.metrics.LayerSelector;
import app.metrics.ResourceBlock;
import psd.layer.effects.BlendModeKey;

/**
 * Parser for 'lsct' key.
 * <p>
 * Reads the 4-byte divider type, then optionally the blend-mode keyword
 * (preceded by the standard {@code 8BIM} signature) and finally an
 * optional sub-type flag word.
 * </p>
 */
public class SectionDividerParser implements LayerSelector {

   @Override
   public boolean accepts(SubStream in, int length) {
      byte[] header = new byte[8];
      int read = in.read(header);
      return (read == 8) &&
          (ByteConverter.readInt(header, 0) == 943868237) &&
          (1819501428 == ByteConverter.readInt(header, 4));
   }

   @Override
   public ResourceBlock parse(SubStream in, int length) {
      in.seek(8L, 0);
      int size = ByteConverter.readInt(PsdUtil.readFully(in, 4L), 0);
      byte[] data = PsdUtil.readFully(in, size);
      BlendModeKey info = new BlendModeKey();
      // The first int is always read, so the payload needs at least 4 bytes.
      info.setOpacity(ByteConverter.readInt(data, 0));
      // For example, size 8 keeps only the first int, size 12 adds the blend key, and size 16 or
      // more also reads the int at offset 12.
      if (size >= 12) {
         // Bytes 4 to 7 must equal the same signature constant that the header check uses, or
         // CacheException is thrown.
         if (ByteConverter.readInt(data, 4) != 943868237) {
            throw new CacheException("Invalid section divider signature.");
         }
         byte[] key = new byte[4];
         System.arraycopy(data, 8, key, 0, 4);
         String pName = StringUtils2.Empty;
         // The 4 key bytes copied from offset 8 are decoded as text with the default codec.
         pName = TextCodec.getDefault().decode(key, 0, 4);
         info.setBlendKey(pName);
         if (size >= 16) {
            int subtype = ByteConverter.readInt(data, 12);
            info.setAltValue(subtype);
         }
      }
      return info;
   }
}
