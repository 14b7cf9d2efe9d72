/*
 * Holds a record's raw parameter bytes verbatim together with its function code: read copies
 * lParamLen bytes in, getDataSize reports that length, and write copies them back out.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import app.lib.core.internal.failures.AppFailure;

final class DataRecord extends MetaRecord {
  private byte[] payload;

  public DataRecord(short functionCode) {
    this.functionCode = functionCode;
    this.payload = null;
  }

  private short functionCode;

  @Override
  public final void read(byte[] bytes, int ofs, int lParamLen) throws StorageException {
    // payload stays null until read runs, so getDataSize and write need read to have been called
    // first.
    this.payload = new byte[lParamLen];
    System.arraycopy(bytes, ofs, this.payload, 0, lParamLen);
  }

  @Override
  public final void draw(Renderer r, DrawOptions dOpts, int mapMode) throws StorageException {
    super.draw(r, dOpts, mapMode);
  }

  @Override
  public final short getTypeCode() {
    return this.functionCode;
  }

  @Override
  protected final int getDataSize() {
    return this.payload.length;
  }

  @Override
  protected final Object clone() {
    DataRecord newInst;
    try {
      newInst = new DataRecord(this.functionCode);
    } catch (Exception e) {
      throw new AppFailure(e.getMessage());
    }

    // The clone shares the same payload array rather than copying it, so a change to the bytes
    // shows in both records.
    newInst.payload = this.payload;
    newInst.functionCode = this.functionCode;
    return newInst;
  }

  @Override
  public final int write(byte[] bytes, int ofs) {
    System.arraycopy(this.payload, 0, bytes, ofs, this.payload.length);
    return ofs + this.payload.length;
  }
}
