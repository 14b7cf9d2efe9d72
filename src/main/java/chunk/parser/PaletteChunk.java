/*
 * Builds an opaque ARGB palette from a body of 3-byte entries. It fails when the length is not a
 * multiple of three or when the stream returns fewer bytes than the length.
 */
package chunk.parser;

import app.lib.core.internal.failures.IoFailure;
import app.codec.header.ByteStream;
import app.png.chunk.Chunk;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ArgbPalette;
import app.errors2.IoException;

final class PaletteChunk extends PngChunk {
	@Override
	public final int chunkType() {
		return 1347179589;
	}

	@Override
	protected final Chunk parseBody(ByteStream source) {
		final int totalSamples = length;

		if ((totalSamples % 3) != 0) {
			throw new IoFailure("Corrupted palette segment.");
		}

		// A zero length passes the check and gives an empty palette.
		int[] iaPalette = new int[totalSamples / 3];
		byte[] bytes = new byte[totalSamples];
		int p = 0;

		if ((source.read(bytes, 0, totalSamples)) < length) {
			throw new IoException("Corrupted stream");
		}

		// Each entry is three bytes of R, G and B; alpha is opaque.
		for (int i = 0; p < length; i++) {
			// Adding 256 and masking with 255 turns a signed byte into 0..255, so bytes 0x10, 0x20
			// and 0xF0 give 0xFF1020F0.
			iaPalette[i] = ((255 << 24) | ((bytes[p] + 256) & 255) << 16) | ((bytes[p + 1] + 256) & 255) << 8 | ((bytes[p + 2] + 256) & 255);
			p += 3;
		}

		return new app.png.chunk.PaletteChunk(new ArgbPalette(iaPalette));
	}
}
