/*
 * The client's Finished message, the first one under the new keys. It proves that both sides saw
 * the same handshake: TLS 1.0 sends the 12 bytes the PRF gives for "client finished" over the MD5
 * and SHA-1 hashes of the handshake messages; SSL 3.0 sends the MD5 and SHA-1 hashes of the
 * messages, the sender "CLNT" and the master secret with their pads (36 bytes).
 */
package app.handshake.client;

import app.crypto.digest.HashAlgorithm;
import app.crypto.hmac.BaseAeadEngine;
import app.crypto.hmac.Md5Sha1Hmac;
import app.crypto.hmac.TlsSession;
import tls.handshake.messages.HandshakeMessage;

public class ClientFinishHandler extends HandshakeMessage
{
    /** The SSL 3.0 senders, "CLNT" and "SRVR". */
    static final byte[] CLIENT_SENDER = new byte[] {0x43, 0x4C, 0x4E, 0x54};
    static final byte[] SERVER_SENDER = new byte[] {0x53, 0x52, 0x56, 0x52};

    public ClientFinishHandler(TlsSession context)
    {
        super(context, (byte) 20);
    }

    @Override
    protected void parseBody()
    {
        this.writeBytes(sslVerifyData(this.getConnection(), CLIENT_SENDER));
    }

    @Override
    protected void processBody()
    {
        this.writeBytes(tlsVerifyData(this.getConnection(), "client finished"));
    }

    /** The MD5 hash of the handshake messages so far followed by their SHA-1 hash (36 bytes). */
    static byte[] handshakeHashes(TlsSession context)
    {
        return md5Sha1(context.getRecordBuffer().takeRemaining());
    }

    /** The MD5 hash of data followed by its SHA-1 hash (36 bytes). */
    static byte[] md5Sha1(byte[] data)
    {
        byte[] md5 = HashAlgorithm.createFromName("MD5").computeHash(data);
        byte[] sha1 = HashAlgorithm.createFromName("SHA1").computeHash(data);
        byte[] hashes = new byte[md5.length + sha1.length];
        System.arraycopy(md5, 0, hashes, 0, md5.length);
        System.arraycopy(sha1, 0, hashes, md5.length, sha1.length);
        return hashes;
    }

    /** TLS 1.0 verify data: PRF(master secret, label, MD5 + SHA-1 of the messages), 12 bytes. */
    static byte[] tlsVerifyData(TlsSession context, String label)
    {
        return negotiatedCipher(context).combineKeyStreams(context.getMasterSecret(), label, handshakeHashes(context), 12);
    }

    /** SSL 3.0 verify data: the padded MD5 and SHA-1 hashes of messages, sender and master secret. */
    static byte[] sslVerifyData(TlsSession context, byte[] sender)
    {
        byte[] messages = context.getRecordBuffer().takeRemaining();
        Md5Sha1Hmac hash = new Md5Sha1Hmac(context.getMasterSecret());
        hash.transformBlock(messages, 0, messages.length, messages, 0);
        if (sender != null)
            hash.transformFinalBlock(sender, 0, sender.length);
        else
            hash.transformFinalBlock(BaseAeadEngine.EMPTY_BYTES, 0, 0);
        return hash.getHash();
    }

    /**
     * The suite the handshake agreed on: once the change of cipher spec has switched the keys it
     * stands in the pending entry, before that in the one being negotiated.
     */
    static BaseAeadEngine negotiatedCipher(TlsSession context)
    {
        BaseAeadEngine cipher = context.getPendingHolder().getOwner();
        return cipher != null ? cipher : context.getCurrentHolder().getOwner();
    }
}
