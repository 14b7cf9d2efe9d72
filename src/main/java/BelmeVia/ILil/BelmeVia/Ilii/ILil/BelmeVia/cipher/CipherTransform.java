/*
 * A block cipher transform of this family run by the JDK's cipher of the given algorithm (DES,
 * DESede, RC2 or AES) in CBC or ECB mode, with PKCS #5 padding or none (padding 2 or 1). RC2's effective key size is the
 * key's size, and a 16-byte Triple DES key repeats its first half as the third key. After
 * transformFinal it starts over with the same key and IV, so it can be used again.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher;

import app.crypto.digest.CryptoException;

import java.security.GeneralSecurityException;
import java.security.spec.AlgorithmParameterSpec;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.RC2ParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class CipherTransform implements CryptoTransform {
  private final Cipher cipher;

  CipherTransform(String algorithm, int mode, int padding, boolean encrypt, byte[] key, byte[] iv) {
    String modeName;
    switch (mode) {
      case 1:
        modeName = "CBC";
        break;
      case 2:
        modeName = "ECB";
        break;
      default:
        throw new CryptoException("Cipher mode not supported.");
    }
    String paddingName;
    switch (padding) {
      case 1:
        paddingName = "NoPadding";
        break;
      case 2:
        paddingName = "PKCS5Padding";
        break;
      default:
        throw new CryptoException("Padding mode not supported.");
    }
    byte[] keyBytes = key;
    if ("DESede".equals(algorithm) && key.length == 16) {
      keyBytes = new byte[24];
      System.arraycopy(key, 0, keyBytes, 0, 16);
      System.arraycopy(key, 0, keyBytes, 16, 8);
    }
    AlgorithmParameterSpec spec = null;
    if ("RC2".equals(algorithm)) {
      spec = modeName.equals("CBC") ? new RC2ParameterSpec(key.length << 3, iv) : new RC2ParameterSpec(key.length << 3);
    } else if (modeName.equals("CBC")) {
      spec = new IvParameterSpec(iv);
    }
    try {
      cipher = Cipher.getInstance(algorithm + "/" + modeName + "/" + paddingName);
      cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, algorithm), spec);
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
