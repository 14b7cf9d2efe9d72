/*
 * The client's key exchange for the RSA suites. A 48-byte premaster secret starting with the
 * version the hello offered is encrypted (PKCS #1 v1.5) with the server's RSA key: the temporary
 * key of its ServerKeyExchange when it sent one, else the key of its certificate. The secret then
 * gives the master secret and the keys of the negotiated suite, and is wiped. TLS writes the
 * encrypted secret with a two-byte length, SSL 3.0 without one.
 */
package app.handshake.client;

import app.crypto.digest.RsaParameters;
import app.crypto.hmac.BaseAeadEngine;
import app.crypto.hmac.ProtocolSettings;
import app.crypto.hmac.TlsSession;
import app.crypto.hmac.TruncatedRecordException;
import app.collect.Types;
import tls.handshake.messages.HandshakeMessage;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;
import javax.crypto.Cipher;

public class ClientKeyHandler extends HandshakeMessage
{
    public ClientKeyHandler(TlsSession context)
    {
        super(context, (byte) 16);
    }

    @Override
    protected void parseBody()
    {
        this.writeKeyExchange(false);
    }

    @Override
    protected void processBody()
    {
        this.writeKeyExchange(true);
    }

    private void writeKeyExchange(boolean lengthPrefix)
    {
        BaseAeadEngine cipher = this.getConnection().getCurrentHolder().getOwner();
        byte[] preMasterSecret = cipher.buildHeader();

        ProtocolSettings server = this.getConnection().getHandshakeBuffer();
        RsaParameters key;
        if (server.isServerMode())
            key = server.getBuffer();
        else if (server.getDigest() != null)
            key = server.getDigest().exportParameters(false);
        else
            throw new TruncatedRecordException((byte) 40, "The server sent no RSA key to encrypt the premaster secret with.");

        byte[] encrypted;
        try
        {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, toPublicKey(key));
            encrypted = rsa.doFinal(preMasterSecret);
        }
        catch (GeneralSecurityException ex)
        {
            throw new TruncatedRecordException((byte) 80, ex.getMessage());
        }

        if (lengthPrefix)
            this.writeShort(Types.toShortBits(encrypted.length, 9));
        this.writeBytes(encrypted);

        cipher.setKey(preMasterSecret);
        cipher.reset();
        Arrays.fill(preMasterSecret, (byte) 0);
    }

    /** The JDK's form of an RSA public key given by its modulus and exponent. */
    static PublicKey toPublicKey(RsaParameters key) throws GeneralSecurityException
    {
        return KeyFactory.getInstance("RSA").generatePublic(
                new RSAPublicKeySpec(new BigInteger(1, key.modulus), new BigInteger(1, key.publicExponent)));
    }
}
