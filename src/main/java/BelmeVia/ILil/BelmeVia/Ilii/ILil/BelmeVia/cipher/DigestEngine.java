/*
 * Base for the digests of this package: a subclass absorbs bytes in updateBlock, gives the digest
 * in computeDigest and sets bitPos to its hash size in bits; HashAlgorithm runs the block and
 * final-block transforms around them. create, forName and getInstance look an algorithm up by
 * name ("MD5", "SHA1", "SHA256", ...) through CryptoConfig; an implementation of another family
 * is wrapped so that it answers as a DigestEngine. An unknown name gives null.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher;

import app.crypto.digest.CryptoConfig;
import app.crypto.digest.HashAlgorithm;

public abstract class DigestEngine extends HashAlgorithm {
	protected int bitPos;

	protected DigestEngine() {
	}

	public static DigestEngine create(String name) {
		Object algorithm = CryptoConfig.createFromName(name);
		if (algorithm instanceof DigestEngine) {
			return (DigestEngine) algorithm;
		}
		if (algorithm instanceof HashAlgorithm) {
			return new Wrapped((HashAlgorithm) algorithm);
		}
		return null;
	}

	public static DigestEngine forName(String name) {
		return create(name);
	}

	public static DigestEngine getInstance(String name) {
		return create(name);
	}

	protected abstract void updateBlock(byte[] data, int offset, int count);

	protected abstract byte[] computeDigest();

	@Override
	protected final void hashCore(byte[] data, int offset, int count) {
		updateBlock(data, offset, count);
	}

	@Override
	protected final byte[] hashFinal() {
		return computeDigest();
	}

	@Override
	public int getHashSize() {
		return bitPos;
	}

	/** The hash size in bits, as getHashSize. */
	public int getBlockLength() {
		return getHashSize();
	}

	/** The hash size in bits, as getHashSize. */
	public int getDigestBits() {
		return getHashSize();
	}

	/** Hashes the last bytes and finishes, as transformFinalBlock. */
	public byte[] update(byte[] data, int offset, int count) {
		return transformFinalBlock(data, offset, count);
	}

	/** Hashes the whole array, as computeHash. */
	public byte[] pushState(byte[] data) {
		return computeHash(data);
	}

	/** Hashes the last bytes and finishes, as transformFinalBlock. */
	public byte[] transformFinal(byte[] data, int offset, int count) {
		return transformFinalBlock(data, offset, count);
	}

	/** The digest of the last finished message, as getHash. */
	public byte[] doFinal() {
		return getHash();
	}

	/** Starts a new message, as reset. */
	public void blue() {
		reset();
	}

	/**
	 * Runs a HashAlgorithm of another family behind this interface.
	 */
	private static final class Wrapped extends DigestEngine {
		private final HashAlgorithm inner;

		Wrapped(HashAlgorithm inner) {
			this.inner = inner;
			this.bitPos = inner.getHashSize();
		}

		@Override
		protected void updateBlock(byte[] data, int offset, int count) {
			inner.transformBlock(data, offset, count, null, 0);
		}

		@Override
		protected byte[] computeDigest() {
			inner.transformFinalBlock(new byte[0], 0, 0);
			return inner.getHash();
		}

		@Override
		public void reset() {
			inner.reset();
		}
	}
}
