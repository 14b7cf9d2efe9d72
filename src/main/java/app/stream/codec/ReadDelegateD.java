/*
 * Forwards every chunk given to this reader to MarkerParser.readPpm, using the parser
 * passed as the constructor's second argument.
 */
package app.stream.codec;

final class ReadDelegateD extends ChunkReader {

	private MarkerParser owner;

	ReadDelegateD( MarkerParser outer,MarkerParser decoder ) {
		this.owner = decoder;
	}

	@Override
	public final boolean readChunk(ReadContext context,byte[] data,int offset,int length) {
		return MarkerParser.readPpm(this.owner,context,data,offset,length);
	}
}
