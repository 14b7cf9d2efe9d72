/*
 * The client's certificate message, sent when the server asked for one (CertificateRequest). The
 * session holds no client certificate, so the list is sent empty, which tells the server that the
 * client has none; a server that requires one then ends the handshake itself. SSL 3.0 and TLS 1.0
 * write the same body.
 */
package app.handshake.client;

import app.crypto.hmac.TlsSession;
import tls.handshake.messages.HandshakeMessage;

public class ClientCertHandler extends HandshakeMessage
{
    public ClientCertHandler(TlsSession context)
    {
        super(context, (byte) 11);
    }

    @Override
    protected void parseBody()
    {
        this.processBody();
    }

    @Override
    protected void processBody()
    {
        // certificate_list: a 24-bit length and no certificates.
        this.writeMedium(0);
    }
}
