package app.codec.reader;

import app.lib.core.internal.failures.AppFailure;
import app.lib.core.internal.failures.IndexFailure;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.array2.MathOps;
import app.array2.ObjectSink;
import app.cache.array.Allocators;
import app.psd.document.PsdHeader;
import app.core.lib.common.threads.ThreadFlag;

/** Base class for a reader of single channel of a raster data. */
public abstract class ChannelDecoder extends AbstractChannelDecoder implements SeekableSource
{
	private final PixelCopier writer;
	/** Buffer for reading channel data. */
	private byte[] buffer;
	/** The channel offset in source stream. */
	private long position;
	/** Bytes of buffer allocated. */
	private int bufferLength;
	/** Currently read byte from buffer. */
	private int bufferOffset;
	/** Byte distance between consecutive channels in the source stream. */
	private final long rowStride;
	/** Number of channel rows processed per call; 1 when all channels are read together. */
	private final int rowCount;

	/**
	 * Indicates whether the line may be padded with additional bytes if the line of one-bit bits does not divide to 8
	 * natively.
	 */
	private final boolean padded;

	/** Internal flag to protect dispose more than once. */
	private boolean disposed;

	/**
	 * Initializes a new instance of the Class.
	 * 
	 * @param stream
	 *            The source stream.
	 * @param channelOffsetPosition
	 *            The channel starting position.
	 * @param psdHeader
	 *            The reference header.
	 * @param writer
	 *            Copies the decoded pixels to the output.
	 */
	ChannelDecoder(SubStream stream, long channelOffsetPosition, PsdHeader psdHeader, PixelCopier writer)
	{
		super(stream, channelOffsetPosition, psdHeader);
		this.writer = writer;
		this.rowStride = getBytesPerPixel() * psdHeader.getHeight();
		this.position = getBaseOffset();
		this.padded = (psdHeader.getBitsPerChannel() == 1) && ((psdHeader.getWidth() % 8) != 0);
		switch (getPsdHeader().getColorMode())
		{
			case 3:
			case 4:
				// each channel row is processed separately
				this.rowCount = getPsdHeader().getChannels();
				break;
			default:
				this.rowCount = 1;
				break;
		}
	}

	/**
	 * Reads all bytes from one row for every channel.
	 * 
	 * @param rowIndex
	 *            The current row index, otherwise 0.
	 * @param position
	 *            The position.
	 */
	private void decodeRows(int rowIndex, long position)
	{
		if (this.rowCount == 1)
		{
			for (int channelIndex = 0; channelIndex < getPsdHeader().getChannels(); channelIndex++)
			{
				decodeRow(channelIndex, position + (this.rowStride * channelIndex), this.buffer, this.bufferOffset);
			}
		}
		else
		{
			decodeRow(rowIndex, position, this.buffer, this.bufferOffset);
		}
	}

	@Override
	final public void rewind()
	{
		int length = getBytesPerPixel() * getPsdHeader().getHeight();
		this.buffer = (byte[]) Allocators.getAllocator(0).newArray(byte.class, length);
		this.bufferLength = this.buffer.length;
		if (getPsdHeader().getBitsPerChannel() > 8)
		{
			int interval = getPsdHeader().getBitsPerChannel() / 8;
			this.bufferLength = (this.buffer.length / interval) * interval;
			if (this.bufferLength == 0)
			{
				throw new AppFailure("Too small bytes allocated. Cannot continue execution.");
			}
		}
		afterAllocate();
	}

	@Override
	public void shape(Rect2 workingArea, int[] data, Point2 current, Point2 next)
	{
		int left = workingArea.getWidth();
		int dataLeft = workingArea.getLeft();
		short valueOfBits = getPsdHeader().getBitsPerChannel();
		int psdHeaderWidth = getPsdHeader().getWidth();
		int read = 0;
		final int limit = data.length;
		ThreadFlag threadFlag = ThreadFlag.current();
		for (int rowIndex = 0; rowIndex < this.rowCount; rowIndex++)
		{
			if (threadFlag.isFlag())
			{
				throw new IndexFailure("The operation has been interrupted.");
			}
			long position = this.position + (this.rowStride * rowIndex);
			for (int readIndex = 0; readIndex < limit;)
			{
				if (threadFlag.isFlag())
				{
					throw new IndexFailure("The operation has been interrupted.");
				}
				int inputColumn = (readIndex % left) + dataLeft; // column in the source image
				int bitPosition = (inputColumn * valueOfBits) % 8; // bit offset within the current byte
				// number of samples still available in the buffer
				int count = (((this.bufferLength - this.bufferOffset) << 3) - bitPosition) / valueOfBits;
				if (this.padded)
				{
					count = MathOps.minInt(count, psdHeaderWidth - inputColumn);
				} // stop at the end of the line, before the padding bits
				count = MathOps.minInt(count, limit - readIndex);
				this.writer.copyPixels(rowIndex, data, readIndex, count, this.buffer, this.bufferOffset, bitPosition);
				readIndex += count;
				this.bufferOffset += ((bitPosition + (count * valueOfBits)) / 8);
				if (this.padded)
				{
					if (inputColumn + count == psdHeaderWidth)
					{
						this.bufferOffset++;
					} // skip the byte holding the padding bits of the line
				}
				if (this.bufferOffset == this.bufferLength) // buffer fully consumed, load the next part
				{
					decodeRows(rowIndex, position);
					read += this.bufferOffset;
					position += this.bufferOffset;
					this.bufferOffset = 0;
				}
			}
			if ((this.bufferOffset > 0) && // unread rest data remains in the buffer
				((this.rowCount > 1) || (((next.getX() == psdHeaderWidth)) && ((next.getY()) == getPsdHeader().getHeight()))))
			{
				decodeRows(rowIndex, position);
				read += this.bufferOffset;
				this.bufferOffset = 0;
			}
		}
		this.position += read / this.rowCount;
	}

	/** Occurs after allocating the buffer. */
	protected void afterAllocate()
	{}

	/**
	 * Reads all data from one row of a channel and channel at high index to a buffer.
	 * 
	 * @param channelRowIndex
	 *            Index of the channelRow.
	 * @param currentPosition
	 *            Start position in the data source.
	 * @param data
	 *            The output data.
	 * @param offset
	 *            The offset at which to begin writing data in the array.
	 */
	protected abstract void decodeRow(int channelRowIndex, long currentPosition, byte[] data, int offset);

	@Override
	public void dispose()
	{
		if (!this.disposed)
		{
			try
			{
				onDispose();
			}
			finally
			{
				this.disposed = true;
			}
		}
		ObjectSink.discard(this);
	}

	/** Override to add a custom operation for channel when disposing object. */
	protected void onDispose()
	{}
}
