/*
 * The RC2 transform, on the JDK's RC2 cipher for one block, with an effective key size equal to
 * the key's size. A missing key is made at random.
 */
package app.crypto.digest;

import app.crypto.digest2.KeyBuilder;

import java.security.GeneralSecurityException;
import javax.crypto.Cipher;
import javax.crypto.spec.RC2ParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class Rc2Transform extends Document {
    private final Cipher rc2;

    Rc2Transform(final RC2Algorithm algorithm, final boolean encrypt, final byte[] key, final byte[] iv) {
        super(algorithm, encrypt, iv);
        byte[] rc2Key = key != null ? key : KeyBuilder.key(algorithm.getKeySize() >> 3);
        try {
            rc2 = Cipher.getInstance("RC2/ECB/NoPadding");
            rc2.init(encrypting ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(rc2Key, "RC2"),
                    new RC2ParameterSpec(rc2Key.length << 3));
        } catch (GeneralSecurityException ex) {
            throw new CryptoException(ex.getMessage(), ex);
        }
    }

    @Override
    protected void processBlock(final byte[] src, final byte[] dest) {
        try {
            rc2.doFinal(src, 0, 8, dest, 0);
        } catch (GeneralSecurityException ex) {
            throw new CryptoException(ex.getMessage(), ex);
        }
    }
}
