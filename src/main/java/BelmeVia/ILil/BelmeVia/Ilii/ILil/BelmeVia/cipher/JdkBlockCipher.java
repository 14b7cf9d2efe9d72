/*
 * The DES, Triple DES and RC2 ciphers of this family, whose transforms are CipherTransforms over
 * the JDK's cipher of the same algorithm.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher;

import app.crypto.digest.KeySizes;
import app.crypto.digest2.KeyBuilder;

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
    return new CipherTransform(algorithm, getMode(), getPadding(), true, key, iv);
  }

  @Override
  public CryptoTransform createDecryptor(byte[] key, byte[] iv) {
    return new CipherTransform(algorithm, getMode(), getPadding(), false, key, iv);
  }

  @Override
  public void initState() {
    fontSubtypes = KeyBuilder.key(bitSize >> 3);
  }

  @Override
  public void reset() {
    iv = KeyBuilder.generate(LOCK >> 3);
  }
}
