/*
 * Writes and reads byte data as GIF-style data blocks by passing it to GifIo, after rejecting null
 * arguments.
 */
package app.codec.impl;

import psd.error.ArgumentNullException;
import imaging.lib.engine.core.internal.common.gif.GifIo;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public class DefaultCodec implements Codec {
   @Override
   public void write(byte[] data, ByteStream stream) {
      // Data is checked before the stream, so when both are null the exception names "data".
      if (data == null) {
         throw new ArgumentNullException("data");
      } else if (stream == null) {
         throw new ArgumentNullException("stream");
      } else {
         GifIo.writeBlocks(data, stream);
      }
   }

   @Override
   public byte[] read(SubStream streamContainer) {
      if (streamContainer == null) {
         throw new ArgumentNullException("streamContainer");
      } else {
         // Returns whatever GifIo reads from the container.
         return GifIo.readDataBlocksFrom(streamContainer);
      }
   }
}
