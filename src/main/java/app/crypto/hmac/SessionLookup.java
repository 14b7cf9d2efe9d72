/*
 * Resolves a certificate to its public key when the cast to CertPath succeeds, and gives null
 * when it yields null; the outer argument and targetHost are ignored.
 */
package app.crypto.hmac;

import app.cert.path.CertificateWrapper;
import app.collect.Types;
import cert.extensions.CertPath;
import app.crypto.digest.AsymmetricAlgorithmBase;

final class SessionLookup extends FontSet
{
    SessionLookup(SessionManager outer)
    {
    }

    @Override
    public final AsymmetricAlgorithmBase resolve(CertificateWrapper certificate, String targetHost)
    {
        CertPath target = Types.cast(certificate, CertPath.class);
        return (target == null) ? null : target.getPublicKey();
    }
}
