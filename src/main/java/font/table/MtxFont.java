/*
 * Splits a version 3 Mtx font buffer into three byte blocks using two offsets from its header. The
 * blocks run from byte 10 up to the second offset, from there up to the third offset, and from the
 * third offset to the end of the buffer.
 */
package font.table;

import app.arrays.BufferHelper;
import app.arrays.InvalidStateException;
import app.arrays.SystemArray;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.assertion.Assert;

final class MtxFont {

  private TableHeader header;

  public byte[] codeBlock;

  public byte[] headerBlock;

  public byte[] dataBlock;

  public MtxFont(byte[] buffer) {

    Assert.checkWithMessage(buffer != null, "Data can not be null");

    header = new TableHeader(buffer);

    if(header.version != 3) throw new InvalidStateException(
      "Mtx font version is incorrect. Supported '3' but was " + (int) header.version
    );

    int offset3 = header.thirdOffset;
    int offset2 = header.secondOffset;

    if(offset3 <= offset2) throw new InvalidStateException(
      "Incorrect structure of Mtx font. CodeBlockOffset less or equal to DataBlockOffset."
    );

    // Example: a 100-byte buffer with offsets 30 and 60 gives a 20-byte header block, a 30-byte
    // code block and a 40-byte data block.
    headerBlock = new byte[offset2 - 10];
    codeBlock = new byte[offset3 - offset2];
    dataBlock = new byte[buffer.length - offset3];

    BufferHelper.copyBytes(
      SystemArray.wrapVector(buffer), 10,
      SystemArray.wrapVector(headerBlock), 0, headerBlock.length
    );

    BufferHelper.copyBytes(
      SystemArray.wrapVector(buffer), header.secondOffset,
      SystemArray.wrapVector(codeBlock), 0, codeBlock.length
    );

    BufferHelper.copyBytes(
      SystemArray.wrapVector(buffer), header.thirdOffset,
      SystemArray.wrapVector(dataBlock), 0, dataBlock.length
    );
  }
}
