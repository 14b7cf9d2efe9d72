/*
 * Base setup for a block cipher with a 256-bit key and 128-bit block and feedback sizes, giving
 * each table one identical DecodeEntry. It also offers factories that create a cipher by name.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher;

public abstract class SymmetricCipher extends BlockCipher {
   protected SymmetricCipher() {
      this.keySize = 256;
      this.blockSize = 128;
      this.feedbackSize = 128;
      this.encryptTables = new DecodeEntry[1];
      this.encryptTables[0] = new DecodeEntry(128, 256, 64);
      this.decryptTables = new DecodeEntry[1];
      this.decryptTables[0] = new DecodeEntry(128, 256, 64);
   }

   public static SymmetricCipher createByName(String name) {
      // The created object is cast, so a name that yields any other type throws
      // ClassCastException.
      return (SymmetricCipher) CharStringRecord.create(name);
   }

   public static SymmetricCipher createRijndael() {
      return createByName("System.Security.Cryptography.Rijndael");
   }
}
