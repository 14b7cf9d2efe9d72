/*
 * One certificate as the path validator sees it: the parsed certificate (X509CertificateInfo) with
 * its names, validity dates, version, public key and extensions. getSubjectDn is the distinguished
 * name the certificate is issued to and getIssuerDn the one of its issuer, the two
 * names chain building links. The extensions are decoded on first request. Two instances are the
 * same certificate when their encodings are equal.
 */
package cert.extensions;

import app.array2.DateTime;
import app.cert.path.ExtensionCollection;
import app.crypto.digest.AsymmetricAlgorithmBase;
import app.crypto.digest2.revocation.CertificateData;
import app.security.crl.X509CertificateInfo;
import psd.error.ArgumentNullException;

import java.util.Arrays;

public class CertPath
{
    private static final String RSA_OID = "1.2.840.113549.1.1.1";
    private static final String DSA_OID = "1.2.840.10040.4.1";

    private final X509CertificateInfo certificate;
    private ExtensionCollection extensions;

    public CertPath(final byte[] data)
    {
        this(new X509CertificateInfo(data));
    }

    public CertPath(final X509CertificateInfo certificate)
    {
        if (certificate == null)
        {
            throw new ArgumentNullException("certificate");
        }
        this.certificate = certificate;
    }

    /**
     * The parsed certificate underneath.
     */
    public X509CertificateInfo getPublicKeyInfo()
    {
        return this.certificate;
    }

    public ExtensionCollection getExtensionSet()
    {
        if (this.extensions == null)
        {
            this.extensions = new ExtensionCollection(new CertificateData(this.certificate.getEncoded()));
        }
        return this.extensions;
    }

    /**
     * The subject's distinguished name.
     */
    public DistinguishedName getSubjectDn()
    {
        return new DistinguishedName(this.certificate.getSubjectNode().getEncodedBytes());
    }

    /**
     * The issuer's distinguished name.
     */
    public DistinguishedName getIssuerDn()
    {
        return new DistinguishedName(this.certificate.getIssuerNode().getEncodedBytes());
    }

    public String getIssuer()
    {
        return this.certificate.getIssuerName();
    }

    public String getSubject()
    {
        return this.certificate.getSubjectName();
    }

    public DateTime getNotBefore()
    {
        return this.certificate.getNotBefore();
    }

    public DateTime getNotAfter()
    {
        return this.certificate.getNotAfter();
    }

    public int getVersion()
    {
        return this.certificate.getVersion();
    }

    /**
     * The RSA or DSA public key of the certificate, or null for another key algorithm.
     */
    public AsymmetricAlgorithmBase getPublicKey()
    {
        final String algorithm = this.certificate.getKeyAlgorithmOid();
        if (RSA_OID.equals(algorithm))
        {
            return this.certificate.getRsaKey();
        }
        if (DSA_OID.equals(algorithm))
        {
            return this.certificate.getPublicKey();
        }
        return null;
    }

    public boolean isSameCert(final CertPath other)
    {
        return other != null && Arrays.equals(this.certificate.getEncoded(), other.certificate.getEncoded());
    }
}
