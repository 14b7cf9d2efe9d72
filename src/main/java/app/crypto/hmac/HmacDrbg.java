/*
 * Produces connection secrets and record MACs for the handshake state reached through getParams().
 * setKey builds the master secret from three labelled hash rounds over the server random. reset
 * expands that master secret with the client random into a key block and splits it into
 * per-direction keys and related fields. encryptPayload and decryptPayload each run a two-pass
 * padded MAC over one record. Both MAC methods share the counter buffer and rewrite it on every
 * call, so concurrent calls on one instance would interfere.
 */
package app.crypto.hmac;

import app.arrays.BufferHelper;
import app.arrays.CharCategories;
import app.arrays.StringHelper;
import app.arrays.SystemArray;
import app.arrays.encoding.CodePage;
import app.collect.Types;
import app.crypto.digest.HashAlgorithm;

// Derives key material from labelled hashes and computes pad-based record MACs.

final class HmacDrbg extends BaseAeadEngine
{
    /**
     * Eleven-byte MAC header, allocated on first use: an 8-byte sequence value, one caller byte,
     * then a 2-byte data length.
     */
    private byte[] counter;
    /**
     * Pad buffers of repeated 0x36 and 0x5C; each is hashed right after the key, in the inner and
     * outer MAC passes respectively.
     */
    private byte[] innerPad;
    private byte[] outerPad;

    public HmacDrbg(short revision, String name, int strength,
               int diversifier, int size, boolean seed, boolean predict,
               byte policy, byte factor, short depth, byte method,
               byte mailboxOffset)
    {
        super(revision, name, strength, diversifier,
                size, seed, predict, policy, factor, depth,
                method, mailboxOffset);
        int actualSize;
        // The pad length depends on diversifier: 48 bytes when it is 0, otherwise 40.
        if (diversifier == 0)
        {
            actualSize = 48;
        }
        else
        {
            actualSize = 40;
        }

        this.innerPad = new byte[actualSize];
        this.outerPad = new byte[actualSize];

        for (int i = 0; i < actualSize; ++i)
        {
            innerPad[i] = 0x36;
            outerPad[i] = 0x5C;
        }
    }

    /**
     * Two-stage hash: SHA-1 over the label bytes, key and seed, then MD5 over the key and that
     * SHA-1 value. Each call therefore returns a 16-byte MD5 digest, whatever the input sizes. The
     * label is encoded with the default code page.
     */
    private static byte[] derive(byte[] key, String label, byte[] seed)
    {
        HashAlgorithm outerDigest = HashAlgorithm.createFromName("MD5");
        HashAlgorithm innerDigest = HashAlgorithm.createFromName("SHA1");

        DualModeStream stream = new DualModeStream();
        stream.writeBytes(CodePage.getDefault().getBytes(label));
        stream.writeBytes(key);
        stream.writeBytes(seed);

        // Hashes the first getPosition() bytes, meaning everything written to the stream so far.
        byte[] inter = innerDigest.computeHash(stream.takeRemaining(), 0, Types.castToInt32(stream.getPosition(), 11));
        // The stream is reset so the second pass starts from the key instead of appending to the
        // first pass's input.
        stream.resetSequence();
        stream.writeBytes(key);
        stream.writeBytes(inter);

        byte[] result = outerDigest.computeHash(stream.takeRemaining(), 0, Types.castToInt32(stream.getPosition(), 11));
        stream.resetSequence();

        return result;
    }

    @Override
    public final void setKey(byte[] hmac)
    {
        // Three derive rounds, labelled A, BB and CCC, run over the server random with the hmac
        // argument as key. They give 3 × 16 = 48 bytes, which become the master secret.
        DualModeStream buffer = new DualModeStream();
        buffer.writeBytes(derive(hmac, "A", getParams().getServerRandom()));
        buffer.writeBytes(derive(hmac, "BB", getParams().getServerRandom()));
        buffer.writeBytes(derive(hmac, "CCC", getParams().getServerRandom()));
        getParams().setMasterSecret(buffer.takeRemaining());
    }

    /**
     * Computes the MAC of an outgoing record.
     *
     * @param sequence The byte written after the sequence number.
     * @param data     The record data.
     * @return The MAC.
     */
    @Override
    public final byte[] encryptPayload(byte sequence, byte[] data)
    {
        // Inner pass hashes the write key, inner pad, header and data. The outer pass then hashes
        // the same key, the outer pad and the inner digest.
        HashAlgorithm hash = createEngine();
        byte[] hashKey = getParams().getPendingHolder().getKeyBytes();

        hash.transformBlock(hashKey, 0, hashKey.length, hashKey, 0);
        hash.transformBlock(innerPad, 0, innerPad.length, innerPad, 0);

        // Allocated lazily and reused; the code below overwrites every byte before hashing.
        if (counter == null)
        {
            counter = new byte[11];
        }

        // When the params object is an EndOfStreamException, the outgoing MAC uses the expiration
        // time, and otherwise the last access time. decryptPayload picks the opposite value, so
        // each direction uses a different one.
        long seq = Types.is(getParams(), EndOfStreamException.class) ? getParams().getExpirationTime() :
                getParams().getLastAccessTime();

        // Header layout: bytes 0–7 hold the sequence value, byte 8 the caller's byte, and bytes
        // 9–10 the data length.
        BaseAeadEngine.packLong(counter, 0, seq);
        counter[8] = sequence;
        BaseAeadEngine.packShort(counter, 9, Types.castToInt16(data.length, 9));
        hash.transformBlock(counter, 0, counter.length, counter, 0);
        hash.transformBlock(data, 0, data.length, data, 0);
        hash.transformFinalBlock(BaseAeadEngine.EMPTY_BYTES, 0, 0);
        byte[] mac = hash.getHash();
        // The reset keeps the inner pass's input out of the outer hash.
        hash.reset();

        hash.transformBlock(hashKey, 0, hashKey.length, hashKey, 0);
        hash.transformBlock(outerPad, 0, outerPad.length, outerPad, 0);

        hash.transformBlock(mac, 0, mac.length, mac, 0);
        hash.transformFinalBlock(BaseAeadEngine.EMPTY_BYTES, 0, 0);

        return hash.getHash();
    }

    /**
     * Computes the MAC of an incoming record.
     *
     * @param sequence The byte written after the sequence number.
     * @param data     The record data.
     * @return The MAC.
     */
    @Override
    public final byte[] decryptPayload(byte sequence, byte[] data)
    {
        // Same two-pass MAC as encryptPayload, but keyed with the read holder's value bytes
        // instead of the pending holder's key bytes, and with the time source swapped.
        HashAlgorithm hash = createEngine();
        byte[] hashKey = getParams().getReadHolder().getValueBytes();

        hash.transformBlock(hashKey, 0, hashKey.length, hashKey, 0);
        hash.transformBlock(innerPad, 0, innerPad.length, innerPad, 0);

        if (counter == null)
        {
            counter = new byte[11];
        }

        long seq = Types.is(getParams(), EndOfStreamException.class) ? getParams().getLastAccessTime() :
                getParams().getExpirationTime();

        BaseAeadEngine.packLong(counter, 0, seq);
        counter[8] = sequence;
        BaseAeadEngine.packShort(counter, 9, Types.castToInt16(data.length, 9));
        hash.transformBlock(counter, 0, counter.length, counter, 0);
        hash.transformBlock(data, 0, data.length, data, 0);
        hash.transformFinalBlock(BaseAeadEngine.EMPTY_BYTES, 0, 0);
        byte[] mac = hash.getHash();

        hash.reset();

        hash.transformBlock(hashKey, 0, hashKey.length, hashKey, 0);
        hash.transformBlock(outerPad, 0, outerPad.length, outerPad, 0);

        hash.transformBlock(mac, 0, mac.length, mac, 0);
        hash.transformFinalBlock(BaseAeadEngine.EMPTY_BYTES, 0, 0);

        return hash.getHash();
    }

    @Override
    public final void reset()
    {
        // Builds a key block of exactly getOutputSize() bytes from 16-byte derive rounds over the
        // master secret and client random, then slices it in a fixed order.
        DualModeStream genresult = new DualModeStream();

        int injected = 1;
        int offset = 0x41;

        // Labels grow as A, BB, CCC, ... until enough key material is produced
        while (genresult.getPosition() < getOutputSize())
        {
            String resultKey = StringHelper.EMPTY;

            // Builds the label as the current letter repeated injected times: A, then BB, then
            // CCC.
            for (int i = 0; i < injected; ++i)
            {
                resultKey = StringHelper.concat(resultKey, CharCategories.charToString((char) offset));
            }

            byte[] output = derive(getParams().getMasterSecret(), resultKey.toString(), getParams().getClientRandom());

            // The last chunk is cut so the block ends exactly at getOutputSize(). For example,
            // with a size of 40 the rounds write 16, 16 and then 8 bytes.
            genresult.write(output, 0, genresult.getPosition() + output.length > getOutputSize() ?
                    getOutputSize() - Types.castToInt32(Long.valueOf(genresult.getPosition()), 11) : output.length);

            offset += 1;
            // The char cast keeps offset within the 16-bit char range.
            offset = (char) offset;
            injected++;
        }

        DualModeStream buffer = new DualModeStream(genresult.takeRemaining());
        // Slices are read in sequence: key bytes, value bytes, ticket, pre-master secret, then the
        // two MAC-length fields. Reordering any read shifts every field after it.
        getParams().getCurrentHolder().setKeyBytes(buffer.readBytes(getDigestLength()));
        getParams().getCurrentHolder().setValueBytes(buffer.readBytes(getDigestLength()));
        getParams().setTicket(buffer.readBytes(Types.castToInt32(getPaddingMode(), 6)));
        getParams().setPreMasterSecret(buffer.readBytes(Types.castToInt32(getPaddingMode(), 6)));

        // Without the IV flag, the last two fields come straight from the key block, or are empty
        // when getMacLength() is 0.
        if (!isUseIv())
        {
            if (Types.castToInt32(Byte.valueOf(getMacLength()), 6) != 0)
            {
                getParams().setEncryptedKey(buffer.readBytes(Types.castToInt32(getMacLength(), 6)));
                getParams().setLocalRandom(buffer.readBytes(Types.castToInt32(getMacLength(), 6)));
            }
            else
            {
                getParams().setEncryptedKey(BaseAeadEngine.EMPTY_BYTES);
                getParams().setLocalRandom(BaseAeadEngine.EMPTY_BYTES);
            }
        }
        else
        {
            // With the IV flag, the ticket is replaced by MD5 of the ticket plus the server
            // random, and the pre-master secret by MD5 of itself plus the client random. Each is
            // truncated to getTagBits() bytes.
            HashAlgorithm hash =
                    HashAlgorithm.createFromName("MD5");
            byte[] nonce = new byte[(hash.getHashSize() >> 3)];

            hash.transformBlock(getParams().getTicket(), 0, getParams().getTicket().length, nonce, 0);
            hash.transformFinalBlock(getParams().getServerRandom(), 0, getParams().getServerRandom().length);
            byte[] tagReceive = new byte[getTagBits()];
            BufferHelper.copy(SystemArray.wrapVector(hash.getHash()), 0,
                    SystemArray.wrapVector(tagReceive), 0,
                    Types.castToInt32(getTagBits(), 6));
            hash.reset();

            hash.transformBlock(getParams().getPreMasterSecret(), 0, getParams().getPreMasterSecret().length, nonce, 0);
            hash.transformFinalBlock(getParams().getClientRandom(), 0, getParams().getClientRandom().length);
            byte[] tagSend = new byte[getTagBits()];
            BufferHelper.copy(SystemArray.wrapVector(hash.getHash()), 0,
                    SystemArray.wrapVector(tagSend), 0,
                    Types.castToInt32(getTagBits(), 6));
            getParams().setTicket(tagReceive);
            getParams().setPreMasterSecret(tagSend);

            // Here the two MAC-length fields are not taken from the key block. They are MD5
            // digests of the server and client randoms, truncated to getMacLength() bytes.
            if (Types.castToInt32(getMacLength(), 6) > 0)
            {
                hash.reset();
                byte[] hmac = hash.computeHash(getParams().getServerRandom(), 0, getParams().getServerRandom().length);
                getParams().setEncryptedKey(new byte[getMacLength()]);
                BufferHelper.copy(SystemArray.wrapVector(hmac), 0,
                        SystemArray.wrapVector(getParams().getEncryptedKey()), 0,
                        Types.castToInt32(getMacLength(), 6));

                hash.reset();
                hmac = hash.computeHash(getParams().getClientRandom(), 0, getParams().getClientRandom().length);
                getParams().setLocalRandom(new byte[getMacLength()]);
                BufferHelper.copy(SystemArray.wrapVector(hmac), 0,
                        SystemArray.wrapVector(getParams().getLocalRandom()), 0,
                        Types.castToInt32(getMacLength(), 6));
            }
            else
            {
                getParams().setEncryptedKey(BaseAeadEngine.EMPTY_BYTES);
                getParams().setLocalRandom(BaseAeadEngine.EMPTY_BYTES);
            }
        }

        // Once all fields are replaced, the params object is removed from SessionCache and both
        // streams are reset.
        SessionCache.remove(getParams());
        buffer.resetSequence();
        genresult.resetSequence();
    }
}
