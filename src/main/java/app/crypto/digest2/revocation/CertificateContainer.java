/*
 * The certificates of a PKCS#12 container, read through the JDK's PKCS12 key store in alias order.
 * A wrong password raises ContainerException; data that is no container at all raises
 * IllegalArgumentException.
 */
package app.crypto.digest2.revocation;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class CertificateContainer {

    /**
     * Filled once by the constructor; getCertificates returns this same list, so callers share it.
     */
    private final List<CertificateData> certificates = new ArrayList<CertificateData>();

    public CertificateContainer(byte[] data) {
        this(data, null);
    }

    public CertificateContainer(byte[] data, String password) {
        // A missing password is passed to the key store as an empty array, not as null.
        char[] chars = password == null ? new char[0] : password.toCharArray();
        try {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(new ByteArrayInputStream(data), chars);
            Enumeration<String> aliases = store.aliases();
            while (aliases.hasMoreElements()) {
                // An alias with no certificate gives null, which the instanceof test skips along
                // with certificates that are not X.509.
                Certificate cert = store.getCertificate(aliases.nextElement());
                if (cert instanceof X509Certificate) {
                    certificates.add(CertificateData.fromCertificate((X509Certificate) cert));
                }
            }
        } catch (IOException e) {
            // KeyStore.load reports a wrong password as an IOException caused by
            // UnrecoverableKeyException; any other IOException is treated as bad data.
            if (e.getCause() instanceof UnrecoverableKeyException) {
                throw new ContainerException("Invalid password or corrupted PKCS#12 data.", e);
            }
            throw new IllegalArgumentException(e);
        } catch (GeneralSecurityException e) {
            // Key store, algorithm and certificate errors from getInstance, load or getCertificate
            // all end up here.
            throw new IllegalArgumentException(e);
        }
    }

    public List<CertificateData> getCertificates() {
        return certificates;
    }
}
