/*
 * Static helpers for arrays and classpath resources. They copy square float matrices and load
 * resources relative to ResourceRoot, either as raw bytes or as a nested byte array rebuilt by
 * readArray. They also scan, filter or deep-copy arrays using Matcher2 or Copyable. The loaders
 * throw NotFoundException for a missing resource and AppFailure when reading fails.
 */
package app.render.geometry;

import css.values.Copyable;
import app.ResourceRoot;
import app.error.NotFoundException;
import app.lib.core.internal.failures.AppFailure;
import app.array2.Matcher2;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.util.Arrays;

public final class ArrayUtils {

	/**
	 * Every row copies f.length elements, so each row of f and d must be at least as long as the
	 * row count, and d must already be allocated.
	 */
	public static void copyMatrix(float f[][], float d[][]) {
		for (int i = 0; i < f.length; i++) {
			System.arraycopy(f[i], 0, d[i], 0, f.length);
		}
	}

	/**
	 * Reverses the four bytes of an int, turning the big-endian value DataInputStream reads into
	 * its little-endian reading; for example, 0x01000000 becomes 1.
	 */
	private static int swapEndian(int _long) {
		int lb1 = (_long) & 0xFF;
		int lb2 = (_long >> 8) & 0xFF;
		int lb3 = (_long >> 16) & 0xFF;
		int lb4 = (_long >> 24) & 0xFF;
		int re = lb1 << 24 | lb2 << 16 | lb3 << 8;
		return lb4 | re;
	}

	public static Object loadObject(String resourceName) {
		InputStream inputStream = (ResourceRoot.class.getResourceAsStream(resourceName));
		if (inputStream == null) {
			throw new NotFoundException("Cannot find resource '" + resourceName + '\'' + '.');
		}
		DataInputStream dataInputStream = new DataInputStream(inputStream);
		try {
			// Passing -1 tells readArray to read the dimension count from the stream first.
			return readArray(dataInputStream, -1);
		} catch (Exception e) {
			throw new AppFailure("Cannot find resource '" + resourceName + '\'' + '.', e);
		} finally {
			// Close failures are swallowed so they cannot replace the returned value or the
			// failure already thrown.
			try {
				dataInputStream.close();
			} catch (IOException e) {
			}
			try {
				inputStream.close();
			} catch (IOException e) {
			}
		}
	}

	// Reads a nested byte array; dimension count (when -1) and lengths are little-endian ints.
	private static Object readArray(DataInputStream dataInputStream, int s)
			throws IOException, ClassNotFoundException {
		if (s == -1) {
			s = swapEndian(dataInputStream.readInt());
		}
		int len = (swapEndian(dataInputStream.readInt()));

		Class<?> cl = byte.class;
		StringBuilder nm = new StringBuilder("B");
		// For s dimensions the class name is s-1 '[' characters followed by B; for example, s = 3
		// gives "[[B", so the array created is byte[][][].
		if (s > 1) {
			for (int sw = 0; sw < s - 1; sw++) {
				nm.insert(0, '[');
			}
			cl = Class.forName(nm.toString());
		}
		Object ret = Array.newInstance(cl, len);
		if (len == 0) {
			return ret;
		}
		for (int i = 0; i < len; i++) {
			// A one-dimensional level reads raw bytes, while deeper levels recurse with one
			// dimension fewer, and each sub-array reads its own length.
			Array.set(ret, i, s == 1 ? dataInputStream.readByte() : readArray(dataInputStream, s - 1));
		}
		return ret;
	}

	/**
	 * Stops at the first element that fails; an empty array yields true.
	 */
	public static <A> boolean allMatch(A[] xs, Matcher2<A> m2) {
		for (int i = 0; i < xs.length; i++) {
			if (m2.matches(xs[i])) continue;
			return false;
		}
		return true;
	}

	public static boolean allMatchInts(int[] xs, Matcher2<Integer> m2) {
		for (int i = 0; i < xs.length; i++) {
			if (m2.matches(xs[i])) continue;
			return false;
		}
		return true;
	}

	public static byte[] readResourceBytes(String resource_) {
		InputStream in = ResourceRoot.class.getResourceAsStream(resource_);
		if (in == null) {
			throw new NotFoundException("Cannot find resource '" + resource_ + '\'' + '.');
		}
		byte[] result;
		try {
			// The buffer is sized by available(), and reads repeat until that count is consumed or
			// the stream ends.
			int avail = in.available();
			int offset = 0;
			result = new byte[avail];
			while (true) {
				int read = in.read(result, offset, avail);
				avail -= read;
				offset += read;
				if (read < 0 || avail <= 0) break;
			}
		} catch (Exception e) {
			throw new AppFailure("Invalid resource '" + resource_ + '\'' + '.');
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
		return result;
	}

	/**
	 * Matches are gathered in order into a full-length scratch array, which is then trimmed to the
	 * match count; for example, {1,2,3,4} with an even-number matcher gives {2,4}.
	 */
	public static int[] filterInts(int[] ints, Matcher2<Integer> matcher2) {
		int[] copy = new int[ints.length];
		int arrayIndex = 0;
		for (int i = 0; i < ints.length; i++) {
			if (matcher2.matches(ints[i])) {
				copy[arrayIndex++] = ints[i];
			}
		}
		return Arrays.copyOf(copy, arrayIndex);
	}

	public static final byte[] EMPTY_BYTES = new byte[0];

	/**
	 * Returns the index of the first match, or -1 if nothing matches.
	 */
	public static <A> int indexOfMatch(A[] xs, Matcher2<A> m2) {
		for (int i = 0; i < xs.length; i++) {
			if (m2.matches(xs[i])) return i;
		}
		return -1;
	}

	/**
	 * Cloning keeps the array's runtime type; each slot is then replaced by its element's copy(),
	 * so every element must be non-null.
	 */
	public static <A extends Copyable> A[] deepCopy(A[] xs) {
		A[] result = xs.clone();
		for (int i = 0; i < xs.length; i++) {
			result[i] = (A) xs[i].copy();
		}
		return result;
	}

	public static int indexOfIntMatch(int[] xs, Matcher2<Integer> m2) {
		for (int i = 0; i < xs.length; i++) {
			if (m2.matches(xs[i]))
				return i;
		}
		return -1;
	}
}
