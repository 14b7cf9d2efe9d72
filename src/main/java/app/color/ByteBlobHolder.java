/*
 * Revision holding a Frame payload and a byte array; the payload starts as a new Frame and bytes
 * as null, and getBytes returns the stored array itself.
 */
package app.color;

import app.codec.model.Frame;

public class ByteBlobHolder extends Revision {

	private Frame payload;

	private byte[] bytes;

	public ByteBlobHolder() {

		payload = new Frame();
	}

	/**
	 * Getter for the payload
	 */
	public final Frame getPayload() {
		return payload;
	}

	/**
	 * Getter for the bytes
	 */
	public final byte[] getBytes() {
		return bytes;
	}

	/**
	 * Setter for the bytes
	 */
	public final void setBytes(byte[] value) {
		bytes = value;
	}

	/**
	 * Setter for the payload
	 */
	public final void setPayload(Frame value) {
		payload = value;
	}
}
