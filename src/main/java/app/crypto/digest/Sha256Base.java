/*
 * Base for SHA-256 digests: the constructor fixes hashSize at 256, and both factories look up an
 * implementation by name through CryptoConfig and cast the result, throwing ClassCastException on
 * any other type.
 */
package app.crypto.digest;

public abstract class Sha256Base extends HashAlgorithm {
   public static Sha256Base createSha256() {
      return createNamed("System.Security.Cryptography.SHA256");
   }

   public static Sha256Base createNamed(String hashName) {
      return (Sha256Base)CryptoConfig.createFromName(hashName);
   }

   protected Sha256Base() {
      this.hashSize = 256;
   }
}
