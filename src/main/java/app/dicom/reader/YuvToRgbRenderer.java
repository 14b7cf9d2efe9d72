/*
 * Renders a rectangle of a DICOM frame as packed ARGB pixels, optionally running a fixed-point
 * YUV-to-RGB conversion first. drawRegion builds a ColorConvertSink and hands it to the image's
 * data loader, which pushes decoded bytes into it through convert or convertUnpalettized. The sink
 * turns separate planes into interleaved triplets when the planar configuration is 1, packs every
 * three bytes into one int, and forwards the result to the caller's shaper. When the frame's layer
 * is empty, the caller's shaper is wrapped in an ObjectsUtil for the duration of the call and
 * disposed afterwards.
 */
package app.dicom.reader;

import app.lib.core.internal.failures.IoFailure;
import app.geometry.LayerFilter;
import app.geometry.ObjectsUtil;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import com.lanvitec.sdk.core.dicom.CodePageEncoding;
import image.frame2.FrameImage;
import app.file.ByteStream;

/**
 * Represents a YUV To RGB renderer.
 */
public class YuvToRgbRenderer extends PhotometricRenderer {
	/**
	 * Initializes a new instance of the <strong>YuvToRgbRenderer</strong> class.
	 * 
	 * @param renderTarget
	 *            A render target.
	 * @param image
	 *            A base image.
	 */
	public YuvToRgbRenderer(final ByteStream renderTarget,
			final CodePageEncoding image) {
		super(renderTarget, image);
	}

	@Override
	protected final void drawRegion(final FrameImage frame,
			final Rect2 rectangle, final int frameIndex,
			TextShaper renderTarget) {
		// Only the rectangle's width and height are compared with the image here; render has
		// already rejected non-positive sizes and negative offsets.
		this.checkRegionFits(rectangle);
		if (LayerFilter.isEmptyLayer(frame)) {
			// The wrapper replaces the parameter, so the sink below forwards into it instead of
			// the caller's shaper.
			renderTarget = new ObjectsUtil(frame, renderTarget);
		}
		try {
			CodePageEncoding image = this.getImage();
			final ColorConvertSink shaper = new ColorConvertSink(
					image.getWidth(), image.getHeight(), renderTarget,
					image.getPlanarConfiguration(), this.getPhotometricKind());
			// The same sink is passed in both roles, so the loader may deliver either ready ints
			// or raw bytes to it.
			image.getImageLoader().loadFrame(rectangle, frameIndex,
					shaper, shaper);
		} finally {
			// The instanceof test keys on the runtime type, so a shaper that was already an
			// ObjectsUtil when passed in is disposed here as well.
			if (TypeUtil.isInstanceOf(renderTarget, ObjectsUtil.class)) {
				((ObjectsUtil) renderTarget).dispose();
			}
		}
	}

	/**
	 * Represents a color convert sink
	 */
	static final class ColorConvertSink implements TextShaper,
			PixelConverter {
		/**
		 * Width.
		 */
		private final int width;

		/**
		 * Height.
		 */
		private final int height;

		/**
		 * The delegate
		 */
		private final TextShaper delegate;

		/**
		 * PlanarConfiguration.
		 */
		private final int planarConfiguration;

		/**
		 * Photometric interpretation
		 */
		private final int photometricKind;

		/**
		 * Initializes a new instance of the <strong>ColorConvertSink</strong>
		 * class.
		 * 
		 * @param width
		 *            Width.
		 * @param height
		 *            Height.
		 * @param delegate
		 *            Delegate.
		 * @param planarConfiguration
		 *            Planar configuration.
		 * @param photometricKind
		 *            Photometric interpretation
		 */
		public ColorConvertSink(final int width, final int height,
				final TextShaper delegate,
				final int planarConfiguration, final int photometricKind) {
			super();
			this.width = width;
			this.height = height;
			this.delegate = delegate;
			this.planarConfiguration = planarConfiguration;
			this.photometricKind = photometricKind;
		}

		@Override
		public final void shape(final Rect2 rect, final int[] buffer,
				final Point2 fromPoint, final Point2 toPoint) {
			// The incoming points are ignored; the span is always rebuilt from the rectangle's
			// position and its right-bottom corner.
			this.delegate
					.shape(rect, buffer, rect.getPosition(), new Point2(
							rect.getRight(), rect.getBottom()));
		}

		@Override
		public final void convert(final Rect2 rect,
				final byte[] buffer, final Point2 fromPoint,
				final Point2 toPoint, final ImageState bitsPerPixel) {
			// bitsPerPixel is not used; the bytes are always treated as 8-bit three-channel
			// samples.
			final byte[] interlace = buffer;
			this.convertUnpalettized(rect, interlace, fromPoint, toPoint);
		}

		@Override
		public final void convertUnpalettized(final Rect2 rect,
				byte[] buffer, final Point2 fromPoint,
				final Point2 toPoint) {
			if (buffer == null) {
				// A loader that yields no bytes is reported as a decode failure rather than
				// causing a null dereference.
				throw new IoFailure("Decode error");
			}
			// Planar configuration 1 means three consecutive planes (all first channel, then
			// second, then third) that must be interleaved before packing.
			if (this.planarConfiguration == 1) {
				if (this.photometricKind == 0) {
					// Plane offsets here come from the requested rectangle, as in the other
					// branch.
					final int oneBitDelta = rect.getWidth() * rect.getHeight();
					final int twoBitDelta = rect.getWidth() * rect.getHeight() * 2;
					final int bufferLength = buffer.length;
					final byte[] interlace2 = new byte[bufferLength];
					// YUV <=> RGB
					final int pixelCount = bufferLength / 3;
					final long planeSize = (long) rect.getWidth() * rect.getHeight();
					// The largest index read is pixelCount - 1 + 2 * planeSize, so this guarantees
					// every read stays inside the buffer; for a 4x2 rectangle, planes of 8 with a
					// 24-byte buffer give 16 + 8 = 24 and pass.
					if (planeSize < 0 || planeSize * 2 + pixelCount > bufferLength) {
						throw new IoFailure("Decode error");
					}
					for (int i = 0, dst = 0; i < pixelCount; i++, dst += 3) {
						final byte y = buffer[i];
						final byte u = buffer[i + oneBitDelta];
						final byte v = buffer[i + twoBitDelta];
						// Fixed-point conversion scaled by 256: for Y=235 and U=V=128, c = 219 *
						// 298 = 65262 and r = (65262 + 128) >> 8 = 255; for Y=16 every channel
						// becomes 0.
						final int c = ((y & 0xFF) - 16) * 298;
						final int d = (u & 0xFF) - 128;
						final int e = (v & 0xFF) - 128;
						int r = (c + 128 + 409 * e) >> 8;
						// Highly saturated U or V values can push a channel outside 0 to 255, so
						// each channel is clamped before it is narrowed to a byte.
						if (r < 0x00) {
							r = 0x00;
						} else if (r > 0xFF) {
							r = 0xFF;
						}
						final byte r2 = (byte) (r);
						int g = (c + 128 - 100 * d - 208 * e) >> 8;
						if (g < 0x00) {
							g = 0x00;
						} else if (g > 0xFF) {
							g = 0xFF;
						}
						final byte g2 = (byte) (g);
						int b = (c + 128 + 516 * d) >> 8;
						if (b < 0x00) {
							b = 0x00;
						} else if (b > 0xFF) {
							b = 0xFF;
						}
						final byte b2 = (byte) (b);
						interlace2[dst] = r2;
						interlace2[dst + 1] = g2;
						interlace2[dst + 2] = b2;
					}
					buffer = interlace2;
				} else {
					// Interleave the three separate planes
					final int bufferLength = buffer.length;
					final byte[] interlace2 = new byte[bufferLength];
					final int oneBitDelta = rect.getWidth() * rect.getHeight();
					final int twoBitDelta = rect.getWidth() * rect.getHeight() * 2;
					// If the length is not a multiple of three, the remainder is dropped and the
					// trailing bytes of the new array stay zero.
					final int pixelCount = buffer.length / 3;
					final long planeSize = (long) rect.getWidth() * rect.getHeight();
					if (planeSize < 0 || planeSize * 2 + pixelCount > bufferLength) {
						throw new IoFailure("Decode error");
					}
					for (int i = 0, dst = 0; i < pixelCount; i++, dst += 3) {
						interlace2[dst] = buffer[i];
						interlace2[dst + 1] = buffer[i + oneBitDelta];
						interlace2[dst + 2] = buffer[i + twoBitDelta];
					}
					buffer = interlace2;
				}
			}
			final int byteIncrement = 3;
			final long requiredLength = (long) rect.getWidth() * rect.getHeight()
					* byteIncrement;
			// Ensures the buffer holds width * height RGB triplets; computing in long keeps a
			// large rectangle from wrapping negative.
			if (requiredLength < 0 || requiredLength > buffer.length) {
				throw new IoFailure("Decode error");
			}
			final int pixelCount = rect.getWidth() * rect.getHeight();
			final int[] convertedData = new int[pixelCount];
			for (int i = 0, src = 0; i < pixelCount; i++, src += byteIncrement) {
				// Opaque alpha plus bytes in R, G, B order, so 0x12, 0x34, 0x56 become 0xFF123456.
				convertedData[i] = 0xFF000000
						| ((buffer[src] & 0xFF) << 16)
						| ((buffer[src + 1] & 0xFF) << 8)
						| (buffer[src + 2] & 0xFF);
			}
			this.delegate
					.shape(rect, convertedData, rect.getPosition(),
							new Point2(rect.getRight(), rect.getBottom()));
		}
	}
}
