/*
 * Passes each ChunkReader callback to MarkerParser.readCrg, together with the stored parser and
 * every argument unchanged.
 */
package app.stream.codec;

final class BandFilterAdapter extends ChunkReader {

	private MarkerParser parent;

	BandFilterAdapter(MarkerParser outer, MarkerParser parent) {
		super();

		this.parent = parent;
	}

	@Override
	public final boolean readChunk(ReadContext state, byte[] data, int offset, int readSize) {
		return MarkerParser.readCrg(this.parent, state, data, offset, readSize);
	}
}
