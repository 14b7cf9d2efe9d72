/*
 * Wraps a ByteStream and appends every byte read or written through it to a ChunkBuffer, so the
 * buffer both keeps the traffic and counts it. position2 reports that combined count. When a limit
 * is set, readBytes stops once the count reaches it and length3 reports the limit. Seeking,
 * setLength and setPosition throw NotImplementedException, while flush and the capability queries
 * go straight to the source.
 */
package app.stream;

import app.array2.Disposable;
import app.array2.ObjectSink;
import app.file.ByteStream;
import psd.error.NotImplementedException;

/* A ByteStream wrapper that records the bytes read and written through it; reads may be limited */
public class LimitedCountingStream extends ByteStream implements Disposable {

	private ByteStream source;
	private ChunkBuffer buffer;
	// -99 means no limit
	private long limit = -99L;
	private boolean closeSource;
	
	public LimitedCountingStream(ByteStream source) {
		// The public constructor always builds an unlimited stream with closeSource set to true.
		this(true, -99L, source);
	}
	
	private LimitedCountingStream(boolean closeSource, long limit, ByteStream source) {
		this.source = source;
		buffer = new ChunkBuffer();
		
		this.limit = limit;
		this.closeSource = closeSource;
	}
	
	@Override
	public void setLength(long val) {
		throw new NotImplementedException();
	}
	
	@Override
	public void flush() {
		source.flush();
	}
	
	@Override
	public boolean canWrite(){
		return source.canWrite();
	}
	
	public int getBufferLength() {
		return buffer.getLength();
	}
	
	@Override
	public long length3() {
		// With a limit set, the cap is reported even if the source holds fewer bytes: a limit of
		// 100 over a 40-byte source gives 100.
		return (limit == -99L) ? source.length3() : limit;
	}
	
	@Override
	public void close() {
		super.close();
		if (closeSource) {
			source.close();
		}
	}

	@Override
	public void write(byte[] buffer, int offset, int count) {
		// Zero-length writes are not recorded but still reach the source, and written bytes count
		// toward any read limit.
		if (count > 0) {
			this.buffer.append(buffer, offset, count);
		}
		source.write(buffer, offset, count);
	}
	
	@Override
	public void dispose() {
		close();
		release(true);
		ObjectSink.discard(this);
	}
	
	@Override
	public long seek(long offset, int pos) {
		throw new NotImplementedException();
	}
	
	@Override
	public boolean canSeek() {
		return source.canSeek();
	}
	
	@Override
	public int readBytes(byte[] buffer, int offset, int count){
		if (limit != -99L) {
			if (this.buffer.bytesWritten() >= limit) {
				return 0;
			}
			
			// Example: with a limit of 10, 6 bytes recorded and count 8, the request is clipped to
			// 4; once 10 are recorded, reads return 0 without calling the source.
			long remaining = limit - this.buffer.bytesWritten();
			if (remaining < count) {
				count = (int)remaining;
			}
		}

		int numRead = source.readBytes(buffer, offset, count);
		// Only positive results are recorded, so an empty or end-of-stream read leaves the count
		// unchanged.
		if (numRead > 0) {
			this.buffer.append(buffer, offset, numRead);
		}
		return numRead;
	}
	
	@Override
	public long position2() {
		return buffer.bytesWritten();
	}
	
	@Override
	public boolean canRead() {
		return source.canRead();
	}
	
	@Override
	public void setPosition(long val) {
		throw new NotImplementedException();
	}
}
