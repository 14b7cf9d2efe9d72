/*
 * The server's hello. It fixes the version (which must be one the client offered), the server
 * random, the session id, the cipher suite (one of those offered) and the compression method
 * (null, the only one offered). The two randoms are also kept joined both ways, client's first for
 * the master secret and server's first for the key block. When the server takes back the session
 * id the client offered and the cache still holds that session's master secret, the session is
 * resumed: the keys come at once from that secret. Otherwise the new id is cached for the host.
 * Extensions after the compression method are not used.
 */
package app.handshake.client;

import app.crypto.hmac.BaseAeadEngine;
import app.crypto.hmac.SessionCache;
import app.crypto.hmac.TlsSession;
import app.crypto.hmac.TruncatedRecordException;
import tls.handshake.messages.HandshakeMessage;

import java.util.Arrays;

public class HelloHandler extends HandshakeMessage
{
    public HelloHandler(TlsSession context, byte[] data)
    {
        super(context, (byte) 2, data);
    }

    @Override
    protected void parseBody()
    {
        this.processBody();
    }

    @Override
    protected void processBody()
    {
        TlsSession context = this.getConnection();

        context.applyServerVersion(this.readShort());

        byte[] serverRandom = this.readBytes(32);
        byte[] sessionId = this.readBytes(this.readByte4() & 0xff);

        short code = this.readShort();
        BaseAeadEngine suite = context.getKeyExchange().findByCode(code);
        if (suite == null)
            throw new TruncatedRecordException((byte) 71, "Invalid cipher suite received from server");

        if (this.readByte4() != 0)
            throw new TruncatedRecordException((byte) 47, "Invalid compression method received from server");

        byte[] clientRandom = context.getSessionKey();
        context.setSessionId(serverRandom);
        context.setServerRandom(concat(clientRandom, serverRandom));
        context.setClientRandom(concat(serverRandom, clientRandom));
        context.setCipherSuite(code);
        context.getCurrentHolder().setOwner(suite);
        suite.setParams(context);

        byte[] offered = context.getCertificate();
        boolean resumed = sessionId.length > 0 && offered != null && Arrays.equals(offered, sessionId)
                && SessionCache.update(context);
        context.setSessionResumed(resumed);
        if (resumed)
        {
            suite.reset();
        }
        else
        {
            context.setCertificate(sessionId);
            if (sessionId.length > 0)
                SessionCache.store(context.getHandshakeHash().getName(), sessionId);
        }
    }

    private static byte[] concat(byte[] first, byte[] second)
    {
        byte[] joined = new byte[first.length + second.length];
        System.arraycopy(first, 0, joined, 0, first.length);
        System.arraycopy(second, 0, joined, first.length, second.length);
        return joined;
    }
}
