/*
 * The server's hello done: the server has sent all it sends before the client's reply, and the
 * message carries no body. SSL 3.0 and TLS 1.0 read it alike.
 */
package app.handshake.client;

import app.crypto.hmac.TlsSession;
import app.crypto.hmac.TruncatedRecordException;
import tls.handshake.messages.HandshakeMessage;

public class DoneHandler extends HandshakeMessage
{
    public DoneHandler(TlsSession context, byte[] data)
    {
        super(context, (byte) 14, data);
    }

    @Override
    protected void parseBody()
    {
        this.processBody();
    }

    @Override
    protected void processBody()
    {
        if (this.length3() != 0)
            throw new TruncatedRecordException((byte) 50, "The server hello done carries no data.");
    }
}
