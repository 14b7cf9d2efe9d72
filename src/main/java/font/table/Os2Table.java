/*
 * Parses an OS/2 table field by field, keeping the version, the panose bytes, four unicode range
 * bytes and fsSelection, and skipping everything else. It then checks that the table ends exactly
 * where its version says it should. setFsSelection patches the underlying bytes and the cached
 * copy together.
 */
package font.table;

import app.arrays.InvalidStateException;
import app.arrays.SystemArray;

final class Os2Table extends TableWriter {

  private int version;

  private byte[] panose;

  private byte[] unicodeRange;

  private short fsSelection;

  public Os2Table(final byte[] data) {

    super("OS/2", data);

    ByteStreamReader reader = new ByteStreamReader(data);

    version = reader.readUnsignedShort();
    reader.readShort();
    reader.readUnsignedShort();
    reader.readUnsignedShort();
    reader.readUnsignedShort();
    reader.readShort();
    reader.readShort();
    reader.readShort();
    reader.readShort();
    reader.readShort();
    reader.readShort();
    reader.readShort();
    reader.readShort();
    reader.readShort();
    reader.readShort();
    reader.readShort();
    // The panose bytes start at byte 32, after the version and fifteen 16-bit fields.
    panose = new byte[10];
    for(int i = 0; i < SystemArray.wrapVector(panose).getTotalLength(); i++)
        panose[i] = reader.readByte();
    reader.readUnsignedInt();
    reader.readUnsignedInt();
    reader.readUnsignedInt();
    reader.readUnsignedInt();
    unicodeRange = new byte[4];
    for(int i = 0; i < SystemArray.wrapVector(unicodeRange).getTotalLength(); i++)
        unicodeRange[i] = reader.readByte();
    reader.readUnsignedShort();
    reader.readUnsignedShort();
    reader.readUnsignedShort();
    reader.readShort(); //sTypoAscender
    // fsSelection is read from byte 70, the same offset setFsSelection writes to, so adding or
    // removing any read above would break that pairing.
    fsSelection = reader.readShort();
    reader.readShort();
    reader.readUnsignedShort();
    reader.readUnsignedShort();

    if((version & 0xffff) > 0) {

      reader.readUnsignedInt(); // Skips 'ulCodePageRange1'.
      reader.readUnsignedInt(); // Skips 'ulCodePageRange2'.

      if((version & 0xffff) > 1) {

        reader.readShort(); // Skips 'sxHeight'.
        reader.readShort(); // Skips 'sCapHeight'.

        reader.readUnsignedShort(); // Skips `usDefaultChar'.
        reader.readUnsignedShort(); // Skips `usBreakChar'.
        reader.readUnsignedShort(); // Skips `usMaxContext' in `OS/2'.
      }
    }

    // The reads above give expected sizes of 78 bytes for version 0, 86 bytes for version 1 and 96
    // bytes for version 2 and later.
    if(reader.getPosition() != data.length) {

      throw new InvalidStateException("Incorrect length of 'OS/2' table");
    }
  }

  public final void setFsSelection(short selectionFlag) {

    this.writeShort(70, selectionFlag);

    this.fsSelection = selectionFlag;
  }

  public final int getVersion() {

    return version;
  }

  /**
   * Sets the italic (bit 0), bold (bit 5) and regular (bit 6) bits of fsSelection from a head
   * table's macStyle (bit 0 bold, bit 1 italic); the other selection bits are kept.
   */
  public final void setMacStyle(int macStyle) {

    // Example: fsSelection 0x0041 with macStyle 1 is first cleared to 0x0000, then the bold bit is
    // set, giving 0x0020. With macStyle 0 the result is 0x0040 instead.
    int selection = fsSelection & ~(0x01 | 0x20 | 0x40);
    if((macStyle & 0x02) != 0) selection |= 0x01;
    if((macStyle & 0x01) != 0) selection |= 0x20;
    if((macStyle & 0x03) == 0) selection |= 0x40;
    setFsSelection((short) selection);
  }

  public final short getFsSelection() {

    return fsSelection;
  }
}
