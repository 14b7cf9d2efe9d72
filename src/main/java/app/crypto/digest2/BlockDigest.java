/*
 * Base for the 128-bit MD4 digest: a subclass absorbs bytes in update and gives the digest in
 * doFinal, which HashAlgorithm's hashCore and hashFinal hand on to.
 */
package app.crypto.digest2;

import app.crypto.digest.HashAlgorithm;

public abstract class BlockDigest extends HashAlgorithm {
	protected BlockDigest() {
		hashSize = 128;
	}

	protected abstract void update(byte[] inbytes, int offset, int length);

	protected abstract byte[] doFinal();

	@Override
	protected void hashCore(byte[] buffer, int offset, int count) {
		update(buffer, offset, count);
	}

	@Override
	protected byte[] hashFinal() {
		return doFinal();
	}
}
