/*
 * Reads an indexed blob: a 16-bit count, an offset-size byte, count+1 offsets, then a data block.
 * The data length is the last offset minus one, so a last offset of 1 means no data and 0 is
 * rejected.
 */
package app.net.block;

import java.io.ByteArrayOutputStream;
import psd.error.InvalidOperationException;

public class RawTable {
	private final TableReader2 source;
	private final int count;
	private final int[] offsets;
	private final short entryFormat;
	private final byte[] data;
	public RawTable(TableReader2 reader) {
		this.source = reader;
		this.count = reader.readUint16() & 65535;
		this.entryFormat = reader.readUnsignedByte();
		this.offsets = reader.readOffsets(this.entryFormat,this.count + 1);
		int length = this.offsets[this.count] - 1;
		if(length < 0) {
			throw new InvalidOperationException("Invalid offset in table index.");
		}
		this.data = readData(reader,length);
	}
	/**
	 * Reads in chunks of at most 8192 bytes and stops early when the source returns fewer bytes
	 * than requested, so the result can be shorter than length. For example, a length of 20000
	 * requests 8192, 8192, then 3616.
	 */
	private static byte[] readData(TableReader2 reader, int length) {
		final int chunkSize = 8192;
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length,chunkSize));
		int remaining = length;
		while(remaining > 0) {
			int requested = Math.min(remaining,chunkSize);
			byte[] chunk = reader.getSource().readBytes(requested);
			out.write(chunk,0,chunk.length);
			if(chunk.length < requested) {
				break;
			}
			remaining -= chunk.length;
		}
		return out.toByteArray();
	}
	public final byte[] getData() {
		return this.data;
	}
}
