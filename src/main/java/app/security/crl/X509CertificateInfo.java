/*
 * Parses a DER or PEM X.509 certificate in the constructor into fields, including version, serial,
 * names, validity, key info, signature, optional unique IDs and extensions, which getters then
 * expose. Verification picks an RSA or DSA path from the runtime type of the given key. Both paths
 * check the cached digest of the encoded first child of the tree against getRawSignature. The
 * position of the signature OID in signatureOids selects the hash and signature layout in three
 * switches, so the table order must match their case numbers. RSA and DSA keys are built lazily
 * from publicKeyBytes and cached, and setting one key to a non-null value clears the other.
 */
package app.security.crl;

import app.crypto.digest.RsaAlgorithm;
import app.crypto.digest.AsymmetricAlgorithmBase;
import app.crypto.digest.RsaParameters;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher.DigestEngine;
import app.crypto.digest.HashState;
import app.crypto.digest.DigestSigner;
import app.crypto.digest.DSAAlgorithm;
import app.crypto.digest.RsaKeyProvider;
import app.crypto.digest.SignatureDeformatter;
import app.encoding.TextCodec;
import app.crypto.rsa.Asn1Object;
import app.crypto.rsa.Asn1Codec;
import app.crypto.rsa.DigestBase;
import css.keywords.KeywordTable;
import app.array2.StringUtils2;
import app.array2.Convert;
import app.array2.ArrayUtils;
import app.arrays.BufferHelper;
import app.arrays.SystemArray;
import app.array2.MathOps;
import app.array2.DateTime;
import psd.error.ArgumentNullException;
import psd.error.NotSupportedException;
import psd.error.SystemException;
import app.crypto.digest.CryptoException;

/**
 * X.509 Certificate.
 */
public class X509CertificateInfo {

	/**
	 * Shared by every parse failure in the constructor, so callers see one message whatever the
	 * cause.
	 */
	private static String errorMessage = StringUtils2.formatInvariant("Input data cannot be coded as a valid certificate.");

	/**
	 * List of supported signature algorithms.
	 */
	private static final KeywordTable signatureOids = new KeywordTable(
		"1.2.840.113549.1.1.2", 	// RSAWithMD2
		"1.2.840.113549.1.1.3", 	// RSAWithMD4
		"1.2.840.113549.1.1.4", 	// RSAWithMD5
		"1.2.840.113549.1.1.5", 	// RSAWithSHA1
		"1.3.14.3.2.29", 		// RSAWithSHA1 (alt)
		"1.2.840.10040.4.3",		// DSAWithSHA1
		"1.2.840.113549.1.1.11", 	// RSAWithSHA256
		"1.2.840.113549.1.1.12", 	// RSAWithSHA384
		"1.2.840.113549.1.1.13"); 	// RSAWithSHA512

	/**
	 * Formatted issuer name.
	 */
	private String issuerName;
	/**
	 * Both validity dates keep these default values when the constructor gets null data.
	 */
	private DateTime notBefore = new DateTime();
	private DateTime notAfter = new DateTime();
	/**
	 * Contents of the subjectPublicKeyInfo BIT STRING without its unused-bits byte; this is the
	 * DER input that getRsaKey and getPublicKey parse.
	 */
	private byte[] publicKeyBytes;
	/**
	 * Cached DSA key, built by getPublicKey or supplied through setPublicKey; a non-null setRsaKey
	 * clears it.
	 */
	private DSAAlgorithm publicKey;
	private RsaAlgorithm rsaKey;
	/**
	 * Root ASN.1 node; getTbsDigest hashes its child 0 and the constructor reads the outer
	 * signature from its child 2.
	 */
	private Asn1Object certificateTree;
	/**
	 * Filled on the first successful getTbsDigest call and reused afterwards.
	 */
	private byte[] tbsDigest;
	/**
	 * One more than the encoded [0] value, so an encoded 2 gives version 3.
	 */
	private int version;
	private byte[] serialNumber;
	private Asn1Object issuerNode;
	private Asn1Object subjectNode;
	private String subjectName;
	private String keyAlgorithmOid;
	/**
	 * Encoded second element of the key AlgorithmIdentifier, or null when that identifier holds
	 * only the OID.
	 */
	private byte[] keyAlgorithmParams;
	/**
	 * Signature BIT STRING contents without the unused-bits byte.
	 */
	private byte[] signatureValue;
	/**
	 * Only set when the input is a full Certificate; it stays null for a bare TBSCertificate.
	 */
	private String signatureAlgorithmOid;
	private byte[] signatureParams;
	private byte[] subjectUniqueId;
	private byte[] issuerUniqueId;
	/**
	 * Non-null after every successful parse; it wraps null when the [3] field is absent.
	 */
	private Extensions extensions;

	/**
	 * Raw certificate bytes, null if no data was given.
	 */
	private byte[] encoded;

	/**
	 * Parses a DER or PEM encoded certificate.
	 * 
	 * @param data certificate bytes
	 */
	public X509CertificateInfo(byte[] data) {
		// With null data every field keeps its default and getEncoded returns null.
		if (data != null) {
			// DER input starts with the SEQUENCE tag 0x30, and anything else is read as PEM text;
			// an empty array skips this branch and goes straight to the DER parse.
			if (data.length > 0 && data[0] != (byte) 0x30) {

				// allow PEM-format cert
				try {
					// trim headers
					String s = TextCodec.getInstance().decode(data);
					String beginHeader = StringUtils2.formatInvariant("-----BEGIN {0}-----", "CERTIFICATE");
					String endHeader = StringUtils2.formatInvariant("-----END {0}-----", "CERTIFICATE");

					// The base64 text runs from the end of the BEGIN line to the start of the END
					// line. With BEGIN at 0, start is 27, and with END at 100 the substring length
					// is 73.
					int start = StringUtils2.indexOfOrdinal(s, beginHeader) + beginHeader.length();
					int end = StringUtils2.indexOfFrom(s, endHeader, start);
					s = StringUtils2.substring(s, start, end - start);

					// decode base64
					data = Convert.decodeBase64(s);

				} catch (SystemException e2) {
					// Text and base64 decoding failures surface as CryptoException with the shared
					// message.
					throw new CryptoException(errorMessage, e2);
				}

			}

			try {
				certificateTree = new Asn1Object(data);
				if (certificateTree.getTag() != (byte) 0x30) {
					throw new CryptoException(errorMessage);
				}

				// allow bare certificate object without signatureAlgorithm
				Asn1Object seq = certificateTree;
				// A SEQUENCE as first child means a full Certificate, so fields are read from
				// tbsCertificate; otherwise the input itself is treated as the TBSCertificate.
				if (certificateTree.getChild(0).getTag() == (byte) 0x30) {
					seq = certificateTree.getChild(0);
				}

				// Walks the children of seq in schema order, and each field read advances it by
				// one.
				int index = 0;

				/**
				 * Certificate Format
				 * 
				 * <pre>
				 * Certificate  ::=  SEQUENCE  {
				 *      tbsCertificate       TBSCertificate,
				 *      signatureAlgorithm   AlgorithmIdentifier,
				 *      signature            BIT STRING  }
				 * 
				 *   TBSCertificate  ::=  SEQUENCE  {
				 *      version         [0]  EXPLICIT Version DEFAULT v1,
				 *      serialNumber         CertificateSerialNumber,
				 *      signature            AlgorithmIdentifier,
				 *      issuer               Name,
				 *      validity             Validity,
				 *      subject              Name,
				 *      subjectPublicKeyInfo SubjectPublicKeyInfo,
				 *      issuerUniqueID  [1]  IMPLICIT UniqueIdentifier OPTIONAL,
				 *      subjectUniqueID [2]  IMPLICIT UniqueIdentifier OPTIONAL,
				 *      extensions      [3]  EXPLICIT Extensions OPTIONAL
				 *      }
				 * </pre>
				 */
				Asn1Object next = seq.getChild(index++);
				version = 1;
				// An explicit [0] (0xA0) carries the version; without it version stays 1 and the
				// first child must be the serial INTEGER.
				if ((next.getTag() & 0xFF) == 0xA0 && next.getChildCount() > 0) {
					version += next.getChild(0).getValue()[0];
					next = seq.getChild(index);
					index++;
				}
				// The serial number must be an INTEGER (tag 0x02).
				if (next.getTag() != (byte) 0x02) {
					throw new CryptoException(errorMessage);
				}
				serialNumber = next.getValue();
				ArrayUtils.checkRange(serialNumber, 0, serialNumber.length);
				// Skips the inner signature AlgorithmIdentifier; the outer one is read further
				// down.
				index++; // signature algorithm

				issuerNode = seq.getChildByTag(index++, (byte) 0x30);
				issuerName = PrincipalFormatter.format(issuerNode);
				next = seq.getChildByTag(index++, (byte) 0x30);
				// Validity is a SEQUENCE of two times: child 0 is notBefore and child 1 is
				// notAfter.
				notBefore = Asn1Codec.decodeTime(next.getChild(0));

				notAfter = Asn1Codec.decodeTime(next.getChild(1));
				subjectNode = seq.getChildByTag(index++, (byte) 0x30);
				subjectName = PrincipalFormatter.format(subjectNode);

				// subject key info
				Asn1Object keyInfo = seq.getChildByTag(index++, (byte) 0x30);

				// parse alg oid and params
				next = keyInfo.getChildByTag(0, (byte) 0x30);
				Asn1Object next2 = next.getChildByTag(0, (byte) 0x06);
				keyAlgorithmOid = Asn1Codec.oidToString(next2);
				next2 = next.getChild(1);
				// Parameters are kept as full encoded bytes so getPublicKey can re-parse them as a
				// SEQUENCE.
				keyAlgorithmParams = next.getChildCount() <= 1 ? null : next2.getEncodedBytes();

				// subject key
				next = keyInfo.getChildByTag(1, (byte) 0x03);

				// copy subject key bytes, skipping the first byte
				int keyLength = next.getLength() - 1;
				publicKeyBytes = new byte[keyLength];
				BufferHelper.copy(SystemArray.wrapVector(next.getValue()), 1, SystemArray.wrapVector(publicKeyBytes), 0, keyLength);

				// signature
				next = certificateTree.getChild(2);

				// copy signature bytes, skipping the first byte
				byte[] signatureBits = next.getValue();
				// The signature BIT STRING also drops its leading unused-bits byte, e.g. 257 value
				// bytes give 256.
				signatureValue = new byte[signatureBits.length - 1];
				BufferHelper.copy(SystemArray.wrapVector(signatureBits), 1, SystemArray.wrapVector(signatureValue), 0, signatureValue.length);

				// signature algorithm OID
				if (certificateTree.getChild(0).getTag() == (byte) 0x30) {
					Asn1Object algorithm = certificateTree.getChild(1);
					next = algorithm.getChildByTag(0, (byte) 0x06);
					signatureAlgorithmOid = Asn1Codec.oidToString(next);

					// algorithm params
					next = algorithm.getChild(1);
					signatureParams = next != null ? next.getEncodedBytes() : null;
				}

				// optional unique identifiers and extensions
				next = seq.getChildByTag(index, (byte) 0x81);
				if (next != null) {
					index++;
					issuerUniqueId = next.getValue();
				}

				next = seq.getChildByTag(index, (byte) 0x82);
				if (next != null) {
					index++;
					subjectUniqueId = next.getValue();
				}

				next = seq.getChildByTag(index, (byte) 0xA3);
				// Extensions are taken only when the [3] wrapper has exactly one child; otherwise
				// an empty Extensions is stored.
				if (next != null && next.getChildCount() == 1) {
					extensions = new Extensions(next.getChild(0));
				} else {
					extensions = new Extensions(null);
				}

				// Stores the possibly base64-decoded bytes, so getEncoded returns DER even for PEM
				// input.
				encoded = data.clone();
			} catch (SystemException e) {
				throw new CryptoException(errorMessage, e);
			}
		}
	}

	/**
	 * Removes the one sign-padding zero that DER puts before a high-bit INTEGER, e.g. 00 C3 … of
	 * 257 bytes becomes 256 bytes; only one byte is ever dropped.
	 */
	private static byte[] stripLeadingZero(byte[] b) {
		// drop a single leading zero byte
		if (b[0] == 0) {
			byte[] temp = new byte[b.length - 1];
			BufferHelper.copy(SystemArray.wrapVector(b), 1, SystemArray.wrapVector(temp), 0, temp.length);
			b = temp;
		}
		return b;
	}

	/**
	 * Passes the TBS digest and the 40-byte r||s form built by getRawSignature.
	 */
	private boolean verifyWithDsa(DSAAlgorithm key) {
		// verify
		// DSA signs the SHA-1 digest directly
		return key.verifySignature(getTbsDigest(), getRawSignature());
	}

	public String getKeyAlgorithmOid() {
		return keyAlgorithmOid;
	}

	/**
	 * Set alternative key.
	 */
	public void setRsaKey(RsaAlgorithm value) {
		if (value != null) {
			publicKey = null;
		}
		rsaKey = value;
	}

	/**
	 * Get the public key built from the key algorithm parameters.
	 */
	public DSAAlgorithm getPublicKey() {
		// This check comes before the cache, so even a key set through setPublicKey is not
		// returned while the parameters are null.
		if (keyAlgorithmParams == null) {
			throw new CryptoException("Missing key algorithm parameters.");
		}

		if (publicKey == null) {
			HashState p = new HashState();
			Asn1Object tree = new Asn1Object(publicKeyBytes);

			// The DSA public value must be a single INTEGER; any other shape gives null rather
			// than an exception.
			if (tree.getTag() != (byte) 0x02) {
				return null;
			}

			p.counter = stripLeadingZero(tree.getValue());

			tree = new Asn1Object(keyAlgorithmParams);

			// Parameters must be a SEQUENCE of at least three INTEGERs, read in order into prime,
			// key and state.
			if (tree.getTag() != (byte) 0x30 || tree.getChildCount() < 3 || tree.getChild(0).getTag() != (byte) 0x02
				|| tree.getChild(1).getTag() != (byte) 0x02 || tree.getChild(2).getTag() != (byte) 0x02) {
				return null;
			}

			p.prime = stripLeadingZero(tree.getChild(0).getValue());
			p.key = stripLeadingZero(tree.getChild(1).getValue());
			p.state = stripLeadingZero(tree.getChild(2).getValue());

			// Key size in bits is the byte count times eight, e.g. 128 bytes gives 1024.
			int bitLength = (p.counter.length << 3);
			publicKey = new DigestSigner(bitLength);
			publicKey.importParameters(p.copy());
		}
		return publicKey;
	}

	public DateTime getNotAfter() {
		return notAfter;
	}

	/**
	 * Set alternative key.
	 */
	public void setPublicKey(DSAAlgorithm value) {
		publicKey = value;
		if (publicKey != null) {
			rsaKey = null;
		}
	}

	public Extensions getExtensions() {
		return extensions;
	}

	/**
	 * @param aa the key to verify with
	 * @return true if signature was verified
	 */
	public boolean verify(AsymmetricAlgorithmBase aa) {
		if (aa == null) {
			throw new ArgumentNullException("aa");
		}

		// The RSA type is tested first, so a key matching both types goes to the RSA path.
		if (aa instanceof RsaAlgorithm) {
			return verifyRsa((RsaAlgorithm) aa);
		} else if (aa instanceof DSAAlgorithm) {
			return verifyWithDsa((DSAAlgorithm) aa);
		} else {
			throw new NotSupportedException(StringUtils2.concatStrings("Unknown Asymmetric Algorithm ", aa.toString()));
		}
	}

	/**
	 * Sets the encoded key algorithm parameters.
	 */
	public void setKeyAlgorithmParams(byte[] value) {
		keyAlgorithmParams = value;
	}

	public byte[] getRawSignature() {
		if (signatureValue == null) {
			return null;
		}

		// DSA signatures (index 5) are a DER SEQUENCE of two INTEGERs, packed into 40 bytes with
		// each part right-aligned in its 20-byte half. A 21-byte r gives count 1 and offset 0,
		// filling bytes 0–19. A 19-byte s gives count 0 and offset 21, filling bytes 21–39, while
		// byte 20 stays zero.
		switch (signatureOids.indexOf(signatureAlgorithmOid)) {
			case 5:
				Asn1Object sigTree = new Asn1Object(signatureValue);
				if (sigTree.getChildCount() != 2) {
					return null;
				}
				byte[] sigParts1 = sigTree.getChild(0).getValue();
				byte[] sigParts2 = sigTree.getChild(1).getValue();

				byte[] sigValue = new byte[40];
				int count = MathOps.maxInt(0, sigParts1.length - 20);
				int offset = MathOps.maxInt(0, 20 - sigParts1.length);

				BufferHelper.copy(SystemArray.wrapVector(sigParts1), count, SystemArray.wrapVector(sigValue), offset, sigParts1.length - count);

				count = MathOps.maxInt(0, sigParts2.length - 20);
				offset = MathOps.maxInt(20, sigValue.length - sigParts2.length);

				BufferHelper.copy(SystemArray.wrapVector(sigParts2), count, SystemArray.wrapVector(sigValue), offset, sigParts2.length - count);
				return sigValue;
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 6:
			case 7:
			case 8:
				// direct signature
				return signatureValue.clone();
			default:
				throw new CryptoException(
					StringUtils2.concatStrings("Unsupported hash algorithm: ", signatureAlgorithmOid));
		}
	}

	/**
	 * @return true if certificate is self-signed
	 */
	public boolean isSelfSigned() {
		// issuer and subject must match
		if (!StringUtils2.equalsOrSame(issuerName, subjectName)) {
			return false;
		}

		try {
			// If the key bytes do not have RSA shape, getRsaKey returns null and the DSA key is
			// tried next.
			if (getRsaKey() != null) {
				return verifyRsa(getRsaKey());
			} else if (getPublicKey() != null) {
				return verifyWithDsa(getPublicKey());
			}

		} catch (CryptoException ex) {
			// key could not be built, not verifiable
		}
		// A CryptoException, such as missing key parameters in getPublicKey, also ends here as
		// false.
		return false;
	}

	public Asn1Object getIssuerNode() {
		return issuerNode;
	}

	public int getVersion() {
		return version;
	}

	public String getSubjectName() {
		return subjectName;
	}

	/**
	 * Get the X509 certificate as byte array.
	 */
	public byte[] getEncoded() {
		return encoded != null ? encoded.clone() : null;
	}

	/**
	 * Maps the signature OID index to a hash name for SignatureDeformatter; the DSA OID yields
	 * false rather than an RSA attempt.
	 */
	final boolean verifyRsa(RsaAlgorithm rsa) {
		SignatureDeformatter sig = new SignatureDeformatter(rsa);
		String hashAlg;

		// Certificate Signature Algorithm
		switch (signatureOids.indexOf(signatureAlgorithmOid)) {
			case 0:
				hashAlg = "MD2";
				break;
			case 1:
				hashAlg = "MD4";
				break;
			case 2:
				hashAlg = "MD5";
				break;
			case 3:
				// 1.2.840.113549.1.1.5 and 1.3.14.3.2.29
			case 4:
				hashAlg = "SHA1";
				break;
			case 5:
				return false;
			case 6:
				hashAlg = "SHA256";
				break;
			case 7:
				hashAlg = "SHA384";
				break;
			case 8:
				hashAlg = "SHA512";
				break;
			default:
				throw new CryptoException(
					StringUtils2.concatStrings("Unsupported hash algorithm: ", signatureAlgorithmOid));
		}

		sig.setHashAlgorithm(hashAlg);
		// Checks the precomputed TBS digest, not the raw data, against the signature bytes.
		return sig.verifySignature(getTbsDigest(), getRawSignature());
	}

	public byte[] getTbsDigest() {
		// The hash is chosen by the same OID index as in verifyRsa, with the DSA OID also using
		// SHA-1.
		if (tbsDigest == null) {
			DigestEngine hash = null;

			// Certificate Signature Algorithm
			switch (signatureOids.indexOf(signatureAlgorithmOid)) {
				case 0:
					hash = DigestEngine.create("MD2");
					break;
				case 1:
					hash = DigestBase.createMd4();
					break;
				case 2:
					hash = DigestEngine.create("MD5");
					break;
				case 3:
					hash = DigestEngine.create("SHA1");
					break;
				case 4:
					// 1.3.14.3.2.29
					hash = DigestEngine.create("SHA1");
					break;
				case 5:
					// 1.2.840.10040.4.3
					hash = DigestEngine.create("SHA1");
					break;
				case 6:
					hash = DigestEngine.create("SHA256");
					break;
				case 7:
					hash = DigestEngine.create("SHA384");
					break;
				case 8:
					hash = DigestEngine.create("SHA512");
					break;
				default:
					return null;
			}

			// hash
			if (certificateTree == null || certificateTree.getChildCount() <= 0) {
				return null;
			}

			// Hashes the complete DER encoding of child 0, tag and length included, which is the
			// signed tbsCertificate for a full Certificate.
			byte[] tbs = certificateTree.getChild(0).getEncodedBytes();
			tbsDigest = hash.computeHash(tbs, 0, tbs.length);
		}
		return tbsDigest.clone();
	}

	/**
	 * Get the serial number.
	 */
	public byte[] getSerialNumber() {
		return serialNumber != null ? serialNumber.clone() : null;
	}

	/**
	 * Check certificate against system clock.
	 */
	public boolean isCurrentlyValid() {
		// Compares against the current time converted to UTC.
		return isValidAt(DateTime.getNow().toUtc());
	}

	/**
	 * Returns the encoded key algorithm parameters, or null if missing.
	 */
	public byte[] getKeyAlgorithmParams() {
		return keyAlgorithmParams != null ? keyAlgorithmParams.clone() : null;
	}

	public Asn1Object getSubjectNode() {
		return subjectNode;
	}

	/**
	 * Checks certificate against given date.
	 *
	 */
	public boolean isValidAt(DateTime dt) {
		// Both bounds are inclusive, so a time equal to notBefore or notAfter counts as valid.
		return DateTime.isOnOrAfter(dt, getNotBefore()) && DateTime.isOnOrBefore(dt, getNotAfter());
	}

	public DateTime getNotBefore() {
		return notBefore;
	}

	/**
	 * Get the formatted issuer name.
	 */
	public String getIssuerName() {
		return issuerName;
	}

	public byte[] getPublicKeyBytes() {
		return publicKeyBytes != null ? publicKeyBytes.clone() : null;
	}

	/**
	 * Get the RSA public key.
	 */
	public RsaAlgorithm getRsaKey() {
		if (rsaKey == null) {
			RsaParameters p = new RsaParameters();

			// The RSA key bytes must be a SEQUENCE of modulus and exponent INTEGERs; another shape
			// returns null without caching.
			Asn1Object tree = new Asn1Object(publicKeyBytes);
			Asn1Object mod = tree.getChild(0);

			if (mod == null || mod.getTag() != (byte) 0x02) {
				return null;
			}

			Asn1Object exp = tree.getChild(1);
			if (exp.getTag() != (byte) 0x02) {
				return null;
			}

			// Only the modulus loses its sign byte, because the exponent is passed on as encoded.
			p.modulus = stripLeadingZero(mod.getValue());
			p.publicExponent = exp.getValue();

			// Key size is the modulus byte count times eight, e.g. 256 bytes gives 2048.
			int bitLength = (p.modulus.length << 3);
			rsaKey = new RsaKeyProvider(bitLength);
			rsaKey.importParameters(p.copy());
		}
		return rsaKey;
	}

}
