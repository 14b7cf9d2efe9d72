/*
 * Base setup for a block cipher with a 256-bit key and 128-bit block and feedback sizes, allowing
 * key and block sizes of 128 to 256 bits in steps of 64. It also offers factories that create a
 * cipher by name.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher;

import app.crypto.digest.KeySizes;

public abstract class SymmetricCipher extends BlockCipher {
   protected SymmetricCipher() {
      this.bitSize = 256;
      this.LOCK = 128;
      this.blockLength = 128;
      this.keySpecArr = new KeySizes[1];
      this.keySpecArr[0] = new KeySizes(128, 256, 64);
      this.blockSpecArr = new KeySizes[1];
      this.blockSpecArr[0] = new KeySizes(128, 256, 64);
   }

   public static SymmetricCipher createByName(String name) {
      // The created object is cast, so a name that yields any other type throws
      // ClassCastException.
      return (SymmetricCipher) BlockCipher.getInstance(name);
   }

   public static SymmetricCipher createRijndael() {
      return createByName("System.Security.Cryptography.Rijndael");
   }
}
