/*
 * Resolves the certificate to a CertificateHolder through TypeUtil.resolve and returns that
 * holder's public key, or null when resolving yields null; the host name is unused.
 */
package crypto.cipher.suite;

import cert.extensions.CertificateHolder;
import cert.extensions.X509Cert;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher.AsymmetricKey;
import app.arrays.TypeUtil;

final class SessionLookup extends FixedSizeException
{
    SessionLookup(Cloneable_Marker parent) { }

    @Override
    public final AsymmetricKey lookup(X509Cert certificate, String hostName)
    {
        CertificateHolder holder = TypeUtil.
                resolve(certificate, CertificateHolder.class);
        return (holder == null) ? null :
                holder.getPublicKey();
    }
}
