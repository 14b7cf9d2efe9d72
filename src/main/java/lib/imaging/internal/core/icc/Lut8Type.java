/*
 * Reads a one-byte LUT tag, then adjusts its matrix for the profile's colour spaces. read fills
 * matrix2 and then the inherited input curves, grid table and output curves, in stream order.
 * setRange uses matrix2, and IccProfile.getTag calls it only after read.
 */
package lib.imaging.internal.core.icc;

class Lut8Type extends LutBase {
   private float[] matrix2;

   private void readTables(Curve[] tables, IccReader reader, int count) {
      byte i = 0;

      while((i & 255) < tables.length) {
         // Each slot gets a fresh TableCurve from TagType.create, filled with count normalized
         // bytes.
         tables[i & 255] = (Curve)TagType.create(1668641398);
         tables[i & 255].setTable(this.readTable(reader, count));
         ++i;
      }

   }

   protected byte channelCount() {
      return 1;
   }

   protected int tableEntryCount(IccReader reader) {
      return 256;
   }

   protected float[] readTable(IccReader reader, int count) {
      return reader.readNormalizedBytes(count & '\uffff');
   }

   @Override
   public final void read(IccReader reader) {
      this.signature = (int)reader.readUInt32();
      this.checkSignature();
      // The four bytes after the signature, and the byte after the grid point count, are read and
      // discarded to keep the position aligned.
      reader.readUInt32();
      this.inChannels = reader.readByte();
      this.outChannels = reader.readByte();
      byte gridPointCount = reader.readByte();
      reader.readByte();
      this.matrix2 = reader.readS15Fixed16Array(9);
      int inTableEntries = this.tableEntryCount(reader);
      int outTableEntries = this.tableEntryCount(reader);
      this.readTables(this.getCurvesC(), reader, inTableEntries);
      this.getClut(gridPointCount, this.channelCount()).readData(reader);
      this.readTables(this.getCurvesB(), reader, outTableEntries);
   }

   @Override
   public final void setRange(long size, long tagCount) {
      // 1482250784 is the 'XYZ ' signature: the matrix is applied, otherwise it becomes a scaled identity
      if(size == 1482250784L) {
         // The input curves move to curvesA and matrix2 goes to getMatrix only when curvesA is
         // empty and copy() returns null.
         if(this.curvesA == null && this.copy() == null) {
            this.curvesA = this.curvesC;
            this.curvesC = null;
            this.getMatrix(this.matrix2);
         }
      } else {
         // Otherwise the matrix read from the file is replaced: the same constant goes on the
         // diagonal and 0 everywhere else.
         this.matrix2[8] = 1.5258789E-5F;
         this.matrix2[4] = 1.5258789E-5F;
         this.matrix2[0] = 1.5258789E-5F;
         this.matrix2[7] = 0.0F;
         this.matrix2[6] = 0.0F;
         this.matrix2[5] = 0.0F;
         this.matrix2[3] = 0.0F;
         this.matrix2[2] = 0.0F;
         this.matrix2[1] = 0.0F;
      }

      super.setRange(size, tagCount);
   }

   protected void checkSignature() {
      if(this.signature != 1835430961) {
         throw new InvalidProfileException();
      }
   }
}
