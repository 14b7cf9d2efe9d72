/*
 * Writes and reads the payload of a GIF "XMP DataXMP" application extension. The XMP packet is
 * stored as raw bytes, not as data sub-blocks, and is followed by the 258-byte magic trailer: a 1,
 * the values 255 down to 0, and the block terminator 0. A reader that walks the data as sub-blocks
 * then skips the packet and lands on that terminator.
 */
package imaging.lib.engine.core.internal.common.codecs;

import java.io.ByteArrayOutputStream;

import app.codec.impl.Codec;
import app.errors2.OverflowException;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import psd.error.ArgumentNullException;

public class CodePageEncoding implements Codec {
   /** Length of the magic trailer together with the block terminator. */
   private static final int TRAILER_LENGTH = 258;

   @Override
   public void write(byte[] data, ByteStream stream) {
      // Data is checked before the stream, as DefaultCodec does.
      if (data == null) {
         throw new ArgumentNullException("data");
      } else if (stream == null) {
         throw new ArgumentNullException("stream");
      }
      stream.write(data, 0, data.length);
      stream.writeByte((byte) 1);
      for (int i = 255; i >= 0; i--) {
         stream.writeByte((byte) i);
      }
      stream.writeByte((byte) 0);
   }

   @Override
   public byte[] read(SubStream streamContainer) {
      if (streamContainer == null) {
         throw new ArgumentNullException("streamContainer");
      }
      // Bytes are collected until the last 258 read are the trailer and terminator; what comes
      // before them is the packet.
      ByteStream stream = streamContainer.getStream();
      ByteArrayOutputStream collected = new ByteArrayOutputStream();
      int value;
      while ((value = stream.readByte()) >= 0) {
         collected.write(value);
         if (value == 0 && endsWithTrailer(collected.toByteArray())) {
            byte[] all = collected.toByteArray();
            byte[] packet = new byte[all.length - TRAILER_LENGTH];
            System.arraycopy(all, 0, packet, 0, packet.length);
            return packet;
         }
      }
      throw new OverflowException("Cannot load XMP data. The magic trailer is expected after the packet.");
   }

   private static boolean endsWithTrailer(byte[] data) {
      int start = data.length - TRAILER_LENGTH;
      if (start < 0 || data[start] != 1 || data[data.length - 1] != 0) {
         return false;
      }
      for (int i = 0; i < 256; i++) {
         if ((data[start + 1 + i] & 0xFF) != 255 - i) {
            return false;
         }
      }
      return true;
   }
}
