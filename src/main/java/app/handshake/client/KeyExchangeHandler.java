/*
 * The server's key exchange, sent with the export RSA suites: a temporary RSA key (modulus and
 * exponent, each with a two-byte length) signed with the key of the server's certificate. The
 * signature covers the MD5 and SHA-1 hashes of the client random, the server random and the key
 * (PKCS #1 v1.5 without a digest identifier). A key whose signature checks out is kept in the
 * session's server settings, and the client key exchange then encrypts with it. SSL 3.0 and
 * TLS 1.0 read the same body.
 */
package app.handshake.client;

import app.crypto.digest.RsaParameters;
import app.crypto.hmac.ProtocolSettings;
import app.crypto.hmac.TlsSession;
import app.crypto.hmac.TruncatedRecordException;
import tls.handshake.messages.HandshakeMessage;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import javax.crypto.Cipher;

public class KeyExchangeHandler extends HandshakeMessage
{
    public KeyExchangeHandler(TlsSession context, byte[] data)
    {
        super(context, (byte) 12, data);
    }

    @Override
    protected void parseBody()
    {
        this.processBody();
    }

    @Override
    protected void processBody()
    {
        RsaParameters key = new RsaParameters();
        key.modulus = this.readBytes(this.readShort() & 0xffff);
        key.publicExponent = this.readBytes(this.readShort() & 0xffff);
        byte[] signature = this.readBytes(this.readShort() & 0xffff);

        ProtocolSettings server = this.getConnection().getHandshakeBuffer();
        if (server.getDigest() == null)
            throw new TruncatedRecordException((byte) 10, "Server key exchange received before the server certificate.");

        // The signed data: client random, server random, then the key as it was sent.
        byte[] randoms = this.getConnection().getServerRandom();
        byte[] signed = new byte[randoms.length + 4 + key.modulus.length + key.publicExponent.length];
        int pos = 0;
        System.arraycopy(randoms, 0, signed, pos, randoms.length);
        pos += randoms.length;
        pos = putVector(signed, pos, key.modulus);
        putVector(signed, pos, key.publicExponent);

        byte[] hashes = ClientFinishHandler.md5Sha1(signed);

        byte[] recovered;
        try
        {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, ClientKeyHandler.toPublicKey(server.getDigest().exportParameters(false)));
            recovered = rsa.doFinal(signature);
        }
        catch (GeneralSecurityException ex)
        {
            recovered = null;
        }
        if (recovered == null || !MessageDigest.isEqual(recovered, hashes))
            throw new TruncatedRecordException((byte) 51, "Data was not signed with the server certificate.");

        server.configure(key);
        server.setSessionId(signature);
        server.setServerMode(true);
    }

    private static int putVector(byte[] target, int pos, byte[] value)
    {
        target[pos] = (byte) (value.length >> 8);
        target[pos + 1] = (byte) value.length;
        System.arraycopy(value, 0, target, pos + 2, value.length);
        return pos + 2 + value.length;
    }
}
