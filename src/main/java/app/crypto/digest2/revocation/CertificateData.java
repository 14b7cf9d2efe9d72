/*
 * One X.509 certificate, decoded by the JDK's certificate factory from DER or PEM bytes. It gives
 * the subject and issuer names as ASN.1 elements, the validity dates in local time, the serial
 * number and SHA-1 hash as hex text, the extensions and the encoded bytes. A key provider for the
 * certificate's private key can be attached to it.
 */
package app.crypto.digest2.revocation;

import app.array2.DateTime;
import app.crypto.digest.RsaKeyProvider;
import app.crypto.digest2.HexUtil;
import app.crypto.digest2.TlvElement;

import java.io.ByteArrayInputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class CertificateData {

    private final X509Certificate certificate;
    private RsaKeyProvider keyProvider;

    /**
     * Throws when the bytes hold no certificate.
     */
    public CertificateData(byte[] data) {
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            this.certificate = (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(data));
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("Unable to decode certificate.", e);
        }
    }

    private CertificateData(X509Certificate certificate) {
        this.certificate = certificate;
    }

    public static CertificateData fromCertificate(X509Certificate certificate) {
        return new CertificateData(certificate);
    }

    public void attachKeyProvider(RsaKeyProvider provider) {
        this.keyProvider = provider;
    }

    public TlvElement getSubjectName() {
        return new TlvElement(certificate.getSubjectX500Principal().getEncoded());
    }

    public TlvElement getIssuerName() {
        return new TlvElement(certificate.getIssuerX500Principal().getEncoded());
    }

    public DateTime getNotBeforeValue() {
        return toLocal(certificate.getNotBefore());
    }

    public DateTime getNotAfterValue() {
        return toLocal(certificate.getNotAfter());
    }

    /**
     * The serial number's bytes as upper-case hex, most significant first.
     */
    public String getSerialNumber() {
        return HexUtil.toHex(certificate.getSerialNumber().toByteArray()).toUpperCase();
    }

    public byte[] getEncoded() {
        try {
            return certificate.getEncoded();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The raw certificate data, as getEncoded gives it.
     */
    public byte[] getRawBytes() {
        return getEncoded();
    }

    /**
     * The SHA-1 hash of the encoded certificate as upper-case hex.
     */
    public String getCertHashText() {
        try {
            return HexUtil.toHex(MessageDigest.getInstance("SHA-1").digest(getEncoded())).toUpperCase();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The certificate's extensions, the critical ones first.
     */
    public List<ExtensionEntry> getExtensions() {
        List<ExtensionEntry> extensions = new ArrayList<ExtensionEntry>();
        addExtensions(extensions, certificate.getCriticalExtensionOIDs(), true);
        addExtensions(extensions, certificate.getNonCriticalExtensionOIDs(), false);
        return extensions;
    }

    private void addExtensions(List<ExtensionEntry> extensions, Set<String> oids, boolean critical) {
        if (oids == null) {
            return;
        }
        for (String oid : oids) {
            extensions.add(new ExtensionEntry(oid, critical, new TlvElement(certificate.getExtensionValue(oid))));
        }
    }

    private static DateTime toLocal(Date date) {
        LocalDateTime t = LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault());
        return new DateTime(t.getYear(), t.getMonthValue(), t.getDayOfMonth(), t.getHour(), t.getMinute(),
                t.getSecond(), 0, DateTime.LOCAL);
    }
}
