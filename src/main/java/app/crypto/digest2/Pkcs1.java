/*
 * RSAES-PKCS1-v1_5 encryption (RFC 8017, 7.2.1): the message is padded to the key's size as
 * 00 02, at least eight random non-zero bytes, 00, message, and the block is raised to the public
 * exponent modulo the modulus. A message longer than the key's size less eleven bytes is refused.
 */
package app.crypto.digest2;

import app.crypto.digest.CryptoException;
import app.crypto.digest.RandomNumberGenerator;
import app.crypto.digest.RsaAlgorithm;
import app.crypto.digest.RsaParameters;

import java.math.BigInteger;

public final class Pkcs1 {
	private Pkcs1() {
	}

	public static byte[] encrypt(RsaAlgorithm rsa, RandomNumberGenerator rng, byte[] message) {
		RsaParameters key = rsa.exportParameters(false);
		BigInteger modulus = new BigInteger(1, key.modulus);
		BigInteger exponent = new BigInteger(1, key.publicExponent);
		int size = (modulus.bitLength() + 7) / 8;
		if (message.length > size - 11) {
			throw new CryptoException("Message too long.");
		}
		byte[] padding = new byte[size - message.length - 3];
		rng.getBytes(padding);
		byte[] block = new byte[size];
		block[1] = 2;
		System.arraycopy(padding, 0, block, 2, padding.length);
		System.arraycopy(message, 0, block, size - message.length, message.length);
		byte[] raw = new BigInteger(1, block).modPow(exponent, modulus).toByteArray();
		// The result always takes the key's full size, with leading zero bytes where needed.
		byte[] result = new byte[size];
		int copy = Math.min(raw.length, size);
		System.arraycopy(raw, raw.length - copy, result, size - copy, copy);
		return result;
	}
}
