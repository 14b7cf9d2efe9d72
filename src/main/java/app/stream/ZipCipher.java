/*
 * Implements the traditional PKZIP stream cipher. Three 32-bit keys start from fixed constants and
 * are stirred with each password byte. Each data byte is then XORed with a key-stream byte while
 * the keys absorb the plaintext byte. forEntry builds a cipher by decrypting an entry's 12-byte
 * header and checking its last byte. The same instance must then go on to the entry's data,
 * because every output depends on all bytes processed before.
 */
package app.stream;

import psd.error.ArgumentException;
import app.file.ByteStream;

class ZipCipher {
    private MessageFormat crc;
    private long[] keys = {0x12345678, 0x23456789, 0x34567890};

    private ZipCipher() {
        crc = new MessageFormat();
    }

    private void updateKeys(byte byteValue) {
        // Each key feeds the next: keys[0] absorbs the byte, keys[1] absorbs the low byte of
        // keys[0] and is stepped by a multiply-and-add, and keys[2] absorbs the top byte of
        // keys[1]. Every result is masked because the keys are held in longs.
        keys[0] = crc.update((int) (keys[0] & 0xffffffffL), byteValue) & 0xffffffffL;
        keys[1] = (keys[1] + (keys[0] & 0xff)) & 0xffffffffL;
        // A 32-bit value times this multiplier stays below 2^63, so the long product cannot
        // overflow before the mask.
        keys[1] = (keys[1] * 0x08088405 + 1) & 0xffffffffL;
        keys[2] = crc.update((int) (keys[2] & 0xffffffffL), (byte) ((keys[1] >> 24) & 0xff)) & 0xffffffffL;
    }

    private byte nextKeyByte() {
        // Only the low 16 bits of keys[2] are used, with bit 1 forced on; low bits 0x0000 give
        // poly 2, product 6, and key byte 0.
        int poly = (int) (((keys[2] & 0xffff) | 2) & 0xffffffff);
        // The int product may overflow, but the byte cast keeps only bits 8 to 15, which the
        // overflow does not change.
        return (byte) ((poly * (poly ^ 1)) >> 8);
    }

    /**
     * Shift the zero-fill operator to the right by the given value
     *
     * @param value The value operand
     * @param shift The shift operand
     * @return The result of the shift operator
     */
    public static int shiftRight(int value, int shift) {
        // Widens the value as unsigned before shifting, so for shifts 0 to 31 it matches value >>>
        // shift; -16 shifted by 4 gives 0x0fffffff.
        return (int) ((value & 0xffffffffL) >> shift);
    }

    /**
     * Replaces entry.data with a new 12-byte array that receives the raw header. A null password
     * throws PasswordException before any header bytes are read.
     */
    static ZipCipher forEntry(String password, IndexEntry entry) {
        ByteStream stream = entry.stream;
        byte[] decrypted;
        entry.data = new byte[12];
        byte[] entryByteBody = entry.data;

        ZipCipher zipCipher = new ZipCipher();
        if (password == null) {
            throw new PasswordException("This entry requires a password.");
        }

        zipCipher.setPassword(password);
        // Read the 12-byte encryption header into entryByteBody and decrypt it
        IndexEntry.fillHeader(stream, entryByteBody);
        decrypted = zipCipher.decrypt(entryByteBody, entryByteBody.length);

        // The header passes if its last byte equals the top byte of the entry CRC. If it does not,
        // it can still pass when flag bit 3 (value 8) is set and the byte equals bits 8 to 15 of
        // modTime; modTime 0x6A21 accepts check byte 0x6A.
        if (((decrypted[11] & 0xff) != (entry.crc >>> 24))) {
            if (((entry.flags & (0x0001 << 3)) != (0x0001 << 3))) {
                throw new PasswordException("The password did not match.");
            } else {
                int fileTimeHighByte = (entry.modTime >> 8) & 0xff;
                if (((decrypted[11] & 0xff) != fileTimeHighByte)) {
                    throw new PasswordException("The password did not match.");
                }
            }
        }

        return zipCipher;
    }

    /**
     * Initializes the keys from the password.
     *
     * @param password the password
     */
    private void setPassword(String password) {
        byte[] passwordBytes = DictLookup.getBytes(password);

        // Feeds as many bytes as the password has characters, in order.
        for (int i = 0; i < password.length(); i++) {
            updateKeys(passwordBytes[i]);
        }
    }

    /**
     * Rejects a null array or a length past its end. Length 0 returns an empty array and leaves
     * the keys unchanged.
     */
    byte[] decrypt(byte[] cipherText, int length) {
        if (cipherText == null) {
            throw new CodecException("Cannot decrypt.",
                    new ArgumentException("Bad length during Decryption: cipherText must be non-null.", "cipherText"));
        }
        if (length > cipherText.length) {
            throw new CodecException("Cannot decrypt.",
                    new ArgumentException("Bad length during Decryption: the length parameter must be " +
                            "smaller than or equal to the size of the destination array.", "length"));
        }

        byte[] plaintext = new byte[length];
        for (int i = 0; i < length; i++) {
            byte C = (byte) ((cipherText[i] & 0xff) ^ (nextKeyByte() & 0xff));
            // The keys absorb the recovered plaintext byte, so decryption follows the same key
            // sequence as the encryption that produced it.
            updateKeys(C);
            plaintext[i] = C;
        }

        return plaintext;
    }

    byte[] encrypt(byte[] plainText, int length) {
        if (plainText == null) {
            throw new CodecException("Cannot encrypt.",
                    new ArgumentException("Bad length during Encryption: the plainText must be non-null.", "plaintext"));
        }
        if (length > plainText.length) {
            throw new CodecException("Cannot encrypt.",
                    new ArgumentException("Bad length during Encryption: The length parameter must be " +
                            "smaller than or equal to the size of the destination array.", "length"));
        }

        byte[] cipherText = new byte[length];
        for (int i = 0; i < length; i++) {
            byte C = plainText[i];
            // The key-stream byte is taken before updateKeys, and the keys absorb the plaintext
            // byte. This mirrors decrypt, so a cipher built from the same password reverses the
            // output.
            cipherText[i] = (byte) ((plainText[i] & 0xff) ^ (nextKeyByte() & 0xff));
            updateKeys(C);
        }

        return cipherText;
    }
}
