/*
 * Wraps an AsyncStream with big-endian writers for 16-bit and multi-byte integers, single bytes
 * and whole arrays, plus absolute seeks. Disposing closes the stream only when the sink was built
 * to own it.
 */
package font.table;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import app.arrays.Disposable;

final class ByteSink implements Disposable
{
    private AsyncStream out;
    private boolean closeOnDispose;
    
    public ByteSink(AsyncStream out) {
		// The one-argument form owns the stream, so dispose will close it.
		this(out, true);
	}
    
    public ByteSink(AsyncStream out, boolean closeOnDispose) {
		this.out = out;
		this.closeOnDispose = closeOnDispose;
	}
    
	//int   UINT16
	public final void writeShort(int value) {
		// Masking keeps only the low 16 bits, so 0x12345 is written as 0x23 followed by 0x45.
		value &= 0xffff;

		// MUST WRITE the high byte first.
		out.writeByte((byte)(value >> 8));
		out.writeByte((byte)(value));      
	}

	public final void writeByte(byte value) {
		out.writeByte(value);
	}

	public final void writeRawByte(byte value) {
		out.writeByte(value);
	}
	
	public final void seekTo(long newOffset) {
		out.seek(newOffset, 0);
	}

	public final void writeIntBytes(int count, int value) {
		//	writes count bytes, starting from the highest shift: count 2 writes bits 15-8, then 7-0
		for (; count-- > 0;) {
			out.writeByte((byte)(value >> count * 8));
		}
	}

	@Override
	public final void dispose() {
		// A sink built with closeOnDispose false leaves the stream open for its owner to close.
		if (closeOnDispose) {
			out.closeStream();
		}
	}
	
	public final void writeArray(byte[] value) {
		out.write(value, 0, value.length);
	}
}
