/*
 * Reads and writes groups of points held by the message's GridHolder component. The layout is a
 * 16-bit group count, then one 16-bit point count per group, then the points of every group in
 * order. All counts therefore come before any point data.
 */
package app.codec.attributes;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.color.GridHolder;
import app.color.Message;
import app.color.WideRecord;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import app.arrays.TypeUtil;
import psd.error.ArgumentException;

public class PolyPolygonHandler extends RecordHandler {
   @Override
   public void read(Message message, BinaryReader binary, WideRecord io) {
      GridHolder grid = TypeUtil.getComponent(message, GridHolder.class);
      if (grid == null) {
         throw new ArgumentException(StringUtils2.concatStrings(new CharSequence[]{ObjectUtil.classOf((Object)this).getName(), " don't read object ", ObjectUtil.classOf((Object)message).getName()}));
      } else {
         grid.setCount(binary.readUInt16());
         // indices keeps the per-group point counts, and the loop below reads each group with its
         // own count. The cells array is sized to count, so cells and indices line up.
         grid.setIndices(binary.readUInt16Array(grid.getCount()));
         grid.setCells(new Point2[grid.getCount()][]);

         for(int index = 0; index < grid.getCells().length; ++index) {
            grid.getCells()[index] = binary.readPointArray(grid.getIndices()[index]);
         }

      }
   }

   @Override
   public void write(Message message, RecordWriter writer) {
      GridHolder grid = TypeUtil.getComponent(message, GridHolder.class);
      if (grid == null) {
         throw new ArgumentException(StringUtils2.concatStrings(new CharSequence[]{ObjectUtil.classOf((Object)this).getName(), " don't write object ", ObjectUtil.classOf((Object)message).getName()}));
      } else if (grid.getCells() == null) {
         throw new ArgumentException("wmfPolyPolygon APoints can not be null");
      } else {
         // write takes the counts from the cells themselves, not from count or indices. For
         // example, groups of 3 and 4 points write the words 2, 3 and 4, then the 7 points.
         writer.writeWord(grid.getCells().length);

         for(int index = 0; index < grid.getCells().length; ++index) {
            writer.writeWord(grid.getCells()[index].length);
         }

         for(int cellIndex = 0; cellIndex < grid.getCells().length; ++cellIndex) {
            writer.writeRanges(grid.getCells()[cellIndex]);
         }

      }
   }
}
