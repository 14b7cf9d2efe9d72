/*
 * Session factory whose openSession returns the first certificate of the collection, or null when
 * the collection is null or empty; other arguments are ignored.
 */
package crypto.cipher.suite;

import cert.extensions.X509Cert;
import cert.extensions.X509CertList;

final class FirstSuiteFinder extends SessionFactory
{
    FirstSuiteFinder(Cloneable_Marker parent) { }

    @Override
    public final X509Cert openSession(
            X509CertList certCollection, X509Cert currentCert, String remoteHostName, X509CertList issuerCerts)
    { return (certCollection == null || certCollection.size() == 0) ? null : certCollection.getCert(0); }
}
