/*
 * A PKCS #8 EncryptedPrivateKeyInfo: the password-based encryption algorithm (its OID, with the
 * salt and iteration count of its parameters) and the encrypted private key.
 */
package app.crypto.rsa;

import psd.error.ArgumentException;

/**
 * Reads a DER EncryptedPrivateKeyInfo through Asn1Object and checks each element's tag on the way:
 * an outer SEQUENCE, an algorithm SEQUENCE holding the OID and optional parameters, then the
 * encrypted OCTET STRING. Any wrong or missing tag throws ArgumentException, so a built object
 * always has an algorithm and encrypted data.
 */
public class PbeParameters {
	private String algorithm;
	private byte[] salt;
	private int iterationCount;
	private byte[] encryptedData;

	public PbeParameters(byte[] data) {
		Asn1Object info = new Asn1Object(data);
		if (info.getTag() != 0x30) {
			throw new ArgumentException("invalid EncryptedPrivateKeyInfo");
		}
		Asn1Object encryptionAlgorithm = info.getChild(0);
		if (encryptionAlgorithm == null || encryptionAlgorithm.getTag() != 0x30) {
			throw new ArgumentException("invalid encryptionAlgorithm");
		}
		Asn1Object oid = encryptionAlgorithm.getChild(0);
		if (oid == null || oid.getTag() != 0x06) {
			throw new ArgumentException("invalid algorithm");
		}
		algorithm = Asn1Codec.oidToString(oid);
		// The parameters are optional: without them salt stays null and iterationCount stays 0.
		if (encryptionAlgorithm.getChildCount() > 1) {
			Asn1Object parameters = encryptionAlgorithm.getChild(1);
			if (parameters.getTag() != 0x30) {
				throw new ArgumentException("invalid parameters");
			}
			Asn1Object saltElement = parameters.getChild(0);
			if (saltElement == null || saltElement.getTag() != 0x04) {
				throw new ArgumentException("invalid salt");
			}
			// getValue already hands back a copy, so the parsed tree keeps no link to these bytes.
			salt = saltElement.getValue();
			Asn1Object iterations = parameters.getChild(1);
			if (iterations == null || iterations.getTag() != 0x02) {
				throw new ArgumentException("invalid iterationCount");
			}
			iterationCount = Asn1Codec.integerValue(iterations);
		}
		Asn1Object encrypted = info.getChild(1);
		if (encrypted == null || encrypted.getTag() != 0x04) {
			throw new ArgumentException("invalid EncryptedData");
		}
		encryptedData = encrypted.getValue();
	}

	public String getAlgorithm() {
		return algorithm;
	}

	/**
	 * Getters return fresh copies, so callers cannot change the stored salt or ciphertext.
	 */
	public byte[] getSalt() {
		return salt == null ? null : salt.clone();
	}

	public int getIterationCount() {
		return iterationCount;
	}

	public byte[] getEncryptedData() {
		return encryptedData == null ? null : encryptedData.clone();
	}
}
