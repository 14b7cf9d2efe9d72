/*
 * Mutable state for a stream: a ready flag, an integer position and a byte buffer. Each has a
 * final getter and setter, and none of them validate anything.
 */
package io.stream.state;

import app.color.Message;

public class StreamState extends Message {
	private boolean ready;
	private int position;
	private byte[] buffer;
	public final boolean isReady() {
		return ready;
	}

	public final int getPosition() {
		return position;
	}

	public final void setPosition(int position) {
		this.position = position;
	}

	public final void setReady(boolean isReady) {
		ready = isReady;
	}

	public final byte[] getBuffer() {
		return this.buffer;
	}

	/**
	 * The array reference itself is stored, so later changes the caller makes to it show through
	 * getBuffer.
	 */
	public final void setBuffer(byte[] buffer) {
		this.buffer = buffer;
	}
}
