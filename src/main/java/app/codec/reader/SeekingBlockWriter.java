/*
 * Writes channel rows without compression. ChannelDecoder fills the row buffer and works out where
 * each channel's rows lie; decodeRow seeks there and writes the filled bytes as they are. The
 * channels follow one another from the base offset, so getDataOffset, which counts one row block
 * per channel, reports where the written data ends.
 */
package app.codec.reader;

import app.psd.document.PsdHeader;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public final class SeekingBlockWriter extends ChannelDecoder {
   public SeekingBlockWriter(SubStream stream, long offset, PsdHeader header, PixelCopier copier) {
      super(stream, offset, header, copier);
   }

   @Override
   protected final void decodeRow(int channel, long position, byte[] row, int length) {
      SubStream stream = this.getStreamContainer();
      // Seek and write run as one unit, as other users of the same stream move its position.
      synchronized (stream.value()) {
         stream.seek(position, 0);
         stream.writeRange(row, 0, length);
      }
   }
}
