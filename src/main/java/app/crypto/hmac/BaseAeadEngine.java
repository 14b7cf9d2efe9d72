/*
 * Provides the shared record logic for a cipher suite. It expands a secret into key streams,
 * builds the two cipher engines and HMAC digests from session parameters, pads and encrypts
 * outgoing records, and decrypts incoming records and splits them into data and MAC. The
 * constructor fixes the suite's numeric settings. setParams must then supply a session, and init
 * must run before concatWithPadding or splitMessage, because both use the transforms init creates.
 * Subclasses provide keying, reset and per-record payload encryption, while the digest type drives
 * both getDigestLength and createEngine, so MAC length and HMAC hash agree for types 0 and 2.
 */
package app.crypto.hmac;

import app.arrays.OutOfRangeException;
import app.collect.Types;
import app.crypto.digest.HashAlgorithm;
import app.crypto.digest.KeyedHashAlgorithm;
import app.crypto.digest.Point2;
import app.crypto.digest.StreamCipher;
import app.arrays.encoding.CodePage;

public abstract class BaseAeadEngine {

    //region Properties

    private TlsSession params;
    private short version;
    private boolean useIv;
    private String label;
    /**
     * Set to 1 only when the constructor gets useMac, and otherwise stays 0. Value 1 turns on
     * block-cipher settings in init, trailing padding in concatWithPadding and padding removal in
     * splitMessage.
     */
    private int direction;
    /**
     * Encryption engine
     */
    private Point2 encEngine;
    /**
     * Decryption engine
     */
    private Point2 decEngine;

    /**
     * Transform built from the decryption engine
     */
    private StreamCipher decMac;

    /**
     * Transform built from the encryption engine
     */
    private StreamCipher encMac;

    private KeyedHashAlgorithm decCipher;

    private KeyedHashAlgorithm encCipher;

    private int engineType;
    private int digestType;
    private int keySize;
    private byte paddingMode;
    private byte tagBits;
    private byte blockBits;
    private short flags;
    private byte macLength;
    /**
     * Computed once in the constructor as twice the sum of paddingMode, the digest length and
     * macLength, and returned unchanged by getOutputSize.
     */
    private int macSize;

    public static byte[] EMPTY_BYTES = new byte[]{};

    //endregion Properties

    static void packLong(byte[] source, int index, long value) {

        // Writes a 64-bit value big-endian into the first eight bytes of the
        // buffer; the index argument is not used.
        if (source.length - 8 < 0)
            throw new app.arrays.OutOfRangeException("offset");

        // Most significant byte first: the shift by 56 puts bits 63..56 in byte 0, down to the
        // unshifted low byte in byte 7.
        source[0] = Types.toByte((value >> 56), 12);
        source[1] = Types.toByte((value >> 48), 12);
        source[2] = Types.toByte((value >> 40), 12);
        source[3] = Types.toByte((value >> 32), 12);
        source[4] = Types.toByte((value >> 24), 12);
        source[5] = Types.toByte((value >> 16), 12);
        source[6] = Types.toByte((value >> 8), 12);
        source[7] = Types.toByte(value, 12);
    }

    // Writes a 16-bit value big-endian at the given index.
    static void packShort(byte[] source, int index, short value) {
        // Needs two bytes from index on: for a 5-byte buffer, index 3 is accepted and writes bytes
        // 3 and 4, while index 4 throws.
        if (index > source.length - 2)
            throw new OutOfRangeException("offset");

        source[index] = Types.toByte((value >> 8), 9);
        source[index + 1] = Types.toByte(value, 7);

    }

    public BaseAeadEngine(short version, String tag, int engineType, int digestType, int keySize, boolean useIv, boolean useMac, byte paddingMode, byte tagBits, short commands, byte macLength, byte blockBits) {

        this.version = version;
        this.label = tag;
        this.engineType = engineType;
        this.digestType = digestType;
        this.keySize = keySize;
        this.useIv = useIv;
        if (useMac) {
            this.direction = 1;
        }
        this.paddingMode = paddingMode;
        this.tagBits = tagBits;
        this.flags = commands;
        this.macLength = macLength;
        this.blockBits = blockBits;

        // Example: paddingMode 20, digest type 2 (20 bytes) and macLength 16 sum to 56, which the
        // next line doubles to 112.
        macSize = (Types.toInt(paddingMode, 6) + getDigestLength() + Types.toInt(this.macLength, 6));
        macSize = macSize << 1;
    }


    public byte getMacLength() {
        return macLength;
    }

    public int getOutputSize() {
        return macSize;
    }

    public void splitMessage(byte[] input, byte[][] data, byte[][] mac) {

        // The whole record is decrypted in place before splitting, so the caller's input array
        // holds plaintext afterwards.
        decMac.transformBlock(input, 0, input.length, input, 0);
        int offset;
        if (getDirection() == 1) {
            if (input.length < 1)
                throw new OutOfRangeException("offset");
            // The last byte holds the padding length.
            offset = Types.toInt(input[input.length - 1], 6);
            offset += 1;
            offset = input.length - offset;
            // Example: a 32-byte record ending in 3 with a 20-byte digest gives 32 - 4 - 20 = 8
            // data bytes, a MAC at bytes 8..27, and the last four bytes dropped as padding.
            offset = offset - this.getDigestLength();
        } else {
            offset =
                    input.length - this.getDigestLength();
        }

        // A padding value or digest longer than the record gives a negative offset, which is
        // rejected here before any array is allocated.
        if (offset < 0)
            throw new OutOfRangeException("offset");

        // Results are returned through the first slot of each caller-supplied outer array.
        data[0] = new byte[offset];
        mac[0] = new byte[this.getDigestLength()];

        app.arrays.BufferHelper.copy(app.arrays.SystemArray.wrapVector(input), 0, app.arrays.SystemArray.wrapVector(data[0]), 0,
                data[0].length);

        app.arrays.BufferHelper.copy(app.arrays.SystemArray.wrapVector(input), data[0].length, app.arrays.SystemArray.wrapVector(mac[0]),
                0, mac[0].length);

    }

    /**
     * Must be called before init and buildHeader, which read the session without checking for
     * null.
     */
    public void setParams(TlsSession value) {
        this.params = value;
    }

    public int getDirection() {
        return direction;
    }

    //region Action
    public abstract void setKey(byte[] value);


    /**
     * Expands a secret with the given digest in HMAC rounds
     *
     * @param digest specified digest to use
     * @param data   secret used as the HMAC key
     * @param salt   seed mixed into every round
     * @param size   number of output bytes
     * @return the first {@code size} bytes of the expansion
     */
    public byte[] pHash(HashAlgorithm digest, byte[] data, byte[] salt, int size) {

        // Real "PRF" cycle
        int temp3 = digest.getHashSize() / 8;
        // getHashSize is in bits, so temp3 is the hash length in bytes; rounds are size divided by
        // it, rounded up. A 20-byte hash and size 48 give 2 plus 1 for the remainder, so 3 rounds
        // produce 60 bytes.
        int round = (size / temp3);
        if (size % temp3 > 0) ++round;

        HashAlgorithm inner = new HmacDigest(digest, data);
        DualModeStream result = new DualModeStream();

        // a[0] is the salt and each a[i] is the HMAC of a[i-1], so the chain grows by one entry
        // per round.
        byte[][] a = new byte[round + 1][];
        a[0] = salt;

        for (int i = 1; i <= round; i++) {

            DualModeStream innerResult = new DualModeStream();

            int step = i - 1;
            inner.transformFinalBlock(a[step], 0, a[step].length);

            a[i] = inner.getHash();
            // Each output block is the HMAC of the current chain value followed by the salt.
            innerResult.writeBytes(a[i]);
            innerResult.writeBytes(salt);

            step = (int) innerResult.getLength();
            step = Types.toInt(step, 11);
            inner.transformFinalBlock(innerResult.takeRemaining(), 0, step);
            byte[] hashBytes = inner.getHash();

            result.writeBytes(hashBytes);
            // The per-round buffer is cleared after use; only result accumulates across rounds.
            innerResult.resetSequence();
        }

        // Only the first size bytes are copied out, dropping the unused tail of the last round.
        byte[] final_data = new byte[size];
        app.arrays.BufferHelper.copy(app.arrays.SystemArray.wrapVector(result.takeRemaining()), 0, app.arrays.SystemArray.wrapVector(final_data),
                0, (size));
        result.resetSequence();
        return final_data;
    }

    public abstract byte[] encryptPayload(byte code, byte[] data);

    public abstract byte[] decryptPayload(byte code, byte[] data);

    //endregion Action


    public short getVersion() {
        return version;
    }

    public int getDigestLength()
    {
        // Digest type 0 gives a 16-byte MAC and type 2 gives 20; any other type gives 0, so
        // splitMessage yields an empty MAC and macSize gets no digest part.
        switch(this.digestType)
        {
            case 0:
                return 16;
            case 2:
                return 20;
            default:
                return 0;
        }
    }

    protected final KeyedHashAlgorithm getEncCipher() {
        return encCipher;
    }

    protected final KeyedHashAlgorithm getDecCipher() {
        return decCipher;
    }

    // Builds a 48-byte random block whose first two bytes carry the session's
    // 16-bit value big-endian.
    public byte[] buildHeader() {

        // The session must be an EndOfStreamException here; any other TlsSession type makes the
        // cast throw ClassCastException.
        TlsSession branch = params;
        EndOfStreamException cx = (EndOfStreamException) branch;


        byte[] header = params.randomBytes(48);

        // Overwrites the first two random bytes with the payload length, high byte first.
        header[0] = Types.toByte((cx.getPayloadLength()) >> 8, 9);
        header[1] = Types.toByte((cx.getPayloadLength()), 7);
        return header;
    }

    public boolean isUseIv() {
        return useIv;
    }

    public byte getPaddingMode() {
        return paddingMode;
    }


    // Concatenates both parts, pads to the block size when direction is 1,
    // and runs the result through the encryption transform.
    public byte[] concatWithPadding(byte[] first, byte[] second) {

        // Without direction 1 this buffer is the final message: the two parts joined with no
        // padding.
        byte[] message = new byte[first.length + second.length];
        int pad = 0;
        int off = 0;
        int msg_size = first.length + second.length;
        if (getDirection() == 1) {
            pad = 1;
            ++msg_size;
            // One byte is reserved for the pad length, then off is what completes the block.
            // Example: blockBits 16 with parts of 10 and 20 bytes gives 31, so off is 1 and the
            // total is 32.
            off = Types.toInt(blockBits, 6) - (msg_size % (Types.toInt(blockBits, 6)));
            int blkLen = Types.toInt(Byte.valueOf(blockBits), 6);
            // When the length already fills whole blocks, off would equal the block size; setting
            // it to 0 avoids adding a full extra block and leaves only the length byte.
            if (off == blkLen)
                off = 0;
            msg_size = msg_size + off;
            message = new byte[msg_size];
        }

        app.arrays.BufferHelper.copy(app.arrays.SystemArray.wrapVector(first), 0, app.arrays.SystemArray.wrapVector(message), 0, first.length);
        app.arrays.BufferHelper.copy(app.arrays.SystemArray.wrapVector(second), 0, app.arrays.SystemArray.wrapVector(message), first.length,
                second.length);

        if (pad > 0) {
            int newSize = first.length + second.length;
            // Writes off + 1 bytes, each holding off, covering the padding and the reserved length
            // byte; in the example, bytes 30 and 31 become 1.
            for (int i = newSize; i < newSize + off + 1; i++)
                message[i] = Types.toByte(off, 9);
        }

        // Encrypts in place over msg_size bytes, so the returned array is ciphertext.
        this.encMac.transformBlock(message, 0, msg_size, message, 0);

        return message;
    }

    public String getLabel() {
        return label;
    }

    public abstract void reset();

    final HashAlgorithm createEngine() {
        // Mirrors getDigestLength: type 0 is MD5, type 2 is SHA-1, and any other type returns
        // null, which init passes straight to HmacDigest.
        switch (digestType) {

            case 0:
                return HashAlgorithm.createFromName("MD5");

            case 2:
                return HashAlgorithm.createFromName("SHA1");

            default:
                return null;
        }


    }

    public TlsSession getParams() {
        return params;
    }

    // XOR of the MD5 and SHA-1 expansions over the two halves of the secret.
    public byte[] combineKeyStreams(byte[] value, String tag, byte[] data, int size) {
        // Each half is the length divided by two, rounded up, so for an odd length the middle byte
        // belongs to both: a 5-byte secret gives bytes 0..2 and 2..4.
        int length = value.length >> 1;

        if ((value.length & 1) == 1) ++length;
        DualModeStream builder = new DualModeStream();
        // The salt is the tag in the default code page followed by data, and the same salt feeds
        // both expansions.
        builder.writeBytes(CodePage.getDefault().getBytes(tag));
        builder.writeBytes(data);
        byte[] salt = builder.takeRemaining();
        builder.resetSequence();

        byte[] secret = new byte[length];
        app.arrays.BufferHelper.copy(app.arrays.SystemArray.wrapVector(value), 0, app.arrays.SystemArray.wrapVector(secret), 0, (length));
        byte[] md5_data = pHash(HashAlgorithm.createFromName("MD5"), secret, salt, size);

        secret = new byte[length];
        app.arrays.BufferHelper.copy(app.arrays.SystemArray.wrapVector(value), value.length - length, app.arrays.SystemArray.wrapVector(secret), 0, (length));
        byte[] sha_data = pHash(HashAlgorithm.createFromName("SHA1"), secret, salt, size);

        byte[] buf = new byte[size];
        // Both expansions have exactly size bytes from pHash; each output byte is the XOR of the
        // two bytes at the same position.
        for (int i = 0; i < size; i++) {
            buf[i] = Types.toByte(((Types.toInt(md5_data[i], 6)) ^ (Types.toInt(sha_data[i], 6))), 9);
        }

        return buf;
    }

    public int getKeySize() {
        return keySize;
    }

    public byte getTagBits() {
        return tagBits;
    }

    public void init() {
        // Only engine types 0, 2, 3, 4 and 6 create an engine; any other value leaves encEngine as
        // it was, so a fresh instance would fail on the calls below.
        switch(this.engineType)
        {
            case 0:{
                this.encEngine = app.crypto.digest.ConstructorInfo.create();
            }
            break;
            case 2:{
                this.encEngine = app.crypto.digest.RC2Algorithm.createDefault();
            }
            break;
            case 3:{
                this.encEngine = new app.crypto.digest2.Rc4Cipher();
            }
            break;
            case 4:{
                this.encEngine = app.crypto.digest.RijndaelAlgorithm.getDefault();
            }
            break;
            case 6:{
                this.encEngine = app.crypto.digest.JavaType.create();
            }
            break;
        }

        // Block settings apply only when direction is 1; tagBits and blockBits are byte counts
        // turned into bits by the shift, so 16 becomes 128.
        if(this.direction == 1)
        {
            this.encEngine.setMode(this.direction);
            this.encEngine.setPadding(1);
            this.encEngine.setEffectiveKeySize(Types.toInt(this.tagBits, 6) << 3);
            this.encEngine.setBlockSize(Types.toInt(this.blockBits, 6) << 3);
        }
        // Key and IV sources are swapped between session kinds. An EndOfStreamException session
        // encrypts with the ticket and encrypted key and decrypts with the pre-master secret and
        // local random, and other sessions do the reverse, so the two ends pair up.
        if(Types.isInstance(this.params, EndOfStreamException.class))
        {
            this.encEngine.setKey(this.params.getTicket());
            this.encEngine.setIv(this.params.getEncryptedKey());
        }
        else
        {
            this.encEngine.setKey(this.params.getPreMasterSecret());
            this.encEngine.setIv(this.params.getLocalRandom());
        }

        this.encMac = this.encEngine.createEncryptor();

        // Whichever branches run here and at the end of init, decCipher ends up keyed with the
        // holder's key bytes and encCipher with its value bytes.
        if(Types.isInstance(this.params, EndOfStreamException.class))
        {
            this.decCipher =  new HmacDigest(this.createEngine(), this.params.getCurrentHolder().getKeyBytes());
        }
        else
            this.encCipher = new HmacDigest(this.createEngine(), this.params.getCurrentHolder().getValueBytes());



        // Same type selection as for encEngine, but a separate instance, so each direction keeps
        // its own state.
        switch(this.engineType)
        {
            case 0:{
                this.decEngine = app.crypto.digest.ConstructorInfo.create();
            }
            break;
            case 2:{
                this.decEngine = app.crypto.digest.RC2Algorithm.createDefault();
            }
            break;
            case 3:{
                this.decEngine = new app.crypto.digest2.Rc4Cipher();
            }
            break;
            case 4:{
                this.decEngine = app.crypto.digest.RijndaelAlgorithm.getDefault();
            }
            break;
            case 6:{
                this.decEngine = app.crypto.digest.JavaType.create();
            }
            break;
        }

        if(this.direction == 1)
        {
            this.decEngine.setMode(this.direction);
            this.decEngine.setPadding(1);
            this.decEngine.setEffectiveKeySize(Types.toInt(this.tagBits, 6) << 3);
            this.decEngine.setBlockSize(Types.toInt(this.blockBits, 6) << 3);
        }
        if(Types.isInstance(this.params, EndOfStreamException.class))
        {
            this.decEngine.setKey(this.params.getPreMasterSecret());
            this.decEngine.setIv(this.params.getLocalRandom());
        }
        else
        {
            this.decEngine.setKey(this.params.getTicket());
            this.decEngine.setIv(this.params.getEncryptedKey());
        }

        // splitMessage uses this decryptor, so init must run before any incoming record is split.
        this.decMac = this.decEngine.createDecryptor();

        if(Types.isInstance(this.params, EndOfStreamException.class))
        {
            this.encCipher =  new HmacDigest(this.createEngine(), this.params.getCurrentHolder().getValueBytes());
        }
        else
            this.decCipher = new HmacDigest(this.createEngine(), this.params.getCurrentHolder().getKeyBytes());
    }
}
