/*
 * The server's Finished message, the last of a handshake (or, when a session is resumed, the
 * server's last before the client's). Its verify data must equal what this side computes over the
 * same handshake messages with the "server finished" label (TLS 1.0) or the sender "SRVR" (SSL
 * 3.0); then the handshake is done.
 */
package app.handshake.client;

import app.crypto.hmac.TlsSession;
import app.crypto.hmac.TruncatedRecordException;
import tls.handshake.messages.HandshakeMessage;

import java.security.MessageDigest;

public class FinishHandler extends HandshakeMessage
{
    public FinishHandler(TlsSession context, byte[] data)
    {
        super(context, (byte) 20, data);
    }

    @Override
    protected void parseBody()
    {
        this.check(ClientFinishHandler.sslVerifyData(this.getConnection(), ClientFinishHandler.SERVER_SENDER));
    }

    @Override
    protected void processBody()
    {
        this.check(ClientFinishHandler.tlsVerifyData(this.getConnection(), "server finished"));
    }

    private void check(byte[] expected)
    {
        byte[] received = this.readBytes((int) this.length3());
        if (!MessageDigest.isEqual(expected, received))
            throw new TruncatedRecordException((byte) 51, "Invalid ServerFinished message received.");
        this.getConnection().setConnectionState(2);
    }
}
