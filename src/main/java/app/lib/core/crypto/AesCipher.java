/*
 * AES in CBC mode as PDF encryption uses it: the 16-byte initialisation vector travels in front of
 * the cipher text, and the plain text is padded to whole blocks with PKCS#5 padding.
 */
package app.lib.core.crypto;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {

    private static final SecureRandom RANDOM = new SecureRandom();

    private AesCipher() {
    }

    /**
     * Decrypts data whose first 16 bytes are the initialisation vector. With removePadding the
     * PKCS#5 padding is stripped; a last byte outside 1..16 is taken as no padding, as readers
     * of damaged files do. Input shorter than one block gives an empty result.
     */
    public static byte[] decryptAesWithIv(byte[] input, byte[] key, boolean removePadding) {
        if (input == null || input.length < 16) {
            return new byte[0];
        }
        int length = (input.length - 16) / 16 * 16;
        if (length == 0) {
            return new byte[0];
        }
        byte[] plain;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(input, 0, 16));
            plain = cipher.doFinal(input, 16, length);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES decryption failed", e);
        }
        if (!removePadding) {
            return plain;
        }
        int pad = plain[plain.length - 1] & 0xFF;
        if (pad < 1 || pad > 16 || pad > plain.length) {
            return plain;
        }
        byte[] result = new byte[plain.length - pad];
        System.arraycopy(plain, 0, result, 0, result.length);
        return result;
    }

    /**
     * Encrypts data with a fresh random initialisation vector and PKCS#5 padding; the result is the
     * vector followed by the cipher text.
     */
    public static byte[] encryptWithRandomIv(byte[] data, byte[] key) {
        byte[] iv = new byte[16];
        RANDOM.nextBytes(iv);
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(data == null ? new byte[0] : data);
            byte[] result = new byte[16 + body.length];
            System.arraycopy(iv, 0, result, 0, 16);
            System.arraycopy(body, 0, result, 16, body.length);
            return result;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES encryption failed", e);
        }
    }
}
