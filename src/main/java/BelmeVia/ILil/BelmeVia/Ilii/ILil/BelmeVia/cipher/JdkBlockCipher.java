/*
 * The DES, Triple DES and RC2 ciphers of this family, run by the JDK's cipher of the same
 * algorithm in the mode set (CBC or ECB) with PKCS #5 padding; RC2's effective key size is the
 * key's size, and a 16-byte Triple DES key repeats its first half as the third key.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher;

import app.crypto.digest.CryptoException;
import app.crypto.digest.KeySizes;
import app.crypto.digest2.KeyBuilder;

import java.security.GeneralSecurityException;
import java.security.spec.AlgorithmParameterSpec;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.RC2ParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class JdkBlockCipher extends BlockCipher {
  /** The JDK's name of the algorithm: DES, DESede or RC2. */
  private final String algorithm;

  JdkBlockCipher(String algorithm, int keyBits, KeySizes legalKeySizes) {
    this.algorithm = algorithm;
    bitSize = keyBits;
    LOCK = 64;
    blockLength = 8;
    keySpecArr = new KeySizes[] {legalKeySizes};
    blockSpecArr = new KeySizes[] {new KeySizes(64, 64, 0)};
  }

  @Override
  public CryptoTransform createEncryptor(byte[] key, byte[] iv) {
    return new Transform(Cipher.ENCRYPT_MODE, key, iv);
  }

  @Override
  public CryptoTransform createDecryptor(byte[] key, byte[] iv) {
    return new Transform(Cipher.DECRYPT_MODE, key, iv);
  }

  @Override
  public void initState() {
    fontSubtypes = KeyBuilder.key(bitSize >> 3);
  }

  @Override
  public void reset() {
    iv = KeyBuilder.generate(LOCK >> 3);
  }

  private final class Transform implements CryptoTransform {
    private final Cipher cipher;

    Transform(int direction, byte[] key, byte[] iv) {
      String mode;
      switch (getMode()) {
        case 1:
          mode = "CBC";
          break;
        case 2:
          mode = "ECB";
          break;
        default:
          throw new CryptoException("Cipher mode not supported.");
      }
      byte[] keyBytes = key;
      if ("DESede".equals(algorithm) && key.length == 16) {
        keyBytes = new byte[24];
        System.arraycopy(key, 0, keyBytes, 0, 16);
        System.arraycopy(key, 0, keyBytes, 16, 8);
      }
      AlgorithmParameterSpec spec = null;
      if ("RC2".equals(algorithm)) {
        spec = mode.equals("CBC") ? new RC2ParameterSpec(key.length << 3, iv) : new RC2ParameterSpec(key.length << 3);
      } else if (mode.equals("CBC")) {
        spec = new IvParameterSpec(iv);
      }
      try {
        cipher = Cipher.getInstance(algorithm + "/" + mode + "/PKCS5Padding");
        cipher.init(direction, new SecretKeySpec(keyBytes, algorithm), spec);
      } catch (GeneralSecurityException ex) {
        throw new CryptoException(ex.getMessage(), ex);
      }
    }

    @Override
    public int transformBlock(byte[] inputBuffer, int inputOffset, int inputCount, byte[] outputBuffer, int outputOffset) {
      try {
        return cipher.update(inputBuffer, inputOffset, inputCount, outputBuffer, outputOffset);
      } catch (GeneralSecurityException ex) {
        throw new CryptoException(ex.getMessage(), ex);
      }
    }

    @Override
    public byte[] transformFinal(byte[] inputBuffer, int inputOffset, int inputCount) {
      try {
        return cipher.doFinal(inputBuffer, inputOffset, inputCount);
      } catch (GeneralSecurityException ex) {
        throw new CryptoException(ex.getMessage(), ex);
      }
    }

    @Override
    public boolean canReuse() {
      return true;
    }

    @Override
    public void dispose() {
    }
  }
}
