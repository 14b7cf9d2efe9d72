/*
 * Computes record MACs and derives session key material for one cipher state. The encrypt and
 * decrypt MAC methods fill a 13-byte header with the sequence number, record type, wire version
 * and length, then hash that header together with the plaintext and return the digest. setKey
 * derives the master secret, and reset expands it into a key block whose slices are stored in the
 * session parameters.
 */
package app.crypto.hmac;

import app.arrays.BufferHelper;
import app.arrays.SystemArray;
import app.collect.Types;
import app.crypto.digest.HashAlgorithm;

final class RecordCipherState extends BaseAeadEngine {

    public RecordCipherState(final short cipherType, final String macName,
                             final int prfLength, final int fixedIvLength,
                             final int recordIvLength, final boolean exportable, final boolean cbcMode,
                             final byte hashAlgorithm, final byte hashSize, final short ivSize,
                             final byte keySize, final byte cipherMode) {
        super(cipherType, macName, prfLength, fixedIvLength, recordIvLength,
                exportable, cbcMode, hashAlgorithm, hashSize, ivSize,
                keySize, cipherMode);
    }

    /**
     * Both MAC methods reuse the single recordHeader array; locking on this object keeps one call
     * from overwriting another's header while it is being hashed.
     */
    private Object lock = new Object();

    @Override
    public final void setKey(final byte[] key) {
        // A zero-filled array the size of the key is stored first, then replaced by the value
        // derived from the key, the "master secret" label and the server random, with 48 as the
        // requested length.
        getParams().setMasterSecret(new byte[key.length]);
        getParams().setMasterSecret(this.combineKeyStreams(key, "master secret", getParams().getServerRandom(), 48));
    }

    @Override
    public final byte[] encryptPayload(final byte recordType, final byte[] plaintext) {
        synchronized (this.lock) {
            // Allocated once and reused. Its 13 bytes hold 8 for the sequence number, 1 for the
            // type, 2 for the version and 2 for the length.
            if (recordHeader == null)
                recordHeader = new byte[13];

            long seqNum;
            // Encryption takes the expiration time when the parameters are an EndOfStreamException
            // and the last access time otherwise; decryptPayload uses the opposite pairing.
            if (Types.isInstance(getParams(), EndOfStreamException.class))
                seqNum = getParams().getExpirationTime();
            else
                seqNum = getParams().getLastAccessTime();

            packLong(recordHeader, 0, seqNum);
            recordHeader[8] = recordType;
            packShort(recordHeader, 9, getParams().getWireVersion());

            // Build MAC data: seqNum || type || version || length || plaintext
            short length = Types.toShortBits(plaintext.length, 9);
            packShort(recordHeader, 11, length);

            HashAlgorithm mac = getDecCipher();
            // The header is fed first and the plaintext second, and the empty final block closes
            // the hash, so the digest covers exactly those bytes.
            mac.transformBlock(recordHeader, 0, recordHeader.length, recordHeader, 0);
            mac.transformBlock(plaintext, 0, plaintext.length, plaintext, 0);
            mac.transformFinalBlock(EMPTY_BYTES, 0, 0);

            return mac.getHash();
        }
    }

    private byte[] recordHeader;

    @Override
    public final byte[] decryptPayload(final byte recordType, final byte[] plaintext) {
        synchronized (this.lock) {
            if (recordHeader == null)
                recordHeader = new byte[13];

            long seqNum;
            // This mirrors encryptPayload but swaps the sequence getters and uses getEncCipher for
            // the MAC.
            if (Types.isInstance(getParams(), EndOfStreamException.class))
                seqNum = getParams().getLastAccessTime();
            else
                seqNum = getParams().getExpirationTime();

            packLong(recordHeader, 0, seqNum);
            recordHeader[8] = recordType;
            packShort(recordHeader, 9, getParams().getWireVersion());

            short length = Types.toShortBits(plaintext.length, 9);
            packShort(recordHeader, 11, length);

            HashAlgorithm mac = getEncCipher();
            mac.transformBlock(recordHeader, 0, recordHeader.length, recordHeader, 0);
            mac.transformBlock(plaintext, 0, plaintext.length, plaintext, 0);
            mac.transformFinalBlock(EMPTY_BYTES, 0, 0);

            return mac.getHash();
        }
    }

    @Override
    public final void reset() {
        // The block is built from the master secret, the "key expansion" label and the client
        // random, and is getOutputSize bytes long.
        byte[] keyBlock = this.combineKeyStreams(getParams().getMasterSecret(), "key expansion", getParams().getClientRandom(), this.getOutputSize());

        // Parsing key block
        final DualModeStream info = new DualModeStream(keyBlock);
        // Slices are read in sequence, so changing this order changes which bytes each field gets:
        // two digest-length slices go to the holder, and two padding-mode-sized slices become the
        // ticket and pre-master secret.
        getParams().getCurrentHolder().setKeyBytes(info.readBytes(this.getDigestLength()));
        getParams().getCurrentHolder().setValueBytes(info.readBytes(this.getDigestLength()));
        getParams().setTicket(info.readBytes(Types.extractValue(this.getPaddingMode(), 6)));
        getParams().setPreMasterSecret(info.readBytes(Types.extractValue(this.getPaddingMode(), 6)));

        // Without IV use, two more slices of MAC-length size are read, or empty arrays are stored
        // when that size is 0.
        if (!isUseIv()) {
            if (Types.extractValue(Byte.valueOf(getMacLength()), 6) != 0) {
                getParams().setEncryptedKey(info.readBytes(Types.extractValue(getMacLength(), 6)));
                getParams().setLocalRandom(info.readBytes(Types.extractValue(getMacLength(), 6)));
            } else {
                getParams().setEncryptedKey(EMPTY_BYTES);
                getParams().setLocalRandom(EMPTY_BYTES);
            }
        } else {
            // With IV use, the two slices read above are replaced by write keys derived from them
            // with the client and server labels.
            final byte[] clientWriteKey = this.combineKeyStreams(getParams().getTicket(), "client write key",
                    getParams().getServerRandom(), Types.extractValue(getTagBits(), 6));
            final byte[] serverWriteKey = this.combineKeyStreams(getParams().getPreMasterSecret(), "server write key",
                    getParams().getServerRandom(), Types.extractValue(getTagBits(), 6));

            getParams().setTicket(clientWriteKey);
            getParams().setPreMasterSecret(serverWriteKey);

            if (Types.extractValue(getMacLength(), 6) > 0) {
                // Example: a MAC length of 8 gives a 16-byte block; bytes 0–7 become the encrypted
                // key and bytes 8–15 the local random.
                final byte[] ivBlock = this.combineKeyStreams(EMPTY_BYTES, "IV block",
                        getParams().getServerRandom(), Types.extractValue(getMacLength(), 6) << 1);

                getParams().setEncryptedKey(new byte[getMacLength()]);
                BufferHelper.copy(SystemArray.wrapVector(ivBlock), 0,
                        SystemArray.wrapVector(getParams().getEncryptedKey()), 0,
                        getParams().getEncryptedKey().length);

                getParams().setLocalRandom(new byte[getMacLength()]);
                BufferHelper.copy(SystemArray.wrapVector(ivBlock), Types.extractValue(getMacLength(), 6),
                        SystemArray.wrapVector(getParams().getLocalRandom()), 0,
                        getParams().getLocalRandom().length);
            } else {
                getParams().setEncryptedKey(EMPTY_BYTES);
                getParams().setLocalRandom(EMPTY_BYTES);
            }
        }

        // The parameters are removed from SessionCache once new key material has been stored in
        // them.
        SessionCache.remove(getParams());

        info.closeStream();
    }

}
