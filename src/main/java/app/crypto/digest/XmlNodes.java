/*
 * The DES transform, on the JDK's DES cipher for one block. processBlock is the whole DES block
 * cipher. cryptBlock is DES without its initial and final permutation (the 16 rounds alone): it
 * undoes the initial permutation, runs the JDK's DES and applies the initial permutation again,
 * so that Triple DES can run three of them between one permute with INITIAL_PERMUTATION and one
 * with FINAL_PERMUTATION. A missing key is made at random; a weak key is refused.
 */
package app.crypto.digest;

import app.crypto.digest2.KeyBuilder;

import java.security.GeneralSecurityException;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class XmlNodes extends Document {
    static final int BLOCK_SIZE = 8;
    static final int keyLength = 8;

    /** For each output bit, the input bit (1 is the high bit of the first byte) it comes from. */
    static final int[] INITIAL_PERMUTATION = {
        58, 50, 42, 34, 26, 18, 10, 2, 60, 52, 44, 36, 28, 20, 12, 4,
        62, 54, 46, 38, 30, 22, 14, 6, 64, 56, 48, 40, 32, 24, 16, 8,
        57, 49, 41, 33, 25, 17, 9, 1, 59, 51, 43, 35, 27, 19, 11, 3,
        61, 53, 45, 37, 29, 21, 13, 5, 63, 55, 47, 39, 31, 23, 15, 7
    };
    /** The inverse of the initial permutation. */
    private static final int[] INVERSE_PERMUTATION = new int[64];
    /** The inverse of the initial permutation for an input whose halves are swapped first. */
    static final int[] FINAL_PERMUTATION = new int[64];

    static {
        for (int i = 0; i < 64; i++) {
            INVERSE_PERMUTATION[INITIAL_PERMUTATION[i] - 1] = i + 1;
        }
        for (int i = 0; i < 64; i++) {
            int bit = INVERSE_PERMUTATION[i];
            FINAL_PERMUTATION[i] = bit <= 32 ? bit + 32 : bit - 32;
        }
    }

    private final Cipher des;

    XmlNodes(final Point2 algorithm, final boolean encrypt, final byte[] key, final byte[] iv) {
        super(algorithm, encrypt, iv);
        byte[] desKey = key != null ? key : generateKey();
        if (ConstructorInfo.isWeakKey(desKey)) {
            throw new CryptoException("This is a known weak key.");
        }
        try {
            des = Cipher.getInstance("DES/ECB/NoPadding");
            des.init(encrypting ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(desKey, 0, keyLength, "DES"));
        } catch (GeneralSecurityException ex) {
            throw new CryptoException(ex.getMessage(), ex);
        }
    }

    private static byte[] generateKey() {
        while (true) {
            byte[] key = KeyBuilder.generate(keyLength);
            if (!ConstructorInfo.isWeakKey(key)) {
                return key;
            }
        }
    }

    static byte[] generateIV() {
        return KeyBuilder.generate(BLOCK_SIZE);
    }

    /**
     * Moves the bits of src to dest by table; with preSwap the two 4-byte halves of src are
     * exchanged first. src and dest may be the same array.
     */
    static void permute(final byte[] src, final byte[] dest, final int[] table, final boolean preSwap) {
        byte[] input = new byte[BLOCK_SIZE];
        for (int i = 0; i < BLOCK_SIZE; i++) {
            input[i] = preSwap ? src[(i + 4) % BLOCK_SIZE] : src[i];
        }
        for (int i = 0; i < BLOCK_SIZE; i++) {
            int value = 0;
            for (int j = 0; j < 8; j++) {
                int bit = table[i * 8 + j] - 1;
                value = (value << 1) | ((input[bit >> 3] >> (7 - (bit & 7))) & 1);
            }
            dest[i] = (byte) value;
        }
    }

    private byte[] cipher(final byte[] block) {
        try {
            return des.doFinal(block, 0, BLOCK_SIZE);
        } catch (GeneralSecurityException ex) {
            throw new CryptoException(ex.getMessage(), ex);
        }
    }

    void cryptBlock(final byte[] input, final byte[] output) {
        byte[] block = new byte[BLOCK_SIZE];
        permute(input, block, INVERSE_PERMUTATION, false);
        permute(cipher(block), output, INITIAL_PERMUTATION, false);
    }

    @Override
    protected void processBlock(final byte[] src, final byte[] dest) {
        System.arraycopy(cipher(src), 0, dest, 0, BLOCK_SIZE);
    }
}
