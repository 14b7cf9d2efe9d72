package chunk.parser;

import app.codec.header.ByteStream;
import app.errors2.IoException;
import app.png.chunk.Chunk;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import image.png.settings.FlagHolder;

public abstract class PngChunk {
	protected int length;

	public boolean matchesType(ByteStream source) {
		// Skip the length field and compare the chunk type.
		source.seek(4L, 1);

		return (source.readInt()) == chunkType();
	}

	public abstract int chunkType();

	public Chunk readChunk(ByteStream source, ImageState bitmap) {
		FlagHolder flags = TypeUtil.<FlagHolder>cast(bitmap, FlagHolder.class);

		length = source.readInt();
		source.readInt();
		//[SECTION] Position of the end of the block.

		long endOfBlock = source.getPosition() + length;

		//[SECTION] Stop if the block length is negative or the block ends outside the stream.

		if (length < 0 || endOfBlock >= source.getLength()) {
			if (isCritical()) {
				throw new IoException("Corrupt chunk.");
			}

			source.readInt();

			return null;
		}

		//[SECTION] Read the chunk body.

		Chunk result = parseBody(source);

		source.setPosition(endOfBlock);
		//[SECTION] Skip the CRC.

		source.readInt();

		return result;
	}

	public boolean isCritical() {
		return chunkType() == 1229472850 || chunkType() == 1229209940 || chunkType() == 1347179589 || chunkType() == 1229278788;
	}

	protected abstract Chunk parseBody(ByteStream source);
}
