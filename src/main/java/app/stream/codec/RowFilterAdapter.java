/*
 * Passes each ChunkReader callback to MarkerParser.readCod, together with the stored parser and
 * every argument unchanged.
 */
package app.stream.codec;

final class RowFilterAdapter extends ChunkReader {

	private MarkerParser parent;

	RowFilterAdapter(MarkerParser outer, MarkerParser parent) {
		super();

		this.parent = parent;
	}

	@Override
	public final boolean readChunk(ReadContext state, byte[] data, int offset, int readSize) {
		return MarkerParser.readCod(this.parent, state, data, offset, readSize);
	}
}
