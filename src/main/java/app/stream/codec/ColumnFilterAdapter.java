/*
 * Passes each ChunkReader callback to MarkerParser.readPlt, together with the stored parser and
 * every argument unchanged.
 */
package app.stream.codec;

final class ColumnFilterAdapter extends ChunkReader {

	private MarkerParser parent;

	ColumnFilterAdapter(MarkerParser outer, MarkerParser parent) {
		super();

		this.parent = parent;
	}

	@Override
	public final boolean readChunk(ReadContext state, byte[] data, int offset, int readSize) {
		return MarkerParser.readPlt(this.parent, state, data, offset, readSize);
	}
}
