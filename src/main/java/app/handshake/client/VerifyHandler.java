/*
 * The client's CertificateVerify, which follows a client certificate that can sign: its private
 * key signs the hashes of the handshake messages so far. The session offers no client certificate
 * (ClientCertHandler sends an empty list), so it holds no private key to sign with, and asking for
 * this message fails as the peer would have it fail: with the user_canceled alert.
 */
package app.handshake.client;

import app.crypto.hmac.TlsSession;
import app.crypto.hmac.TruncatedRecordException;
import tls.handshake.messages.HandshakeMessage;

public class VerifyHandler extends HandshakeMessage
{
    public VerifyHandler(TlsSession context)
    {
        super(context, (byte) 15);
    }

    @Override
    protected void parseBody()
    {
        this.processBody();
    }

    @Override
    protected void processBody()
    {
        throw new TruncatedRecordException((byte) 90, "Client certificate Private Key unavailable.");
    }
}
