/*
 * Converts decoded TIFF sample rows into packed 32-bit ARGB ints through nested row decoders built
 * on BaseRowDecoder. For each pixel, decodeRow reads samples from src starting at srcBase and
 * writes one int at out[outIndex[0]], advancing that one-element cursor so the caller sees how far
 * the row got. The delta variants keep running per-channel sums in fields: onRowStart zeroes them,
 * decodeRow resumes from them and stores them back, and emitBytes advances them over pixels
 * without producing output. The Lab decoders share one Lab-to-sRGB conversion, while the alpha
 * decoders turn five-sample pixels into ARGB.
 */
package image.tiff.predictor;

import app.imaging.codec.core.context.DecodeContext;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.numeric.MathUtil;
import app.array2.MathOps;
import app.imaging.codec.core.image.tiff.options.CodecOptions;
import app.io.buffer.BufferCodec;
import app.arrays.TypeUtil;
import app.file.ByteSink;

// Shared fields of the pixel decoder and row decoders that turn Lab and
// CMYK-with-alpha samples into ARGB pixels, row by row.
public abstract class AbstractPixelDecoder implements CodecOptions {
	private DecodeContext context;
	private int rowCount;
	private int rowIndex;
	protected int predictor;
	protected boolean initialized;
	private int sampleCount;
	
	// Lab samples with horizontal differencing applied to every channel.
	static final class RgbDeltaRowDecoder extends LabRowDecoder {
		/**
		 * Zeroes the three channel sums so differencing starts over at each row; without this a
		 * row would inherit the last values of the previous row.
		 */
		@Override protected final void onRowStart() {
			window = 0;
			setting = 0;
			selected = 0;
		}
		/**
		 * Each channel is rebuilt by adding its delta to the previous pixel's value modulo 256,
		 * starting from the sums left by the last call; for example, L deltas 10, 5, 250 give 10,
		 * 15, 9, because 265 wraps to 9.
		 */
		@Override protected final void decodeRow(Object out, int[] outIndex, byte[] src, int srcBase, int srcExtra, int count) {
			final int[] outPixels = TypeUtil.cast(out, int[].class);
			int acc0 = this.window & 0xFF;
			byte acc1 = this.setting;
			byte acc2 = this.selected;
			int index = srcBase;

			for (int x = 0; x < count; x++) {
				// The (byte) cast followed by & 0xFF keeps the sum in 0..255, so 200 plus a delta
				// of 100 gives 300, which becomes 44.
				acc0 = (byte) ((src[index] & 0xFF) + acc0) & 0xFF;
				double lightness = acc0 * 100.0 / 255.0 + 0.5; // Scale L from [0, 255] to [0, 100].
				byte l = TypeUtil.roundToByte(lightness);
				// The a and b sums stay signed bytes, so they reach labToArgb as -128..127, while
				// L is first rescaled to 0..100 (an L sum of 44 gives 17.75 before rounding).
				acc1 = (byte) ((src[index + 1] & 0xFF) + (acc1 & 0xFF));
				acc2 = (byte) ((src[index + 2] & 0xFF) + (acc2 & 0xFF));
				byte a = acc1;
				byte b = acc2;
				final int argb = super.labToArgb(l, a, b);
				outPixels[outIndex[0]++] = argb;
				index = index + bytesPerPixel;
			}

			// Saving the sums lets the next call for the same row continue from the last pixel.
			this.window = (byte) acc0;
			this.setting = acc1;
			this.selected = acc2;
		}
		/**
		 * Runs the same three running sums over byteCount pixels of dst, one stride per iteration,
		 * without writing pixels or changing dst, so the state matches having decoded those
		 * pixels.
		 */
		@Override protected final void emitBytes(byte[] dst, int dstBase, int predictorStartIndex, int byteCount) {
			int acc0 = this.window & 0xFF;
			int acc1 = this.setting & 0xFF;
			int acc2 = this.selected & 0xFF;

			int index = dstBase;
			for (int x = 0; x < byteCount; x++) {
				acc0 = (dst[index] & 0xFF) + acc0 & 0xFF;
				acc1 = (dst[index + 1] & 0xFF) + acc1 & 0xFF;
				acc2 = (dst[index + 2] & 0xFF) + acc2 & 0xFF;
				index = index + bytesPerPixel;
			}
			this.window = (byte) acc0;
			this.setting = (byte) acc1;
			this.selected = (byte) acc2;
		}
		/**
		 * These hold the running sums of the third, second and first sample of the last pixel, in
		 * that order.
		 */
		private byte selected;
		private byte setting;
		private byte window;
		public RgbDeltaRowDecoder(int bitsPerSample, int samplesPerPixel, int width, Rect2 extent) {
			super(bitsPerSample, samplesPerPixel, width, extent);
		}
	}
	static class LabRowDecoder extends BaseRowDecoder {
		/**
		 * Reads L, a and b as one byte each at every stride. L is rescaled and written back into
		 * src, so the buffer is modified and decoding the same bytes twice would rescale L twice.
		 * a and b are taken as signed bytes.
		 */
		@Override protected void decodeRow(Object out, int[] outIndex, byte[] src, int srcBase, int srcExtra, int count) {
			final int[] outPixels = TypeUtil.cast(out, int[].class);
			int index = srcBase;
			for (int x = 0; x < count; x++) {
				double lightness = (src[index] & 0xFF) * 100.0 / 255.0 + 0.5; // Scale L from [0, 255] to [0, 100].
				src[index] = TypeUtil.roundToByte(lightness);
				byte[] toPixel = new byte[3];
				System.arraycopy(src, index, toPixel, 0, 3);
				final int argb = labToArgb(toPixel[0], toPixel[1], toPixel[2]);
				outPixels[outIndex[0]++] = argb;
				index = index + bytesPerPixel;
			}
		}
		// Lab (D65) -> XYZ -> sRGB, packed as opaque ARGB.
		protected final int labToArgb(double lL, double la, double lb) {
			int argb;
			double l, a, b;
			// LL is (L + 16) / 116; aa adds a/500 to it and bb subtracts b/200. For example, L 50
			// and a 20 give about 0.569 and 0.609.
			double LL = (lL + 16) /  116.0;
			double aa = LL + (la / 500.0);
			double bb = LL - (lb / 200.0);

			double fl = MathUtil.labPivot(LL);
			// Each term goes through MathUtil.labPivot. When the pivoted value is at most
			// 0.008856, the linear form (t - 16/116) / 7.787 is used instead.
			if(fl > 0.008856){
				l = fl;
			}
			else{
				l = (LL-(16.0/116.0))/7.787;
			}

			double fa = MathUtil.labPivot(aa);
			if(fa > 0.008856){
				a = fa;
			}
			else{
				a = (aa-(16.0/116.0))/7.787;
			}

			double fb = MathUtil.labPivot(bb);
			if(fb > 0.008856){
				b = fb;
			}
			else{
				b = (bb-(16.0/116.0))/7.787;
			}

			// These are scaled by the D65 white point, so despite their names a now holds X, l
			// holds Y and b holds Z.
			a = a * 95.047;
			l = l * 100.000;
			b = b * 108.883;
			// labValues is overwritten on every call and keeps only the last pixel's triple, in X,
			// Y, Z order.
			labValues = new double[] {a, l, b};

			double cx = labValues[0] / 100;
			double cy = labValues[1] / 100;
			double cz = labValues[2] / 100;

			// The values are divided by 100 and then multiplied by the XYZ-to-linear-sRGB matrix,
			// so results can fall outside 0..1.
			double cr = cx *  3.2406 + cy * -1.5372 + cz * -0.4986;
			double cg = cx * -0.9689 + cy *  1.8758 + cz *  0.0415;
			double cb = cx *  0.0557 + cy * -0.2040 + cz *  1.0570;

			// This is sRGB companding: linear values above 0.0031308 use 1.055 * v^(1/2.4) -
			// 0.055, and smaller ones use 12.92 * v.
			cr = cr > 0.0031308 ? 1.055 * (MathOps.pow(cr, 1.0 / 2.4)) - 0.055 : cr * 12.92;
			cg = cg > 0.0031308 ? 1.055 * (MathOps.pow(cg, 1.0 / 2.4)) - 0.055 : cg * 12.92;
			cb = cb > 0.0031308 ? 1.055 * (MathOps.pow(cb, 1.0 / 2.4)) - 0.055 : cb * 12.92;
			
			cr *= 255.0;
			cg *= 255.0;
			cb *= 255.0;

			// Clamping to 0..255 before packing makes out-of-range colors saturate; alpha is
			// always 0xFF.
			if(cr >= 255) cr = 255;
			if(cg >= 255) cg = 255;
			if(cb >= 255) cb = 255;
			if(cr < 0) cr = 0;
			if(cg < 0) cg = 0;
			if(cb < 0) cb = 0;

			argb = ((0xFF << 24)
				| TypeUtil.clampToByte(cr) << 16
				| TypeUtil.clampToByte(cg) << 8
				| TypeUtil.clampToByte(cb));
			return argb;
		}
		private double[] labValues;
		protected final int bytesPerPixel;
		public LabRowDecoder(int bitsPerSample, int samplesPerPixel, int width, Rect2 extent) {
			super(bitsPerSample, samplesPerPixel, width, extent);
			// The stride is bitsPerSample / 8, so 24 gives 3 bytes per pixel; samplesPerPixel
			// plays no part in it.
			this.bytesPerPixel = (bitsPerSample / 8);
		}
	}
	static final class TransformedLabRowDecoder extends BaseRowDecoder {
		@Override protected final void onRowStart() {
			// Resets the transform so its state starts fresh at each row.
			transform.reset();
		}
		@Override protected final void decodeRow(Object out, int[] outIndex, byte[] src, int srcBase, int srcExtra, int count) {
			int index = srcBase;
			final int[] outPixels = TypeUtil.cast(out, int[].class);
			for (int x = 0; x < count; x++) {
				// The transform receives the current src offset in a one-element array and returns
				// the pixel's L, a and b bytes. The offset it stores back becomes the next pixel's
				// start, so the transform alone decides the stride.
				final int[] indexStorage = new int[] { index };
				byte[] data = transform.transform(src, indexStorage);
				index = indexStorage[0];
				double lightness = (data[0] & 0xFF) * 100.0 / 255.0 + 0.5; // Scale L from [0, 255] to [0, 100].
				data[0] = TypeUtil.roundToByte(lightness);

				// The conversion below repeats labToArgb step for step, including the labValues
				// side effect, so a change to one must be mirrored in the other.
				double lL = data[0];
				double la = data[1];
				double lb = data[2];

				int argb;
				double l, a, b;
				double LL = (lL + 16) /  116.0;
				double aa = LL + (la / 500.0);
				double bb = LL - (lb / 200.0);
				
				double fl = MathUtil.labPivot(LL);
				if(fl > 0.008856){
					l = fl;
				}
				else{
					l = (LL-(16.0/116.0))/7.787;
				}

				double fa = MathUtil.labPivot(aa);
				if(fa > 0.008856){
					a = fa;
				}
				else{
					a = (aa-(16.0/116.0))/7.787;
				}

				double fb = MathUtil.labPivot(bb);
				if(fb > 0.008856){
					b = fb;
				}
				else{
					b = (bb-(16.0/116.0))/7.787;
				}

				a = a * 95.047;
				l = l * 100.000;
				b = b * 108.883;
				labValues = new double[] {a, l, b};
				
				double cx = labValues[0] / 100;
				double cy = labValues[1] / 100;
				double cz = labValues[2] / 100;
				
				double cr = cx *  3.2406 + cy * -1.5372 + cz * -0.4986;
				double cg = cx * -0.9689 + cy *  1.8758 + cz *  0.0415;
				double cb = cx *  0.0557 + cy * -0.2040 + cz *  1.0570;
				
				cr = cr > 0.0031308 ? 1.055 * (MathOps.pow(cr, 1.0 / 2.4)) - 0.055 : cr * 12.92;
				cg = cg > 0.0031308 ? 1.055 * (MathOps.pow(cg, 1.0 / 2.4)) - 0.055 : cg * 12.92;
				cb = cb > 0.0031308 ? 1.055 * (MathOps.pow(cb, 1.0 / 2.4)) - 0.055 : cb * 12.92;
				
				cr *= 255.0;
				cg *= 255.0;
				cb *= 255.0;
				
				if(cr >= 255) cr = 255;
				if(cg >= 255) cg = 255;
				if(cb >= 255) cb = 255;
				if(cr < 0) cr = 0;
				if(cg < 0) cg = 0;
				if(cb < 0) cb = 0;
				
				argb = ((0xFF << 24)
					| TypeUtil.clampToByte(cr) << 16
					| TypeUtil.clampToByte(cg) << 8
					| TypeUtil.clampToByte(cb));
				outPixels[outIndex[0]++] = argb;

			}
		}
		@Override protected final void emitBytes(byte[] dst, int dstBase, int predictorStartIndex, int byteCount) {
			// Hands the skipped bytes to the transform so its state keeps up with pixels that are
			// not decoded here.
			transform.apply(dst, dstBase, predictorStartIndex, byteCount);
		}
		private double[] labValues;
		private final BufferCodec transform;
		public TransformedLabRowDecoder(int bitsPerSample, int samplesPerPixel, int width, Rect2 extent, BufferCodec transform) {
			super(bitsPerSample, samplesPerPixel, width, extent);
			this.transform = transform;
		}
	}
	
	// Converts CMYK samples with an alpha channel to ARGB; with a mask set, the four
	// color samples are packed as they are.
	static class AlphaRowDecoder extends BaseRowDecoder {
		/**
		 * With a mask, the four leading samples are packed as they are. Without one, they are
		 * inverted, scaled by 255 minus the fourth sample and divided by alpha. In both paths
		 * sample 4 is alpha, so each pixel needs at least five bytes at its stride.
		 */
		@Override protected void decodeRow(Object out, int[] outIndex, byte[] src, int srcBase, int srcExtra, int count){
			int[] outPixels = (int[]) out;
			int index = srcBase;
			if(alphaMask != null) {
				for (int x = 0; x < count; x++) {
					// A zero alpha writes 0xFF in the mask path and 0 in the other, and skips the
					// rest of the pixel.
					int alpha = src[index+4] & 0xFF;
					if(alpha == 0.0) {
						outPixels[outIndex[0]++] = 0xFF;
						index = index + bytesPerPixel;
						continue;
					}
					
					int r = src[index] & 0xFF;
					int g = src[index + 1] & 0xFF;
					int b = src[index + 2] & 0xFF;
					int k = src[index + 3] & 0xFF;
					
					// The first sample lands in the top byte, which is where ARGB keeps alpha.
					int argb = r<<24 | g<<16 | b<<8 | k;
					outPixels[outIndex[0]++] = argb;
					index = index + bytesPerPixel;
				}
				return;
			}
			else {
				for (int x = 0; x < count; x++) {
					int alpha = src[index + 4] & 0xFF;
					if(alpha == 0.0) {
						outPixels[outIndex[0]++] = 0;
						index = index + bytesPerPixel;
						continue;
					}
					int r = src[index] & 0xFF;
					int g = src[index + 1] & 0xFF;
					int b = src[index + 2] & 0xFF;
					int ab = src[index + 3] & 0xFF; // Black (K) sample
					
					int a = 255 - ab;
						
					// For example, a first sample of 55, K of 55 and alpha of 200 give 200 * 200 /
					// 200 = 200; with alpha 100 the result is 400, clamped to 255. Integer
					// division truncates, and alpha is non-zero here.
					int rOn = a * (255 - r);
					rOn = rOn / alpha;
					
					int gOn = a * (255 - g);
					gOn = gOn / alpha;
					
					int bOn = a * (255 - b);
					bOn = bOn / alpha;
					
					if (rOn > 255) rOn = 255;
					if (gOn > 255) gOn = 255;
					if (bOn > 255) bOn = 255;
						
					int argb = alpha<<24 | rOn<<16 | gOn<<8 | bOn;
					
					outPixels[outIndex[0]++] = argb;
					
					index = index + bytesPerPixel;
				}
				return;
			}
		}
		/**
		 * A null mask selects the conversion path. The field is private, so the subclass keeps its
		 * own copy.
		 */
		private ByteSink alphaMask = null;
		protected final int bytesPerPixel;
		public AlphaRowDecoder(ByteSink mask, int bitsPerSample, int samplesPerPixel, int width, Rect2 extent) {
			super(bitsPerSample, samplesPerPixel, width, extent);
			this.bytesPerPixel = (bitsPerSample / 8);
			this.alphaMask = mask;
		}
	}
	// Same as AlphaRowDecoder, with horizontal differencing applied to every channel.
	static final class AlphaDeltaRowDecoder extends AlphaRowDecoder {
		@Override protected final void onRowStart() {
			// Zeroes all five channel sums at the start of each row.
			alphaAccumulator = 0;
			window = 0;
			setting = 0;
			selected = 0;
			accumulator = 0;
		}
		/**
		 * Uses the same layouts as the parent, but every sample is first rebuilt as a running sum,
		 * modulo 256, of its deltas.
		 */
		@Override protected final void decodeRow(Object out, int[] outIndex, byte[] src, int srcBase, int srcExtra, int count) {
			int[] outPixels = (int[]) out;
			int acc0 = this.window & 0xFF;
			int acc1 = this.setting & 0xFF;
			int acc2 = this.selected & 0xFF;
			int acc3 = this.alphaAccumulator & 0xFF;
			int index = srcBase;
			
			// The mask path packs the first four sums without an alpha check and never advances
			// the fifth sum, so accumulator keeps its row-start value there.
			if(alphaMask2 != null) {
				for (int x = 0; x < count; x++) {
					acc0 = (src[index] & 0xFF) + acc0 & 0xFF;
					acc1 = (src[index + 1] & 0xFF) + acc1 & 0xFF;
					acc2 = (src[index + 2] & 0xFF) + acc2 & 0xFF;
					acc3 = (src[index + 3] & 0xFF) + acc3 & 0xFF;
					outPixels[outIndex[0]++] = acc0<<24 | acc1<<16 | acc2<<8 | acc3;
					index = index + bytesPerPixel;
				}
			}
			else {
				// For example, a first sum of 55, fourth sum of 55 and fifth sum of 200 give (200
				// * 200) / 200 = 200; a fifth sum of 0 writes 0.
				int acc4 = this.accumulator & 0xFF;
				for (int x = 0; x < count; x++) {
					acc0 = (src[index] & 0xFF) + acc0 & 0xFF;
					acc1 = (src[index + 1] & 0xFF) + acc1 & 0xFF;
					acc2 = (src[index + 2] & 0xFF) + acc2 & 0xFF;
					acc3 = (src[index + 3] & 0xFF) + acc3 & 0xFF;
					acc4 = (src[index + 4] & 0xFF) + acc4 & 0xFF;
					int alpha = acc4;
					if(alpha == 0) {
						outPixels[outIndex[0]++] = 0;
						index = index + bytesPerPixel;
						continue;
					}
									
					int rOn = 255 - acc0;
					rOn = rOn * (255 - acc3);
					rOn = rOn / acc4;
					
					int gOn = 255 - acc1;
					gOn = gOn * (255 - acc3);
					gOn = gOn / acc4;
					
					int bOn = 255 - acc2;
					bOn = bOn * (255 - acc3);
					bOn = bOn / acc4;
					
					if (rOn > 255) rOn = 255;
					if (gOn > 255) gOn = 255;
					if (bOn > 255) bOn = 255;
					
					int argb = alpha<<24 | rOn<<16 | gOn<<8 | bOn;
					
					outPixels[outIndex[0]++] = argb;
					index = index + bytesPerPixel;
				}
				// Only this path stores the fifth sum back.
				this.accumulator = (byte) acc4;
			}
			this.window = (byte) acc0;
			this.setting = (byte) acc1;
			this.selected = (byte) acc2;
			this.alphaAccumulator = (byte) acc3;
		}
		@Override protected final void emitBytes(byte[] dst, int dstBase, int predictorStartIndex, int byteCount) {
			// Advances all five sums over byteCount pixels of dst, whether or not a mask is set,
			// without writing any output.
			int win = this.window & 0xFF;
			int set = this.setting & 0xFF;
			int sel = this.selected & 0xFF;
			int acc = this.alphaAccumulator & 0xFF;
			int accu = this.accumulator & 0xFF;

			int index = dstBase;
			for (int x = 0; x < byteCount; x++) {
				win = (dst[index] & 0xFF) + win & 0xFF;
				set = (dst[index + 1] & 0xFF) + set & 0xFF;
				sel = (dst[index + 2] & 0xFF) + sel & 0xFF;
				acc = (dst[index + 3] & 0xFF) + acc & 0xFF;
				accu = (dst[index + 4] & 0xFF) + accu & 0xFF;
				index = index + bytesPerPixel;
			}
			this.window = (byte) win;
			this.setting = (byte) set;
			this.selected = (byte) sel;
			this.alphaAccumulator = (byte) acc;
			this.accumulator = (byte) accu;
		}
		/**
		 * The fields hold the running sums of the fifth, third, first, second and fourth samples,
		 * in declaration order.
		 */
		private byte accumulator;
		private byte selected;
		private byte window;
		private byte setting;
		private byte alphaAccumulator;
		/**
		 * A copy of the mask, needed because the parent's field is private; it chooses the path in
		 * decodeRow.
		 */
		private ByteSink alphaMask2;
		public AlphaDeltaRowDecoder(ByteSink mask, int bitsPerSample, int samplesPerPixel, int width, Rect2 rect) {
			super(mask, bitsPerSample, samplesPerPixel, width, rect);
			this.alphaMask2 = mask;
		}
	}

}
