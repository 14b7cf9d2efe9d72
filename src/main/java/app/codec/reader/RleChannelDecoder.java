/*
 * Decodes run-length compressed channel data. When its buffer is allocated, it reads the
 * row-length table for all channels from the base offset. It then builds one RunDecoder per
 * channel, each starting at the seek and row offsets reached after walking the runs of the
 * channels before it. Decoding a row is passed on to the decoder at that row index.
 */
package app.codec.reader;

import image.resource.buffer.BufferedResource;
import app.errors2.CacheException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.cache.array.Allocators;
import app.psd.document.PsdHeader;

/** The RLE channel decoder. */
public final class RleChannelDecoder extends AbstractRasterLoader
{
	/** The RLE table header buffer. */
	byte[] rleTable;
	/**
	 * tableOffset and headerLength track the read position inside rleTable and the number of valid
	 * bytes in it, and are updated while the channel decoders are built.
	 */
	int tableOffset, headerLength;
	private int bytesPerSample;
	/** Size of the RLE row length table for all channels. */
	final int totalBytes;
	/** One run decoder per channel. */
	private RunDecoder[] rowDecoders;

	/**
	 * @param stream
	 *            The source stream.
	 * @param channelOffset
	 *            The channel starting position.
	 * @param header
	 *            The reference header.
	 * @param blockDecoderFactory
	 * @param blockCache
	 * @param underlyingCache
	 * @param imageFactoryForMaskContainer
	 */
	public RleChannelDecoder(SubStream stream, long channelOffset, PsdHeader header, BlockDecoder blockDecoderFactory, BufferedResource blockCache,
			BufferedResource underlyingCache, ImageState imageFactoryForMaskContainer)
	{
		super(stream, channelOffset, header, blockDecoderFactory, blockCache, underlyingCache, imageFactoryForMaskContainer);
		// Version 1 stores each row length in 2 bytes and version 2 in 4 bytes; any other version
		// is rejected before totalBytes is computed.
		switch (header.getVersion())
		{
			case 0x1:
				this.bytesPerSample = 2;
				break;
			case 0x2:
				this.bytesPerSample = 4;
				break;
			default:
				throw new CacheException("Unsupported PSD/PSB Header version");
		}
		// For 100 rows, 3 channels and version 1, this gives 100 * 3 * 2 = 600 bytes.
		this.totalBytes = getPsdHeader().getHeight() * getPsdHeader().getChannels() * this.bytesPerSample;
	}

	/** {@inheritDoc} */
	@Override
	final protected void decodeRow(Point2 position, Point2 point, int rowIndex, byte[] buffer, int offset, int[] fill, int[] output)
	{
		this.rowDecoders[rowIndex].fillBuffer(position.copy(), point.copy(), buffer, offset, fill, output);
	}

	@Override
	final protected void onBufferAllocated()
	{
		this.rowDecoders = new RunDecoder[getPsdHeader().getChannels()];
		this.rleTable = (byte[]) Allocators.getAllocator(0).newArray(byte.class, this.totalBytes);
		// Rounds the length down to an even count, so 601 becomes 600; a 0- or 1-byte table gives
		// 0 and throws.
		int length = (this.rleTable.length / 2) << 1;
		if (length == 0)
		{
			throw new CacheException("The RLE header buffer allocated is too small. Cannot continue execution.");
		}
		// Locks the shared stream so that the seek and the following read stay paired.
		synchronized (getStreamContainer().value())
		{
			getStreamContainer().seek(getBaseOffset(), 0);
			if (getStreamContainer().read(this.rleTable, 0, length) != length)
			{
				throw new CacheException("Cannot load rle table header.");
			}
			this.headerLength = length;
			int rowLength = getPsdHeader().getHeight() * this.bytesPerSample;
			int rowOffset = 0, seekSumOffset = 0;
			for (int i = 0; i < getPsdHeader().getChannels(); i++)
			{
				// Channel 0 starts at zero offsets; each later channel first runs decodeRuns,
				// which advances the offsets through the one-element arrays and returns a seek
				// distance that is added to the running sum.
				if (i > 0)
				{
					// the decoder advances the offsets through the single-element arrays
					int[] rowOffsetRef = { rowOffset };
					int[] tableOffsetRef = { this.tableOffset };
					int[] headerLengthRef = { this.headerLength };
					seekSumOffset += RunDecoder.decodeRuns(getPsdHeader().getHeight(), rowOffsetRef, rowLength, tableOffsetRef,
							this.rleTable, getStreamContainer(), getBaseOffset(), this.bytesPerSample, headerLengthRef);
					// Copies the advanced offsets back so the next channel continues from where
					// this one ended.
					rowOffset = rowOffsetRef[0];
					this.tableOffset = tableOffsetRef[0];
					this.headerLength = headerLengthRef[0];
				}
				RunDecoder rowDecoder = new RunDecoder(this, seekSumOffset, rowOffset, rowLength, this.bytesPerSample);
				this.rowDecoders[i] = rowDecoder;
			}
		}
	}
}
