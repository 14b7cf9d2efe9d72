/*
 * Picks a concrete handler from the trailer's Filter name, runs its initialize step, and then
 * decrypts strings and streams object by object. The cipher is chosen by encryption.getPosition():
 * 0 and 1 use RC4, 2 uses AES with a per-object key, and 3 uses AES with fileKey directly.
 * Per-object keys come from computeObjectKey, which hashes a prefix of fileKey with the object and
 * generation numbers. That method reads fileKey, hasher and keyLength, so they must be set before
 * any decrypt call, and create runs initialize before handing the handler out.
 */
package pdf.crypto.standard;

import app.codec.number.PdfDictionary;
import app.arrays.MathUtils;
import app.arrays.NullArgumentException;
import app.arrays.NotImplementedException;
import app.arrays.StringResources;
import app.arrays.SystemArray;
import app.crypto.digest.HashAlgorithm;
import app.collect.StringIndex;
import app.signature.EncryptDictHandler;
import pdf.fonts.select.FontSelector;
import pdf.graphics.PdfUtils;

public abstract class SecurityHandler {

    protected byte[] fileKey;
    protected byte[] computedKey;
    protected byte[] documentId;
    protected byte[] userEntry;
    protected byte[] ownerEntry;
    protected byte[] encryptedKey;
    protected byte[] keyData;
    protected byte flags;
    protected HashAlgorithm hasher;
    protected int keyLength;
    protected boolean decryptStrings = true;
    private final StreamInfo encryption;

    protected SecurityHandler(StreamInfo encryption) {

        this.encryption = encryption;
    }

    /**
     * A missing document is rejected at once. A missing trailer falls back to the password
     * handler. Otherwise the Filter name is matched against LOCK: "Adobe.APS" gives index 0,
     * "Standard" gives 1 and "Adobe.PubSec" gives 2, and any other name throws.
     */
    public static SecurityHandler create(StreamInfo encryption) {

        final var document = encryption.getDocument();
        if (document == null)throw new NullArgumentException("trailerable");
        final var trailer = document.getTrailer();
        SecurityHandler handler = null;
        if (trailer != null) {
            String filter = trailer.getValueOf("Filter").toString();
            switch (LOCK.indexOf(filter)) {
                case 0 -> handler = new CharStringTree(encryption);
                case 1 -> handler = new PasswordSecurityHandler(encryption);
                case 2 -> handler = new EncryptDictHandler(encryption);
                default -> throw new UnsupportedOperationException(StringResources.concat("Filter type ", filter));
            }
        } else {
            handler = new PasswordSecurityHandler(encryption);
        }
        handler.initialize();
        return handler;
    }

    private static final StringIndex LOCK = new StringIndex("Adobe.APS", "Standard", "Adobe.PubSec");

    /**
     * Returns the key size in bytes. For position 1, keyLength is read as bits, so 128 gives 16
     * and 40 gives 5, and a value of zero or less falls back to 16.
     */
    protected final int getKeyLength() {

        int length;
        switch (encryption.getPosition()) {
            case 0 -> length = 5;
            case 1 -> {
                length = this.keyLength;
                if (length <= 0) return 16;
                return length / 8;
            }
            case 2 -> length = 16;
            case 3 -> length = 32;
            default -> throw new IllegalStateException("Unsupported crypto key length.");
        }
        return length;
    }

    public abstract void initialize();

    public final StreamInfo getStreamInfo() {

        return this.encryption;
    }

    /** The same StreamInfo as getStreamInfo; the public-key handler reads it under this name. */
    public final StreamInfo getDocumentState() {

        return this.encryption;
    }

    public byte[] decryptString(byte[] data, int num, int gen) {

        byte[] key = null;
        // Position 3 uses fileKey as it stands, so the per-object derivation is skipped for it.
        if (this.encryption.getPosition() != 3) {
            key = computeObjectKey(num, gen);
        }
        byte[] input = data;
        byte[] result;
        switch (this.encryption.getPosition()) {
            case 0, 1 -> result = FontSelector.rc4Transform(input, key);
            case 2 -> result = PdfUtils.decryptAesWithIv(input, key, true);
            case 3 -> result = PdfUtils.decryptAesWithIv(input, this.fileKey, true);
            default -> throw new NotImplementedException("Unknown security algorithm");
        }
        return result;
    }

    public abstract PdfDictionary getTrailerDictionary();

    public byte[] decryptStream(byte[] data, int num, int gen) {

        byte[] key = null;
        // The key is chosen the same way as in decryptString, and position 3 again bypasses
        // computeObjectKey.
        if (this.encryption.getPosition() != 3) {
            key = computeObjectKey(num, gen);
        }
        switch (this.encryption.getPosition()) {
            case 0, 1 -> {
                return FontSelector.rc4Transform(data, key);
            }
            case 2 -> {
                return PdfUtils.decryptAesWithIv(data, key, true);
            }
            case 3 -> {
                return PdfUtils.decryptAesWithIv(data, this.fileKey, true);
            }
            default -> throw new NotImplementedException("Unknown security algorithm");
        }
    }

    /**
     * The reverse of decryptStream, with the same key choice: RC4 is its own inverse, and AES
     * output starts with the random IV that decryptAesWithIv reads back.
     */
    public byte[] encryptStream(byte[] data, int num, int gen) {

        byte[] key = null;
        if (this.encryption.getPosition() != 3) {
            key = computeObjectKey(num, gen);
        }
        switch (this.encryption.getPosition()) {
            case 0, 1 -> {
                return FontSelector.rc4Transform(data, key);
            }
            case 2 -> {
                return PdfUtils.encryptWithRandomIv(data, key);
            }
            case 3 -> {
                return PdfUtils.encryptWithRandomIv(data, this.fileKey);
            }
            default -> throw new NotImplementedException("Unknown security algorithm");
        }
    }

    // Derives the per-object key from the file key and the object and generation numbers.
    protected byte[] computeObjectKey(int num, int gen) {

        byte[] key = this.fileKey;
        int pos = this.encryption.getPosition();
        // The lengths match getKeyLength, except that position 3 falls to the default branch and
        // keeps a length of 0.
        int length = 0;
        switch (pos) {
            case 0 -> length = 5;
            case 1 -> {
                final int differenceValue = this.keyLength;
                if (differenceValue > 0) {
                    length = differenceValue / 8;
                } else {
                    length = 16;
                }
            }
            case 2 -> length = 16;
            default -> {
            }
        }
        final var target = new byte[length];
        // Only the first length bytes of fileKey are used, so fileKey must be at least that long.
        SystemArray.copyAll(SystemArray.wrapVector(key), SystemArray.wrapVector(target), length);
        byte[] extra = new byte[5];
        // Uses the low three bytes of num and the low two bytes of gen, least significant byte
        // first. For example, num 0x012345 gives 45 23 01.
        extra[0] = (byte) num;
        extra[1] = (byte) (num >> 8);
        extra[2] = (byte) (num >> 16);
        extra[3] = (byte) gen;
        extra[4] = (byte) (gen >> 8);
        final var hasher = this.hasher;
        // Clears any state left over from an earlier derivation, because the same hasher instance
        // is reused for every object.
        hasher.reset();
        hasher.transformBlock(target, 0, SystemArray.wrapVector(target).getTotalLength(), target, 0);
        // RC4 positions finish the hash on the object bytes. Position 2 hashes them and then
        // finishes on the salt bytes.
        switch (pos) {
            case 0, 1 -> hasher.transformFinalBlock(extra, 0, SystemArray.wrapVector(extra).getTotalLength());
            case 2 -> {
                hasher.transformBlock(extra, 0, SystemArray.wrapVector(extra).getTotalLength(), extra, 0);
                // AES key derivation appends the bytes "sAlT".
                byte[] s = {115, 65, 108, 84};
                hasher.transformFinalBlock(s, 0, SystemArray.wrapVector(s).getTotalLength());
            }
            default -> {
            }
        }
        key = hasher.getComputedHash();
        // The output is capped at 16 bytes. A 5-byte key gives 5 + 5 = 10 bytes, and a 16-byte key
        // gives min(21, 16) = 16.
        final var decrypted = new byte[MathUtils.minInt(SystemArray.wrapVector(target).getTotalLength() + 5, 16)];
        SystemArray.copyAll(SystemArray.wrapVector(key), SystemArray.wrapVector(decrypted),
                SystemArray.wrapVector(decrypted).getTotalLength());
        return decrypted;
    }
}
