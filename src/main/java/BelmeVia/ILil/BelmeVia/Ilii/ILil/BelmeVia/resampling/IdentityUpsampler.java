/*
 * Returns the same input array unchanged; x and y are ignored.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.resampling;

public class IdentityUpsampler implements ByteUpsampler {
	@Override
	public byte[] apply(byte[] data, int x, int y) {
		return data;
	}
}
