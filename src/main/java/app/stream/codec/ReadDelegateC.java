/*
 * Forwards every chunk given to this reader to MarkerParser.readQcd, using the parser
 * passed as the constructor's second argument.
 */
package app.stream.codec;

final class ReadDelegateC extends ChunkReader {

	private MarkerParser owner;

	ReadDelegateC( MarkerParser outer,MarkerParser decoder ) {
		this.owner = decoder;
	}

	@Override
	public final boolean readChunk(ReadContext context,byte[] data,int offset,int length) {
		return MarkerParser.readQcd(this.owner,context,data,offset,length);
	}
}
