/*
 * Reads JPEG-coded frames from a stream. readFragments parses the offset table that follows the
 * frame offset and stores each fragment's absolute position. readFragment opens the bytes at one
 * position with the codec registered under code 8 and stores the result on that fragment.
 * decodeFrame then draws from it through FilterCache, so readFragment for an index must run before
 * decodeFrame for it.
 */
package app.codec.loader;

import app.lib.core.internal.failures.StateFailure;
import app.file.ByteStream;
import com.lanvitec.sdk.core.dicom.CodePageEncoding;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ColorFormatRegistry;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import psd.error.ArgumentOutOfRangeException;
import psd.error.NotImplementedException;
import error.JpegColorModelException;
import graphics.pathdata.PathData;
import app.geometry.FilterCache;
import app.geometry.StreamCache;
import app.arrays.TypeUtil;

public class JpegLoader extends ImageLoader {
	static {
		TypeUtil.registerType(Fragment2.class, new PageFactory());
	}

	public JpegLoader(final CodePageEncoding descriptor) {
		super(descriptor);
	}

	@Override
	protected final void decodeFrame(final Rect2 area, final int frame, final TextShaper pixelLoader) {
		/* get handle to the bitmap read previous step */
		final var decoder = TypeUtil.tryCast(this.fragments[frame].getData(), AbstractRasterImage.class);

		// Code 8 is the codec readFragment asks the registry for, so this fails if that index was
		// never read.
		if (decoder == null || decoder.getFormatCode() != 8L) {
			//exception Data is missing.
			throw new StateFailure("The Decoder data is missing");
		}

		FilterCache.applyCached(decoder, area, pixelLoader);
    }

	@Override
	protected final void loadRawData(final Rect2 area, final int frame, final PixelConverter rawDataLoader) {
		throw new NotImplementedException();
    }

	@Override
	public void readFragments(final ByteStream stream) {
		stream.setPosition(0);

		/* skip offset base upto list-table */
		seekRelative(4 + this.descriptor.getFrameOffset(), stream);

		// The position here sits on the four-byte table length word. For example, a frame offset
		// of 100 gives 104, and a table length of 8 gives firstOffset 116. Entries 0 and 500 then
		// give fragment offsets 116 and 616.
		final var offsetTableLocation = stream.getPosition();

		// A frame count of zero is treated as one.
		this.fragments = new Fragment2[descriptor.getNumberOfFrames() == 0 ? 1 : descriptor.getNumberOfFrames()];

		/* end of the offset table; also the base for the fragment offsets */
		final var firstOffset = 4 + offsetTableLocation + ImageLoader.readUInt32(stream);

		//read frames.
		if (this.fragments.length == 1) {
			// With one frame the table entries are not read; the single fragment starts right
			// after the table.
			final var fragment = new Fragment2();
			fragment.setOffset(firstOffset);
			this.fragments[0] = fragment;
		} else {
			//Loop over Fragments.
			//iterate while the position is inside the offset table.
			for (var index1 = 0; (stream.getPosition() < firstOffset) && (stream.getPosition() < stream.getLength()); index1++) {
				final var position = ImageLoader.readUInt32(stream) + firstOffset;

				final var fragment = new Fragment2();
				fragment.setOffset(position);
				if (index1 >= this.fragments.length) {
					throw new ArgumentOutOfRangeException("Page index out of range.");
				}
				this.fragments[index1] = fragment;
			}
		}
	}

	@Override
	public void readFragment(final ByteStream stream, final int index, final ImageState pageState) {
		stream.setPosition(0);

		//Calculate location from index.
		final var page = this.fragments[index];

		/* skip to the frame */
		seekRelative(page.getOffset() + 4, stream);

		// A further four-byte word is read and dropped, so the sub-stream begins eight bytes after
		// the stored offset.
		ImageLoader.readUInt32(stream);

		final var data = new SubStream(stream);
		final var loader = ColorFormatRegistry.findByCode(8L);

		try {
			try {
				this.fragments[index].setData(loader.createOpener().resolve(data, null));

				return;
			} catch (JpegColorModelException ignored) {
				final var options = new PathData();

				final var value = this.descriptor.getPhotometricInterpretation();

				// Options follow the photometric interpretation: RGB sets count 4, MONOCHROME2
				// sets 0 and YBR_PARTIAL_420 sets 1. Any other value keeps the PathData default.
				if ("RGB".equals(value)) {
					options.setCount(4);
				} else if ("MONOCHROME2".equals(value)) {
					options.setCount(0);
				} else if ("YBR_PARTIAL_420".equals(value)) {
					options.setCount(1);
				}

				this.fragments[index].setData(loader.createOpener().resolve(data, options));
			}
		} catch (Throwable e) {
			/* release the stream only when decoding failed */
			StreamCache.release(data);
			throw e;
		}
	}

	@Override
	protected final void releaseResources() {
		AbstractRasterImage decoder;
		if (this.fragments != null) {
			for (final var fragment : this.fragments) {
				// Any raster image held is disposed before the base class runs its own pass.
				if ((decoder = TypeUtil.tryCast(fragment.getData(), AbstractRasterImage.class)) != null)
					decoder.dispose();
			}
		}

		super.releaseResources();
    }
}
