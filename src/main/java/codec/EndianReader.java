/*
 * Reads binary data from a stream that is always wrapped in a `SyncedSeekableStream`. It adds
 * byte-order helpers, zero-terminated and fixed-length string reads, and ways to derive child
 * readers. `slice` copies a block from anywhere in the stream and restores the position
 * afterwards. `fromInt` and `duplicate` instead build a new reader from the current stream or its
 * data.
 */
package codec;

import app.file.ByteSink;
import app.file.ByteStream;
import app.arrays.Disposable;
import app.arrays.TypeUtil;
import bytes.decode.ByteStreamDecoder;
import app.io.sync.SyncedSeekableStream;
import app.encoding.TextBuilder;
import app.encoding.TextCodec;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public class EndianReader extends BinaryReader implements Disposable
{
  public EndianReader(ByteStream input)
  {
    // The wrapping is needed because `slice` casts the base stream to `SyncedSeekableStream` to
    // take its lock. Input that is already of that type is used as is, not wrapped twice.
    super(!TypeUtil.isInstance(input, SyncedSeekableStream.class) ? new SyncedSeekableStream(input) : input);
  }
  







  public void setPosition(long value)
  {
    // Skips the seek when the position is already correct, so repeated calls with the same value
    // do not touch the base stream.
    if (getPosition() != value) {
      getBaseStream().setPosition(value);
    }
  }
  
  // Reads bytes up to a terminating zero byte.
  public String readString2() {
    TextBuilder sb = new TextBuilder();
    byte v;
    // Each byte becomes one char with no text decoding. The zero terminator is consumed but is not
    // added to the result.
    while ((v = 
    




      readSByte()) != 0)
    {

      sb.appendChar((char)(v & 0xFF));
    }
    
    return sb.toString();
  }
  
  // Reads a block at the given position and restores the current position afterwards.
  public EndianReader slice(long pos, int len)
  {
    // Holding the stream lock keeps other readers of the same stream from moving its position
    // between the seek, the read and the restore.
    synchronized (((SyncedSeekableStream)getBaseStream()).value()) {
      long oldPos = getPosition();
      setPosition(pos);
      
      ByteSink ms = new ByteSink(readBytes(len));
      
      setPosition(oldPos);
      
      return new EndianReader(ms);
    }
  }
  
  public String readFixedString(int len)
  {
    // All `len` bytes are decoded, including any embedded zero bytes.
    byte[] data = readBytes(len);
    return TextCodec.getDefault().decode(data, 0, data.length);
  }
  
  public long getPosition()
  {
    return getBaseStream().getPosition();
  }
  
  // Reads a 32-bit value and reverses its byte order.
  public int readSwappedInt() {
    int v = readInt32();
    int a = v & 0xFF;
    int b = v >> 8 & 0xFF;
    int c = v >> 16 & 0xFF;
    int d = v >>> 24;
    // Example: 0x11223344 becomes 0x44332211. The `>>>` keeps the top byte free of sign extension.
    return a << 24 | d | c << 8 | b << 16;
  }
  
  /**
   * Advances this reader by `len` bytes and returns a separate reader over an in-memory copy of
   * them.
   */
  public EndianReader fromInt(int len) {
    ByteSink ms = new ByteSink(readBytes(len));
    return new EndianReader(new ByteStreamDecoder(ms));
  }
  
  @Override
  public void releaseResources(boolean freeManaged)
  {
    super.releaseResources(freeManaged);
  }
  
  public EndianReader duplicate()
  {
    return new EndianReader(new ByteStreamDecoder(
      getBaseStream()));
  }
  
  public short readShortLe() {
    short v = readInt16();
    int a = v & 0xFF;
    int b = v >>> 8 & 0xFF;
    // Swaps the two bytes, so 0x1234 becomes 0x3412. The mask after `>>>` removes the sign bits
    // that a negative short brings in when widened.
    return (short)(a << 8 | b);
  }
  
  // Reads three bytes; the first one read is the most significant.
  public int readMediumLe() {
    int n3 = readByte() & 0xFF;
    int n2 = readByte() & 0xFF;
    int n1 = readByte() & 0xFF;
    // Example: the bytes 01 02 03 give 0x010203. Each byte is masked to 0..255, so the result lies
    // in 0..0xFFFFFF and is never negative.
    return n3 << 16 | n2 << 8 | n1;
  }
}
