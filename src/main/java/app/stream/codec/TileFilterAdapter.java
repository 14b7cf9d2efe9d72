/*
 * Passes each ChunkReader callback to MarkerParser.readCbd, together with the stored parser and
 * every argument unchanged.
 */
package app.stream.codec;

final class TileFilterAdapter extends ChunkReader {

	private MarkerParser parent;

	TileFilterAdapter(MarkerParser outer, MarkerParser parent) {
		super();

		this.parent = parent;
	}

	@Override
	public final boolean readChunk(ReadContext state, byte[] data, int offset, int readSize) {
		return MarkerParser.readCbd(this.parent, state, data, offset, readSize);
	}
}
