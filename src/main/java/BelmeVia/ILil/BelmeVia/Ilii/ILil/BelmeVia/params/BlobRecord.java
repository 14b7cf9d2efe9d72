/*
 * Payload that carries a byte array, a ChannelBuffer and a FixedByteBuffer; the ChannelBuffer can
 * be set but has no getter here, while data and header are readable.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public final class BlobRecord extends Payload {
	private byte[] data;
	
	private ChannelBuffer meta;
	
	private FixedByteBuffer header;
	
	public final void setData(final byte[] value) {
		this.data = value;
	}
	
	public final void setMeta(final ChannelBuffer value) {
		this.meta = value;
	}
	
	public final void setHeader(final FixedByteBuffer value) {
		this.header = value;
	}
	
	public final FixedByteBuffer getHeader() {
		return this.header;
	}

	public final byte[] getData() {
		return data;
	}
}
