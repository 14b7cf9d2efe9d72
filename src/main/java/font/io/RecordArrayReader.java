/*
 * Reads an array of rectangles from a BinaryReader. Each record takes four 32-bit integers, 16
 * bytes in all.
 */
package font.io;

import app.array2.ObjectArray;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.MutableRectangle;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.arrays.TypeUtil;

public class RecordArrayReader
{
   /**
    * Read the record array from the stream.
    *
    * @param len the length of the array
    * @param reader data reader
    * @return the array of records
    */
   public static MutableRectangle[] readRecords
      ( final int len
      , final BinaryReader reader)
   {
      // The array is created through ObjectArray with the MutableRectangle element type, so its
      // length is exactly len.
      final MutableRectangle[] records =
         (MutableRectangle[])
            ObjectArray.getArray
               (ObjectArray.createVector( TypeUtil.typeOf( MutableRectangle.class), len));
      for (int i = 0; i < records.length; i++)
      {
         // Each record is read into a fresh rectangle and then copied into the element records[i].
         // The read order of left, top, right and bottom must match the stream layout.
         final MutableRectangle rec = new MutableRectangle();
         rec.setLeft(reader.readInt32());
         rec.setTop(reader.readInt32());
         rec.setRight(reader.readInt32());
         rec.setBottom(reader.readInt32());
         rec.copyTo( records[i]);
      }
      return records;
   }
}
