/*
 * Holds one static helper that returns the very array reference it receives.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.bytes;

public class ByteArrays {
	/**
	 * Returns the given byte array unchanged.
	 */
	public static byte[] passThrough(byte[] data) {
		return data;
	}
}
