/*
 * Holds one parsed certificate and exposes its subject, issuer, validity dates, serial number, raw
 * and encoded bytes, and a hex thumbprint. load is the entry point. It clears every cached value,
 * then tries several decoders in turn. For password-protected input it can fall back to a PKCS#12
 * key store, whose private key is attached to the parsed certificate. Subject, issuer and
 * thumbprint are computed on first request and cached until clear or load runs again. Accessors
 * throw CryptoException while no certificate is held, and equality and hashing both rest on the
 * encoded bytes and the thumbprint.
 */
package app.cert.path;

import app.arrays.ByteFormat;
import app.arrays.ConsoleStreams;
import app.arrays.OsDetector;
import app.arrays.StringHelper;
import app.arrays.encoding.TextBuffer;
import app.crypto.digest.CryptoException;
import app.crypto.digest.HashAlgorithm;
import app.crypto.digest.RsaKeyProvider;
import app.crypto.digest.RsaParameters;
import app.crypto.digest2.BigIntegers;
import app.crypto.digest2.revocation.CertificateContainer;
import app.crypto.digest2.revocation.CertificateData;
import app.crypto.digest2.revocation.CertificateParser;
import app.crypto.digest2.revocation.ContainerException;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.ILil.I1I.Iu4e28L.BelmeVia.revocation.X500NameFormatter;

import java.io.ByteArrayInputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.Enumeration;

public class CertificateWrapper {

    /**
     * The parsed certificate, checked first by every accessor. It is null after the no-argument
     * constructor, after clear, or when a list or container yields no certificates.
     */
    private CertificateData certificate;
    private String issuerString;
    private String subjectString;
    /**
     * Cached hash of the encoded certificate, filled lazily by getThumbprintBytes and also read by
     * hashCode.
     */
    private byte[] thumbprintBytes;
    /**
     * When true, getNotBefore and getNotAfter return null instead of reading the dates.
     */
    private boolean disabled;

    /**
     * Leaves the wrapper empty; until load is called, accessors such as getSubject throw
     * CryptoException.
     */
    public CertificateWrapper() {

    }

    /**
     * Decodes the data with no password; a null array leaves the wrapper empty instead of failing.
     */
    public CertificateWrapper(byte[] data) {
        this(data, true);
    }

    /**
     * Decoding errors from load propagate out of the constructor as CryptoException.
     */
    private CertificateWrapper(byte[] data, boolean deferred) {
        if (data != null) {
            load(data, (String) null, 0);
            disabled = false;
        }
    }

    /**
     * Tries the data as a single certificate first. If that throws, it reads the data as a PKCS#12
     * store, and if that also yields nothing it rethrows the first parse error wrapped in
     * RuntimeException. password must be non-null, because the store path calls toCharArray on it
     * before entering its own try.
     */
    protected static CertificateData parseCertificate(byte[] data, String password) {
        CertificateData certificate;
        try {
            certificate = new CertificateData(data);
        } catch (Exception e) {
            certificate = loadPkcs12Certificate(data, password);
            if (certificate == null) {
                throw new RuntimeException(e);
            }
        }
        return certificate;
    }

    /**
     * Opens the store with the password and takes the certificate and private key under the first
     * alias. It attaches an RsaKeyProvider built from the certificate's RSA public exponent,
     * modulus and that private key. Any failure, including a non-RSA public key failing the cast,
     * writes the message to the console and returns null.
     */
    private static CertificateData loadPkcs12Certificate(byte[] data, String password) {
        char[] passwordChars = password.toCharArray();
        try {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(new ByteArrayInputStream(data), passwordChars);
            Enumeration<String> aliases = keyStore.aliases();
            aliases.hasMoreElements();
            String alias = aliases.nextElement();
            PrivateKey privateKey;
            try {
                privateKey = ((KeyStore.PrivateKeyEntry) keyStore.getEntry(alias,
                        new KeyStore.PasswordProtection(password.toCharArray()))).getPrivateKey();
            } catch (StringIndexOutOfBoundsException e) {
                Key key = keyStore.getKey(alias, passwordChars);
                privateKey = key instanceof PrivateKey ? (PrivateKey) key : null;
            }
            X509Certificate certificate = (X509Certificate) keyStore.getCertificate(alias);
            CertificateData certData = CertificateData.fromCertificate(certificate);
            RsaKeyProvider provider = new RsaKeyProvider();
            RsaParameters params = new RsaParameters();
            RSAPublicKey publicKey = (RSAPublicKey) certificate.getPublicKey();
            params.publicExponent = BigIntegers.toUnsignedByteArray(publicKey.getPublicExponent());
            params.modulus = BigIntegers.toUnsignedByteArray(publicKey.getModulus());
            provider.importParameters(params);
            provider.setPrivateKey(privateKey);
            certData.attachKeyProvider(provider);
            return certData;
        } catch (Exception e) {
            ConsoleStreams.writeText(e.getMessage());
            return null;
        }
    }

    /**
     * Concatenates each byte formatted with the "X2" pattern; a null array returns null rather
     * than an empty string.
     */
    private static String toHex(byte[] data) {
        if (data != null) {
            TextBuffer buf = new TextBuffer();
            for (int i = 0; i < data.length; i++) {
                buf.appendString(ByteFormat.formatByteWithFormat(data[i], "X2"));
            }
            return buf.toString();
        }
        return null;
    }

    public String getThumbprint() {
        return toHex(getThumbprintBytes());
    }

    /**
     * Formats the subject name once, with ", " between its parts, and reuses the cached text until
     * clear runs.
     */
    public String getSubject() {
        CertificateData cert = certificate;
        if (cert == null) {
            throw new CryptoException(StringHelper.formatMessage("Certificate instance is empty."));
        }
        if (subjectString == null) {
            subjectString = X500NameFormatter.formatNameWithSeparator(cert.getSubjectName(), true, ", ", true);
        }
        return subjectString;
    }

    public byte[] getThumbprintBytes() {
        CertificateData cert = certificate;
        if (cert == null) {
            throw new CryptoException(StringHelper.formatMessage("Certificate instance is empty."));
        }
        if (thumbprintBytes == null && cert != null) {
            // The SHA-1 hash covers the bytes from getEncoded and is computed once per loaded
            // certificate.
            thumbprintBytes = HashAlgorithm.createFromName("SHA1").computeHash(certificate.getEncoded());
        }
        return thumbprintBytes;
    }

    /**
     * Returns null while disabled; otherwise returns the formatted end of the validity period.
     */
    public String getNotAfter() {
        if (disabled) {
            return null;
        }
        CertificateData cert = certificate;
        if (cert == null) {
            throw new CryptoException(StringHelper.formatMessage("Certificate instance is empty."));
        }
        return cert.getNotAfterValue().toString();
    }

    public String getNotBefore() {
        if (disabled) {
            return null;
        }
        CertificateData cert = certificate;
        if (cert == null) {
            throw new CryptoException(StringHelper.formatMessage("Certificate instance is empty."));
        }
        return cert.getNotBeforeValue().toString();
    }

    @Deprecated
    public String getSerialNumber() {
        CertificateData cert = certificate;
        if (cert == null) {
            throw new CryptoException(StringHelper.formatMessage("Certificate instance is empty."));
        }
        return cert.getSerialNumber();
    }

    /**
     * Resets every cache along with the certificate, so subject, issuer or thumbprint from an
     * earlier load is never returned for a new one.
     */
    public void clear() {
        this.certificate = null;
        this.issuerString = null;
        this.subjectString = null;
        this.disabled = false;
        this.thumbprintBytes = null;
    }

    /**
     * Without a password, the data is tried as one certificate, then as a list whose first entry
     * is kept, then as a container whose first certificate is kept. CryptoException wrapping the
     * last error is raised only if all three throw. An empty list or container leaves the wrapper
     * empty rather than failing.
     */
    public void load(byte[] data, String password, int flags) {
        clear();
        if (password == null) {
            try {
                this.certificate = new CertificateData(data);
                return;
            } catch (Exception e) {
                try {
                    CertificateData[] certs = CertificateParser.parseAll(data);
                    this.certificate = certs.length > 0 ? certs[0] : null;
                    return;
                } catch (Exception e2) {
                    try {
                        CertificateContainer container = new CertificateContainer(data);
                        if (container.getCertificates().size() > 0) {
                            this.certificate = container.getCertificates().get(0);
                            return;
                        } else {
                            this.certificate = null;
                            return;
                        }
                    } catch (Exception e3) {
                        String message = StringHelper.formatMessage("Unable to decode certificate.");
                        throw new CryptoException(message, e3);
                    }
                }
            }
        }
        // With a password, a container is tried first. A ContainerException is reported as
        // CryptoException, while any other error falls back to parseCertificate.
        try {
            CertificateContainer container = new CertificateContainer(data, password);
            if (container.getCertificates().size() > 0) {
                this.certificate = container.getCertificates().get(0);
            } else {
                this.certificate = null;
            }
        } catch (ContainerException e) {
            throw new CryptoException(e.getMessage(), e);
        } catch (Exception e) {
            this.certificate = parseCertificate(data, password);
        }
    }

    public byte[] getRawData() {
        CertificateData cert = certificate;
        if (cert == null) {
            throw new CryptoException(StringHelper.formatMessage("Certificate instance is empty."));
        }
        return cert.getRawBytes();
    }

    @Override
    public boolean equals(Object o) {
        // Delegates to matches; a loaded wrapper compared against an empty one returns false.
        CertificateWrapper other = o instanceof CertificateWrapper ? (CertificateWrapper) o : null;
        return other != null && (other.certificate != null || certificate == null) && matches(other);
    }

    @Override
    public int hashCode() {
        // Empty wrappers hash to 0, in line with matches treating two empty wrappers as equal.
        if (certificate == null) {
            return 0;
        }
        if (thumbprintBytes == null) {
            getThumbprintBytes();
        }
        byte[] bytes = thumbprintBytes;
        // Big-endian int built from the first four thumbprint bytes
        if (bytes != null && bytes.length >= 4) {
            // For a thumbprint starting with the hex bytes 12 34 56 78, the result is 0x12345678.
            // A first byte of 0x80 or more yields a negative hash.
            int hash = (bytes[0] & 0xFF) << 24;
            hash |= (bytes[1] & 0xFF) << 16;
            hash |= (bytes[2] & 0xFF) << 8;
            return hash | (bytes[3] & 0xFF);
        }
        return 0;
    }

    @Deprecated
    public String getCertHash() {
        CertificateData cert = certificate;
        if (cert == null) {
            throw new CryptoException(StringHelper.formatMessage("Certificate instance is empty."));
        }
        return cert.getCertHashText();
    }

    public String toDetailString(boolean detailed) {
        // Each section is a bracketed label, the value indented by two spaces on the next line,
        // then a blank line. The value of OsDetector.lineSeparator fills the {0} line-break slot.
        if (detailed && this.certificate != null) {
            String newline = OsDetector.lineSeparator;
            TextBuffer buf = new TextBuffer();
            buf.appendFormat("[Subject]{0}  {1}{0}{0}", newline, getSubject());
            buf.appendFormat("[Issuer]{0}  {1}{0}{0}", newline, getIssuer());
            buf.appendFormat("[Not Before]{0}  {1}{0}{0}", newline, getNotBefore());
            buf.appendFormat("[Not After]{0}  {1}{0}{0}", newline, getNotAfter());
            buf.appendFormat("[Thumbprint]{0}  {1}{0}", newline, getThumbprint());
            buf.appendString(newline);
            return buf.toString();
        }
        // Without details, or when empty, only the class name is returned, so this path never
        // throws for an empty wrapper.
        return getClass().getName();
    }

    public String getIssuer() {
        CertificateData cert = certificate;
        if (cert == null) {
            throw new CryptoException(StringHelper.formatMessage("Certificate instance is empty."));
        }
        if (issuerString == null) {
            issuerString = X500NameFormatter.formatNameWithSeparator(cert.getIssuerName(), true, ", ", true);
        }
        return issuerString;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public byte[] getEncoded() {
        CertificateData cert = certificate;
        if (cert == null) {
            throw new CryptoException(StringHelper.formatMessage("Certificate instance is empty."));
        }
        return cert.getEncoded();
    }

    /**
     * Compares the encoded bytes one by one. Two empty wrappers match, an empty other against a
     * loaded this throws, and a loaded other against an empty this returns false.
     */
    public boolean matches(CertificateWrapper other) {
        byte[] encoded;
        if (other == null) {
            return false;
        }
        CertificateData otherCert = other.certificate;
        if (otherCert == null) {
            if (this.certificate != null) {
                throw new CryptoException(StringHelper.formatMessage("Certificate instance is empty."));
            }
            return true;
        }
        encoded = otherCert.getEncoded();
        if (encoded != null) {
            CertificateData ownCert = this.certificate;
            if (ownCert == null) {
                return false;
            }
            if (ownCert.getEncoded() == null) {
                return false;
            }
            // Lengths must agree before the byte loop runs; this certificate's getEncoded is
            // called again for every index.
            if (encoded.length == this.certificate.getEncoded().length) {
                for (int idx = 0; idx < encoded.length; idx++) {
                    if (encoded[idx] != this.certificate.getEncoded()[idx]) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        } else {
            // When the other certificate encodes to null, this wrapper matches only if it is empty
            // or also encodes to null.
            CertificateData ownCert = this.certificate;
            return ownCert == null || ownCert.getEncoded() == null;
        }
    }
}
