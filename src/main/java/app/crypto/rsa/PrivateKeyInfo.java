/*
 * A PKCS #8 PrivateKeyInfo: the version, the key algorithm's OID and the private key bytes.
 * fromEncoded turns a DER RSAPrivateKey into an RSA key; fromRawKey turns a DSA private value
 * (an INTEGER) with the domain parameters and public value of its certificate into a DSA key.
 */
package app.crypto.rsa;

import app.crypto.digest.DSAAlgorithm;
import app.crypto.digest.DigestSigner;
import app.crypto.digest.HashState;
import app.crypto.digest.RsaAlgorithm;
import app.crypto.digest.RsaKeyProvider;
import app.crypto.digest.RsaParameters;
import psd.error.ArgumentException;

/**
 * Reads a DER PrivateKeyInfo (version, key algorithm OID, key bytes) and checks tags as
 * PbeParameters does. The static helpers build key objects straight from DER. fromEncoded reads
 * the nine INTEGERs of an RSAPrivateKey and resizes each one to match the modulus length.
 * fromRawKey takes a DSA private INTEGER and stores it in the caller's parameters before importing
 * them.
 */
public class PrivateKeyInfo {
	private int version;
	private String algorithm;
	private byte[] keyData;

	public PrivateKeyInfo(byte[] data) {
		Asn1Object info = new Asn1Object(data);
		if (info.getTag() != 0x30) {
			throw new ArgumentException("invalid PrivateKeyInfo");
		}
		Asn1Object versionElement = info.getChild(0);
		if (versionElement == null || versionElement.getTag() != 0x02) {
			throw new ArgumentException("invalid version");
		}
		// Only the first content byte is kept, read as a signed byte, so the version fits in one
		// byte.
		version = versionElement.getValue()[0];
		Asn1Object keyAlgorithm = info.getChild(1);
		if (keyAlgorithm == null || keyAlgorithm.getTag() != 0x30) {
			throw new ArgumentException("invalid algorithm");
		}
		Asn1Object oid = keyAlgorithm.getChild(0);
		if (oid == null || oid.getTag() != 0x06) {
			throw new ArgumentException("missing algorithm OID");
		}
		algorithm = Asn1Codec.oidToString(oid);
		// The key element's tag is not checked; its content bytes are kept as they are.
		Asn1Object key = info.getChild(2);
		if (key == null) {
			throw new ArgumentException("missing private key");
		}
		keyData = key.getValue();
	}

	public int getVersion() {
		return version;
	}

	public String getAlgorithm() {
		return algorithm;
	}

	public byte[] getKeyData() {
		return keyData == null ? null : keyData.clone();
	}

	/**
	 * A DER INTEGER whose high bit is set carries an extra leading 0x00, and this drops it. A
	 * single byte is kept even when it is zero.
	 */
	private static byte[] removeLeadingZero(byte[] value) {
		if (value.length > 1 && value[0] == 0) {
			byte[] result = new byte[value.length - 1];
			System.arraycopy(value, 1, result, 0, result.length);
			return result;
		}
		return value;
	}

	// Drops a leading zero byte or left-pads with zeros to the given length.
	private static byte[] normalize(byte[] value, int length) {
		if (value.length == length) {
			return value;
		}
		// Only one byte is ever dropped: a 65-byte value with a leading zero, for a length of 64,
		// becomes 64 bytes.
		if (value.length > length) {
			return removeLeadingZero(value);
		}
		byte[] result = new byte[length];
		System.arraycopy(value, 0, result, length - value.length, value.length);
		return result;
	}

	public static RsaAlgorithm fromEncoded(byte[] keypair) {
		Asn1Object key = new Asn1Object(keypair);
		if (key.getTag() != 0x30) {
			throw new ArgumentException("invalid private key format");
		}
		Asn1Object versionElement = key.getChild(0);
		if (versionElement == null || versionElement.getTag() != 0x02) {
			throw new ArgumentException("missing version");
		}
		// Nine children are needed: the version and then modulus, e, d, p, q, dP, dQ and qInv.
		if (key.getChildCount() < 9) {
			throw new ArgumentException("not enough key parameters");
		}
		RsaParameters parameters = new RsaParameters();
		// Example: a 129-byte modulus starting with 0x00 gives size 128 and half 64, and the key
		// is built with 128 << 3 = 1024 bits.
		parameters.modulus = removeLeadingZero(key.getChild(1).getValue());
		int size = parameters.modulus.length;
		// The primes and CRT values are half the modulus length, so they are padded or trimmed to
		// half.
		int half = size >> 1;
		parameters.publicExponent = removeLeadingZero(key.getChild(2).getValue());
		parameters.privateExponent = normalize(key.getChild(3).getValue(), size);
		parameters.primeP = normalize(key.getChild(4).getValue(), half);
		parameters.secondPrimeQ = normalize(key.getChild(5).getValue(), half);
		parameters.exponentP = normalize(key.getChild(6).getValue(), half);
		parameters.exponentQ = normalize(key.getChild(7).getValue(), half);
		parameters.inverseQ = normalize(key.getChild(8).getValue(), half);
		RsaAlgorithm rsa = new RsaKeyProvider(size << 3);
		rsa.importParameters(parameters);
		return rsa;
	}

	public static DSAAlgorithm fromRawKey(byte[] privateKey, HashState parameters) {
		Asn1Object key = new Asn1Object(privateKey);
		if (key.getTag() != 0x02) {
			throw new ArgumentException("invalid private key format");
		}
		// The private value is set to 20 bytes and written into the given parameters object, which
		// the caller's reference sees too.
		parameters.outputBuffer = normalize(key.getValue(), 20);
		DSAAlgorithm dsa = new DigestSigner();
		dsa.importParameters(parameters);
		return dsa;
	}
}
