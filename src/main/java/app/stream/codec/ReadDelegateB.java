/*
 * Forwards every chunk given to this reader to MarkerParser.readQcc, using the parser
 * passed as the constructor's second argument.
 */
package app.stream.codec;

final class ReadDelegateB extends ChunkReader {

	private MarkerParser owner;

	ReadDelegateB( MarkerParser outer,MarkerParser decoder ) {
		this.owner = decoder;
	}

	@Override
	public final boolean readChunk(ReadContext context,byte[] data,int offset,int length) {
		return MarkerParser.readQcc(this.owner,context,data,offset,length);
	}
}
