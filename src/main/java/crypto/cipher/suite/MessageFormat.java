/*
 * Session factory whose openSession returns null whatever certificates or host name it receives;
 * the constructor does not keep its parent.
 */
package crypto.cipher.suite;

import cert.extensions.X509Cert;
import cert.extensions.X509CertList;

final class MessageFormat extends SessionFactory
{
    MessageFormat(AbstractValue parent) { }

    @Override
    public final X509Cert openSession(
            X509CertList certCollection, X509Cert currentCert, String remoteHostName, X509CertList issuerCerts)
    {
        return null;
    }
}
