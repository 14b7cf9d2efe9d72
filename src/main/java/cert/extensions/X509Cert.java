/*
 * Wraps one parsed certificate and exposes its names, validity dates, encoding and thumbprint.
 * Data enters only through load, which clears all state with reset, then tries several container
 * formats in turn and keeps the first certificate found. Issuer, subject and thumbprint bytes are
 * computed on first request and cached in fields until the next reset. Every getter needs a
 * certificate loaded first and throws UnknownKeyFormatException when there is none. Equality and
 * hashing come from the encoded certificate bytes.
 */
package cert.extensions;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher.CertUtil;
import app.security.crl.ExtensionException;
import app.security.crl.PrincipalFormatter;
import app.security.crl.Pkcs12KeyStore;
import app.security.crl.Pkcs7Reader;
import app.security.crl.X509CertificateInfo;
import app.array2.MessageFormat;
import app.array2.UnsignedBytes;
import app.array2.UserDirs;
import app.encoding.TextBuilder;
import app.errors.formatted.UnknownKeyFormatException;

/**
 * The class representing the X509 certificate.
 */
public class X509Cert
{

/**
 * Parsed certificate; null means the instance is empty, and every getter checks for that before
 * use.
 */
private X509CertificateInfo certificate;
/**
 * Cached formatted names, filled lazily by getIssuer and getSubject and cleared by reset.
 */
private String issuerName;
private String subjectName;
/**
 * Cache for getEncodedBytes, which both getThumbprint and hashCode read.
 */
private byte[] encodedBytes;
/**
 * When set, getNotBefore and getNotAfter return null instead of reading the certificate.
 */
private boolean datesUnavailable;

/**
 * Creates an empty instance of X509Cert. Use this class for loading
 * a certificate.
 */
public X509Cert() { }

/**
 * Parses the bytes with no password; a null array leaves the instance empty.
 */
public X509Cert(byte[] bytes)
{
	this(bytes, true);
}

/**
 * The verify flag is not read here; only a non-null array triggers load.
 */
private X509Cert(byte[] bytes, boolean verify)
{
	if (bytes != null)
	{
		load(bytes, null, 0);
		datesUnavailable = false;
	}
}

/**
 * Concatenates each byte formatted with the X2 pattern; a null array gives null rather than a
 * string.
 */
private static String hexEncode(byte[] bytes)
{
	if (bytes != null)
	{
		TextBuilder sb = new TextBuilder();
		for (int i = 0; i < bytes.length; i++) {
			sb.append(UnsignedBytes.formatHex(bytes[i], "X2"));
		}
		return sb.toString();
	}
	return null;
}

/**
 * Loads the certificate (in binary form) with a password.
 * @param binary the binary data
 * @param password the optional password
 * @param ignored no effect
 */
public void load(byte[] binary, String password, int ignored)
{
	// Clearing first keeps the cached names and thumbprint bytes of an earlier certificate from
	// surviving a new load, even when this load fails.
	reset();
	if (password == null)
	{
		try
		{
			// Without a password the formats are tried in order: a single certificate, then a
			// PKCS#7 bundle, then an unprotected PKCS#12 store. Each failure falls through to the
			// next.
			certificate = new X509CertificateInfo(binary);
		}
		catch (Exception e)
		{
			try
			{
				X509CertificateInfo[] certs = Pkcs7Reader.getCertificates(binary);
				// An empty bundle is not a failure, so it leaves the instance empty without trying
				// PKCS#12.
				certificate = certs.length > 0 ? certs[0] : null;
			}
			catch (Exception e2)
			{
				try
				{
					Pkcs12KeyStore ks = new Pkcs12KeyStore(binary);
					if (ks.getCertificates().size() > 0)
					{
						certificate = ks.getCertificates().getCert(0);
					}
					else
					{
						certificate = null;
					}
				}
				catch (Exception e3)
				{
					// Reached only when all three parsers throw; the last failure is kept as the
					// cause.
					String message = MessageFormat.formatInvariant("Unable to decode certificate.");
					throw new UnknownKeyFormatException(message, e3);
				}
			}
		}
	}
	else
	{
		try
		{
			// With a password only the PKCS#12 store is read and its first certificate kept; a
			// store with no certificates leaves the instance empty.
			Pkcs12KeyStore ks = new Pkcs12KeyStore(binary, password);
			if (ks.getCertificates().size() > 0)
			{
				certificate = ks.getCertificates().getCert(0);
			}
			else
			{
				certificate = null;
			}
		}
		catch (ExtensionException e)
		{
			// An ExtensionException is reported as an unknown key format instead of falling back.
			throw new UnknownKeyFormatException(e.getMessage(), e);
		}
		catch (Exception e)
		{
			// Any other store failure falls back to plain certificate parsing; if that also
			// throws, its exception propagates.
			certificate = new X509CertificateInfo(binary);
		}
	}
}

/**
 * Gets the issuer of the certificate.
 * @return the public name of the issuer.
 */
public String getIssuer()
{
	if (certificate == null) {
		throw new UnknownKeyFormatException(MessageFormat.formatInvariant(
				"Certificate instance is empty."));
	}
	// Formatted once per load and reused until reset sets it back to null.
	if (issuerName == null)
	{
		issuerName = PrincipalFormatter.format(certificate.getIssuerNode(), true, ", ", true);
	}
	return issuerName;
}

/**
 * Resets the state by setting all the internal properties to
 * null or false.
 */
public void reset()
{
	certificate = null;
	issuerName = null;
	subjectName = null;
	datesUnavailable = false;
	encodedBytes = null;
}

/**
 * Returns a multi-line summary of the certificate when prettyPrint is set
 * and a certificate is loaded, else the class name.
 */
public String describe(boolean prettyPrint)
{
	// Every getter below needs a certificate, so this check keeps describe from throwing; with no
	// certificate, or prettyPrint false, it returns the class name.
	if (prettyPrint && certificate != null)
	{
		String ls = UserDirs.lineSeparator;
		TextBuilder sb = new TextBuilder();
		sb.appendFormat("[Subject]{0}  {1}{0}{0}", ls, getSubject());
		sb.appendFormat("[Issuer]{0}  {1}{0}{0}", ls, getIssuer());
		sb.appendFormat("[Not Before]{0}  {1}{0}{0}", ls, getNotBefore());
		sb.appendFormat("[Not After]{0}  {1}{0}{0}", ls, getNotAfter());
		sb.appendFormat("[Thumbprint]{0}  {1}{0}", ls, getThumbprint());
		sb.append(ls);

		return sb.toString();
	}
	else
	{
		return getClass().getName();
	}
}

/**
 * Gets the date from which the certificate is valid.
 * @return the start date of the validity period.
 */
public String getNotBefore()
{
	// The flag is checked before the null check, so an empty instance with the flag set returns
	// null instead of throwing.
	if (datesUnavailable) {
		return null;
	}
	if (certificate == null) {
		throw new UnknownKeyFormatException(MessageFormat.formatInvariant(
				"Certificate instance is empty."));
	}
	return certificate.getNotBefore().toDate().toString();
}

/**
 * Gets the issuer name of the certificate.
 * @return the public issuer name.
 */
@Deprecated
public String getIssuerName()
{
	if (certificate == null) {
		throw new UnknownKeyFormatException(MessageFormat.formatInvariant(
				"Certificate instance is empty."));
	}
	return certificate.getIssuerName();
}

/**
 * Compares two certificates using the encoded bytes
 * and determines if the current instance is a match.
 * @param other another certificate instance
 * @return true if the certificates have the same
 * encoded bytes
 */
public boolean matches(X509Cert other)
{
	if (other == null) {
		return false;
	}
	// Two empty instances match; an empty argument against a loaded instance throws instead of
	// returning false.
	X509CertificateInfo otherCert = other.certificate;
	if (otherCert == null)
	{
		if (certificate != null) {
			throw new UnknownKeyFormatException(MessageFormat.formatInvariant(
					"Certificate instance is empty."));
		}
		return true;
	}
	// A match needs both encodings non-null, of equal length and equal byte by byte; arrays of 3
	// and 4 bytes fail on length without comparing content.
	byte[] key = otherCert.getEncoded();
	if (key != null)
	{
		if (certificate == null) {
			return false;
		}
		if (certificate.getEncoded() == null) {
			return false;
		}
		if (key.length == certificate.getEncoded().length)
		{
			for (int i = 0; i < key.length; i++)
			{
				if (key[i] != certificate.getEncoded()[i]) {
					return false;
				}
			}
			return true;
		}
		else
		{
			return false;
		}
	}
	else
	{
		// When the argument has no encoding, this instance matches only if it is empty or also has
		// none.
		return certificate == null || certificate.getEncoded() == null;
	}
}

/**
 * Gets the encoded data of the certificate.
 * @return the encoded certificate bytes.
 */
public byte[] getEncoded()
{
	if (certificate == null) {
		throw new UnknownKeyFormatException(MessageFormat.formatInvariant(
				"Certificate instance is empty."));
	}
	return certificate.getEncoded();
}

/**
 * Gets the certificate expiration date.
 * @return the expiration date.
 */
public String getNotAfter()
{
	if (datesUnavailable) {
		return null;
	}
	if (certificate == null) {
		throw new UnknownKeyFormatException(MessageFormat.formatInvariant(
				"Certificate instance is empty."));
	}
	return certificate.getNotAfter().toDate().toString();
}

/**
 * Gets the bytes shown as the thumbprint, computed once from the
 * encoded certificate data and then cached.
 * @return the thumbprint bytes.
 */
public byte[] getEncodedBytes()
{
	if (certificate == null) {
		throw new UnknownKeyFormatException(MessageFormat.formatInvariant(
				"Certificate instance is empty."));
	}
	// Computed once from certificate.getEncoded through CertUtil and kept until reset, so repeated
	// thumbprint requests reuse it.
	if (encodedBytes == null)
	{
		if (certificate != null)
		{
			encodedBytes = CertUtil.getInstance().copyOf(certificate.getEncoded());
		}
	}
	return encodedBytes;
}

/**
 * Gets the subject of the certificate.
 * @return the public name of the subject.
 */
public String getSubject()
{
	if (certificate == null) {
		throw new UnknownKeyFormatException(MessageFormat.formatInvariant(
				"Certificate instance is empty."));
	}
	if (subjectName == null)
	{
		subjectName = PrincipalFormatter.format(certificate.getSubjectNode(), true, ", ", true);
	}
	return subjectName;
}

@Override
public boolean equals(Object o)
{
	// A null or non-X509Cert argument gives false; otherwise matches decides, including its
	// exception for an empty argument.
	X509Cert other = o instanceof X509Cert ? (X509Cert)o : null;
	return other != null && matches(other);
}

@Override
public int hashCode()
{
	// Empty instances hash to 0; otherwise the thumbprint bytes are filled in first if needed.
	if (certificate == null) {
		return 0;
	}
	if (encodedBytes == null) {
		getEncodedBytes();
	}
	if (encodedBytes == null || encodedBytes.length < 4) {
		return 0;
	}
	// Packs the first four bytes big-endian, so bytes 1, 2, 3, 4 give 0x01020304. Masking with
	// 0xFF stops a negative byte such as -1 from sign-extending over the higher bits, and arrays
	// shorter than four bytes hash to 0.
	return ((encodedBytes[0] & 0xFF) << 24) | ((encodedBytes[1] & 0xFF) << 16) |
	    	((encodedBytes[2] & 0xFF) << 8) | (encodedBytes[3] & 0xFF);
}

/**
 * Gets the public key data.
 * @return the public key data.
 */
public byte[] getPublicKeyBytes()
{
	if (certificate == null) {
		throw new UnknownKeyFormatException(MessageFormat.formatInvariant(
				"Certificate instance is empty."));
	}
	return certificate.getPublicKeyBytes();
}

/**
 * Gets the thumbprint of the certificate.
 * @return the thumbprint.
 */
public String getThumbprint()
{
	// Hex text of getEncodedBytes, so it throws when no certificate is loaded.
	return hexEncode(getEncodedBytes());
}

/**
 * Gets the subject name of the certificate.
 * @return the public subject name.
 */
@Deprecated
public String getSubjectName()
{
	if (certificate == null) {
		throw new UnknownKeyFormatException(MessageFormat.formatInvariant(
				"Certificate instance is empty."));
	}
	return certificate.getSubjectName();
}

@Override
public String toString()
{
	// Gives Object's default text; describe(true) gives the readable summary.
	return super.toString();
}
}
