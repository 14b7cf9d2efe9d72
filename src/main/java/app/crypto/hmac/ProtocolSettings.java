/*
 * Holds per-connection settings: server-mode and client-authentication flags, suite, id and
 * protocol arrays, an owned RsaParameters buffer and a session list from which a digest is
 * derived. getDigest only returns what the last rebuildSession built, so callers set the session
 * first and rebuild after each change; until then the old digest stays in place.
 */
package app.crypto.hmac;

import app.crypto.digest.RsaAlgorithm;
import app.crypto.digest.RsaParameters;
import app.crypto.digest.RsaKeyProvider;
import app.security.crl.CertificateCollection;

public class ProtocolSettings
{
    /**
     * Created eagerly so configure always has a target and getBuffer never returns null.
     */
    private RsaParameters buffer = new RsaParameters();
    private CertificateCollection session;
    private int[] cipherSuites;
    private byte[] sessionId;
    private boolean clientAuth;
    private boolean serverMode;
    private RsaAlgorithm digest;
    private String[] protocols;

    public void setServerMode(boolean value)
    {
        serverMode = value;
    }

    public void configure(RsaParameters source)
    {
        // Writes source into the held buffer through copyTo instead of replacing the reference, so
        // getBuffer keeps returning the same instance.
        source.copyTo(buffer);
    }

    public RsaParameters getBuffer()
    {
        return buffer;
    }

    public CertificateCollection getSession()
    {
        return session;
    }

    public boolean isClientAuth()
    {
        return clientAuth;
    }

    public void setClientAuth(boolean value)
    {
        clientAuth = value;
    }

    public boolean isServerMode()
    {
        return serverMode;
    }

    public void rebuildSession()
    {
        // A null or empty session clears the digest, so getDigest returns null until a non-empty
        // session is set and rebuilt.
        if (session == null || session.size() == 0)
        {
            digest = null;
            return;
        }

        // Only the first certificate is used: a new RSA key of its key size takes its public
        // parameters.
        digest = new RsaKeyProvider(session.get(0).getRsaKey().getKeySize());
        digest.importParameters(session.get(0).getRsaKey().exportParameters(false));
    }

    public void setSession(CertificateCollection value)
    {
        session = value;
    }

    public void setCipherSuites(int[] value)
    {
        cipherSuites = value;
    }

    public void setSessionId(byte[] value)
    {
        sessionId = value;
    }

    public void setProtocols(String[] value)
    {
        protocols = value;
    }

    public RsaAlgorithm getDigest()
    {
        return digest;
    }
}
