/*
 * Contract for code that writes one value into a caller's byte array at a given offset.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

public interface ByteWriter
{
   /**
     This method writes a value into a passed byte array.
   */
   void write( byte[] buffer, int offset);
}
