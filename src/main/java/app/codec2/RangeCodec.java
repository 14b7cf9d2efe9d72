/*
 * Reads and writes a float array prefixed by its 32-bit count.
 */
package app.codec2;

import java.util.Arrays;

import app.anim.FloatArray;
import app.audio.decoder.PrimitiveIo;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public final class RangeCodec {
	
	public static FloatArray read(BinaryReader br) {
		FloatArray range = new FloatArray();
		range.setValues(readFloats(br.readInt32(), br));
		return range;
	}
	
	private static float[] readFloats(int count, BinaryReader br) {
		if (count < 0) {
			throw new IllegalArgumentException("Invalid float count: " + count);
		}
		// Counts above 65536 are read in pieces into a buffer that grows only as data arrives and
		// ends exactly count long. For 100000, the first 65536 fill the starting buffer, then
		// 34464 more grow it to min(100000, max(100000, 131072)) = 100000.
		final int chunk = 1 << 16;
		if (count <= chunk) {
			return PrimitiveIo.readFloats(count, br);
		}
		float[] values = new float[chunk];
		int read = 0;
		while (read < count) {
			int n = Math.min(chunk, count - read);
			float[] part = PrimitiveIo.readFloats(n, br);
			if (read + n > values.length) {
				values = Arrays.copyOf(values, (int) Math.min((long) count, Math.max((long) read + n, 2L * values.length)));
			}
			System.arraycopy(part, 0, values, read, n);
			read += n;
		}
		return values;
	}
	
	public static void write(FloatArray value, BinaryWriter bw) {
		bw.writeInt(value.getValues().length);
		PrimitiveIo.writeFloats(value.getValues(), bw);
	}
	
}
