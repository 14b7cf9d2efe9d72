/*
 * Maps 8-bit gray values to three RGB bytes through an ICC ColorTransform built from the
 * constructor's two profiles. One result is cached per distinct input byte, so at most 256
 * conversions ever run. The same input and output buffers are reused by every call on the
 * instance.
 */
package image.color.convert;

import app.collections2.HashDictionary;
import app.file.ByteStream;
import app.arrays.TypeUtil;
import icc.transform.ColorTransform;

public class GrayscaleConverter2 {
	private HashDictionary<Byte, byte[]> grayCache;
	private double[] inputBuffer;
	private double[] outputBuffer;
	private ColorTransform converter;

	public GrayscaleConverter2(final ByteStream srcProfile,
			final ByteStream dstProfile,
			final boolean useBlackPointCompensation, final boolean relativeIntent) {
		this.inputBuffer = new double[1];
		this.outputBuffer = new double[3];
		this.grayCache = new HashDictionary<Byte, byte[]>();
		this.converter = new ColorTransform(true, useBlackPointCompensation,
				relativeIntent);
		this.converter.readProfile(srcProfile);
		this.converter.readProfile(dstProfile);
	}

	public void convertGray(final byte lumByte, final byte[] temp) {
		final byte[][] dataRef = { null };
		// isFound is true when the lookup misses, and only then is a conversion run and its result
		// added.
		final boolean isFound = !this.grayCache.tryGetValue(Byte.valueOf(lumByte),
				dataRef);
		byte[] rgbData = dataRef[0];
		if (isFound) {
			rgbData = new byte[3];
			final double[] inputBuf = this.inputBuffer;
			final int n = 0;
			final double val = (lumByte & 255) / 255.0;
			inputBuf[n] = val;
			this.converter.convertDouble(this.inputBuffer,
					this.outputBuffer);
			// Each channel comes from its own outputBuffer entry, scaled by 255 with 0.5 added before
			// roundToInt. Values above 255 store -1, which is byte 255, and negative values store
			// 0.
			int r = TypeUtil.roundToInt(
					this.outputBuffer[0] * 255.0 + 0.5);
			int g = TypeUtil.roundToInt(
					this.outputBuffer[1] * 255.0 + 0.5);
			int b = TypeUtil.roundToInt(
					this.outputBuffer[2] * 255.0 + 0.5);
			if (r > 255) {
				rgbData[0] = -1;
			} else if (r < 0) {
				rgbData[0] = 0;
			} else {
				rgbData[0] = (byte) r;
			}
			if (g > 255) {
				rgbData[1] = -1;
			} else if (g < 0) {
				rgbData[1] = 0;
			} else {
				rgbData[1] = (byte) g;
			}
			if (b > 255) {
				rgbData[2] = -1;
			} else if (b < 0) {
				rgbData[2] = 0;
			} else {
				rgbData[2] = (byte) b;
			}
			this.grayCache.add(Byte.valueOf(lumByte), rgbData);
		}
		// temp must hold at least three bytes and receives a copy of the cached values.
		final byte[] array = temp;
		final int n2 = 0;
		final byte b2 = rgbData[0];
		array[n2] = b2;
		final byte[] array2 = temp;
		final int n3 = 1;
		final byte b3 = rgbData[1];
		array2[n3] = b3;
		final byte[] array3 = temp;
		final int n4 = 2;
		final byte b4 = rgbData[2];
		array3[n4] = b4;
	}
}
