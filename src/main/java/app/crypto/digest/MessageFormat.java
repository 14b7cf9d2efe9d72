/*
 * Abstract base that fills its inherited size tables at construction and keeps its own effective
 * key size. create casts whatever CryptoConfig.createFromName builds for a name, so a name that
 * maps to another type fails with ClassCastException.
 */
package app.crypto.digest;

public abstract class MessageFormat
  extends Point2
{
  private int effectiveKeySize;
  
  protected MessageFormat()
  {
    this.keySizeValue = 128;
    this.blockSizeValue = 64;
    this.feedbackSizeValue = 8;
    this.legalKeySizesValue = new KeySizes[1];
    // Legal key sizes run from 40 to 128 in steps of 8 (40, 48, … 128), while the second table
    // allows only 64.
    this.legalKeySizesValue[0] = new KeySizes(40, 128, 8);
    this.legalBlockSizesValue = new KeySizes[1];
    this.legalBlockSizesValue[0] = new KeySizes(64, 64, 0);
  }
  
  public static MessageFormat create(String algName)
  {
    return (MessageFormat)CryptoConfig.createFromName(algName);
  }
  
  public static MessageFormat createDefault()
  {
    return create("System.Security.Cryptography.RC2");
  }
  
  @Override
  public int getKeySize()
  {
    return super.getKeySize();
  }
  
  // Falls back to the key size while no effective size has been set.
  public int getEffectiveKeySize()
  {
    return this.effectiveKeySize == 0 ? this.keySizeValue : this.effectiveKeySize;
  }
  
  @Override
  public void setEffectiveKeySize(int value)
  {
    // The superclass setter runs first, so if it rejects the value the local field keeps its old
    // one. Setting 0 makes getEffectiveKeySize fall back again.
    super.setEffectiveKeySize(value);
    this.effectiveKeySize = value;
  }
}
