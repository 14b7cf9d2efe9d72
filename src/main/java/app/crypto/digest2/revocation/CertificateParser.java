/*
 * Reads every certificate from a PKCS#7 structure or a run of DER/PEM certificates, through the
 * JDK's certificate factory.
 */
package app.crypto.digest2.revocation;

import java.io.ByteArrayInputStream;
import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collection;

public final class CertificateParser {

    private CertificateParser() {
    }

    /**
     * Throws when the bytes hold no certificate list.
     */
    public static CertificateData[] parseAll(byte[] data) {
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            Collection<? extends Certificate> certs = factory.generateCertificates(new ByteArrayInputStream(data));
            CertificateData[] result = new CertificateData[certs.size()];
            int i = 0;
            for (Certificate cert : certs) {
                result[i++] = CertificateData.fromCertificate((X509Certificate) cert);
            }
            return result;
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("Unable to decode certificates.", e);
        }
    }
}
