/*
 * Verifies signatures with an RSA key and a named hash algorithm, both set through setters before
 * use. verifySignature checks that both are present and that its arguments are non-null, then
 * passes the key, a freshly created HashAlgorithm, the hash and the signature to
 * SignatureVerifier.verify.
 */
package app.crypto.digest;

import app.arrays.NullArgumentException;
import app.crypto.digest2.Messages;
import app.crypto.digest2.SignatureVerifier;

public class SignatureDeformatter extends CryptoObjectBase{
   private RsaAlgorithm key;
   private String hashAlgorithmName;

   public SignatureDeformatter(AsymmetricAlgorithmBase key) {
      // The key is validated here, but the hash name stays null until setHashAlgorithm is called.
      this.setKey(key);
   }

   public boolean verifySignature(byte[] rgbHash, byte[] rgbSignature) {
      RsaAlgorithm key = this.key;
      if (key == null) {
         throw new CryptoException(Messages.identity("No public key available."));
      } else {
         String hashName = this.hashAlgorithmName;
         if (hashName == null) {
            throw new CryptoException(Messages.identity("Missing hash algorithm."));
         } else if (rgbHash == null) {
            throw new NullArgumentException("rgbHash");
         } else if (rgbSignature == null) {
            throw new NullArgumentException("rgbSignature");
         } else {
            // A new HashAlgorithm instance is created on every call.
            return SignatureVerifier.verify(key, HashAlgorithm.createFromName(hashName), rgbHash, rgbSignature);
         }
      }
   }

   public void setHashAlgorithm(String strName) {
      if (strName == null) {
         throw new NullArgumentException("strName");
      } else {
         this.hashAlgorithmName = strName;
      }
   }

   public void setKey(AsymmetricAlgorithmBase key) {
      if (key == null) {
         throw new NullArgumentException("key");
      } else {
         // Any AsymmetricAlgorithmBase that is not an RsaAlgorithm fails this cast with
         // ClassCastException.
         this.key = (RsaAlgorithm)key;
      }
   }
}
