/*
 * Encrypts byte arrays through RsaPkcs1.encryptPkcs1 with a key set once at construction. It
 * checks its arguments first and creates its random source on first use.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher;

import app.crypto.rsa.Messages;
import app.crypto.rsa.RsaPkcs1;
import psd.error.ArgumentNullException;
import app.errors.security.crypto.DictLookup;

public class RsaEncryptor extends CipherBase {
   private FixedSizeException rsaKey;
   private Font2 random;

   public RsaEncryptor(AsymmetricKey k) {
      this.setKey(k);
   }

   private void setKey(AsymmetricKey k) {
      if (k == null) {
         throw new ArgumentNullException("key");
      } else {
         // A key of any other type fails this cast with ClassCastException.
         this.rsaKey = (FixedSizeException) k;
      }
   }

   public byte[] encrypt(byte[] rgbData) {
      if (rgbData == null) {
         throw new ArgumentNullException("rgbData");
      } else if (this.rsaKey == null) {
         String msg = Messages.translate("No RSA key specified");
         throw new DictLookup(msg);
      } else {
         // Created once, then reused by every later encrypt call on this instance.
         if (this.random == null) {
            this.random = Font2.create();
         }

         return RsaPkcs1.encryptPkcs1(this.rsaKey, this.random, rgbData);
      }
   }
}
