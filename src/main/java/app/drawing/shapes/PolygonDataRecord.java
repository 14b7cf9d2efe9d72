/*
 * Keeps its whole payload as raw bytes, stores them in the renderer's object table through
 * createObject when drawn, so later object indices line up, and writes them back unchanged.
 */
package app.drawing.shapes;

import app.errors2.StorageException;

final class PolygonDataRecord extends MetaRecord {
   private byte[] data;

   @Override
   public void read(byte[] buffer, int offset, int length) throws StorageException {
      this.data = new byte[length];
      System.arraycopy(buffer, offset, this.data, 0, length);
   }

   @Override
   public void draw(Renderer renderer, DrawOptions options, int index) throws StorageException {
      renderer.createObject(this.data);
      super.draw(renderer, options, index);
   }

   @Override
   public short getTypeCode() {
      return 247;
   }

   @Override
   protected int getDataSize() {
      // Needs read or clone to have set data first, since it starts as null.
      return this.data.length;
   }

   @Override
   protected Object clone() {
      PolygonDataRecord copy = new PolygonDataRecord();
      // The copy shares this record's byte array rather than duplicating it, so a change made
      // through one is seen by the other.
      copy.data = this.data;
      return copy;
   }

   @Override
   public int write(byte[] buffer, int offset) {
      System.arraycopy(this.data, 0, buffer, offset, this.data.length);
      return offset + this.data.length;
   }
}
