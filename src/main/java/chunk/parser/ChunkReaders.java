/*
 * Keeps an ordered list of chunk parsers and returns the first one whose type code matches the
 * chunk at the start of a stream, or null when none matches. Each test runs on a private wrapper
 * around the source's stream.
 */
package chunk.parser;

import app.collections2.ResizableList;
import app.codec.header.ByteStream;

public final class ChunkReaders {
	/**
	 * The static block fills this once, and the order matters because findReader stops at the
	 * first match.
	 */
	private static final ResizableList<PngChunk> readers = new ResizableList<>();

	static {
		readers.add(new PixelDataChunkParser());
		readers.add(new CompressedTextChunk());
		readers.add(new DataChunk());
		readers.add(new EndChunkParser());
		readers.add(new SingleValueChunkParser());
		readers.add(new HeaderChunk());
		readers.add(new PaletteChunkParser());
		readers.add(new HistChunk());
		readers.add(new PaletteChunk());
		readers.add(new PhysChunk());
		readers.add(new EndChunk());
		readers.add(new TextChunkParser());
		readers.add(new TimeChunk());
		readers.add(new TransparencyChunk());
		readers.add(new XmpChunk());
	}

	public static PngChunk findReader(ByteStream source) {
		ByteStream input = new ByteStream(source.getStream());

		try {
			PngChunk result = null;
			int size = readers.size();

			for (int i = 0; i < size; i++) {
				// matchesType moves eight bytes into the stream, so each test must start again
				// from the beginning.
				input.rewind();

				if (readers.get(i).matchesType(input)) {
					result = readers.get(i);

					break;
				}
			}

			input.rewind();

			return result;
		} finally {
			input.close();
		}
	}
}
