/*
 * Holds per-connection settings: server-mode and client-authentication flags, suite, id and
 * protocol arrays, an owned RsaParameters buffer and a session list from which a digest is
 * derived. getDigest only returns what the last rebuildSession built, so callers set the session
 * first and rebuild after each change; until then the old digest stays in place.
 */
package app.crypto.hmac;

import app.crypto.digest.RsaAlgorithm;
import app.crypto.digest.RsaParameters;
import app.crypto.digest2.HashSource;
import app.crypto.digest2.revocation.CodePageEncoding;

public class ProtocolSettings
{
    /**
     * Created eagerly so configure always has a target and getBuffer never returns null.
     */
    private RsaParameters buffer = new RsaParameters();
    private CodePageEncoding session;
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

    public CodePageEncoding getSession()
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

        // Only the first session entry is used: its key bytes seed the digest and its segment data
        // is fed in.
        digest = new HashSource(session.get(0).getDescriptor().getKeyBytes());
        digest.update(session.get(0).getDescriptor().getSegment(false).getData());
    }

    public void setSession(CodePageEncoding value)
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
