/*
 * Reads fixed-length float, 16-bit and string arrays from a BinaryReader, and turns 16-bit code
 * units into text through the shared TextCodec. Strings are stored as two bytes per character, low
 * byte first.
 */
package font.io;

import app.encoding.TextCodec;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public class StreamArrayReader
{
   /**
    * Read the values from the stream.
    *
    * @param len the length of the array
    * @param reader data reader
    * @return the array of floats
    */
   public static float[] readFloats
      ( final int len
      , final BinaryReader reader)
   {
      // A len of 0 reads nothing and gives an empty array.
      final float[] array = new float[len];
      for (int i = 0; i < len; i++)
         array[i] = reader.readSingle();
      return array;
   }

   /**
    * Decode a short array into a string.
    *
    * @param data the array of shorts
    * @return the decoded string
    */
   public static String encodeShorts( final short[] data)
   {
      // Each short takes two bytes, so the buffer is twice the array length.
      final byte[] buf = new byte[data.length << 1];
      for (int i = 0; i < data.length; i++)
      {
         final int j = i << 1;
         // The low byte comes first; for example, 0x0141 becomes the bytes 0x41, 0x01. The cast
         // keeps only the low 8 bits, so sign extension from the shift does not matter.
         buf[j] = (byte) data[i];
         buf[j+1] = (byte) (data[i] >> 8);
      }
      return TextCodec.getInstance().decode(buf);
   }

   /**
    * Read the values from the stream.
    *
    * @param len the length of the array
    * @param reader data reader
    * @return the array of shorts
    */
   public static short[] readShorts
      ( final int len
      , final BinaryReader reader)
   {
      final short[] array = new short[len];
      for (int i = 0; i < len; i++)
         array[i] = reader.readInt16();
      return array;
   }

   /**
    * Read the values from the stream.
    *
    * @param len the length of the string
    * @param reader data reader
    * @return the read string
    */
   public static String readString
      ( final int len
      , final BinaryReader reader)
   {
      // len counts characters, not bytes. A string of 3 characters consumes 6 bytes, the same
      // layout that encodeShorts produces.
      final int nbytes = len << 1;
      final byte[] bytes = reader.readBytes(nbytes);
      return TextCodec.getInstance().decode(bytes);
   }
}
