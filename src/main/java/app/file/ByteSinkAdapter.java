/*
 * Forwards every read to the wrapped ByteStream's readBytes and returns its count.
 */
package app.file;

final class ByteSinkAdapter extends ByteStream.ReadStream
{
  private ByteStream sink;
  ByteSinkAdapter(ByteStream sink)
  {
    // ReadStream is inner to ByteStream, so the wrapped stream supplies the enclosing instance.
    sink.super();
    this.sink = sink;
  }

  @Override
  public final int read(byte[] buffer, int offset, int count)
  {
    return sink.readBytes(buffer, offset, count);
  }
}
