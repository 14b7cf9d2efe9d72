/*
 * Offers shared empty primitive arrays and two in-place helpers. reverse swaps a byte array end
 * for end. sortByKey sorts parallel int key and value arrays together: it wraps each position in
 * an IntPair, sorts the pairs with KeyComparator, then writes them back.
 */
package app.arrays2;

import java.util.Arrays;

public final class ArrayUtils {
	public static final byte[] EMPTY_BYTES = new byte[0];
	public static final short[] EMPTY_SHORTS = new short[0];
	public static final int[] EMPTY_INTS = new int[0];
	public static final long[] EMPTY_LONGS = new long[0];
	public static final float[] EMPTY_FLOATS = new float[0];
	public static final double[] EMPTY_DOUBLES = new double[0];

	/**
	 * <p>Reverses an array of <code>byte</code>s.</p>
	 * @param input The array to reverse.
	 */
	public static void reverse(byte[] input) {
		// Only the first half is swapped with its mirror; for length 5, positions (0,4) and (1,3)
		// swap and index 2 stays put, while length 0 or 1 does nothing.
		for(int i = 0, reverse = input.length - 1; i < (input.length / 2); i++) {
			byte median = input[i];
			input[i] = input[reverse - i];
			input[reverse - i] = median;
		}
	}
	
	/**
	 * <p>Sorts an array of <code>int</code> keys and it's array of <code>int</code> values.</p>
	 * @param keys The key <code>int</code>s to be sorted.
	 * @param values The <code>int</code> values to sort with their keys.
	 */
	public static void sortByKey(int[] keys, int[] values) {
		if (keys != null && values != null && keys.length == values.length) {
			int length = keys.length;
			IntPair[] pairs = new IntPair[length];
			for (int i = 0; i < keys.length; i++) {
				pairs[i] = new IntPair(keys[i], values[i]);
			}
			// Object sorting is stable, so keys {2,1,2} with values {7,8,9} become {1,2,2} with
			// {8,7,9}.
			Arrays.sort(pairs, new KeyComparator());
			for (int i = 0; i < length; i ++) {
				keys[i] = pairs[i].key;
				values[i] = pairs[i].value;
			}
		} else {
			// A null array or unequal lengths both end here, before either array is changed.
			throw new ArrayIndexOutOfBoundsException("Keys and values must have the same length!");
		}
	}
	
	/**
	 * <p>Static class that represents a key-value pair of <code>int</code>s.</p>
	 *
	 */
	static final class IntPair {
		int key;
		int value;
		IntPair (int key, int value) {
			this.key = key;
			this.value = value;
		}
	}
	
	
}
