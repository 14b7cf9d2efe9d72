/*
 * Base for the keyed digests (MACs) of this package: keyBlock holds the key, absorb takes the
 * message bytes, finish gives the MAC and blue starts a new message with the same key.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher;

public abstract class MacBase extends DigestEngine {
	protected byte[] keyBlock;

	protected MacBase() {
	}

	protected abstract void absorb(byte[] data, int offset, int count);

	protected abstract byte[] finish();

	@Override
	public abstract void blue();

	@Override
	protected final void updateBlock(byte[] data, int offset, int count) {
		absorb(data, offset, count);
	}

	@Override
	protected final byte[] computeDigest() {
		return finish();
	}

	@Override
	public void reset() {
		blue();
	}
}
