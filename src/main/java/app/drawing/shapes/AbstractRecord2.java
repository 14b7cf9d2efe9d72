/*
 * Base for records that carry no payload: reading ignores the bytes, the data size is zero,
 * writing returns the offset unchanged, and cloning creates a fresh instance of the runtime
 * subclass.
 */
package app.drawing.shapes;

import app.errors2.StorageException;
import app.lib.core.internal.failures.AppFailure;
import java.io.IOException;

abstract class AbstractRecord2 extends MetaRecord {
  @Override
  public final void read(byte[] bytes, int ofs, int lParamLen) throws StorageException, IOException {
    // do nothing
  }

  @Override
  protected final int getDataSize() {
    return 0;
  }

  @Override
  protected Object clone() {
    try {
      return (AbstractRecord2)this.getClass().newInstance();
    } catch (Exception e) {
      throw new AppFailure(e.getMessage());
    }
  }

  @Override
  public final int write(byte[] bytes, int ofs) {
    return ofs;
  }
}
