/*
 * Passes each ChunkReader callback to MarkerParser.readSot, together with the stored parser and
 * every argument unchanged.
 */
package app.stream.codec;

final class StripFilterAdapter extends ChunkReader {

	private MarkerParser parent;

	StripFilterAdapter(MarkerParser outer, MarkerParser parent) {
		super();

		this.parent = parent;
	}

	@Override
	public final boolean readChunk(ReadContext state, byte[] data, int offset, int readSize) {
		return MarkerParser.readSot(this.parent, state, data, offset, readSize);
	}
}
