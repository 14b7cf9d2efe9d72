/*
 * Forwards every chunk given to this reader to MarkerParser.readMco, using the parser
 * passed as the constructor's second argument.
 */
package app.stream.codec;

final class ReadDelegateA extends ChunkReader {

	private MarkerParser owner;

	ReadDelegateA( MarkerParser outer,MarkerParser decoder ) {
		this.owner = decoder;
	}

	@Override
	public final boolean readChunk(ReadContext context,byte[] data,int offset,int length) {
		return MarkerParser.readMco(this.owner,context,data,offset,length);
	}
}
