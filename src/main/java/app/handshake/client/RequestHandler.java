/*
 * The server's request for a client certificate: the certificate types it accepts and the
 * distinguished names of the authorities it trusts. Both are kept in the session's server
 * settings, the names as RFC 2253 strings, and the request is noted there, so that the client
 * answers with its certificate message. SSL 3.0 and TLS 1.0 read the same body.
 */
package app.handshake.client;

import app.crypto.hmac.ProtocolSettings;
import app.crypto.hmac.TlsSession;
import app.crypto.hmac.TruncatedRecordException;
import tls.handshake.messages.HandshakeMessage;

import java.util.ArrayList;
import java.util.List;
import javax.security.auth.x500.X500Principal;

public class RequestHandler extends HandshakeMessage
{
    public RequestHandler(TlsSession context, byte[] data)
    {
        super(context, (byte) 13, data);
    }

    @Override
    protected void parseBody()
    {
        this.processBody();
    }

    @Override
    protected void processBody()
    {
        int[] types = new int[this.readByte4() & 0xff];
        for (int i = 0; i < types.length; i++)
            types[i] = this.readByte4() & 0xff;

        List<String> names = new ArrayList<String>();
        int length = this.readShort() & 0xffff;
        int read = 0;
        while (read < length)
        {
            int size = this.readShort() & 0xffff;
            byte[] name = this.readBytes(size);
            read += 2 + size;
            try
            {
                names.add(new X500Principal(name).getName(X500Principal.RFC2253));
            }
            catch (IllegalArgumentException ex)
            {
                throw new TruncatedRecordException((byte) 50, "Invalid distinguished name in the certificate request.");
            }
        }

        ProtocolSettings server = this.getConnection().getHandshakeBuffer();
        server.setCipherSuites(types);
        server.setProtocols(names.toArray(new String[0]));
        server.setClientAuth(true);
    }
}
