/*
 * Builds a payload that carries an XML string under a fixed keyword, writing through a ByteSink
 * with a StreamStringCodec over TextCodec.getUtf8(). The string is validated before anything is
 * written, and the sink is closed in finally even when encoding throws.
 */
package app.png.chunk;

import app.binary.codec.StreamStringCodec;
import app.encoding.TextCodec;
import app.file.ByteSink;

public class XmpChunk extends app.png.chunk.Chunk {

	private byte compressionMethod;
	private String xml;
	private byte compressionFlag;


	public String getXml() {
		return this.xml;
	}


	@Override
	protected final byte[] payload() {
		// The text is measured before the sink is created, so a missing text throws with no sink
		// left open.
		TextCodec.getUtf8().getByteCount(this.xml);
		final ByteSink sink = new ByteSink();
		try {
			final StreamStringCodec codec = new StreamStringCodec(TextCodec.getUtf8());
			codec.writeString(sink, "iTXt");
			codec.writeString(sink, "XML:com.adobe.xmp");
			// keyword separator, compression flag and method, empty language tag and translated keyword
			sink.writeByte((byte) 0);
			sink.writeByte(this.compressionFlag);
			sink.writeByte(this.compressionMethod);
			sink.writeByte((byte) 0);
			sink.writeByte((byte) 0);
			codec.writeString(sink, this.xml);
			// The array is taken from the sink before the finally block closes it.
			return sink.toByteArray();
		} finally {
			sink.close();
		}
	}


	public void setXml(final String xml) {
		this.xml = xml;
	}


	public void setCompressionFlag(final byte compressionFlag) {
		this.compressionFlag = compressionFlag;
	}


	public void setCompressionMethod(final byte compressionMethod) {
		this.compressionMethod = compressionMethod;
	}
}
