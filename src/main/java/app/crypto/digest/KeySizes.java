/*
 * Immutable range of allowed sizes (minimum, maximum, step), with a static check that tells
 * whether a size fits any range in an array of them.
 */
package app.crypto.digest;

public final class KeySizes
{
  private int maxSize;
  private int minSize;
  private int skipSize;
  
  /**
   * The arguments come in the order min, max, skip, which differs from the order of the field
   * declarations.
   */
  public KeySizes(int minSize, int maxSize, int skipSize)
  {
    this.maxSize = maxSize;
    this.minSize = minSize;
    this.skipSize = skipSize;
  }
  
  static boolean isLegalKeySize(KeySizes[] keySizes, int keySize)
  {
    KeySizes[] sizes = keySizes;
    // An empty array gives false, and the first entry that accepts keySize ends the loop.
    int j = sizes.length;
    for (int i = 0; i < j; i++)
    {
      KeySizes keySizesItem = sizes[i];
      // For (40, 128, 8) and keySize 72, 72 - 40 = 32 is not negative and 72 ≤ 128, and 32 % 8 ==
      // 0, so 72 is legal. For 44, 4 % 8 is 4, so 44 is not.
      boolean isLegal = (keySize - keySizesItem.getMinSize() >= 0) && (keySize <= keySizesItem.getMaxSize());
      // A skip of 0 allows every size in the range and keeps the modulo from dividing by zero.
      if (keySizesItem.getSkipSize() != 0) {
        isLegal = (isLegal) && ((keySize - keySizesItem.getMinSize()) % keySizesItem.getSkipSize() == 0);
      }
      if (isLegal) {
        return true;
      }
    }
    return false;
  }
  
  public final int getSkipSize()
  {
    return this.skipSize;
  }
  
  public final int getMaxSize()
  {
    return this.maxSize;
  }
  
  public final int getMinSize()
  {
    return this.minSize;
  }
}
