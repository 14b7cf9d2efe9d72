/*
 * Gathers the bytes of one block across calls and parses them into a new BlobRecord once the
 * buffer reports it is complete. Each call reads index bytes into the header buffer of state, or
 * of a fresh record sized to blockCount when state is null. Until append returns true, the partly
 * filled record is returned.
 */
package app.codec.mapping;

import emf.plus.types.EmfPlusHeaderFlags;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.BlobRecord;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.FixedByteBuffer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.ChunkInfo;
import app.file.ByteSink;
import app.file.ByteStream;
import app.errors2.IoException;

final class BlockReader
{
	private final ChunkInfo header;
	private final BlobRecord state;
	private final int index;
	private final int blockCount;
	
	public BlockReader(ChunkInfo header, BlobRecord state, int index, int blockCount)
	{
		this.header = header;
		this.state = state;
		this.index = index;
		this.blockCount = blockCount;
	}
	
	public final BlobRecord readBlock(BinaryReader i)
	{
		BlobRecord blob = state;

		if (blob == null)
		{
			blob = new BlobRecord();
			blob.setHeader(new FixedByteBuffer(blockCount));
		}

		if (blob.getHeader().append(i.readBytes(index)))
		{
			ByteSink source = new ByteSink(blob.getHeader().getBuffer());

			try
			{
				BinaryReader binary = new BinaryReader(source);
				
				blob = new BlobRecord();
				
				// Metadata comes first in the block and is read only when the extended flag is set
				// in header.getLength().
				if (EmfPlusHeaderFlags.isExtendedFlagSet(header.getLength()))
				{
					blob.setMeta(BlockInfoFactory.toBlockInfo(binary));
				}
				
				// RowBytes is the bits per row divided by 8, and skip is the rest of each
				// header.getHeight()-byte stride. For example, version 8, flags 3 and height 32
				// give rowBytes 3 and skip 29.
				int rowBytes = ((EmfPlusHeaderFlags.getVersion(header.getLength()) * header.getFlags()) / 8);
				int skip = header.getHeight() - rowBytes;
				int rows = header.getWidth();
				
				// The long product keeps the size check from overflowing int, so data never needs
				// more than blockCount bytes.
				if (rows < 0 || rowBytes < 0 || (long) rows * rowBytes > blockCount)
				{
					throw new IoException("Invalid block dimensions.");
				}
				
				byte[] data = new byte[rows * rowBytes];
				int di = 0;
				ByteStream stream = binary.getBaseStream();
				
				// copy each row and skip the bytes that follow it
				for (int y = 0; y < rows; ++y)
				{
					binary.readInto(data, di, rowBytes);
					di += rowBytes;
					// Moves past the skip bytes that follow each row, so the next read starts at
					// the next row.
					stream.seek(skip, 1);
				}

				blob.setData(data);
			}
			finally
			{
				// The ByteSink over the completed buffer is disposed even when parsing throws.
				source.dispose();
			}
		}
		
		return blob;
	}
}
