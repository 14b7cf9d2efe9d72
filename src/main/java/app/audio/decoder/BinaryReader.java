/*
 * Reads little-endian numbers, arrays, rectangles, points, strings and a record header from a byte
 * stream wrapped in a SubStream. Scalar reads share one four-byte scratch buffer, so each result
 * is built before the next read overwrites it. A separate pool of integer indexes is also kept.
 * reset creates its free list and must run before allocateIndex or releaseIndex. setSize only
 * stores a value that getDataSize returns.
 */
package app.audio.decoder;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Size;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.array2.MathOps;
import app.color.WideRecord;
import app.encoding.TextCodec;
import app.file.ByteStream;
import app.model.factory.ValueFactory;
import app.util.primitive.IntArrayList;
import pages.Record;
import pages.RecordHeader;

public class BinaryReader {

    private final SubStream input;
	private byte[] scratch = new byte[4];
	/**
	 * Stays null until reset is called.
	 */
	private IntArrayList freeList;
	private int nextIndex;
	private long size;

    public BinaryReader(ByteStream input) {
        this.input = new SubStream(input);
    }

	public long getPosition() {
		return input.getPosition();
	}

	public SubStream getInput() {
		return input;
	}

    public long readUInt32() {
		final byte[] scratch = this.scratch;
		this.input.read(scratch, 0, scratch.length);
		// For example, bytes 01 00 00 80 give 0x80000001. The final mask with 0xFFFFFFFFL turns
		// the int back into the unsigned value 2147483649.
		return ((int)((((scratch[3] & 0xFFL)) << 24) | (((scratch[2] & 0xFFL)) << 16) | (((scratch[1] & 0xFFL)) << 8) | (((long)scratch[0]) & 0xFFL))) & 0xFFFFFFFFL;
    }

    public int readUInt16() {
		final byte[] scratch = this.scratch;
		this.input.read(scratch, 0, 2);
		return ((((((scratch[1] & 0xFF)) << 8)) | (((int)scratch[0]) & 0xFF)));
    }

	/** Reads a string padded to an even length; the padding byte, if any, goes to trailer[0]. */
	public String readStringWithTrailer(int length, byte[] trailer) {
		// Odd lengths read one more byte to keep the field even. For example, length 5 reads 6
		// bytes and stores bytes[5] in trailer[0], while an even length stores 0. Only the first
		// length bytes are decoded.
		int i = length % 2;
		int i1;
		if(i > 0) {
			i1 = length + 1;
		}
		else {
			i1 = length;
		}

		byte[] bytes = new byte[i1];
		this.input.read(bytes, 0, i1);
		trailer[0] = i1 > length?bytes[length]:0;
		return ValueFactory.forIndex(1250).decode(bytes, 0, length);
	}

	/** Reads three bytes as an opaque value; the fourth byte goes to lastByte[0]. */
	public int readPackedInt(byte[] lastByte) {
		byte[] scratch = this.scratch;
		// Unlike the other readers, the first byte is the highest, and the top byte is forced to
		// 0xFF. For example, 12 34 56 xx gives 0xFF123456.
		this.input.read(scratch, 0, 4);
		lastByte[0] = scratch[3];
		return 0xff000000 | ((((((scratch[0] & 0xFF)) << 16)) | (((((scratch[1] & 0xFF)) << 8)) | ((scratch[2] & 0xFF)))));
	}

	public int readInt24() {
		byte[] scratch = this.scratch;
		this.input.read(scratch, 0, 4);
		// Same layout as readPackedInt, but the fourth byte is read and dropped.
		return 0xff000000 | ((((((scratch[0] & 0xFF)) << 16)) | (((((scratch[1] & 0xFF)) << 8)) | ((scratch[2] & 0xFF)))));
	}

	public boolean readHeader(Record record) {
		int i = 0;
		long l = this.input.getLength();
		// A stream shorter than 9 bytes returns false without reading anything.
		if(l < 9L) {
			return false;
		}
		else {
			// When no record is passed, a new one is filled. Setting i to 1 then skips the padding
			// and size step near the end.
			if(record == null) {
				record = new Record();
				i = 1;
			}

			long l1 = this.readUInt32();
			RecordHeader header = record.getHeader();
			// an optional header starts with this key
			if(l1 == 2596720087L) {
				record.setHasHeader(true);
				header.setLogicalWidth(this.readUInt16());
				Rect2 rect = this.readRect();
				header.copyBoundsTo(rect);
				header.setScaleFrom(this.readUInt16());
				header.setHashPart(this.readInt32());
				header.setChecksum(this.readUInt16());
			}
			else {
				// no header: step back over the four bytes just read
				this.input.seek(-4L, 1);
			}

			record.setMode(this.readShort());
			record.setKind(this.readShort());
			record.setLevel(this.readShort());
			record.setBits(this.readUInt32());
			record.setResolution(this.readUInt16());
			record.setOffset(this.readUInt32());
			record.setFlags(this.readShort());
			boolean flag = record.isRenderable();
			if(i == 0) {
				// A resolution of 0 is followed by one extra short, which is skipped.
				if(record.getResolution() == 0) {
					this.readShort();
				}

				Rect2 rect2 = record.getHeader().getBounds();
				// The size is taken from the absolute width and height, since the bounds may be
				// stored with the corners reversed.
				record.getHeader().setSize(new Size(MathOps.absInt(rect2.getWidth()), MathOps.absInt(rect2.getHeight())));
			}

			return flag;
		}
	}

	public void setSize(long size) {
		this.size = size;
	}

	public Rect2 readRect() {
		short[] shorts = this.readShortArray(4);
		// The four shorts are left, top, right and bottom. For example, 10 20 50 60 gives a
		// rectangle at (10, 20) with size 40 by 40.
		return new Rect2(shorts[0], shorts[1], shorts[2] - shorts[0], shorts[3] - shorts[1]);
	}

	public int[] readInt32Array(int count) {
		byte[] bs = new byte[count << 2];
		this.input.read(bs, 0, bs.length);
		int[] ints = new int[count];

		for(int i = 0; i < count; ++i) {
			int i1 = i << 2;
			ints[i] = (((((bs[i1 + 3] & 0xFF)) << 24)) | (((((bs[i1 + 2] & 0xFF)) << 16)) | (((((bs[i1 + 1] & 0xFF)) << 8)) | ((bs[i1] & 0xFF)))));
		}

		return ints;
	}

	public int[] readUInt16Array(long count) {
		int[] ints = new int[(int)count];

		for(int i = 0; i < count; ++i) {
			ints[i] = this.readUInt16();
		}

		return ints;
	}

	/** Reuses the smallest released index, or hands out the next new one. */
	public int allocateIndex() {
		// Scans the whole free list for its smallest value. For free indexes {7, 3, 5} it returns
		// 3 and removes it. With an empty list it returns nextIndex and then advances it.
		int[] ints = this.freeList.backingArray();
		int l = this.freeList.size();
		int m = -1;

		for(int i = 0; i < l; ++i) {
			int n = ints[i];
			if(n < m || m == -1)
				m = n;
		}

		if(m != -1) {
			this.freeList.removeValue(m);
		}
		else {
			m = this.nextIndex;
			this.nextIndex = m + 1;
		}

		return m;
	}

	public Rect2 readFlippedRect() {
		short[] shorts = this.readShortArray(4);
		short l = shorts[0];
		short m = shorts[1];
		short i = shorts[2];
		short j = shorts[3];
		// The shorts arrive as a, b, c, d and become x = d, y = c, width = b - d and height = a -
		// c.
		return new Rect2(j, i, m - j, l - i);
	}

	public Point2 readPoint() {
		Point2 point = new Point2();
		// Y is read before X.
		point.setY(this.readShort());
		point.setX(this.readShort());
		return point;
	}

	public WideRecord readSizedPoint() {
		WideRecord wideRecord = new WideRecord();
		wideRecord.setTimestamp(this.readUInt32());
		wideRecord.setFlags(this.readShort());
		return wideRecord;
	}

	public Point2[] readPointArray(int count) {
		// Each point takes two shorts, x first and then y.
		short[] shorts = this.readShortArray(count << 1);
		Point2[] points = new Point2[count];

		for(int i = 0; i < count; ++i) {
			int i1 = i << 1;
			points[i] = new Point2(shorts[i1], shorts[i1 + 1]);
		}

		return points;
	}

	public Point2 readIntPoint() {
		return new Point2(this.readUInt16(), this.readUInt16());
	}

	public void reset() {
		this.freeList = new IntArrayList();
		this.nextIndex = 0;
	}

	/** Reads a zero-terminated string of at most length bytes. */
	public String readString(int length) {
		byte[] bs = new byte[length];

		int n;
        // Reads one byte at a time and stops after a zero byte, which is left out of the decoded
        // text.
        for(n = 0; n < length; ++n) {
            input.read(bs, n, 1);
            if(bs[n] == 0) {
                break;
            }
        }

		// An odd length is followed by one padding byte.
		if(length % 2 != 0) {
            this.readByte();
		}

		return TextCodec.getDefault().decode(bs, 0, n);
	}

	public void releaseIndex(int index) {
		this.freeList.add(index);
	}

	public long getDataSize() {
		return this.size;
	}

	public short[] readShortArray(int count) {
		byte[] bs = new byte[count << 1];
		this.input.read(bs, 0, bs.length);
		short[] shorts = new short[count];

		for(int i = 0; i < count; ++i) {
			int i1 = i << 1;
			// Little-endian; the cast to short takes the sign from the high byte, so FF FF gives
			// -1.
			shorts[i] = (short)((((bs[i1 + 1] & 0xFF)) << 8) | (((long)bs[i1] & 0xFFL)));
		}

		return shorts;
	}

	public byte readByte() {
		input.read(this.scratch, 0, 1);
		return scratch[0];
	}

	public byte[] readBytes(int count) {
		byte[] bs = new byte[count];
		this.input.read(bs, 0, count);
		return bs;
	}

	public short readShort() {
		byte[] bs = scratch;
		this.input.read(bs, 0, 2);
		return (short)(((((bs[1] & 0xFF)) << 8)) | bs[0] & 0xFF);
	}

	public int readInt32() {
		byte[] bs = scratch;
		this.input.read(bs, 0, bs.length);
		return (((((bs[3] & 0xFF)) << 24)) | (((((bs[2] & 0xFF)) << 16)) | (((((bs[1] & 0xFF)) << 8)) | ((bs[0] & 0xFF)))));
	}

}
