/*
 * Encodes integers through a pluggable number encoder into one reused scratch buffer and writes
 * only the encoded prefix to a byte stream.
 */
package bytewriter;

import app.file.ByteStream;
import app.codec.endian.FloatBits;

public class ByteWriter {
	
	private ByteStream sink;
	/**
	 * Each write overwrites the start of the buffer and sends only the bytes it filled: 4 for an
	 * int and 2 for a short.
	 */
	private byte[] buffer = new byte[8];
	private FloatBits.NumberEncoder encoder;
	public ByteWriter(ByteStream sink) {
		this.sink = sink;
		// Without an explicit encoder, FloatBits.defaultEncoder decides the encoding.
		this.encoder = FloatBits.defaultEncoder();
	}
	
	public ByteWriter(ByteStream sink,FloatBits.NumberEncoder encoder) {
		this.sink = sink;
		this.encoder = encoder;
	}
	
	
	
	public void writeInt(int value) {
		
		encoder.writeInt32(value, buffer, 0);
		sink.write(buffer, 0, 4);
		
	}
	
	public void writeUnsignedShort(int value) {
		encoder.writeUInt16(value, buffer, 0);
		sink.write(buffer, 0, 2);
		
	}
	
	public void writeShort(short value) {
		encoder.writeInt16(value, buffer, 0);
		sink.write(buffer, 0, 2);
	}

}
