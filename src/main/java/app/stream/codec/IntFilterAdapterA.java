/*
 * Passes each ChunkReader callback to MarkerParser.checkNonEmptySegment, together with the stored
 * parser and every argument unchanged.
 */
package app.stream.codec;

final class IntFilterAdapterA extends ChunkReader {

	private MarkerParser parent;

	IntFilterAdapterA(MarkerParser outer, MarkerParser parent) {
		super();

		this.parent = parent;
	}

	@Override
	public final boolean readChunk(ReadContext state, byte[] data, int offset, int readSize) {
		return MarkerParser.checkNonEmptySegment(this.parent, state, data, offset, readSize);
	}
}
