/*
 * Base for frame loaders, with create choosing the subclass from the transfer syntax variant of a
 * descriptor. Callers run readFragments to build the fragments table, then readFragment for an
 * index to attach its decoder, then loadFrame. loadFrame routes to loadRawData when isRawData is
 * true and to decodeFrame otherwise. releaseResources disposes what the fragments hold before the
 * parent cleanup.
 */
package app.codec.loader;

import app.file.ByteStream;
import com.lanvitec.sdk.core.dicom.CodePageEncoding;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.DisposableResource;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import psd.error.ArgumentNullException;
import psd.error.NotSupportedException;
import psd.error.OverflowException;
import app.array2.ByteConverter;
import app.arrays.Disposable;
import app.array2.StringUtils2;
import app.arrays.TypeUtil;

public abstract class ImageLoader extends DisposableResource {

	/**
	 * One slot per frame, filled by readFragments; each slot's data is set later by readFragment.
	 */
	protected Fragment2[] fragments;

	protected CodePageEncoding descriptor;

	public ImageLoader(final CodePageEncoding descriptor) {
        super();
        this.descriptor = descriptor;
    }

	/**
	 * Moves relative to the current position; landing exactly on the stream length is allowed, and
	 * any position past it throws OverflowException.
	 */
	protected static void seekRelative(final long offset, final ByteStream stream) {
		final var newPosition = stream.getPosition() + offset;

		if (newPosition > stream.getLength())
			throw new OverflowException("The stream position out of range.");

		stream.setPosition(newPosition);
	}

	public static ImageLoader create(final CodePageEncoding descriptor) {
		final var syntax = descriptor.getTransferSyntax();

		// Variants 0 to 3 map to the four loaders; any other variant throws with the syntax name
		// in the message.
		switch (syntax.getVariant()) {
			case 0:
				return new UncompressedStripDecoder(descriptor);
			case 1:
				return new JpegLoader(descriptor);
			case 2:
				return new RleLoader(descriptor);
			case 3:
				return new JpegStripDecoder(descriptor);
			default:
				throw new NotSupportedException(StringUtils2.formatInvariant("This format:'{0}', is not supported", syntax.getName()));
		}
	}

	protected static int readUInt32(final ByteStream stream) {
		// Always consumes four bytes and converts them with ByteConverter.readIntValue.
		final var bytes = new byte[4];

		stream.readBytes(bytes, 0, 4);

		return ByteConverter.readIntValue(bytes, 0);
	}

	protected abstract void decodeFrame(Rect2 frame, int index, TextShaper pixelLoader);

	protected abstract void loadRawData(Rect2 frame, int index, PixelConverter rawDataLoader);

	public abstract void readFragments(ByteStream stream);

	public void loadFrame(final Rect2 frame, final int index, final TextShaper pixelLoader, final PixelConverter rawDataLoader) {
		if (isRawData()) {
			if (rawDataLoader == null)
				throw new ArgumentNullException("rawDataLoader");
			// Subclasses get a copy of frame, so changes they make to the area never reach the
			// caller's rectangle.
			loadRawData(frame.copy(), index, rawDataLoader);
		} else {
			if (pixelLoader == null)
				throw new ArgumentNullException("pixelLoader");
			decodeFrame(frame.copy(), index, pixelLoader);
		}
	}

	public abstract void readFragment(ByteStream stream, int index, ImageState pageState);

	@Override
	protected void releaseResources() {
		if (this.fragments != null)
			for (final var fragment : this.fragments) {
				Image2 image2;
				// Only Image2 data with format code 512 is disposed here; for a Disposable array,
				// each non-null element is disposed.
				if ((image2 = TypeUtil.tryCast(fragment.getData(), Image2.class)) != null && image2.getFormatCode() == 512L)
					image2.dispose();

				Disposable[] disposable;
				if ((disposable = TypeUtil.tryCast(fragment.getData(), Disposable[].class)) != null) {
					for (final var temp : disposable)
						if (temp != null)
							temp.dispose();
				}
			}

		super.releaseResources();
    }

	public boolean isRawData() {
		return false;
	}
}
