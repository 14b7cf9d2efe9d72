/*
 * Checks an RSASSA-PKCS1-v1_5 signature (RFC 8017, 8.2.2) against a hash value: the signature is
 * raised to the public exponent modulo the key's modulus, the result must be the padded block
 * 00 01 FF..FF 00 followed by a DigestInfo, and the DigestInfo must name a digest of the hash's
 * size and carry exactly the given hash value.
 */
package app.crypto.digest2;

import app.crypto.digest.HashAlgorithm;
import app.crypto.digest.RsaAlgorithm;
import app.crypto.digest.RsaParameters;

import java.math.BigInteger;
import java.util.Arrays;

public final class SignatureVerifier {
	private SignatureVerifier() {
	}

	public static boolean verify(RsaAlgorithm rsa, HashAlgorithm hash, byte[] hashValue, byte[] signature) {
		RsaParameters key = rsa.exportParameters(false);
		BigInteger modulus = new BigInteger(1, key.modulus);
		BigInteger exponent = new BigInteger(1, key.publicExponent);
		int size = (modulus.bitLength() + 7) / 8;
		BigInteger s = new BigInteger(1, signature);
		if (signature.length > size || s.compareTo(modulus) >= 0) {
			return false;
		}
		byte[] raw = s.modPow(exponent, modulus).toByteArray();
		// The block is size bytes long and starts with a zero byte, which toByteArray drops.
		byte[] block = new byte[size];
		int copy = Math.min(raw.length, size);
		System.arraycopy(raw, raw.length - copy, block, size - copy, copy);
		if (block[0] != 0 || block[1] != 1) {
			return false;
		}
		int i = 2;
		while (i < size && block[i] == (byte) 0xFF) {
			i++;
		}
		// At least eight padding bytes, then the zero separator.
		if (i < 10 || i >= size || block[i] != 0) {
			return false;
		}
		byte[] digestInfo = Arrays.copyOfRange(block, i + 1, size);
		try {
			TlvElement info = new TlvElement(digestInfo);
			if (!Arrays.equals(info.encode(), digestInfo) || info.getChildCount() != 2) {
				return false;
			}
			TlvElement algorithm = info.getChildAt(0);
			TlvElement digest = info.getChildAt(1);
			if (algorithm == null || algorithm.getChildCount() < 1 || algorithm.getChildCount() > 2
					|| algorithm.getChildAt(0) == null || algorithm.getChildAt(0).getTag() != 6
					|| (algorithm.getChildCount() == 2 && (algorithm.getChildAt(1).getTag() != 5
							|| algorithm.getChildAt(1).encode().length != 2))
					|| digest.getTag() != 4) {
				return false;
			}
			int length = digestLength(Asn1Helper.toOidString(algorithm.getChildAt(0)));
			return length == hash.getHashSize() / 8 && length == hashValue.length
					&& Arrays.equals(digest.getValue(), hashValue);
		} catch (RuntimeException ex) {
			return false;
		}
	}

	// Digest length in bytes for the OID of a digest algorithm, or -1 for an OID that names none.
	private static int digestLength(String oid) {
		switch (oid) {
			case "1.2.840.113549.2.2":
			case "1.2.840.113549.2.4":
			case "1.2.840.113549.2.5":
				return 16;
			case "1.3.14.3.2.26":
				return 20;
			case "2.16.840.1.101.3.4.2.1":
				return 32;
			case "2.16.840.1.101.3.4.2.2":
				return 48;
			case "2.16.840.1.101.3.4.2.3":
				return 64;
			default:
				return -1;
		}
	}
}
