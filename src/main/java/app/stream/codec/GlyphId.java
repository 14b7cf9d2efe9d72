/*
 * Bit depth of one image component as the JP2 header gives it: the raw BPC or BPCC byte, and from
 * it the depth (low seven bits plus one) and whether the samples are signed (top bit).
 */
package app.stream.codec;

public class GlyphId {
	private long depth;
	private long signed;
	private long bpcc;

	public long getDepth() {
		return this.depth;
	}

	public void setDepth( long depth ) {
		this.depth = depth;
	}

	public long getSigned() {
		return this.signed;
	}

	public void setSigned( long signed ) {
		this.signed = signed;
	}

	public long getBpcc() {
		return this.bpcc;
	}

	public void setBpcc( long bpcc ) {
		this.bpcc = bpcc;
	}
}
