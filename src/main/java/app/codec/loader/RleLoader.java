/*
 * Reads RLE-coded frames. The offset table is parsed as for JPEG, but fragments are written into
 * existing array elements through copyInto. readFragment copies everything from eight bytes past
 * the fragment offset to the end of the stream into a spill buffer. It opens that buffer with the
 * codec registered under code 512 and replaces any earlier decoder stored on that fragment.
 */
package app.codec.loader;

import app.lib.core.internal.failures.StateFailure;
import app.file.ByteStream;
import com.lanvitec.sdk.core.dicom.CodePageEncoding;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ColorFormatRegistry;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import psd.error.ArgumentOutOfRangeException;
import psd.error.NotImplementedException;
import app.arrays.Disposable;
import app.array2.ObjectArray;
import app.geometry.FilterCache;
import app.geometry.SpillBufferManager;
import app.arrays.TypeUtil;

public class RleLoader extends ImageLoader {
	public RleLoader(final CodePageEncoding descriptor) {
		super(descriptor);
    }

	@Override
	protected final void decodeFrame(final Rect2 area, final int frame, final TextShaper pixelLoader) {
        final var decoder = TypeUtil.tryCast(this.fragments[frame].getData(), AbstractRasterImage.class);

        // Only a decoder opened by readFragment, format code 512, is accepted.
        if (decoder == null || decoder.getFormatCode() != 512L) {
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

		final var offsetTableLocation = stream.getPosition();

		// copyInto below writes into the existing elements, so this relies on createVector filling
		// every slot with a Fragment2; a null slot would throw NullPointerException.
		this.fragments = (Fragment2[]) ObjectArray.getArray(ObjectArray.createVector(TypeUtil.typeOf(Fragment2.class), descriptor.getNumberOfFrames() == 0 ? 1 : descriptor.getNumberOfFrames()));

		/* end of the offset table; also the base for the fragment offsets */
		final var firstOffset = 4 + offsetTableLocation + ImageLoader.readUInt32(stream);

		//read frames.
		if (this.fragments.length == 1) {
			final var fragment = new Fragment2();
			fragment.setOffset(firstOffset);
			fragment.copyInto(this.fragments[0]);
		} else {
			//Loop over Fragments.
			//iterate while the position is inside the offset table.
			for (var index = 0; stream.getPosition() < firstOffset && stream.getPosition() < stream.getLength(); index++) {
				final var position = ImageLoader.readUInt32(stream) + firstOffset;

				final var fragment = new Fragment2();
				fragment.setOffset(position);
				if (index >= this.fragments.length)
					throw new ArgumentOutOfRangeException("Page index out of range.");
				fragment.copyInto(this.fragments[index]);
			}
		}
	}

	@Override
	public void readFragment(final ByteStream stream, final int frame, final ImageState pageState) {
		stream.setPosition(0);
		final var page = this.fragments[frame];

		seekRelative(page.getOffset() + 4, stream);

		ImageLoader.readUInt32(stream);

		// Each fragment's data runs to the end of the stream, not to the next fragment's offset.
		final var dataLength = stream.getLength() - stream.getPosition();

		final var data = SpillBufferManager.allocate(dataLength);

		var end = stream.getPosition() + dataLength;

		//exceed stream length then copy it till stream end.
		if (end >= stream.getLength())
			end = stream.getLength();
		// Copies in 1024-byte chunks and shrinks the last one. From position 200 in a 3000-byte
		// stream, dataLength is 2800 and full chunks reach 2248. Then 2248 + 1024 passes 2800, so
		// the final read is 752 bytes.
		var length = 1024;

		var buffer = new byte[length];
		while (stream.getPosition() < end) {
			if (stream.getPosition() + length >= dataLength)
				length = (int) (end - stream.getPosition());

			//allocate new buffer.
			if (length != buffer.length)
				buffer = new byte[length];
			// The read and the write always use the whole buffer, which is why it is reallocated
			// whenever length changes.
			stream.readBytes(buffer, 0, buffer.length);
			data.writeRange(buffer, 0, buffer.length);
		}

		final var decoder = (AbstractRasterImage) ColorFormatRegistry.findByCode(512L).createOpener().resolve(data, new ImageState());

		decoder.setStreamSource(data);

		// Reading the same frame again disposes the decoder stored by the earlier read before
		// replacing it.
		final var oldDecoder = TypeUtil.tryCast(this.fragments[frame].getData(), Disposable.class);

		/* dispose the previous decoder, if any */
		if (oldDecoder != null)
			oldDecoder.dispose();

		page.setData(decoder);
	}

	@Override
	protected final void releaseResources() {
		// Disposes decoders with format code 512, then the base class makes its own pass over the
		// same fragments.
		if (this.fragments != null) {
			for (final var fragment : this.fragments) {
				final var decoder = TypeUtil.tryCast(fragment.getData(), Image2.class);
				if (decoder != null)
					if (decoder.getFormatCode() == 512L)
						decoder.dispose();
			}
		}

		super.releaseResources();
    }
}
