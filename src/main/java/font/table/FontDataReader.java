package font.table;

import app.arrays.ArgumentOutOfRangeException;
import app.arrays.Attributes;
import app.arrays.Disposable;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.EndOfStreamException;
import app.arrays.encoding.CodePage;

final class FontDataReader implements Disposable {

  private AbstractFontSource2 owner;

  private AsyncStream input;

  public FontDataReader(final AbstractFontSource2 source) {

    this.input = source.openFontStream();

    this.owner = source;
  }

  public final long getOffset() {

    return input.getPosition();
  }

  public final long getLength() {

    return input.getLength();
  }

  /**
   * <p>Reads table directory header.</p>
   *
   */
  public final GlyphRange readHeaderRecord() {

    return new GlyphRange(
      this.readUint32(),      //  4 bytes. 0x0010000 or 0x74727565 for version 1.0.
      this.readUnsignedShort(), //  2 bytes. Number of tables.
      this.readUnsignedShort(), //  2 bytes. Maximum power of 2 <= numTables*16.
      this.readUnsignedShort(), //  2 bytes. Log2(maximum power of 2 <= numTables).
      this.readUnsignedShort()  //  2 bytes. NumTables * 16 - searchRange.
    );
  }

  /**
   * <p>Reads string of fixed length checking that it exists in array.</p>
   *
   * @param length of string.
   * @param encoding name of string's encoding.
   * @param isOptional if <code>true</code>, a short read is not an error.
   *
   * @return read string.
   */
  public final String readStringChecked(
    int length, final String encoding, final boolean isOptional
  ) {

    byte[] buffer = new byte[length];

    int read = 0;

    if(length != 0) {

      read += input.read(buffer, read, length);

      if(!isOptional && (read == 0 || read < length)) throw new EndOfStreamException();
    }

    if(("big5").equals(encoding)) {

      byte[] dest = new byte[length];

      int j = 0;

      for(int i = 0; i < length; i++)

        if(buffer[i] != 0) { dest[j] = buffer[i]; j++;

        }

      return CodePage.forName(encoding).getString(dest, 0, j);
    }
    else return CodePage.forName(encoding).getString(buffer);
  }

  public final String readString(int length, final String encoding) {

    return readStringChecked(length, encoding, false);
  }

  /**
   * <p>Specialised method to read unsigned 16-bit value.</p>
   *
   * @return value of type <code>int</code>.
   */
  public final int readUint16() {

    return readUnsignedShort();
  }

  public final float readFixed() {

    return readShort() + ((readUnsignedShort() & 0x0000FFFF) / 65536f);
  }

  /**
   * <p>Reads value of format F2DOT14.</p>
   *
   * @return value of type <code>double</code>.
   */
  public final double readF2Dot14() {

    short value = readShort();

    return (value >> 14) + (value & 0x00003FFF) / 16384.0;
  }

  /**
   * <p>Reads 64-bit count of seconds since 1904-01-01 as a date.</p>
   *
   * @return date value.
   */
  public final Attributes readLongDateTime(boolean unsigned) {

    byte[] buffer = new byte[8];

    int read = 0;

    read += input.read(buffer, read, 8);

    if(read == 0 || read < 8) throw new EndOfStreamException();

    long value = ((buffer[0] & 0xFFL)    <<  56) +
                 ((buffer[1] & 0xFFL)    <<  48) +
                 ((buffer[2] & 0xFFL)    <<  40) +
                 ((buffer[3] & 0xFFL)    <<  32) +
                 ((buffer[4] & 0xFFL)    <<  24) +
                 ((buffer[5] & 0xFFL)    <<  16) +
                 ((buffer[6] & 0xFFL)    <<   8) +
                 ((buffer[7] & 0xFFL));

    Attributes date = new Attributes(1904, 1, 1);

    double seconds = value;

    try {

      date.addSeconds(seconds).copyTo(date);
    }
    catch(ArgumentOutOfRangeException error) {

      //ignore.
    }

    return date;
  }

  /**
   * <p>Specialised method to read table tag names.</p>
   *
   * @param length of table tag names.
   *
   * @return table tag name.
   */
  public final String readTag(int length) {

    byte[] buffer = new byte[4];

    int read = 0;

    read += input.read(buffer, read, 4);

    if(read == 0 || read < 4) throw new EndOfStreamException();

    return CodePage.getInstance().getString(buffer);
  }

  /**
   * <p>Reads unsigned byte.</p>
   *
   * @return byte.
   */
  public final byte readUnsignedByte() {

    int result = input.readByte();

    if(result < 0) throw new EndOfStreamException();

    return (byte)result;
  }

  public final void dispose() {

    if(owner.shouldClose()) input.closeStream();
  }

  public final int readUnsignedShort() {

    byte[] buffer = new byte[2];

    int read = 0;

    read += input.read(buffer, read, 2);

    if(read == 0 || read < 2) throw new EndOfStreamException();

    return ((buffer[0] & 0xFF) << 8) +
           (buffer[1] & 0xFF);
  }

  /**
   * <p>Specialised method to read 32-bit unsigned value.</p>
   *
   * @return value of type <code>long</code>.
   */
  public final long readUint32() {

    byte[] buffer = new byte[4];

    int read = 0;

    read += input.read(buffer, read, 4);

    if(read == 0 || read < 4) throw new EndOfStreamException();

    return (
      ((buffer[0] & 0xFF)     << 24) +
      ((buffer[1] & 0xFF)     << 16) +
      ((buffer[2] & 0xFF)     <<  8) +
      ((buffer[3] & 0xFF)         )
    ) & 0xFFFFFFFFL;
  }

  public final byte readSignedByte() {

    int number = readUnsignedByte() & 0xFF;

    return (byte)(number < 0x7F ? number : (number - 0x100));
  }

  public final void readBytesInto(final int length, final byte[] output, int offset) {

    int read = input.read(output, offset, length);

    if(read < length) throw new EndOfStreamException();
  }

  /**
   * <p>Reads signed 16-bit value.</p>
   *
   * @return value of type <code>short</code>.
   */
  public final short readShort() {

    return (short)(readUnsignedShort() & 0xFFFF);
  }

  /**
   * <p>Reads an array of bytes of specified length.</p>
   *
   * @param length size of byte block.
   *
   * @return array of bytes.
   */
  public final byte[] readBytes(int length) {

    byte[] result = new byte[length];

    readBytesInto(length, result, 0);

    return result;
  }

  public final short readFWord() {

    return readShort();
  }

  /**
   * <p>Reads single byte.</p>
   *
   * @return byte.
   */
  public final byte readByte() {

    int result = input.readByte();

    if(result == -1) throw new EndOfStreamException();

    return (byte)result;
  }

  /**
   * <p>Seeks to a certain location.</p>
   *
   * @param position in the stream.
   */
  public final void seek(long position) {

    input.seek(position, 0);
  }
}
