/*
 * Holds the settings of one cipher suite (version, cipher mode, digest type, sizes and pad values)
 * and turns them into a pair of ciphers and a pair of HMACs. After the constructor, setParameters
 * must be called and then initialize; initialize builds the cipher objects and HMACs that
 * padAndConcat and splitDecrypted use. padAndConcat pads outgoing bytes and runs them through
 * decryptor in place. splitDecrypted runs incoming bytes through encryptor and splits content from
 * MAC. deriveKey expands a secret with pbkdf2 under two digests, and subclasses supply keying,
 * reset and per-block transforms.
 */
package crypto.cipher.suite;

import app.array2.ObjectArray;
import app.array2.PrimitiveArrays;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher.BlockCipher;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher.CertUtil;
import crypto.cipher.engine.CipherProviderA;
import crypto.cipher.engine.CipherProviderB;
import crypto.cipher.engine.CipherProviderC;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher.CryptoTransform;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher.DigestEngine;
import crypto.cipher.engine.DigestProviderA;
import crypto.cipher.engine.Mac;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher.SymmetricCipher;
import psd.error.ArgumentException;
import app.crypto.rsa.HmacCore;
import app.crypto.rsa.Rc4Engine;
import app.encoding.TextCodec;
import app.arrays.TypeUtil;

public abstract class CipherSuite {

    private short trailer;

    /**
     * Used as a block length: padAndConcat pads up to a multiple of its value, and initialize
     * passes eight times it as the prefix bits.
     */
    private byte padByte;

    private String name;

    private int blockSize;

    private Mac readCipher;

    private BlockCipher decoder;

    private int mode;

    /**
     * 1 when the constructor's extended flag was true, otherwise 0; it turns on padding in
     * padAndConcat and splitDecrypted and the extra cipher setup in initialize.
     */
    private int extended;

    /**
     * Built by initialize from decoder; splitDecrypted runs each fragment through it in place.
     */
    private CryptoTransform encryptor;

    private BlockCipher encoder;

    private NotImplementedArrayException parameters;

    private int digestType;

    private byte prefix;

    private byte suffix;

    private Mac writeCipher;

    /**
     * Built by initialize from encoder; padAndConcat runs its padded output through it in place.
     */
    private CryptoTransform decryptor;

    private byte lead;

    private boolean padded;

    private short version;

    private int totalLength;

    public static byte[] EMPTY = new byte[0];

    public CipherSuite(short version, String name, int mode, int digestType, int blockSize, boolean padded, boolean extended, byte prefix, byte suffix, short trailer, byte lead, byte padByte) {
        this.version = version;
        this.name = name;
        this.mode = mode;
        this.digestType = digestType;
        this.blockSize = blockSize;
        this.padded = padded;
        if (extended) {
            this.extended = 1;
        }
        this.prefix = prefix;
        this.suffix = suffix;
        this.trailer = trailer;
        this.lead = lead;
        this.padByte = padByte;
        // digestType must already be set because getDigestSize reads it. Because + binds tighter
        // than <<, the whole sum is doubled: converted prefix and lead values of 16 each with a
        // 20-byte digest give (16 + 20 + 16) << 1 = 104.
        this.totalLength = TypeUtil.toUnsignedInt(prefix, 6) + getDigestSize() + TypeUtil.toUnsignedInt(this.lead, 6) << 1;
    }

    static void writeShort(byte[] buffer, int offset, short value) {
        // Rejects the call when fewer than two bytes remain after offset; the high byte is written
        // first.
        if (offset > (buffer.length - 2)) {
            throw new ArgumentException("offset");
        }
        buffer[offset] = TypeUtil.toByte(value >> 8, 9);
        buffer[offset + 1] = TypeUtil.toByte(value, 7);
    }

    static void writeLong(byte[] buffer, int offset, long value) {
        // Needs eight bytes from offset; the bytes go most significant first.
        if (offset > (buffer.length - 8)) {
            throw new ArgumentException("offset");
        }
        buffer[offset] = TypeUtil.toByte(value >> 56, 12);
        buffer[offset + 1] = TypeUtil.toByte(value >> 48, 12);
        buffer[offset + 2] = TypeUtil.toByte(value >> 40, 12);
        buffer[offset + 3] = TypeUtil.toByte(value >> 32, 12);
        buffer[offset + 4] = TypeUtil.toByte(value >> 24, 12);
        buffer[offset + 5] = TypeUtil.toByte(value >> 16, 12);
        buffer[offset + 6] = TypeUtil.toByte(value >> 8, 12);
        buffer[offset + 7] = TypeUtil.toByte(value, 12);
    }

    public byte[] buildHeader() {
        // Needs setParameters first, and the cast throws ClassCastException unless the parameters
        // are an EnumerationStateException.
        NotImplementedArrayException keySpecs = parameters;
        EnumerationStateException params = (EnumerationStateException) keySpecs;
        byte[] dst = keySpecs.allocateBytes(48);
        // The first two bytes of the 48-byte block carry the parameter length, high byte first.
        dst[0] = TypeUtil.toByte(params.getLength() >> 8, 9);
        dst[1] = TypeUtil.toByte(params.getLength(), 7);
        return dst;
    }

    public NotImplementedArrayException getParameters() {
        return parameters;
    }

    public abstract void setKey(byte[] key);

    public abstract void reset();

    public int getBlockSize() {
        return blockSize;
    }

    public void setParameters(NotImplementedArrayException parameters) {
        this.parameters = parameters;
    }

    public String getName() {
        return name;
    }

    public void splitDecrypted(byte[] fragment, byte[][] content, byte[][] mac) {
        // The fragment is overwritten by the cipher output before any length check, so callers
        // must not reuse the original bytes.
        encryptor.processBytes(fragment, 0, fragment.length, fragment, 0);
        int payloadOffset = 0;
        if (getExtended() == 1) {
            if (fragment.length == 0) {
                throw new ArgumentException("fragment");
            }
            // the last byte holds the padding length
            payloadOffset = TypeUtil.toUnsignedInt(fragment[fragment.length - 1], 6) + 1;
        }
        // Example with extended on: a 48-byte fragment whose last byte converts to 7 drops 8
        // trailing bytes; with a 20-byte digest this leaves 20 content bytes. The digest occupies
        // bytes 20 to 39.
        int contentLength = fragment.length - payloadOffset - getDigestSize();
        if (contentLength < 0) {
            throw new ArgumentException("fragment");
        }
        // content and mac are out-parameters; each needs at least one slot, and slot 0 receives a
        // new array.
        content[0] = new byte[contentLength];
        mac[0] = new byte[getDigestSize()];
        PrimitiveArrays.copy(ObjectArray.wrapVector(fragment), 0, ObjectArray.wrapVector(content[0]), 0, content[0].length);
        // The MAC is read directly after the content, so the padding bytes at the end are never
        // copied.
        PrimitiveArrays.copy(ObjectArray.wrapVector(fragment), content[0].length, ObjectArray.wrapVector(mac[0]), 0, mac[0].length);
    }

    /**
     * Splits the secret into two halves, expands each with a different digest
     * over label and seed, and XORs the two outputs.
     */
    public byte[] deriveKey(byte[] secret, String masterLabel, byte[] serverRandom, int length) {
        // Each half is the rounded-up half of the secret. For a 5-byte secret, each half is 3
        // bytes: the first takes bytes 0 to 2 and the second bytes 2 to 4, so byte 2 is shared.
        int halfSecretLength = secret.length >> 1;
        if ((secret.length & 1) == 1) {
            halfSecretLength++;
        }
        EndianDataStream buffer = new EndianDataStream();
        buffer.writeBytes(TextCodec.getInstance().encode(masterLabel));
        buffer.writeBytes(serverRandom);
        byte[] seed = buffer.toByteArray();
        buffer.clear();
        byte[] firstHalf = new byte[halfSecretLength];
        PrimitiveArrays.copy(ObjectArray.wrapVector(secret), 0, ObjectArray.wrapVector(firstHalf), 0, halfSecretLength);
        byte[] secondHalf = new byte[halfSecretLength];
        PrimitiveArrays.copy(ObjectArray.wrapVector(secret), secret.length - halfSecretLength, ObjectArray.wrapVector(secondHalf), 0, halfSecretLength);
        // Both expansions use the same seed and return exactly length bytes, so the XOR loop below
        // never indexes past either array.
        byte[] keyA = pbkdf2(DigestProviderA.create(), firstHalf, seed, length);
        byte[] keyB = pbkdf2(CertUtil.create(), secondHalf, seed, length);
        byte[] key = new byte[length];
        for (int index = 0; index < length; index++) {
            key[index] = TypeUtil.toByte(TypeUtil.toUnsignedInt(keyA[index], 6) ^ TypeUtil.toUnsignedInt(keyB[index], 6), 9);
        }
        return key;
    }

    public boolean getPadded() {
        return padded;
    }

    public byte getPrefix() {
        return prefix;
    }

    public int getExtended() {
        return extended;
    }

    public byte[] padAndConcat(byte[] first, byte[] second) {
        int originalLength = first.length + second.length;
        int padLength = 0;
        int totalLength = originalLength;
        if (getExtended() == 1) {
            totalLength += 1;
            // Reserves one byte for the pad length, then rounds up to a multiple of the pad block.
            // With a block of 16 and 5 + 20 input bytes, the total is 26, so padLength is 16 - 10
            // = 6 and the result is 32 bytes. A pad byte that converts to zero makes the modulo
            // throw ArithmeticException.
            padLength = TypeUtil.toUnsignedInt(padByte, 6) - totalLength % TypeUtil.toUnsignedInt(padByte, 6);
            // When the length is already aligned, no pad is added. The reserved last byte then
            // stays at its default 0, which splitDecrypted reads as one byte to drop.
            if (padLength == TypeUtil.toUnsignedInt(padByte, 6)) {
                padLength = 0;
            }
            totalLength += padLength;
        }
        byte[] dst = new byte[totalLength];
        PrimitiveArrays.copy(ObjectArray.wrapVector(first), 0, ObjectArray.wrapVector(dst), 0, first.length);
        PrimitiveArrays.copy(ObjectArray.wrapVector(second), 0, ObjectArray.wrapVector(dst), first.length, second.length);
        if (padLength > 0) {
            int padStart = first.length + second.length;
            // Writes padLength + 1 bytes, padding plus the trailing length byte, all with the
            // value padLength. In the 32-byte example this writes 7 bytes of value 6 at indexes 25
            // to 31, matching the pad + 1 that splitDecrypted removes.
            for (int index = padStart; index < padStart + padLength + 1;
            ++index) {
                dst[index] = TypeUtil.toByte(padLength, 9);
            }
        }
        // Requires initialize to have run, since decryptor is only assigned there.
        decryptor.processBytes(dst, 0, dst.length, dst, 0);
        return dst;
    }

    final DigestEngine createDigest() {
        // Covers the same two digest types as getDigestSize; any other type yields null.
        switch (digestType) {
            case 0:
                return DigestProviderA.create();
            case 2:
                return CertUtil.create();
        }
        return null;
    }

    public abstract byte[] transform(byte type, byte[] src);

    public byte getLead() {
        return lead;
    }

    /**
     * Expands the key over the seed with chained HMAC blocks until length bytes are produced.
     */
    public byte[] pbkdf2(DigestEngine digest, byte[] key, byte[] seed, int length) {
        int digestOutputLength = digest.getDigestBits() / 8;
        // Rounds up to whole digest blocks. For 48 bytes with a 160-bit digest this gives 2 blocks
        // with 8 bytes left over, so 3 blocks of 60 bytes are produced and cut to 48.
        int blockCount = length / digestOutputLength;
        if ((length % digestOutputLength) > 0) {
            blockCount++;
        }
        DigestEngine cipher = new HmacCore(digest, key);
        EndianDataStream localBuffer = new EndianDataStream();
        // chain[0] is the seed and each chain[i] is the HMAC of chain[i - 1]; the output block for
        // step i is the HMAC of chain[i] followed by the seed.
        byte[][] chain = new byte[blockCount + 1][];
        chain[0] = seed;
        for (int i = 1; i <= blockCount; i++) {
            EndianDataStream tmpBuffer = new EndianDataStream();
            cipher.update(chain[i - 1], 0, chain[i - 1].length);
            chain[i] = cipher.doFinal();
            tmpBuffer.writeBytes(chain[i]);
            tmpBuffer.writeBytes(seed);
            cipher.update(tmpBuffer.toByteArray(), 0, TypeUtil.toUnsignedInt(tmpBuffer.length3(), 11));
            localBuffer.writeBytes(cipher.doFinal());
            tmpBuffer.clear();
        }
        byte[] result = new byte[length];
        // Only the first length bytes are kept; any excess from the final block is dropped.
        PrimitiveArrays.copy(ObjectArray.wrapVector(localBuffer.toByteArray()), 0, ObjectArray.wrapVector(result), 0, length);
        localBuffer.clear();
        return result;
    }

    public short getVersion() {
        return version;
    }

    public byte getSuffix() {
        return suffix;
    }

    public int getTotalLength() {
        return totalLength;
    }

    public abstract byte[] processBlock(byte type, byte[] recBlock);

    public int getDigestSize() {
        // Sizes in bytes paired with createDigest; unknown types give 0, which makes the MAC slice
        // in splitDecrypted empty.
        switch (digestType) {
            case 0:
                return 16;
            case 2:
                return 20;
        }
        return 0;
    }

    public void initialize() {
        // Only modes 0, 6, 2, 3 and 4 create an encoder. Any other mode leaves it null, so the
        // setter calls below throw NullPointerException.
        switch (mode) {
            case 0:
                encoder = CipherProviderA.create();
                break;
            case 6:
                encoder = CipherProviderB.create();
                break;
            case 2:
                encoder = CipherProviderC.create();
                break;
            case 3:
                encoder = new Rc4Engine();
                break;
            case 4:
                encoder = SymmetricCipher.createRijndael();
                break;
        }
        if (extended == 1) {
            encoder.setFormat(extended);
            encoder.setFlag(1);
            encoder.setSuffixBits(TypeUtil.toUnsignedInt(suffix, 6) << 3);
            // Suffix and pad byte are given in bytes and passed on as bit counts, so a value of 16
            // becomes 128.
            encoder.setPrefixBits(TypeUtil.toUnsignedInt(padByte, 6) << 3);
        }
        // The parameter type sets the direction. For an EnumerationStateException, the encoder
        // takes the write key and IV lengths and the decoder takes the read lengths; otherwise the
        // two are swapped.
        if (TypeUtil.isInstanceOf(parameters, EnumerationStateException.class)) {
            encoder.setKeyLength(parameters.getWriteKeyLength());
            encoder.setIvLength(parameters.getWriteIvLength());
        } else {
            encoder.setKeyLength(parameters.getReadKeyLength());
            encoder.setIvLength(parameters.getReadIvLength());
        }
        decryptor = encoder.buildDecryptor();
        if (TypeUtil.isInstanceOf(parameters, EnumerationStateException.class)) {
            // Both HMACs are assigned in either branch: this pair of ifs sets one, and the pair
            // after the decoder is built sets the other.
            writeCipher = new HmacCore(createDigest(), parameters.getKeySpec().getWriteKey());
        } else {
            readCipher = new HmacCore(createDigest(), parameters.getKeySpec().getReadKey());
        }
        switch (mode) {
            case 0:
                decoder = CipherProviderA.create();
                break;
            case 6:
                decoder = CipherProviderB.create();
                break;
            case 2:
                decoder = CipherProviderC.create();
                break;
            case 3:
                decoder = new Rc4Engine();
                break;
            case 4:
                decoder = SymmetricCipher.createRijndael();
                break;
        }
        if (extended == 1) {
            decoder.setFormat(extended);
            decoder.setFlag(1);
            decoder.setSuffixBits(TypeUtil.toUnsignedInt(suffix, 6) << 3);
            decoder.setPrefixBits(TypeUtil.toUnsignedInt(padByte, 6) << 3);
        }
        if (TypeUtil.isInstanceOf(parameters, EnumerationStateException.class)) {
            decoder.setKeyLength(parameters.getReadKeyLength());
            decoder.setIvLength(parameters.getReadIvLength());
        } else {
            decoder.setKeyLength(parameters.getWriteKeyLength());
            decoder.setIvLength(parameters.getWriteIvLength());
        }
        // Built from the decoder, the same way the decryptor above is built from the encoder.
        encryptor = decoder.buildEncryptor();
        if (TypeUtil.isInstanceOf(parameters, EnumerationStateException.class)) {
            readCipher = new HmacCore(createDigest(), parameters.getKeySpec().getReadKey());
        } else {
            writeCipher = new HmacCore(createDigest(), parameters.getKeySpec().getWriteKey());
        }
    }

    /**
     * HMAC keyed with the write key.
     */
    protected final Mac getWriteCipher() {
        return writeCipher;
    }

    /**
     * HMAC keyed with the read key.
     */
    protected final Mac getReadCipher() {
        return readCipher;
    }
}
