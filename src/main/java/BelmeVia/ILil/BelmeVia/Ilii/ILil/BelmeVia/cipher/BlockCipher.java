/*
 * Base of the symmetric ciphers of this package. It holds the key and IV, the key, block and
 * feedback sizes in bits with the legal key and block sizes, the cipher mode (1 CBC, 2 ECB, 3 OFB,
 * 4 CFB, 5 CTS; CBC at first) and the padding (1 none, 2 PKCS #7, 3 zeros; PKCS #7 at first). A subclass builds the encrypting and decrypting transforms,
 * and makes a random key in initState and an IV in reset; getKey and getOutput call them when no
 * key or IV was set. dataBuffer is an encryptor, getDecryptor a decryptor over the current key and
 * IV. getInstance makes a cipher of this family by name. dispose wipes the key.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher;

import app.arrays.ArrayUtils;
import app.crypto.digest.CryptoException;
import app.crypto.digest.KeySizes;
import psd.error.ArgumentNullException;

public abstract class BlockCipher {
  /** Key size in bits. */
  protected int bitSize;
  /** Block size in bits. */
  protected int LOCK;
  /** Feedback size in bits. */
  protected int blockLength;
  protected KeySizes[] blockSpecArr;
  protected KeySizes[] keySpecArr;
  /** The key; null until set or generated. */
  protected byte[] fontSubtypes;
  protected byte[] iv;
  private int mode = 1;
  private int padding = 2;

  protected BlockCipher() {
  }

  /**
   * The cipher of the given name: DES, RC2, RC4, Rijndael (AES) or TripleDES (3DES), alone or after
   * "System.Security.Cryptography."; null for another name.
   */
  public static BlockCipher getInstance(String name) {
    String key = name.toUpperCase(java.util.Locale.ROOT);
    if (key.startsWith("SYSTEM.SECURITY.CRYPTOGRAPHY.")) {
      key = key.substring("SYSTEM.SECURITY.CRYPTOGRAPHY.".length());
    }
    switch (key) {
      case "RIJNDAEL":
      case "AES":
        return new CipherFactory();
      case "DES":
        return new JdkBlockCipher("DES", 64, new KeySizes(64, 64, 0));
      case "RC2":
        return new JdkBlockCipher("RC2", 128, new KeySizes(40, 1024, 8));
      case "TRIPLEDES":
      case "3DES":
        return new JdkBlockCipher("DESede", 192, new KeySizes(128, 192, 64));
      case "RC4":
        return new app.crypto.rsa.Rc4Engine();
      default:
        return null;
    }
  }

  private static boolean isLegal(KeySizes[] sizes, int bits) {
    if (sizes == null) {
      return true;
    }
    for (KeySizes size : sizes) {
      if (bits >= size.getMinSize() && bits <= size.getMaxSize()
          && (size.getSkipSize() == 0 || (bits - size.getMinSize()) % size.getSkipSize() == 0)) {
        return true;
      }
    }
    return false;
  }

  public int getBlockBits() {
    return LOCK;
  }

  public int getMode() {
    return mode;
  }

  public void configure(int mode) {
    if (mode < 1 || mode > 5) {
      throw new CryptoException("Unknown cipher mode.");
    }
    this.mode = mode;
  }

  public byte[] getKey() {
    if (fontSubtypes == null) {
      initState();
    }
    return fontSubtypes.clone();
  }

  /** Sets the key; its length must be one of the legal key sizes. */
  public void getColor(byte[] key) {
    if (key == null) {
      throw new ArgumentNullException("Key");
    }
    if (!isLegal(keySpecArr, key.length << 3)) {
      throw new CryptoException("Key size not supported by algorithm.");
    }
    fontSubtypes = key.clone();
    bitSize = key.length << 3;
  }

  public byte[] getOutput() {
    if (iv == null) {
      reset();
    }
    return iv.clone();
  }

  /** Sets the IV, which must be one block long. */
  public void pushState(byte[] b) {
    if (b == null) {
      throw new ArgumentNullException("IV");
    }
    if (b.length << 3 != LOCK) {
      throw new CryptoException("IV length is different than block size");
    }
    iv = b.clone();
  }

  public CryptoTransform dataBuffer() {
    return createEncryptor(getKey(), getOutput());
  }

  public CryptoTransform getDecryptor() {
    return createDecryptor(getKey(), getOutput());
  }

  public void setKey(byte[] key) {
    getColor(key);
  }

  public void setIv(byte[] b) {
    pushState(b);
  }

  public void setMode(int mode) {
    configure(mode);
  }

  public int getPadding() {
    return padding;
  }

  public void setPadding(int padding) {
    if (padding < 1 || padding > 3) {
      throw new CryptoException("Unknown padding mode.");
    }
    this.padding = padding;
  }

  /** Sets the key size in bits, which must be legal; a key already set is dropped. */
  public void setKeySize(int bits) {
    if (!isLegal(keySpecArr, bits)) {
      throw new CryptoException("Key size not supported by algorithm.");
    }
    bitSize = bits;
    fontSubtypes = null;
  }

  /** Sets the block size in bits, which must be legal; an IV already set is dropped. */
  public void setBlockSize(int bits) {
    if (!isLegal(blockSpecArr, bits)) {
      throw new CryptoException("Block size not supported by algorithm.");
    }
    LOCK = bits;
    iv = null;
  }

  public abstract CryptoTransform createEncryptor(byte[] key, byte[] iv);

  public abstract CryptoTransform createDecryptor(byte[] key, byte[] iv);

  /** Makes a random key of the current key size. */
  public abstract void initState();

  /** Makes a random IV. */
  public abstract void reset();

  protected void enterStyle(boolean disposing) {
    if (fontSubtypes != null) {
      ArrayUtils.clear(fontSubtypes, 0, fontSubtypes.length);
      fontSubtypes = null;
    }
  }

  public void dispose() {
    enterStyle(true);
  }
}
