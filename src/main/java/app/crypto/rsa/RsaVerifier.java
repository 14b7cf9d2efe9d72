package app.crypto.rsa;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher.AsymmetricBlockCipher;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher.AsymmetricKey;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher.DigestEngine;
import app.cipher.SignerBase;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import app.error.security.crypto.NullReferenceFormatException;
import css.keywords.KeywordTable;
import app.arrays.Operators;

public class RsaVerifier extends SignerBase {
  private DigestEngine hash;
  private AsymmetricBlockCipher rsaKey;
  private static final KeywordTable md5Sha1Digest
      = new KeywordTable(
            "MD5SHA1");

  public RsaVerifier(AsymmetricKey key) {
    setKey(key);
  }

  public boolean verify(byte[] rgbHash, byte[] rgbSignature) {
    if (rsaKey == null) {
      throw new NullReferenceFormatException("The key is a null reference");
    }

    if (hash == null) {
      throw new NullReferenceFormatException("The hash algorithm is a null reference.");
    }

    if (rgbHash == null)
    {
      throw new ArgumentNullException("The rgbHash parameter is a null reference.");
    }

    return RsaPkcs1.verify(rsaKey, hash, rgbHash, rgbSignature);
  }

  public void setKey(AsymmetricKey key) {
    if (!Operators.isInstance(key,AsymmetricBlockCipher.class)) {
      throw new ArgumentException("Specfied key is not an RSA key");
    }

    rsaKey = Operators.cast(key, AsymmetricBlockCipher.class);
  }

  public void setAlgorithm(String name) {
    if( md5Sha1Digest.lookup(name)!= 0 )
    {
      hash = DigestEngine.create(name);
    }
    else
      hash = new EndOfStreamException();
  }
}
