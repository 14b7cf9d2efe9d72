/*
 * Resolves a certificate to its public key when the cast to CertPublicKey succeeds, and gives null
 * when it yields null; the outer argument and targetHost are ignored.
 */
package app.crypto.hmac;

import app.cert.path.CertPublicKey;
import app.cert.path.CertificateWrapper;
import app.collect.Types;
import app.crypto.digest.AsymmetricAlgorithmBase;

final class SessionLookup extends FontSet
{
    SessionLookup(CodePageEncoding outer)
    {
    }

    @Override
    public final AsymmetricAlgorithmBase resolve(CertificateWrapper certificate, String targetHost)
    {
        CertPublicKey target = Types.cast(certificate, CertPublicKey.class);
        return (target == null) ? null : target.getPublicKey();
    }
}
