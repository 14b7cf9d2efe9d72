/*
 * Encrypts data with an RSA key through Pkcs1.encrypt, supplying a random number generator that is
 * created on first use and then reused for later calls.
 */
package app.crypto.digest;

import app.arrays.NullArgumentException;
import app.crypto.digest2.Messages;
import app.crypto.digest2.Pkcs1;

public class RSAPkcs1Encryptor
  extends CryptoAlgorithmBase
{
  private RsaAlgorithm key;
  private RandomNumberGenerator random;
  
  public RSAPkcs1Encryptor(AsymmetricAlgorithmBase key)
  {
    setKey(key);
  }
  
  private void setKey(AsymmetricAlgorithmBase value)
  {
    if (value == null) {
      throw new NullArgumentException("key");
    }
    // Any key that is not an RsaAlgorithm fails here with ClassCastException, so a wrong key type
    // is caught at construction rather than at encryption.
    this.key = ((RsaAlgorithm)value);
  }
  
  public byte[] encryptData(byte[] rgb)
  {
    if (rgb == null) {
      throw new NullArgumentException("rgbData");
    }
    if (this.key == null) {
      throw new CryptoException(Messages.identity("No RSA key specified"));
    }
    if (this.random == null) {
      this.random = RandomNumberGenerator.create();
    }
    return Pkcs1.encrypt(this.key, this.random, rgb);
  }
}
