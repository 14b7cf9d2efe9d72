/*
 * Verifies an RSA signature over a precomputed hash. setKey accepts only RsaAlgorithm keys, and
 * setAlgorithm picks the digest. Both must be called before verify, which checks its state and its
 * rgbHash argument before passing everything to Font2.verify.
 */
package app.crypto.rsa;

import app.crypto.digest.AsymmetricAlgorithmBase;
import app.crypto.digest.CryptoException;
import app.crypto.digest.CryptoObjectBase;
import app.crypto.digest.RsaAlgorithm;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher.DigestEngine;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import css.keywords.KeywordTable;
import app.arrays.Operators;

public class RsaVerifier extends CryptoObjectBase {
  private DigestEngine hash;
  private RsaAlgorithm rsaKey;
  private static final KeywordTable md5Sha1Digest
      = new KeywordTable(
            "MD5SHA1");

  public RsaVerifier(AsymmetricAlgorithmBase key) {
    setKey(key);
  }

  public boolean verify(byte[] rgbHash, byte[] rgbSignature) {
    if (rsaKey == null) {
      throw new CryptoException("The key is a null reference");
    }

    if (hash == null) {
      throw new CryptoException("The hash algorithm is a null reference.");
    }

    if (rgbHash == null)
    {
      throw new ArgumentNullException("The rgbHash parameter is a null reference.");
    }

    // rgbSignature is not checked here and is passed on unchanged.
    return Font2.verify(rsaKey, hash, rgbHash, rgbSignature);
  }

  public void setKey(AsymmetricAlgorithmBase key) {
    // Any key that is not an RsaAlgorithm, null included as far as isInstance rejects it, raises
    // ArgumentException, and the previous key is kept.
    if (!Operators.isInstance(key,RsaAlgorithm.class)) {
      throw new ArgumentException("Specfied key is not an RSA key");
    }

    rsaKey = Operators.cast(key, RsaAlgorithm.class);
  }

  public void setAlgorithm(String name) {
    // A nonzero lookup in the table built from "MD5SHA1" creates the named digest through
    // DigestEngine.create. A zero result selects Md5Sha1Digest instead.
    if( md5Sha1Digest.lookup(name)!= 0 )
    {
      hash = DigestEngine.create(name);
    }
    else
      hash = new Md5Sha1Digest();
  }
}
