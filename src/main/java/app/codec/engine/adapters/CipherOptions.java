/*
 * Mutable options for a cipher run: flags for direction, padding and readiness, a key size, a
 * round count, and two four-byte buffers allocated once in the constructor.
 */
package app.codec.engine.adapters;

public class CipherOptions {
	private boolean encrypting;
	private boolean paddingEnabled;
	private boolean ready;
	private int keySize;
	private int rounds;
	private byte[] inputBuffer;
	private byte[] outputBuffer;

	public CipherOptions() {
		inputBuffer = new byte[4];
		outputBuffer = new byte[4];
	}

	final boolean isPaddingEnabled() {
		return paddingEnabled;
	}

	public void setRounds(int rounds) {
		this.rounds = rounds;
	}

	public int getRounds() {
		return rounds;
	}

	final void setPaddingEnabled(boolean paddingEnabled) {
		this.paddingEnabled = paddingEnabled;
	}

	final void setReady(boolean ready) {
		this.ready = ready;
	}

	public void setKeySize(int keySize) {
		this.keySize = keySize;
	}

	public boolean isEncrypting() {
		return encrypting;
	}

	/**
	 * Returns the array itself, so callers read and write this object's four-byte storage
	 * directly. getOutputBuffer works the same way.
	 */
	final byte[] getInputBuffer() {
		return inputBuffer;
	}

	public void setEncrypting(boolean encrypting) {
		this.encrypting = encrypting;
	}

	final boolean isReady() {
		return ready;
	}

	final byte[] getOutputBuffer() {
		return outputBuffer;
	}
}
