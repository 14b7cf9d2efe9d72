/*
 * A read-side stream bound to an AsyncStream, which is both its enclosing instance and the target.
 * Every read call is forwarded to that stream unchanged.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio;

final class ByteSinkAdapter extends AsyncStream.ReadStreamBase {

  ByteSinkAdapter(AsyncStream readStream) {
    readStream.super((byte) 0);
    this.stream = readStream;
  }

  @Override
  public final int readBytes(byte[] buffer, int offset, int count) {
    return this.stream.read(buffer, offset, count);
  }

  private AsyncStream stream;
}
