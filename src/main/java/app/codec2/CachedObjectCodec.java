/*
 * Decodes an image whose pixel bytes may arrive across several read calls, and encodes one as
 * width, height and then all its data bytes. A partly filled buffer waits in the options'
 * dictionary under the current quality value. Later calls pass the image back and find their
 * buffer under that same key.
 */
package app.codec2;

import app.anim.ImageData;
import app.buffer.FillableBuffer;
import app.collections2.HashDictionary;
import app.file.ByteStream;
import app.imaging.Counter;
import app.imaging.ResizeState;
import app.errors2.TimeoutException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public final class CachedObjectCodec {
	
	public static ImageData read(ImageData value, int off, int length, BinaryReader br, ResizeState options) {
		HashDictionary<Integer, FillableBuffer> cache = options.getMeasurables();
		FillableBuffer writer;
		// A null image marks the first chunk. Its first 8 bytes hold width and height, so 8 is
		// taken off both off and the buffer size.
		if (value == null) {
			value = new ImageData();
			value.setWidth(br.readInt32());
			value.setHeight(br.readInt32());
			off -= 8;
			writer = new FillableBuffer(length - 8);
		} else {
			writer = cache.getItem((int) options.getQuality());
		}
		final ByteStream baseStream = br.getBaseStream();
		long position = baseStream.position2();
		// An incomplete buffer stays cached until its remaining chunks have been read.
		if (writer.writeChunk(off, br)) {
			value.setData(writer.getData());
			cache.removeKey((int) options.getQuality());
		} else {
			cache.put((int) options.getQuality(), writer);
		}
		// Any difference between the bytes this chunk consumed and the adjusted off throws.
		if (position + off != baseStream.position2()) {
			throw new TimeoutException("Read more bytes than the object size.");
		}
		return value;
	}
	
	public static void write(ImageData value, BinaryWriter bw, Counter options) {
		bw.writeInt(value.getWidth());
		bw.writeInt(value.getHeight());
		byte[] bytes = value.getData();
		bw.writeBytesRange(bytes, 0, bytes.length);
	}
	
}
