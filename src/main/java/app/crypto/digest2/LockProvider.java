/*
 * The MD5SHA1 hash of TLS 1.0 signatures: every byte goes to an MD5 and a SHA-1 digest, and the
 * result is the 16-byte MD5 value followed by the 20-byte SHA-1 value, 36 bytes in all.
 */
package app.crypto.digest2;

import app.crypto.digest.HashAlgorithm;

final class LockProvider extends HashAlgorithm {
	private final HashAlgorithm md5 = HashAlgorithm.createFromName("MD5");
	private final HashAlgorithm sha1 = HashAlgorithm.createFromName("SHA1");

	LockProvider() {
		hashSize = md5.getHashSize() + sha1.getHashSize();
	}

	@Override
	protected void hashCore(byte[] data, int offset, int count) {
		hashState = 1;
		md5.transformBlock(data, offset, count, data, offset);
		sha1.transformBlock(data, offset, count, data, offset);
	}

	@Override
	protected byte[] hashFinal() {
		hashState = 0;
		md5.transformFinalBlock(new byte[0], 0, 0);
		sha1.transformFinalBlock(new byte[0], 0, 0);
		byte[] md5Value = md5.getHash();
		byte[] sha1Value = sha1.getHash();
		byte[] result = new byte[md5Value.length + sha1Value.length];
		System.arraycopy(md5Value, 0, result, 0, md5Value.length);
		System.arraycopy(sha1Value, 0, result, md5Value.length, sha1Value.length);
		return result;
	}

	@Override
	public void reset() {
		md5.reset();
		sha1.reset();
	}
}
